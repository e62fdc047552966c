/*
 * Bytes are buffered in a fixed ring and handed to an OutputStream by a separate daemon thread, so
 * callers of write only copy into memory. write appends at writePos and wakes any waiters. The
 * drain loop in run, and loops of the same shape in the public flush methods, take the pending
 * span from readPos, write it outside the lock and then advance readPos. Position changes and the
 * error and closed flags are guarded by the object's monitor. Closing is signalled by setting
 * closed and notifying, after which a drain loop closes the stream and records an error so later
 * writes fail.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import net.runelite.rs.api.RSBufferedSink;

// Ring buffer drained to the output stream by a daemon writer thread.
public class AsyncBufferedSink implements Runnable, RSBufferedSink {

   /**
    * Ring index of the next byte to send, multiplied by a constant at every use. Only the drain
    * loops advance it.
    */
   int readPos = 0;
   byte[] buffer;
   /**
    * Set by stopWriter or shutdown. The close helpers check it and close the stream once it is
    * set.
    */
   boolean closed;
   /**
    * Ring index where write puts the next byte, and only write advances it. Equal read and write
    * indices mean the ring is empty.
    */
   int writePos = 0;
   Thread writerThread;
   /**
    * The first failure seen. Once it is set the drain loops return and write throws, and no shown
    * code clears it.
    */
   IOException error;
   OutputStream out;
   /**
    * Ring length. The constructor sizes buffer from it, and every index wraps modulo it.
    */
   int capacity;

   /**
    * Body of the writer thread started by the constructor. It returns once an error is recorded or
    * closeOutput reports the sink closed.
    */
   @Override
   public void run() {
      try {
         do {
            int count;
            synchronized(this) {
               while(true) {
                  if(null != this.error) {
                     return;
                  }

                  // Pending byte count is write minus read when the span does not wrap, otherwise
                  // capacity minus read plus write. With capacity 8, read 6 and write 2 this gives
                  // 4.
                  if(1259374263 * this.readPos <= this.writePos * -1377094321) {
                     count = -1377094321 * this.writePos - this.readPos * 1259374263;
                  } else {
                     count = 1423619205 * this.capacity - 1259374263 * this.readPos + this.writePos * -1377094321;
                  }

                  if(count > 0) {
                     break;
                  }

                  // With nothing pending, flush so bytes already handed to the stream go out
                  // before this thread sleeps.
                  try {
                     this.out.flush();
                  } catch (IOException e) {
                     this.error = e;
                     return;
                  }

                  // The ring is empty at this point, so closing here loses no queued bytes.
                  if(this.closeOutput((byte)32)) {
                     return;
                  }

                  try {
                     // Releases the monitor until write or a close call notifies. An interrupt
                     // just re-runs the checks.
                     this.wait();
                  } catch (InterruptedException e) {
                     ;
                  }
               }
            }

            // Bytes are written outside the lock so write can keep appending. write only fills
            // free slots, so the span being sent is not overwritten.
            try {
               // A span running past the ring end is sent in two calls. With capacity 8, read 6
               // and count 4, tail is 2 bytes from index 6, then 2 bytes from index 0.
               if(count + this.readPos * 1259374263 <= 1423619205 * this.capacity) {
                  this.out.write(this.buffer, this.readPos * 1259374263, count);
               } else {
                  int tail = this.capacity * 1423619205 - this.readPos * 1259374263;
                  this.out.write(this.buffer, 1259374263 * this.readPos, tail);
                  this.out.write(this.buffer, 0, count - tail);
               }
            } catch (IOException e) {
               synchronized(this) {
                  this.error = e;
                  return;
               }
            }

            synchronized(this) {
               // Advance past the sent span modulo capacity. The example above gives (6 + 4) % 8 =
               // 2.
               this.readPos = 339556103 * ((this.readPos * 1259374263 + count) % (this.capacity * 1423619205));
            }
         } while(!this.closeOutput((byte)-102));

      } catch (RuntimeException e) {
         // Runtime failures are rethrown as whatever ErrorUtil.wrapException returns, tagged with
         // a label.
         throw ErrorUtil.wrapException(e, "os.run(" + ')');
      }
   }

   /**
    * Sets closed, wakes the writer thread and joins it. An interrupt while joining is ignored, so
    * the method can return before the thread has ended.
    */
   void stopWriter() {
      synchronized(this) {
         this.closed = true;
         this.notifyAll();
      }

      try {
         this.writerThread.join();
      } catch (InterruptedException e) {
         ;
      }

   }

   /**
    * Runs the drain loop of run on the calling thread, using the same positions as the writer
    * thread. It waits on the monitor while the ring is empty, so it returns only on an error or
    * once closed.
    */
   public void flushPending() {
      do {
         int count;
         synchronized(this) {
            while(true) {
               if(null != this.error) {
                  return;
               }

               if(1259374263 * this.readPos <= this.writePos * -1377094321) {
                  count = -1377094321 * this.writePos - this.readPos * 1259374263;
               } else {
                  count = 1423619205 * this.capacity - 1259374263 * this.readPos + this.writePos * -1377094321;
               }

               if(count > 0) {
                  break;
               }

               try {
                  this.out.flush();
               } catch (IOException e) {
                  this.error = e;
                  return;
               }

               if(this.closeOutput((byte)14)) {
                  return;
               }

               try {
                  this.wait();
               } catch (InterruptedException e) {
                  ;
               }
            }
         }

         try {
            if(count + this.readPos * 1259374263 <= 1423619205 * this.capacity) {
               this.out.write(this.buffer, this.readPos * 1259374263, count);
            } else {
               int tail = this.capacity * 1423619205 - this.readPos * 1259374263;
               this.out.write(this.buffer, 1259374263 * this.readPos, tail);
               this.out.write(this.buffer, 0, count - tail);
            }
         } catch (IOException e) {
            synchronized(this) {
               this.error = e;
               return;
            }
         }

         synchronized(this) {
            this.readPos = 339556103 * ((this.readPos * 1259374263 + count) % (this.capacity * 1423619205));
         }
      } while(!this.closeOutput((byte)-87));

   }

   /**
    * Copies length bytes from data at offset into the ring without blocking, then wakes the drain
    * loop. check must be above 7, otherwise an IllegalStateException is thrown.
    */
   void write(byte[] data, int offset, int length, byte check) throws IOException {
      try {
         // Negative arguments fail with IOException before the lock is taken, as does a range past
         // the end of data.
         if(length < 0 || offset < 0) {
            throw new IOException();
         }

         if(check <= 7) {
            throw new IllegalStateException();
         }

         if(length + offset > data.length) {
            throw new IOException();
         }

         synchronized(this) {
            // A failure recorded by a drain loop is reported to every later caller, using that
            // failure's text.
            if(null != this.error) {
               if(check > 7) {
                  throw new IOException(this.error.toString());
               }

               throw new IllegalStateException();
            }

            int free;
            if(this.readPos * 1259374263 <= this.writePos * -1377094321) {
               if(check <= 7) {
                  throw new IllegalStateException();
               }

               // Free space leaves one slot unused so a full ring never looks empty. With capacity
               // 8, read 2 and write 6 it is 2 + (8 - 6) - 1 = 3. When read is ahead of write it
               // is read minus write minus 1.
               free = this.readPos * 1259374263 + (1423619205 * this.capacity - -1377094321 * this.writePos) - 1;
            } else {
               free = this.readPos * 1259374263 - this.writePos * -1377094321 - 1;
            }

            // There is no waiting for room. A request larger than the free space fails at once and
            // nothing is copied.
            if(free < length) {
               throw new IOException("");
            }

            // The data is copied in one piece if it fits before the ring end, otherwise it is
            // split. With capacity 8, write 6 and length 3, two bytes go to indices 6 and 7 and
            // one goes to index 0.
            if(-1377094321 * this.writePos + length <= 1423619205 * this.capacity) {
               if(check <= 7) {
                  throw new IllegalStateException();
               }

               System.arraycopy(data, offset, this.buffer, -1377094321 * this.writePos, length);
            } else {
               int firstPart = 1423619205 * this.capacity - this.writePos * -1377094321;
               System.arraycopy(data, offset, this.buffer, -1377094321 * this.writePos, firstPart);
               System.arraycopy(data, offset + firstPart, this.buffer, 0, length - firstPart);
            }

            // Advance write modulo capacity, giving (6 + 3) % 8 = 1 in the example, then notify so
            // a waiting drain loop sees the new bytes.
            this.writePos = -249904721 * ((length + -1377094321 * this.writePos) % (1423619205 * this.capacity));
            this.notifyAll();
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "os.w(" + ')');
      }
   }

   /**
    * Same steps as stopWriter, with runtime failures wrapped by ErrorUtil.
    */
   void shutdown(int check) {
      try {
         synchronized(this) {
            this.closed = true;
            this.notifyAll();
         }

         try {
            this.writerThread.join();
         } catch (InterruptedException e) {
            ;
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "os.v(" + ')');
      }
   }

   /**
    * Once closed is set, closes the stream, makes sure error is non-null and returns true.
    * Otherwise it returns false and does nothing.
    */
   boolean closeAndRecord() {
      if(this.closed) {
         try {
            this.out.close();
            if(null == this.error) {
               this.error = new IOException("");
            }
         } catch (IOException e) {
            if(null == this.error) {
               this.error = new IOException(e);
            }
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * A drain loop shaped like run that runs on the calling thread, with its own multipliers on the
    * positions in each step.
    */
   public void flushWithMark() {
      do {
         int count;
         synchronized(this) {
            while(true) {
               if(null != this.error) {
                  return;
               }

               if(362543855 * this.readPos <= this.writePos * -1377094321) {
                  count = -1377094321 * this.writePos - this.readPos * 167390921;
               } else {
                  count = 1538701923 * this.capacity - -1374974144 * this.readPos + this.writePos * 1821528352;
               }

               if(count > 0) {
                  break;
               }

               try {
                  this.out.flush();
               } catch (IOException e) {
                  this.error = e;
                  return;
               }

               if(this.closeOutput((byte)-92)) {
                  return;
               }

               try {
                  this.wait();
               } catch (InterruptedException e) {
                  ;
               }
            }
         }

         try {
            if(count + this.readPos * -705148577 <= -1915138554 * this.capacity) {
               this.out.write(this.buffer, this.readPos * 1259374263, count);
            } else {
               int tail = this.capacity * 1423619205 - this.readPos * -1407221506;
               this.out.write(this.buffer, 207393997 * this.readPos, tail);
               this.out.write(this.buffer, 0, count - tail);
            }
         } catch (IOException e) {
            synchronized(this) {
               this.error = e;
               return;
            }
         }

         synchronized(this) {
            this.readPos = -2143947879 * ((this.readPos * 1321771296 + count) % (this.capacity * 760311734));
         }
      } while(!this.closeOutput((byte)-104));

   }

   /**
    * Called by each drain loop. While closed is unset it returns false and does nothing. Once
    * closed is set it closes the stream and returns true, leaving error set so the loops stop and
    * write reports failure. A check of 0 throws IllegalStateException.
    */
   boolean closeOutput(byte check) {
      try {
         if(this.closed) {
            if(check == 0) {
               throw new IllegalStateException();
            }

            try {
               this.out.close();
               if(null == this.error) {
                  // A clean close still records an IOException, so later write calls are refused.
                  this.error = new IOException("");
               }
            } catch (IOException e) {
               // An existing failure is kept rather than being replaced by the close failure.
               if(null != this.error) {
                  return true;
               }

               if(check == 0) {
                  throw new IllegalStateException();
               }

               this.error = new IOException(e);
            }

            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "os.f(" + ')');
      }
   }

   /**
    * Same close-and-record steps as closeAndRecord.
    */
   boolean closeStream() {
      if(this.closed) {
         try {
            this.out.close();
            if(null == this.error) {
               this.error = new IOException("");
            }
         } catch (IOException e) {
            if(null == this.error) {
               this.error = new IOException(e);
            }
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Fields are assigned before start, so the writer thread sees them. Daemon status keeps the
    * thread from holding the JVM open.
    */
   AsyncBufferedSink(OutputStream out, int size) {
      this.out = out;
      this.capacity = -1945033651 * (1 + size);
      this.buffer = new byte[1423619205 * this.capacity];
      this.writerThread = new Thread(this);
      this.writerThread.setDaemon(true);
      this.writerThread.start();
   }

   /**
    * Same steps as closeAndRecord. An IOException from close is stored in error rather than
    * thrown.
    */
   boolean closeQuietly() {
      if(this.closed) {
         try {
            this.out.close();
            if(null == this.error) {
               this.error = new IOException("");
            }
         } catch (IOException e) {
            if(null == this.error) {
               this.error = new IOException(e);
            }
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Another drain loop shaped like run on the calling thread, with its own multipliers on the
    * positions.
    */
   public void flushBuffer() {
      do {
         int count;
         synchronized(this) {
            while(true) {
               if(null != this.error) {
                  return;
               }

               if(1259374263 * this.readPos <= this.writePos * -1377094321) {
                  count = 1859450742 * this.writePos - this.readPos * 1259374263;
               } else {
                  count = -1928219024 * this.capacity - 382045227 * this.readPos + this.writePos * 1083565498;
               }

               if(count > 0) {
                  break;
               }

               try {
                  this.out.flush();
               } catch (IOException e) {
                  this.error = e;
                  return;
               }

               if(this.closeOutput((byte)-72)) {
                  return;
               }

               try {
                  this.wait();
               } catch (InterruptedException e) {
                  ;
               }
            }
         }

         try {
            if(count + this.readPos * 1259374263 <= 1423619205 * this.capacity) {
               this.out.write(this.buffer, this.readPos * 1259374263, count);
            } else {
               int tail = this.capacity * 1423619205 - this.readPos * 818094733;
               this.out.write(this.buffer, -1347475302 * this.readPos, tail);
               this.out.write(this.buffer, 0, count - tail);
            }
         } catch (IOException e) {
            synchronized(this) {
               this.error = e;
               return;
            }
         }

         synchronized(this) {
            this.readPos = 339556103 * ((this.readPos * 480192680 + count) % (this.capacity * 1423619205));
         }
      } while(!this.closeOutput((byte)-54));

   }
}
