/*
 * Holds three shared static references and has no code of its own; other classes set and read them
 * directly.
 */
package unnamed;

/**
 * The archive that components (interfaces) are loaded from, and two login screen sprites: the
 * icon drawn over the message lines and the "play now" text.
 */
public class ConfigLoader {
	static Archive componentArchive;
	static IndexedSprite iconSprite;
	static IndexedSprite playNowText;
}
