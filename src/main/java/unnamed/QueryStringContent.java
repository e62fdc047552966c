/*
 * Turns a map of string keys and values into a URL query string and exposes it as UTF-8 bytes
 * through the Content methods. Pairs appear in the map's iteration order, and the content type
 * getters return null.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class QueryStringContent implements Content {
   /**
    * Keys and values are cast to String while the query is built, so entries of other types fail
    * with ClassCastException.
    */
   final Map map;
   static final int MAX_DAY_OF_MONTH = 31;
   public static final String DATE_FORMAT_HINT = "DD/MM/YYYY and is after 01/01/1900";

   @Override
   public ContentType getContentType() {
      return null;
   }

   @Override
   public ContentType getType(byte flag) {
      try {
         return null;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "pt.f(" + ')');
      }
   }

   public QueryStringContent(Map map) {
      this.map = map;
   }

   /**
    * Encodes each key and value with URLEncoder and joins the pairs with '&'. For example, {a=1,
    * b=x y} gives "a=1&b=x+y&" and then "?a=1&b=x+y". An empty map returns "" when flag is 1 and
    * throws IllegalStateException otherwise.
    */
   public String buildQueryString(byte flag) throws UnsupportedEncodingException {
      try {
         StringBuilder builder = new StringBuilder();
         Iterator iterator = this.map.entrySet().iterator();

         while (iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            String key = URLEncoder.encode((String)entry.getKey(), "UTF-8");
            String value = URLEncoder.encode((String)entry.getValue(), "UTF-8");
            builder.append(key).append("=").append(value).append("&");
         }

         if (builder.length() == 0) {
            if (flag != 1) {
               throw new IllegalStateException();
            }

            return "";
         } else {
            // drop the trailing '&' and prefix with '?'
            builder.deleteCharAt(builder.length() - 1);
            builder.insert(0, "?");
            return builder.toString();
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "pt.i(" + ')');
      }
   }

   @Override
   public byte[] getBytes(byte flag) throws UnsupportedEncodingException {
      try {
         // Passes flag 1, so an empty map yields zero bytes rather than an exception; getRawBytes
         // and getEncodedBytes do the same.
         return this.buildQueryString((byte)1).getBytes("UTF-8");
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "pt.w(" + ')');
      }
   }

   @Override
   public ContentType getDefaultType() {
      return null;
   }

   @Override
   public byte[] getRawBytes() throws UnsupportedEncodingException {
      return this.buildQueryString((byte)1).getBytes("UTF-8");
   }

   @Override
   public byte[] getEncodedBytes() throws UnsupportedEncodingException {
      return this.buildQueryString((byte)1).getBytes("UTF-8");
   }
}
