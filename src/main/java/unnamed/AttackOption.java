/*
 * Holds five fixed option constants plus two static helpers that share no state with them. Each
 * constant stores its id multiplied by a constant factor, and the three accessors multiply by a
 * second factor before returning it. values() and copyValues() return the constants in one fixed
 * order. openBrowser sends a URL either to the desktop browser or to IntVar.isOpenJs. rebuildScene
 * clears and redraws the AppletContext.collision pixels for one plane, then refills the client
 * icon arrays from scene tags, and last flushes Overlay.buffer.
 */
package unnamed;

import java.awt.Desktop;
import java.net.URI;

import net.runelite.rs.api.RSAttackOption;

public class AttackOption implements IndexedType, RSAttackOption {
   /**
    * Stored already scaled by the constructor; every reader shown here multiplies by 1823309479
    * first, so the raw field is never used directly.
    */
   final int optionId;

   static final AttackOption LEVEL_FOUR = new AttackOption(4);

   /**
    * The names do not follow the ids: LEVEL_TWO holds 1, LEVEL_THREE 2 and LEVEL_ONE 3.
    */
   static final AttackOption LEVEL_TWO = new AttackOption(1);

   static final AttackOption DEFAULT = new AttackOption(0);

   static final AttackOption LEVEL_THREE = new AttackOption(2);

   static final AttackOption LEVEL_ONE = new AttackOption(3);

   static int cachedValue;

   static final String GAME_NAME = "oldschool";

   public static final int FIXED_VALUE = 85;

   AttackOption(int optionId) {
      this.optionId = optionId * 936659223;
   }

   @Override
   public int w() {
      return 1823309479 * this.optionId;
   }

   @Override
   public int getIndex() {
      return 1823309479 * this.optionId;
   }

   /**
    * Ids in the returned order are 3, 4, 2, 1, 0. A new array is built on every call, so a caller
    * may change it without affecting other callers.
    */
   static AttackOption[] values() {
      return new AttackOption[]{LEVEL_ONE, LEVEL_FOUR, LEVEL_THREE, LEVEL_TWO, DEFAULT};
   }

   static AttackOption[] copyValues() {
      return new AttackOption[]{LEVEL_ONE, LEVEL_FOUR, LEVEL_THREE, LEVEL_TWO, DEFAULT};
   }

   /**
    * URLs containing the marker text are replaced with a fixed address. A browser opens only when
    * useDesktop is set and the platform supports BROWSE; otherwise the page is asked to open it
    * (IntVar.isOpenJs, which may still fall back to the browser). A bad URI or a failed launch is
    * swallowed, so the caller gets no signal.
    */
   public static void openBrowser(String url, boolean useDesktop, boolean flag, int dummy) {
      // The check is a case-sensitive substring match, so any URL containing the marker anywhere
      // is replaced.
      if (url.contains("create_account_funnel")) {
         url = "https://game.example/play";
      }

      // The && order matters: getDesktop is called only after isDesktopSupported returns true.
      if (useDesktop && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
         try {
            Desktop.getDesktop().browse(new URI(url));
         } catch (Exception e) {
         }
      } else {
         // The flag is passed as 1 or 0, and the last argument is always 0.
         IntVar.isOpenJs(url, flag ? 1 : 0, 0);
      }

   }

   /**
    * Gives the same value as getIndex and w; the byte argument is ignored, and any runtime
    * exception is rethrown wrapped with a location tag.
    */
   @Override
   public int getIndexFor(byte garbage) {
      try {
         return 1823309479 * this.optionId;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "co.f(" + ')');
      }
   }

   static final void rebuildScene(int plane, int garbage) {
      try {
         int[] flags = AppletContext.collision.pixels;
         int length = flags.length;

         // The whole array is zeroed, including the border that the tile loops below never touch.
         for(int index = 0; index < length; ++index) {
            flags[index] = 0;
         }

         // Only tiles 1 to 102 on each axis are visited, so the outer ring of the 104 by 104 area
         // used by the icon loop is left blank.
         for(int y = 1; y < 103; ++y) {
            if (garbage == 2096520199) {
               return;
            }

            // Rows run backwards through the array: y=102 starts at 26676 and y=1 at 233524, and
            // each x step then adds 4.
            int offset = 24628 + (103 - y) * 2048;

            for(int x = 1; x < 103; ++x) {
               if (garbage == 2096520199) {
                  throw new IllegalStateException();
               }

               // Mask 24 tests two bits; the tile is marked only when both are clear.
               if (0 == (SceneLoader.tileFlags[plane][x][y] & 24)) {
                  if (garbage == 2096520199) {
                     throw new IllegalStateException();
                  }

                  WorldSelector.selector.markBlocked(flags, offset, 512, plane, x, y);
               }

               // Reading plane+1 is limited to plane < 3, so the highest plane read is 3.
               if (plane < 3) {
                  if (garbage == 2096520199) {
                     return;
                  }

                  // A tile on the plane above with bit 8 set is also marked into this plane's
                  // pixels, at the same offset.
                  if ((SceneLoader.tileFlags[plane + 1][x][y] & 8) != 0) {
                     if (garbage == 2096520199) {
                        throw new IllegalStateException();
                     }

                     WorldSelector.selector.markBlocked(flags, offset, 512, plane + 1, x, y);
                  }
               }

               offset += 4;
            }
         }

         // Slightly randomised colours around 238
         int wallColor = (238 + (int)(Math.random() * 20.0D) - 10 << 16) + (238 + (int)(Math.random() * 20.0D) - 10 << 8) + (238 + (int)(Math.random() * 20.0D) - 10);
         // Only the red channel is set. Math.random()*20 truncates to 0..19, so red lies between
         // 228 and 247, with green and blue at zero.
         int doorColor = 238 + (int)(Math.random() * 20.0D) - 10 << 16;
         // Must come before the drawing pass, so that drawIconTiles draws into the collision
         // pixels just filled.
         AppletContext.collision.setRaster();

         // Uses the same two tile tests as the first pass, so drawing lines up with the tiles just
         // marked.
         for(int y = 1; y < 103; ++y) {
            if (garbage == 2096520199) {
               throw new IllegalStateException();
            }

            for(int x = 1; x < 103; ++x) {
               if (garbage == 2096520199) {
                  return;
               }

               if (0 == (SceneLoader.tileFlags[plane][x][y] & 24)) {
                  WorldMapIconBase.drawIconTiles(plane, x, y, wallColor, doorColor, -574378563);
               }

               if (plane < 3 && (SceneLoader.tileFlags[plane + 1][x][y] & 8) != 0) {
                  if (garbage == 2096520199) {
                     throw new IllegalStateException();
                  }

                  WorldMapIconBase.drawIconTiles(plane + 1, x, y, wallColor, doorColor, -130787565);
               }
            }
         }

         // The count is kept scaled: reads multiply by -1092997549 and each added icon adds
         // 2011842011, so 0 is the only raw value that can be assigned directly.
         client.iconCount = 0;

         // Unlike the passes above, this one covers the full 0 to 103 range on both axes.
         for(int x = 0; x < 104; ++x) {
            if (garbage == 2096520199) {
               return;
            }

            for(int y = 0; y < 104; ++y) {
               if (garbage == 2096520199) {
                  throw new IllegalStateException();
               }

               long tag = WorldSelector.selector.packedAt(SceneState.modCount * 1817318801, x, y);
               // A tag of 0 means nothing is at this tile, and it is skipped.
               if (0L != tag) {
                  // A negative definition id adds no icon.
                  int definitionId = ValueType2.loadDefinition(PlacementTask.extractIndex(tag), (short)-25660).definitionId * 1355152461;
                  if (definitionId >= 0) {
                     if (garbage == 2096520199) {
                        throw new IllegalStateException();
                     }

                     // Only definitions whose firstFlag is set add an icon.
                     if (!MathUtil.getCached(definitionId, 1400820827).firstFlag) {
                        if (garbage == 2096520199) {
                           return;
                        }
                     } else {
                        // Sprite, x and y are written at the same index before the count goes up,
                        // so the three arrays stay aligned.
                        client.iconSprites[-1092997549 * client.iconCount] = MathUtil.getCached(definitionId, -2054560522).getSpriteFor(false, -1625143734);
                        client.iconXs[-1092997549 * client.iconCount] = x;
                        client.iconYs[-1092997549 * client.iconCount] = y;
                        client.iconCount += 2011842011;
                     }
                  }
               }
            }
         }

         // The frame's raster is made current again (there is none before the first frame).
         if (Overlay.buffer != null) {
            Overlay.buffer.flush(-2110652351);
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "co.hc(" + ')');
      }
   }
}
