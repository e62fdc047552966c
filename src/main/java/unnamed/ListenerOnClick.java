/*
 * Implements PlaybackControl for a single widget. Each of onChange, begin and end checks that the
 * widget exists and has a click listener, then builds an OutgoingPacket from that widget and the
 * listener and queues it on the shared HostConnection instance. The class also holds static
 * sprites and buffers, and reset clears several classes' static buffers.
 */
package unnamed;

final class ListenerOnClick implements PlaybackControl {

    /**
     * May be null, in which case onChange, begin and end all do nothing.
     */
    final Widget2 widget;
    static final int stepSize = 2;
    static final int minSize = 1;
    public static final int maxSize = 4;
    static int[] tables;
    static final int limit = 90;
    public static int[] palette;
    static IndexedSprite handler;
    /**
     * Per-column hue sums of the scene loader's underlay blend (104 columns).
     */
    static int[] hueAccumulator;
    static IndexedSprite checkedHoverSprite;
    static IndexedSprite radioButtonsSix;
    static final int sizeLimit = 40;

    /**
     * Drops static buffers held by several classes, palette included, so any later reader must
     * rebuild them before use or it will read null. The guard argument is never read.
     */
    public static void reset(byte guard) {
        try {
            SpriteLoader.offsets = null;
            OffsetTable.yOffsets = null;
            FriendsListManager.widths = null;
            BufferCounts.heights = null;
            palette = null;
            IntBoolField.pixels = (byte[][]) null;
        } catch (RuntimeException runtimeException) {
            throw ErrorUtil.wrapException(runtimeException, "cj.k(" + ')');
        }
    }

    @Override
    public void onChange(int guard) {
        try {
            if (null != widget) {
                // A guard of -628533874 makes the method return before the listener check, so
                // nothing is queued for that value.
                if (guard == -628533874) {
                    return;
                }
                // Widgets without a click listener send nothing.
                if (widget.getListeners(1627184366).onClick != null) {
                    if (guard == -628533874) {
                        throw new IllegalStateException();
                    }
                    OutgoingPacket outgoingPacket = new OutgoingPacket();
                    outgoingPacket.setWidget(widget, 1764779551);
                    // The listener is fetched again here rather than reused from the check above.
                    outgoingPacket.setArguments(widget.getListeners(-201132267).onClick, 710868309);
                    HostConnection.getInstance(1424162422).queue(outgoingPacket);
                }
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorUtil.wrapException(runtimeException, "cj.f(" + ')');
        }
    }

    @Override
    public void begin() {
        // Same condition and send as onChange, without any guard check.
        if (null != widget && widget.getListeners(-573162739).onClick != null) {
            OutgoingPacket outgoingPacket = new OutgoingPacket();
            outgoingPacket.setWidget(widget, 109000110);
            outgoingPacket.setArguments(widget.getListeners(1065328336).onClick, 710868309);
            HostConnection.getInstance(2005147489).queue(outgoingPacket);
        }
    }

    @Override
    public void end() {
        if (null != widget && widget.getListeners(503999003).onClick != null) {
            OutgoingPacket outgoingPacket = new OutgoingPacket();
            outgoingPacket.setWidget(widget, 549684934);
            outgoingPacket.setArguments(widget.getListeners(893726241).onClick, 710868309);
            HostConnection.getInstance(1611117636).queue(outgoingPacket);
        }
    }

    /**
     * The widget is stored as given, with no null check, since each callback tests it before use.
     */
    ListenerOnClick(Widget2 widget) {
        this.widget = widget;
    }

}
