package unnamed;

import java.awt.GraphicsEnvironment;
import java.util.Locale;
import java.util.TimeZone;

import net.runelite.rs.api.RSPlatformInfoProvider;

/**
 * Exposes PlatformInfo through four getters for the RSPlatformInfoProvider API. LOCAL describes
 * the machine and JVM this client runs on (the record the login block carries).
 */
public interface PlatformInfoSource extends RSPlatformInfoProvider {
   PlatformInfoSource LOCAL = new Local();

   PlatformInfo getPrimary();

   PlatformInfo getSecondary();

   PlatformInfo getByIndex(byte guard);

   PlatformInfo getFallback();

   /**
    * The record of this machine, read from the system properties once. Numbers that the JVM
    * does not give (fileSize, tier, the flags, extra) are 0.
    */
   final class Local implements PlatformInfoSource {
      private PlatformInfo info;

      @Override
      public synchronized PlatformInfo getPrimary() {
         if (this.info == null) {
            this.info = describe();
         }
         return this.info;
      }

      @Override
      public PlatformInfo getSecondary() {
         return this.getPrimary();
      }

      @Override
      public PlatformInfo getByIndex(byte guard) {
         return this.getPrimary();
      }

      @Override
      public PlatformInfo getFallback() {
         return this.getPrimary();
      }

      /**
       * os: 1 Windows, 2 macOS, 3 Linux, 4 other; vendor: 1 Oracle or Sun, 2 OpenJDK builds, 3
       * other. The Java version is split from java.version ("1.8.0_392" or "17.0.9").
       */
      static PlatformInfo describe() {
         String osName = property("os.name");
         String lower = osName.toLowerCase(Locale.ROOT);
         int os = lower.startsWith("win") ? 1 : lower.startsWith("mac") ? 2 : lower.contains("linux") ? 3 : 4;
         boolean wide = property("os.arch").contains("64");
         int osVersion = firstNumber(property("os.version"));
         String vendorName = property("java.vendor").toLowerCase(Locale.ROOT);
         int vendor = vendorName.contains("oracle") || vendorName.contains("sun") ? 1 : vendorName.contains("openjdk") || vendorName.contains("adoptium") || vendorName.contains("eclipse") ? 2 : 3;
         int[] java = javaVersion(property("java.version"));
         boolean headless = GraphicsEnvironment.isHeadless();
         int maxMemory = (int) Math.min(65535L, Runtime.getRuntime().maxMemory() / 1048576L);
         int cores = Math.min(255, Runtime.getRuntime().availableProcessors());
         int depth = 0;
         if (!headless) {
            try {
               depth = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode().getBitDepth();
            } catch (RuntimeException e) {
               depth = 0;
            }
         }
         Locale locale = Locale.getDefault();
         return new PlatformInfo(os, wide, osVersion, vendor, java[0], java[1], java[2], headless, maxMemory, cores, Math.max(0, depth), 0,
               osName, property("os.version"), property("java.vendor"), property("java.version"), 0, 0, 0, 0, "",
               locale.toString(), new int[3], 0, locale.getCountry(), TimeZone.getDefault().getID());
      }

      static String property(String name) {
         try {
            String value = System.getProperty(name);
            return value == null ? "" : value;
         } catch (SecurityException e) {
            return "";
         }
      }

      static int firstNumber(String text) {
         int value = 0;
         for (int i = 0; i < text.length() && Character.isDigit(text.charAt(i)) && value < 6553; ++i) {
            value = value * 10 + (text.charAt(i) - '0');
         }
         return value;
      }

      /** Major, minor and patch, each at most 255: "1.8.0_92" gives 8, 0, 92 and "17.0.9" 17, 0, 9. */
      static int[] javaVersion(String version) {
         String[] parts = version.split("[._+-]");
         int[] numbers = new int[3];
         int first = parts.length > 0 && parts[0].equals("1") ? 1 : 0;
         for (int i = 0; i < 3 && first + i < parts.length; ++i) {
            numbers[i] = Math.min(255, firstNumber(parts[first + i]));
         }
         return numbers;
      }
   }
}
