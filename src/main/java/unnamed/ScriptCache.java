/*
 * Groups chat markup helpers, a network file-request pump, a chat packet builder and a script
 * opcode handler. pumpRequests is called repeatedly and keeps its state in FileStore statics,
 * CharFolder.currentRequest and GameState.pendingBuffer, so a response can span many calls. Each
 * call sends queued requests as 4-byte packets and then reads response bytes: an 8-byte header,
 * then the body in blocks counted by FileStore.progress, with a one-byte marker before each later
 * block. A finished body is checksummed and stored in its archive. buildOptionPacket strips effect
 * prefixes from a message, and runScriptOp pushes widget values onto ScriptStacks.intStack.
 */
package unnamed;

import java.io.IOException;

public class ScriptCache {
   static String colorCloseTag = "</col>";
   static String trueText = "true";
   static String comma = ",";
   static String openParen = " (";
   static String arrow = "->";
   static String lineBreakTag = "<br>";
   static final int maxLength = 43;
   static String closeParen = ")";
   static String cursor = "|";

   /**
    * Returns true when idle or when progress was made, and false when there is no connection or
    * the connection was just dropped. Garbage values at or above 2075666412 throw
    * IllegalStateException at many steps.
    */
   public static boolean pumpRequests(int garbage) {
      try {
         long now = TextureLoader.getServerTime(-1867500284);
         // Time since the previous call; lastTick is stored scaled, so it is multiplied back
         // before the subtraction and scaled again when stored.
         int elapsed = (int)(now - FileStore.lastTick * -4342758360730342265L);
         FileStore.lastTick = 686046928174422327L * now;
         // The cap means one long pause adds at most 200 to the counter below, so a single stall
         // cannot trip the 30000 limit alone.
         if (elapsed > 200) {
            if (garbage >= 2075666412) {
               throw new IllegalStateException();
            }

            elapsed = 200;
         }

         // bytesRead accumulates elapsed time and is reset to 0 only when data arrives, so it
         // measures time without incoming data.
         FileStore.bytesRead += 314115589 * elapsed;
         // All four counters at zero means nothing is outstanding, and the connection is not
         // touched.
         if (716176413 * FileStore.urgentPending == 0) {
            if (garbage >= 2075666412) {
               throw new IllegalStateException();
            }

            if (0 == 387570927 * FileStore.priorityPending) {
               if (garbage >= 2075666412) {
                  throw new IllegalStateException();
               }

               if (0 == -1554539859 * FileStore.lowPending) {
                  if (garbage >= 2075666412) {
                     throw new IllegalStateException();
                  }

                  if (0 == FileStore.queuedPending * 1605236251) {
                     if (garbage >= 2075666412) {
                        throw new IllegalStateException();
                     }

                     return true;
                  }
               }
            }
         }

         // There is work pending but no connection; false tells the caller none exists.
         if (FileStore.dataFile == null) {
            if (garbage >= 2075666412) {
               throw new IllegalStateException();
            }

            return false;
         }

         try {
            // After more than 30000 of accumulated quiet time, the IOException path closes the
            // connection.
            if (-1225337139 * FileStore.bytesRead > 30000) {
               if (garbage >= 2075666412) {
                  throw new IllegalStateException();
               }

               throw new IOException();
            }

            NetFileRequest request;
            Buffer packet;
            // Sends from highQueue while fewer than 200 are outstanding on this counter. Each
            // packet is one opcode byte (1 here) and 3 bytes of the hash.
            while (FileStore.priorityPending * 387570927 < 200) {
               if (garbage >= 2075666412) {
                  throw new IllegalStateException();
               }

               if (FileStore.queuedPending * 1605236251 <= 0) {
                  break;
               }

               if (garbage >= 2075666412) {
                  throw new IllegalStateException();
               }

               request = (NetFileRequest)FileStore.highQueue.removeHead();
               packet = new Buffer(4);
               packet.writeByte(1, (short)11398);
               // The hash is built as archive << 16 plus group, which fits in the 3 bytes that
               // writeMedium writes.
               packet.writeMedium((int)request.hash, (short)0);
               // Tracked before the write, so a request whose write fails is not lost: the next
               // connection sends everything in the tables again.
               FileStore.requestTable.linkNode(request, request.hash);
               FileStore.dataFile.write(packet.data, 0, 4, (short)26113);
               FileStore.queuedPending -= -2099252205;
               // This adjustment and the one made when a response completes use opposite amounts,
               // so priorityPending tracks requests sent but not yet answered.
               FileStore.priorityPending -= 171912689;
            }

            // Same scheme for lowQueue with opcode 0, limited by urgentPending. Unlike the first
            // loop, the request is detached before it is linked into fallbackTable.
            while (FileStore.urgentPending * 716176413 < 200 && -1554539859 * FileStore.lowPending > 0) {
               if (garbage >= 2075666412) {
                  throw new IllegalStateException();
               }

               request = (NetFileRequest)FileStore.lowQueue.removeHead();
               packet = new Buffer(4);
               packet.writeByte(0, (short)-11991);
               packet.writeMedium((int)request.hash, (short)0);
               request.detach();
               FileStore.fallbackTable.linkNode(request, request.hash);
               FileStore.dataFile.write(packet.data, 0, 4, (short)24048);
               FileStore.lowPending -= 476240165;
               FileStore.urgentPending -= 997284299;
            }

            // At most 100 read steps per call, so one call cannot loop indefinitely on a busy
            // stream.
            for(int attempt = 0; attempt < 100; ++attempt) {
               if (garbage >= 2075666412) {
                  throw new IllegalStateException();
               }

               int available = FileStore.dataFile.getAvailable((byte)87);
               // A negative count from getAvailable is treated as a closed stream.
               if (available < 0) {
                  if (garbage >= 2075666412) {
                     throw new IllegalStateException();
                  }

                  throw new IOException();
               }

               if (0 == available) {
                  if (garbage >= 2075666412) {
                     throw new IllegalStateException();
                  }

                  return true;
               }

               // Any incoming data restarts the quiet-time counter.
               FileStore.bytesRead = 0;
               // Bytes still needed for the header: 8 for a new response, 1 for a block marker
               int headerSize = 0;
               if (null == CharFolder.currentRequest) {
                  if (garbage >= 2075666412) {
                     throw new IllegalStateException();
                  }

                  headerSize = 8;
               } else if (0 == -1174830923 * FileStore.progress) {
                  if (garbage >= 2075666412) {
                     throw new IllegalStateException();
                  }

                  headerSize = 1;
               }

               if (headerSize > 0) {
                  if (garbage >= 2075666412) {
                     throw new IllegalStateException();
                  }

                  // Only the bytes still missing from the header are read, capped by what is
                  // available. Example: 8 needed, 3 already held, 10 available gives 5 read.
                  int count = headerSize - -612074329 * FileStore.headerBuffer.offset;
                  if (count > available) {
                     if (garbage >= 2075666412) {
                        throw new IllegalStateException();
                     }

                     count = available;
                  }

                  FileStore.dataFile.readBytes(FileStore.headerBuffer.data, -612074329 * FileStore.headerBuffer.offset, count, 1332637993);
                  // A nonzero key means every received byte is XORed with it; a key of 0 leaves
                  // bytes as received.
                  if (0 != FileStore.xorKey) {
                     if (garbage >= 2075666412) {
                        throw new IllegalStateException();
                     }

                     for(int index = 0; index < count; ++index) {
                        FileStore.headerBuffer.data[index + -612074329 * FileStore.headerBuffer.offset] = (byte)(FileStore.headerBuffer.data[index + -612074329 * FileStore.headerBuffer.offset] ^ FileStore.xorKey);
                     }
                  }

                  FileStore.headerBuffer.offset += 1441360663 * count;
                  // A partial header stays in headerBuffer, and the next call resumes from its
                  // offset.
                  if (-612074329 * FileStore.headerBuffer.offset < headerSize) {
                     if (garbage >= 2075666412) {
                        throw new IllegalStateException();
                     }

                     return true;
                  }

                  if (CharFolder.currentRequest == null) {
                     if (garbage >= 2075666412) {
                        throw new IllegalStateException();
                     }

                     FileStore.headerBuffer.offset = 0;
                     // Header layout: archive (1 byte), group (2), compression (1), length (4),
                     // for 8 bytes in all.
                     int archiveId = FileStore.headerBuffer.readUnsignedByte(953878016);
                     int groupId = FileStore.headerBuffer.readUnsignedShort(455195917);
                     int compression = FileStore.headerBuffer.readUnsignedByte(953878016);
                     int length = FileStore.headerBuffer.readInt(-353043483);
                     // Same key formula as the request hash. Example: archive 2, group 10 gives
                     // 131072 + 10 = 131082.
                     long key = groupId + (archiveId << 16);
                     // requestTable is searched first. LookupState.primary records which table
                     // matched, which later picks the counter to adjust and is passed to
                     // storeGroup.
                     NetFileRequest found = (NetFileRequest)FileStore.requestTable.findNode(key);
                     LookupState.primary = true;
                     if (found == null) {
                        if (garbage >= 2075666412) {
                           throw new IllegalStateException();
                        }

                        found = (NetFileRequest)FileStore.fallbackTable.findNode(key);
                        LookupState.primary = false;
                     }

                     // A response matching no sent request throws, and the connection is dropped.
                     if (found == null) {
                        throw new IOException();
                     }

                     int headerLength;
                     // The buffer holds the compression byte and the 4-byte length ahead of the
                     // body, plus 4 more bytes when compressed. Example: compression 0, length
                     // 100, typeByte 2 gives 5 + 100 + 2 = 107 bytes.
                     if (0 == compression) {
                        if (garbage >= 2075666412) {
                           throw new IllegalStateException();
                        }

                        headerLength = 5;
                     } else {
                        headerLength = 9;
                     }

                     CharFolder.currentRequest = found;
                     GameState.pendingBuffer = new Buffer(CharFolder.currentRequest.typeByte + (headerLength + length));
                     GameState.pendingBuffer.writeByte(compression, (short)26263);
                     GameState.pendingBuffer.writeInt(length, 2095152367);
                     FileStore.progress = -291803928;
                     // Cleared so the next block marker is read into position 0, where the check
                     // below looks for it.
                     FileStore.headerBuffer.offset = 0;
                  } else if (0 == -1174830923 * FileStore.progress) {
                     if (garbage >= 2075666412) {
                        throw new IllegalStateException();
                     }

                     // A marker of -1 continues this response; any other value drops the current
                     // request.
                     if (FileStore.headerBuffer.data[0] == -1) {
                        FileStore.progress = -1110217315;
                        FileStore.headerBuffer.offset = 0;
                     } else {
                        CharFolder.currentRequest = null;
                     }
                  }
               } else {
                  // The trailing typeByte bytes are excluded, so dataLength is the part filled
                  // from the network.
                  int dataLength = GameState.pendingBuffer.data.length - CharFolder.currentRequest.typeByte;
                  // A chunk ends at the block boundary, the end of the response or the available
                  // bytes, whichever comes first. Example: progress 500, 100 left, 50 available
                  // gives 12.
                  int chunk = 512 - -1174830923 * FileStore.progress;
                  if (chunk > dataLength - -612074329 * GameState.pendingBuffer.offset) {
                     if (garbage >= 2075666412) {
                        throw new IllegalStateException();
                     }

                     chunk = dataLength - -612074329 * GameState.pendingBuffer.offset;
                  }

                  if (chunk > available) {
                     if (garbage >= 2075666412) {
                        throw new IllegalStateException();
                     }

                     chunk = available;
                  }

                  FileStore.dataFile.readBytes(GameState.pendingBuffer.data, GameState.pendingBuffer.offset * -612074329, chunk, 1444039155);
                  if (FileStore.xorKey != 0) {
                     if (garbage >= 2075666412) {
                        throw new IllegalStateException();
                     }

                     for(int index = 0; index < chunk; ++index) {
                        if (garbage >= 2075666412) {
                           throw new IllegalStateException();
                        }

                        GameState.pendingBuffer.data[index + GameState.pendingBuffer.offset * -612074329] = (byte)(GameState.pendingBuffer.data[index + GameState.pendingBuffer.offset * -612074329] ^ FileStore.xorKey);
                     }
                  }

                  GameState.pendingBuffer.offset += chunk * 1441360663;
                  FileStore.progress += chunk * -1110217315;
                  if (dataLength == GameState.pendingBuffer.offset * -612074329) {
                     if (garbage >= 2075666412) {
                        throw new IllegalStateException();
                     }

                     // With key = archive << 16 plus group, this hash is archive 255, group 255.
                     // That response skips the checksum; it becomes BufferHolder.current, and
                     // every non-null archive is passed to advanceCursor.
                     if (16711935L == CharFolder.currentRequest.hash) {
                        if (garbage >= 2075666412) {
                           throw new IllegalStateException();
                        }

                        BufferHolder.current = GameState.pendingBuffer;

                        for(int archiveIndex = 0; archiveIndex < 256; ++archiveIndex) {
                           CacheArchive archive = FileStore.archives[archiveIndex];
                           if (archive != null) {
                              if (garbage >= 2075666412) {
                                 throw new IllegalStateException();
                              }

                              CallableTask.advanceCursor(archive, archiveIndex, -2059005384);
                           }
                        }
                     } else {
                        FileStore.checksum.reset();
                        // The checksum covers only dataLength bytes and is compared with the
                        // request's scaled requestId.
                        FileStore.checksum.update(GameState.pendingBuffer.data, 0, dataLength);
                        if ((int)FileStore.checksum.getValue() != CharFolder.currentRequest.requestId * 279436127) {
                           if (garbage >= 2075666412) {
                              throw new IllegalStateException();
                           }

                           // On a mismatch the connection is closed and a new XOR key from 1 to
                           // 255 is chosen. The current request is not cleared here.
                           try {
                              FileStore.dataFile.close((byte)2);
                           } catch (Exception e) {
                           }

                           FileStore.failures -= 1047504033;
                           FileStore.dataFile = null;
                           FileStore.xorKey = (byte)((int)(Math.random() * 255.0D + 1.0D));
                           return false;
                        }

                        // A verified response clears both failure counters.
                        FileStore.failures = 0;
                        FileStore.errors = 0;
                        CacheArchive archive = CharFolder.currentRequest.nodeRef;
                        // The low 16 bits of the hash are the group id.
                        int group = (int)(CharFolder.currentRequest.hash & 65535L);
                        byte[] data = GameState.pendingBuffer.data;
                        boolean compressed;
                        // True only when all bits of the archive part are set, meaning archive
                        // 255.
                        if (16711680L == (CharFolder.currentRequest.hash & 16711680L)) {
                           if (garbage >= 2075666412) {
                              throw new IllegalStateException();
                           }

                           compressed = true;
                        } else {
                           compressed = false;
                        }

                        archive.storeGroup(group, data, compressed, LookupState.primary, (byte)-9);
                     }

                     // Finishing a response clears all per-response state, so the next byte read
                     // starts a new 8-byte header.
                     CharFolder.currentRequest.removeFromList();
                     if (LookupState.primary) {
                        if (garbage >= 2075666412) {
                           throw new IllegalStateException();
                        }

                        FileStore.priorityPending -= -171912689;
                     } else {
                        FileStore.urgentPending -= -997284299;
                     }

                     FileStore.progress = 0;
                     CharFolder.currentRequest = null;
                     GameState.pendingBuffer = null;
                  } else {
                     // A block not yet full returns and waits for more data. At exactly 512,
                     // progress resets so the next step reads a marker byte.
                     if (512 != FileStore.progress * -1174830923) {
                        return true;
                     }

                     FileStore.progress = 0;
                  }
               }
            }

            return true;
         } catch (IOException e) {
            // Any IOException, including the timeout and a closed stream, closes and forgets the
            // connection and returns false; close failures are ignored.
            try {
               FileStore.dataFile.close((byte)2);
            } catch (Exception e1) {
            }

            FileStore.errors -= 1578658631;
            FileStore.dataFile = null;
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "cm.f(" + ')');
      }
   }

   /**
    * Example: 5 gives "<img=5>". imageTagCopy and imageTagAlt build the same text.
    */
   static String imageTag(int id) {
      return "<img=" + id + ">";
   }

   static String imageTagCopy(int id) {
      return "<img=" + id + ">";
   }

   /**
    * Example: "abc" gives 4. A null text causes a NullPointerException, which is rethrown wrapped.
    */
   public static int encodedLength(String text, byte garbage) {
      try {
         return text.length() + 1;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "cm.am(" + ')');
      }
   }

   /**
    * The hex has no padding or leading zeros. Example: 65280 gives "<col=ff00>", while 255 gives
    * "<col=ff>".
    */
   static String colorTag(int color) {
      return "<col=" + Integer.toHexString(color) + ">";
   }

   static String colorTagCopy(int color) {
      return "<col=" + Integer.toHexString(color) + ">";
   }

   /**
    * Writes, in order: a zero size byte, mode, colour effect, motion effect, the message, and for
    * one mode an extra byte. putSize then receives the count of bytes written after the size byte.
    */
   public static ObjectPool buildOptionPacket(int mode, String message, CacheConfig config, int extraValue, byte garbage) {
      try {
         ObjectPool packet = ObjectRegistry.acquire(ObjectTemplate.OPTION_PACKET, client.connection.cipher, -1040660967);
         packet.buffer.writeByte(0, (short)-26117);
         // start is the offset just after the size byte, so the size passed to putSize does not
         // count that byte.
         int start = -612074329 * packet.buffer.offset;
         packet.buffer.writeByte(mode, (short)8589);
         // Prefixes are matched on the lower-case copy, but the cut is taken from the original
         // message, so the remaining text keeps its case.
         String lower = message.toLowerCase();
         int colorEffect = 0;
         // Only the first matching prefix is removed. The first twelve prefixes give effects 0 to
         // 11; when config is not CacheConfig.DEFAULT a second set of twelve maps to the same
         // numbers.
         if (lower.startsWith(ClientEvent.go)) {
            colorEffect = 0;
            message = message.substring(ClientEvent.go.length());
            if (garbage != -1) {
               throw new IllegalStateException();
            }
         } else if (lower.startsWith(ClientEvent.gg)) {
            if (garbage != -1) {
               throw new IllegalStateException();
            }

            colorEffect = 1;
            message = message.substring(ClientEvent.gg.length());
         } else if (lower.startsWith(ClientEvent.gs)) {
            colorEffect = 2;
            message = message.substring(ClientEvent.gs.length());
         } else if (lower.startsWith(ClientEvent.gy)) {
            if (garbage != -1) {
               throw new IllegalStateException();
            }

            colorEffect = 3;
            message = message.substring(ClientEvent.gy.length());
         } else if (lower.startsWith(ClientEvent.gb)) {
            if (garbage != -1) {
               throw new IllegalStateException();
            }

            colorEffect = 4;
            message = message.substring(ClientEvent.gb.length());
         } else if (lower.startsWith(ClientEvent.gr)) {
            colorEffect = 5;
            message = message.substring(ClientEvent.gr.length());
         } else if (lower.startsWith(ClientEvent.ge)) {
            colorEffect = 6;
            message = message.substring(ClientEvent.ge.length());
         } else if (lower.startsWith(ClientEvent.gu)) {
            if (garbage != -1) {
               throw new IllegalStateException();
            }

            colorEffect = 7;
            message = message.substring(ClientEvent.gu.length());
         } else if (lower.startsWith(ClientEvent.gv)) {
            if (garbage != -1) {
               throw new IllegalStateException();
            }

            colorEffect = 8;
            message = message.substring(ClientEvent.gv.length());
         } else if (lower.startsWith(ClientEvent.hz)) {
            if (garbage != -1) {
               throw new IllegalStateException();
            }

            colorEffect = 9;
            message = message.substring(ClientEvent.hz.length());
         } else if (lower.startsWith(ClientEvent.hi)) {
            if (garbage != -1) {
               throw new IllegalStateException();
            }

            colorEffect = 10;
            message = message.substring(ClientEvent.hi.length());
         } else if (lower.startsWith(ClientEvent.hq)) {
            if (garbage != -1) {
               throw new IllegalStateException();
            }

            colorEffect = 11;
            message = message.substring(ClientEvent.hq.length());
         } else if (CacheConfig.DEFAULT != config) {
            if (lower.startsWith(ClientEvent.gd)) {
               colorEffect = 0;
               message = message.substring(ClientEvent.gd.length());
            } else if (lower.startsWith(ClientEvent.gc)) {
               if (garbage != -1) {
                  throw new IllegalStateException();
               }

               colorEffect = 1;
               message = message.substring(ClientEvent.gc.length());
            } else if (lower.startsWith(ClientEvent.gh)) {
               if (garbage != -1) {
                  throw new IllegalStateException();
               }

               colorEffect = 2;
               message = message.substring(ClientEvent.gh.length());
            } else if (lower.startsWith(ClientEvent.gn)) {
               if (garbage != -1) {
                  throw new IllegalStateException();
               }

               colorEffect = 3;
               message = message.substring(ClientEvent.gn.length());
            } else if (lower.startsWith(ClientEvent.gp)) {
               if (garbage != -1) {
                  throw new IllegalStateException();
               }

               colorEffect = 4;
               message = message.substring(ClientEvent.gp.length());
            } else if (lower.startsWith(ClientEvent.gz)) {
               if (garbage != -1) {
                  throw new IllegalStateException();
               }

               colorEffect = 5;
               message = message.substring(ClientEvent.gz.length());
            } else if (lower.startsWith(ClientEvent.gm)) {
               if (garbage != -1) {
                  throw new IllegalStateException();
               }

               colorEffect = 6;
               message = message.substring(ClientEvent.gm.length());
            } else if (lower.startsWith(ClientEvent.gl)) {
               if (garbage != -1) {
                  throw new IllegalStateException();
               }

               colorEffect = 7;
               message = message.substring(ClientEvent.gl.length());
            } else if (lower.startsWith(ClientEvent.gt)) {
               if (garbage != -1) {
                  throw new IllegalStateException();
               }

               colorEffect = 8;
               message = message.substring(ClientEvent.gt.length());
            } else if (lower.startsWith(ClientEvent.hf)) {
               if (garbage != -1) {
                  throw new IllegalStateException();
               }

               colorEffect = 9;
               message = message.substring(ClientEvent.hf.length());
            } else if (lower.startsWith(ClientEvent.he)) {
               if (garbage != -1) {
                  throw new IllegalStateException();
               }

               colorEffect = 10;
               message = message.substring(ClientEvent.he.length());
            } else if (lower.startsWith(ClientEvent.hv)) {
               if (garbage != -1) {
                  throw new IllegalStateException();
               }

               colorEffect = 11;
               message = message.substring(ClientEvent.hv.length());
            }
         }

         // Recomputed after the colour prefix is removed, so a motion prefix can directly follow a
         // colour prefix.
         lower = message.toLowerCase();
         int motionEffect = 0;
         // Five prefixes give motion effects 1 to 5; a second set is tried only when config is not
         // CacheConfig.DEFAULT. No match leaves 0.
         if (lower.startsWith(ClientEvent.hm)) {
            if (garbage != -1) {
               throw new IllegalStateException();
            }

            motionEffect = 1;
            message = message.substring(ClientEvent.hm.length());
         } else if (lower.startsWith(ClientEvent.hr)) {
            if (garbage != -1) {
               throw new IllegalStateException();
            }

            motionEffect = 2;
            message = message.substring(ClientEvent.hr.length());
         } else if (lower.startsWith(ClientEvent.ha)) {
            if (garbage != -1) {
               throw new IllegalStateException();
            }

            motionEffect = 3;
            message = message.substring(ClientEvent.ha.length());
         } else if (lower.startsWith(ClientEvent.hl)) {
            if (garbage != -1) {
               throw new IllegalStateException();
            }

            motionEffect = 4;
            message = message.substring(ClientEvent.hl.length());
         } else if (lower.startsWith(ClientEvent.hb)) {
            if (garbage != -1) {
               throw new IllegalStateException();
            }

            motionEffect = 5;
            message = message.substring(ClientEvent.hb.length());
         } else if (config != CacheConfig.DEFAULT) {
            if (garbage != -1) {
               throw new IllegalStateException();
            }

            if (lower.startsWith(ClientEvent.hy)) {
               if (garbage != -1) {
                  throw new IllegalStateException();
               }

               motionEffect = 1;
               message = message.substring(ClientEvent.hy.length());
            } else if (lower.startsWith(ClientEvent.hk)) {
               if (garbage != -1) {
                  throw new IllegalStateException();
               }

               motionEffect = 2;
               message = message.substring(ClientEvent.hk.length());
            } else if (lower.startsWith(ClientEvent.hn)) {
               if (garbage != -1) {
                  throw new IllegalStateException();
               }

               motionEffect = 3;
               message = message.substring(ClientEvent.hn.length());
            } else if (lower.startsWith(ClientEvent.hd)) {
               if (garbage != -1) {
                  throw new IllegalStateException();
               }

               motionEffect = 4;
               message = message.substring(ClientEvent.hd.length());
            } else if (lower.startsWith(ClientEvent.hw)) {
               if (garbage != -1) {
                  throw new IllegalStateException();
               }

               motionEffect = 5;
               message = message.substring(ClientEvent.hw.length());
            }
         }

         packet.buffer.writeByte(colorEffect, (short)18888);
         packet.buffer.writeByte(motionEffect, (short)-10396);
         PacketWriter.writeString(packet.buffer, message, -1760405752);
         // The extra byte is written only when mode equals the index of ValueType.TYPE_GAMMA.
         if (mode == ValueType.TYPE_GAMMA.getIndexFor((byte)-98)) {
            if (garbage != -1) {
               throw new IllegalStateException();
            }

            packet.buffer.writeByte(extraValue, (short)-8447);
         }

         packet.buffer.putSize(packet.buffer.offset * -612074329 - start, -854899387);
         return packet;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "cm.f(" + ')');
      }
   }

   /**
    * The active flag picks ScriptStacks.activeWidget or secondaryWidget. Opcodes 1700, 1701, 1702
    * and 1707 push one int and return 1; 1708 and 1709 return the result of their helpers; any
    * other opcode returns 2.
    */
   static int runScriptOp(int opcode, ScriptContext script, boolean active, byte garbage) {
      try {
         Widget2 selected;
         if (active) {
            if (garbage != 9) {
               throw new IllegalStateException();
            }

            selected = ScriptStacks.activeWidget;
         } else {
            selected = ScriptStacks.secondaryWidget;
         }

         Widget2 widget = selected;
         if (1700 == opcode) {
            if (garbage != 9) {
               throw new IllegalStateException();
            }

            // The scaled counter is advanced first, then the value goes into the slot just below
            // the new count, which is the new top of the stack.
            ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = widget.itemId * 1673450875;
            return 1;
         } else if (opcode == 1701) {
            if (garbage != 9) {
               throw new IllegalStateException();
            } else {
               // When itemId is -1 the script gets 0 instead of itemQuantity.
               if (-1 != 1673450875 * widget.itemId) {
                  if (garbage != 9) {
                     throw new IllegalStateException();
                  }

                  ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = widget.itemQuantity * 1904309963;
               } else {
                  ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = 0;
               }

               return 1;
            }
         } else if (1702 == opcode) {
            if (garbage != 9) {
               throw new IllegalStateException();
            } else {
               ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = widget.childIndex * 1171460333;
               return 1;
            }
         } else if (1707 == opcode) {
            if (garbage != 9) {
               throw new IllegalStateException();
            } else {
               // The visibility result is pushed as 1 or 0.
               ScriptStacks.intStack[(CharacterUtils.counter -= 8448203) * -992361699 - 1] = widget.isVisible((byte)-7) ? 1 : 0;
               return 1;
            }
         } else if (opcode == 1708) {
            return FileHolder.widgetCheck(widget, -1394707617);
         } else if (opcode == 1709) {
            if (garbage != 9) {
               throw new IllegalStateException();
            } else {
               return WidgetUtil.widgetQuery(widget, 914646583);
            }
         } else {
            return 2;
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "cm.t(" + ')');
      }
   }

   static String colorTagAlt(int color) {
      return "<col=" + Integer.toHexString(color) + ">";
   }

   /**
    * Throws on every call, so no instance can be created and only the static members are used.
    */
   ScriptCache() throws Throwable {
      throw new Error();
   }

   static String imageTagAlt(int id) {
      return "<img=" + id + ">";
   }
}
