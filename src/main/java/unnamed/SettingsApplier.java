/*
 * Copies one call's arguments into static fields of other classes, most of them multiplied by
 * fixed constants, and sets ClientController.pendingState to a fixed value. The private
 * constructor always throws Error, so the class is used only through its static members.
 */
package unnamed;

public class SettingsApplier {

   static final int MAX_SIZE = 25;
   public static final int STATUS_OK = 1;
   public static final String DOB_ERROR_MESSAGE = "There was a problem updating your DOB.";
   public static int status;

   public static void applySettings(int mode, Archive archive, int valueA, int valueB, int valueC, boolean enabled, int extra) {
      try {
         ClientController.pendingState = -1090744175;
         IntPair.sink = archive;
         ClientSettings.setting = -1542294293 * valueA;
         AppState.setting = 462210285 * valueB;
         ClientController.sceneFlag = 128066483 * valueC;
         EmptyCacheNode.enabled = enabled;
         KeyInputHandler.sharedLevel = mode * -1864581855;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "jx.z(" + ')');
      }
   }

   SettingsApplier() throws Throwable {
      throw new Error();
   }
}
