/*
 * Tests helpers in Utils: extracting a zip only inside its target folder, turning cursor rows into
 * JSON objects, and deleting a directory tree, with TemporaryFolder giving each test a fresh root.
 */
package com.pelvaro.x;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds a one-entry zip with Utils.zip under the given entry name and extracts it with
	 * Utils.unzipFile, so names containing .. can be fed straight in.
	 */
	private void unzip(String entry, byte[] data, File target) throws Exception {
		File zip = tmp.newFile();
		Files.write(zip.toPath(), Utils.zip(data, entry));
		Utils.unzipFile(zip, target.getPath());
	}

	@Test
	public void unzipFileWritesEntriesInsideTheTargetOnly() throws Exception {
		File out = new File(tmp.getRoot(), "out");
		byte[] data = "hello zip".getBytes(StandardCharsets.UTF_8);
		unzip("a/b.txt", data, out);
		assertArrayEquals(data, Files.readAllBytes(new File(out, "a/b.txt").toPath()));

		// Neither entry may land outside the target; out2 begins with the target's name out, so it
		// is kept out only if the check compares whole folders rather than a string prefix.
		unzip("../escaped.txt", data, out);
		assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
		unzip("../out2/sibling.txt", data, out);
		assertFalse(new File(tmp.getRoot(), "out2/sibling.txt").exists());
	}

	@Test
	public void cursor2JsonTurnsRowsIntoObjects() throws Exception {
		MatrixCursor cursor = new MatrixCursor(new String[] {"id", "name", "note"});
		cursor.addRow(new Object[] {7, "anna", null});
		// A long too large for an int must come back unchanged, and the null column must appear as
		// JSON null.
		cursor.addRow(new Object[] {1700000000000L, "ben", "hi"});
		JSONArray rows = Utils.cursor2Json(cursor);
		assertEquals("[{\"id\":7,\"name\":\"anna\",\"note\":null},{\"id\":1700000000000,\"name\":\"ben\",\"note\":\"hi\"}]",
				rows.toString());

		// Rewinding to before the first row lets the second form read both rows again; it names
		// the keys by position instead of by column name.
		cursor.moveToPosition(-1);
		rows = Utils.cursor2Json(cursor, new String[] {"a", "b", "c"});
		assertEquals("ben", rows.getJSONObject(1).getString("b"));
	}

	@Test
	public void deleteDirectoryEmptiesOrRemovesTheFolder() throws Exception {
		File root = tmp.newFolder("root");
		new File(root, "sub").mkdirs();
		Files.write(new File(root, "sub/f.txt").toPath(), new byte[] {1});
		// With true the folder is emptied but kept; with false the folder itself goes as well.
		assertTrue(Utils.deleteDirectory(root, true));
		assertTrue(root.exists());
		assertEquals(0, root.list().length);

		new File(root, "sub").mkdirs();
		assertTrue(Utils.deleteDirectory(root, false));
		assertFalse(root.exists());
	}
}
