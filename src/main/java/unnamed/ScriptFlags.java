/*
 * One shared static naming context, set to LoginType.DEFAULT when the class loads.
 */
package unnamed;

/**
 * The name context that script ops compare friend and ignore names under.
 */
public class ScriptFlags {
	static LoginType defaultFlags = LoginType.DEFAULT;
}
