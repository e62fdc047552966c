package unnamed;

import java.lang.annotation.Target;

/**
 * Its empty target list allows this annotation on no declaration or type.
 */
@Target({})
public @interface NoTarget {
}
