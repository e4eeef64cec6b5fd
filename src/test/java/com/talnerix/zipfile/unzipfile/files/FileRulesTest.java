/*
 * Exercises FileUtils on real files in a JUnit temporary folder: moveFile creates missing target
 * folders and removes the source, moveFileToDirectory moves a folder under the target keeping its
 * name and returns false when source or target is missing, and the unique-name helpers add (1),
 * (2) and so on past names already taken.
 */
package com.talnerix.zipfile.unzipfile.files;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of move (FileUtils) and of unique names for compress and extract (FileUtils). */
@RunWith(RobolectricTestRunner.class)
public class FileRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void moveFileMakesMissingFolder() throws Exception {
        File source = tmp.newFile("a.txt");
        Files.write(source.toPath(), "abc".getBytes());
        File out = new File(tmp.getRoot(), "new/deep");
        assertTrue(FileUtils.moveFile(source.getPath(), out.getPath(), "b.txt"));
        assertFalse(source.exists());
        assertEquals("abc", new String(Files.readAllBytes(new File(out, "b.txt").toPath())));
    }

    @Test
    public void moveFileToDirectoryKeepsNameAndContents() throws Exception {
        File folder = tmp.newFolder("d");
        new File(folder, "in.txt").createNewFile();
        File target = tmp.newFolder("t");
        assertTrue(FileUtils.moveFileToDirectory(folder, target));
        assertTrue(new File(target, "d/in.txt").isFile());
        assertFalse(folder.exists());
        // source or target missing: false, no move
        assertFalse(FileUtils.moveFileToDirectory(folder, target));
        assertFalse(FileUtils.moveFileToDirectory(target, new File(tmp.getRoot(), "none")));
        assertTrue(target.isDirectory());
    }

    @Test
    public void uniqueNamesCountPastExisting() throws Exception {
        String out = tmp.getRoot() + "/out";
        assertEquals(out + ".zip", FileUtils.uniqueFileName(out, "zip"));
        new File(out + ".zip").createNewFile();
        // With out.zip taken the next free name is out(1).zip; once that exists too, out(2).zip.
        assertEquals(out + "(1).zip", FileUtils.uniqueFileName(out, "zip"));
        new File(out + "(1).zip").createNewFile();
        assertEquals(out + "(2).zip", FileUtils.uniqueFileName(out, "zip"));
        // uniqueBaseName drops the last extension and gives out while nothing named out exists;
        // after mkdir it gives out(1).
        assertEquals(out, FileUtils.uniqueBaseName(out + ".zip"));
        new File(out).mkdir();
        assertEquals(out + "(1)", FileUtils.uniqueBaseName(out + ".zip"));
        // Only the last extension is dropped: out.tar.gz gives out.tar.
        assertEquals(out + ".tar", FileUtils.uniqueBaseName(out + ".tar.gz"));
        // A dot in a parent folder's name is not taken as an extension, so a last part with no dot
        // comes back unchanged.
        assertEquals(tmp.getRoot() + "/v1.2/data", FileUtils.uniqueBaseName(tmp.getRoot() + "/v1.2/data"));
    }
}
