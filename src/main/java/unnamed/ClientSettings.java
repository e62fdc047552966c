/*
 * Holds the result of an HTTP request: status code, header map and body text, either read from an
 * open HttpURLConnection or set to fixed values by the String constructor. Only the connection
 * constructor does network work. Every getter just returns a stored field, and the status code is
 * decoded from its stored form by multiplying by -1330057679.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Map;

public class ClientSettings {
   static int sequence;
   // Stored multiplied by -1542294293 (written by SettingsApplier.applySettings).
   static int setting;
   public static int instanceCount;
   final String body;
   public static final int CONST_112 = 112;
   static int tickCount;
   static final int CONST_45 = 45;
   static MapEvent fileStore;
   public static final int CONST_50 = 50;
   static final int CONST_58 = 58;
   static final int CONST_11 = 11;
   // Stored multiplied by an encoding constant; multiply by -1330057679 to read it.
   final int statusCode;
   static final int CONST_3 = 3;
   final Map headers;

   public Map getHeaders() {
      return this.headers;
   }
   public Map getHeadersAlt() { return this.headers; }
   public Map getHeadersSnapshot() { return headers; }
   public Map getHeadersChecked(byte var1) {
      try {
         return this.headers;
      } catch (RuntimeException var3) {
         throw ErrorUtil.wrapException(var3, "a.w(" + ')');
      }
   }

   public String getBodyChecked(byte var1) {
      try {
         return this.body;
      } catch (RuntimeException var3) {
         throw ErrorUtil.wrapException(var3, "a.v(" + ')');
      }
   }

   public int getStatusCodeValue() {
      return -1330057679 * this.statusCode;
   }

   public int getStatusCodeChecked(byte var1) {
      try {
         return -1330057679 * this.statusCode;
      } catch (RuntimeException var3) {
         throw ErrorUtil.wrapException(var3, "a.f(" + ')');
      }
   }
   public Map getHeadersRaw() { return headers; }
   public int getStatusCodeRaw() { return -1330057679 * statusCode; }
   /**
    * Builds a response without contacting a server: a fixed stored status code, null headers and
    * an empty body, so the header getters return null for responses made this way.
    */
   ClientSettings(String var1) {
      this.statusCode = 286975632;
      this.headers = null;
      this.body = "";
   }

   /**
    * getResponseCode sends the request if it has not been sent yet; an IOException from it or from
    * reading the stream propagates to the caller.
    */
   ClientSettings(HttpURLConnection var1) throws IOException {
      this.statusCode = var1.getResponseCode() * -718689583;
      var1.getResponseMessage();
      this.headers = var1.getHeaderFields();
      StringBuilder var2 = new StringBuilder();
      // Error responses (status 300 and above) are read from the error stream.
      InputStream var3 = -1330057679 * this.statusCode >= 300 ? var1.getErrorStream() : var1.getInputStream();
      // getErrorStream may return null when the server sent no error body, and then the body stays
      // empty.
      if(var3 != null) {
         InputStreamReader var4 = new InputStreamReader(var3);
         BufferedReader var5 = new BufferedReader(var4);

         String var6;
         // readLine strips line terminators, so the lines are joined without separators; a body of
         // "a\nb" becomes "ab".
         while((var6 = var5.readLine()) != null) {
            var2.append(var6);
         }

         var3.close();
      }

      this.body = var2.toString();
   }

   public String getBody() {
      return this.body;
   }
   public String getBodyCopy() { return body; }
   public String getBodyRaw()  { return body; }
}
