package com.talnerix.zipfile.unzipfile;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hzy.libp7zip.P7ZipApi;
import com.talnerix.zipfile.unzipfile.command.PathBuilder;
import com.talnerix.zipfile.unzipfile.files.FileItem;
import com.talnerix.zipfile.unzipfile.files.FileUtils;
import com.talnerix.zipfile.unzipfile.model.ArchiveEntry;

import net.lingala.zip4j.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules: PathBuilder's commands run by P7ZipApi, error exits, the listing JSON, buildTree. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveRulesTest {

    @Test
    public void commandLinesQuoteNamesAndRunCompressListExtract() throws Exception {
        assertEquals("7z x \"/a\" -o\"/o\" -p\"p \\\"w\\\\\" -aoa", PathBuilder.extractWithPasswordCommand("/a", "/o", "p \"w\\"));
        assertEquals("7z a -tzip \"/z.zip\" \"/f\" \"/d\"", PathBuilder.compressCommand("/z.zip", Arrays.asList("/f", "/d"), ""));
        assertEquals("7z l \"/a.7z\" > \"" + PathBuilder.listFile() + "\"", PathBuilder.listCommand("/a.7z"));

        File f = Ui.write("q \"x\\y\"/a b.txt", "hi");
        String dir = f.getParent(), zip = dir + "/o.zip", pw = "p \"w\\";
        assertEquals(0, P7ZipApi.executeCommand(PathBuilder.compressCommand(zip, Arrays.asList(f.getPath()), pw)));
        assertTrue(new ZipFile(zip).isEncrypted());
        assertEquals(0, P7ZipApi.executeCommand(PathBuilder.listCommand(zip)));
        assertTrue(listing().startsWith("[{\"file\":\"a b.txt\",\"size\":\"2\","));
        assertEquals(0, P7ZipApi.executeCommand(PathBuilder.extractWithPasswordCommand(zip, dir + "/o", pw)));
        assertEquals("hi", new String(Files.readAllBytes(new File(dir, "o/a b.txt").toPath())));
    }

    @Test
    public void corruptArchiveAndBadCommandFail() throws Exception {
        for (String bad : new String[]{"PK\u0003\u0004broken", "7z\u00bc\u00af\u0027\u001cbroken"}) {
            File f = new File(Ui.appFolder(), "c" + bad.length());
            Files.write(f.toPath(), bad.getBytes("ISO-8859-1"));
            assertEquals(2, P7ZipApi.executeCommand(PathBuilder.listCommand(f.getPath())));
            assertEquals("[]", listing());
            assertEquals(2, P7ZipApi.executeCommand(PathBuilder.extractCommand(f.getPath(), f + "x")));
        }
        assertEquals(7, P7ZipApi.executeCommand("7z x \"unclosed"));
        assertEquals(7, P7ZipApi.executeCommand("7z q \"/a.zip\""));
    }

    @Test
    public void listingSurvivesTheCharacterFilterAndBuildsTree() throws Exception {
        String[] files = {"a b/c-d (1).txt", "a b/x/y.txt", "\u00fc/\u65e5\u672c.txt", "z.txt"};
        for (String e : files) Ui.write("src/" + e, e).setLastModified(1600000000000L);
        String src = Ui.appFolder() + "/src/", zip = src + "l.zip";
        P7ZipApi.executeCommand(PathBuilder.compressCommand(zip, Arrays.asList(src + "a b", src + "\u00fc", src + "z.txt"), null));
        assertEquals(0, P7ZipApi.executeCommand(PathBuilder.listCommand(zip)));
        // the filter MainActivity and ChildrenItemFragment apply to each line before Gson reads it
        String json = listing().replaceAll("\\p{Cntrl}", "");
        List<ArchiveEntry> entries = new Gson().fromJson(json, new TypeToken<List<ArchiveEntry>>() {}.getType());
        ArrayList<FileItem> flat = new ArrayList<>();
        for (ArchiveEntry e : entries) flat.add(e.toRecord());
        ArrayList<FileItem> tree = FileUtils.buildTree(flat);

        assertEquals("[a b, z.txt, \u00fc]", names(tree));
        FileItem ab = find(tree, "a b");
        assertTrue(ab.isFolder());
        assertEquals(2, ab.getCount());
        assertEquals("[c-d (1).txt, x]", names(ab.getChildren()));
        FileItem c = find(ab.getChildren(), "c-d (1).txt");
        assertEquals("a b/c-d (1).txt", c.getPath());
        assertEquals(15, c.getSize());
        assertEquals(1600000000000L, c.getModified().getTime());
        assertEquals("[y.txt]", names(find(ab.getChildren(), "x").getChildren()));
        assertEquals("[\u65e5\u672c.txt]", names(find(tree, "\u00fc").getChildren()));
    }

    private static FileItem find(List<FileItem> items, String name) {
        for (FileItem i : items) if (i.getName().equals(name)) return i;
        throw new AssertionError(name);
    }

    private static String listing() throws Exception {
        return new String(Files.readAllBytes(new File(PathBuilder.listFile()).toPath()), "UTF-8").trim();
    }

    private static String names(List<FileItem> items) {
        List<String> names = new ArrayList<>();
        for (FileItem i : items) names.add(i.getName());
        names.sort(null);
        return names.toString();
    }
}
