/*
 * One shared ArrayList created when the class loads. The reference is final, but the list's
 * contents change.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners (ClientClock) that FriendSystem tells about changes to the friend and ignore
 * lists.
 */
public class ListenerList {

	static final List items = new ArrayList();
}
