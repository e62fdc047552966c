/*
 * Shares a synchronized cache of TimeZone objects keyed by zone id, and decodes one player slot's
 * bit-packed sync record into the PlayerSync position table or a new Player. It also forwards a
 * menu entry and converts text between Java chars and bytes: Windows-1252 single bytes out, UTF-8
 * in. Both zone lookups read and fill the same map under its own lock. The static initializer runs
 * the checked lookup once for Europe/London, so that zone is already cached when the class is
 * ready. Every method with a try block rethrows any RuntimeException through
 * ErrorUtil.wrapException with a short tag.
 */
package unnamed;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public final class ClientUtils {
   static final int SCALE_THREE = 3;
   public static final long MILLIS_PER_DAY = 86400000L;
   /**
    * Raw map from zone id string to TimeZone. Every read and write happens inside
    * synchronized(timeZoneCache), so the map itself is the lock that both lookups share.
    */
   static final HashMap timeZoneCache = new HashMap();
   public static final int WORLD_ID = 11745;
   static final int MILLIS_PER_SECOND = 1000;
   static final int HASH_MULTIPLIER = 286331153;
   static final int SHIFT_TWO = 2;
   public static final int CODE_HIGH = 98;
   static final int CODE_LOW = 70;
   static int cameraYaw = 0;

   static {
      // The guard -1482815227 is below -593892382, so the checked lookup loads and caches the zone
      // instead of throwing. The Calendar built from it is discarded.
      Calendar.getInstance(getTimeZoneChecked("Europe/London", -1482815227));
   }

   /**
    * Returns the cached zone for id whatever guard is. Only on a miss does a guard of -593892382
    * or more throw instead of loading, and the catch wraps that exception.
    */
   static TimeZone getTimeZoneChecked(String id, int guard) {
      try {
         TimeZone result;
         // Holding the lock across get and put means each id is loaded and stored once, even when
         // several threads miss at the same time.
         synchronized(timeZoneCache) {
            TimeZone cached = (TimeZone)timeZoneCache.get(id);
            if(null == cached) {
               if(guard >= -593892382) {
                  throw new IllegalStateException();
               }

               // TimeZone.getTimeZone falls back to GMT for an id it does not know, and that GMT
               // zone is then cached under the unknown id.
               cached = TimeZone.getTimeZone(id);
               timeZoneCache.put(id, cached);
            }

            result = cached;
         }

         return result;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "jk.f(" + ')');
      }
   }

   /**
    * Same cache-then-load path as getTimeZoneChecked, with no guard and no exception wrapping.
    */
   static TimeZone getTimeZone(String id) {
      synchronized(timeZoneCache) {
         TimeZone cached = (TimeZone)timeZoneCache.get(id);
         if(null == cached) {
            cached = TimeZone.getTimeZone(id);
            timeZoneCache.put(id, cached);
         }

         return cached;
      }
   }

   // Packed positions hold the plane in bits 28 and up, region x in bits 14-21 and region y in bits 0-7.
   static boolean decodePlayerUpdate(BitBuffer buffer, int index, int guard) {
      // Reads one record for player slot index from the bit buffer. Returns true only when the
      // record is type 0 and a new Player is put into client.players; the other types only rewrite
      // PlayerSync.playerPositions[index] and return false.
      try {
         // Two bits pick the record type: 0 adds a player, 1 shifts its plane, 2 steps one region
         // in one of eight directions, and any other value (3) adds an 18-bit plane and region
         // delta.
         int updateType = buffer.readBits(2, -859170980);
         if(updateType == 0) {
            if(guard == 2095442667) {
               throw new IllegalStateException();
            }

            // A set bit makes the method decode a further record for the same index from the same
            // buffer before this record's coordinates are read, so the bit layout nests.
            if(buffer.readBits(1, -858869691) != 0) {
               if(guard == 2095442667) {
                  throw new IllegalStateException();
               }

               decodePlayerUpdate(buffer, index, -867458614);
            }

            // Two 13-bit offsets, each 0 to 8191, place the player inside its region; the region
            // index is shifted left by 13 to form the absolute coordinate.
            int localX = buffer.readBits(13, -1728916968);
            int localY = buffer.readBits(13, -1094913014);
            int flag;
            if(buffer.readBits(1, -148929494) == 1) {
               if(guard == 2095442667) {
                  throw new IllegalStateException();
               }

               flag = 1;
            } else {
               flag = 0;
            }

            boolean queueUpdate = flag != 0;
            if(queueUpdate) {
               if(guard == 2095442667) {
                  throw new IllegalStateException();
               }

               // Appends index to PlayerSync.playersAwaitingUpdate and advances that list's count.
               PlayerSync.playersAwaitingUpdate[(PlayerSync.playersAwaitingUpdateCount += 1383259839) * -542142145 - 1] = index;
            }

            // If the slot already holds a player, the add fails with a RuntimeException, which the
            // catch below wraps.
            if(null != client.players[index]) {
               if(guard == 2095442667) {
                  throw new IllegalStateException();
               }

               throw new RuntimeException();
            } else {
               Player created = client.players[index] = new Player();
               client.cachedPlayersChanged(index);
               Player player = created;
               created.index = index * 1731488699;
               // Appearance is applied only if a buffer for this slot was stored earlier.
               if(PlayerSync.playerAppearanceBuffers[index] != null) {
                  player.readAppearance(PlayerSync.playerAppearanceBuffers[index], 1827417674);
               }

               created.orientation = PlayerSync.playerAnimationIds[index] * -991547513;
               created.targetIndex = PlayerSync.playerEquipmentIds[index] * 1191035057;
               ((Actor)created).interactingChanged(-1);
               // Example: a stored position of (1 << 28) + (50 << 14) + 60 gives plane 1, regionX
               // 50 and regionY 60. With localX 100 the absolute x is 50 * 8192 + 100 = 409700,
               // before the scene base is subtracted.
               int position = PlayerSync.playerPositions[index];
               int plane = position >> 28;
               int regionX = position >> 14 & 255;
               int regionY = position & 255;
               player.pathSpeeds[0] = PlayerSync.playerMoveSpeeds[index];
               created.plane = 667721141 * (byte)plane;
               // resetPath takes coordinates relative to the current scene base, so the base is
               // subtracted from the absolute region-plus-offset value first.
               created.resetPath((regionX << 13) + localX - -1984383565 * ParamDefinition.baseX, (regionY << 13) + localY - client.baseY * -1421375125, -629678208);
               player.hasPendingMove = false;
               return true;
            }
         } else if(1 == updateType) {
            if(guard == 2095442667) {
               throw new IllegalStateException();
            }

            int planeDelta = buffer.readBits(2, -107022645);
            int position = PlayerSync.playerPositions[index];
            // Type 1 adds a 2-bit delta to the plane modulo 4 and leaves bits 0-27, the region x
            // and y, untouched. For example, plane 3 with delta 2 gives (3 + 2) & 3 = 1.
            PlayerSync.playerPositions[index] = ((planeDelta + (position >> 28) & 3) << 28) + (position & 268435455);
            return false;
         } else if(2 == updateType) {
            if(guard == 2095442667) {
               throw new IllegalStateException();
            }

            // Five bits: the top two are a plane delta and the low three a direction. For example,
            // 13 (binary 01101) gives plane delta 1 and direction 5, which lowers regionX by one
            // and raises regionY by one.
            int movement = buffer.readBits(5, -1365042320);
            int planeDelta = movement >> 3;
            int direction = movement & 7;
            int position = PlayerSync.playerPositions[index];
            int plane = (planeDelta + (position >> 28)) & 3;
            int regionX = position >> 14 & 255;
            int regionY = position & 255;
            // Directions map to (x, y) steps: 0 (-1,-1), 1 (0,-1), 2 (+1,-1), 3 (-1,0), 4 (+1,0),
            // 5 (-1,+1), 6 (0,+1), 7 (+1,+1). Exactly one of the eight tests matches.
            if(direction == 0) {
               if(guard == 2095442667) {
                  throw new IllegalStateException();
               }

               --regionX;
               --regionY;
            }

            if(1 == direction) {
               if(guard == 2095442667) {
                  throw new IllegalStateException();
               }

               --regionY;
            }

            if(2 == direction) {
               if(guard == 2095442667) {
                  throw new IllegalStateException();
               }

               ++regionX;
               --regionY;
            }

            if(3 == direction) {
               if(guard == 2095442667) {
                  throw new IllegalStateException();
               }

               --regionX;
            }

            if(4 == direction) {
               ++regionX;
            }

            if(direction == 5) {
               if(guard == 2095442667) {
                  throw new IllegalStateException();
               }

               --regionX;
               ++regionY;
            }

            if(6 == direction) {
               if(guard == 2095442667) {
                  throw new IllegalStateException();
               }

               ++regionY;
            }

            if(direction == 7) {
               ++regionX;
               ++regionY;
            }

            // Repacks plane, regionX and regionY in the layout described above the method.
            PlayerSync.playerPositions[index] = (plane << 28) + (regionX << 14) + regionY;
            return false;
         } else {
            // Type 3 reads 18 bits: plane delta in bits 16-17, region x delta in bits 8-15 and
            // region y delta in bits 0-7. Each is added with wrap-around, mod 4 for the plane and
            // mod 256 for regions; for example, regionX 255 plus delta 2 becomes 1.
            int delta = buffer.readBits(18, 608607174);
            int plane = delta >> 16;
            int regionX = delta >> 8 & 255;
            int regionY = delta & 255;
            int position = PlayerSync.playerPositions[index];
            plane = (plane + (position >> 28)) & 3;
            regionX = (regionX + (position >> 14)) & 255;
            // Adding the whole position works here because the mask keeps only the low eight bits,
            // where regionY is stored.
            regionY = (regionY + position) & 255;
            PlayerSync.playerPositions[index] = (plane << 28) + (regionX << 14) + regionY;
            return false;
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "jk.j(" + ')');
      }
   }

   /**
    * Despite its name, only forwards the two strings and five ints to
    * ClientController.addMenuEntry with a false flag. The last parameter is ignored.
    */
   static final void queueSound(String first, String second, int arg0, int arg1, int arg2, int arg3, int arg4, short unused) {
      try {
         ClientController.addMenuEntry(first, second, arg0, arg1, arg2, arg3, arg4, false, (byte)35);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "jk.jz(" + ')');
      }
   }

   /**
    * Writes one byte per char of text from start up to end into output, beginning at offset, and
    * returns end - start. Chars 1-127 and 160-255 are copied as they are, the Windows-1252
    * characters below map to bytes 0x80-0x9F, and everything else, char 0 included, becomes '?'
    * (63). An empty range writes nothing and returns 0.
    */
   public static int encodeCp1252(CharSequence text, int start, int end, byte[] output, int offset, byte guard) {
      try {
         int length = end - start;

         for(int i = 0; i < length; ++i) {
            // With a guard of 3 or less the first character throws, so any non-empty call needs a
            // guard above 3.
            if(guard <= 3) {
               throw new IllegalStateException();
            }

            char c = text.charAt(start + i);
            // Chars 1-127 go to the plain copy below. Char 0 and anything from 128 up go through
            // the Latin-1 test and the table.
            if(c <= 0 || c >= 128) {
               if(guard <= 3) {
                  throw new IllegalStateException();
               }

               // 160-255 is the Latin-1 block, whose byte values are the same in Windows-1252.
               if(c < 160 || c > 255) {
                  // Example: the euro sign, char 8364, is written as byte -128, which is 0x80.
                  if(c == 8364) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[i + offset] = -128;
                  } else if('‚' == c) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[offset + i] = -126;
                  } else if(c == 402) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[offset + i] = -125;
                  } else if(c == 8222) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[offset + i] = -124;
                  } else if('…' == c) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[offset + i] = -123;
                  } else if(c == 8224) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[i + offset] = -122;
                  } else if('‡' == c) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[offset + i] = -121;
                  } else if('ˆ' == c) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[offset + i] = -120;
                  } else if('‰' == c) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[i + offset] = -119;
                  } else if(c == 352) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[i + offset] = -118;
                  } else if('‹' == c) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[offset + i] = -117;
                  } else if('Œ' == c) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[offset + i] = -116;
                  } else if('Ž' == c) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[i + offset] = -114;
                  } else if('‘' == c) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[offset + i] = -111;
                  } else if(c == 8217) {
                     output[i + offset] = -110;
                  } else if(c == 8220) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[offset + i] = -109;
                  } else if(c == 8221) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[offset + i] = -108;
                  } else if(c == 8226) {
                     output[i + offset] = -107;
                  } else if('–' == c) {
                     output[offset + i] = -106;
                  } else if(c == 8212) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[i + offset] = -105;
                  } else if(c == 732) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[offset + i] = -104;
                  } else if('™' == c) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[offset + i] = -103;
                  } else if(c == 353) {
                     output[i + offset] = -102;
                  } else if('›' == c) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[i + offset] = -101;
                  } else if(c == 339) {
                     output[i + offset] = -100;
                  } else if('ž' == c) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[i + offset] = -98;
                  } else if(c == 376) {
                     if(guard <= 3) {
                        throw new IllegalStateException();
                     }

                     output[i + offset] = -97;
                  } else {
                     // Chars with no single-byte form, including 0 and 128-159, become '?'.
                     output[offset + i] = 63;
                  }
               } else {
                  output[i + offset] = (byte)c;
               }
            } else {
               if(guard <= 3) {
                  throw new IllegalStateException();
               }

               output[i + offset] = (byte)c;
            }
         }

         return length;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "jk.s(" + ')');
      }
   }

   /**
    * Decodes length bytes of UTF-8 from offset into a String. Each malformed or unsupported
    * sequence yields one U+FFFD (65533): a zero byte, a stray continuation byte, a truncated
    * sequence, an overlong two- or three-byte form, any four-byte sequence, or a lead byte of 248
    * or more. The char buffer is length long because every char consumes at least one byte.
    */
   public static String decodeUtf8(byte[] bytes, int offset, int length, byte guard) {
      try {
         char[] chars = new char[length];
         int count = 0;

         int codePoint;
         // The loop's update part stores each decoded codePoint as a char after the body runs.
         // With a guard of 1 or more the first byte throws.
         for(int pos = offset; pos < length + offset; chars[count++] = (char)codePoint) {
            if(guard >= 1) {
               throw new IllegalStateException();
            }

            int lead = bytes[pos++] & 255;
            if(lead < 128) {
               if(guard >= 1) {
                  throw new IllegalStateException();
               }

               if(0 == lead) {
                  if(guard >= 1) {
                     throw new IllegalStateException();
                  }

                  codePoint = 65533;
               } else {
                  codePoint = lead;
               }
            } else if(lead < 192) {
               if(guard >= 1) {
                  throw new IllegalStateException();
               }

               // Bytes 128-191 are continuation bytes and cannot start a sequence; only that one
               // byte is consumed.
               codePoint = 65533;
            } else if(lead < 224) {
               if(guard >= 1) {
                  throw new IllegalStateException();
               }

               // A two-byte sequence needs a following byte of the form 10xxxxxx inside the range.
               // Otherwise only the lead is consumed, and the next byte is decoded on its own.
               if(pos < length + offset && 128 == (bytes[pos] & 192)) {
                  if(guard >= 1) {
                     throw new IllegalStateException();
                  }

                  // Example: bytes 0xC3 0xA9 give (0xA9 & 63) + ((0xC3 & 31) << 6) = 41 + 192 =
                  // 233, which is 'é'. A result under 128 would be an overlong form and is
                  // replaced.
                  codePoint = (bytes[pos++] & 63) + ((lead & 31) << 6);
                  if(codePoint < 128) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     codePoint = 65533;
                  }
               } else {
                  codePoint = 65533;
               }
            } else if(lead < 240) {
               if(guard >= 1) {
                  throw new IllegalStateException();
               }

               // Both continuation bytes must lie inside the range. If the second one is bad, no
               // byte after the lead is consumed.
               if(pos + 1 < length + offset && (bytes[pos] & 192) == 128) {
                  if(guard >= 1) {
                     throw new IllegalStateException();
                  }

                  if(128 == (bytes[1 + pos] & 192)) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     // Example: 0xE2 0x82 0xAC give (2 << 12) + (2 << 6) + 44 = 8364, the euro
                     // sign. Results under 2048 are overlong and replaced.
                     codePoint = ((lead & 15) << 12) + ((bytes[pos++] & 63) << 6) + (bytes[pos++] & 63);
                     if(codePoint < 2048) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        codePoint = 65533;
                     }
                  } else {
                     codePoint = 65533;
                  }
               } else {
                  codePoint = 65533;
               }
            } else if(lead < 248) {
               if(guard >= 1) {
                  throw new IllegalStateException();
               }

               if(pos + 2 < length + offset && (bytes[pos] & 192) == 128) {
                  if(guard >= 1) {
                     throw new IllegalStateException();
                  }

                  if(128 == (bytes[pos + 1] & 192) && 128 == (bytes[2 + pos] & 192)) {
                     if(guard >= 1) {
                        throw new IllegalStateException();
                     }

                     // Code points outside the basic plane do not fit in one char and become the replacement character.
                     codePoint = ((lead & 7) << 18) + ((bytes[pos++] & 63) << 12) + ((bytes[pos++] & 63) << 6) + (bytes[pos++] & 63);
                     if(codePoint >= 65536) {
                        if(guard >= 1) {
                           throw new IllegalStateException();
                        }

                        if(codePoint <= 1114111) {
                           codePoint = 65533;
                        } else {
                           if(guard >= 1) {
                              throw new IllegalStateException();
                           }

                           codePoint = 65533;
                        }
                     } else {
                        codePoint = 65533;
                     }
                  } else {
                     codePoint = 65533;
                  }
               } else {
                  codePoint = 65533;
               }
            } else {
               codePoint = 65533;
            }
         }

         // count can be less than length when multi-byte sequences were decoded, so only the
         // filled part of the buffer is used.
         return new String(chars, 0, count);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "jk.w(" + ')');
      }
   }
}
