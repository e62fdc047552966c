/*
 * Holds a label, width, height and flags values and a four-float bounds array tied to a parent
 * layout. It also provides a static lookup that gets a widget's click mask from the client's
 * per-widget override map, falls back to the widget's own mask, and then adds one bit when the
 * client allows it.
 */
package unnamed;

import net.runelite.api.IntegerNode;
import net.runelite.api.widgets.Widget;
import net.runelite.rs.api.RSClient;

public class WidgetState {
    final WidgetLayout parent;
    static final int MODE_FIXED = 1;
    static final int MODE_RELATIVE = 2;
    public String label;
    public int widthValue;
    static final int MODE_NONE = 0;
    public int heightValue;
    public int flagsValue;
    public float[] bounds;

    WidgetState(WidgetLayout parent) {
        this.parent = parent;
        this.bounds = new float[4];
        this.widthValue = -266070807;
        this.heightValue = 465993313;
        this.flagsValue = 0;
    }


    static int getWidgetClickMask(Widget2 widget, int guard) {
        // per-widget flag override, keyed by (id << 32) + child index
        IntegerNode node = (IntegerNode) ((RSClient) ClientHolder.client).getWidgetFlags().get
                (((long) ((Widget) widget).getId() << 32) + ((Widget) widget).getIndex());
        int clickMask;
        if (node == null) {
            clickMask = ((Widget) widget).getClickMask();
        } else {
            clickMask = node.getValue();
        }
        // When that client setting is on, bit 21 (2097152) is ORed in, whether the mask came from
        // an override or from the widget.
        if (client.allWidgetsAreOpTargetable) {
            clickMask |= 2097152;
        }
        return clickMask;
    }
}
