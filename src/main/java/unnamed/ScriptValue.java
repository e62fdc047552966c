/*
 * A single static font slot, filled and used by code outside this class.
 */
package unnamed;

/**
 * The font of the loading and notice boxes (TextEntry).
 */
public class ScriptValue {
	static BaseFont font;
}
