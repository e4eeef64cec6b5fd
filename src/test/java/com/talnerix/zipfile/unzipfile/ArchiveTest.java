/*
 * Drives archive jobs through the real MainActivity started by AppLauncher.launch: it ticks rows,
 * presses the compress and extract buttons, answers dialogs, then reads the resulting files under
 * Ui.appFolder(). setUp routes RxJava's io scheduler to the trampoline so background jobs run in
 * the test thread before performClick returns. tearDown undoes that and resets the static
 * selection, depth and selection-mode fields of MainActivity, ChildrenItemFragment and
 * ListFragmentAdapter. Fixtures come from make, which packs ENTRIES as zip, tar, 7z or a single
 * compressed file, or copies a resource of the same name. The helpers pos, select and answer find
 * rows by their shown name, tick them and fill in the latest dialog.
 */
package com.talnerix.zipfile.unzipfile;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnerix.zipfile.unzipfile.adapter.ListFragmentAdapter;
import com.talnerix.zipfile.unzipfile.fragment.ChildrenItemFragment;
import com.talnerix.zipfile.unzipfile.screen.activity.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.apache.commons.compress.archivers.ArchiveOutputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.apache.commons.compress.compressors.xz.XZCompressorOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.TreeSet;

/** Jobs from the UI: compress, extract each format, extract with a password, browse an archive. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {

    // each file's text is its name; the names test the listing's character filter
    private static final String[] ENTRIES = {"a b.txt", "d-\u00fc/b.txt"};
    /**
     * make stamps this modification time on every fixture source file, and the browse test expects
     * it back as the row's time text.
     */
    private static final long TIME = 1600000000000L;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Without this, work the app subscribes on Schedulers.io() would run on a pool thread, and
        // the assertions after a click could run before the archive exists.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Restores the default schedulers first, then sets the statics to null, 1 and false so the
        // next test starts with nothing selected.
        RxJavaPlugins.reset();
        MainActivity.selectedPaths = null;
        MainActivity.folderDepth = 1;
        ChildrenItemFragment.selectedPaths = null;
        ListFragmentAdapter.isSelectionActive = false;
    }

    /**
     * out.zip is taken before launch, so answering the name "out" must give out(1).zip rather than
     * overwrite it. The second half repeats the job inside the opened folder without the password
     * option.
     */
    @Test
    public void compressesSelectionIntoUniqueEncryptedZipFromMainListAndFolder() throws Exception {
        for (String e : ENTRIES) Ui.write(e, e);
        Ui.write("out.zip", "taken");
        launch();
        select(list, "a b.txt");
        select(list, "d-\u00fc");
        main.findViewById(R.id.rela_compress).performClick();
        // Turns on the password option in the name dialog; the password itself is typed by the
        // answer call after the name.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_use_password).performClick();
        answer(R.id.dialog_name, "out");
        answer(R.id.dialog_password, "pw");
        assertEquals("Successful!", ShadowToast.getTextOfLatestToast());
        // Opening with "pw" matters because assertZip extracts everything and zip4j throws on a
        // wrong password.
        ZipFile zip = new ZipFile(new File(Ui.appFolder(), "out(1).zip"), "pw".toCharArray());
        assertTrue(zip.isEncrypted());
        // The folder is stored as its own entry "d-ü/" next to its file.
        assertZip(zip, "a b.txt", "d-\u00fc/", "d-\u00fc/b.txt");

        // Opening a folder swaps in recycler_children, whose compress button is rela_compress_ch
        // rather than rela_compress.
        Ui.tapRow(list, pos(list, "d-\u00fc"));
        RecyclerView folder = main.findViewById(R.id.recycler_children);
        select(folder, "b.txt");
        main.findViewById(R.id.rela_compress_ch).performClick();
        answer(R.id.dialog_name, "in");
        // The password option is left off here, so the zip lands inside the open folder
        // unencrypted.
        zip = new ZipFile(new File(Ui.appFolder(), "d-\u00fc/in.zip"));
        assertFalse(zip.isEncrypted());
        assertZip(zip, "b.txt");
        // pos throws when no row has that name, so this line checks that the folder list shows the
        // new archive.
        pos(folder, "in.zip");
    }

    @Test
    public void extractsEveryFormatIntoFolderNamedAfterIt() throws Exception {
        // Each case is the archive, the folder it must extract into, then the expected entries,
        // with ENTRIES as the default; for example "tx.tar.xz" is expected in "tx.tar" but
        // "tg.tar.gz" in "tg", and "g.txt.gz" yields g/g.txt.
        String[][] cases = {{"z.zip", "z"}, {"s.7z", "s"}, {"t.tar", "t"}, {"tg.tar.gz", "tg"}, {"k.tgz", "k"},
                {"tb.tar.bz2", "tb"}, {"tx.tar.xz", "tx.tar"}, {"g.txt.gz", "g", "g.txt"}, {"b.txt.bz2", "b", "b.txt"},
                {"hand.rar", "hand", "top file.txt", "sub/inner.txt"}};
        TreeSet<String> expected = new TreeSet<>();
        for (String[] c : cases) {
            make(c[0]);
            // The last assertion compares the whole app folder with this set, so any extra file or
            // folder left behind fails the test.
            expected.addAll(Arrays.asList(c[0], c[1]));
        }
        launch();
        for (String[] c : cases) {
            AppPromotionApplication.getSettings().setClickToStartPurchaseCount(0); // each starts below the gate
            select(list, c[0]);
            main.findViewById(R.id.rela_extract).performClick();
            Ui.idle();
            // Cases longer than two entries list their own entries; hand.rar's files hold fixed
            // text, and every other file holds its own name as make wrote it.
            for (String e : c.length > 2 ? Arrays.copyOfRange(c, 2, c.length) : ENTRIES) {
                String want = e.startsWith("top") ? "hello rar\n" : e.startsWith("sub") ? "inner\n" : e;
                // The archive name is the assertion message, so a failure names the format that
                // broke.
                assertEquals(c[0], want, read(new File(Ui.appFolder(), c[1] + "/" + e)));
            }
        }
        // and no step-1 folder of the two-step path is left
        assertEquals(expected, new TreeSet<>(Arrays.asList(Ui.appFolder().list())));
    }

    @Test
    public void extractsEveryArchiveInsideFolder() throws Exception {
        new File(Ui.appFolder(), "stash").mkdir();
        make("stash/box.7z");
        make("stash/g.txt.gz");
        launch();
        Ui.tapRow(list, pos(list, "stash"));
        RecyclerView folder = main.findViewById(R.id.recycler_children);
        for (String name : new String[]{"box.7z", "g.txt.gz"}) {
            select(folder, name);
            // The extract button in the folder view must be enabled as soon as an archive row is
            // ticked.
            assertTrue(main.findViewById(R.id.rela_extract_ch).isEnabled());
            main.findViewById(R.id.rela_extract_ch).performClick();
            Ui.idle();
        }
        for (String e : ENTRIES) assertEquals(e, read(new File(Ui.appFolder(), "stash/box/" + e)));
        // make took the full name "stash/g.txt.gz", so the file's text is everything before the
        // last dot: "stash/g.txt".
        assertEquals("stash/g.txt", read(new File(Ui.appFolder(), "stash/g/g.txt")));
        // Tapping an archive row opens its entries instead of extracting them.
        Ui.tapRow(folder, pos(folder, "box.7z")); // its entries, names as they are
        pos(folder, "a b.txt");
        pos(folder, "d-\u00fc");
    }

    @Test
    public void asksForPasswordAgainUntilRightOneExtracts() throws Exception {
        // An AES zip holding one entry s.txt with the text "s", locked with "sesame".
        ZipParameters p = new ZipParameters();
        p.setEncryptFiles(true);
        p.setEncryptionMethod(EncryptionMethod.AES);
        new ZipFile(new File(Ui.appFolder(), "p.zip"), "sesame".toCharArray()).addFile(Ui.write("x/s.txt", "s"), p);
        // pw.7z exists as a resource, so make copies it; its s.txt is expected to read "secret\n".
        make("pw.7z");
        launch();
        for (String name : new String[]{"p.zip", "pw.7z"}) {
            // The output folder is the name up to the first dot: "p.zip" gives "p" and "pw.7z"
            // gives "pw".
            File out = new File(Ui.appFolder(), name.substring(0, name.indexOf('.')));
            select(list, name);
            main.findViewById(R.id.rela_extract).performClick();
            Ui.idle();
            Dialog asked = ShadowDialog.getLatestDialog();
            assertEquals("This archive needs a password", ((TextView) asked.findViewById(R.id.dialog_title)).getText().toString());
            // Reads the private progress dialog by reflection to check that it is not left showing
            // behind the password prompt.
            assertFalse(((Dialog) org.robolectric.util.ReflectionHelpers.getField(main, "compatProgressDialog")).isShowing());
            assertFalse(out.exists());
            answer(R.id.dialog_password, "wrong");
            // A wrong password opens a fresh prompt rather than reusing the old one, and nothing
            // is extracted yet.
            assertNotSame(asked, ShadowDialog.getLatestDialog());
            assertFalse(out.exists());
            answer(R.id.dialog_password, "sesame");
            assertEquals(name.endsWith("zip") ? "s" : "secret\n", read(new File(out, "s.txt")));
        }
    }

    @Test
    public void browsesArchiveTreeAndExtractsOnConfirm() throws Exception {
        make("br.zip");
        launch();
        Ui.tapRow(list, pos(list, "br.zip"));
        RecyclerView tree = main.findViewById(R.id.recycler_children);
        int file = pos(tree, "a b.txt");
        // "a b.txt" holds its own name, 7 bytes, shown as "7 B".
        assertEquals("7 B", text(tree, file, R.id.txt_size_folder));
        // Formatted in the JVM's default zone, which the row's time text is expected to match.
        assertEquals(new SimpleDateFormat("MMM  dd, yyyy HH:mm").format(TIME), text(tree, file, R.id.txt_time));
        int dir = pos(tree, "d-\u00fc");
        // The folder d-ü holds only b.txt, and the count is shown without singular wording.
        assertEquals("1 items", text(tree, dir, R.id.txt_size_folder));
        Ui.tapRow(tree, dir);
        assertEquals(1, tree.getAdapter().getItemCount());
        pos(tree, "b.txt");

        // After the walk through the tree, the latest dialog is the offer to extract the whole
        // archive into a folder named after it.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Extract br.zip?", ((TextView) offer.findViewById(R.id.dialog_message)).getText().toString());
        offer.findViewById(R.id.dialog_ok).performClick();
        Ui.idle();
        for (String e : ENTRIES) assertEquals(e, read(new File(Ui.appFolder(), "br/" + e)));
    }

    @Test
    public void pathSegmentInsideArchiveShowsThatFolder() throws Exception {
        // java.util.zip writes only the four file entries with no folder entries, so the docs, img
        // and raw rows must come from the paths alone.
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new FileOutputStream(new File(Ui.appFolder(), "browse.zip")))) {
            for (String e : new String[]{"top.txt", "docs/report.txt", "docs/img/pic.dat", "docs/img/raw/x.dat"}) {
                z.putNextEntry(new java.util.zip.ZipEntry(e));
                z.write(e.getBytes("UTF-8"));
            }
        }
        launch();
        Ui.tapRow(list, pos(list, "browse.zip"));
        RecyclerView tree = main.findViewById(R.id.recycler_children);
        Ui.tapRow(tree, pos(tree, "docs"));
        Ui.tapRow(tree, pos(tree, "img"));
        Ui.tapRow(tree, pos(tree, "raw"));
        pos(tree, "x.dat");
        RecyclerView bar = main.findViewById(R.id.fragment_storage_path);
        // Each case is a path-bar index, the title expected after tapping it, and the two rows
        // that folder holds. Index 3 is img and index 1 is the archive root, and the bar shrinks
        // to index + 1 segments.
        for (String[] c : new String[][]{{"3", "img", "pic.dat", "raw"}, {"1", "browse.zip", "top.txt", "docs"}}) {
            bar.getChildAt(Integer.parseInt(c[0])).performClick();
            Ui.idle();
            assertEquals(c[1], ((TextView) main.findViewById(R.id.txt_name_file)).getText().toString());
            assertEquals(Integer.parseInt(c[0]) + 1, bar.getAdapter().getItemCount());
            assertEquals(2, tree.getAdapter().getItemCount());
            pos(tree, c[2]);
            pos(tree, c[3]);
        }
    }

    private void launch() {
        main = AppLauncher.launch();
        list = main.findViewById(R.id.recyclerView_listData);
    }

    /** Types into the latest dialog's field, taps its OK and lets the work finish. */
    private static void answer(int field, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(field)).setText(text);
        d.findViewById(R.id.dialog_ok).performClick();
        Ui.idle();
    }

    private static void select(RecyclerView rv, String name) {
        // Taps the row's choose button; tapping the row itself would open it.
        Ui.tapInRow(rv, pos(rv, name), R.id.btn_choise_item);
    }

    private static int pos(RecyclerView rv, String name) {
        // Fixed 1080×1920 measure and layout give the layout manager views to return; text can
        // only read rows that fit in that height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (text(rv, i, R.id.txt_name_forder).equals(name)) return i;
        }
        // The error doubles as the check that a row with that name is shown.
        throw new AssertionError("no row " + name);
    }

    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    private static void assertZip(ZipFile zip, String... names) throws Exception {
        TreeSet<String> found = new TreeSet<>();
        zip.getFileHeaders().forEach(h -> found.add(h.getFileName()));
        assertEquals(new TreeSet<>(Arrays.asList(names)), found);
        zip.extractAll(Files.createTempDirectory("zip").toString()); // throws on a wrong password
    }

    /** A fixture from resources, an archive of ENTRIES, or for .gz/.bz2 one file holding its own name. */
    private void make(String name) throws Exception {
        // Source files on disk carry TIME, so the entries createArchiveEntry builds from them take
        // that time and their size.
        File f = new File(Ui.appFolder(), name), src = Files.createTempDirectory("src").toFile();
        for (String e : ENTRIES) {
            new File(src, e).getParentFile().mkdirs();
            Files.write(new File(src, e).toPath(), e.getBytes("UTF-8"));
            new File(src, e).setLastModified(TIME);
        }
        // A resource of the same name wins over any generated fixture.
        if (getClass().getResource("/" + name) != null) { // hand.rar, pw.7z
            Files.copy(getClass().getResourceAsStream("/" + name), f.toPath());
            return;
        }
        if (name.endsWith(".7z")) {
            try (SevenZOutputFile z = new SevenZOutputFile(f)) {
                for (String e : ENTRIES) {
                    z.putArchiveEntry(z.createArchiveEntry(new File(src, e), e));
                    z.write(e.getBytes("UTF-8"));
                    z.closeArchiveEntry();
                }
            }
            return;
        }
        OutputStream out = new FileOutputStream(f);
        // The compressor is chosen by suffix: "k.tgz" ends in "gz" and gets gzip, while a plain
        // ".tar" or ".zip" keeps the raw stream.
        out = name.endsWith("gz") ? new GzipCompressorOutputStream(out) : name.endsWith("bz2")
                ? new BZip2CompressorOutputStream(out) : name.endsWith("xz") ? new XZCompressorOutputStream(out) : out;
        // Anything not zip, tar or tgz is one compressed file whose text is its name minus the
        // last extension: "b.txt.bz2" holds "b.txt".
        if (!name.matches(".*\\.(zip|tar.*|tgz)")) {
            out.write(name.substring(0, name.lastIndexOf('.')).getBytes());
            out.close();
            return;
        }
        // A name ending in "zip" becomes a zip archive; every tar variant writes a tar into the
        // compressor chosen above.
        try (ArchiveOutputStream a = new ArchiveStreamFactory().createArchiveOutputStream(name.endsWith("zip") ? "zip" : "tar", out)) {
            for (String e : ENTRIES) {
                a.putArchiveEntry(a.createArchiveEntry(new File(src, e), e));
                a.write(e.getBytes("UTF-8"));
                a.closeArchiveEntry();
            }
        }
    }
}
