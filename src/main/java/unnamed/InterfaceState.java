package unnamed;

/**
 * Static side: the loaded interface components by group and file, and the component under the
 * mouse. Instance side: a map icon's image size (MapIcon, WorldMapIcon).
 */
public class InterfaceState {
	/** Components of each interface group, filled by TextureLoader.loadArchive. */
	static Widget2[][] widgets = new Widget2[65536][];
	// Stored multiplied by an encoding constant; multiply by 1971001137 to read it.
	static int activeWidgetId = -1 * -786374191;

	// Read with -1718779497.
	int width;
	// Read with 1498015633.
	int height;
}
