/*
 * Runs a FIFO queue of Task objects on one background thread started by the constructor.
 * enqueueTask, queueTask, addTask and the request wrappers append a task under this object's
 * monitor and notify the worker. run executes runTaskLoop, which takes the head and acts on its
 * opcode: 1 opens a Socket to payload host and count port, 2 starts a daemon Thread for the
 * payload Runnable, 4 opens the payload URL's stream. The result goes into task.result, and flags
 * becomes 1 on success or 2 on any failure. shutdown and shutdownAndJoin set the stop flag, wake
 * the worker and join it.
 */
package unnamed;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

import net.runelite.rs.api.RSTaskHandler;

public class TaskExecutor implements Runnable, RSTaskHandler {

    /**
     * The queue is a singly linked list through Task.next: head and tail are both null when empty
     * and are only changed inside synchronized (this).
     */
    Task queueTail;

    /**
     * Static and rewritten by every constructor call; "1.6" and "Unknown" remain if the property
     * lookup throws.
     */
    public static String javaVersion;

    static final int TASK_TYPE_THREAD = 2;

    public static String javaVendor;

    /**
     * The Task stores type scaled in its priority field, which runTaskLoop decodes as the opcode;
     * unused is ignored. It is returned at once, and its flags stay unset until the worker marks 1
     * or 2.
     */
    final Task enqueueTask(int type, int count, int unused, Object param) {
        Task task = new Task();
        task.priority = type * 363354265;
        task.count = count;
        task.payload = param;
        synchronized (this) {
            if (null != this.queueTail) {
                this.queueTail.next = task;
                this.queueTail = task;
            } else {
                this.queueHead = task;
                this.queueTail = task;
            }
            ((Object) this).notify();
        }
        return task;
    }

    /**
     * Queued tasks not yet taken are abandoned: the worker checks the flag before taking the head.
     * join waits only for a task already running; an interrupt ends the wait silently.
     * archiveIndex is ignored.
     */
    public final void shutdownAndJoin(byte archiveIndex) {
        try {
            synchronized (this) {
                shutdownRequested = true;
                ((Object) this).notifyAll();
            }
            try {
                thread.join();
            } catch (InterruptedException e) {
            }
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "fg.f(" + ')');
        }
    }

    @Override
    public final void run() {
        try {
            runTaskLoop();
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "fg.run(" + ')');
        }
    }

    Task queueHead = null;
    boolean shutdownRequested;

    /**
     * Same append as enqueueTask; marker has no effect.
     */
    final Task queueTask(int priority, int count, int unused, Object param, byte marker) {
        try {
            Task t = new Task();
            t.priority = priority * 363354265;
            t.count = count;
            t.payload = param;
            synchronized (this) {
                if (null != queueTail) {
                    queueTail.next = t;
                    queueTail = t;
                } else {
                    queueHead = t;
                    queueTail = t;
                }
                ((Object) this).notify();
            }
            return t;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "fg.w(" + ')');
        }
    }

    /**
     * Queues opcode 1 with the port as count and the host name as payload.
     */
    public final Task requestSocket(String host, int port, byte marker) {
        try {
            return queueTask(1, port, 0, host, (byte) 50);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "fg.v(" + ')');
        }
    }

    public TaskExecutor() {
        queueTail = null;
        shutdownRequested = false;
        javaVendor = "Unknown";
        javaVersion = "1.6";
        try {
            javaVendor = System.getProperty("java.vendor");
            javaVersion = System.getProperty("java.version");
        } catch (Exception e) {
        }
        shutdownRequested = false;
        thread = new Thread(this);
        // Priority 10 is Thread.MAX_PRIORITY; as a daemon the worker does not keep the JVM alive.
        thread.setPriority(10);
        thread.setDaemon(true);
        // Started last so the worker sees every field already set.
        thread.start();
    }

    Thread thread;

    /**
     * Clears the three GroupEntry caches; marker is ignored.
     */
    public static void flushGroupCaches(int marker) {
        try {
            GroupEntry.primary.clear();
            GroupEntry.secondary.clear();
            GroupEntry.tertiary.clear();
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "fg.x(" + ')');
        }
    }

    /**
     * A cache hit returns the stored definition. On a miss it loads group 16 entry id from
     * VarpDefinition.archive and decodes it when data is present. The definition is cached even
     * when empty, so a missing id is not fetched again. A check of 1226677836 throws on a hit or
     * on a miss with data.
     */
    public static VarpDefinition loadArchive(int id, int check) {
        try {
            VarpDefinition def = (VarpDefinition) VarpDefinition.cache.get(id);
            if (null != def) {
                if (check == 1226677836) {
                    throw new IllegalStateException();
                }
                return def;
            }
            byte[] data = VarpDefinition.archive.getFile(16, id, (byte) 1);
            def = new VarpDefinition();
            if (data != null) {
                if (check == 1226677836) {
                    throw new IllegalStateException();
                }
                def.decodeAll(new Buffer(data), (byte) 13);
            }
            VarpDefinition.cache.put(def, id);
            return def;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "fg.w(" + ')');
        }
    }

    public final void runTaskLoop() {
        while (true) {
            Task t;
            synchronized (this) {
                while (true) {
                    // Shutdown is checked before dequeuing, so it takes priority over pending
                    // tasks.
                    if (shutdownRequested) {
                        return;
                    }
                    if (null != this.queueHead) {
                        t = this.queueHead;
                        this.queueHead = this.queueHead.next;
                        if (this.queueHead == null) {
                            queueTail = null;
                        }
                        break;
                    }
                    try {
                        ((Object) this).wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            // The task runs outside the lock, so callers can enqueue while a slow connect or URL
            // open blocks here.
            try {
                int opcode = t.priority * -1356039255;
                if (opcode == 1) {
                    t.result = new Socket(InetAddress.getByName((String) t.payload), t.count);
                } else if (opcode == TASK_TYPE_THREAD) {
                    // The thread is started before setPriority. An out-of-range count throws,
                    // marking the task 2 even though its thread is already running.
                    Thread th = new Thread((Runnable) t.payload);
                    th.setDaemon(true);
                    th.start();
                    th.setPriority(t.count);
                    t.result = th;
                } else if (opcode == 4) {
                    t.result = new DataInputStream(((URL) t.payload).openStream());
                }
                // Any other opcode also ends here: flags 1 with a null result.
                t.flags = 1;
            } catch (ThreadDeath td) {
                throw td;
            } catch (Throwable e) {
                t.flags = 2;
            }
        }
    }

    /**
     * Same append and notify as enqueueTask.
     */
    final Task addTask(int type, int count, int unused, Object param) {
        Task task = new Task();
        task.priority = type * 363354265;
        task.count = count;
        task.payload = param;
        synchronized (this) {
            if (null != this.queueTail) {
                this.queueTail.next = task;
                this.queueTail = task;
            } else {
                this.queueTail = task;
                this.queueHead = task;
            }
            ((Object) this).notify();
        }
        return task;
    }

    /**
     * Same take-and-run loop as runTaskLoop; run does not call this one.
     */
    public final void runTaskLoopAlt() {
        while (true) {
            Task t;
            synchronized (this) {
                while (true) {
                    if (shutdownRequested) {
                        return;
                    }
                    if (null != this.queueHead) {
                        t = this.queueHead;
                        this.queueHead = this.queueHead.next;
                        if (this.queueHead == null) {
                            queueTail = null;
                        }
                        break;
                    }
                    try {
                        ((Object) this).wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            try {
                int opcode = t.priority * 488047004;
                if (opcode == 1) {
                    t.result = new Socket(InetAddress.getByName((String) t.payload), t.count);
                } else if (opcode == TASK_TYPE_THREAD) {
                    Thread th = new Thread((Runnable) t.payload);
                    th.setDaemon(true);
                    th.start();
                    th.setPriority(t.count);
                    t.result = th;
                } else if (opcode == 4) {
                    t.result = new DataInputStream(((URL) t.payload).openStream());
                }
                t.flags = 1;
            } catch (ThreadDeath td) {
                throw td;
            } catch (Throwable e) {
                t.flags = 2;
            }
        }
    }

    /**
     * Same stop-and-join sequence as shutdownAndJoin, without exception wrapping.
     */
    public final void shutdown() {
        synchronized (this) {
            shutdownRequested = true;
            ((Object) this).notifyAll();
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
        }
    }

    /**
     * Another copy of the runTaskLoop sequence, with the same opcode decoding; run does not call
     * it.
     */
    public final void runTaskLoopCopy() {
        while (true) {
            Task t;
            synchronized (this) {
                while (true) {
                    if (shutdownRequested) {
                        return;
                    }
                    if (null != queueHead) {
                        t = queueHead;
                        queueHead = queueHead.next;
                        if (queueHead == null) {
                            queueTail = null;
                        }
                        break;
                    }
                    try {
                        ((Object) this).wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            try {
                int opcode = t.priority * -1356039255;
                if (opcode == 1) {
                    t.result = new Socket(InetAddress.getByName((String) t.payload), t.count);
                } else if (opcode == TASK_TYPE_THREAD) {
                    Thread th = new Thread((Runnable) t.payload);
                    th.setDaemon(true);
                    th.start();
                    th.setPriority(t.count);
                    t.result = th;
                } else if (opcode == 4) {
                    t.result = new DataInputStream(((URL) t.payload).openStream());
                }
                t.flags = 1;
            } catch (ThreadDeath td) {
                throw td;
            } catch (Throwable e) {
                t.flags = 2;
            }
        }
    }

    /**
     * Queues opcode 2; priority travels as count and is applied to the new thread.
     */
    public final Task requestThread(Runnable r, int priority, int marker) {
        try {
            return queueTask(TASK_TYPE_THREAD, priority, 0, r, (byte) 110);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "fg.s(" + ')');
        }
    }

    /**
     * Socket request through queueTask, with no exception wrapping.
     */
    public final Task requestSocketDefault(String host, int port) {
        Task task = queueTask(1, port, 0, host, (byte) 50);
        return task;
    }

    public final Task requestSocketAlt(String host, int port) {
        Task task = queueTask(1, port, 0, host, (byte) 122);
        return task;
    }

    /**
     * Thread request through queueTask, with no exception wrapping.
     */
    public final Task requestThreadDefault(Runnable runnable, int priority) {
        Task task = queueTask(TASK_TYPE_THREAD, priority, 0, runnable, (byte) 114);
        return task;
    }

    public final Task requestThreadAlt(Runnable runnable, int priority) {
        Task task = queueTask(TASK_TYPE_THREAD, priority, 0, runnable, (byte) 52);
        return task;
    }
}
