package unnamed;

public class InterpolationType implements IndexedType {

  final int index;
  static final InterpolationType NONE;

  static final InterpolationType LINEAR;

  static final InterpolationType SMOOTH;
  static final InterpolationType STEP;
  static final InterpolationType CUBIC;

  public static final void resetState(int x, int y, int width) {
    try {
      PointerState.x = x * -1523112529;
      PointerState.y = y * 734756039;
      PointerState.tracking = true;
      // The hit count and found flag are cleared, so a new tracking pass does not inherit results
      // from the previous one.
      PointerState.hitCount = 0;
      PointerState.hitFound = false;
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "de.k(" + ')');
    }
  }

  @Override
  public int getIndexFor(byte b) {
    try {
      return this.index * 1512847447;
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "de.f(" + ')');
    }
  }

  @Override
  public int getIndex() {
    return this.index * 1512847447;
  }

  // Invalidates the parent widget of each loaded interface whose first component is not scripted.
  static void processPendingLoads(int i) {
    try {
      for (InterfaceParent interfaceParent =
              (InterfaceParent) client.interfaceParents.first();
          interfaceParent != null;
          interfaceParent = (InterfaceParent) client.interfaceParents.nextNode()) {
        if (i == 1727942744) {
          throw new IllegalStateException();
        }
        int interfaceIndex = interfaceParent.componentId * 1937938003;
        // Interfaces whose archive is not yet loaded are skipped until a later call.
        if (TextureLoader.loadArchive(interfaceIndex, -91961917)) {
          if (i == 1727942744) {
            throw new IllegalStateException();
          }
          boolean scripted = true;
          Widget2[] widgets = InterfaceState.widgets[interfaceIndex];
          // Only the first non-null component decides. An empty or all-null group leaves scripted
          // true, so nothing is invalidated.
          for (int widgetIndex = 0; widgetIndex < widgets.length; widgetIndex++) {
            if (i == 1727942744) {
              throw new IllegalStateException();
            }
            if (widgets[widgetIndex] != null) {
              if (i == 1727942744) {
                throw new IllegalStateException();
              }
              scripted = (widgets[widgetIndex]).isScripted;
              break;
            }
          }
          if (!scripted) {
            if (i == 1727942744) {
              return;
            }
            // The parent is looked up by interfaceParent.hash, and a missing parent is skipped.
            Widget2 parent = WidgetUtil.getWidget((int) interfaceParent.hash, (byte) 17);
            if (null != parent) LoginScreenFire.markWidgetDirty(parent, -1606343834);
          }
        }
      }
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "de.km(" + ')');
    }
  }

  /**
   * The first argument sets weight and the second sets index. The static block passes the same
   * value for both.
   */
  InterpolationType(int index, int index0) {
    this.weight = index * 1392623195;
    this.index = index0 * -245091481;
  }

  final int weight;

  static InterpolationType fromIndex(int index) {
    InterpolationType[] types = InterpolationType.values();
    InterpolationType interpolationType =
        (InterpolationType)
            MathUtil.findMatching(types, index, 1100046850);
    // Any index with no matching entry gives NONE, so this never returns null.
    if (null == interpolationType) interpolationType = NONE;

    return interpolationType;
  }

  static InterpolationType[] values() {
    // The array lists the constants in declaration order, and a new array is built on each call.
    return new InterpolationType[] {NONE, LINEAR, SMOOTH, STEP, CUBIC};
  }

  // Eased blend of the two values; the curve is sampled at time / timeFrame on a 1024-step scale.
  static final int interpolate(
      int startingValue, int endingValue, int time, int timeFrame, int unused) {
    try {
      // Operator precedence matters here: the subtraction happens before the shift, so blend is
      // half of (65536 - curve value). The index is time scaled to 0..1024, so time 5 of timeFrame
      // 10 reads curve[512]. A timeFrame of zero throws ArithmeticException, which is wrapped
      // below.
      int blend = 65536 - ColourTable.cosine[time * 1024 / timeFrame] >> 1;
      // The two weights always sum to 65536, so this is a 16.16 fixed-point mix. With blend 32768,
      // start 100 and end 200, the result is 50 + 100 = 150. Inputs must stay within about ±32767,
      // or the products leave int range.
      return (startingValue * (65536 - blend) >> 16) + (endingValue * blend >> 16);
    } catch (RuntimeException e) {
      throw ErrorUtil.wrapException(e, "de.m(" + ')');
    }
  }

  /** The mouse position inside the 3D viewport, relative to its top left corner. */
  static int viewportMouseX;
  static int viewportMouseY;

  /**
   * Records that the mouse is over the viewport at (x, y) and empties the list of entities
   * under it (Buffers), which the scene fills while drawing. ComponentList.resetGlobals is the
   * counterpart for a mouse outside the viewport.
   */
  static final void setViewportMouse(int x, int y, int guard) {
    viewportMouseX = x;
    viewportMouseY = y;
    Buffers.ready = true;
    Buffers.count = 0;
  }

  static final int MODE_LINEAR = 2;
  static final int MODE_NONE = 0;
  static final int ID_CODE = 202;
  static final int MODE_SMOOTH = 1;

  static {
    NONE = new InterpolationType(0, 0);
    LINEAR = new InterpolationType(1, 1);
    SMOOTH = new InterpolationType(2, 2);
    STEP = new InterpolationType(3, 3);
    CUBIC = new InterpolationType(4, 4);
  }
}
