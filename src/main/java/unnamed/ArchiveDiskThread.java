/*
 * Runs disk writes and reads for archive indexes on a background daemon thread, and hands read
 * results back to another thread. The queue methods build an ArchiveDiskAction, push it onto
 * pendingQueue and start a worker if needed. The worker takes actions from the head, writes or
 * reads through the action's ArchiveIndex2, and parks read results in completedQueue. A flush
 * method, called from another thread, drains completedQueue and passes each buffer to the action's
 * CacheArchive. Both queues are guarded by the pendingQueue monitor, while activeCount, guarded by
 * lock, counts down idle time and tells the start methods whether a worker is alive.
 */
package unnamed;

import net.runelite.rs.api.RSArchiveDiskActionHandler;

public class ArchiveDiskThread implements Runnable, RSArchiveDiskActionHandler
{
	/**
	 * Actions waiting for the worker; its monitor also guards completedQueue.
	 */
	static NodeDeque pendingQueue;
	/**
	 * Actions whose buffer has been filled by readEntry, waiting for a flush method to deliver
	 * them.
	 */
	static NodeDeque completedQueue;
	/**
	 * The most recently spawned worker; a start method replaces it each time it creates a thread.
	 */
	static Thread worker;
	/**
	 * A scaled value of 0 means no worker is running. The worker resets it after each action and
	 * lowers it after each idle sleep, and it exits once the scaled value is 1 or less.
	 */
	public static int activeCount;
	/**
	 * Monitor for activeCount; the worker calls notifyAll on it when it exits, so a thread waiting
	 * here learns that it stopped.
	 */
	public static Object lock;

    static
    {
		pendingQueue = new NodeDeque();
		completedQueue = new NodeDeque();
		activeCount = 0;
		lock = new Object();
    }

	ArchiveDiskThread()
	{
	}

    public static void flushCompleted()
    {
        while(true)
		{
			ArchiveDiskAction action;
			// Locks pendingQueue, not completedQueue, because the worker pushes onto
			// completedQueue under that same monitor.
			synchronized(pendingQueue)
			{
				action = (ArchiveDiskAction)completedQueue.takeHead();
			}

			if(action == null)
				return;

			// Runs outside the monitor, so the worker is not held up while receiveData runs.
			action.store.receiveData(action.index, (int) action.hash, action.buffer, false, (byte)90);
		}
    }

	@Override
	public void run()
	{
		try
		{
			try
			{
				while(true)
				{
					ArchiveDiskAction action;
					synchronized(pendingQueue)
					{
						// Peeks without removing; the write branch unlinks the action only after
						// writeEntry returns.
						action = (ArchiveDiskAction)pendingQueue.peekHeadAdvance();
					}

					if(null != action)
					{
						// A position of 0, as set by queueWrite, queueRead and queueSave, always
						// gives 0 here and takes the write branch; other values take the read
						// branch or neither.
						if(0 == action.position * -2090670973)
						{
							// Writes the whole buffer, so the action must carry a non-null buffer;
							// otherwise the exception ends the loop through the catch below.
							action.index.writeEntry((int)action.hash, action.buffer, action.buffer.length, (byte)-11);

							synchronized(pendingQueue)
							{
								action.removeFromList();
							}
						}
						else if(1 == -2090670973 * action.position)
						{
							// Keeps the result on the action itself so a flush method can hand it
							// to action.store.
							action.buffer = action.index.readEntry((int)action.hash, 105987201);

							synchronized(pendingQueue)
							{
								this.completedQueue.pushFirst(action);
							}
						}

						// After any action, even one that matched neither branch, the idle
						// countdown is reset, unless it has already run down, in which case the
						// worker stops.
						synchronized(lock)
						{
							if(-2016619953 * activeCount <= 1)
							{
								activeCount = 0;
								lock.notifyAll();
								return;
							}
							else
							{
								activeCount = -2113734104;
							}
						}
					}
					else
					{
						// With nothing queued, the worker polls every 100 ms instead of waiting on
						// a monitor. Each empty poll lowers activeCount until the scaled value
						// reaches 1 or less and the thread ends.
						Clock.sleep(100L);

						synchronized(lock)
						{
							if(-2016619953 * activeCount <= 1)
							{
								activeCount = 0;
								lock.notifyAll();
								return;
							}
							else
							{
								activeCount -= 526189743;
							}
						}
					}
				}
			}
			catch(Exception e)
			{
				// An exception ends the loop after logging and resets activeCount to 0, so the
				// next start call spawns a fresh thread.
				BitUtil.logError(null, e, (byte)-116);

				synchronized(lock)
				{
					activeCount = 0;
					lock.notifyAll();
				}
			}
		}
		catch(RuntimeException e)
		{
			// Reached only by a RuntimeException thrown from the inner handler, since the inner
			// catch already takes every Exception from the loop.
			throw ErrorUtil.wrapException(e, "li.run(" + ')');
		}
	}

	/**
	 * Repeats the run loop step for step; unlike run, an exception here is only logged and
	 * activeCount is left as it was rather than reset to 0.
	 */
	public void pumpRequests()
	{
		try
		{
			while(true)
			{
				ArchiveDiskAction action;
				synchronized(pendingQueue)
				{
					action = (ArchiveDiskAction)pendingQueue.peekHeadAdvance();
				}

				if(null != action)
				{
					if(0 == action.position * -2090670973)
					{
						action.index.writeEntry((int)action.hash, action.buffer, action.buffer.length, (byte)-43);

						synchronized(pendingQueue)
						{
							action.removeFromList();
						}
					}
					else if(1 == -2090670973 * action.position)
					{
						action.buffer = action.index.readEntry((int)action.hash, 157854155);

						synchronized(pendingQueue)
						{
							this.completedQueue.pushFirst(action);
						}
					}

					synchronized(lock)
					{
						if(-2016619953 * activeCount <= 1)
						{
							activeCount = 0;
							lock.notifyAll();
							return;
						}
						else
						{
							activeCount = -2113734104;
						}
					}
				}
				else
				{
					Clock.sleep(100L);

					synchronized(lock)
					{
						if(-2016619953 * activeCount <= 1)
						{
							activeCount = 0;
							lock.notifyAll();
							return;
						}
						else
						{
							activeCount -= 526189743;
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			BitUtil.logError(null, e, (byte)-84);
		}
	}

	/**
	 * Spawns a worker only when the scaled count is 0, then sets the count in every case to the
	 * value the worker stores after each action. With a worker already running, this just restarts
	 * its idle countdown.
	 */
	static void ensureWorkerStarted()
	{
		synchronized(lock)
		{
			if(0 == -2016619953 * activeCount)
			{
				// A daemon thread, so queued disk actions do not keep the JVM from exiting; the
				// priority is set after start.
				Thread thread = worker = new Thread(new ArchiveDiskThread());
				thread.setDaemon(true);
				worker.start();
				worker.setPriority(5);
			}

			activeCount = -2113734104;
		}
	}

	/**
	 * Queues an action with position 0, so the worker writes buffer into entry index of store.
	 */
	static void queueWrite(int index, byte[] buffer, ArchiveIndex2 store)
	{
		ArchiveDiskAction write = new ArchiveDiskAction();
		write.position = 0;
		write.hash = index;
		write.buffer = buffer;
		write.index = store;
		synchronized(pendingQueue)
		{
			pendingQueue.pushFirst(write);
		}

		ArchiveDiskThread.startWorker();
	}

	/**
	 * Builds the same action as queueWrite: position 0, with the given buffer.
	 */
	static void queueRead(int index, byte[] buffer, ArchiveIndex2 store)
	{
		ArchiveDiskAction read = new ArchiveDiskAction();
		read.position = 0;
		read.hash = index;
		read.buffer = buffer;;
		read.index = store;
		synchronized(pendingQueue)
		{
			pendingQueue.pushFirst(read);
		}

		ArchiveDiskThread.startWorker();
	}

    /**
     * Same as queueWrite, with the key widened to long explicitly; the worker narrows it back with
     * an int cast.
     */
    static void queueSave(int key, byte[] data, ArchiveIndex2 store)
    {
        ArchiveDiskAction action = new ArchiveDiskAction();
		action.position = 0;
		action.hash = (long)key;
		action.buffer = data;
		action.index = store;
		synchronized(pendingQueue)
		{
			pendingQueue.pushFirst(action);
		}

		ArchiveDiskThread.startWorker();
    }

    /**
     * The only queue method that sets store and no buffer. The worker fills buffer from readEntry
     * when position selects the read branch, and a flush method then delivers it to store.
     */
    static void queueLoad(int key, ArchiveIndex2 index, CacheArchive store)
    {
		ArchiveDiskAction action = new ArchiveDiskAction();
		action.position = 1340574251;
		action.hash = (long)key;
		action.index = index;
		action.store = store;
        synchronized(pendingQueue)
		{
			pendingQueue.pushFirst(action);
		}

		ArchiveDiskThread.startWorker();
    }

	/**
	 * Same steps as ensureWorkerStarted.
	 */
	static void startWorker()
	{
		synchronized(lock)
		{
			if(0 == -2016619953 * activeCount)
			{
				worker = new Thread(new ArchiveDiskThread());
				worker.setDaemon(true);
				worker.start();
				worker.setPriority(5);
			}

			activeCount = -2113734104;
		}
	}

	/**
	 * Same as flushCompleted; only the last argument to receiveData differs.
	 */
	public static void flushCompletedRequests()
	{
		while(true)
		{
			ArchiveDiskAction action;
			synchronized(pendingQueue)
			{
				action = (ArchiveDiskAction)completedQueue.takeHead();
			}

			if(action == null)
			{
				return;
			}

			action.store.receiveData(action.index, (int) action.hash, action.buffer, false, (byte)54);
		}
	}

	/**
	 * Another copy of pumpRequests, differing only in its constant arguments.
	 */
	public void pumpRequestsAgain()
	{
		try
		{
			while(true)
			{
				ArchiveDiskAction action;
				synchronized(pendingQueue)
				{
					action = (ArchiveDiskAction)pendingQueue.peekHeadAdvance();
				}

				if(null != action)
				{
					if(0 == action.position * -2090670973)
					{
						action.index.writeEntry((int)action.hash, action.buffer, action.buffer.length, (byte)-67);

						synchronized(pendingQueue)
						{
							action.removeFromList();
						}
					}
					else if(1 == -2090670973 * action.position)
					{
						action.buffer = action.index.readEntry((int)action.hash, 783527812);

						synchronized(pendingQueue)
						{
							this.completedQueue.pushFirst(action);
						}
					}

					synchronized(lock)
					{
						if(-2016619953 * activeCount <= 1)
						{
							activeCount = 0;
							lock.notifyAll();
							return;
						}
						else
						{
							activeCount = -2113734104;
						}
					}
				}
				else
				{
					Clock.sleep(100L);

					synchronized(lock)
					{
						if(-2016619953 * activeCount <= 1)
						{
							activeCount = 0;
							lock.notifyAll();
							return;
						}
						else
						{
							activeCount -= 526189743;
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			BitUtil.logError(null, e, (byte)-7);
		}
	}

    public static void flushCompletedItems()
    {
        while(true)
		{
			ArchiveDiskAction action;
			synchronized(pendingQueue)
			{
				action = (ArchiveDiskAction)completedQueue.takeHead();
			}

			if(action == null)
				return;

			action.store.receiveData(action.index, (int) action.hash, action.buffer, false, (byte)96);
		}
    }

	/**
	 * Another copy of pumpRequests, differing only in its constant arguments.
	 */
	public void pumpRequestsLater()
	{
		try
		{
			while(true)
			{
				ArchiveDiskAction action;
				synchronized(pendingQueue)
				{
					action = (ArchiveDiskAction)pendingQueue.peekHeadAdvance();
				}

				if(null != action)
				{
					if(0 == action.position * -2090670973)
					{
						action.index.writeEntry((int)action.hash, action.buffer, action.buffer.length, (byte)35);

						synchronized(pendingQueue)
						{
							action.removeFromList();
						}
					}
					else if(1 == -2090670973 * action.position)
					{
						action.buffer = action.index.readEntry((int)action.hash, 141081480);

						synchronized(pendingQueue)
						{
							this.completedQueue.pushFirst(action);
						}
					}

					synchronized(lock)
					{
						if(-2016619953 * activeCount <= 1)
						{
							activeCount = 0;
							lock.notifyAll();
							return;
						}
						else
						{
							activeCount = -2113734104;
						}
					}
				}
				else
				{
					Clock.sleep(100L);

					synchronized(lock)
					{
						if(-2016619953 * activeCount <= 1)
						{
							activeCount = 0;
							lock.notifyAll();
							return;
						}
						else
						{
							activeCount -= 526189743;
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			BitUtil.logError(null, e, (byte)-83);
		}

	}

    /**
     * Like startWorker, but it stores a different fixed value in activeCount afterwards.
     */
    static void ensureStarted()
    {
        synchronized(lock)
		{
			if(0 == -2016619953 * activeCount)
			{
				worker = new Thread(new ArchiveDiskThread());
				worker.setDaemon(true);
				worker.start();
				worker.setPriority(5);
			}

			activeCount = 230199913;
		}
    }

	/**
	 * Same steps as ensureWorkerStarted.
	 */
	static void startThread()
	{
		synchronized(lock)
		{
			if(0 == -2016619953 * activeCount)
			{
				Thread thread = worker = new Thread(new ArchiveDiskThread());
				thread.setDaemon(true);
				worker.start();
				worker.setPriority(5);
			}

			activeCount = -2113734104;
		}
	}

    /**
     * Same as flushCompleted apart from the last argument to receiveData.
     */
    public static void flushCompletedEntries()
    {
        while(true)
		{
			ArchiveDiskAction action;
			synchronized(pendingQueue)
			{
				action = (ArchiveDiskAction)completedQueue.takeHead();
			}

			if(action == null)
				return;

			action.store.receiveData(action.index, (int) action.hash, action.buffer, false, (byte)30);
		}
    }

	// Clears the bits from low to high (inclusive) in value
	public static int clearBits(int value, int low, int high, int dummy)
	{
		try
		{
			int result;
			// high - low + 1 is the inclusive width; with low 3 and high 5 the mask width is 3,
			// shifted left by 3 before it is inverted and ANDed with value.
			return result = value & ~(BitUtil.mask(high - low + 1, (byte) -11) << low);
		}
		catch (RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "li.v(" + ')');
		}
	}
}
