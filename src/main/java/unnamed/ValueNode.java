/*
 * A LinkedNode carrying one final object reference, set at construction and handed back unchanged
 * by getValue.
 */
package unnamed;

import net.runelite.rs.api.RSObjectNode;

public class ValueNode extends LinkedNode implements RSObjectNode {

    public final Object value;

    public ValueNode(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }
}
