/*
 * Runs a JavaScript string in the browser window that hosts an applet, through JSObject.getWindow
 * and eval; the static methods differ only in how a failure is reported.
 */
package unnamed;

import java.applet.Applet;

import netscape.javascript.JSObject;

public class JavaScriptBridge {
   /**
    * Always throws, so the class is used only through its static methods.
    */
   JavaScriptBridge() throws Throwable {
      throw new Error();
   }

   public static void evaluateWithWrap(Applet var0, String var1, byte var2) throws Throwable {
      try {
         JSObject.getWindow(var0).eval(var1);
      } catch (RuntimeException var4) {
         throw ErrorUtil.wrapException(var4, "af.f(" + ')');
      }
   }

   public static void evaluate(Applet var0, String var1) throws Throwable {
      JSObject.getWindow(var0).eval(var1);
   }

   public static void evaluateCopy(Applet var0, String var1) throws Throwable {
      JSObject.getWindow(var0).eval(var1);
   }

   public static void evaluateAlt(Applet var0, String var1) throws Throwable {
      JSObject.getWindow(var0).eval(var1);
   }
}
