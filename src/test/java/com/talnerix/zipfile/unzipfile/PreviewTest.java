/*
 * Tests what tapping a file row opens. Images page through PreViewImageActivity's ViewPager, and
 * videos play in a VideoView with a controller. Audio plays in place while the row icon switches
 * between play and pause, and documents go to an outside viewer through FileProvider. It also
 * covers the FileTypeUtils and MimeIcons helpers. reset runs before and after each test, clearing
 * FileProvider's root cache and static fields of several screens so each test starts at the app
 * folder. row() finds adapter positions by shown name, and preview() builds the started preview
 * and keeps its controller so recreatePreview() can rebuild it. page() picks the page on screen.
 */
package com.talnerix.zipfile.unzipfile;

import static android.view.MotionEvent.*;
import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talnerix.zipfile.unzipfile.files.FileUtils;
import com.talnerix.zipfile.unzipfile.files.icons.MimeIcons;
import com.talnerix.zipfile.unzipfile.fragment.*;
import com.talnerix.zipfile.unzipfile.model.FileDetails;
import com.talnerix.zipfile.unzipfile.screen.activity.*;
import com.talnerix.zipfile.unzipfile.utils.FileTypeUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.*;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /**
     * Resource ids of the row icons. icon() compares them with the id the shown drawable was
     * created from.
     */
    private static final int PLAY = R.drawable.xe278d7814924cbe93778964274d78f3;
    private static final int PAUSE = R.drawable.eef5a0de921e4d7ba7d560b10e72e03e;

    /**
     * Filled by the create listener in the audio test, in order of creation.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    @After
    public void reset() {
        // FileProvider caches roots; each test has its own storage
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        MainActivity.currentPath = Ui.appFolder().getPath();
        MainActivity.folderDepth = 1;
        ChildrenItemFragment.visible = false;
        ChildrenSelectFragment.isShowing = false;
        ChildrenSelectFragment.currentType = "";
        // SelectActivity's storage list starts from the external storage root.
        SelectActivity.storageRoot = Environment.getExternalStorageDirectory().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapImageRowPreviewsItAndPagesFromPos() throws Exception {
        // One-pixel images of distinct colours let each page be identified by its pixel. Red is in
        // the app folder, green in pics, and a and b in the storage root.
        png(Ui.appFolder(), "red.png", 0xFFFF0000);
        png(new File(Ui.appFolder(), "pics"), "green.png", 0xFF00FF00);
        png(Environment.getExternalStorageDirectory(), "a.png", 0xFF0000FF);
        png(Environment.getExternalStorageDirectory(), "b.png", 0xFFFFFF00);
        MainActivity main = AppLauncher.launch();
        RecyclerView list = main.findViewById(R.id.recyclerView_listData);
        Ui.tapRow(list, row(list, "red.png"));
        ViewPager pager = preview(main);
        assertShows(pager, 0xFFFF0000);
        pager = recreatePreview(); // as on rotation: the system rebuilds the pages
        assertShows(pager, 0xFFFF0000);
        View topBar = pager.getRootView().findViewById(R.id.layout_top_preview);
        // The first tap hides the top bar; the second shows it again.
        touch(pager);
        assertEquals(View.GONE, topBar.getVisibility());
        touch(pager);
        assertEquals(View.VISIBLE, topBar.getVisibility());

        Ui.tapRow(list, row(list, "pics"));
        RecyclerView folder = main.findViewById(R.id.recycler_children);
        Ui.tapRow(folder, row(folder, "green.png"));
        assertShows(preview(main), 0xFF00FF00);

        // Storage passes all its paths: the pager starts at the tapped one
        main.findViewById(R.id.fab).performClick();
        // The fab starts SelectActivity, which the test builds from that intent.
        Activity select = Robolectric.buildActivity(SelectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        select.findViewById(R.id.select_storage).performClick();
        Ui.idle();
        RecyclerView storage = select.findViewById(R.id.recyclerView_select);
        int b = row(storage, "b.png");
        Ui.tapRow(storage, b);
        pager = preview(select);
        // The storage list passes every path in list order, so the pager's start index equals b's
        // row position.
        assertEquals(b, pager.getCurrentItem());
        assertShows(pager, 0xFFFFFF00);
        // Jumps without animation to a's index, which must show a's colour.
        pager.setCurrentItem(row(storage, "a.png"), false);
        assertShows(pager, 0xFF0000FF);
    }

    @Test
    public void tapVideoRowPlaysItWithController() throws Exception {
        // The content is not real video; only the URI given to the VideoView is checked.
        File video = Ui.write("clip.mp4", "video");
        MainActivity main = AppLauncher.launch();
        RecyclerView list = main.findViewById(R.id.recyclerView_listData);
        Ui.tapRow(list, row(list, video.getName()));
        VideoView videoView = page(preview(main)).findViewById(R.id.videoView);
        assertEquals(Uri.fromFile(video).toString(), shadowOf(videoView).getVideoURIString());
        // A non-null mMediaController shows that a controller was attached.
        assertNotNull(ReflectionHelpers.getField(videoView, "mMediaController"));
        videoView = page(recreatePreview()).findViewById(R.id.videoView);
        assertEquals(Uri.fromFile(video).toString(), shadowOf(videoView).getVideoURIString());
    }

    @Test
    public void tapAudioRowPlaysAndStopsThatFile() throws Exception {
        // Records every ShadowMediaPlayer so assertPlays can take the latest one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        for (String name : new String[] {"a.mp3", "b.mp3", "songs/c.mp3", "songs/d.mp3"}) {
            // as the adapters pass it: Uri.parse(path)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse(Ui.write(name, "audio").getPath())), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        for (String name : new String[] {"bad.mp3", "songs/bad.mp3"}) { // a player can't be made for these
            ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse(Ui.write(name, "noise").getPath())), new IOException("cannot decode"));
        }
        MainActivity main = AppLauncher.launch();
        RecyclerView list = main.findViewById(R.id.recyclerView_listData);
        // b is tapped and a is the other row, which must keep the play icon.
        assertPlays(list, "b.mp3", "a.mp3");
        assertCannotPlay(list, "bad.mp3");
        Ui.tapRow(list, row(list, "songs"));
        // The path keeps its folder for the data-source check, while c.mp3 is only a row name.
        assertPlays(main.findViewById(R.id.recycler_children), "songs/d.mp3", "c.mp3");
        assertCannotPlay(main.findViewById(R.id.recycler_children), "bad.mp3");
    }

    @Test
    public void tapDocumentRowOpensItOrSaysItCannot() throws Exception {
        File doc = Ui.write("doc.pdf", "%PDF-1.4");
        MainActivity main = AppLauncher.launch();
        RecyclerView list = main.findViewById(R.id.recyclerView_listData);
        Ui.tapRow(list, row(list, "doc.pdf"));
        Ui.assertClosed(doc);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The authority is the package name plus the provider suffix, and the external root is
        // mapped under "external".
        assertEquals("content://com.talnerix.zipfile.unzipfile.my.package.name.provider/external/ATAZipFileTool/doc.pdf",
                view.getDataString());
        assertEquals("application/pdf", view.getType());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app can open it
        Ui.tapRow(list, row(list, "doc.pdf"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Instead of an activity, the app shows this toast.
        assertEquals("File không hỗ trợ!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileTypesByExtension() {
        // Extensions match without regard to case, as in JPG and Mp3.
        assertTrue(FileTypeUtils.isImage("/x/P.JPG") && FileTypeUtils.isVideo("a.mkv") && FileTypeUtils.isAudio("/x/s.Mp3"));
        assertFalse(FileTypeUtils.isImage("a.mp4") || FileTypeUtils.isVideo("a.mp3") || FileTypeUtils.isAudio("a.png"));
        // The extension must end the last path segment and follow a dot; null is not an image.
        assertFalse(FileTypeUtils.isImage("/x/d.png/f") || FileTypeUtils.isImage("png") || FileTypeUtils.isImage(null));
    }

    @Test
    public void mimeIconColorsAndSortOrder() {
        Activity c = Robolectric.buildActivity(Activity.class).get();
        assertEquals(c.getColor(R.color.item_doc_pdf), MimeIcons.getIconColor(c, "application/pdf"));
        assertEquals(c.getColor(R.color.item_doc_code), MimeIcons.getIconColor(c, "text/html"));
        assertEquals(c.getColor(R.color.item_doc_image), MimeIcons.getIconColor(c, "image/png"));
        // For a Word type, getIcon returns a ColorDrawable of the Word colour.
        assertEquals(c.getColor(R.color.item_doc_word), ((ColorDrawable) MimeIcons.getIcon(c, "application/msword")).getColor());
        assertEquals(2, MimeIcons.getSortOrder(c, "application/pdf"));
        assertEquals(9, MimeIcons.getSortOrder(c, "image/png"));
    }

    @Test
    public void openFileFallsBackToTextType() throws Exception {
        Activity c = Robolectric.buildActivity(Activity.class).setup().get();
        FileDetails doc = new FileDetails();
        doc.setFile(Ui.write("notes.xyz", "hello"));
        doc.setDescription("application/x-unknown");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName viewer = new ComponentName("t.v", "t.v.V");
        IntentFilter text = new IntentFilter(Intent.ACTION_VIEW);
        text.addCategory(Intent.CATEGORY_DEFAULT);
        text.addDataType("text/*");
        shadowOf(c.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(c.getPackageManager()).addIntentFilterForActivity(viewer, text);
        FileUtils.openFile(c, Arrays.asList(doc), 0);
        Intent opened = shadowOf(c).getNextStartedActivity();
        assertEquals("text/*", opened.getType());
        assertTrue(opened.getDataString().endsWith("/external/ATAZipFileTool/notes.xyz"));
    }

    /** Tap: it plays, its row shows pause, the other play; again: stopped, play. */
    private void assertPlays(RecyclerView list, String file, String other) {
        // The row is found by the bare name, while file keeps its folder for the path check.
        String name = new File(file).getName();
        Ui.tapRow(list, row(list, name));
        // The latest player created belongs to this tap.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(new File(Ui.appFolder(), file).getPath()), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(PAUSE, icon(list, name));
        assertEquals(PLAY, icon(list, other));
        Ui.tapRow(list, row(list, name));
        // A second tap stops the player and releases it, which leaves it in END.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertEquals(PLAY, icon(list, name));
    }

    /** Tap: an error toast, and its row keeps the play icon. */
    static void assertCannotPlay(RecyclerView list, String name) {
        Ui.tapRow(list, row(list, name));
        assertEquals("Error play media, the file is corrupted!", ShadowToast.getTextOfLatestToast());
        assertEquals(PLAY, icon(list, name));
    }

    private static int icon(RecyclerView list, String name) {
        View r = list.getLayoutManager().findViewByPosition(row(list, name));
        // The drawable's shadow reports the resource id it was created from.
        return shadowOf(((ImageView) r.findViewById(R.id.img_videos)).getDrawable()).getCreatedFromResId();
    }

    private static void png(File dir, String name, int argb) throws Exception {
        dir.mkdirs();
        // TYPE_INT_RGB drops alpha, so the pixel reads back opaque. That is why every colour
        // passed in has FF alpha.
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, argb);
        ImageIO.write(image, "png", new File(dir, name));
    }

    /** Adapter position of the row showing name. */
    private static int row(RecyclerView list, String name) {
        // Only laid-out children are searched, so the list is first measured and laid out at
        // 1080x1920 exactly.
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (name.contentEquals(((TextView) r.findViewById(R.id.txt_name_forder)).getText())) return list.getChildAdapterPosition(r);
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Shared between preview() and recreatePreview().
     */
    private static ActivityController<PreViewImageActivity> shownPreview;

    /** Opens the started preview; returns its pager. */
    private static ViewPager preview(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(PreViewImageActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume before the pager is read.
        shownPreview = Robolectric.buildActivity(PreViewImageActivity.class, next).setup();
        Ui.idle();
        return shownPreview.get().findViewById(R.id.viewpager_preview);
    }

    private static ViewPager recreatePreview() {
        shownPreview.recreate();
        Ui.idle();
        return shownPreview.get().findViewById(R.id.viewpager_preview);
    }

    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page");
    }

    /** Waits for Glide to show the image of that colour on the page on screen. */
    private static void assertShows(ViewPager pager, int argb) throws Exception {
        // Images load asynchronously, so the check is retried up to 50 times with a 20 ms sleep
        // after each miss.
        for (int i = 0; i < 50; i++, Thread.sleep(20)) {
            Ui.idle();
            Drawable d = ((ImageView) page(pager).findViewById(R.id.imgZoomageView)).getDrawable();
            // Pixel (0, 0) is the only pixel of the one-pixel image.
            if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(0, 0) == argb) return;
        }
        fail("not shown: " + Integer.toHexString(argb));
    }

    private static void touch(ViewPager pager) {
        View view = page(pager).findViewById(R.id.imgZoomageView);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point make a single tap.
        view.dispatchTouchEvent(obtain(t, t, ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(obtain(t, t + 50, ACTION_UP, 10, 10, 0));
        Ui.idle();
    }
}
