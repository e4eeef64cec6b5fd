/*
 * Checks browsing the app folder through the launched MainActivity: opening folders and path-bar
 * segments, back and exit, pull to refresh, search, sort, selection and the swipe menu. It also
 * checks FileUtils.listFileInfos ordering and typing, and buildTree nesting, directly. seed builds
 * the same small tree before each test. list() returns the folder list when one is open and the
 * main list otherwise, so names and at work on either screen. reset clears static selection and
 * visibility fields and the Robolectric view switches that one test turns on.
 */
package com.talnerix.zipfile.unzipfile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.talnerix.zipfile.unzipfile.files.*;
import com.talnerix.zipfile.unzipfile.fragment.ChildrenItemFragment;
import com.talnerix.zipfile.unzipfile.screen.activity.MainActivity;
import com.talnerix.zipfile.unzipfile.utils.AppHelper;
import java.io.File;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
  private MainActivity main;
  /**
   * Set only by pullToRefreshReadsDisk, so reset turns real draw traversals back off only when
   * they were turned on.
   */
  private boolean realDrawing;

  @Before
  public void seed() throws Exception {
    // The set times order the default date sort: beta.txt (1000_000), cee.txt (2000_000) and
    // inner.txt (3000_000), with Alpha and Sub keeping the current time.
    Ui.write("Alpha/inner.txt", "x").setLastModified(3000_000L);
    Ui.write("Alpha/Sub/deep.txt", "x");
    Ui.write("beta.txt", "hello").setLastModified(1000_000L);
    Ui.write("cee.txt", "hi").setLastModified(2000_000L);
  }

  @After
  public void reset() {
    // A chained assignment nulls both static selections.
    MainActivity.selectedPaths = ChildrenItemFragment.selectedPaths = null;
    ChildrenItemFragment.visible = false;
    ShadowView.setUseRealViewAnimations(false);
    if (realDrawing) ShadowView.setUseRealDrawTraversals(false);
  }

  private RecyclerView list() {
    View folder = main.findViewById(R.id.recycler_children);
    // recycler_children exists only while a folder view is open; backToParentMainThenExit checks
    // that it is gone after closing.
    return folder != null ? (RecyclerView) folder : main.findViewById(R.id.recyclerView_listData);
  }

  // the texts of the rows (or path-bar segments)
  private static String names(RecyclerView rv) {
    Ui.idle();
    String names = "";
    // Only attached child views are read, so the result holds the rows on screen, in screen order.
    for (int i = 0; i < rv.getChildCount(); i++) {
      View name = rv.getChildAt(i).findViewById(R.id.txt_name_forder);
      // Path-bar rows carry path_list_text instead of a name field.
      if (name == null) name = rv.getChildAt(i).findViewById(R.id.path_list_text);
      names += " " + ((TextView) name).getText();
    }
    return names.trim();
  }

  private int at(String name) {
    // Splits on spaces, so it needs names without spaces, as seed uses; a missing name gives -1.
    return List.of(names(list()).split(" ")).indexOf(name);
  }

  private void click(int id) {
    main.findViewById(id).performClick();
    Ui.idle();
  }

  private String text(int id) {
    return ((TextView) main.findViewById(id)).getText().toString();
  }

  private boolean shown(int id) {
    return main.findViewById(id).getVisibility() == View.VISIBLE;
  }

  private void openAlpha() {
    // Launches only when the test has not already done so.
    if (main == null) main = AppLauncher.launch();
    Ui.tapRow(list(), at("Alpha"));
    assertEquals("Alpha", text(R.id.txt_name_file));
  }

  @Test
  public void openFolderSubfolderPathSegment() {
    openAlpha();
    // Under the default dateAscending token, inner.txt (3000_000) comes before Sub, which keeps
    // the current time.
    assertEquals("inner.txt Sub", names(list()));
    RecyclerView bar = main.findViewById(R.id.fragment_storage_path);
    Ui.tapRow(list(), at("Sub"));
    assertEquals("Sub", text(R.id.txt_name_file));
    assertEquals("deep.txt", names(list()));
    // Segment 0 is the app folder; each opened folder adds one, so index 1 is Alpha.
    assertEquals("ATAZipFileTool Alpha Sub", names(bar));
    bar.getChildAt(1).performClick();
    Ui.idle();
    assertEquals("Alpha", text(R.id.txt_name_file));
    assertEquals("inner.txt Sub", names(list()));
  }

  @Test
  public void backToParentMainThenExit() {
    openAlpha();
    Ui.tapRow(list(), at("Sub"));
    // back from another screen (a preview, say): the open folder keeps its place
    InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
    InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
    main.onBackPressed();
    Ui.idle();
    assertEquals("Alpha", text(R.id.txt_name_file));
    // btn_back_children leaves the folder view entirely rather than going up one level.
    click(R.id.btn_back_children);
    assertNull(main.findViewById(R.id.recycler_children));
    main.onBackPressed();
    assertEquals("Click Back To Exit", ShadowToast.getTextOfLatestToast());
    assertFalse(main.isFinishing());
    // the second back calls System.exit(0): refused, so the test JVM lives on
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(java.security.Permission p) {}
      public void checkExit(int status) { throw new SecurityException("exit " + status); }
    });
    try {
      assertEquals("exit 0", assertThrows(SecurityException.class, main::onBackPressed).getMessage());
    } finally {
      System.setSecurityManager(null);
    }
    // Before exiting, the activity finished and started the home screen.
    assertTrue(main.isFinishing());
    assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
  }

  /**
   * A synthetic drag: DOWN at y=100, MOVE to 200, 300, 400, 500, 600, then UP at 600 because
   * min(i, 5) caps the step; events are 40 ms apart.
   */
  private void pull(int id) {
    long t = SystemClock.uptimeMillis();
    for (int i = 0; i <= 6; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      main.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, action, 100, 100 + Math.min(i, 5) * 100, 0));
    }
    Ui.idle();
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void pullToRefreshReadsDisk() throws Exception {
    // the refresh listener runs when the spinner's animation ends on a drawn frame
    ShadowView.setUseRealViewAnimations(true);
    // The assignment inside the call also records that reset must undo this switch.
    ShadowView.setUseRealDrawTraversals(realDrawing = true);
    main = AppLauncher.launch();
    Ui.write("dee.txt", "d");
    pull(R.id.swipe_refresh_data);
    // dee.txt, made after launch, appears only after the pull, last under date order since it is
    // newest.
    assertEquals("beta.txt cee.txt Alpha dee.txt", names(list()));
    openAlpha();
    Ui.write("Alpha/new.txt", "n");
    pull(R.id.swipe_refresh_data_fragment);
    assertEquals("inner.txt Sub new.txt", names(list()));
  }

  /**
   * Remembers the full list, checks that the typed text filters it regardless of case ("ALP" finds
   * Alpha), then checks that closing hides the bar and restores every row.
   */
  private void search(int open, int bar, int field, int close, String typed, String found) {
    String all = names(list());
    click(open);
    assertTrue(shown(bar));
    ((EditText) main.findViewById(field)).setText(typed);
    assertEquals(found, names(list()));
    click(close);
    assertFalse(shown(bar));
    assertEquals(all, names(list()));
  }

  @Test
  public void searchFiltersCloseRestores() {
    main = AppLauncher.launch();
    search(R.id.btn_seach, R.id.layout_search_main, R.id.edt_search_main, R.id.btn_close_search, "ALP", "Alpha");
    openAlpha();
    search(R.id.btn_seach_file, R.id.layout_search, R.id.edt_search_children, R.id.imageView, "INN", "inner.txt");
  }

  @Test
  public void searchHitIsTheRowActedOnAndNoFilesFollows() {
    main = AppLauncher.launch();
    click(R.id.btn_seach);
    EditText field = main.findViewById(R.id.edt_search_main);
    field.setText("zzq");
    // A filter with no match shows the empty view; a matching one hides it again.
    assertTrue(shown(R.id.rela_empty));
    field.setText("cee");
    assertFalse(shown(R.id.rela_empty));
    // at() reads the filtered rows, so the swipe menu must act on the row shown, not on the row at
    // that index before filtering.
    assertEquals("cee.txt", option("cee.txt", R.id.btn_deltais, R.id.dialog_info_name));
    click(R.id.btn_close_search);
    assertFalse(shown(R.id.rela_empty));
    openAlpha();
    click(R.id.btn_seach_file);
    ((EditText) main.findViewById(R.id.edt_search_children)).setText("Sub");
    // Row 0 of the filtered list is Sub, and tapping it must open Sub.
    Ui.tapRow(list(), 0);
    assertEquals("Sub", text(R.id.txt_name_file));
  }

  @Test
  public void sortByTypeGroupsTypes() throws Exception {
    for (String n : "apple.txt Banana.zip cherry.pdf date.txt elder.zip".split(" ")) Ui.write("Fruit/" + n, "x");
    new File(Ui.appFolder(), "Fruit/Zoo").mkdir();
    main = AppLauncher.launch();
    Ui.tapRow(list(), at("Fruit"));
    sort(R.id.btn_sort_select, R.id.dialog_sort_type, R.id.dialog_sort_ascending);
    // Folders come first, then types in the order zip, pdf, txt. Descending reverses the groups
    // but keeps names ascending inside each group: apple.txt before date.txt both ways.
    assertEquals("Zoo Banana.zip elder.zip cherry.pdf apple.txt date.txt", names(list()));
    sort(R.id.btn_sort_select, R.id.dialog_sort_type, R.id.dialog_sort_descending);
    assertEquals("apple.txt date.txt cherry.pdf Banana.zip elder.zip Zoo", names(list()));
  }

  private void sort(int button, int field, int order) {
    click(button);
    Dialog d = ShadowDialog.getLatestDialog();
    d.findViewById(field).performClick();
    d.findViewById(order).performClick();
    d.findViewById(R.id.dialog_ok).performClick();
    Ui.idle();
  }

  @Test
  public void sortKeepsChoiceAndReorders() {
    main = AppLauncher.launch();
    sort(R.id.btn_more, R.id.dialog_sort_size, R.id.dialog_sort_ascending);
    // The folder comes first, then cee.txt before beta.txt, matching "hi" and "hello" in seed.
    assertEquals("Alpha cee.txt beta.txt", names(list()));
    openAlpha();
    sort(R.id.btn_sort_select, R.id.dialog_sort_name, R.id.dialog_sort_descending);
    assertEquals("Sub inner.txt", names(list()));
    click(R.id.btn_sort_select); // a new dialog starts from the kept choice
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue(((RadioButton) d.findViewById(R.id.dialog_sort_name)).isChecked());
    assertTrue(((RadioButton) d.findViewById(R.id.dialog_sort_descending)).isChecked());
  }

  private void select(int bar, int amount, int all, int close) {
    // The row count comes from the shown names, so selecting all must give Select(rows); a second
    // tap clears it to 0.
    int rows = names(list()).split(" ").length;
    Ui.tapInRow(list(), 1, R.id.btn_choise_item);
    assertTrue(shown(bar));
    assertEquals("Select(1)", text(amount));
    click(all);
    assertEquals("Select(" + rows + ")", text(amount));
    click(all);
    assertEquals("Select(0)", text(amount));
    click(close);
    assertFalse(shown(bar));
  }

  @Test
  public void selectAllToggleAndClose() {
    main = AppLauncher.launch();
    select(R.id.rela_choice, R.id.txt_amount, R.id.btn_choise_all, R.id.btn_close);
    openAlpha();
    select(R.id.rela_choise_ch, R.id.txt_amount_ch, R.id.btn_choise_all_ch, R.id.btn_close_ch);
  }

  private String option(String name, int option, int field) {
    // The swipe reveals the row's buttons; the tap then presses rename or info on that same row.
    Ui.swipeRow(list(), at(name));
    Ui.tapInRow(list(), at(name), option);
    return ((TextView) ShadowDialog.getLatestDialog().findViewById(field)).getText().toString();
  }

  @Test
  public void swipeShowsRenameAndInfo() {
    main = AppLauncher.launch();
    assertEquals("cee.txt", option("cee.txt", R.id.btn_renamemain, R.id.dialog_name));
    assertEquals("beta.txt", option("beta.txt", R.id.btn_deltais, R.id.dialog_info_name));
    openAlpha();
    assertEquals("inner.txt", option("inner.txt", R.id.btn_renamemain, R.id.dialog_name));
    assertEquals("Sub", option("Sub", R.id.btn_deltais, R.id.dialog_info_name));
  }

  private static String names(List<FileItem> items) {
    String names = "";
    // Joins each item as name=type, which tokenSortsEachWay strips down to names.
    for (FileItem item : items) names += " " + item.getName() + "=" + item.getType();
    return names.trim();
  }

  @Test
  public void tokenSortsEachWay() throws Exception {
    // With no token stored, the default is dateAscending.
    assertEquals("dateAscending", AppHelper.getToken());
    Ui.write("s/a", "aaa").setLastModified(2000_000L);
    Ui.write("s/B", "b").setLastModified(3000_000L);
    Ui.write("s/c", "cc").setLastModified(1000_000L);
    File z = new File(Ui.appFolder(), "s/z");
    z.mkdir();
    z.setLastModified(500_000L);
    // Name order ignores case (a before B). The folder z counts as smallest in size, its size
    // order follows "b", "cc", "aaa", its dates run 500_000 to 3000_000, and type order puts the
    // folder first, then names.
    for (String c : new String[] {"nameAscending:a B c z", "nameDescending:z c B a", "sizeAscending:z B c a",
        "sizeDescending:a c B z", "dateAscending:z c a B", "dateDescending:B a c z", "typeAscending:z a B c"}) {
      AppHelper.setToken(c.split(":")[0]);
      String got = names(FileUtils.listFileInfos(Ui.appFolder() + "/s"));
      // The case string is the failure message; the regex drops "=type" so only the names are
      // compared.
      assertEquals(c, c.split(":")[1], got.replaceAll("=\\w+", ""));
    }
  }

  @Test
  public void listFileInfosTypes() throws Exception {
    AppHelper.setToken("nameAscending");
    for (String n : "a.ZIP b.tar.gz c.jpg d.mp4 e.MP3 f.pdf full/x.txt".split(" ")) Ui.write("t/" + n, "x");
    new File(Ui.appFolder(), "t/empty").mkdir();
    // Extensions match regardless of case (a.ZIP, e.MP3), and name order leaves folders in place
    // among the files, with folders typed empty or full.
    assertEquals("a.ZIP=filearchive b.tar.gz=filearchive c.jpg=fileImage d.mp4=fileVideo e.MP3=fileAudio"
        + " empty=folderEmpty f.pdf=filedata full=folderFull", names(FileUtils.listFileInfos(Ui.appFolder() + "/t")));
  }

  @Test
  public void buildTreeNestsChildren() {
    ArrayList<FileItem> flat = new ArrayList<>();
    for (String p : "d d/x d/x/y e d/z".split(" ")) {
      // The name is the text after the last '/', so "d/x/y" gives y.
      flat.add(new FileItem(p.substring(p.lastIndexOf('/') + 1), p, false, null, null, null));
    }
    // Only the roots d and e come back, in input order; d/z still lands under d although it
    // follows e, and count is the number of direct children.
    assertEquals(List.of(flat.get(0), flat.get(3)), FileUtils.buildTree(flat));
    assertEquals(List.of(flat.get(1), flat.get(4)), flat.get(0).getChildren());
    assertEquals(2, flat.get(0).getCount());
    assertEquals(List.of(flat.get(2)), flat.get(1).getChildren());
  }
}
