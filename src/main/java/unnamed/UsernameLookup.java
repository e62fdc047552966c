/*
 * Accessors for the DisplayName values tied to a user, plus one picked by index.
 */
package unnamed;

import net.runelite.rs.api.RSUsernamed;

public interface UsernameLookup extends RSUsernamed {

	DisplayName getDisplayName();

	DisplayName getLoginName();

	DisplayName getPrevName();

	DisplayName getNextName();

	DisplayName nameAt(int index);
}
