/*
 * A single static flag, false until something sets it.
 */
package unnamed;

/**
 * Whether the group being stored by the update-server pump is a primary (urgent) request.
 */
public class LookupState {

	static boolean primary;
}
