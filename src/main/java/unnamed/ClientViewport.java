/*
 * Holds static helpers for the client's view. They size and place a text box from font widths and
 * clamp it to the canvas and screen, ease the camera position toward a target by one step per
 * call, and append a sound effect to client's fixed queue arrays. Results go into shared static
 * fields of other classes rather than return values, so callers read those fields afterwards. The
 * constructor throws, so the class is never instantiated.
 */
package unnamed;

public class ClientViewport {
   public static final int MAX_POSITION = 8388607;
   static Bitmap tooltip;
   static final int SIZE_LIMIT = 1024;

   /**
    * Sizes a box to the widest of the title and entry texts plus 8, with height growing with
    * client.menuOptionsCount (22 + 15 per entry). It is centred on x with its top at y, then
    * clamped to the canvas and screen. This is the right-click menu's box (client.openMenu).
    */
   static void layoutWindow(int x, int y, byte guard) {
      try {
         // Width starts as the title's width and grows to the widest entry text, so a menu with no
         // entries is as wide as its title.
         int titleWidth = ResourceLoader.font.stringWidth(ClientEvent.title);
         int width = titleWidth;

         for(int i = 0; i < 2120822081 * client.menuOptionsCount; ++i) {
            if(guard <= 36) {
               throw new IllegalStateException();
            }

            String text = TextUtil2.entryText(i, (byte)1);
            int textWidth = ResourceLoader.font.stringWidth(text);
            if(textWidth > width) {
               width = textWidth;
            }
         }

         width += 8;
         int height = 22 + 1747560143 * client.menuOptionsCount;
         // Example: x 300 and width 120 give left 240. On a 320-wide canvas 240 + 120 > 320, so
         // left becomes 200.
         int left = x - width / 2;
         if(width + left > client.canvasWidth * 949672115) {
            left = client.canvasWidth * 949672115 - width;
         }

         // The left clamp comes after the right one, so a box wider than the canvas keeps left 0
         // and runs past the right edge.
         if(left < 0) {
            if(guard <= 36) {
               throw new IllegalStateException();
            }

            left = 0;
         }

         int top = y;
         if(y + height > ScreenSize.height * -1659069287) {
            if(guard <= 36) {
               throw new IllegalStateException();
            }

            top = ScreenSize.height * -1659069287 - height;
         }

         // Likewise the top clamp runs last, so a box taller than the screen starts at 0.
         if(top < 0) {
            if(guard <= 36) {
               throw new IllegalStateException();
            }

            top = 0;
         }

         // The results are published through shared static fields that other code reads
         // (client.menuBoxX/Y/Width/Height decode them).
         AnimLoadThreadFactory.instanceCount = left * 348201379;
         GameMode.nextFlag = top * 1076845233;
         Layout.boxWidth = -706126913 * width;
         PlayerType.counter = -21609862 + -1688383527 * client.menuOptionsCount;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "jo.in(" + ')');
      }
   }

   /**
    * Moves each axis on its own toward the target by a fixed step plus a part of the remaining
    * distance over 1000. An axis that passes its target is set to the target, so it never
    * overshoots. The axes are the camera's own position (WriteBuffer.cameraX,
    * LevelComparator.cameraY, CameraVelocity.cameraZ), which the viewport draw uses as it
    * stands while the camera is locked (client.cameraLocked).
    */
   static final void smoothCameraTowards(int targetX, int targetY, int targetZ, int guard) {
      // Example for one axis with move speed 2 and acceleration 500: from 0 toward 100 the step is
      // 2 + 500 * 100 / 1000 = 52, so the axis moves to 52. The next call steps 2 + 24 = 26, to
      // 78. Because of integer division, with speed 0 the axis stops once acceleration times
      // distance is under 1000.
      try {
         if(WriteBuffer.cameraX * -2050427863 < targetX) {
            if(guard == 262350647) {
               throw new IllegalStateException();
            }

            WriteBuffer.cameraX += -56367079 * (-1632213005 * GameMode.cameraMoveSpeed + OrderComparator.cameraMoveAcceleration * -943480781 * (targetX - WriteBuffer.cameraX * -2050427863) / 1000);
            if(WriteBuffer.cameraX * -2050427863 > targetX) {
               if(guard == 262350647) {
                  throw new IllegalStateException();
               }

               WriteBuffer.cameraX = -56367079 * targetX;
            }
         }

         // The decreasing test runs after the increasing one. An increase leaves the axis at or
         // below the target, so this test then fails, and each axis moves at most once per call.
         if(-2050427863 * WriteBuffer.cameraX > targetX) {
            if(guard == 262350647) {
               throw new IllegalStateException();
            }

            WriteBuffer.cameraX -= -56367079 * ((-943480781 * OrderComparator.cameraMoveAcceleration * (-2050427863 * WriteBuffer.cameraX - targetX) / 1000 + GameMode.cameraMoveSpeed * -1632213005));
            if(-2050427863 * WriteBuffer.cameraX < targetX) {
               if(guard == 262350647) {
                  return;
               }

               WriteBuffer.cameraX = -56367079 * targetX;
            }
         }

         if(2114297915 * LevelComparator.cameraY < targetY) {
            if(guard == 262350647) {
               return;
            }

            LevelComparator.cameraY += -753649421 * (GameMode.cameraMoveSpeed * -1632213005 + (targetY - LevelComparator.cameraY * 2114297915) * (OrderComparator.cameraMoveAcceleration * -943480781) / 1000);
            if(2114297915 * LevelComparator.cameraY > targetY) {
               if(guard == 262350647) {
                  throw new IllegalStateException();
               }

               LevelComparator.cameraY = -753649421 * targetY;
            }
         }

         if(LevelComparator.cameraY * 2114297915 > targetY) {
            if(guard == 262350647) {
               throw new IllegalStateException();
            }

            LevelComparator.cameraY -= -753649421 * ((-943480781 * OrderComparator.cameraMoveAcceleration * (LevelComparator.cameraY * 2114297915 - targetY) / 1000 + GameMode.cameraMoveSpeed * -1632213005));
            if(LevelComparator.cameraY * 2114297915 < targetY) {
               if(guard == 262350647) {
                  throw new IllegalStateException();
               }

               LevelComparator.cameraY = -753649421 * targetY;
            }
         }

         if(-689139107 * CameraVelocity.cameraZ < targetZ) {
            if(guard == 262350647) {
               throw new IllegalStateException();
            }

            CameraVelocity.cameraZ += (-1632213005 * GameMode.cameraMoveSpeed + (targetZ - -689139107 * CameraVelocity.cameraZ) * (-943480781 * OrderComparator.cameraMoveAcceleration) / 1000) * 1860358645;
            if(CameraVelocity.cameraZ * -689139107 > targetZ) {
               CameraVelocity.cameraZ = 1860358645 * targetZ;
            }
         }

         if(CameraVelocity.cameraZ * -689139107 > targetZ) {
            if(guard == 262350647) {
               return;
            }

            CameraVelocity.cameraZ -= 1860358645 * (GameMode.cameraMoveSpeed * -1632213005 + (-689139107 * CameraVelocity.cameraZ - targetZ) * (-943480781 * OrderComparator.cameraMoveAcceleration) / 1000);
            if(CameraVelocity.cameraZ * -689139107 < targetZ) {
               if(guard == 262350647) {
                  throw new IllegalStateException();
               }

               CameraVelocity.cameraZ = 1860358645 * targetZ;
            }
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "jo.gh(" + ')');
      }
   }

   /**
    * Queues a sound effect only while the effects volume and loops are both non-zero. The queue
    * holds 50 entries, and a request that arrives when it is full is dropped without notice.
    */
   static void enqueueSoundEffect(int soundId, int loops, int delay, byte guard) {
      try {
         if(ClientContext.preferences.getEffectsVolume(2001573158) != 0) {
            if(guard <= 107) {
               throw new IllegalStateException();
            }

            if(loops != 0) {
               if(guard <= 107) {
                  return;
               }

               if(client.queuedSoundCount * -309516689 < 50) {
                  client.queuedSoundIds[-309516689 * client.queuedSoundCount] = soundId;
                  client.queuedSoundLoops[-309516689 * client.queuedSoundCount] = loops;
                  client.queuedSoundDelays[client.queuedSoundCount * -309516689] = delay;
                  // Entries queued here carry no sound object and area 0.
                  client.queuedSounds[client.queuedSoundCount * -309516689] = null;
                  client.queuedSoundAreas[-309516689 * client.queuedSoundCount] = 0;
                  // The count is advanced only after all five parallel arrays are filled, and then
                  // queuedSoundEffectCountChanged is told of the change.
                  client.queuedSoundCount -= 1814759281;
                  client.queuedSoundEffectCountChanged(-1);
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "jo.gq(" + ')');
      }
   }

   /**
    * Throws at once, so the class is used only through its static members.
    */
   ClientViewport() throws Throwable {
      throw new Error();
   }
}
