/*
 * Robolectric tests drive the select screen, opened from the main screen's fab, through its
 * category lists, row selection, compressing into the app folder, previews, and swipe rename and
 * info. They also call the FileUtils MediaStore queries directly. setUp registers the fake Media
 * provider under the MediaStore authority before launch, so files seeded by media() are what the
 * app's queries return. The io scheduler is swapped for a trampoline so Rx work finishes inside
 * each call. Each UI helper then runs Ui.idle so queued main-thread work settles before an
 * assertion. tearDown undoes both the Rx hook and the static storage root one test changes.
 */
package com.talnerix.zipfile.unzipfile;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static android.view.View.MeasureSpec.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.talnerix.zipfile.unzipfile.files.FileUtils;
import com.talnerix.zipfile.unzipfile.fragment.ChildrenSelectFragment;
import com.talnerix.zipfile.unzipfile.screen.activity.*;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.function.Function;
import java.util.stream.IntStream;
import java.util.zip.ZipFile;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SelectCategoryTest {

    /** MediaStore rows per URI: DATA is the path, other columns the name. */
    public static class Media extends ContentProvider {
        /**
         * Paths per collection URI in insertion order; inserting the same path twice stores it
         * twice.
         */
        private final Map<Uri, List<String>> rows = new HashMap<>();
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        /**
         * Only the DATA value is kept, and the collection URI itself is returned rather than a
         * per-row URI.
         */
        public Uri insert(Uri u, ContentValues v) {
            rows.computeIfAbsent(u, k -> new ArrayList<>()).add(v.getAsString(MediaStore.MediaColumns.DATA));
            return u;
        }
        /**
         * Selection, arguments and sort order are ignored; each stored path becomes one row, with
         * DATA set to the path and every other requested column to the bare name, so
         * /…/DCIM/cat.png yields "cat.png". An unknown URI gives an empty cursor that still has
         * the requested columns.
         */
        public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String path : rows.getOrDefault(u, asList()))
                cursor.addRow(Arrays.stream(columns).map(c -> c.equals(MediaStore.MediaColumns.DATA) ? path : new File(path).getName()).toArray());
            return cursor;
        }
    }

    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private static final Uri AUDIOS = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    /**
     * Both folders come from Robolectric's sandboxed external storage, so files written here are
     * what the app lists.
     */
    private final File root = Environment.getExternalStorageDirectory();
    private final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    private MainActivity main;
    private SelectActivity select;

    @Before
    public void setUp() {
        // Trampoline runs io-scheduled work on the calling thread, so results exist as soon as the
        // triggering click returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Must precede launch so every query the activities make reaches Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        main = AppLauncher.launch();
        main.findViewById(R.id.fab).performClick();
        // The intent recorded by the fab click is replayed into a built SelectActivity, so it
        // receives the same extras the app sent.
        select = Robolectric.buildActivity(SelectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // storageRoot is static; without restoring it, categoryListsFollowTheDevice's value would
        // carry into later tests.
        SelectActivity.storageRoot = root.getPath();
    }

    /**
     * Writes each name as a file whose content is its own name and returns the first; with no
     * names, names[0] throws.
     */
    private static File file(File dir, String... names) throws Exception {
        dir.mkdirs();
        for (String name : names)
            Files.write(new File(dir, name).toPath(), name.getBytes());
        return new File(dir, names[0]);
    }

    /**
     * Files always land in root/DCIM, and the path is recorded under the given URI; reusing a name
     * rewrites the file but adds another row.
     */
    private File media(Uri uri, String name) throws Exception {
        File file = file(new File(root, "DCIM"), name);
        var values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        select.getContentResolver().insert(uri, values);
        return file;
    }

    /**
     * Category entries are found by their view tag, which is the label string passed in.
     */
    private RecyclerView open(String category) {
        select.findViewById(R.id.layout_select_list).findViewWithTag(category).performClick();
        Ui.idle();
        return select.findViewById(R.id.recyclerView_select);
    }

    private void click(int id) {
        select.findViewById(id).performClick();
        Ui.idle();
    }

    private static void answer(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_name)).setText(name);
        dialog.findViewById(R.id.dialog_ok).performClick();
        Ui.idle();
    }

    private void back() {
        select.onBackPressed();
        Ui.idle();
    }

    /**
     * Children exist only after measure and layout, so a fixed 1080×1920 pass runs first; only
     * rows that fit in that area are read.
     */
    private static <T> List<T> rows(RecyclerView list, Function<View, T> read) {
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return IntStream.range(0, list.getChildCount()).mapToObj(i -> read.apply(list.getChildAt(i))).toList();
    }

    private static List<String> names(RecyclerView list) {
        return rows(list, row -> ((TextView) row.findViewById(R.id.txt_name_forder)).getText().toString());
    }

    /**
     * Compares drawables by the resource id the shadow saw them created from.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private boolean shown(int id) {
        return select.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) select.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesListFilesOrEmptyView() throws Exception {
        open("Audios");
        // With nothing seeded, the Audios category shows the empty view.
        assertTrue(shown(R.id.rela_empty_sl));
        back();
        media(AUDIOS, "song.mp3");
        media(IMAGES, "cat.png");
        media(VIDEOS, "clip.mp4");
        file(downloads, "app.apk", "notes.txt");
        File report = file(new File(root, "Documents"), "report.pdf");
        // Storage lists the folders under root, including the app folder made at launch; lists are
        // sorted before comparison, so display order is not tested here.
        String[][] expected = {{"Audios", "song.mp3"}, {"Images", "cat.png"}, {"Videos", "clip.mp4"},
                {"Download", "app.apk", "notes.txt"}, {"Apk", "app.apk"}, {"Storage", "ATAZipFileTool", "Android", "DCIM", "Documents"}};
        for (String[] category : expected) {
            assertEquals(asList(category).subList(1, category.length), names(open(category[0])).stream().sorted().toList());
            assertFalse(shown(R.id.rela_empty_sl));
            back();
        }
        // Document scanning shows a dialog; the loop waits up to 100 rounds of 20 ms, idling each
        // round, until it closes.
        RecyclerView list = open("Document");
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++, Ui.idle())
            Thread.sleep(20);
        assertEquals(asList("report.pdf"), names(list));
        assertEquals(asList(R.drawable.pdf), rows(list, row -> icon(row, R.id.img_item)));
        Ui.assertClosed(report);
    }

    @Test
    public void audioRowThatCannotPlaySaysSo() throws Exception {
        File bad = media(AUDIOS, "bad.mp3");
        // Registering the exception for the data source built from the file path makes the player
        // throw IOException when it reaches this file.
        ShadowMediaPlayer.addException(org.robolectric.shadows.util.DataSource.toDataSource(select,
                Uri.parse(bad.getPath())), new java.io.IOException("cannot decode"));
        PreviewTest.assertCannotPlay(open("Audios"), "bad.mp3");
    }

    @Test
    public void checkViewsAndSelectAll() throws Exception {
        file(downloads, "a.txt", "b.txt", "c.txt");
        RecyclerView list = open("Download");
        // A row counts as checked when its choice button shows the checked drawable.
        Function<View, Boolean> checked = row -> icon(row, R.id.btn_choise_item) == R.drawable.u192c7db5da74d459afa28eb751438fd;
        Ui.tapInRow(list, 0, R.id.btn_choise_item);
        assertEquals("Select (1)", text(R.id.txt_select_ch));
        assertTrue(shown(R.id.rela_compress_sl) && !shown(R.id.txt_name_sl));
        Ui.tapInRow(list, 2, R.id.btn_choise_item);
        assertEquals("Select (2)", text(R.id.txt_select_ch));
        click(R.id.btn_choise_all_ch);
        // After select-all the counter text has no space before the parenthesis, unlike the
        // per-row taps above.
        assertEquals("Select(3)", text(R.id.txt_select_ch));
        assertEquals(asList(true, true, true), rows(list, checked));
        // A second select-all clears every row and restores the name header in place of the
        // compress bar.
        click(R.id.btn_choise_all_ch);
        assertEquals(asList(false, false, false), rows(list, checked));
        assertTrue(!shown(R.id.rela_compress_sl) && shown(R.id.txt_name_sl));
    }

    @Test
    public void compressPickedFilesIntoTheAppFolder() throws Exception {
        file(downloads, "a.txt", "b.txt", "c.txt");
        RecyclerView list = open("Download");
        // Names are read before ticking, so indices 0 and 2 map to the expected zip entries in row
        // order.
        var names = names(list);
        Ui.tapInRow(list, 0, R.id.btn_choise_item);
        Ui.tapInRow(list, 2, R.id.btn_choise_item);
        click(R.id.rela_compress_sl);
        answer("picked");
        assertEquals("Successful!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppPromotionApplication.getSettings().getCompressCount());
        try (ZipFile zip = new ZipFile(new File(Ui.appFolder(), "picked.zip"))) {
            assertEquals(asList(names.get(0), names.get(2)), zip.stream().map(e -> e.getName()).toList());
        }
        // Two backs return to main; pausing and resuming it refreshes its list so the new zip
        // appears.
        back();
        back();
        var instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        Ui.idle();
        assertTrue(names(main.findViewById(R.id.recyclerView_listData)).contains("picked.zip"));
        // one row listener stays attached over pause and resume
        assertEquals(1, ((List<?>) org.robolectric.util.ReflectionHelpers.getField(main.findViewById(R.id.recyclerView_listData), "mOnItemTouchListeners")).size());
    }

    @Test
    public void imageOrVideoRowOpensThePreviewThere() throws Exception {
        File one = media(IMAGES, "one.png");
        File two = media(IMAGES, "two.png");
        File clip = media(VIDEOS, "clip.mp4");
        // Tapping index 1 should open the preview on page 1, with every image path passed in
        // insertion order.
        Ui.tapRow(open("Images"), 1);
        var preview = shadowOf(select).getNextStartedActivity();
        assertEquals(asList(one.getPath(), two.getPath()), preview.getStringArrayListExtra("listpath"));
        var shown = Robolectric.buildActivity(PreViewImageActivity.class, preview).setup();
        assertEquals(1, ((ViewPager) shown.get().findViewById(R.id.viewpager_preview)).getCurrentItem());
        // The preview activity is taken through its lifecycle to destruction before the test goes
        // on.
        shown.pause().stop().destroy();
        back();
        Ui.tapRow(open("Videos"), 0);
        preview = shadowOf(select).getNextStartedActivity();
        // Video rows mark the preview with "Videos" under the KeyEvent extra.
        assertEquals("Videos", preview.getStringExtra("KeyEvent"));
        assertEquals(asList(clip.getPath()), preview.getStringArrayListExtra("listpath"));
    }

    @Test
    public void swipeOptionsRenameAndInformation() throws Exception {
        file(downloads, "old.txt");
        RecyclerView list = open("Download");
        // Swiping reveals the rename and info buttons on the row.
        Ui.swipeRow(list, 0);
        Ui.tapInRow(list, 0, R.id.btn_renamemain);
        answer("new.txt");
        assertEquals(asList("new.txt"), names(list)); // the Download list is read from disk
        Ui.swipeRow(list, 0);
        Ui.tapInRow(list, 0, R.id.btn_deltais);
        // The info dialog shows the file's full path after the rename.
        TextView path = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_path);
        assertEquals(new File(downloads, "new.txt").getPath(), path.getText().toString());
    }

    @Test
    public void categoryListsFollowTheDevice() throws Exception {
        // These checks call listCategory directly, without the UI.
        assertEquals(asList(), names("Download"));
        file(downloads, "game.APK", "apk.txt");
        file(new File(downloads, "sub"), "inner.apk");
        // Matching is case-insensitive on the .apk suffix, files in subfolders are not included,
        // and apk.txt is left out.
        assertEquals(asList("game.APK"), names("Apk"));
        assertEquals(asList("apk.txt", "game.APK", "sub"), names("Download"));
        // Points Storage at root/Music, the parent of x.mp3, so only that folder's contents are
        // listed.
        SelectActivity.storageRoot = file(new File(root, "Music"), "x.mp3").getParent();
        assertEquals(asList("x.mp3"), names("Storage"));
        assertEquals(asList(), names("Sdcard"));
    }

    /**
     * Keeps only each entry's last path segment, sorted, so the order of listCategory does not
     * matter.
     */
    private List<String> names(String category) {
        return ChildrenSelectFragment.listCategory(select, category).stream().map(i -> new File(i.getName()).getName()).sorted().toList();
    }

    @Test
    public void mediaStoreQueries() throws Exception {
        assertEquals(asList(), FileUtils.getImagePaths(select));
        assertEquals(asList(), FileUtils.getVideoPaths(select));
        File b = media(IMAGES, "b.png");
        File a = media(IMAGES, "a.png");
        File clip = media(VIDEOS, "clip.mp4");
        // The same clip is inserted twice, yet one path is expected, while images keep insertion
        // order b then a.
        media(VIDEOS, "clip.mp4");
        File song = media(AUDIOS, "song.mp3");
        assertEquals(asList(b.getPath(), a.getPath()), FileUtils.getImagePaths(select));
        assertEquals(asList(clip.getPath()), FileUtils.getVideoPaths(select));
        // Audio results are File objects, not path strings.
        assertEquals(asList(song), FileUtils.getAudioFiles(select));
    }

    @Test
    public void documentExtensions() {
        // Bare extensions match regardless of case, as DOCX shows.
        for (String ext : asList("pdf", "DOCX", "txt", "csv", "pptx", "xlsx"))
            assertTrue(ext, FileUtils.isDocumentFile(ext));
        // Full file names, other extensions and the empty string are all rejected.
        for (String name : asList("zip", "png", "report.pdf", ""))
            assertFalse(name, FileUtils.isDocumentFile(name));
    }
}
