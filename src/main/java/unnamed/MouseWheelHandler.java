/*
 * Collects mouse wheel rotation from AWT and hands the total to readers on demand. Each event
 * first goes through the client callbacks, which may replace or consume it, and only unconsumed
 * events reach copy$mouseWheelMoved and add to wheelRotation. valueAt, capacity, count and
 * remaining each take the total and reset it to 0, so a rotation is reported once. Every method
 * that touches wheelRotation is synchronized, so the AWT event thread's additions cannot
 * interleave with a read-and-reset. The bind methods register this listener on a component and the
 * unbind methods remove it.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSMouseWheelHandler;

public final class MouseWheelHandler implements Countable, MouseWheelListener, RSMouseWheelHandler {

    MouseWheelHandler() {
    }

    /**
     * Held scaled by a constant; additions and reads go through separate multipliers.
     */
    int wheelRotation = 0;

    @Override
    public synchronized void mouseWheelMoved(MouseWheelEvent event) {
        // The event returned by the callback replaces the original, so the consumed check and the
        // addition both see whatever the callback hands back.
        event = ((RSClient) ClientHolder.client).getCallbacks().mouseWheelMoved(event);
        if(!event.isConsumed()) {
            this.copy$mouseWheelMoved(event);
        }

    }

    public synchronized void copy$mouseWheelMoved(MouseWheelEvent event) {
        try {
            this.wheelRotation += event.getWheelRotation() * -1344683711;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "q.mouseWheelMoved(" + ')');
        }
    }

    @Override
    public synchronized int valueAt(byte index) {
        try {
            int wheelRotation = this.wheelRotation * 2073284289;
            // Resetting right after the read drops rotation that has already been reported, so two
            // reads with no wheel movement between them give the total and then 0.
            this.wheelRotation = 0;
            return wheelRotation;
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "q.v(" + ')');
        }
    }

    @Override
    public synchronized int capacity() {
        int wheelRotation = this.wheelRotation * 2073284289;
        this.wheelRotation = 0;
        return wheelRotation;
    }

    @Override
    public synchronized int length() {
        int wheelRotation = this.wheelRotation * 417856124;
        this.wheelRotation = 0;
        return wheelRotation;
    }

    @Override
    public synchronized int count() {
        int wheelRotation = this.wheelRotation * 2073284289;
        this.wheelRotation = 0;
        return wheelRotation;
    }

    @Override
    public synchronized int remaining() {
        int wheelRotation = this.wheelRotation * 2073284289;
        this.wheelRotation = 0;
        return wheelRotation;
    }

    void unbind(Component component) {
        component.removeMouseWheelListener(this);
    }

    void bindTo(Component component, int dummy) {
        try {
            component.addMouseWheelListener(this);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "q.f(" + ')');
        }
    }

    void unbindTo(Component component, short dummy) {
        try {
            component.removeMouseWheelListener(this);
        } catch (RuntimeException e) {
            throw ErrorUtil.wrapException(e, "q.w(" + ')');
        }
    }

    void bind(Component component) {
        component.addMouseWheelListener(this);
    }

    void unbindAlt(Component component) {
        component.removeMouseWheelListener(this);
    }

    void attachSimple(Component component) {
        component.addMouseWheelListener(this);
    }

    void unbindSimple(Component component) {
        component.removeMouseWheelListener(this);
    }
}
