package com.talnerix.zipfile.unzipfile;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** Test helpers: the app folder, files in it, and touches on list rows as a user makes them. */
public final class Ui {

    private Ui() {}

    public static File appFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "ATAZipFileTool");
        folder.mkdirs();
        return folder;
    }

    /** Writes text to a file under the app folder, creating its parent folders. */
    public static File write(String relativePath, String text) throws IOException {
        File file = new File(appFolder(), relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    /** Fails while this process still holds the file open. */
    public static void assertClosed(File file) throws IOException {
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                assertNotEquals(file.getCanonicalPath(), fd.getCanonicalPath());
            } catch (IOException gone) {
                // closed meanwhile, or not a file
            }
        }
    }

    /** Runs what is due on the main thread, two seconds on (past the lists' tap debounce). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    /** Taps the row at position, at its left edge. */
    public static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        touch(list, row.getLeft() + 20, row.getTop() + row.getHeight() / 2f, 0);
    }

    /** Taps the view with viewId inside the row at position (e.g. its check view). */
    public static void tapInRow(RecyclerView list, int position, int viewId) {
        View row = row(list, position);
        View view = row.findViewById(viewId);
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        touch(list, at[0] - origin[0] + view.getWidth() / 2f, at[1] - origin[1] + view.getHeight() / 2f, 0);
    }

    /** Swipes the row at position to the left, uncovering its options. */
    public static void swipeRow(RecyclerView list, int position) {
        View row = row(list, position);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, row.getRight() - 10, y, -row.getWidth() * 3 / 4f);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position, row);
        return row;
    }

    private static void touch(RecyclerView list, float x, float y, float dragX) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5 && dragX != 0; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 40, MotionEvent.ACTION_MOVE, x + dragX * step / 5, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x + dragX, y, 0));
        idle();
    }
}
