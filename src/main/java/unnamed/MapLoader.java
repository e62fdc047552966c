/*
 * Reads a region-load message from a BitBuffer, fills shared static arrays with region ids and map
 * file ids for the surrounding area, and then calls MapRegionLoader.loadMapArea. In the normal
 * mode, regions come from a square around a base position. In the dynamic mode, they come from a 4
 * × 13 × 13 grid of templates read bit by bit, and duplicates are skipped. A second method returns
 * byte arrays to size-keyed pools in BufferPool or HttpMethod.buffer. Both methods rethrow
 * RuntimeExceptions through ErrorUtil.wrapException.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public class MapLoader {

   static final int MAX_THREADS = 8;
   static ThreadPoolExecutor executor;
   public static final int LIMIT = 1000000;
   /**
    * The check argument must equal the constant compared below. Any other value makes the method
    * throw IllegalStateException or return at its first check. That check comes after
    * client.dynamic is set and, in the dynamic branch, after the header has been read.
    */
   static final void loadRegions(boolean dynamic, BitBuffer buffer, int check) {
      try {
         // Both client fields get the flag, and the branch below reads it back from
         // client.dynamic.
         client.dynamic = client.dynamicMode = dynamic;

         if (!client.dynamic) {
            if (check != -422348078) {
               throw new IllegalStateException();
            }
            // Reads happen in a fixed order: baseX, baseY, regionCount, then four ints per region.
            // This order must match the order in which the message was written.
            int baseX = buffer.readBaseX(-736968747);
            int baseY = buffer.readBaseY(-372769983);
            int regionCount = buffer.readCount(796681022);
            MoveState.regionCoords = new int[regionCount][4];

            for(int region = 0; region < regionCount; ++region) {
               if (check != -422348078) {
                  throw new IllegalStateException();
               }

               for(int part = 0; part < 4; ++part) {
                  if (check != -422348078) {
                     return;
                  }
                  MoveState.regionCoords[region][part] = buffer.readInt(-353043483);
               }
            }

            // These five arrays are replaced by new ones sized by regionCount, so earlier contents
            // are dropped. The file-id slots are then filled by a running index, so regionCount
            // must be at least the number of regions the square below yields.
            MusicPatch.scratchIndices = new int[regionCount];
            ObjectRegistry.mapFileIds = new int[regionCount];
            ComponentList3.tempInts = new int[regionCount];
            MathUtil.tileData = new byte[regionCount][];
            ViewSize.tileData = new byte[regionCount][];
            int index = 0;

            // regionHi steps over the baseY/8 range and regionLo over the baseX/8 range, covering
            // positions within 6 of the base. For baseX 403 and baseY 400, that gives regionHi 49
            // to 50 and regionLo 49 to 51, six regions in all.
            for(int regionHi = (baseY - 6) / 8; regionHi <= (baseY + 6) / 8; ++regionHi) {
               if (check != -422348078) {
                  throw new IllegalStateException();
               }

               for(int regionLo = (baseX - 6) / 8; regionLo <= (baseX + 6) / 8; ++regionLo) {
                  if (check != -422348078) {
                     throw new IllegalStateException();
                  }

                  // The packed id holds regionHi above the low 8 bits and regionLo in the low 8
                  // bits: 49 and 51 give 49 × 256 + 51 = 12595.
                  MusicPatch.scratchIndices[index] = (regionHi << 8) + regionLo;
                  // File ids are looked up by name: "m" or "l", then regionHi, an underscore and
                  // regionLo, for example m49_51 and l49_51.
                  ObjectRegistry.mapFileIds[index] = FileStore.mapArchive.getFileId("m" + regionHi + "_" + regionLo, (byte)1);
                  ComponentList3.tempInts[index] = FileStore.mapArchive.getFileId("l" + regionHi + "_" + regionLo, (byte)1);
                  ++index;
               }
            }

            MapRegionLoader.loadMapArea(baseY, baseX, true, -1953736954);
         } else {
            int baseX = buffer.readBaseX(-612642891);
            // The dynamic header is baseX, a one-byte flag that counts as set only when it is 1,
            // originY, and regionCount; the bit grid follows.
            boolean flagged = buffer.readUnsignedByte(953878016) == 1;
            int originY = buffer.readCount(251651492);
            int regionCount = buffer.readCount(868046285);
            // The template grid is read with readBits between beginBitAccess and endBitAccess. The
            // ints for regionCoords are read only after endBitAccess.
            buffer.beginBitAccess(-1480682059);

            for(int plane = 0; plane < 4; ++plane) {
               if (check != -422348078) {
                  throw new IllegalStateException();
               }

               for(int chunkX = 0; chunkX < 13; ++chunkX) {
                  if (check != -422348078) {
                     return;
                  }
                  for(int chunkY = 0; chunkY < 13; ++chunkY) {
                     // Each of the 4 × 13 × 13 = 676 cells starts with one bit. A 1 means a 26-bit
                     // template follows; a 0 stores -1 to mark an empty cell.
                     if (buffer.readBits(1, -913662011) == 1) {
                        if (check != -422348078) {
                           return;
                        }
                        client.instanceTemplates[plane][chunkX][chunkY] = buffer.readBits(26, 18918772);
                     } else {
                        client.instanceTemplates[plane][chunkX][chunkY] = -1;
                     }
                  }
               }
            }

            buffer.endBitAccess((byte)-28);
            MoveState.regionCoords = new int[regionCount][4];

            for(int region = 0; region < regionCount; ++region) {
               for(int part = 0; part < 4; ++part) {
                  if (check != -422348078) {
                     throw new IllegalStateException();
                  }
                  MoveState.regionCoords[region][part] = buffer.readInt(-353043483);
               }
            }

            MusicPatch.scratchIndices = new int[regionCount];
            ObjectRegistry.mapFileIds = new int[regionCount];
            ComponentList3.tempInts = new int[regionCount];
            MathUtil.tileData = new byte[regionCount][];
            ViewSize.tileData = new byte[regionCount][];
            int index = 0;

            // Walks the grid in the same plane, chunkX, chunkY order, adding each distinct region
            // once to the same arrays the normal branch uses.
            for(int plane = 0; plane < 4; ++plane) {
               for(int chunkX = 0; chunkX < 13; ++chunkX) {
                  if (check != -422348078) {
                     throw new IllegalStateException();
                  }

                  for(int chunkY = 0; chunkY < 13; ++chunkY) {
                     if (check != -422348078) {
                        return;
                     }
                     int template = client.instanceTemplates[plane][chunkX][chunkY];
                     if (-1 != template) {
                        if (check != -422348078) {
                           throw new IllegalStateException();
                        }
                        // Bits 3 to 13 of the template, divided by 8, give the low byte, and bits
                        // 14 to 23, divided by 8, give the high part. For fields 408 and 392, that
                        // is 51 + (49 << 8) = 12595.
                        int regionId = (template >> 3 & 2047) / 8 + ((template >> 14 & 1023) / 8 << 8);
                        int i = 0;

                        // skip regions that were already collected
                        while(true) {
                           // Linear search over the ids collected so far. A match sets regionId to
                           // -1 so the region is not added a second time.
                           if (i < index) {
                              if (check != -422348078) {
                                 throw new IllegalStateException();
                              }

                              if (MusicPatch.scratchIndices[i] != regionId) {
                                 ++i;
                                 continue;
                              }

                              if (check != -422348078) {
                                 throw new IllegalStateException();
                              }

                              regionId = -1;
                           }

                           // A new region takes the next index, and its two bytes name the m and l
                           // files as in the normal branch. Slots past the last distinct region
                           // stay 0 in the int arrays.
                           if (regionId != -1) {
                              MusicPatch.scratchIndices[index] = regionId;
                              int regionHi = regionId >> 8 & 255;
                              int regionLo = regionId & 255;
                              ObjectRegistry.mapFileIds[index] = FileStore.mapArchive.getFileId("m" + regionHi + "_" + regionLo, (byte)1);
                              ComponentList3.tempInts[index] = FileStore.mapArchive.getFileId("l" + regionHi + "_" + regionLo, (byte)1);
                              ++index;
                           }
                           break;
                        }
                     }
                  }
               }
            }

            boolean unflagged;
            // The third argument to loadMapArea is the inverse of the header flag, so a flag byte
            // of 1 passes false.
            if (flagged == false) {
               if (check != -422348078) {
                  throw new IllegalStateException();
               }

               unflagged = true;
            } else {
               unflagged = false;
            }

            MapRegionLoader.loadMapArea(originY, baseX, unflagged, 49863662);
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "jq.hj(" + ')');
      }
   }

   // Returns a buffer to the pool that matches its length, if that pool has room
   public static synchronized void recycleBuffer(byte[] buffer, byte check) {
      // Because the method is synchronized on the class, pool counts and slots change under one
      // lock here. Lengths 100, 5000, 10000 and 30000 go to the fixed BufferPool pools. A buffer
      // whose pool is full falls through to the HttpMethod pools. If no pool takes it, the method
      // returns without keeping it.
      try {
         if (100 == buffer.length) {
            // A check other than 1 returns without pooling for lengths 100, 5000 and 10000. For
            // length 30000 and in the loop below, it throws IllegalStateException instead.
            if (check != 1) {
               return;
            }
            if (1615203993 * BufferPool.smallCount < -1375098291 * BufferPool.smallLimit) {
               if (check != 1) {
                  throw new IllegalStateException();
               }

               BufferPool.smallBuffers[(BufferPool.smallCount += 850290089) * 1615203993 - 1] = buffer;
               return;
            }
         }

         if (5000 == buffer.length) {
            if (check != 1) {
               return;
            }
            if (11864649 * BufferPool.mediumCount < BufferPool.mediumLimit * -1502991471) {
               if (check != 1) {
                  throw new IllegalStateException();
               }

               BufferPool.mediumBuffers[(BufferPool.mediumCount += 2140735481) * 11864649 - 1] = buffer;
               return;
            }
         }

         if (10000 == buffer.length) {
            if (check != 1) {
               return;
            }
            if (BufferPool.largeCount * 1586651023 < 309881497 * BufferPool.largeLimit) {
               if (check != 1) {
                  throw new IllegalStateException();
               }

               BufferPool.largeBuffers[(BufferPool.largeCount -= 1467621521) * 1586651023 - 1] = buffer;
               return;
            }
         }

         if (buffer.length == 30000) {
            if (check != 1) {
               throw new IllegalStateException();
            }
            if (-436333049 * BufferPool.hugeCount < BufferPool.hugeLimit * 322972771) {
               BufferPool.hugeBuffers[(BufferPool.hugeCount += 1536653239) * -436333049 - 1] = buffer;
               return;
            }
         }

         // The buffer goes to the first slot i where GridBuffer.palette[i] equals its length and
         // HttpMethod.buffer[i] still has room, with BufferCounts.counts[i] as the fill level. A
         // null HttpMethod.buffer skips this step.
         if (null != HttpMethod.buffer) {
            if (check != 1) {
               throw new IllegalStateException();
            }
            for(int i = 0; i < GridBuffer.palette.length; ++i) {
               if (check != 1) {
                  throw new IllegalStateException();
               }

               if (GridBuffer.palette[i] == buffer.length) {
                  if (check != 1) {
                     throw new IllegalStateException();
                  }

                  if (BufferCounts.counts[i] < HttpMethod.buffer[i].length) {
                     if (check != 1) {
                        throw new IllegalStateException();
                     }

                     HttpMethod.buffer[i][BufferCounts.counts[i]++] = buffer;
                     return;
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "jq.s(" + ')');
      }
   }

   /**
    * The constructor always throws Error, so the class is used only through its static members.
    */
   MapLoader() throws Throwable {
      throw new Error();
   }
}
