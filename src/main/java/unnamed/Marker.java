/*
 * Declares an annotation whose empty @Target list makes it applicable to no declaration.
 */
package unnamed;

import java.lang.annotation.Target;

@Target({})
public @interface Marker {
}
