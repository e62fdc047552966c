/*
 * Declares callbacks for key codes, typed characters, and focus, visibility, activation and window
 * changes, each returning a boolean whose meaning is left to implementations.
 */
package unnamed;

public interface Condition {
   boolean onVisibilityChanged(boolean var1);

   boolean dispatchKeyEvent(int var1, byte var2);

   boolean releaseKeyFlag(int var1, byte var2);

   boolean ignoreFocusChange(boolean var1, int var2);

   boolean dispatchKeyHold(int var1);

   boolean dispatchKeyPress(int var1);

   boolean dispatchKeyDownAlt(int var1);

   boolean onActivateChanged(boolean var1);

   boolean dispatchKeyCode(int var1);

   boolean typeCharWithCode(char var1, int var2);

   boolean dispatchKeyRepeat(int var1);

   boolean releaseKeyCode(int var1);

   boolean typeCharPrimary(char var1);

   boolean typeCharAlt(char var1);

   boolean typeCharSecondary(char var1);

   boolean resetKeyFlag(int var1);

   boolean onWindowToggle(boolean var1);

   boolean releaseKeyFlagAlt(int var1);

   boolean onFocusChanged(boolean var1);
}
