package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.CacheWriter;
import standin.SampleDefinitions;
import standin.SampleScripts;

/** DB rows as script op 7502 reads them (the run from a start is in AudioTest). */
class DefinitionsTest {

	@TempDir
	File temp;

	/**
	 * Op 7502 on a row that lacks the column reads the table's default row, and a tuple slot past
	 * the column's types is refused.
	 */
	@Test
	void op7502FallsBackToTheTableDefaultsAndRefusesASlotPastTheColumn() throws IOException {
		File in = new File(this.temp, "in");
		File served = new File(this.temp, "served");
		SampleDefinitions.write(in);
		CacheWriter.write(in, served, 1, 0);
		Archive config = new ServedArchive(served, SampleScripts.CONFIG_ARCHIVE);
		DbRow.setLoader(config);
		DbRow.cache = new PageCache(64);
		DbTableType.cache = new PageCache(64);
		DefaultPcmPlayerProvider.setLoaderArchive(config, 0);

		int column1 = SampleDefinitions.TABLE << 16 | 1 << 8 | 255;
		ScriptStacks.intStack[0] = SampleDefinitions.ROW;
		ScriptStacks.intStack[1] = column1;
		ScriptStacks.intStack[2] = 0;
		CharacterUtils.counter = 3 * -8448203;
		assertEquals(1, ArchiveIndex2.executeOp(7502, null, true, (byte) 3));
		assertEquals(1, CharacterUtils.counter * -992361699);
		assertEquals(7, ScriptStacks.intStack[0]);

		ScriptStacks.intStack[0] = SampleDefinitions.ROW;
		ScriptStacks.intStack[1] = column1 & ~255 | 1;
		ScriptStacks.intStack[2] = 0;
		CharacterUtils.counter = 3 * -8448203;
		try {
			ArchiveIndex2.executeOp(7502, null, true, (byte) 3);
			fail("a slot past the column's types");
		} catch (RuntimeException expected) {
		} finally {
			CharacterUtils.counter = 0;
		}
	}
}
