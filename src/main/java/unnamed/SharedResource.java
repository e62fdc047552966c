/*
 * A plain type with no fields or behaviour; only a package-private constructor exists.
 */
package unnamed;

/**
 * Type of two static slots (ObjectCache.sharedResources, WorldMapRegion2.sharedResource) that
 * the files declare but never fill or read.
 */
public class SharedResource {
	SharedResource() {
	}
}
