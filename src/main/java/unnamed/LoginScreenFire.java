/*
 * Runs a scrolling fire effect on a 128-wide, 256-tall heat field and blends it onto
 * Overlay.buffer. Each frame, copy$draw (or update) first allocates the buffers if heatBuffer is
 * null. It then measures the time since lastTime and, when some has passed, calls updateFire,
 * which scrolls the heat upward, cools it with the heatGrid noise map, feeds new embers and sparks
 * at the bottom and box-blurs the result. renderFire then builds activePalette from the base,
 * green or blue ramp according to the burst and spark timers, and drawFireChecked paints each row
 * shifted by windOffsets. The free methods null the shared arrays so that the next draw rebuilds
 * them. setBrightness and markWidgetDirty are static helpers that touch none of this state.
 */
package unnamed;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSLoginScreenAnimation;

public class LoginScreenFire implements RSLoginScreenAnimation {
   /**
    * Candidate shapes for the cooling map: updateFire picks one at random index 0 to 11 each time
    * the scroll wraps, so the array needs at least twelve entries. Non-zero pixels of the chosen
    * sprite become zero-cooling cells.
    */
   IndexedSprite[] sprites;
   /**
    * Base ramp indexed by heat 0 to 255: black to red, red to yellow, yellow to white, then 64
    * entries of white.
    */
   int[] palette;
   /**
    * Alternate ramp for a burst: black to green, green to cyan, cyan to white, then white.
    */
   int[] paletteGreen;
   /**
    * Alternate ramp for a spark: black to blue, blue to magenta, magenta to white, then white.
    */
   int[] paletteBlue;
   /**
    * Colours the draw methods read per heat value; renderFire and the renderFrame methods refill
    * it every frame from palette or from a blend toward paletteGreen or paletteBlue.
    */
   int[] activePalette;
   /**
    * Read through a multiplier product as an offset into heatGrid; it grows with elapsed time, so
    * the cooling pattern appears to scroll along with the flames.
    */
   int scrollOffset;
   /**
    * Cooling map of 128 by 256 cells. Its length, 32768, is a power of two, so updateFire can wrap
    * any sample index with & (length - 1).
    */
   int[] heatGrid;
   /**
    * Second buffer for the smoothing passes; after each pass it is swapped with heatGrid, so the
    * two arrays trade roles.
    */
   int[] scratchHeat;
   /**
    * Current flame heat per cell, indexed row * 128 + column, with row 0 at the top. Values stay
    * in 0 to 255 because they also index activePalette.
    */
   int[] heatBuffer;
   /**
    * Holds the horizontal blur pass before the vertical pass writes back into heatBuffer.
    */
   int[] blurBuffer;
   /**
    * Previous frame time, read and written through multiplier products; used to compute elapsed in
    * update and copy$draw.
    */
   int lastTime;
   public static final int FIRE_SEED = 19136824;
   static final int FIRE_WIDTH = 128;
   static final int FIRE_HEIGHT = 256;
   static final int FADE_LENGTH = 1024;
   static final int PALETTE_SIZE = 256;
   /**
    * Counts sparks pending since the last blur, built up from elapsed and then reset to 0 after
    * the sparks are placed.
    */
   int sparkCount;
   /**
    * While its product is positive, the palette blends toward paletteGreen; it counts down by
    * elapsed-based steps in updateFire.
    */
   int burstTimer;
   /**
    * Same role as burstTimer but for paletteBlue. It is only checked after burstTimer, so a burst
    * takes precedence.
    */
   int sparkTimer;
   /**
    * One horizontal shift per heat row (256 entries). Entries scroll in step with the heat so that
    * a sway travels upward with the flames.
    */
   int[] windOffsets;
   /**
    * Phase input for the three-sine wind formula; it advances once per new wind row.
    */
   int windPhase;

   /**
    * Weights colorA by 256 - alpha and colorB by alpha, masks the two partial sums with this
    * method's own constants, adds them and shifts right by 8.
    */
   final int blend(int colorA, int colorB, int alpha) {
      int inverse = 256 - alpha;
      return ((colorA & 0x60a844ad) * inverse + (colorB & 0x65364fe) * alpha & 0x66255e38) + (inverse * (colorA & 16711935) + alpha * (colorB & 16711935) & 0x48714880) >> 8;
   }

   /**
    * Builds the three 256-entry ramps and the working arrays. Every loop checks guard and throws,
    * or for paletteGreen's first ramp returns, unless it matches the value that both callers pass.
    */
   void initBuffers(int guard) {
      try {
         this.palette = new int[PALETTE_SIZE];

         int i;
         for(i = 0; i < 64; ++i) {
            if(guard != -91507505) {
               throw new IllegalStateException();
            }

            // i * 262144 is i << 18, so the red byte climbs 0, 4, ..., 252 while green and blue
            // stay 0.
            this.palette[i] = i * 262144;
         }

         for(i = 0; i < 64; ++i) {
            if(guard != -91507505) {
               throw new IllegalStateException();
            }

            // Starts at full red (0xFF0000) and adds i << 10, so green climbs to 252 and the
            // colour turns to yellow.
            this.palette[i + 64] = 16711680 + 1024 * i;
         }

         for(i = 0; i < 64; ++i) {
            if(guard != -91507505) {
               throw new IllegalStateException();
            }

            // Full red and green plus 4 * i in the blue byte, fading yellow toward white.
            this.palette[i + 128] = 16776960 + 4 * i;
         }

         for(i = 0; i < 64; ++i) {
            if(guard != -91507505) {
               throw new IllegalStateException();
            }

            // The top 64 heat values all map to white (0xFFFFFF).
            this.palette[i + 192] = 16777215;
         }

         this.paletteGreen = new int[PALETTE_SIZE];

         for(i = 0; i < 64; ++i) {
            if(guard != -91507505) {
               return;
            }

            this.paletteGreen[i] = 1024 * i;
         }

         for(i = 0; i < 64; ++i) {
            if(guard != -91507505) {
               throw new IllegalStateException();
            }

            this.paletteGreen[i + 64] = 65280 + 4 * i;
         }

         for(i = 0; i < 64; ++i) {
            if(guard != -91507505) {
               throw new IllegalStateException();
            }

            this.paletteGreen[i + 128] = '\uffff' + 262144 * i;
         }

         for(i = 0; i < 64; ++i) {
            if(guard != -91507505) {
               throw new IllegalStateException();
            }

            this.paletteGreen[i + 192] = 16777215;
         }

         this.paletteBlue = new int[PALETTE_SIZE];

         for(i = 0; i < 64; ++i) {
            if(guard != -91507505) {
               throw new IllegalStateException();
            }

            this.paletteBlue[i] = 4 * i;
         }

         for(i = 0; i < 64; ++i) {
            if(guard != -91507505) {
               throw new IllegalStateException();
            }

            // Full blue (255) plus i << 18 in red, fading blue toward magenta.
            this.paletteBlue[i + 64] = 255 + 262144 * i;
         }

         for(i = 0; i < 64; ++i) {
            if(guard != -91507505) {
               throw new IllegalStateException();
            }

            // Magenta (0xFF00FF) plus i << 10 in green, fading toward white.
            this.paletteBlue[i + 128] = 16711935 + i * 1024;
         }

         for(i = 0; i < 64; ++i) {
            this.paletteBlue[i + 192] = 16777215;
         }

         this.activePalette = new int[PALETTE_SIZE];
         this.scrollOffset = 0;
         // heatGrid and scratchHeat must exist before resetHeat, which clears, smooths and swaps
         // them. heatBuffer is allocated afterwards, so a null heatBuffer still marks an
         // unfinished setup for the draw methods.
         this.heatGrid = new int[32768];
         this.scratchHeat = new int[32768];
         this.resetHeat((IndexedSprite)null, -445402155);
         this.heatBuffer = new int[32768];
         this.blurBuffer = new int[32768];
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ca.f(" + ')');
      }
   }

   /**
    * Classic two-lane blend: green is scaled alone in the 0xFF00 lane, while red and blue share
    * the 0xFF00FF lane because an 8-bit by 9-bit product fits in the 8 spare bits between them.
    * With alpha 64, 0x000000 blended with 0xFFFFFF gives 0x3F3F3F.
    */
   final int blendFast(int colorA, int colorB, int alpha) {
      int inverse = 256 - alpha;
      return ((colorA & '\uff00') * inverse + (colorB & '\uff00') * alpha & 16711680) + (inverse * (colorA & 16711935) + alpha * (colorB & 16711935) & -16711936) >> 8;
   }

   /**
    * Draws only when the client reports the login fire as enabled; the guard passed to copy$draw
    * is the one value that lets it run.
    */
   void drawIfEnabled(int offsetX, int time, int guard) {
      if(((RSClient)ClientHolder.client).shouldRenderLoginScreenFire()) {
         this.copy$draw(offsetX, time, 531628471);
      }

   }

   /**
    * Advances the simulation by elapsed rows. Callers only call it with elapsed in 1 to 255: 0
    * would divide by zero at the spark roll, and 256 or more would make the refill start at a
    * negative row.
    */
   final void updateFire(int elapsed, byte guard) {
      try {
         // Once the scroll position passes the grid length, it is pulled back by one grid length
         // and the cooling map is rebuilt around a randomly chosen sprite.
         this.scrollOffset += elapsed * 278286720;
         if(this.scrollOffset * -599464181 > this.heatGrid.length) {
            this.scrollOffset -= this.heatGrid.length * 1612786851;
            int spriteIndex = (int)(Math.random() * 12.0D);
            this.resetHeat(this.sprites[spriteIndex], -784294966);
         }

         int index = 0;
         // Rows move up by elapsed: source cell index + elapsed * 128 is copied into index, for
         // (256 - elapsed) * 128 cells, leaving the bottom elapsed rows to be refilled below.
         int shift = elapsed * 128;
         int count = (256 - elapsed) * 128;

         // scroll the flames up and cool them with the noise grid
         for(int cell = 0; cell < count; ++cell) {
            if(guard == 3) {
               throw new IllegalStateException();
            }

            // Cooling is elapsed * grid / 6 in integer math. For example, elapsed 2 and a grid
            // value of 120 subtract 40, so heat 100 becomes 60. The grid index wraps through the
            // power-of-two mask, and results below zero are clamped.
            int heat = this.heatBuffer[index + shift] - elapsed * this.heatGrid[index + this.scrollOffset * -599464181 & this.heatGrid.length - 1] / 6;
            if(heat < 0) {
               if(guard == 3) {
                  throw new IllegalStateException();
               }

               heat = 0;
            }

            this.heatBuffer[index++] = heat;
         }

         // Only columns 11 to 117 can ignite; a 10-column margin on each side stays cold, so the
         // flame base is narrower than the field.
         int margin = 10;
         int rightEdge = 128 - margin;

         // refill the freed bottom rows with random embers
         for(int row = 256 - elapsed; row < 256; ++row) {
            if(guard == 3) {
               throw new IllegalStateException();
            }

            int rowStart = row * 128;

            for(int column = 0; column < 128; ++column) {
               // Each inner cell has a 50% chance of full heat (255); every other cell in the new
               // bottom rows is set to 0.
               if((int)(Math.random() * 100.0D) < 50) {
                  if(guard == 3) {
                     throw new IllegalStateException();
                  }

                  if(column > margin && column < rightEdge) {
                     if(guard == 3) {
                        throw new IllegalStateException();
                     }

                     this.heatBuffer[rowStart + column] = 255;
                     continue;
                  }
               }

               this.heatBuffer[rowStart + column] = 0;
            }
         }

         // Both timers count down by elapsed-based steps. A new effect is only rolled once both
         // have reached exactly zero, so a burst and a spark never overlap.
         if(this.burstTimer * 1661241181 > 0) {
            if(guard == 3) {
               throw new IllegalStateException();
            }

            this.burstTimer -= -1278995500 * elapsed;
         }

         if(934620171 * this.sparkTimer > 0) {
            if(guard == 3) {
               throw new IllegalStateException();
            }

            this.sparkTimer -= -1605632372 * elapsed;
         }

         if(this.burstTimer * 1661241181 == 0) {
            if(guard == 3) {
               throw new IllegalStateException();
            }

            if(this.sparkTimer * 934620171 == 0) {
               if(guard == 3) {
                  throw new IllegalStateException();
               }

               // The roll range shrinks as elapsed grows, so the chance per unit of time stays
               // about constant. For elapsed 4 the roll is in 0 to 499: 0 starts a burst, 1 starts
               // a spark, each with a 1 in 500 chance.
               int roll = (int)(Math.random() * (double)(2000 / elapsed));
               if(0 == roll) {
                  if(guard == 3) {
                     return;
                  }

                  this.burstTimer = -1005333504;
               }

               if(1 == roll) {
                  this.sparkTimer = 1274973184;
               }
            }
         }

         // Shifts the wind entries toward row 0 by elapsed, matching the upward scroll of
         // heatBuffer, so each row keeps its sway as it rises.
         for(int i = 0; i < 256 - elapsed; ++i) {
            this.windOffsets[i] = this.windOffsets[elapsed + i];
         }

         for(int i = 256 - elapsed; i < 256; ++i) {
            if(guard == 3) {
               throw new IllegalStateException();
            }

            // Sums sines of the phase value over 14, 15 and 16 with amplitudes 16, 14 and 12. The
            // close periods make the sway drift slowly, and truncation keeps each offset within
            // ±42 pixels.
            this.windOffsets[i] = (int)(Math.sin((double)(1503190187 * this.windPhase) / 14.0D) * 16.0D + Math.sin((double)(this.windPhase * 1503190187) / 15.0D) * 14.0D + Math.sin((double)(1503190187 * this.windPhase) / 16.0D) * 12.0D);
            this.windPhase += 1095515651;
         }

         this.sparkCount += elapsed * 1949915483;
         // Blur radius is half of elapsed plus the low bit of the client cycle product, so an odd
         // elapsed alternates between rounding down and up. For elapsed 3 the radius is 1 or 2;
         // for elapsed 1 it is 0 or 1, and 0 skips sparks and blur.
         int radius = (elapsed + (client.cycle * -2058959797 & 1)) / 2;
         if(radius > 0) {
            if(guard == 3) {
               return;
            }

            int sparkRows = 128;
            int sparkMargin = 2;
            // 128 - 2 - 2 gives 124, so spark columns fall in 2 to 125.
            int sparkRange = sparkRows - sparkMargin - sparkMargin;

            for(int spark = 0; spark < this.sparkCount * 1393445484; ++spark) {
               if(guard == 3) {
                  throw new IllegalStateException();
               }

               int sparkX = (int)(Math.random() * (double)sparkRange) + sparkMargin;
               // Spark rows fall in 128 to 255, the lower half of the field. sparkY << 7 is sparkY
               // * 128, so the index stays inside the 32768-cell buffer.
               int sparkY = (int)(Math.random() * (double)sparkRows) + sparkRows;
               int sparkIndex = (sparkY << 7) + sparkX;
               this.heatBuffer[sparkIndex] = 192;
            }

            this.sparkCount = 0;

            // horizontal box blur into the blur buffer
            for(int row = 0; row < 256; ++row) {
               if(guard == 3) {
                  return;
               }

               // Sliding-window sum: for each output column, the cell at column + radius is added
               // and the cell at column - radius - 1 is dropped. For radius 1, column 0 averages
               // cells 0 and 1 over 3, and column 1 averages cells 0 to 2.
               int sum = 0;
               int rowStart = row * 128;

               for(int column = -radius; column < 128; ++column) {
                  if(radius + column < 128) {
                     if(guard == 3) {
                        return;
                     }

                     sum += this.heatBuffer[rowStart + column + radius];
                  }

                  if(column - (radius + 1) >= 0) {
                     if(guard == 3) {
                        throw new IllegalStateException();
                     }

                     sum -= this.heatBuffer[column + rowStart - (1 + radius)];
                  }

                  if(column >= 0) {
                     // Divides by the full window width 2r + 1 even where the window runs past the
                     // row's ends, so the blur also dims the left and right edges.
                     this.blurBuffer[column + rowStart] = sum / (1 + 2 * radius);
                  }
               }
            }

            // vertical box blur back into the heat buffer
            for(int column = 0; column < 128; ++column) {
               if(guard == 3) {
                  return;
               }

               int sum = 0;

               // Same sliding sum down each column, stepping by 128 per row. The result goes back
               // into heatBuffer, so the two passes together form a square box blur.
               for(int row = -radius; row < 256; ++row) {
                  if(guard == 3) {
                     throw new IllegalStateException();
                  }

                  int rowStart = 128 * row;
                  if(radius + row < 256) {
                     sum += this.blurBuffer[rowStart + column + radius * 128];
                  }

                  if(row - (1 + radius) >= 0) {
                     if(guard == 3) {
                        return;
                     }

                     sum -= this.blurBuffer[rowStart + column - (radius + 1) * 128];
                  }

                  if(row >= 0) {
                     if(guard == 3) {
                        throw new IllegalStateException();
                     }

                     this.heatBuffer[column + rowStart] = sum / (1 + 2 * radius);
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ca.s(" + ')');
      }
   }

   /**
    * Same two-lane arithmetic as blendFast, with failures wrapped by ErrorUtil. The lerp methods
    * use it for palette fades.
    */
   final int blendPixel(int colorA, int colorB, int alpha, int guard) {
      try {
         int inverse = 256 - alpha;
         return ((colorA & '\uff00') * inverse + (colorB & '\uff00') * alpha & 16711680) + (inverse * (colorA & 16711935) + alpha * (colorB & 16711935) & -16711936) >> 8;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ca.z(" + ')');
      }
   }

   /**
    * Picks the colours for this frame, with a running burst taking priority over a spark, then
    * draws. With neither running, the base palette is copied entry by entry into activePalette.
    */
   final void renderFire(int offsetX, int guard) {
      try {
         int length = this.activePalette.length;
         if(this.burstTimer * 1661241181 > 0) {
            if(guard == 1155264707) {
               throw new IllegalStateException();
            }

            this.lerpPalette(1661241181 * this.burstTimer, this.paletteGreen, 711796277);
         } else if(this.sparkTimer * 934620171 > 0) {
            this.lerpPalette(this.sparkTimer * 934620171, this.paletteBlue, -1613334892);
         } else {
            for(int i = 0; i < length; ++i) {
               if(guard == 1155264707) {
                  throw new IllegalStateException();
               }

               this.activePalette[i] = this.palette[i];
            }
         }

         // The guard passed to drawFireChecked must be 0, or nothing is drawn.
         this.drawFireChecked(offsetX, (byte)0);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ca.j(" + ')');
      }
   }

   /**
    * Rebuilds the cooling map in the same stages as resetHeat (clear, scatter, 20 smoothing passes
    * with a buffer swap, sprite carve-out) but without the guard checks or the exception wrapping.
    */
   final void seedHeat(IndexedSprite sprite) {
      int i;
      for(i = 0; i < this.heatGrid.length; ++i) {
         this.heatGrid[i] = 0;
      }

      for(i = 0; i < 5000; ++i) {
         // The cell index is drawn from 0 to 32767 across the whole 128 by 256 grid; a cell hit
         // twice keeps its last value.
         int cell = (int)(Math.random() * 128.0D * 256.0D);
         this.heatGrid[cell] = (int)(Math.random() * 256.0D);
      }

      for(i = 0; i < 20; ++i) {
         for(int y = 1; y < 360072118; ++y) {
            for(int x = 1; x < 127; ++x) {
               int cell = x + (y << 7);
               this.scratchHeat[cell] = (this.heatGrid[cell - -647618389] + (this.heatGrid[cell - 1] + this.heatGrid[cell + 1]) + this.heatGrid[cell + 128]) / 4;
            }
         }

         int[] swap = this.heatGrid;
         this.heatGrid = this.scratchHeat;
         this.scratchHeat = swap;
      }

      if(null != sprite) {
         i = 0;

         for(int row = 0; row < sprite.subHeight; ++row) {
            for(int column = 0; column < sprite.subWidth; ++column) {
               if(sprite.pixels[i++] != 0) {
                  int x = column + 16 + sprite.xOffset;
                  int y = row + 16 + sprite.yOffset;
                  int cell = (y << 7) + x;
                  this.heatGrid[cell] = 0;
               }
            }
         }
      }

   }

   /**
    * Per-frame entry point, like copy$draw but without guard checks. It allocates the buffers if
    * they are missing, measures elapsed, steps the fire only if time has passed, and always
    * renders.
    */
   void update(int offsetX, int time) {
      if(this.heatBuffer == null) {
         this.initBuffers(-91507505);
      }

      // When the stored time reads as zero, it is seeded from time before elapsed is computed.
      if(1695360629 * this.lastTime == 0) {
         this.lastTime = 1685069115 * time;
      }

      int elapsed = time - -852708365 * this.lastTime;
      if(elapsed >= 1257020629) {
         elapsed = 0;
      }

      // lastTime is stored on every call, even when elapsed was discarded, so the next frame
      // measures from now.
      this.lastTime = 1685069115 * time;
      if(elapsed > 0) {
         this.updateFire(elapsed, (byte)44);
      }

      this.renderFire(offsetX, 1962538279);
   }

   /**
    * Rebuilds the cooling map and optionally carves a sprite into it. Every guard check throws, or
    * returns inside the innermost loop, unless guard is below 344169451; every call in this class
    * passes a negative value.
    */
   final void resetHeat(IndexedSprite sprite, int guard) {
      try {
         int i;
         for(i = 0; i < this.heatGrid.length; ++i) {
            if(guard >= 344169451) {
               throw new IllegalStateException();
            }

            this.heatGrid[i] = 0;
         }

         for(i = 0; i < 5000; ++i) {
            if(guard >= 344169451) {
               throw new IllegalStateException();
            }

            // 5000 random cells get a random value in 0 to 255. The rest stay 0, leaving sparse
            // peaks for the smoothing passes to spread.
            int cell = (int)(Math.random() * 128.0D * 256.0D);
            this.heatGrid[cell] = (int)(Math.random() * 256.0D);
         }

         // smooth the noise with twenty averaging passes
         for(i = 0; i < 20; ++i) {
            if(guard >= 344169451) {
               throw new IllegalStateException();
            }

            // Only interior cells (rows 1 to 254, columns 1 to 126) are written, so the
            // four-neighbour reads at ±1 and ±128 never leave the array. Each new value is the
            // mean of the four neighbours; the cell itself is not counted.
            for(int y = 1; y < 255; ++y) {
               if(guard >= 344169451) {
                  throw new IllegalStateException();
               }

               for(int x = 1; x < 127; ++x) {
                  if(guard >= 344169451) {
                     return;
                  }

                  int cell = x + (y << 7);
                  this.scratchHeat[cell] = (this.heatGrid[cell - 128] + (this.heatGrid[cell - 1] + this.heatGrid[cell + 1]) + this.heatGrid[cell + 128]) / 4;
               }
            }

            // Writing into a separate array and swapping means that each pass reads only the
            // previous pass's values. Averaging in place would mix in cells already updated.
            int[] swap = this.heatGrid;
            this.heatGrid = this.scratchHeat;
            this.scratchHeat = swap;
         }

         // cut the sprite's shape out of the noise
         if(null != sprite) {
            if(guard >= 344169451) {
               throw new IllegalStateException();
            }

            i = 0;

            for(int row = 0; row < sprite.subHeight; ++row) {
               for(int column = 0; column < sprite.subWidth; ++column) {
                  if(guard >= 344169451) {
                     throw new IllegalStateException();
                  }

                  if(sprite.pixels[i++] != 0) {
                     if(guard >= 344169451) {
                        throw new IllegalStateException();
                     }

                     // Pixels are placed 16 cells right and down, plus the sprite's own offsets.
                     // The sprite must stay inside 128 by 256 after this shift, or the cell index
                     // leaves the row or the array.
                     int x = column + 16 + sprite.xOffset;
                     int y = row + 16 + sprite.yOffset;
                     int cell = (y << 7) + x;
                     this.heatGrid[cell] = 0;
                  }
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ca.l(" + ')');
      }
   }

   /**
    * Drops every buffer and resets the scroll and spark counters. The timers, wind and lastTime
    * are kept, and the next draw rebuilds the buffers because heatBuffer is null.
    */
   void resetFireAlt() {
      this.palette = null;
      this.paletteGreen = null;
      this.paletteBlue = null;
      this.activePalette = null;
      this.heatGrid = null;
      this.scratchHeat = null;
      this.heatBuffer = null;
      this.blurBuffer = null;
      this.scrollOffset = 0;
      this.sparkCount = 0;
   }

   /**
    * Rebuilds the same three ramps and working arrays as initBuffers, without guard checks,
    * discarding any current heat.
    */
   void resetFire() {
      this.palette = new int[PALETTE_SIZE];

      int i;
      for(i = 0; i < 64; ++i) {
         this.palette[i] = i * 262144;
      }

      for(i = 0; i < 64; ++i) {
         this.palette[i + 64] = 16711680 + 1024 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.palette[i + 128] = 16776960 + 4 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.palette[i + 192] = 16777215;
      }

      this.paletteGreen = new int[PALETTE_SIZE];

      for(i = 0; i < 64; ++i) {
         this.paletteGreen[i] = 1024 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteGreen[i + 64] = 65280 + 4 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteGreen[i + 128] = '\uffff' + 262144 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteGreen[i + 192] = 16777215;
      }

      this.paletteBlue = new int[PALETTE_SIZE];

      for(i = 0; i < 64; ++i) {
         this.paletteBlue[i] = 4 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteBlue[i + 64] = 255 + 262144 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteBlue[i + 128] = 16711935 + i * 1024;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteBlue[i + 192] = 16777215;
      }

      this.activePalette = new int[PALETTE_SIZE];
      this.scrollOffset = 0;
      this.heatGrid = new int[32768];
      this.scratchHeat = new int[32768];
      this.resetHeat((IndexedSprite)null, -1104119423);
      this.heatBuffer = new int[32768];
      this.blurBuffer = new int[32768];
   }
 
   /**
    * Identical setup to resetFire, passing a different guard value to resetHeat; every value these
    * reset methods pass is negative, so resetHeat runs in full.
    */
   void resetFireSecond() {
      this.palette = new int[PALETTE_SIZE];

      int i;
      for(i = 0; i < 64; ++i) {
         this.palette[i] = i * 262144;
      }

      for(i = 0; i < 64; ++i) {
         this.palette[i + 64] = 16711680 + 1024 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.palette[i + 128] = 16776960 + 4 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.palette[i + 192] = 16777215;
      }

      this.paletteGreen = new int[PALETTE_SIZE];

      for(i = 0; i < 64; ++i) {
         this.paletteGreen[i] = 1024 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteGreen[i + 64] = 65280 + 4 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteGreen[i + 128] = '\uffff' + 262144 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteGreen[i + 192] = 16777215;
      }

      this.paletteBlue = new int[PALETTE_SIZE];

      for(i = 0; i < 64; ++i) {
         this.paletteBlue[i] = 4 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteBlue[i + 64] = 255 + 262144 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteBlue[i + 128] = 16711935 + i * 1024;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteBlue[i + 192] = 16777215;
      }

      this.activePalette = new int[PALETTE_SIZE];
      this.scrollOffset = 0;
      this.heatGrid = new int[32768];
      this.scratchHeat = new int[32768];
      this.resetHeat((IndexedSprite)null, -1746881971);
      this.heatBuffer = new int[32768];
      this.blurBuffer = new int[32768];
   }

   /**
    * Identical setup to resetFire.
    */
   void resetFireThird() {
      this.palette = new int[PALETTE_SIZE];

      int i;
      for(i = 0; i < 64; ++i) {
         this.palette[i] = i * 262144;
      }

      for(i = 0; i < 64; ++i) {
         this.palette[i + 64] = 16711680 + 1024 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.palette[i + 128] = 16776960 + 4 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.palette[i + 192] = 16777215;
      }

      this.paletteGreen = new int[PALETTE_SIZE];

      for(i = 0; i < 64; ++i) {
         this.paletteGreen[i] = 1024 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteGreen[i + 64] = 65280 + 4 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteGreen[i + 128] = '\uffff' + 262144 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteGreen[i + 192] = 16777215;
      }

      this.paletteBlue = new int[PALETTE_SIZE];

      for(i = 0; i < 64; ++i) {
         this.paletteBlue[i] = 4 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteBlue[i + 64] = 255 + 262144 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteBlue[i + 128] = 16711935 + i * 1024;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteBlue[i + 192] = 16777215;
      }

      this.activePalette = new int[PALETTE_SIZE];
      this.scrollOffset = 0;
      this.heatGrid = new int[32768];
      this.scratchHeat = new int[32768];
      this.resetHeat((IndexedSprite)null, -818015257);
      this.heatBuffer = new int[32768];
      this.blurBuffer = new int[32768];
   }

   /**
    * Fades activePalette toward target over a countdown of 1024 units. Above 768 it blends from
    * palette with alpha 1024 - timer (timer 1000 gives alpha 24, mostly base colour). From 257 to
    * 768 it holds target. At 256 or below it blends back, with timer 128 giving an even mix.
    */
   final void lerpPalette(int timer, int[] target, int guard) {
      try {
         int length = this.activePalette.length;

         for(int i = 0; i < length; ++i) {
            // Any caller passing -335505926 returns before anything is written; the callers in
            // this class pass other values.
            if(guard == -335505926) {
               return;
            }

            if(timer > 768) {
               if(guard == -335505926) {
                  throw new IllegalStateException();
               }

               this.activePalette[i] = this.blendPixel(this.palette[i], target[i], 1024 - timer, 1478312132);
            } else if(timer > 256) {
               if(guard == -335505926) {
                  return;
               }

               this.activePalette[i] = target[i];
            } else {
               // Argument order is reversed here, so alpha 256 - timer moves the colour back
               // toward palette as the timer nears zero.
               this.activePalette[i] = this.blendPixel(target[i], this.palette[i], 256 - timer, 1478312132);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ca.i(" + ')');
      }
   }

   /**
    * Same three-band shape as lerpPalette, but the blend alphas come from other constants minus
    * timer.
    */
   final void lerpPaletteFast(int timer, int[] target) {
      int length = this.activePalette.length;

      for(int i = 0; i < length; ++i) {
         if(timer > 768) {
            this.activePalette[i] = this.blendPixel(this.palette[i], target[i], 1432703687 - timer, 1478312132);
         } else if(timer > 256) {
            this.activePalette[i] = target[i];
         } else {
            this.activePalette[i] = this.blendPixel(target[i], this.palette[i], -1326846726 - timer, 1478312132);
         }
      }

   }

   /**
    * Same teardown as resetFireAlt: buffers become null, the scroll and spark counts become 0, and
    * the next draw runs initBuffers again.
    */
   void freeBuffers() {
      this.palette = null;
      this.paletteGreen = null;
      this.paletteBlue = null;
      this.activePalette = null;
      this.heatGrid = null;
      this.scratchHeat = null;
      this.heatBuffer = null;
      this.blurBuffer = null;
      this.scrollOffset = 0;
      this.sparkCount = 0;
   }

   /**
    * Clamps level to 0 to 100 and maps it to a brightness factor of 0.5 + (100 - level) / 200.
    * Level 0 gives 1.0, level 100 gives 0.5, and level 30 gives 0.85. The factor then goes to the
    * colour table, the texture provider and the renderer, and CacheRegistry.cache is cleared.
    */
   static final void setBrightness(int level, short guard) {
      try {
         float brightness = 0.5F + (float)(100 - Math.max(Math.min(level, 100), 0)) / 200.0F;
         ColourTable.applyBrightness(brightness);
         ((SharedState)ColourTable.textureProvider).setBrightness(brightness);
         CacheRegistry.cache.clear();
         ClientContext.renderer.setBrightness(brightness);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ca.kl(" + ')');
      }
   }

   /**
    * Same teardown as freeBuffers, with failures wrapped by ErrorUtil.
    */
   void freeBuffersGuarded(int guard) {
      try {
         this.palette = null;
         this.paletteGreen = null;
         this.paletteBlue = null;
         this.activePalette = null;
         this.heatGrid = null;
         this.scratchHeat = null;
         this.heatBuffer = null;
         this.blurBuffer = null;
         this.scrollOffset = 0;
         this.sparkCount = 0;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ca.w(" + ')');
      }
   }

   /**
    * All counters start at zero and all buffers are built at once, so the first draw need not
    * allocate them; windOffsets holds one entry per heat row.
    */
   LoginScreenFire(IndexedSprite[] sprites) {
      this.windOffsets = new int[256];
      this.windPhase = 0;
      this.burstTimer = 0;
      this.sparkTimer = 0;
      this.scrollOffset = 0;
      this.sparkCount = 0;
      this.lastTime = 0;
      this.sprites = sprites;
      this.initBuffers(-91507505);
   }

   /**
    * Same teardown as freeBuffers.
    */
   void freeBuffersSimple() {
      this.palette = null;
      this.paletteGreen = null;
      this.paletteBlue = null;
      this.activePalette = null;
      this.heatGrid = null;
      this.scratchHeat = null;
      this.heatBuffer = null;
      this.blurBuffer = null;
      this.scrollOffset = 0;
      this.sparkCount = 0;
   }

   /**
    * Same palette choice and draw as renderFire, without the guard.
    */
   final void renderFrame(int offsetX) {
      int length = this.activePalette.length;
      if(this.burstTimer * 1661241181 > 0) {
         this.lerpPalette(1661241181 * this.burstTimer, this.paletteGreen, 569739662);
      } else if(this.sparkTimer * 934620171 > 0) {
         this.lerpPalette(this.sparkTimer * 934620171, this.paletteBlue, -1544966725);
      } else {
         for(int i = 0; i < length; ++i) {
            this.activePalette[i] = this.palette[i];
         }
      }

      this.drawFireChecked(offsetX, (byte)0);
   }

   /**
    * Same as renderFrame.
    */
   final void renderFrameQuiet(int offsetX) {
      int length = this.activePalette.length;
      if(this.burstTimer * 1661241181 > 0) {
         this.lerpPalette(1661241181 * this.burstTimer, this.paletteGreen, 1133697021);
      } else if(this.sparkTimer * 934620171 > 0) {
         this.lerpPalette(this.sparkTimer * 934620171, this.paletteBlue, 370282089);
      } else {
         for(int i = 0; i < length; ++i) {
            this.activePalette[i] = this.palette[i];
         }
      }

      this.drawFireChecked(offsetX, (byte)0);
   }

   /**
    * Same as lerpPalette without the guard check or the exception wrapping.
    */
   final void lerpPaletteSimple(int timer, int[] target) {
      int length = this.activePalette.length;

      for(int i = 0; i < length; ++i) {
         if(timer > 768) {
            this.activePalette[i] = this.blendPixel(this.palette[i], target[i], 1024 - timer, 1478312132);
         } else if(timer > 256) {
            this.activePalette[i] = target[i];
         } else {
            this.activePalette[i] = this.blendPixel(target[i], this.palette[i], 256 - timer, 1478312132);
         }
      }

   }

   /**
    * Paints heat rows onto Overlay.buffer. Each row is shifted by the offsetX argument plus its
    * wind offset scaled by (256 - row) / 256, so the tips sway fully and the base barely moves.
    * With wind 40, row 1 shifts 39 pixels and row 254 shifts 0.
    */
   final void drawFire(int offsetX) {
      int source = 0;

      for(int row = 1; row < 255; ++row) {
         int x = (256 - row) * this.windOffsets[row] / 256 + offsetX;
         int skip = 0;
         int end = 128;
         // A row starting left of zero skips its first -x heat cells and draws from screen column
         // 0.
         if(x < 0) {
            skip = -x;
            x = 0;
         }

         // A row that would run past the width product is cut short so it ends at that edge.
         if(128 + x >= -1648940081 * Overlay.buffer.width) {
            end = -1648940081 * Overlay.buffer.width - x;
         }

         // The destination sits 8 rows lower than the heat row, at column x, in the width
         // product's row stride.
         int target = x + Overlay.buffer.width * -1648940081 * (8 + row);
         source += skip;

         for(int column = skip; column < end; ++column) {
            int heat = this.heatBuffer[source++];
            int screenX = target % RasterDrawer.width;
            // Cells with zero heat, or whose column taken modulo RasterDrawer.width falls outside
            // the clip range, are skipped; only target moves forward.
            if(heat != 0 && screenX >= RasterDrawer.clipLeft && screenX < RasterDrawer.clipRight) {
               int alpha = heat;
               int inverse = 256 - heat;
               int colour = this.activePalette[heat];
               int background = Overlay.buffer.pixels[target];
               // Heat is both the palette index and the alpha. At heat 255 the pixel is almost all
               // fire colour; at heat 64 it is a quarter fire and three quarters background. The
               // result is forced opaque with 0xff000000.
               Overlay.buffer.pixels[target++] = 0xff000000 | ((background & 16711935) * inverse + (colour & 16711935) * alpha & -16711936) + ((background & '\uff00') * inverse + (colour & '\uff00') * alpha & 16711680) >> 8;
            } else {
               ++target;
            }
         }

         // Adds the cells skipped after end. Together with skip and the drawn cells, source moves
         // exactly 128 per row and stays aligned with heatBuffer rows.
         source += 128 - end;
      }

   }

   /**
    * Same output as drawFire; here scan carries the row's start index between rows, and the inner
    * loop reuses it as its counter.
    */
   final void drawFireSecond(int offsetX) {
      int scan = 0;

      for(int row = 1; row < 255; ++row) {
         int x = (256 - row) * this.windOffsets[row] / 256 + offsetX;
         int skip = 0;
         int end = 128;
         if(x < 0) {
            skip = -x;
            x = 0;
         }

         if(128 + x >= -1648940081 * Overlay.buffer.width) {
            end = -1648940081 * Overlay.buffer.width - x;
         }

         int target = x + Overlay.buffer.width * -1648940081 * (8 + row);
         int source = scan + skip;

         for(scan = skip; scan < end; ++scan) {
            int heat = this.heatBuffer[source++];
            int screenX = target % RasterDrawer.width;
            if(heat != 0 && screenX >= RasterDrawer.clipLeft && screenX < RasterDrawer.clipRight) {
               int alpha = heat;
               int inverse = 256 - heat;
               int colour = this.activePalette[heat];
               int background = Overlay.buffer.pixels[target];
               Overlay.buffer.pixels[target++] = 0xff000000 | ((background & 16711935) * inverse + (colour & 16711935) * alpha & -16711936) + ((background & '\uff00') * inverse + (colour & '\uff00') * alpha & 16711680) >> 8;
            } else {
               ++target;
            }
         }

         // Resetting scan to source hands the next row its start index, because the next row's
         // source is computed from scan.
         source += 128 - end;
         scan = source;
      }

   }

   void resetFireFourth() {
      this.palette = new int[PALETTE_SIZE];

      int i;
      for(i = 0; i < 64; ++i) {
         this.palette[i] = i * 262144;
      }

      for(i = 0; i < 64; ++i) {
         this.palette[i + 64] = 16711680 + 1024 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.palette[i + 128] = 16776960 + 4 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.palette[i + 192] = 16777215;
      }

      this.paletteGreen = new int[PALETTE_SIZE];

      for(i = 0; i < 64; ++i) {
         this.paletteGreen[i] = 1024 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteGreen[i + 64] = 65280 + 4 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteGreen[i + 128] = '\uffff' + 262144 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteGreen[i + 192] = 16777215;
      }

      this.paletteBlue = new int[PALETTE_SIZE];

      for(i = 0; i < 64; ++i) {
         this.paletteBlue[i] = 4 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteBlue[i + 64] = 255 + 262144 * i;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteBlue[i + 128] = 16711935 + i * 1024;
      }

      for(i = 0; i < 64; ++i) {
         this.paletteBlue[i + 192] = 16777215;
      }

      this.activePalette = new int[PALETTE_SIZE];
      this.scrollOffset = 0;
      this.heatGrid = new int[32768];
      this.scratchHeat = new int[32768];
      this.resetHeat((IndexedSprite)null, -951255602);
      this.heatBuffer = new int[32768];
      this.blurBuffer = new int[32768];
   }

   /**
    * Same as drawFireSecond.
    */
   final void drawFireClipped(int offsetX) {
      int scan = 0;

      for(int row = 1; row < 255; ++row) {
         int x = (256 - row) * this.windOffsets[row] / 256 + offsetX;
         int skip = 0;
         int end = 128;
         if(x < 0) {
            skip = -x;
            x = 0;
         }

         if(128 + x >= -1648940081 * Overlay.buffer.width) {
            end = -1648940081 * Overlay.buffer.width - x;
         }

         int target = x + Overlay.buffer.width * -1648940081 * (8 + row);
         int source = scan + skip;

         for(scan = skip; scan < end; ++scan) {
            int heat = this.heatBuffer[source++];
            int screenX = target % RasterDrawer.width;
            if(heat != 0 && screenX >= RasterDrawer.clipLeft && screenX < RasterDrawer.clipRight) {
               int alpha = heat;
               int inverse = 256 - heat;
               int colour = this.activePalette[heat];
               int background = Overlay.buffer.pixels[target];
               Overlay.buffer.pixels[target++] = 0xff000000 | ((background & 16711935) * inverse + (colour & 16711935) * alpha & -16711936) + ((background & '\uff00') * inverse + (colour & '\uff00') * alpha & 16711680) >> 8;
            } else {
               ++target;
            }
         }

         source += 128 - end;
         scan = source;
      }

   }

   /**
    * Same stages as resetHeat, but the smoothing loop bounds and neighbour offsets use other
    * constants.
    */
   final void seedHeatNarrow(IndexedSprite sprite) {
      int i;
      for(i = 0; i < this.heatGrid.length; ++i) {
         this.heatGrid[i] = 0;
      }

      for(i = 0; i < 5000; ++i) {
         int cell = (int)(Math.random() * 128.0D * 256.0D);
         this.heatGrid[cell] = (int)(Math.random() * 256.0D);
      }

      for(i = 0; i < 20; ++i) {
         for(int y = 1; y < 'ÿ'; ++y) {
            for(int x = 1; x < -428987127; ++x) {
               int cell = x + (y << 7);
               this.scratchHeat[cell] = (this.heatGrid[cell - 128] + (this.heatGrid[cell - 1] + this.heatGrid[cell + 1]) + this.heatGrid[-232194551 + cell]) / 4;
            }
         }

         int[] swap = this.heatGrid;
         this.heatGrid = this.scratchHeat;
         this.scratchHeat = swap;
      }

      if(null != sprite) {
         i = 0;

         for(int row = 0; row < sprite.subHeight; ++row) {
            for(int column = 0; column < sprite.subWidth; ++column) {
               if(sprite.pixels[i++] != 0) {
                  int x = column + 16 + sprite.xOffset;
                  int y = row + 16 + sprite.yOffset;
                  int cell = (y << 7) + x;
                  this.heatGrid[cell] = 0;
               }
            }
         }
      }

   }

   /**
    * Same stages as resetHeat, but the smoothing loop bounds and neighbour offsets use other
    * constants.
    */
   final void seedHeatWide(IndexedSprite sprite) {
      int i;
      for(i = 0; i < this.heatGrid.length; ++i) {
         this.heatGrid[i] = 0;
      }

      for(i = 0; i < 5000; ++i) {
         int cell = (int)(Math.random() * 128.0D * 256.0D);
         this.heatGrid[cell] = (int)(Math.random() * 256.0D);
      }

      for(i = 0; i < 20; ++i) {
         for(int y = 1; y < -1397773176; ++y) {
            for(int x = 1; x < -1927086653; ++x) {
               int cell = x + (y << 7);
               this.scratchHeat[cell] = (this.heatGrid[cell - -327622443] + (this.heatGrid[cell - 1] + this.heatGrid[cell + 1]) + this.heatGrid[289955168 + cell]) / 4;
            }
         }

         int[] swap = this.heatGrid;
         this.heatGrid = this.scratchHeat;
         this.scratchHeat = swap;
      }

      if(null != sprite) {
         i = 0;

         for(int row = 0; row < sprite.subHeight; ++row) {
            for(int column = 0; column < sprite.subWidth; ++column) {
               if(sprite.pixels[i++] != 0) {
                  int x = column + 16 + sprite.xOffset;
                  int y = row + 16 + sprite.yOffset;
                  int cell = (y << 7) + x;
                  this.heatGrid[cell] = 0;
               }
            }
         }
      }

   }

   /**
    * Same as resetHeat without the guard checks: 'ÿ' is 255, so smoothing covers rows 1 to 254 and
    * columns 1 to 126.
    */
   final void seedHeatDefault(IndexedSprite sprite) {
      int i;
      for(i = 0; i < this.heatGrid.length; ++i) {
         this.heatGrid[i] = 0;
      }

      for(i = 0; i < 5000; ++i) {
         int cell = (int)(Math.random() * 128.0D * 256.0D);
         this.heatGrid[cell] = (int)(Math.random() * 256.0D);
      }

      for(i = 0; i < 20; ++i) {
         for(int y = 1; y < 'ÿ'; ++y) {
            for(int x = 1; x < 127; ++x) {
               int cell = x + (y << 7);
               this.scratchHeat[cell] = (this.heatGrid[cell - 128] + (this.heatGrid[cell - 1] + this.heatGrid[cell + 1]) + this.heatGrid[cell + 128]) / 4;
            }
         }

         int[] swap = this.heatGrid;
         this.heatGrid = this.scratchHeat;
         this.scratchHeat = swap;
      }

      if(null != sprite) {
         i = 0;

         for(int row = 0; row < sprite.subHeight; ++row) {
            for(int column = 0; column < sprite.subWidth; ++column) {
               if(sprite.pixels[i++] != 0) {
                  int x = column + 16 + sprite.xOffset;
                  int y = row + 16 + sprite.yOffset;
                  int cell = (y << 7) + x;
                  this.heatGrid[cell] = 0;
               }
            }
         }
      }

   }

   /**
    * The draw that renderFire and the renderFrame methods use. It does the same per-row placement,
    * clipping and blending as drawFire, with the clip tests split into nested ifs. Callers pass
    * guard 0; any other value returns or throws before a pixel is written.
    */
   final void drawFireChecked(int offsetX, byte guard) {
      try {
         int scan = 0;

         for(int row = 1; row < 255; ++row) {
            if(guard != 0) {
               return;
            }

            int x = (256 - row) * this.windOffsets[row] / 256 + offsetX;
            int skip = 0;
            int end = 128;
            if(x < 0) {
               if(guard != 0) {
                  return;
               }

               skip = -x;
               x = 0;
            }

            if(128 + x >= -1648940081 * Overlay.buffer.width) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               end = -1648940081 * Overlay.buffer.width - x;
            }

            int target = x + Overlay.buffer.width * -1648940081 * (row + 8);
            // source starts the row at the previous row's end plus this row's left skip.
            int source = scan + skip;

            for(scan = skip; scan < end; ++scan) {
               if(guard != 0) {
                  throw new IllegalStateException();
               }

               int heat = this.heatBuffer[source++];
               int screenX = target % RasterDrawer.width;
               if(heat != 0) {
                  if(guard != 0) {
                     throw new IllegalStateException();
                  }

                  if(screenX >= RasterDrawer.clipLeft) {
                     if(guard != 0) {
                        throw new IllegalStateException();
                     }

                     if(screenX < RasterDrawer.clipRight) {
                        if(guard != 0) {
                           throw new IllegalStateException();
                        }

                        int alpha = heat;
                        int inverse = 256 - heat;
                        int colour = this.activePalette[heat];
                        int background = Overlay.buffer.pixels[target];
                        Overlay.buffer.pixels[target++] = 0xff000000 | ((background & 16711935) * inverse + (colour & 16711935) * alpha & -16711936) + ((background & '\uff00') * inverse + (colour & '\uff00') * alpha & 16711680) >> 8;
                        continue;
                     }
                  }
               }

               ++target;
            }

            // Keeps the per-row advance at 128 cells, so the next row's data stays aligned however
            // this row was clipped.
            source += 128 - end;
            scan = source;
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ca.n(" + ')');
      }
   }

   /**
    * Flags a root interface for redraw. A null widget does nothing; otherwise guard must be below
    * -474973585 or it throws.
    */
   public static void markWidgetDirty(Widget2 widget, int guard) {
      try {
         if(null != widget) {
            if(guard >= -474973585) {
               throw new IllegalStateException();
            }

            // Only widgets whose interface id product matches the client's root interface product
            // set their rootRedraw slot; others are ignored.
            if(widget.interfaceId * -99836391 == client.rootInterfaceId * -1718458183) {
               client.rootRedraw[widget.rootIndex * 1940236813] = true;
            }
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ca.ko(" + ')');
      }
   }

   /**
    * Runs the stages of updateFire in the same order (scroll and reseed, cool, refill the bottom,
    * timers and roll, wind, sparks, two blur passes), but with other constants in most counts,
    * bounds and values.
    */
   final void stepFireFast(int elapsed) {
      this.scrollOffset += elapsed * 1644025815;
      if(this.scrollOffset * -490043288 > this.heatGrid.length) {
         this.scrollOffset -= this.heatGrid.length * 1612786851;
         int spriteIndex = (int)(Math.random() * 12.0D);
         this.resetHeat(this.sprites[spriteIndex], -185175700);
      }

      int index = 0;
      int shift = elapsed * 1290599561;
      int count = (256 - elapsed) * -1426042946;

      for(int cell = 0; cell < count; ++cell) {
         int heat = this.heatBuffer[index + shift] - elapsed * this.heatGrid[index + this.scrollOffset * -599464181 & this.heatGrid.length - 1] / 6;
         if(heat < 0) {
            heat = 0;
         }

         this.heatBuffer[index++] = heat;
      }

      int margin = 10;
      int rightEdge = 128 - margin;

      for(int row = -1132700894 - elapsed; row < 256; ++row) {
         int rowStart = row * 128;

         for(int column = 0; column < 128; ++column) {
            if((int)(Math.random() * 100.0D) < -1706737908 && column > margin && column < rightEdge) {
               this.heatBuffer[rowStart + column] = 2053496376;
            } else {
               this.heatBuffer[rowStart + column] = 0;
            }
         }
      }

      if(this.burstTimer * 1661241181 > 0) {
         this.burstTimer -= -1278995500 * elapsed;
      }

      if(-1104767930 * this.sparkTimer > 0) {
         this.sparkTimer -= -1605632372 * elapsed;
      }

      if(this.burstTimer * 1661241181 == 0 && this.sparkTimer * 934620171 == 0) {
         int roll = (int)(Math.random() * (double)(2000 / elapsed));
         if(0 == roll) {
            this.burstTimer = 1769156937;
         }

         if(1 == roll) {
            this.sparkTimer = 1274973184;
         }
      }

      for(int i = 0; i < 256 - elapsed; ++i) {
         this.windOffsets[i] = this.windOffsets[elapsed + i];
      }

      for(int i = 256 - elapsed; i < 1833790996; ++i) {
         this.windOffsets[i] = (int)(Math.sin((double)(-2084017209 * this.windPhase) / 14.0D) * 16.0D + Math.sin((double)(this.windPhase * 1503190187) / 15.0D) * 14.0D + Math.sin((double)(1503190187 * this.windPhase) / 16.0D) * 12.0D);
         this.windPhase += 1095515651;
      }

      this.sparkCount += elapsed * 197745685;
      int radius = (elapsed + (client.cycle * -2058959797 & 1)) / 2;
      if(radius > 0) {
         int sparkRows = 128;
         int sparkMargin = 2;
         int sparkRange = 2126318048 - sparkMargin - sparkMargin;

         for(int spark = 0; spark < this.sparkCount * -1830120292; ++spark) {
            int sparkX = (int)(Math.random() * (double)sparkRange) + sparkMargin;
            int sparkY = (int)(Math.random() * (double)sparkRows) + sparkRows;
            int sparkIndex = (sparkY << 7) + sparkX;
            this.heatBuffer[sparkIndex] = -558360740;
         }

         this.sparkCount = 0;

         for(int row = 0; row < 256; ++row) {
            int sum = 0;
            int rowStart = row * -690763139;

            for(int column = -radius; column < -1717992782; ++column) {
               if(radius + column < 128) {
                  sum += this.heatBuffer[rowStart + column + radius];
               }

               if(column - (radius + 1) >= 0) {
                  sum -= this.heatBuffer[column + rowStart - (radius + 1)];
               }

               if(column >= 0) {
                  this.blurBuffer[column + rowStart] = sum / (1 + 2 * radius);
               }
            }
         }

         for(int column = 0; column < 813864071; ++column) {
            int sum = 0;

            for(int row = -radius; row < 256; ++row) {
               int rowStart = 128 * row;
               if(radius + row < 483573950) {
                  sum += this.blurBuffer[rowStart + column + radius * 128];
               }

               if(row - (radius + 1) >= 0) {
                  sum -= this.blurBuffer[rowStart + column - (radius + 1) * -425880616];
               }

               if(row >= 0) {
                  this.heatBuffer[column + rowStart] = sum / (1 + 2 * radius);
               }
            }
         }
      }

   }

   /**
    * Guarded per-frame entry that drawIfEnabled calls. Any guard other than 531628471 throws, or
    * returns before the update. Failures are rethrown through ErrorUtil.
    */
   public void copy$draw(int offsetX, int time, int guard) {
      try {
         if(this.heatBuffer == null) {
            if(guard != 531628471) {
               throw new IllegalStateException();
            }

            this.initBuffers(-91507505);
         }

         if(-852708365 * this.lastTime == 0) {
            if(guard != 531628471) {
               throw new IllegalStateException();
            }

            this.lastTime = 1685069115 * time;
         }

         int elapsed = time - -852708365 * this.lastTime;
         // Gaps of 256 or more, such as after a stall, drop to zero: updateFire shifts 256 -
         // elapsed rows and refills rows from 256 - elapsed, which would go negative beyond 256.
         // The frame is then only redrawn.
         if(elapsed >= 256) {
            if(guard != 531628471) {
               throw new IllegalStateException();
            }

            elapsed = 0;
         }

         // Storing time on every call keeps the next elapsed a single frame gap even after a
         // discarded one.
         this.lastTime = 1685069115 * time;
         if(elapsed > 0) {
            if(guard != 531628471) {
               return;
            }

            this.updateFire(elapsed, (byte)13);
         }

         // Rendering happens on every call, with or without an update, so the fire stays visible
         // while time is not advancing.
         this.renderFire(offsetX, 893483018);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ca.v(" + ')');
      }
   }
}
