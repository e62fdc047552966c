/*
 * One static array slot for the arrow sprites; this class neither loads nor draws them.
 */
package unnamed;

/**
 * The scroll bar's up and down arrow sprites, drawn by ParamDefinition.drawScrollbar.
 */
public class ScrollbarSprites {

	static IndexedSprite[] arrows;
}
