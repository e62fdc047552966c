/*
 * Loads font sprite sheets from an index archive and a sprite archive by key, remembering each
 * loaded font in a cache map that lasts as long as the loader. The three public methods all follow
 * the same path: a key already in the cache is copied into the result; otherwise
 * SpriteLoader.loadNamedSheet is called with the key's id and an empty name, and a non-null font
 * is stored in both maps. A key whose sheet loads as null is left out of the result and is not
 * cached, so it is tried again on the next call.
 */
package unnamed;

import java.util.HashMap;

import net.runelite.rs.api.RSFonts;

public class FontLoader implements RSFonts {
	/**
	 * Maps each ArchiveKey to its ClippedFont for the lifetime of this loader; it only grows,
	 * because nothing here removes entries.
	 */
	HashMap cache;
	Archive indexArchive;
	Archive spriteArchive;

	public FontLoader(Archive indexArchive, Archive spriteArchive) {
		this.indexArchive = indexArchive;
		this.spriteArchive = spriteArchive;
		this.cache = new HashMap();
	}

	/**
	 * Once a key is found in the cache or loaded, a guard other than the expected value throws
	 * IllegalStateException. Any RuntimeException, including a null keys array, is rethrown
	 * through ErrorUtil.wrapException.
	 */
	public HashMap loadFontsFlagged(ArchiveKey[] keys, int guard) {
		try {
			HashMap fonts = new HashMap();
			ArchiveKey[] keyArray = keys;

			for(int index = 0; index < keyArray.length; ++index) {
				ArchiveKey key = keyArray[index];
				// A key repeated in the array is loaded once; its second occurrence is served from
				// the cache filled by the first.
				if(this.cache.containsKey(key)) {
					if(guard != 655550139) {
						throw new IllegalStateException();
					}

					fonts.put(key, this.cache.get(key));
				} else {
					ClippedFont font = SpriteLoader.loadNamedSheet(this.indexArchive, this.spriteArchive, key.id, "");
					if(font != null) {
						if(guard != 655550139) {
							throw new IllegalStateException();
						}

						// Only non-null fonts are cached, so a missing sheet never blocks a later
						// successful load.
						this.cache.put(key, font);
						fonts.put(key, font);
					}
				}
			}

			return fonts;
		} catch (RuntimeException exception) {
			throw ErrorUtil.wrapException(exception, "qq.f(" + ')');
		}
	}

	public HashMap loadFonts(ArchiveKey[] keys) {
		HashMap fonts = new HashMap();
		ArchiveKey[] keyArray = keys;

		for(int index = 0; index < keyArray.length; ++index) {
			ArchiveKey key = keyArray[index];
			if(this.cache.containsKey(key)) {
				fonts.put(key, this.cache.get(key));
			} else {
				ClippedFont font = SpriteLoader.loadNamedSheet(this.indexArchive, this.spriteArchive, key.id, "");
				if(font != null) {
					this.cache.put(key, font);
					fonts.put(key, font);
				}
			}
		}

		return fonts;
	}

	public HashMap fetchFonts(ArchiveKey[] keys) {
		HashMap fonts = new HashMap();
		ArchiveKey[] keyArray = keys;

		for(int index = 0; index < keyArray.length; ++index) {
			ArchiveKey key = keyArray[index];
			if(this.cache.containsKey(key)) {
				fonts.put(key, this.cache.get(key));
			} else {
				ClippedFont font = SpriteLoader.loadNamedSheet(this.indexArchive, this.spriteArchive, key.id, "");
				if(font != null) {
					this.cache.put(key, font);
					fonts.put(key, font);
				}
			}
		}

		return fonts;
	}
}
