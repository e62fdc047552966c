package unnamed;

/**
 * The title box sprite placed at the top of the title screen.
 */
public class TitleWidgets {
	static IndexedSprite titleWidget;

	TitleWidgets() throws Throwable {
		throw new Error();
	}
}
