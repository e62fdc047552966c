package unnamed;

import net.runelite.rs.api.RSPlatformInfoProvider;

/**
 * Exposes PlatformInfo through four getters for the RSPlatformInfoProvider API.
 */
public interface PlatformInfoSource extends RSPlatformInfoProvider {
   PlatformInfo getPrimary();

   PlatformInfo getSecondary();

   PlatformInfo getByIndex(byte guard);

   PlatformInfo getFallback();
}
