/*
 * Builds a SecureRandom on a single background thread as soon as it is constructed, so callers can
 * poll for completion and collect the result later. The is-methods report whether the submitted
 * task has finished. The get-methods block on it and fall back to
 * SecureRandomField.createSecureRandom if it fails or the wait is interrupted.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.runelite.rs.api.RSSecureRandomFuture;

public class SecureRandomLoader implements RSSecureRandomFuture
{
	Future task;
	ExecutorService executor;
	static String[] names;
	public static final int VERSION = 1;
	static final int FLAG_A = 1;
	static final int FLAG_B = 54;

	SecureRandomLoader()
	{
		this.executor = Executors.newSingleThreadExecutor();
		// The task is submitted immediately, so generation overlaps whatever the caller does next.
		this.task = this.executor.submit(new SecureRandomTask());
	}

	/**
	 * shutdown still lets the submitted task finish. The executor field is nulled, so call this or
	 * releaseExecutor at most once.
	 */
	void shutdownExecutor()
	{
		this.executor.shutdown();
		this.executor = null;
	}

	void releaseExecutor(int check)
	{
		try
		{
			this.executor.shutdown();
			this.executor = null;
		}
		catch (RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "bc.f(" + ')');
		}
	}

	boolean isComplete()
	{
		return this.task.isDone();
	}

	boolean isFinished()
	{
		return this.task.isDone();
	}

	boolean isLoaded()
	{
		return this.task.isDone();
	}

	boolean isReady(byte check)
	{
		try
		{
			return this.task.isDone();
		}
		catch (RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "bc.w(" + ')');
		}
	}

	SecureRandom getSecureRandom()
	{
		try
		{
			// Blocks until the task completes; any exception, including interruption, yields a
			// newly created fallback instead.
			return (SecureRandom)this.task.get();
		}
		catch (Exception e)
		{
			return SecureRandomField.createSecureRandom(-31014355);
		}
	}

	SecureRandom fetchSecureRandom()
	{
		try
		{
			return (SecureRandom)this.task.get();
		}
		catch (Exception e)
		{
			return SecureRandomField.createSecureRandom(-1632534561);
		}
	}

	SecureRandom awaitSecureRandom(int check)
	{
		try
		{
			try
			{
				return (SecureRandom)this.task.get();
			}
			catch (Exception e)
			{
				return SecureRandomField.createSecureRandom(272625391);
			}
		}
		catch (RuntimeException ex)
		{
			throw ErrorUtil.wrapException(ex, "bc.v(" + ')');
		}
	}

	/**
	 * Extracts bits startBit..endBit of values[baseVar]. For bits 3..5 the value is shifted right
	 * by 3 and masked with masks[2].
	 */
	public static int unpackFlags(int id, int check)
	{
		try
		{
			PackedSoundInfo info = VarpDefinition.getSpriteDefinition(id, (byte)14);
			int index = -849337785 * info.baseVar;
			int shift = -926382043 * info.startBit;
			int end = -1686633587 * info.endBit;
			int mask = SoundLookupTables.masks[end - shift];
			return SoundLookupTables.values[index] >> shift & mask;
		}
		catch (RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "bc.f(" + ')');
		}
	}
}
