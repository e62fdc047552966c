/*
 * Reads one Vorbis residue setup from the shared bit reader in VorbisStream, and later decodes
 * residue values into a float array. The field initializers and the constructor together read the
 * header, so field order fixes bit order. decodeResidue zeroes the output and, unless told to
 * skip, makes eight passes over the partitions. Pass 0 reads classifications through the
 * classbook, and each pass adds vectors from the codebook that the cascade names for that class
 * and pass. Type 0 spreads a vector's entries across the partition; other types write them in
 * sequence.
 */
package unnamed;

import net.runelite.rs.api.RSVorbisResidue;

public class VorbisResidueDecoder implements RSVorbisResidue {
   /**
    * Initializers run in declaration order before the constructor body, so type, begin, end and
    * partSize are read in that order, ahead of classifications; moving these lines changes what is
    * decoded.
    */
   int type = VorbisStream.readBits(16);
   int begin = VorbisStream.readBits(24);
   int classifications;
   int end = VorbisStream.readBits(24);
   /**
    * Stored as one more than the coded value, so it is at least 1 and the partition count division
    * never divides by zero.
    */
   int partSize = VorbisStream.readBits(24) + 1;
   int classbook;
   /**
    * classifications × 8 codebook numbers, indexed by class * 8 + pass, where -1 means no book for
    * that pass.
    */
   int[] cascade;

   /**
    * The first var2 entries are zeroed even when var3 skips decoding, so a skipped call leaves
    * them at zero.
    */
   void decodeResidue(float[] var1, int var2, boolean var3) {
      for(int var4 = 0; var4 < var2; ++var4) {
         var1[var4] = 0.0F;
      }

      if(!var3) {
         int var13 = VorbisStream.codebooks[this.classbook].dimensions;
         // Partition count; for example, begin 0, end 256 and partSize 32 give 8, and a remainder
         // shorter than one partition is not decoded.
         int var5 = (this.end - this.begin) / this.partSize;
         int[] var6 = new int[var5];

         // One pass per cascade bit; classifications are read only on pass 0 and reused by the
         // later passes.
         for(int var7 = 0; var7 < 8; ++var7) {
            int var8 = 0;

            while(var8 < var5) {
               int var9;
               int var10;
               if(var7 == 0) {
                  // One classbook value packs up to dimensions classes as base-classifications
                  // digits, last partition first. With 3 classes, 2 dimensions and value 7,
                  // partition +1 gets 7 % 3 = 1, then 7 / 3 = 2 gives partition +0 class 2.
                  var10 = VorbisStream.codebooks[this.classbook].decodeScalar();

                  for(var9 = var13 - 1; var9 >= 0; --var9) {
                     // Digits past the last partition are dropped.
                     if(var8 + var9 < var5) {
                        var6[var8 + var9] = var10 % this.classifications;
                     }

                     var10 /= this.classifications;
                  }
               }

               // One classbook read covers up to dimensions partitions; the break below stops at
               // the last partition.
               for(var9 = 0; var9 < var13; ++var9) {
                  var10 = var6[var8];
                  int var11 = this.cascade[var10 * 8 + var7];
                  if(var11 >= 0) {
                     // Start of this partition in the output array.
                     int var12 = this.begin + var8 * this.partSize;
                     VorbisCodebook var14 = VorbisStream.codebooks[var11];
                     int var15;
                     if(this.type == 0) {
                        // Type 0: vector entries are interleaved across the partition.
                        var15 = this.partSize / var14.dimensions;

                        // Example: partSize 8 with 2-dimensional vectors gives var15 = 4, so
                        // vector k adds to indexes k and k + 4.
                        for(int var16 = 0; var16 < var15; ++var16) {
                           float[] var17 = var14.decodeVector();

                           for(int var18 = 0; var18 < var14.dimensions; ++var18) {
                              var1[var12 + var16 + var18 * var15] += var17[var18];
                           }
                        }
                     } else {
                        // The inner loop always writes a whole vector, so when partSize is not a
                        // multiple of dimensions the last vector reaches past the partition's end.
                        var15 = 0;

                        while(var15 < this.partSize) {
                           float[] var20 = var14.decodeVector();

                           for(int var19 = 0; var19 < var14.dimensions; ++var19) {
                              var1[var12 + var15] += var20[var19];
                              ++var15;
                           }
                        }
                     }
                  }

                  if(++var8 >= var5) {
                     break;
                  }
               }
            }
         }

      }
   }

   /**
    * Same decoding as decodeResidue.
    */
   void decodeResidueCopy(float[] var1, int var2, boolean var3) {
      for (int var4 = 0; var4 < var2; ++var4) {
         var1[var4] = 0.0F;
      }

      if (!var3) {
         int var13 = VorbisStream.codebooks[this.classbook].dimensions;
         int var5 = (this.end - this.begin) / this.partSize;
         int[] var6 = new int[var5];

         for (int var7 = 0; var7 < 8; ++var7) {
            int var8 = 0;

            while (var8 < var5) {
               int var9;
               int var10;
               if (var7 == 0) {
                  var10 = VorbisStream.codebooks[this.classbook].decodeScalar();

                  for (var9 = var13 - 1; var9 >= 0; --var9) {
                     if (var8 + var9 < var5) {
                        var6[var8 + var9] = var10 % this.classifications;
                     }

                     var10 /= this.classifications;
                  }
               }

               for (var9 = 0; var9 < var13; ++var9) {
                  var10 = var6[var8];
                  int var11 = this.cascade[var10 * 8 + var7];
                  if (var11 >= 0) {
                     int var12 = this.begin + var8 * this.partSize;
                     VorbisCodebook var14 = VorbisStream.codebooks[var11];
                     int var15;
                     if (this.type == 0) {
                        var15 = this.partSize / var14.dimensions;

                        for (int var16 = 0; var16 < var15; ++var16) {
                           float[] var17 = var14.decodeVector();

                           for (int var18 = 0; var18 < var14.dimensions; ++var18) {
                              var1[var12 + var16 + var18 * var15] += var17[var18];
                           }
                        }
                     } else {
                        var15 = 0;

                        while (var15 < this.partSize) {
                           float[] var20 = var14.decodeVector();

                           for (int var19 = 0; var19 < var14.dimensions; ++var19) {
                              var1[var12 + var15] += var20[var19];
                              ++var15;
                           }
                        }
                     }
                  }

                  if (++var8 >= var5) {
                     break;
                  }
               }
            }
         }
      }
   }

   /**
    * Reads the rest of the header after the field initializers: class count, classbook, one
    * cascade mask per class, then a book number for each set mask bit.
    */
   VorbisResidueDecoder() {
      this.classifications = VorbisStream.readBits(6) + 1;
      this.classbook = VorbisStream.readBits(8);
      int[] var1 = new int[this.classifications];

      int var2;
      for(int var3 = 0; var3 < this.classifications; ++var3) {
         var2 = 0;
         // The low three mask bits come first, and a set flag adds five high bits. For example,
         // low 5 with high 2 gives (2 << 3) | 5 = 21, which selects passes 0, 2 and 4.
         int var4 = VorbisStream.readBits(3);
         boolean var5 = VorbisStream.readBit() != 0;
         if(var5) {
            var2 = VorbisStream.readBits(5);
         }

         var1[var3] = var2 << 3 | var4;
      }

      this.cascade = new int[this.classifications * 8];

      // One codebook per set bit of each classification's cascade mask, -1 where unused.
      for(var2 = 0; var2 < this.classifications * 8; ++var2) {
         this.cascade[var2] = 0 != (var1[var2 >> 3] & 1 << (var2 & 7)) ? VorbisStream.readBits(8) : -1;
      }

   }

   /**
    * Same decoding as decodeResidue.
    */
   void decodeResidueAlt(float[] var1, int var2, boolean var3) {
      for (int var4 = 0; var4 < var2; ++var4) {
         var1[var4] = 0.0F;
      }

      if (!var3) {
         int var13 = VorbisStream.codebooks[this.classbook].dimensions;
         int var5 = (this.end - this.begin) / this.partSize;
         int[] var6 = new int[var5];

         for (int var7 = 0; var7 < 8; ++var7) {
            int var8 = 0;

            while (var8 < var5) {
               int var9;
               int var10;
               if (var7 == 0) {
                  var10 = VorbisStream.codebooks[this.classbook].decodeScalar();

                  for (var9 = var13 - 1; var9 >= 0; --var9) {
                     if (var8 + var9 < var5) {
                        var6[var8 + var9] = var10 % this.classifications;
                     }

                     var10 /= this.classifications;
                  }
               }

               for (var9 = 0; var9 < var13; ++var9) {
                  var10 = var6[var8];
                  int var11 = this.cascade[var10 * 8 + var7];
                  if (var11 >= 0) {
                     int var12 = this.begin + var8 * this.partSize;
                     VorbisCodebook var14 = VorbisStream.codebooks[var11];
                     int var15;
                     if (this.type == 0) {
                        var15 = this.partSize / var14.dimensions;

                        for (int var16 = 0; var16 < var15; ++var16) {
                           float[] var17 = var14.decodeVector();

                           for (int var18 = 0; var18 < var14.dimensions; ++var18) {
                              var1[var12 + var16 + var18 * var15] += var17[var18];
                           }
                        }
                     } else {
                        var15 = 0;

                        while (var15 < this.partSize) {
                           float[] var20 = var14.decodeVector();

                           for (int var19 = 0; var19 < var14.dimensions; ++var19) {
                              var1[var12 + var15] += var20[var19];
                              ++var15;
                           }
                        }
                     }
                  }

                  if (++var8 >= var5) {
                     break;
                  }
               }
            }
         }
      }
   }

   /**
    * Same decoding as decodeResidue.
    */
   void decodeResidueOther(float[] var1, int var2, boolean var3) {
      for (int var4 = 0; var4 < var2; ++var4) {
         var1[var4] = 0.0F;
      }

      if (!var3) {
         int var13 = VorbisStream.codebooks[this.classbook].dimensions;
         int var5 = (this.end - this.begin) / this.partSize;
         int[] var6 = new int[var5];

         for (int var7 = 0; var7 < 8; ++var7) {
            int var8 = 0;

            while (var8 < var5) {
               int var9;
               int var10;
               if (var7 == 0) {
                  var10 = VorbisStream.codebooks[this.classbook].decodeScalar();

                  for (var9 = var13 - 1; var9 >= 0; --var9) {
                     if (var8 + var9 < var5) {
                        var6[var8 + var9] = var10 % this.classifications;
                     }

                     var10 /= this.classifications;
                  }
               }

               for (var9 = 0; var9 < var13; ++var9) {
                  var10 = var6[var8];
                  int var11 = this.cascade[var10 * 8 + var7];
                  if (var11 >= 0) {
                     int var12 = this.begin + var8 * this.partSize;
                     VorbisCodebook var14 = VorbisStream.codebooks[var11];
                     int var15;
                     if (this.type == 0) {
                        var15 = this.partSize / var14.dimensions;

                        for (int var16 = 0; var16 < var15; ++var16) {
                           float[] var17 = var14.decodeVector();

                           for (int var18 = 0; var18 < var14.dimensions; ++var18) {
                              var1[var12 + var16 + var18 * var15] += var17[var18];
                           }
                        }
                     } else {
                        var15 = 0;

                        while (var15 < this.partSize) {
                           float[] var20 = var14.decodeVector();

                           for (int var19 = 0; var19 < var14.dimensions; ++var19) {
                              var1[var12 + var15] += var20[var19];
                              ++var15;
                           }
                        }
                     }
                  }

                  if (++var8 >= var5) {
                     break;
                  }
               }
            }
         }
      }
   }
}
