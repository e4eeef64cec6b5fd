/*
 * Tests the file operations of the main screen through Robolectric: creating folders, renaming,
 * showing information, deleting, moving and sharing. Each is checked both in the top-level list
 * and inside an opened folder. setUp builds a small tree (Alpha holding inner.txt and Sub, plus
 * beta.txt) and launches MainActivity. Each test then drives the UI with clicks, row swipes and
 * dialog input, and checks both the disk and the names the list shows. Rows are found by their
 * shown name through names(), and at() turns that name into the adapter position to tap. Moves and
 * shares leave the activity, so they are finished by reading the next started intent from the
 * shadow activity.
 */
package com.talnerix.zipfile.unzipfile;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnerix.zipfile.unzipfile.adapter.ListFragmentAdapter;
import com.talnerix.zipfile.unzipfile.fragment.ChildrenItemFragment;
import com.talnerix.zipfile.unzipfile.screen.activity.MainActivity;
import com.talnerix.zipfile.unzipfile.screen.activity.MoveActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Create folder, rename, information, delete, move, share: in the main list and an opened folder. */
@RunWith(RobolectricTestRunner.class)
public class FileOperationsTest {
    /**
     * App folder from Ui.appFolder(). Every path the assertions check is relative to it.
     */
    private File root;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // The files are written before launch so the first list already shows them.
        root = Ui.appFolder();
        // The one-byte content "x" is what the information dialog later reports as "1 B".
        Ui.write("Alpha/inner.txt", "x");
        new File(root, "Alpha/Sub").mkdirs();
        // Five bytes, which is the size assertShared expects for beta.txt.
        Ui.write("beta.txt", "hello");
        main = AppLauncher.launch();
        list = main.findViewById(R.id.recyclerView_listData);
    }

    @After
    public void tearDown() {
        // Chained assignment. These statics outlive a test, so a selection left over here would
        // carry into the next test's list.
        MainActivity.selectedPaths = ChildrenItemFragment.selectedPaths = null;
        MainActivity.selectionActive = MainActivity.pendingChildBack = MainActivity.folderChoiceMode = false;
        // Depth 1 and the root path put both screens back at the top-level folder.
        MainActivity.folderDepth = 1;
        MainActivity.currentPath = MoveActivity.currentPath = root.getPath();
        ChildrenItemFragment.visible = ChildrenItemFragment.folderChoiceMode = ListFragmentAdapter.isSelectionActive = false;
        ChildrenItemFragment.checkedFlag = false;
    }

    @Test
    public void createFolder() {
        // On the main list, rippleView opens the name dialog that answer() fills in.
        click(main, R.id.rippleView);
        // A name of only spaces is rejected with a toast and nothing is created, so the root still
        // holds just Alpha and beta.txt.
        answer("  ");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertEquals(2, root.list().length);
        answer("New");
        assertTrue(new File(root, "New").isDirectory());
        // shown() sorts by String order, so upper case comes before lower case: Alpha, New,
        // beta.txt.
        assertEquals(asList("Alpha", "New", "beta.txt"), shown(list));

        RecyclerView folder = open("Alpha");
        // Inside an opened folder the add button is btn_add_file, and the new folder goes into
        // Alpha, not the root.
        click(main, R.id.btn_add_file);
        answer("Deep");
        assertTrue(new File(root, "Alpha/Deep").isDirectory());
        assertEquals(asList("Deep", "Sub", "inner.txt"), shown(folder));
    }

    @Test
    public void rename() {
        option(list, "beta.txt", R.id.btn_renamemain);
        answer("gamma.txt");
        assertTrue(new File(root, "gamma.txt").isFile());
        assertEquals(asList("Alpha", "gamma.txt"), shown(list));

        RecyclerView folder = open("Alpha");
        option(folder, "Sub", R.id.btn_renamemain);
        answer("Sub2");
        assertTrue(new File(root, "Alpha/Sub2").isDirectory());
        assertEquals(asList("Sub2", "inner.txt"), shown(folder));
    }

    @Test
    public void information() {
        // The date is read from the row first, so the dialog must format the date exactly as the
        // row does.
        String date = text(list.getLayoutManager().findViewByPosition(at(list, "Alpha")), R.id.txt_time);
        option(list, "Alpha", R.id.btn_deltais);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Alpha", text(info, R.id.dialog_info_name));
        assertEquals(new File(root, "Alpha").getPath(), text(info, R.id.dialog_info_path));
        // Alpha holds inner.txt and Sub, hence "2 items".
        assertEquals("2 items", text(info, R.id.dialog_info_size));
        assertEquals(date, text(info, R.id.dialog_info_date));

        RecyclerView folder = open("Alpha");
        option(folder, "inner.txt", R.id.btn_deltais);
        info = ShadowDialog.getLatestDialog();
        assertEquals("inner.txt", text(info, R.id.dialog_info_name));
        assertEquals("1 B", text(info, R.id.dialog_info_size));
    }

    @Test
    public void delete() {
        // Tapping the row's choice button adds the row to the selection that the bottom-bar
        // buttons act on.
        pick(list, "beta.txt");
        click(main, R.id.rela_delete);
        assertEquals("Delete 1 item(s)?", text(ShadowDialog.getLatestDialog(), R.id.dialog_message));
        // Cancel must leave the file in place, and the selection stays: the next delete click
        // works without picking again.
        click(ShadowDialog.getLatestDialog(), R.id.dialog_cancel);
        assertTrue(new File(root, "beta.txt").exists());
        click(main, R.id.rela_delete);
        click(ShadowDialog.getLatestDialog(), R.id.dialog_ok);
        assertFalse(new File(root, "beta.txt").exists());
        assertEquals(asList("Alpha"), shown(list));

        RecyclerView folder = open("Alpha");
        pick(folder, "Sub");
        // Inside a folder the child fragment's own delete button (rela_delete_ch) is used instead
        // of rela_delete.
        click(main, R.id.rela_delete_ch);
        click(ShadowDialog.getLatestDialog(), R.id.dialog_ok);
        assertFalse(new File(root, "Alpha/Sub").exists());
        assertEquals(asList("inner.txt"), shown(folder));
    }

    @Test
    public void move() {
        pick(list, "Alpha");
        pick(list, "beta.txt");
        // Target is made after the picks, so it is not part of the selection being moved.
        new File(root, "Target").mkdir();
        click(main, R.id.rela_movie);
        // With no folders named, moveTo cancels, and Target must stay empty.
        moveTo();
        assertEquals(0, new File(root, "Target").list().length);
        click(main, R.id.rela_movie);
        moveTo("Target");
        assertTrue(new File(root, "Target/Alpha/inner.txt").isFile());
        assertTrue(new File(root, "Target/beta.txt").isFile());
        // Alpha and beta.txt both went into Target, so only Target is left at the root.
        assertEquals(asList("Target"), shown(list));

        RecyclerView folder = open("Target");
        pick(folder, "beta.txt");
        click(main, R.id.rela_movie_ch);
        // In the picker the test opens Target and then Alpha, then taps done, so beta.txt lands in
        // Target/Alpha.
        moveTo("Target", "Alpha");
        assertTrue(new File(root, "Target/Alpha/beta.txt").isFile());
        assertEquals(asList("Alpha"), shown(folder));
    }

    @Test
    public void moveIntoFolderShownAfterGoingBack() {
        // Gives Sub a child folder of its own.
        new File(root, "Alpha/Sub/Deep").mkdir();
        RecyclerView folder = open("Alpha");
        pick(folder, "inner.txt");
        click(main, R.id.rela_movie_ch);
        // Trace: open Alpha, open Sub, go back to Alpha, go back to the root, then done. inner.txt
        // therefore moves to the root.
        moveTo("Alpha", "Sub", "..", "..");
        assertTrue(new File(root, "inner.txt").isFile());
        // The opened folder still shows Alpha's remaining content after the picker returns.
        assertEquals(asList("Sub"), shown(folder));
        click(main, R.id.btn_add_file); // the open folder stays the place for new folders
        answer("AfterMove");
        assertTrue(new File(root, "Alpha/AfterMove").isDirectory());
    }

    @Test
    public void share() {
        pick(list, "beta.txt");
        click(main, R.id.rela_share);
        assertShared("beta.txt", 5);
        // one test: FileProvider keeps the first test's storage root
        pick(open("Alpha"), "inner.txt");
        click(main, R.id.rela_share_ch);
        assertShared("inner.txt", 1);
    }

    /**
     * Unwraps the chooser to reach its inner ACTION_SEND intent and checks that the stream Uri
     * uses the app's provider authority. It then queries the content resolver for the
     * OpenableColumns display name and size.
     */
    private void assertShared(String name, long size) {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(main.getPackageName() + ".my.package.name.provider", uri.getAuthority());
        try (Cursor c = main.getContentResolver().query(uri, null, null, null, null)) {
            // The provider answers with a single row for the file, so the first row holds the
            // values.
            c.moveToFirst();
            assertEquals(name, c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(size, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** In MoveActivity: opens the folders named (".." taps back), taps done (none named: cancel). */
    private void moveTo(String... folders) {
        // The move screen is started for a result, and the test builds MoveActivity itself from
        // that intent.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MoveActivity.class.getName(), started.getComponent().getClassName());
        MoveActivity picker = Robolectric.buildActivity(MoveActivity.class, started).setup().get();
        RecyclerView rv = picker.findViewById(R.id.recycler_move);
        for (String name : folders) {
            if (name.equals("..")) click(picker, R.id.btn_back_move);
            else Ui.tapRow(rv, at(rv, name));
        }
        // With no folders named the picker cancels; otherwise it taps done.
        click(picker, folders.length == 0 ? R.id.btn_cancel_move_ch : R.id.btn_done_move_ch);
        assertTrue(picker.isFinishing());
        // Passes the picker's result code and data back to MainActivity as if the picker had
        // returned, and the idle that follows lets MainActivity handle them.
        shadowOf(main).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Ui.idle();
    }

    /**
     * Tapping a folder row on the main list shows the folder's contents in recycler_children,
     * which is returned.
     */
    private RecyclerView open(String folder) {
        Ui.tapRow(list, at(list, folder));
        return main.findViewById(R.id.recycler_children);
    }

    /** Swipes the row open, taps its option. */
    private static void option(RecyclerView rv, String name, int id) {
        // at() gives -1 when no row shows the name.
        int position = at(rv, name);
        Ui.swipeRow(rv, position);
        Ui.tapInRow(rv, position, id);
    }

    private static void pick(RecyclerView rv, String name) {
        Ui.tapInRow(rv, at(rv, name), R.id.btn_choise_item);
    }

    private static int at(RecyclerView rv, String name) {
        // indexOf over the shown names in adapter order, so the index is the adapter position, or
        // -1 when the name is missing.
        return names(rv).indexOf(name);
    }

    /** Sorted: the list sorts by date. */
    private static List<String> shown(RecyclerView rv) {
        List<String> names = names(rv);
        // A null comparator means natural String order.
        names.sort(null);
        return names;
    }

    /** Types a name in the latest dialog and taps OK. */
    private static void answer(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_name)).setText(name);
        click(dialog, R.id.dialog_ok);
    }

    /**
     * Accepts a Dialog or an Activity. Idling afterwards runs the work that the click posted.
     */
    private static void click(Object in, int id) {
        (in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id)).performClick();
        Ui.idle();
    }

    private static String text(Object in, int id) {
        // Accepts a Dialog or any View, such as a row returned by findViewByPosition.
        return ((TextView) (in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id))).getText().toString();
    }

    /** The names shown, top to bottom. */
    private static List<String> names(RecyclerView rv) {
        Ui.idle();
        // 0x40000000 is MeasureSpec.EXACTLY. Measuring and laying out at 1080x1920 creates the row
        // views, so findViewByPosition finds them.
        rv.measure(1080 | 0x40000000, 1920 | 0x40000000);
        rv.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        // Visibility 0 is View.VISIBLE, so a hidden list yields no names.
        for (int i = 0; rv.getVisibility() == 0 && i < rv.getAdapter().getItemCount(); i++) {
            names.add(text(rv.getLayoutManager().findViewByPosition(i), R.id.txt_name_forder));
        }
        return names;
    }
}
