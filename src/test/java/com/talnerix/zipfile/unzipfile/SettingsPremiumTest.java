/*
 * Robolectric tests cover the settings screen, the free-use limit that swaps actions for a
 * VipDialog, the in-app purchase result path, and the daily reminder alarm with its boot-time
 * rescheduling. gate() uses up the extract allowance on a.zip, so later checks start at the limit.
 * buy() takes the purchase answer from the intent sender the activity launched, can overwrite its
 * signature, and feeds it back through onActivityResult. setUp fixes ANDROID_ID, which buy expects
 * back as the developer payload. tearDown clears the billing stub's paid flag and the static
 * selection and settings flags so no test inherits them.
 */
package com.talnerix.zipfile.unzipfile;

import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.IInAppBillingService;
import com.talnerix.zipfile.unzipfile.dialog.*;
import com.talnerix.zipfile.unzipfile.fragment.SettingFragment;
import com.talnerix.zipfile.unzipfile.receiver.AlarmNotificationReceiver;
import com.talnerix.zipfile.unzipfile.screen.activity.*;
import com.talnerix.zipfile.unzipfile.service.StartupService;
import com.talnerix.zipfile.unzipfile.utils.AppPreferences;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.*;
import java.util.zip.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsPremiumTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The purchase payload is expected to echo this id, so buy() checks for "device-1".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // This static switch decides whether the stub billing service answers as paid, so it is
        // reset after each test.
        IInAppBillingService.Stub.setAnswerPaidForTests(false);
        MainActivity.selectedPaths = null;
        SettingFragment.isShowing = false;
    }

    @Test
    public void settingsShowsFolderSizeRatesAndGoesBack() throws Exception {
        File big = new File(Ui.appFolder(), "docs/big.bin");
        big.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 2000 << 20 is 2,097,152,000 bytes, about 1.95 GiB, and the screen shows "1 GB", so
            // the size is cut down to whole gigabytes.
            f.setLength(2000L << 20); // sparse
        }
        MainActivity m = AppLauncher.launch();
        click(m, R.id.btn_settings);
        assertEquals("1 GB", ((TextView) m.findViewById(R.id.txt_size_st)).getText().toString());
        // This row starts an ACTION_VIEW intent for the store page.
        click(m, R.id.relativeLayout9);
        Intent rate = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.talnerix.zipfile.unzipfile&hl=en", rate.getDataString());
        click(m, R.id.btn_back_setting);
        // After going back, the settings view is no longer in the hierarchy.
        assertNull(m.findViewById(R.id.txt_size_st));
    }

    @Test
    public void actionsActBelowLimitThenOpenVipDialog() throws Exception {
        // Below the limit, compress opens DialogCompress, move starts MoveActivity and delete
        // opens a dialog that is cancelled.
        MainActivity m = launchWithFiles();
        pick(m, "b.txt");
        click(m, R.id.rela_compress);
        assertTrue(latest() instanceof DialogCompress);
        cancel();
        click(m, R.id.rela_movie);
        assertEquals(MoveActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        click(m, R.id.rela_delete);
        cancel();
        click(m, R.id.btn_close);
        gate(m);
        click(m, R.id.btn_close);
        pick(m, "b.txt");
        for (int id : new int[]{R.id.rela_compress, R.id.rela_movie, R.id.rela_delete}) {
            assertVipOn(m, id);
        }
        // MoveActivity's intent was already taken, so null shows that none of the gated actions
        // started anything.
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void upgradeWithUnpaidStoreFailsAndKeepsGate() throws Exception {
        // With the unpaid stub no intent sender is launched; the error toast shows and extract
        // stays gated.
        MainActivity m = gate(launchWithFiles());
        latest().findViewById(R.id.dialog_upgrade).performClick();
        Ui.idle();
        assertNull(shadowOf(m).getLastIntentSenderRequest());
        assertEquals("Purchase error. Please try again later!", toast());
        assertVipOn(m, R.id.rela_extract);
    }

    // The paid answer with this device's payload but an empty or junk signature is refused.
    @Test
    public void unverifiedPurchaseIsRefusedAndKeepsGate() throws Exception {
        IInAppBillingService.Stub.setAnswerPaidForTests(true);
        MainActivity m = gate(launchWithFiles());
        // null leaves the stub's own signature in place; the other value is a non-empty signature,
        // and both must be refused.
        for (String signature : new String[]{null, "c2lnbmF0dXJl"}) {
            buy(m, signature);
            assertEquals("Purchase error. Please try again later!", toast());
            assertFalse(new AppPreferences(app).getVipAccount());
            assertVipOn(m, R.id.rela_extract);
        }
    }

    // The gate counts extract clicks and finished compresses, not move or delete.
    @Test
    public void extractClicksAndFinishedCompressesCount() throws Exception {
        MainActivity m = launchWithFiles();
        pick(m, "b.txt");
        click(m, R.id.rela_movie);
        click(m, R.id.rela_delete);
        cancel();
        // The first compress writes z.zip; the second gets z(1).zip because the name exists. Those
        // two finished compresses exhaust the allowance, while move and delete do not count.
        for (String zip : new String[]{"z.zip", "z(1).zip"}) {
            compress(m, R.id.rela_compress, zip);
            pick(m, "b.txt");
        }
        click(m, R.id.btn_close);
        pick(m, "a.zip");
        assertVipOn(m, R.id.rela_extract);
        // The gated extract must not have created the output folder.
        assertFalse(new File(Ui.appFolder(), "a").exists());
    }

    // ChildrenSelectFragment counts its own finished compresses; its placeholder key verifies no purchase.
    @Test
    public void selectScreenGateCountsCompressesAndRefusesPurchase() throws Exception {
        IInAppBillingService.Stub.setAnswerPaidForTests(true);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        new File(downloads, "d.txt").createNewFile();
        MainActivity m = AppLauncher.launch();
        click(m, R.id.fab);
        Activity s = Robolectric.buildActivity(SelectActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        click(s, R.id.select_download);
        Ui.tapInRow(s.findViewById(R.id.recyclerView_select), 0, R.id.btn_choise_item);
        // Here three compresses finish before the fourth is gated, so this screen's limit differs
        // from the main screen's.
        for (String zip : new String[]{"z.zip", "z(1).zip", "z(2).zip"}) {
            compress(s, R.id.rela_compress_sl, zip);
        }
        assertVipOn(s, R.id.rela_compress_sl);
        // Even with a paid answer carrying this device's payload, the purchase is refused here.
        buy(s, null);
        assertEquals("Purchase error. Please try again later!", toast());
        assertVipOn(s, R.id.rela_compress_sl);
    }

    @Test
    public void dailyReminderNotificationOpensSplash() throws Exception {
        AppLauncher.launch();
        // Firing the alarm's PendingIntent posts notification id 1.
        reminder().operation.send();
        Ui.idle();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Message", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Zip & Unzip file easily", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent opens SplashActivity.
        n.contentIntent.send();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bootCompletedStartsServiceThatReschedulesReminder() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Ui.idle();
        assertEquals("Booting Completed", toast());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StartupService.class.getName(), started.getComponent().getClassName());
        // The receiver only starts the service; no alarm exists until the service runs.
        assertNull(alarms().peekNextScheduledAlarm());
        StartupService service = Robolectric.buildService(StartupService.class, started).create().startCommand(0, 1).get();
        reminder();
        // reminder() asserts a daily alarm aimed at AlarmNotificationReceiver now exists, and the
        // service then stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowAlarmManager.ScheduledAlarm reminder() {
        // If no alarm is scheduled this is null and the next line throws.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(AlarmNotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    /**
     * b.txt and a one-entry a.zip are written before launch so the main list shows both.
     */
    private static MainActivity launchWithFiles() throws Exception {
        Ui.write("b.txt", "b");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(Ui.appFolder(), "a.zip")))) {
            zip.putNextEntry(new ZipEntry("in.txt"));
            zip.write("hi".getBytes());
        }
        return AppLauncher.launch();
    }

    /** Two extracts of a.zip act; the third click passes the limit and opens VipDialog. */
    private static MainActivity gate(MainActivity m) {
        // The first extract writes a/, the second a(1)/ because a exists; the third click is gated
        // and a(2) never appears.
        for (int i = 0; i < 2; i++) {
            pick(m, "a.zip");
            click(m, R.id.rela_extract);
        }
        assertTrue(new File(Ui.appFolder(), "a(1)/in.txt").exists());
        pick(m, "a.zip");
        assertVipOn(m, R.id.rela_extract);
        assertFalse(new File(Ui.appFolder(), "a(2)").exists());
        return m;
    }

    /**
     * The typed name is always "z", so the caller passes the file expected after the app adds a
     * (n) suffix on collision.
     */
    private static void compress(Activity a, int id, String zip) {
        click(a, id);
        ((EditText) latest().findViewById(R.id.dialog_name)).setText("z");
        latest().findViewById(R.id.dialog_ok).performClick();
        Ui.idle();
        assertTrue(new File(Ui.appFolder(), zip).exists());
    }

    /**
     * Dismissing the current dialog and requiring a different one ensures the VipDialog came from
     * this click, not an earlier one.
     */
    private static void assertVipOn(Activity m, int id) {
        Dialog before = latest();
        before.dismiss();
        click(m, id);
        assertNotSame(before, latest());
        assertTrue(latest() instanceof VipDialog);
    }

    /** Upgrade in the open VipDialog; the paid answer (signature replaced if given) returns to a. */
    private static void buy(Activity a, String signature) throws Exception {
        latest().findViewById(R.id.dialog_upgrade).performClick();
        Ui.idle();
        ShadowActivity.IntentSenderRequest req = shadowOf(a).getLastIntentSenderRequest();
        Intent answer = shadowOf(((RoboIntentSender) req.intentSender).getPendingIntent()).getSavedIntent();
        JSONObject data = new JSONObject(answer.getStringExtra("INAPP_PURCHASE_DATA"));
        // The request must use code 10001 and the freetrial3days product before the answer is
        // returned as RESULT_OK.
        assertEquals(10001, req.requestCode);
        assertEquals("freetrial3days", data.getString("productId"));
        assertEquals("device-1", data.getString("developerPayload"));
        if (signature != null) {
            answer.putExtra("INAPP_DATA_SIGNATURE", signature);
        }
        shadowOf(a).callOnActivityResult(req.requestCode, Activity.RESULT_OK, answer);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static void cancel() {
        latest().findViewById(R.id.dialog_cancel).performClick();
        Ui.idle();
    }

    /** Clicks a view the user can reach: shown and enabled. */
    private static void click(Activity m, int id) {
        View view = m.findViewById(id);
        // Fails unless the view is reachable, so hidden or disabled controls cannot be clicked by
        // accident.
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        Ui.idle();
    }

    /** Ticks the row named name in the main list. */
    private static void pick(MainActivity m, String name) {
        RecyclerView list = m.findViewById(R.id.recyclerView_listData);
        // Rows exist only after layout; the match is tapped by adapter position, and a missing
        // name fails with that name.
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.txt_name_forder)).getText().toString())) {
                Ui.tapInRow(list, list.getChildAdapterPosition(row), R.id.btn_choise_item);
                return;
            }
        }
        fail(name);
    }
}
