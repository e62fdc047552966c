/*
 * Collects HTTP request headers in a map and copies them onto an HttpsURLConnection through
 * applyHeaders. Content-Type and Authorization are plain entries in that map, the latter built as
 * the scheme's string, a space and the token. Accept is derived: each content type added gets a
 * weight clamped to 0..1 in a second map, and every such change removes Accept and rebuilds it
 * from the sorted types, with ";q=" only for weights under 1. Several members that take an int
 * flag compare it with fixed values and throw IllegalStateException or return early when it does
 * not match.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class RequestHeaders {
   /**
    * Holds the Content-Type header name; the methods below write that name as a literal instead.
    */
   public static final String acceptHeaderName = "Content-Type";
   static final String acceptHeader = "Accept";
   static final String authorizationHeader = "Authorization";
   /**
    * Header name to value, the one map applyHeaders copies from; the getters hand out this live
    * map, so edits made through them change what is sent.
    */
   final Map headers = new HashMap<>();
   static final int defaultWeight = 3;
   /**
    * ContentType to weight in 0..1, kept only to derive the Accept header; each shown writer
    * clamps the weight and then rebuilds Accept.
    */
   final Map weightedTypes = new HashMap<>();
   static Player localPlayer;
   /**
    * Formats q values; the constructor fixes its symbols and precision.
    */
   final DecimalFormat qualityFormat = new DecimalFormat();

   public Map getHeaders() {
      return this.headers;
   }

   /**
    * Sets each entry as a request property on target, so it has to run before the connection is
    * opened. Any flag other than -1049286397 throws IllegalStateException at the first entry; with
    * an empty map nothing is checked or set.
    */
   public void applyHeaders(HttpsURLConnection target, int flag) {
      try {
         Iterator iterator = this.headers.entrySet().iterator();

         while(iterator.hasNext()) {
            if (flag != -1049286397) {
               throw new IllegalStateException();
            }

            Map.Entry entry = (Map.Entry)iterator.next();
            target.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "nx.f(" + ')');
      }
   }

   /**
    * Returns the live map, not a copy; flag is not read.
    */
   public Map getHeaderCopy(byte flag) {
      try {
         return this.headers;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "nx.w(" + ')');
      }
   }

   public void setBearerToken(String token) {
      this.setAuthorization(AuthScheme.BEARER, token, 1647448865);
   }

   /**
    * Null or empty keys are ignored; otherwise the key is removed only when flag exceeds
    * 1615110047, and any smaller flag throws IllegalStateException.
    */
   public void removeHeaderChecked(String key, int flag) {
      try {
         if (null != key && !key.isEmpty()) {
            if (flag > 1615110047) {
               this.headers.remove(key);
            } else {
               throw new IllegalStateException();
            }
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "nx.s(" + ')');
      }
   }

   // Joins the weighted types into an Accept header value, adding ";q=" for weights below 1.
   String buildAcceptValue() {
      // Entries are copied to a list because the HashMap has no order; sorting them with
      // FloatValueComparator fixes the order in which types appear.
      List entries = new ArrayList<>(this.weightedTypes.entrySet());
      Collections.sort(entries, new FloatValueComparator(this));
      StringBuilder sb = new StringBuilder();
      Iterator iterator = entries.iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         if (sb.length() > 0) {
            sb.append(",");
         }

         sb.append(((ContentType)entry.getKey()).getMimeType((byte)55));
         float weight = (Float)entry.getValue();
         // Weight 1 adds only the MIME type; weight 0.125 adds ";q=0.12", since two fraction
         // digits with DecimalFormat's default half-even rounding drop the last digit.
         if (weight < 1.0F) {
            String wstr = this.qualityFormat.format((double)weight);
            sb.append(";q=").append(wstr);
         }
      }

      return sb.toString();
   }

   public void clearContentType() {
      this.headers.remove("Content-Type");
   }

   /**
    * Replaces any earlier Content-Type, as the map keeps one value per name.
    */
   public void setContentType(ContentType contentType) {
      this.headers.put("Content-Type", contentType.getMimeType((byte)75));
   }

   public void setContentTypeChecked(ContentType contentType, int flag) {
      try {
         this.headers.put("Content-Type", contentType.getMimeType((byte)83));
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "nx.n(" + ')');
      }
   }

   public void clearContentTypeChecked(short flag) {
      try {
         this.headers.remove("Content-Type");
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "nx.l(" + ')');
      }
   }

   public void addTypeChecked(ContentType type, int flag) {
      try {
         this.putWeightedType(type, 1.0F, 238428991);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "nx.k(" + ')');
      }
   }

   /**
    * Clamps before storing, so 1.5 becomes 1 and -0.2 becomes 0; a NaN passes both bounds
    * unchanged and later gets no q suffix, because NaN < 1 is false. Adding a type again
    * overwrites its weight, and the fixed flag passed on makes refreshAcceptChecked rebuild
    * Accept.
    */
   void putWeightedType(ContentType type, float weight, int flag) {
      try {
         this.weightedTypes.put(type, Math.max(0.0F, Math.min(1.0F, weight)));
         this.refreshAcceptChecked(-1684584540);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "nx.c(" + ')');
      }
   }

   /**
    * Weight 1 lists the type in Accept without a q parameter.
    */
   public void addType(ContentType type) {
      this.putWeightedType(type, 1.0F, 238428991);
   }

   /**
    * Gives the same output as buildAcceptValue, an empty string when no types are set, but a flag
    * of 1294434967 or more throws IllegalStateException as soon as there is an entry; each shown
    * caller passes a smaller value.
    */
   String buildAcceptString(int flag) {
      try {
         List entries = new ArrayList<>(this.weightedTypes.entrySet());
         Collections.sort(entries, new FloatValueComparator(this));
         StringBuilder sb = new StringBuilder();
         Iterator iterator = entries.iterator();

         while(iterator.hasNext()) {
            if (flag >= 1294434967) {
               throw new IllegalStateException();
            }

            Map.Entry entry = (Map.Entry)iterator.next();
            if (sb.length() > 0) {
               if (flag >= 1294434967) {
                  throw new IllegalStateException();
               }

               sb.append(",");
            }

            sb.append(((ContentType)entry.getKey()).getMimeType((byte)45));
            float weight = (Float)entry.getValue();
            if (weight < 1.0F) {
               if (flag >= 1294434967) {
                  throw new IllegalStateException();
               }

               String wstr = this.qualityFormat.format((double)weight);
               sb.append(";q=").append(wstr);
            }
         }

         return sb.toString();
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "nx.b(" + ')');
      }
   }

   public Map getHeaderMap() {
      return this.headers;
   }

   public void setContentTypeFrom(ContentType contentType) {
      this.headers.put("Content-Type", contentType.getMimeType((byte)34));
   }

   public Map getHeaderEntries() {
      return this.headers;
   }

   /**
    * Null or empty keys are silently ignored and a null value is stored as an empty string.
    */
   public void putHeader(String key, String value) {
      if (null != key && !key.isEmpty()) {
         String val = null != value ? value : "";
         this.headers.put(key, val);
      }
   }

   public void putHeaderValue(String key, String value) {
      if (null != key && !key.isEmpty()) {
         String effectiveValue = null != value ? value : "";
         this.headers.put(key, effectiveValue);
      }
   }

   public void removeHeader(String key) {
      if (null != key && !key.isEmpty()) {
         this.headers.remove(key);
      }

   }

   /**
    * Removing Accept first means that once the weighted types are empty the header disappears
    * instead of keeping a stale list.
    */
   void refreshAcceptHeader() {
      this.headers.remove("Accept");
      if (!this.weightedTypes.isEmpty()) {
         String value = this.buildAcceptString(-897742934);
         this.headers.put("Accept", value);
      }
   }

   public void removeHeaderName(String key) {
      if (null != key && !key.isEmpty()) {
         this.headers.remove(key);
      }

   }

   /**
    * String.format renders a null token as "null", so the header becomes the scheme string
    * followed by " null".
    */
   void setTokenAuthorization(AuthScheme scheme, String token) {
      String val = String.format("%s %s", scheme.getValueSafely(461771248), token);
      this.putHeaderChecked("Authorization", val, 2077771832);
   }

   /**
    * Locale.ROOT symbols give "." as the decimal separator whatever the default locale, and two
    * fraction digits cap a value such as 0.333 at 0.33.
    */
   public RequestHeaders() {
      this.qualityFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ROOT));
      this.qualityFormat.setMaximumFractionDigits(2);
   }

   void setDigestAuthorization(AuthScheme scheme, String token) {
      String val = String.format("%s %s", scheme.getValueSafely(82496267), token);
      this.putHeaderChecked("Authorization", val, 2129971655);
   }

   void setOAuthAuthorization(AuthScheme scheme, String token) {
      String val = String.format("%s %s", scheme.getValueSafely(530839970), token);
      this.putHeaderChecked("Authorization", val, 2124746527);
   }

   void setApiKeyAuthorization(AuthScheme scheme, String token) {
      String val = String.format("%s %s", scheme.getValueSafely(156544078), token);
      this.putHeaderChecked("Authorization", val, 2077992951);
   }

   public void setBearerTokenAlt(String token) {
      this.setAuthorization(AuthScheme.BEARER, token, 1151351668);
   }

   /**
    * With types present but a flag other than -1684584540 this returns right after the removal,
    * leaving no Accept header at all; the shown callers all pass that value.
    */
   void refreshAcceptChecked(int flag) {
      try {
         this.headers.remove("Accept");
         if (!this.weightedTypes.isEmpty()) {
            if (flag != -1684584540) {
               return;
            }

            String value = this.buildAcceptString(588749880);
            this.headers.put("Accept", value);
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "nx.r(" + ')');
      }
   }

   public void setBearerTokenChecked(String token, int flag) {
      try {
         this.setAuthorization(AuthScheme.BEARER, token, 2014207131);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "nx.j(" + ')');
      }
   }

   public void removeHeaderKey(String key) {
      if (null != key && !key.isEmpty()) {
         this.headers.remove(key);
      }

   }

   public void clearContentTypeAlt() {
      this.headers.remove("Content-Type");
   }

   /**
    * Uses the BASIC scheme, unlike the bearer setters.
    */
   public void setOtherToken(String token, int flag) {
      try {
         this.setAuthorization(AuthScheme.BASIC, token, 1297705303);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "nx.i(" + ')');
      }
   }

   public void addTypeAlt(ContentType type) {
      this.putWeightedType(type, 1.0F, 238428991);
   }

   /**
    * Builds "scheme token" and stores it through putHeaderChecked with a flag above its 2038548197
    * threshold, so the put goes ahead; a null scheme fails here and lands in the catch.
    */
   void setAuthorization(AuthScheme scheme, String token, int flag) {
      try {
         String val = String.format("%s %s", scheme.getValueSafely(-1783609031), token);
         this.putHeaderChecked("Authorization", val, 2141312496);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "nx.z(" + ')');
      }
   }

   public void addTypeAlt2(ContentType type) {
      this.putWeightedType(type, 1.0F, 238428991);
   }

   public void addTypeAlt3(ContentType type) {
      this.putWeightedType(type, 1.0F, 238428991);
   }

   /**
    * Same clamp-and-rebuild as putWeightedType, without the exception wrapping.
    */
   void setWeightedType(ContentType contentType, float weight) {
      this.weightedTypes.put(contentType, Math.max(0.0F, Math.min(1.0F, weight)));
      this.refreshAcceptChecked(-1684584540);
   }

   void setWeightedTypeAlt(ContentType contentType, float weight) {
      this.weightedTypes.put(contentType, Math.max(0.0F, Math.min(1.0F, weight)));
      this.refreshAcceptChecked(-1684584540);
   }

   void setWeightedTypeAlt2(ContentType contentType, float weight) {
      this.weightedTypes.put(contentType, Math.max(0.0F, Math.min(1.0F, weight)));
      this.refreshAcceptChecked(-1684584540);
   }

   /**
    * Null key: nothing happens. Non-null key with flag at or below 2038548197:
    * IllegalStateException, even before the empty-key check. Empty key: ignored. Null value:
    * stored as an empty string.
    */
   public void putHeaderChecked(String key, String value, int flag) {
      try {
         if (null != key) {
            if (flag <= 2038548197) {
               throw new IllegalStateException();
            }

            if (!key.isEmpty()) {
               String val;
               if (null != value) {
                  if (flag <= 2038548197) {
                     throw new IllegalStateException();
                  }

                  val = value;
               } else {
                  val = "";
               }

               this.headers.put(key, val);
            }
         }
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "nx.v(" + ')');
      }
   }

   void setCustomAuthorization(AuthScheme scheme, String token) {
      String val = String.format("%s %s", scheme.getValueSafely(-954685972), token);
      this.putHeaderChecked("Authorization", val, 2146403062);
   }

   /**
    * Rebuilds Accept like refreshAcceptHeader; the flag passed is below buildAcceptString's
    * threshold.
    */
   void refreshAcceptAlt() {
      this.headers.remove("Accept");
      if (!this.weightedTypes.isEmpty()) {
         String value = this.buildAcceptString(-2027033418);
         this.headers.put("Accept", value);
      }
   }

   void refreshAcceptAlt2() {
      this.headers.remove("Accept");
      if (!this.weightedTypes.isEmpty()) {
         String value = this.buildAcceptString(-962900831);
         this.headers.put("Accept", value);
      }
   }

   /**
    * Matches buildAcceptValue; only the byte passed to getMimeType differs.
    */
   String buildAcceptValueCopy() {
      List entries = new ArrayList<>(this.weightedTypes.entrySet());
      Collections.sort(entries, new FloatValueComparator(this));
      StringBuilder sb = new StringBuilder();
      Iterator iterator = entries.iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         if (sb.length() > 0) {
            sb.append(",");
         }

         sb.append(((ContentType)entry.getKey()).getMimeType((byte)20));
         float weight = (Float)entry.getValue();
         if (weight < 1.0F) {
            String wstr = this.qualityFormat.format((double)weight);
            sb.append(";q=").append(wstr);
         }
      }

      return sb.toString();
   }
}
