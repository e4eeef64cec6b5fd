/*
 * Checks what MainActivity does at startup: it creates its folder and data file, lists the app
 * folder by date, shows the empty view when there is nothing, handles a storage permission denial,
 * and applies the configured font. Tests that list files write them with Ui.write before launching
 * through AppLauncher.
 */
package com.talnerix.zipfile.unzipfile;

import static org.junit.Assert.*;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.talnerix.zipfile.unzipfile.screen.activity.MainActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

  @Test
  public void startupMakesFolderAndDataFile() { // had onCreate thrown, the app would not have started
    File storage = Environment.getExternalStorageDirectory();
    // The app folder sits at the top of external storage.
    assertTrue(new File(storage, "ATAZipFileTool").isDirectory());
    // value.dat is created in the app's external files directory.
    assertTrue(new File(storage, "Android/data/com.talnerix.zipfile.unzipfile/files/value.dat").isFile());
  }

  @Test
  public void launchListsAppFolder() throws Exception {
    Ui.write("Docs/a.txt", "a");
    // Docs gets the current time, so notes.txt at 1,000,000 ms is older. The list sorts oldest
    // first, so notes.txt comes first.
    Ui.write("notes.txt", "hello").setLastModified(1000_000L); // older than Docs: first by date
    MainActivity main = AppLauncher.launch();
    RecyclerView list = main.findViewById(R.id.recyclerView_listData);
    String names = "";
    // Children are read in layout order, top to bottom.
    for (int i = 0; i < list.getChildCount(); i++) {
      names += ((TextView) list.getChildAt(i).findViewById(R.id.txt_name_forder)).getText() + " ";
    }
    // The trailing space comes from the loop appending one after each name.
    assertEquals("notes.txt Docs ", names);
    assertEquals(View.GONE, main.findViewById(R.id.rela_empty).getVisibility());
  }

  @Test
  public void deniedStorageIsNotAskedAgainAtOnce() {
    MainActivity main = AppLauncher.launch();
    // The permission is denied before the result is delivered, and 21 is passed as the request
    // code.
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    main.onRequestPermissionsResult(21, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
        new int[] {PackageManager.PERMISSION_DENIED});
    // After the denial, no new permission request may be made.
    assertNull(Shadows.shadowOf(main).getLastRequestedPermission());
  }

  @Test
  public void launchShowsEmptyView() {
    MainActivity main = AppLauncher.launch();
    // No files were written, so the empty view is shown and the list has no rows.
    assertEquals(View.VISIBLE, main.findViewById(R.id.rela_empty).getVisibility());
    assertEquals(0, ((RecyclerView) main.findViewById(R.id.recyclerView_listData)).getChildCount());
  }

  @Test
  public void mainScreenUsesConfiguredFont() {
    MainActivity main = AppLauncher.launch();
    Typeface configured = TypefaceUtils.load(main.getAssets(), "fonts/SanFranciscoDisplay-Regular.otf");
    assertNotNull(configured);
    // assertSame checks identity: the text view must hold the very Typeface object that
    // TypefaceUtils returns for that asset path.
    assertSame(configured, ((TextView) main.findViewById(R.id.txt_createFolder)).getTypeface());
  }
}
