/*
 * source() builds a small tree with a nested file of non-ASCII text and an empty directory, and
 * assertUnpacked checks all three come back. The tests pack and unpack, plain and gzip, through
 * files, streams and bare file names, and check which exceptions TarUtil raises. tarWith writes
 * archives with chosen entry names, so unpacking can be tested on names TarUtil would not produce.
 */
package com.hh.frame.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TarUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File source() throws IOException {
		File src = tmp.newFolder("src");
		FileUtils.writeStringToFile(new File(src, "a.txt"), "alpha", "UTF-8");
		FileUtils.writeStringToFile(new File(src, "sub/b.txt"), "贝塔", "UTF-8");
		// The empty directory checks that directory entries are archived along with files.
		new File(src, "empty").mkdir();
		return src;
	}

	private void assertUnpacked(File dir) throws IOException {
		assertEquals("alpha", FileUtils.readFileToString(new File(dir, "a.txt"), "UTF-8"));
		assertEquals("贝塔", FileUtils.readFileToString(new File(dir, "sub/b.txt"), "UTF-8"));
		assertTrue(new File(dir, "empty").isDirectory());
	}

	@Test
	public void packsAndUnpacksTarAndTarGz() throws Exception {
		File src = source();
		for (String name : new String[] { "x.tar", "x.tar.gz" }) {
			// The gzip flag follows the extension, which the naming checks in the next test
			// require.
			boolean zip = name.endsWith(".gz");
			File archive = new File(tmp.getRoot(), name);
			TarUtil.tar(src, archive, zip);
			File out = tmp.newFolder("out-" + name);
			TarUtil.unTar(archive, out, zip);
			assertUnpacked(out);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The stream form packs gzip output into memory, which is then unpacked from a byte
		// stream.
		TarUtil.tar(src, bytes, true);
		File out = tmp.newFolder("out-stream");
		TarUtil.unTar(new ByteArrayInputStream(bytes.toByteArray()), out, true);
		assertUnpacked(out);

		// 不带目录的文件名打包到当前目录
		File bare = new File("TarUtilTest-" + System.nanoTime() + ".tar");
		try {
			TarUtil.tar(src, bare, false);
			assertTrue(bare.isFile());
		} finally {
			bare.delete();
		}
	}

	@Test
	public void refusesWrongNamesExistingArchivesAndNonEmptyTargets() throws Exception {
		File src = source();
		File archive = new File(tmp.getRoot(), "x.tar");
		// A .zip name is refused, and so is .tar when gzip is requested, so the name must fit the
		// flag.
		expect(FileNotFoundException.class, () -> TarUtil.tar(src, new File(tmp.getRoot(), "x.zip"), false));
		expect(FileNotFoundException.class, () -> TarUtil.tar(src, new File(tmp.getRoot(), "x.tar"), true));
		// A missing source raises the same exception.
		expect(FileNotFoundException.class, () -> TarUtil.tar(new File(tmp.getRoot(), "none"), archive, false));
		TarUtil.tar(src, archive, false);
		// An existing archive is not overwritten.
		expect(FileAlreadyExistsException.class, () -> TarUtil.tar(src, archive, false));
		// Unpacking x.tar with the gzip flag set is refused with the same exception as a wrong
		// name.
		expect(FileNotFoundException.class, () -> TarUtil.unTar(archive, tmp.newFolder(), true));
		// src is not empty, so unpacking into it is refused.
		expect(FileAlreadyExistsException.class, () -> TarUtil.unTar(archive, src, false));
	}

	private byte[] tarWith(String... entryNames) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (TarArchiveOutputStream tos = new TarArchiveOutputStream(bytes)) {
			for (String entryName : entryNames) {
				TarArchiveEntry entry = new TarArchiveEntry(entryName);
				// Names ending in / are directory entries and get no data; file entries get four
				// bytes.
				byte[] data = entry.isDirectory() ? new byte[0] : "data".getBytes(StandardCharsets.UTF_8);
				// The size must be set before putArchiveEntry, or the data written would exceed
				// the declared size.
				entry.setSize(data.length);
				tos.putArchiveEntry(entry);
				tos.write(data);
				tos.closeArchiveEntry();
			}
		}
		return bytes.toByteArray();
	}

	@Test
	public void unpacksBackslashNamesIntoFoldersAndRefusesEscapes() throws Exception {
		File out = tmp.newFolder();
		// The entry name b\c.txt is split at the backslash, so it unpacks to b/c.txt.
		TarUtil.unTar(new ByteArrayInputStream(tarWith("b\\c.txt")), out, false);
		assertEquals("data", FileUtils.readFileToString(new File(out, "b/c.txt"), "UTF-8"));
		// 目录条目在其中文件之后
		File out3 = tmp.newFolder();
		// When the d entry arrives, d already exists from e.txt, and unpacking must not fail on
		// it.
		TarUtil.unTar(new ByteArrayInputStream(tarWith("d/e.txt", "d/")), out3, false);
		assertEquals("data", FileUtils.readFileToString(new File(out3, "d/e.txt"), "UTF-8"));
		File out2 = tmp.newFolder();
		// An entry whose .. would place it outside the target raises IOException, and no file
		// appears beside out2.
		expect(IOException.class, () -> TarUtil.unTar(new ByteArrayInputStream(tarWith("../evil.txt")), out2, false));
		assertTrue(!new File(out2.getParentFile(), "evil.txt").exists());
	}

	/**
	 * Unlike Runnable, run may throw checked exceptions, so TarUtil calls fit in the lambdas.
	 */
	interface Call {
		void run() throws Exception;
	}

	private static void expect(Class<? extends Exception> type, Call call) {
		try {
			call.run();
			// fail throws AssertionError, which is not an Exception, so it passes the catch below
			// and fails the test when nothing was thrown.
			fail("expected " + type.getSimpleName());
		} catch (Exception e) {
			// The class must match exactly, so a subclass of the expected type fails.
			assertEquals(type, e.getClass());
		}
	}
}
