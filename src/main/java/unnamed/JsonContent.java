/*
 * Wraps a JSONObject as content. Text or UTF-8 bytes go through parseJson: input starting with '{'
 * becomes the object itself, and input starting with '[' is nested under the "arrayValues" key.
 * The object is turned back into UTF-8 bytes on demand. All three type getters return
 * ContentType.JSON, and parse failures surface as UnsupportedEncodingException.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonContent implements Content {
   JSONObject json;
   /**
    * Key under which a top-level JSON array is stored; it matches the literal used by the parsers.
    */
   static final String ARRAY_VALUES_KEY = "arrayValues";

   /**
    * The bytes are decoded as UTF-8 and then handed to parseJson with a negative flag, which keeps
    * parseJson's guard from firing.
    */
   void setJsonFromBytes(byte[] bytes) throws UnsupportedEncodingException {
      this.parseJson(new String(bytes, "UTF-8"), -434122916);
   }

   public JsonContent(String text) throws UnsupportedEncodingException {
      this.parseJson(text, -893487137);
   }

   public JsonContent(byte[] bytes) throws UnsupportedEncodingException {
      this.setJsonFromBytesChecked(bytes, (byte)-106);
   }

   void setJsonFromString(String text) throws UnsupportedEncodingException {
      try {
         if (text.charAt(0) == '{') {
            this.json = new JSONObject(text);
         } else {
            if (text.charAt(0) != 927318338) {
               throw new UnsupportedEncodingException("Invalid JSON passed to the JSON content builder.");
            }

            JSONArray array = new JSONArray(text);
            this.json = new JSONObject();
            this.json.put("arrayValues", array);
         }
      } catch (JSONException e) {
         throw new UnsupportedEncodingException(e.getMessage());
      }
   }

   public JSONObject getJson() {
      return this.json;
   }

   /**
    * Chooses the parser from the first character alone, so input with leading whitespace such as "
    * {}" is rejected with UnsupportedEncodingException. An empty string makes charAt throw
    * StringIndexOutOfBoundsException, which the outer catch wraps through ErrorUtil.wrapException.
    * A JSONException from either parser becomes UnsupportedEncodingException carrying its message.
    */
   void parseJson(String text, int flag) throws UnsupportedEncodingException {
      try {
         try {
            if (text.charAt(0) == '{') {
               // A flag at or above this value throws IllegalStateException; every caller in this
               // class passes a negative flag.
               if (flag >= 705949117) {
                  throw new IllegalStateException();
               }

               this.json = new JSONObject(text);
            } else {
               if (text.charAt(0) != '[') {
                  throw new UnsupportedEncodingException("Invalid JSON passed to the JSON content builder.");
               }

               if (flag >= 705949117) {
                  throw new IllegalStateException();
               }

               // a top-level array is wrapped in an object under "arrayValues"
               JSONArray array = new JSONArray(text);
               this.json = new JSONObject();
               // For the input "[1,2]" the stored object is {"arrayValues":[1,2]}, and the byte
               // getters later return that object's text, not the original array.
               this.json.put("arrayValues", array);
            }
         } catch (JSONException e) {
            throw new UnsupportedEncodingException(e.getMessage());
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ps.n(" + ')');
      }
   }

   public JSONObject getJsonDirect(byte flag) {
      try {
         return this.json;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ps.l(" + ')');
      }
   }

   @Override
   public byte[] getBytes(byte flag) throws UnsupportedEncodingException {
      try {
         if (this.json == null) {
            if (flag != 1) {
               throw new IllegalStateException();
            } else {
               return new byte[0];
            }
         } else {
            return this.json.toString().getBytes("UTF-8");
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ps.w(" + ')');
      }
   }

   @Override
   public ContentType getType(byte flag) {
      try {
         return ContentType.JSON;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ps.f(" + ')');
      }
   }

   @Override
   public ContentType getContentType() {
      return ContentType.JSON;
   }

   @Override
   public byte[] getRawBytes() throws UnsupportedEncodingException {
      // A null object maps to zero bytes instead of failing; getEncodedBytes behaves the same way.
      return this.json == null ? new byte[0] : this.json.toString().getBytes("UTF-8");
   }

   @Override
   public ContentType getDefaultType() {
      return ContentType.JSON;
   }

   @Override
   public byte[] getEncodedBytes() throws UnsupportedEncodingException {
      return this.json == null ? new byte[0] : this.json.toString().getBytes("UTF-8");
   }

   /**
    * Keeps the given object by reference, so later changes to it appear in the byte output. A null
    * argument leaves the null-checking byte getters returning an empty array.
    */
   public JsonContent(JSONObject json) {
      this.json = json;
   }

   void setJsonFromBytesAlt(byte[] bytes) throws UnsupportedEncodingException {
      this.parseJson(new String(bytes, "UTF-8"), -1848685279);
   }

   void setJsonFromBytesAlt2(byte[] bytes) throws UnsupportedEncodingException {
      this.parseJson(new String(bytes, "UTF-8"), -29914744);
   }

   void setJsonFromStringAlt(String text) throws UnsupportedEncodingException {
      try {
         if (text.charAt(0) == 922713278) {
            this.json = new JSONObject(text);
         } else {
            if (text.charAt(0) != -1578322797) {
               throw new UnsupportedEncodingException("Invalid JSON passed to the JSON content builder.");
            }

            JSONArray array = new JSONArray(text);
            this.json = new JSONObject();
            this.json.put("arrayValues", array);
         }
      } catch (JSONException e) {
         throw new UnsupportedEncodingException(e.getMessage());
      }
   }

   public JSONObject getJsonObject() {
      return this.json;
   }

   void setJsonFromBytesChecked(byte[] bytes, byte flag) throws UnsupportedEncodingException {
      try {
         this.parseJson(new String(bytes, "UTF-8"), -1369163250);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "ps.i(" + ')');
      }
   }

   public JSONObject getJsonValue() {
      return this.json;
   }
}
