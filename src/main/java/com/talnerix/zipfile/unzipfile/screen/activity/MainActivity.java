/*
 * Runs the main file-browser screen: it lists the app folder on external storage in a
 * RecyclerView, opens folders and archive listings as stacked child fragments, and runs 7-Zip
 * command strings through P7ZipApi on an io thread, handling each exit code back on the main
 * thread. Selection and location state sit in public static fields (selectedPaths, currentPath,
 * selectionActive, folderChoiceMode), which other classes can also reach. Local broadcasts from
 * dialogs and the adapter drive list refreshes and the selection toolbar. Extract, compress, move,
 * delete and share all act on what the last selection left in selectedPaths or sharePath. A
 * billing helper and a bound billing service back the upgrade dialog, which takes over most
 * actions once a shared click counter passes 2 outside promo mode.
 */
package com.talnerix.zipfile.unzipfile.screen.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hzy.libp7zip.P7ZipApi;
import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;
import com.talnerix.zipfile.unzipfile.AppPromotionApplication;
import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.adapter.ListMainAdapter;
import com.talnerix.zipfile.unzipfile.base.BaseActivity;
import com.talnerix.zipfile.unzipfile.command.PathBuilder;
import com.talnerix.zipfile.unzipfile.dialog.DialogCompress;
import com.talnerix.zipfile.unzipfile.dialog.DialogCreateFolder;
import com.talnerix.zipfile.unzipfile.dialog.DialogDeleteFolder;
import com.talnerix.zipfile.unzipfile.dialog.DialogExstract;
import com.talnerix.zipfile.unzipfile.dialog.DialogInfomationFolder;
import com.talnerix.zipfile.unzipfile.dialog.DialogPasswordCompress;
import com.talnerix.zipfile.unzipfile.dialog.DialogRenameFolder;
import com.talnerix.zipfile.unzipfile.dialog.DialogSortFolder;
import com.talnerix.zipfile.unzipfile.dialog.ShareDialog;
import com.talnerix.zipfile.unzipfile.dialog.VipDialog;
import com.talnerix.zipfile.unzipfile.files.FileItem;
import com.talnerix.zipfile.unzipfile.files.FileUtils;
import com.talnerix.zipfile.unzipfile.files.icons.MimeIcons;
import com.talnerix.zipfile.unzipfile.fragment.ChildrenItemFragment;
import com.talnerix.zipfile.unzipfile.fragment.SettingFragment;
import com.talnerix.zipfile.unzipfile.model.ArchiveEntry;
import com.talnerix.zipfile.unzipfile.model.FileDetails;
import com.talnerix.zipfile.unzipfile.receiver.AlarmNotificationReceiver;
import com.talnerix.zipfile.unzipfile.utils.AppConstants;
import com.talnerix.zipfile.unzipfile.utils.AppHelper;
import com.talnerix.zipfile.unzipfile.utils.AppPreferences;
import com.talnerix.zipfile.unzipfile.utils.AnalyticsLogger;
import com.talnerix.zipfile.unzipfile.utils.AppUtils;
import com.talnerix.zipfile.unzipfile.utils.LogUtils;
import com.talnerix.zipfile.unzipfile.utils.billing.BillingHelper;
import com.talnerix.zipfile.unzipfile.utils.billing.BillingResult;
import com.talnerix.zipfile.unzipfile.utils.billing.Purchase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as the list adapter's ItemSelectionListener and registers itself with the adapter on each
 * successful directory load; the View click and long-click callbacks do nothing.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, ListMainAdapter.ItemSelectionListener {

    private static final String TAG = "MainActivity";
    /**
     * Starts null and is replaced by a new list in setChoiseAll and updateSelectionUi; the row
     * click handler, onBackPressed and onResume test it for null before use, while the action
     * handlers read it directly.
     */
    public static ArrayList<String> selectedPaths;
    /**
     * Path of the folder or archive being shown: openItem and openArchive move it down,
     * onBackPressed moves it up through File.getParent, and foundView and onResume put it back to
     * the app folder.
     */
    public static String currentPath = Environment.getExternalStorageDirectory().toString() + "/" + AppConstants.logTag;
    /**
     * Raised by one each time a child fragment is opened and set back to 1 when back navigation
     * reaches rootPath.
     */
    public static int folderDepth = 1;
    /**
     * While true, a row click on a path that is already in selectedPaths is ignored; setClose
     * clears it.
     */
    public static Boolean selectionActive = false;
    /**
     * Set just before onBackPressed asks the child fragment to open the parent folder.
     */
    public static Boolean pendingChildBack = false;
    /**
     * While true, tapping a video or image only shows a toast instead of opening the viewer;
     * setClose clears it.
     */
    public static Boolean folderChoiceMode = false;
    @BindView(R.id.fal)
    FloatingActionButton fal;
    ProgressDialog progressDialog;
    @BindView(R.id.rlCreateFolder)
    RelativeLayout rlCreateFolder;
    @BindView(R.id.rl_empty)
    RelativeLayout relativeLayout_empty;
    @BindView(R.id.rl_main)
    RelativeLayout relativeLayout;
    @BindView(R.id.rl_choice)
    RelativeLayout rlChoice;
    @BindView(R.id.list_data)
    RecyclerView recyclerView_listData;
    @BindView(R.id.textV_ChoiseAmount)
    TextView textView_amount;
    @BindView(R.id.imgAllItems)
    ImageView imageView;
    @BindView(R.id.img_close)
    ImageView imageView_close;
    @BindView(R.id.textV_Move)
    TextView textView_create;
    @BindView(R.id.imageV_Move)
    ImageView imageView_folder;
    @BindView(R.id.constraintLayout_move)
    ConstraintLayout constraintLayout_bottom;
    @BindView(R.id.constraintLayout_search)
    ConstraintLayout constraintLayout_search;
    @BindView(R.id.img_back)
    ImageView imageView_back;
    @BindView(R.id.rl_search)
    RelativeLayout relativeLayout_extract;
    @BindView(R.id.img_extract)
    ImageView imageView_extract;
    @BindView(R.id.textV_extract)
    TextView textView_exstract;
    @BindView(R.id.rl_compress)
    RelativeLayout relativeLayout_compress;
    @BindView(R.id.img_compress)
    ImageView imageView_compress;
    @BindView(R.id.edit_search)
    EditText editText_search;
    @BindView(R.id.img_close_search)
    ImageView imageView_close_search;
    @BindView(R.id.textV_compress)
    TextView textView_compress;
    @BindView(R.id.rl_movefile)
    RelativeLayout relativeLayout_move;
    @BindView(R.id.rl_share)
    RelativeLayout relativeLayout_share;
    @BindView(R.id.img_sort)
    ImageView imageView_sort;
    @BindView(R.id.img_search)
    ImageView imageView_search;
    @BindView(R.id.rl_delete)
    RelativeLayout relativeLayout_delete;
    @BindView(R.id.img_ChoiceAll)
    ImageView imageView_choise_all;
    private FragmentManager fragmentManager;
    private String fragmentTag;
    private File currentFile;
    private ChildrenItemFragment childFragment;
    private String lastPath;
    private Animation fadeIn;
    private Animation fadeOut;
    private Animation slideUp;
    private Animation slideDown;
    private ListMainAdapter adapter;
    private ArrayList<FileItem> items;
    private ArrayList<FileItem> backupItems;
    private RecyclerTouchListener touchListener;
    /**
     * Holds the AND of every move result of one move request, so one failure leaves it false.
     */
    private Boolean moveSucceeded;
    private String fileType;
    private List<FileDetails> fileEntries;
    private AppPreferences loadingHelper;
    private BillingHelper iabHelper;
    private IInAppBillingService billingService;
    private ArrayList<Object> placeholderList;
    /**
     * Full listing of the loaded directory; items may instead point at searchResults while a
     * search filter is active.
     */
    private ArrayList<FileItem> allItems;
    /**
     * Null right after loadDirectory; non-null once filterList has run, which makes row clicks
     * index the filtered list.
     */
    private ArrayList<FileItem> searchResults;
    private File[] childFiles;
    private Fragment currentFragment;
    /**
     * Same value currentPath starts with; onBackPressed compares the parent path against it to
     * know when it is back at the main list.
     */
    private String rootPath = Environment.getExternalStorageDirectory().toString() + "/" + AppConstants.logTag;
    /**
     * Cleared on the first selection broadcast and never set back to true in this class, so the
     * fade and slide-in animations of the selection bar play only once per activity instance.
     */
    private Boolean animateBottom = true;
    /**
     * Gates the create-folder dialog; false while the selection toolbar is shown, true again after
     * resetSelectionUi or back to the root.
     */
    private Boolean createFolderEnabled = true;
    /**
     * True means the next tap on the select-all icon selects every row; false means it clears
     * them.
     */
    private Boolean selectAllToggle = true;
    private String sharePath = "";
    /**
     * Time of the last accepted row click, on the elapsedRealtime clock, for the 1000 ms debounce.
     */
    private long lastItemClickTime = 0L;
    /**
     * Wall-clock time of the last back press at the storage root; a second press within 2000 ms
     * exits.
     */
    long backPressTime = 0L;
    private String skuFreeTrial = "freetrial3days";
    private boolean billingReady = false;
    /**
     * Filled with this device's ANDROID_ID in onCreate and handed to launchPurchaseFlow;
     * isPurchaseVerified compares returned purchases against the same setting.
     */
    private String developerPayload = "";

    /**
     * Builds a Calendar for 16:30 today and a broadcast PendingIntent for
     * AlarmNotificationReceiver. With repeating true it sets a daily repeating alarm starting at
     * that time, and AlarmManager fires at once when that time has already passed today. With
     * repeating false it sets one alarm whose trigger is elapsedRealtime plus 3000 ms.
     */
    public static void scheduleAlarm(Context context, boolean beforeDelay, boolean repeating) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        Calendar updateTime = Calendar.getInstance();
        updateTime.set(Calendar.HOUR_OF_DAY, 16);
        updateTime.set(Calendar.MINUTE, 30);
        Intent intentAlarm = new Intent(context, AlarmNotificationReceiver.class);
        // Request code 0 and an equal intent give back the same PendingIntent each call, so
        // setting the alarm again replaces the earlier one rather than adding a second.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intentAlarm, 0);

        if (!repeating) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, SystemClock.elapsedRealtime() + 3000, sender);
        } else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation of the activity, re-arming the daily alarm each time.
        scheduleAlarm(this, true, true);

        progressDialog = new ProgressDialog(this);

        loadingHelper = new AppPreferences(this);
        // Clears the stored cancelled-purchase flag on every launch of this screen.
        loadingHelper.setClickedCancelPurchase(false);

        // Binds the billing service by action and by an explicit package; the connection stores
        // the binder in billingService, and onDestroy unbinds it.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, billingServiceConnection, Context.BIND_AUTO_CREATE);

        String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh+NsBidSmQ3WhyP1iKn6dXTRGJw6P5nfWib5uSfEIrf2E3qOCqC2Dsdos7m/bPXq0abjocmrAnlMsgp4gNoprd0X7xeP7TlYE64EPXiUT2GGXlIjijs/gkGQfrIHY5qFaNz4ZoCL/uvQsobVPFu68+Syk0jok1JNiQq3EkWPsTFlaaG6yBTcfjfH06XoHB92yeT2g6dQl2FLirDNEqE2YhLYdbBX6QuazBc4Jk3KJt8OzXmLbsuRMKscNZ3z6bVQ0HcX7JE6Yp4/Dtj/gkGHHnKXoTZrDwnLEeyN+pc6VyyCll4/e2CLs/wv/sYA3F0ESWPA7DinnMFVUdC8G5g4swIDAQAB";
        iabHelper = new BillingHelper(this, base64EncodedPublicKey);
        iabHelper.enableDebugLogging(true);

        iabHelper.startSetup(new BillingHelper.SetupListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (result.isSuccess()) {
                    billingReady = true;
                }

                new StringBuilder().append("In-app Billing setup failed: ").append(result);
                billingReady = false;
            }
        });

        // The same setting is read again in isPurchaseVerified, so the payload sent and the one
        // checked come from one source on this device.
        String ANDROID_ID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The purchase is verified against this payload
        developerPayload = ANDROID_ID;
    }

    /**
     * Requests storage permission as a side effect before returning the layout, so the prompt can
     * appear while the screen is still being built.
     */
    @Override
    public int getLayoutId() {
        checkStoragePermission();
        return R.layout.activity_main;
    }

    /**
     * Creates the lists, adapter and animations before calling loadDirectory, which needs the
     * adapter and the configured RecyclerView; receivers are registered before the first load so
     * broadcasts sent from then on are caught.
     */
    @Override
    public void foundView(View v) {
        items = new ArrayList<>();
        allItems = new ArrayList<>();
        adapter = new ListMainAdapter(this, this, this);
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade);
        fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_off);
        slideUp = AnimationUtils.loadAnimation(this, R.anim.animation_traslate_up);
        slideDown = AnimationUtils.loadAnimation(this, R.anim.animation_traslate_down);
        setupRecyclerView(recyclerView_listData);
        registerReceivers();

        // A new main screen starts at the app folder; the static may hold an older path.
        currentPath = rootPath;
        loadDirectory(currentPath);
        setupSearchListener();
    }

    /**
     * Only afterTextChanged acts: every edit reruns filterList with the whole field text.
     */
    private void setupSearchListener() {
        editText_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                filterList(text);
            }
        });
    }

    /**
     * Keeps the entries of allItems whose name contains the query, ignoring case: the query "doc"
     * keeps "MyDocs.zip" and drops "a.txt", and an empty query keeps every entry. The result
     * becomes both items and the adapter data, so row positions and select-all refer to the
     * filtered list.
     */
    private void filterList(String s) {
        searchResults = new ArrayList<>();

        for (FileItem fileItem : allItems) {
            if (fileItem.getName().toLowerCase().contains(s.toLowerCase())) {
                searchResults.add(fileItem);
            }
        }

        items = searchResults;
        adapter.setDataList(searchResults);
        // Shows the empty view when nothing matches, for example a query that is in no name.
        relativeLayout_empty.setVisibility(searchResults.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Select all builds each path as currentPath plus "/" plus the item name, so with currentPath
     * "/storage/emulated/0/X" the item "a.zip" gives "/storage/emulated/0/X/a.zip"; the second tap
     * clears the list and every selected flag.
     */
    @OnClick(R.id.img_ChoiceAll)
    public void setChoiseAll() {
        if (selectAllToggle) {
            selectedPaths = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                selectedPaths.add(currentPath + "/" + items.get(i).getName());
                items.get(i).setSelected(true);
            }

            imageView_choise_all.setImageResource(R.drawable.i0ebe004c2b943d9946d225b4e7b0908);
            selectAllToggle = false;
            // Label shows the number of rows in items, for example "Select(3)" for three rows.
            textView_amount.setText("Select(" + items.size() + ")");

        } else {
            imageView_choise_all.setImageResource(R.drawable.s5d584ab7906478abb1d75b4269455c6);
            selectedPaths.clear();
            selectAllToggle = true;
            textView_amount.setText("Select(" + selectedPaths.size() + ")");
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(false);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Leaves selection mode: clears selectedPaths and every item's selected flag, restores the
     * normal header through resetSelectionUi and drops both mode flags before the adapter redraws.
     */
    @OnClick(R.id.img_close)
    @SuppressLint("RestrictedApi")
    public void setClose() {
        imageView_choise_all.setImageResource(R.drawable.s5d584ab7906478abb1d75b4269455c6);
        selectedPaths.clear();
        selectAllToggle = true;
        textView_amount.setText("Select(" + selectedPaths.size() + ")");
        fal.setVisibility(View.VISIBLE);
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }

        resetSelectionUi();
        selectionActive = false;
        folderChoiceMode = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Ignored while the selection toolbar is shown, since createFolderEnabled is false then.
     */
    @OnClick(R.id.rlCreateFolder)
    public void createNewFolder() {
        if (createFolderEnabled) {
            DialogCreateFolder dialog = new DialogCreateFolder();
            dialog.show(this);
        }
    }

    /**
     * Lists the folder with File.listFiles; a null result, which it gives for a path that is not a
     * readable directory, and an empty folder both lead to the empty view and an empty list.
     * Otherwise items and allItems share the FileUtils listing and searchResults is reset so an
     * old search stops applying. Each call re-registers the pull-to-refresh handler, and the row
     * touch listener is built only on the first call.
     */
    public void loadDirectory(String path) {
        // Load the directory of item(s) found at the passed path

        childFiles = new File(path).listFiles();

        if (childFiles != null && childFiles.length > 0) {
            relativeLayout_empty.setVisibility(View.GONE);
            items = (ArrayList<FileItem>) FileUtils.listFileInfos(path);
            allItems = items;
            searchResults = null;
            adapter.setDataList(allItems);
            adapter.setListener(this);
            recyclerView_listData.setAdapter(adapter);
            recyclerView_listData.setVisibility(View.VISIBLE);
        } else {
            recyclerView_listData.setVisibility(View.INVISIBLE);
            relativeLayout_empty.setVisibility(View.VISIBLE);
            items = new ArrayList<>();
            allItems = items;
            adapter.setDataList(allItems);
        }

        // Refresh Action
        final SwipeRefreshLayout swipeRefresh = findViewById(R.id.swipe_refresh_data);
        // Stops the spinner at once and reloads synchronously; it reloads rootPath, not
        // currentPath, so a refresh always shows the app folder.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(false);
                loadDirectory(rootPath);
            }
        });
        // One row listener for the screen's life: onResume attaches it and onPause detaches it.
        if (touchListener != null) return;
        // Instantiate our touch listener (and pass our RecyclerView)
        touchListener = new RecyclerTouchListener(this, recyclerView_listData);

        // Add the view IDs for the foreground and background views to the touch listener
        touchListener.setClickable(new RecyclerTouchListener.OnRowClickListener() {
            @Override
            public void onRowClicked(int position) {
                // Clicks closer than 1000 ms to the last accepted click are dropped: clicks at
                // 5000, 5600 and 6100 ms open on the first and third, since 6100 - 5000 = 1100.
                if (SystemClock.elapsedRealtime() - lastItemClickTime < 1000) {
                    return; // Ignore fast successive clicks
                }
                lastItemClickTime = SystemClock.elapsedRealtime();

                // Once any selection list exists, a click on a path already selected while
                // selectionActive is true does nothing, and every other row goes through openItem,
                // which reaches archives through its archive case; before any selection, archives
                // open directly with openArchive.
                if (selectedPaths != null) {
                    for (int f = 0; f < selectedPaths.size(); f++) {
                        String selectedPath = selectedPaths.get(f).toString();// đường dẫn đã chọn
                        String itemPath = items.get(position).getPath();
                        if (selectionActive && itemPath.equals(selectedPath)) {
                            return;
                        }
                    }
                    // After a search, position refers to the filtered rows the adapter shows, so
                    // items is switched to searchResults before indexing.
                    if (searchResults != null) {
                        items = searchResults;
                    }

                    openItem(items.get(position).getPath(), position);
                } else {
                    if (searchResults != null) {
                        items = searchResults;
                    }

                    String path = items.get(position).getPath();
                    if (FileUtils.isArchive(path)) {
                        openArchive(path);
                    } else {
                        openItem(path, position);
                    }
                }

            }

            // Clicks on the independent choice button are only logged here; selection changes
            // arrive as broadcasts instead.
            @Override
            public void onIndependentViewClicked(int independentViewID, int position) {
                LogUtils.error("onRowClicked", "onIndependentViewClicked");
            }
        }).setIndependentViews(new Integer[]{R.id.btn_choise_item})
                .setSwipeOptionViews(R.id.btn_renamemain,
                        R.id.btn_deltais)
                .setSwipeable(R.id.rowFG, R.id.rowBG,
                        new RecyclerTouchListener.OnSwipeOptionsClickListener() {
                            @Override
                            public void onSwipeOptionClicked(int viewID, int position) {
                                // The first swipe option opens the rename dialog and btn_deltais
                                // opens the information dialog, both for the swiped row's path.
                                if (viewID == R.id.btn_renamemain) {
                                    showRenameDialog(items.get(position).getPath());
                                } else if (viewID == R.id.btn_deltais) {
                                    showFolderInfo(items.get(position).getPath());
                                }
                            }
                        });
    }

    //rename dialog
    public void showRenameDialog(String path) {
        DialogRenameFolder dialogRenameFolder = new DialogRenameFolder();
        dialogRenameFolder.show(this, path);
    }

    //information dialog
    public void showFolderInfo(String path) {
        DialogInfomationFolder dialog = new DialogInfomationFolder();
        dialog.show(this, path);
    }

    /**
     * Asks for one storage permission at a time with request code 21: read first, then write;
     * below Android M both are granted at install and nothing is asked.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 21);
            } else if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 21);
            }
        }
    }

    /**
     * After a grant the check runs again, so the write permission is requested next; a denial ends
     * the chain until getLayoutId runs again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // the next permission is asked only once this one is granted
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) checkStoragePermission();
    }

    private boolean hasPermission(String perm) {
        return (ActivityCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Sets a vertical linear layout with fixed size; the adapter itself is attached later by
     * loadDirectory.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        placeholderList = new ArrayList<>();
    }

    /**
     * Restores the full list and the normal header; clearing a non-empty field fires the watcher,
     * so filterList("") then runs and replaces items with a new list holding every entry of
     * allItems.
     */
    @OnClick(R.id.img_back)
    public void setEventBack() {
        adapter.setDataList(allItems);
        items = allItems;
        constraintLayout_search.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.VISIBLE);
        editText_search.setText("");
        AppHelper.getInstance().setSoftInputVisible(false, editText_search);
    }

    /**
     * Does the same as the back arrow of the search bar: full list back, search bar hidden, field
     * emptied, keyboard hidden.
     */
    @OnClick(R.id.img_close_search)
    public void setEventCloseSearch() {
        adapter.setDataList(allItems);
        items = allItems;
        constraintLayout_search.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.VISIBLE);
        editText_search.setText("");
        AppHelper.getInstance().setSoftInputVisible(false, editText_search);
    }

    /**
     * Every tap raises the shared click counter before anything else. With counts starting at 0,
     * the first two taps extract and the third makes the count 3, which shows the VIP dialog
     * instead while promo mode is off and startup is enabled. Extraction runs only when exactly
     * one path is selected; a bzip2 or gzip file is extracted in two passes, first to one output
     * and then from that output to a second.
     */
    @OnClick(R.id.rl_search)
    public void setClickExtract() {
        // Count clicks to start purchase
        AppPromotionApplication.getSettings().setClickToStartPurchaseCount(
                AppPromotionApplication.getSettings().getClickToStartPurchaseCount() + 1);

        // Maybe show purchase dialog (only when not promo)
        if (!AppPromotionApplication.isPromoEnabled()
                && AppPromotionApplication.getSettings().getClickToStartPurchaseCount() > 2
                && AppPromotionApplication.isStartupEnabled()) {
            showVipDialog();
            return;
        }

        if (selectedPaths.size() == 1) {
            if (FileUtils.isBzip2OrGzip(selectedPaths.get(0))) {
                // The first command decompresses the selected file into fileName; the second
                // extracts fileName's content into newFileName, and extractToFolder removes
                // fileName once the second succeeds.
                String fileName = FileUtils.uniqueBaseName(selectedPaths.get(0));
                String command = PathBuilder.extractCommand(selectedPaths.get(0), fileName);
                String newFileName = FileUtils.uniqueBaseName(fileName);
                String newCommand = PathBuilder.extractCommand(fileName, newFileName);
                extractToFolder(command, fileName, newCommand, newFileName);
            } else {
                String fileName = FileUtils.uniqueBaseName(selectedPaths.get(0));
                extractArchive(PathBuilder.extractCommand(selectedPaths.get(0), fileName), fileName);
            }

            // Runs right after the background job starts, so the toolbar closes before the result
            // arrives; selectedPaths itself is kept for a later password retry.
            resetSelectionUi();
        }
    }

    /**
     * Same two paths as setClickExtract, but only the first command carries the password; the
     * second pass of a bzip2 or gzip file runs without one.
     */
    public void retryExtractWithPassword(String password) {
        if (selectedPaths.size() == 1) {
            if (FileUtils.isBzip2OrGzip(selectedPaths.get(0))) {
                String fileName = FileUtils.uniqueBaseName(selectedPaths.get(0));
                String command = PathBuilder.extractWithPasswordCommand(selectedPaths.get(0), fileName, password);
                String newFileName = FileUtils.uniqueBaseName(fileName);
                String newCommand = PathBuilder.extractCommand(fileName, newFileName);
                extractToFolder(command, fileName, newCommand, newFileName);
            } else {
                String fileName = FileUtils.uniqueBaseName(selectedPaths.get(0));
                extractArchive(PathBuilder.extractWithPasswordCommand(selectedPaths.get(0), fileName, password), fileName);
            }
        }
    }

    /**
     * Runs the command on an io thread and handles its exit code on the main thread. Code 0
     * reloads currentPath. Any other code removes whatever was written at folderPath and asks for
     * a password, and entering one calls this method again with a password command for
     * selectedPaths' first entry, read at that moment. Cancelling leaves things as they are.
     */
    @SuppressLint("CheckResult")
    public void extractArchive(String command, String folderPath) {
        showProgress();
        Observable.create(emitter -> {
            int result = P7ZipApi.executeCommand(command);
            emitter.onNext(result);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResult((Integer) o);
                    }

                    public void handleResult(Integer result) throws Exception {
                        if (result != 0) {
                            dismissProgress();
                            FileUtils.deleteRecursively(new File(folderPath));
                            DialogExstract dialogPasswordCompress = new DialogExstract();
                            dialogPasswordCompress.setPasswordListener(new DialogPasswordCompress.PasswordListener() {
                                @Override
                                public void onPasswordEntered(String password) {
                                    String fileName = FileUtils.uniqueBaseName(selectedPaths.get(0));
                                    String command = PathBuilder.extractWithPasswordCommand(selectedPaths.get(0), fileName, password);
                                    extractArchive(command, fileName);
                                }

                                @Override
                                public void onPasswordCancelled() {
                                }
                            });
                            dialogPasswordCompress.show(MainActivity.this);
                        } else {
                            dismissProgress();
                            loadDirectory(currentPath);
                        }
                    }
                });
    }

    /**
     * The background job emits the first exit code and, only when that is 0, the second exit code
     * plus 1000, so one result type carries both steps. A first failure with code 2 arrives as 2
     * and opens the password dialog. A first success arrives as 0, which matches no branch and
     * keeps the progress dialog up, then a second success arrives as 1000 and a second failure
     * with code 2 as 1002.
     */
    @SuppressLint("CheckResult")
    public void extractToFolder(String command, String folderPath, String command2, String folderPath2) {
        showProgress();

        // Emits the result of the first command, then, when it succeeded, the second one offset by 1000
        Observable.create(emitter -> {
            int first = P7ZipApi.executeCommand(command);
            emitter.onNext(first);
            if (first == 0) emitter.onNext(P7ZipApi.executeCommand(command2) + 1000);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResult((Integer) o);
                    }

                    public void handleResult(Integer result) throws Exception {
                        // 1000 means both steps succeeded: the intermediate output at folderPath
                        // is deleted before the list is reloaded.
                        if (result == 1000) {
                            FileUtils.deleteRecursively(new File(folderPath));
                            dismissProgress();
                            loadDirectory(currentPath);
                        } else if (result != 0) {
                            DialogExstract dialogPasswordCompress = new DialogExstract();
                            dialogPasswordCompress.setPasswordListener(new DialogPasswordCompress.PasswordListener() {
                                @Override
                                public void onPasswordEntered(String password) {
                                    // A retry goes through retryExtractWithPassword, which
                                    // rebuilds both commands from the current selection.
                                    retryExtractWithPassword(password);
                                }

                                @Override
                                public void onPasswordCancelled() {
                                }
                            });
                            dialogPasswordCompress.show(MainActivity.this);


                            dismissProgress();
                        }
                    }
                });
    }

    /**
     * Opens the compress dialog on the selected paths unless the VIP check applies; unlike
     * extract, the click counter rises only after a successful compression.
     */
    @OnClick(R.id.rl_compress)
    public void setClickCompress() {
        if (AppPromotionApplication.isPromoEnabled() || AppPromotionApplication.getSettings().getClickToStartPurchaseCount() <= 2
                || !AppPromotionApplication.isStartupEnabled()) {
            DialogCompress dialogCompress = new DialogCompress(this, 0);
            dialogCompress.setFiles(selectedPaths);
            dialogCompress.setCompressListener(new DialogCompress.CompressListener() {
                @Override
                public void onSuccess() {
                    Toast.makeText(getBaseContext(), getBaseContext().getResources()
                            .getString(R.string.successful), Toast.LENGTH_SHORT).show();
                    loadDirectory(currentPath);
                    resetSelectionUi();
                    constraintLayout_bottom.setVisibility(View.GONE);
                    // Count clicks to start purchase
                    AppPromotionApplication.getSettings().setClickToStartPurchaseCount(
                            AppPromotionApplication.getSettings().getClickToStartPurchaseCount() + 1);
                }

                @Override
                public void onCancel() {
                    dismissProgress();
                }
            });
            dialogCompress.show();
        } else {
            showVipDialog();
        }
    }

    /**
     * Starts MoveActivity for a result with request code 1102; the chosen folder is handled in
     * onActivityResult.
     */
    @OnClick(R.id.rl_movefile)
    @SuppressLint("RestrictedApi")
    public void setClickMovie() {
        if (AppPromotionApplication.isPromoEnabled() || AppPromotionApplication.getSettings().getClickToStartPurchaseCount() <= 2
                || !AppPromotionApplication.isStartupEnabled()) {
            Intent sendIntent = new Intent(MainActivity.this, MoveActivity.class);
            startActivityForResult(sendIntent, 1102);
        } else {
            showVipDialog();
        }
    }

    /**
     * Request code 10001, the one the purchase flow is launched with, goes to the billing helper;
     * a result for request code 1102 with RESULT_OK moves each selected path into the folder named
     * by the "path" extra.
     */
    @Override
    @SuppressLint("RestrictedApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String pathObj;
        String fileName;
        if (requestCode == 10001) {
            new StringBuilder().append("onActivityResult(").append(requestCode).append(",").append(resultCode).append(",").append(data);

            // Without a helper the purchase result is dropped and not passed to the superclass
            // either.
            if (iabHelper == null) {
                return;
            }

            // Pass on the activity result to the helper for handling
            if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK && requestCode == 1102) {

                String pathOfFileSelected = data.getStringExtra("path");
                File destination = new File(pathOfFileSelected);
                moveSucceeded = true; // only when every move succeeds

                for (int i = 0; i < selectedPaths.size(); i++) {
                    pathObj = selectedPaths.get(i).toString();// đường dẫn đã chọn
                    // Keeps only the part after the last slash, so "/storage/emulated/0/X/a.txt"
                    // gives "a.txt" as the name in the target folder.
                    pathObj = pathObj.substring(pathObj.lastIndexOf("/") + 1);// lấy tên file

                    File file = new File(selectedPaths.get(i).toString());
                    fileName = selectedPaths.get(i).toString();
                    if (file.isDirectory()) {
                        // &= keeps false once any move fails but still tries the remaining paths:
                        // results true, false, true leave false, and no toast or refresh follows.
                        moveSucceeded &= FileUtils.moveFileToDirectory(file, destination);
                    } else {
                        moveSucceeded &= FileUtils.moveFile(fileName, pathOfFileSelected, pathObj);
                    }
                }

                if (moveSucceeded) {
                    Toast.makeText(this, "Move sucsess!", Toast.LENGTH_SHORT).show();
                    refreshList();
                    resetSelectionUi();
                    constraintLayout_bottom.setVisibility(View.GONE);
                    fal.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The delete broadcast with the selected paths goes out right after the dialog is shown,
     * within this method, not from a confirmation in it; the VIP check applies as for compress and
     * move.
     */
    @OnClick(R.id.rl_delete)
    public void setClickDelete() {
        if (AppPromotionApplication.isPromoEnabled() || AppPromotionApplication.getSettings().getClickToStartPurchaseCount() <= 2
                || !AppPromotionApplication.isStartupEnabled()) {
            DialogDeleteFolder dialog = new DialogDeleteFolder();
            dialog.show(this);
            sendDeleteBroadcast(selectedPaths);
        } else {
            showVipDialog();
        }
    }

    /**
     * sharePath holds the last selected item's path set by updateSelectionUi, and is the empty
     * string until a selection has been made.
     */
    @OnClick(R.id.rl_share)
    public void setClickShare() {
        ShareDialog dialog = new ShareDialog();
        dialog.show(this, sharePath);
    }

    @OnClick(R.id.btn_Move)
    public void setSelectFolder() {
        if (AppUtils.isSdCardAvailable(this)) {
            startActivity(new Intent(this, SelectActivity.class));
        } else {
            startActivity(new Intent(this, SelectActivity.class));
        }
    }

    @OnClick(R.id.img_sort)
    public void setSortFolder() {
        DialogSortFolder dialog = new DialogSortFolder();
        dialog.show(this);
    }

    /**
     * Swaps the header for the search bar and puts focus and the soft keyboard on the field.
     */
    @OnClick(R.id.img_search)
    public void setEventSearch() {
        relativeLayout.setVisibility(View.GONE);
        rlChoice.setVisibility(View.GONE);
        constraintLayout_search.setVisibility(View.VISIBLE);

        editText_search.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText_search, InputMethodManager.SHOW_IMPLICIT);
    }

    @OnClick(R.id.btn_rl)
    public void setEventSetting() {
        openSettings();
    }

    /**
     * ArrayList is Serializable, so this putExtra stores the list as a Serializable extra under
     * "messageCreate", to be read back with getSerializableExtra.
     */
    private void sendDeleteBroadcast(ArrayList<String> path) {
        Intent intent = new Intent("mMessageReceiverDeleteFolder");
        intent.putExtra("messageCreate", path);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Stops any playing audio first. A directory becomes currentPath, its listing is kept in
     * backupItems, and a child fragment opens on it. For a file, the type of items at position
     * picks the action: viewer for video and images, archive listing, document viewer, or in-row
     * audio playback; other types do nothing.
     */
    public void openItem(String filePath, int position) {
//        Stop the current media player if possible
        adapter.releasePlayer();

        lastPath = filePath;
//        Get a reference to the selected file
        currentFile = new File(filePath);
//        If the current object is a directory we're going to load it into our fragment_children_item
        if (currentFile.isDirectory()) {
            currentPath = filePath;
            // backupItems is the list updateSelectionUi switches to for one particular message
            // value, so selections inside the child folder can be read.
            backupItems = new ArrayList<>();
            backupItems = (ArrayList<FileItem>) FileUtils.listFileInfos(filePath);
            openChildFolder(filePath);
        } else {
            // get type file and open activity details
            String action = items.get(position).getType().toString();
            List<String> listImage = new ArrayList<>();
            fileEntries = new CopyOnWriteArrayList<>();
            File f = new File(rootPath);
            String path = filePath;
            listImage.add(path);
            switch (action) {
                case "fileVideo":
                    fileType = "Videos";
                    if (!folderChoiceMode) {
                        openImageViewer((ArrayList<String>) listImage, 0, fileType);
                    } else {
                        Toast.makeText(this, "Please choise folder", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "filearchive":
                    filePath = items.get(position).getPath();

                    if (FileUtils.isArchive(filePath)) {
                        openArchive(filePath);
                    }
                    break;
                case "filedata":
                    // Documents are looked up by scanning the whole app folder tree, then the
                    // first entry with the same name, ignoring case, opens with its index in the
                    // full list. Two files named "a.pdf" in different subfolders both match, and
                    // the one met first in the depth-first scan wins; a file whose type is not in
                    // the icon map is never found and nothing opens.
                    fileType = "Document";
                    scanFileEntries(f);
                    String name = new File(filePath).getName();
                    for (int j = 0; j < fileEntries.size(); j++) {
                        if (name.equalsIgnoreCase(fileEntries.get(j).getName())) {
                            FileUtils.openFile(this, fileEntries, j);
                            return;
                        }
                    }
                    break;
                case "fileImage":
                    fileType = "Images";
                    if (!folderChoiceMode) {
                        openImageViewer((ArrayList<String>) listImage, 0, fileType);
                    } else {
                        Toast.makeText(this, "Please choise folder", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "fileAudio":
                    // Playback is toggled only while the row's view holder exists; for a row off
                    // screen the lookup gives null and nothing plays.
                    RecyclerView.ViewHolder viewHolder = recyclerView_listData.findViewHolderForAdapterPosition(position);
                    if (viewHolder != null && viewHolder instanceof ListMainAdapter.ViewHolder) {
                        ((ListMainAdapter.ViewHolder) viewHolder).togglePlayback(position);
                    }
                    break;
            }
        }
    }

    /**
     * Walks the folder depth-first and adds each file whose content type, taken from a file URL
     * connection, is a key in the MimeIcons map, with its icon, sort order and type text. An
     * IOException leaves the type as the empty string. Files with other types are skipped, and a
     * folder that cannot be listed adds nothing.
     */
    private void scanFileEntries(File directory) {
        File[] lstFiles = directory.listFiles();
        FileDetails files;
        if (lstFiles != null) {
            for (File file : lstFiles) {
                if (file.isFile()) {
                    files = new FileDetails();
                    files.setName(file.getName());
                    files.setFile(file);
                    String mime = "";
                    try {
                        URL url = file.toURL();
                        URLConnection connection = url.openConnection();
                        mime = connection.getContentType();
                        connection.getInputStream().close(); // the type lookup opened the file
                    } catch (IOException e) {
                    }

                    if (MimeIcons.getIconMap().containsKey(mime)) {
                        files.setIcon(MimeIcons.getIcon(this, mime));
                        files.setSortOrder(MimeIcons.getSortOrder(this, mime));
                        files.setDescription(mime);
                        fileEntries.add(files);
                    }

                } else if (file.isDirectory()) {
                    // Depth-first recursion
                    scanFileEntries(file.getAbsoluteFile());
                }
            }
        }
    }

    /**
     * currentPath becomes the archive file itself, so the next back press takes File.getParent and
     * lands in the folder holding the archive.
     */
    public void openArchive(String archivePath) {
        lastPath = archivePath;
        currentPath = archivePath;
//        Get a reference to the selected file
        currentFile = new File(archivePath);

        String command = PathBuilder.listCommand(archivePath);
        loadArchiveList(command, archivePath);
    }

    /**
     * The 7-Zip list command writes its JSON listing to value.dat in the app's external files
     * folder; only that file is parsed, and the exit code is just logged. The entries become
     * FileItem records, FileUtils.buildTree arranges them, and an archive-mode fragment opens on
     * the result. A missing file, malformed JSON, or an empty file (Gson returns null for it, so
     * the size call throws) ends in the error consumer, which closes the progress dialog.
     */
    @SuppressLint("CheckResult")
    private void loadArchiveList(String command, String folderPath) {
        showProgress();

        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                int result = P7ZipApi.executeCommand(command);
                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResult((Integer) o);
                    }

                    public void handleResult(Integer list) throws Exception {
                        Log.e(TAG, "list accept: " + list);

                        // read the listing written by the command
                        String path = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName() + "/files/" + "value.dat";
                        File readFile = new File(path);
                        String line;
                        StringBuilder text = new StringBuilder();

                        FileReader fileReader
                                = new FileReader(readFile);

                        BufferedReader bufferedReader
                                = new BufferedReader(fileReader);

                        // control characters are dropped; every printable one of an entry name is kept
                        while ((line = bufferedReader.readLine()) != null) {
                            // Lines are joined with no separator, so a listing spread over several
                            // lines is parsed as one JSON text.
                            text.append(line.replaceAll("\\p{Cntrl}", ""));
                            Log.e(TAG, "accept: " + line.replaceAll("\\p{Cntrl}", ""));
                        }
                        bufferedReader.close();

                        List<ArchiveEntry> collectionOfItems = new ArrayList<>();

                        //convert json to object
                        Gson gson = new Gson();
                        Type collectionType = new TypeToken<List<ArchiveEntry>>() {
                        }.getType();
                        collectionOfItems = gson.fromJson(text.toString(), collectionType);

                        //convert collection of models Items of parse class to Items of Collecction Items
                        ArrayList<FileItem> childs = new ArrayList<>();
                        for (int i = 0; i < collectionOfItems.size(); i++) {
                            childs.add(collectionOfItems.get(i).toRecord());
                        }

                        childs = FileUtils.buildTree(childs);

                        dismissProgress();
                        openFolderWithItems(folderPath, childs);
                    }
                }, error -> { // no listing, or one that is not a JSON array
                    dismissProgress();
                    Log.e(TAG, "list failed", error);
                });
    }

    /**
     * Sends the single-entry path list, start index 0 and the type label such as "Images" as
     * extras of an explicit intent to PreViewImageActivity.
     */
    public void openImageViewer(ArrayList<String> listPath, int pos, String s) {
        // Explicit intent: launches the specified component class
        Intent intent = new Intent(this, PreViewImageActivity.class);
        intent.putStringArrayListExtra("listpath", listPath);
        intent.putExtra("pos", pos);
        intent.putExtra("KeyEvent", s);
        startActivity(intent);
    }

    /**
     * Adds the settings fragment on top of the container under the same tag the child fragments
     * use and puts it on the back stack, so back pops it while SettingFragment.isShowing holds.
     */
    private void openSettings() {
        fragmentTag = ChildrenItemFragment.class.getName();
        fragmentManager = getSupportFragmentManager();
        currentFragment = fragmentManager.findFragmentByTag(fragmentTag);
        SettingFragment settingFragment = new SettingFragment();
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .setCustomAnimations(R.anim.animation_enter_to_left, R.anim.animation_exit_to_left,
                        R.anim.animation_enter_to_left, R.anim.animation_exit_to_left)
                .add(R.id.fragment, settingFragment, fragmentTag)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Adds, rather than replaces, a new child fragment on the container and puts it on the back
     * stack; childFragment always points at the newest one, which onBackPressed later talks to.
     */
    public void openChildFolder(String path) {
        folderDepth++;
        fragmentTag = ChildrenItemFragment.class.getName();
        fragmentManager = getSupportFragmentManager();
        currentFragment = fragmentManager.findFragmentByTag(fragmentTag);

        childFragment = new ChildrenItemFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        childFragment.setArguments(args);
        // Create a new fragment transaction to add the new fragment
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .setCustomAnimations(R.anim.animation_enter_to_right, R.anim.animation_exit_to_right,
                        R.anim.animation_enter_to_right, R.anim.animation_exit_to_right)
                .add(R.id.fragment, childFragment, fragmentTag)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Same stacking as openChildFolder, but the fragment is put in archive mode and given the
     * parsed entry tree and the archive path as its root before it is added.
     */
    public void openFolderWithItems(String folderPath, ArrayList<FileItem> childs) {
        folderDepth++;
        fragmentTag = ChildrenItemFragment.class.getName();
        fragmentManager = getSupportFragmentManager();
        currentFragment = fragmentManager.findFragmentByTag(fragmentTag);

        childFragment = new ChildrenItemFragment();
        Bundle args = new Bundle();
        args.putString("path", folderPath);
        childFragment.setArguments(args);

        childFragment.setArchiveMode(true);
        childFragment.setItems(childs);
        childFragment.setRootPath(folderPath);

        // Create a new fragment transaction to add the new fragment
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .setCustomAnimations(R.anim.animation_enter_to_right, R.anim.animation_exit_to_right,
                        R.anim.animation_enter_to_right, R.anim.animation_exit_to_right)
                .add(R.id.fragment, childFragment, fragmentTag)
                .addToBackStack(null)
                .commit();
    }

    @SuppressLint("RestrictedApi")
    public void hideBottomBar() {
        constraintLayout_bottom.startAnimation(slideDown);
        constraintLayout_bottom.setVisibility(View.GONE);
        fal.setVisibility(View.VISIBLE);
    }

    /**
     * With settings open, back only pops that fragment. Otherwise currentPath moves to its parent.
     * With rootPath "/storage/emulated/0/X", from ".../X/A" the parent is rootPath: depth goes to
     * 1, any selection is cleared, the child list is reset and the fragment pops. From ".../X/A/B"
     * the parent ".../X/A" is passed to the child fragment. From the main list the parent is the
     * storage root: currentPath is put back to the app folder and the press either clears a
     * selection or counts toward exit.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onBackPressed() {
        constraintLayout_bottom.setVisibility(View.GONE);
        fal.setVisibility(View.VISIBLE);
        if (SettingFragment.isShowing) {
            super.onBackPressed();
            return;
        }
        currentPath = new File(currentPath).getParent();
        if (currentPath.equals(rootPath)) {
            folderDepth = 1;
            if (selectedPaths != null && selectedPaths.size() > 0) {
                selectedPaths.clear();
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setSelected(false);
                }
                relativeLayout.setVisibility(View.VISIBLE);
                rlChoice.setVisibility(View.GONE);
                rlCreateFolder.setBackgroundResource(R.drawable.e013bd10046b446e9014bf0406e8f180);
                imageView_folder.setImageResource(R.drawable.xc4a1d050f564c02a44e1f6ab1081c3f);
                textView_create.setTextColor(getResources().getColor(R.color.color_white));
                textView_amount.setText("");
                loadDirectory(currentPath);
            }
            // childFragment is still null when no folder has been opened since the activity was
            // created.
            if (childFragment != null) {
                childFragment.resetSelection();
                childFragment.reloadList();
            }
            createFolderEnabled = true;
            super.onBackPressed();
        } else {
            if (currentPath.equals(Environment.getExternalStorageDirectory().toString())) {
                currentPath = currentPath + "/" + AppConstants.logTag;

                if (selectedPaths != null && selectedPaths.size() > 0) {
                    selectedPaths.clear();
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                    relativeLayout.setVisibility(View.VISIBLE);
                    rlChoice.setVisibility(View.GONE);
                    rlCreateFolder.setBackgroundResource(R.drawable.e013bd10046b446e9014bf0406e8f180);
                    imageView_folder.setImageResource(R.drawable.xc4a1d050f564c02a44e1f6ab1081c3f);
                    textView_create.setTextColor(getResources().getColor(R.color.color_white));
                    textView_amount.setText("");
                    return;
                }
                // First press at 10000 ms toasts and records the time; a press at 11500 ms, 1500
                // ms later, exits; a press at 12500 ms instead toasts again and starts a new
                // window.
                if (System.currentTimeMillis() - backPressTime > 2000) {
                    backPressTime = System.currentTimeMillis();
                    Toast.makeText(this, "Click Back To Exit", Toast.LENGTH_LONG).show();
                } else {
                    // Sends the user to the home screen, finishes this activity and ends the
                    // process.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    System.exit(0);
                }
            } else {
                // Needs childFragment set by an earlier openChildFolder or openFolderWithItems,
                // since only a child fragment shows paths below the app folder.
                pendingChildBack = true;
                childFragment.openChild(-1, currentPath);
            }
        }
    }

    /**
     * Always reloads the app folder, whatever currentPath is.
     */
    public void refreshList() {
        loadDirectory(rootPath);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Rebuilds selectedPaths from the selected flags of items; one particular message value first
     * swaps items for backupItems, the listing taken when a folder was opened. Each selected item
     * sets sharePath, so it ends with the last one, and decides from the first selected path's
     * extension whether extract or compress is enabled. With no selection the normal header
     * returns; the select-all icon reflects whether every row is selected.
     */
    private void updateSelectionUi(String mssage) {
        if (mssage.equals("johndoe")) {
            items = backupItems;
        }

        selectedPaths = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                selectedPaths.add(items.get(i).getPath());
                sharePath = currentPath + "/" + items.get(i).getName();
                // "/x/b.zip" gives "zip"; a path with no dot gives the whole path, since
                // lastIndexOf returns -1 and substring starts at 0.
                String extension = selectedPaths.get(0).substring(selectedPaths.get(0).lastIndexOf(".") + 1);
                if (FileUtils.isArchive(extension.toLowerCase())) {
                    imageView_extract.setImageResource(R.drawable.m094a8e56f574549a835a65d10c797ca);
                    textView_exstract.setTextColor(getResources().getColor(R.color.color_white));
                    textView_compress.setTextColor(getResources().getColor(R.color.color_disable));
                    imageView_compress.setImageResource(R.drawable.tf778395f175411bb6df735539bc21c6);
                    relativeLayout_extract.setEnabled(true);
                    relativeLayout_compress.setEnabled(false);
                } else {
                    imageView_extract.setImageResource(R.drawable.m094a8e56f574549a835a65d10c797ca);
                    textView_exstract.setTextColor(getResources().getColor(R.color.color_disable));
                    textView_compress.setTextColor(getResources().getColor(R.color.color_white));
                    relativeLayout_extract.setEnabled(false);
                    imageView_compress.setImageResource(R.drawable.tf778395f175411bb6df735539bc21c6);
                    relativeLayout_compress.setEnabled(true);
                }
            }
        }
        if (selectedPaths.size() == 0) {
            resetSelectionUi();
        }
        int size = selectedPaths.size();
        // With 5 rows, 3 selected shows the not-all icon and 5 selected shows the all-selected
        // icon.
        if (items.size() > size) {
            imageView_choise_all.setImageResource(R.drawable.s5d584ab7906478abb1d75b4269455c6);
        }

        if (items.size() == size) {
            imageView_choise_all.setImageResource(R.drawable.i0ebe004c2b943d9946d225b4e7b0908);
        }

        textView_amount.setText("Select(" + size + ")");
    }

    /**
     * Restores only the visuals and re-enables folder creation; callers clear selectedPaths and
     * the item flags themselves. The empty view becomes visible for an empty list and INVISIBLE
     * otherwise.
     */
    @SuppressLint("RestrictedApi")
    private void resetSelectionUi() {
        relativeLayout.startAnimation(fadeIn);
        relativeLayout.setVisibility(View.VISIBLE);
        rlChoice.setVisibility(View.GONE);
        constraintLayout_bottom.startAnimation(slideDown);
        constraintLayout_bottom.setVisibility(View.GONE);
        fal.setVisibility(View.VISIBLE);
        rlCreateFolder.setBackgroundResource(R.drawable.e013bd10046b446e9014bf0406e8f180);
        textView_create.setTextColor(getResources().getColor(R.color.color_white));
        imageView_folder.setImageResource(R.drawable.xc4a1d050f564c02a44e1f6ab1081c3f);
        createFolderEnabled = true;
        imageView_choise_all.setImageResource(R.drawable.s5d584ab7906478abb1d75b4269455c6);
        relativeLayout_empty.setVisibility(items.size() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Unregisters the four receivers registerReceivers added and releases the billing service
     * binding made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(createFolderReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(choiceReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(restartReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sortReceiver);
        if (billingServiceConnection != null) {
            unbindService(billingServiceConnection);
        }
    }

    /**
     * Registers four receivers with LocalBroadcastManager, so only broadcasts sent inside this app
     * process reach them; each action string must match the sender's exactly.
     */
    private void registerReceivers() {
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(createFolderReceiver, new IntentFilter("mMessageReceiverCreateFolder"));
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(choiceReceiver, new IntentFilter("mMessageReceiverChoiseItem"));

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(restartReceiver, new IntentFilter("reStartApp"));

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(sortReceiver, new IntentFilter("mMessageReceiverSort"));
    }

    /**
     * A new folder reloads the app folder list.
     */
    private BroadcastReceiver createFolderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshList();
        }
    };

    /**
     * Logs the chosen sort type and order through FileUtils, then reloads the list.
     */
    private BroadcastReceiver sortReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String byType = intent.getStringExtra("sort_bytype");
            String order = intent.getStringExtra("order");
            FileUtils.logSortEvent(byType, order);
            refreshList();
        }
    };

    /**
     * A restart request only reloads the app folder list here.
     */
    private BroadcastReceiver restartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshList();
        }
    };

    /**
     * Reads the "messageCreate" string extra. One particular value reloads the list, rebuilds the
     * selection from it with currentPath as the message, and restores the normal header. Any other
     * value switches to the selection toolbar, disables folder creation and rebuilds selectedPaths
     * with that value as the message, which may select backupItems.
     */
    private BroadcastReceiver choiceReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("RestrictedApi")
        public void onReceive(Context context, Intent intent) {
            String mssageSort = intent.getStringExtra("messageCreate");
            if (mssageSort.equals("janedoe")) {
                refreshList();
                updateSelectionUi(currentPath);
                resetSelectionUi();
            } else {
                // Only the first broadcast plays the fade and slide-in; later ones just set
                // visibility.
                if (animateBottom) {
                    rlChoice.startAnimation(fadeIn);
                    constraintLayout_bottom.startAnimation(slideUp);
                    animateBottom = false;
                    createFolderEnabled = false;
                }
                relativeLayout.setVisibility(View.GONE);
                rlChoice.setVisibility(View.VISIBLE);
                imageView_choise_all.setVisibility(View.VISIBLE);
                imageView_close.setVisibility(View.VISIBLE);
                constraintLayout_bottom.setVisibility(View.VISIBLE);
                fal.setVisibility(View.GONE);
                rlCreateFolder.setBackgroundResource(R.drawable.n33d658d95f540838c36988b6641c385);
                createFolderEnabled = false;
                textView_create.setTextColor(getResources().getColor(R.color.color_title));
                imageView_folder.setImageResource(R.drawable.pf3478a9bef743cf9051e238352fb383);

                String mssage = intent.getStringExtra("messageCreate");
                updateSelectionUi(mssage);
            }
        }
    };

    /**
     * Attaches the row listener that loadDirectory created. When currentPath is a folder it
     * reloads the app folder, clears any selection and resets the header and toolbar; an archive
     * path is not a folder, so that reset is skipped. currentPath is then set back to the app
     * folder unless a child fragment is attached.
     */
    @Override
    @SuppressLint("RestrictedApi")
    protected void onResume() {
        super.onResume();
        recyclerView_listData.addOnItemTouchListener(touchListener);
        if (new File(currentPath).isDirectory()) {
            loadDirectory(rootPath);
            if (MainActivity.selectedPaths != null) {
                MainActivity.selectedPaths.clear();
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setSelected(false);
                }

            }
            adapter.notifyDataSetChanged();
            relativeLayout.setVisibility(View.VISIBLE);
            rlChoice.setVisibility(View.GONE);
            constraintLayout_bottom.setVisibility(View.GONE);
            rlCreateFolder.setBackgroundResource(R.drawable.e013bd10046b446e9014bf0406e8f180);
            imageView_folder.setImageResource(R.drawable.xc4a1d050f564c02a44e1f6ab1081c3f);
            textView_create.setTextColor(getResources().getColor(R.color.color_white));
            textView_amount.setText("");
            fal.setVisibility(View.VISIBLE);
        }
        // An open folder keeps its path; the main list itself always shows the app folder.
        if (childFragment == null || !childFragment.isAdded())
            currentPath = Environment.getExternalStorageDirectory().toString() + "/" + AppConstants.logTag;
    }

    /**
     * Detaching here pairs with onResume, so the listener is attached once per resume instead of
     * piling up.
     */
    @Override
    protected void onPause() {
        super.onPause();
        recyclerView_listData.removeOnItemTouchListener(touchListener);
    }

    public void initData() {

    }

    public void initEvents() {

    }

    @Override
    public void setup() {

    }

    @Override
    public void handleInflateError() {

    }

    /**
     * Logs the dialog opening; Upgrade starts the purchase flow for the free-trial SKU with
     * request code 10001, which onActivityResult routes back to the helper, and with
     * developerPayload. Any exception from the flow is only printed.
     */
    private void showVipDialog() {
        AnalyticsLogger.logEvent("dialog_vip_open");
        new VipDialog(this, new VipDialog.VipDialogListener() {
            @Override
            public void onUpgrade() {
                try {
                    skuFreeTrial = "freetrial3days";

                    AnalyticsLogger.logPurchaseStart(skuFreeTrial);
                    iabHelper.launchPurchaseFlow(MainActivity.this, skuFreeTrial, 10001,
                            purchaseListener, developerPayload);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();

    }

    /**
     * Keeps the billing service interface while bound and drops it to null on disconnect.
     */
    ServiceConnection billingServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    /**
     * Failures log a cancel for code -1005 and an error otherwise, then toast. A successful
     * purchase whose payload matches unlocks premium only for the "freetrial3days" or "yearly"
     * SKU; a payload mismatch is logged with code 1001.
     */
    BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase info) {
            if (result.isFailure()) {
                if (result.getResponseCode() == -1005) { // iab dialog open but close before purchase
                    AnalyticsLogger.logPurchaseCancelled(skuFreeTrial);
                } else {
                    // purchase fail
                    AnalyticsLogger.logPurchaseError(info, result.getResponseCode(), result.getMessage());
                }
                Toast.makeText(getApplicationContext(), "Purchase error. Please try again later!", Toast.LENGTH_LONG)
                        .show();
            } else if (isPurchaseVerified(info)) {
                try {
                    if (info.getSku().equals("freetrial3days")
                            || info.getSku().equals("yearly")) {

                        AnalyticsLogger.logPurchaseSuccess(info);

                        Toast.makeText(getApplicationContext(), "Upgrade Premium Version successfully!",
                                Toast.LENGTH_LONG)
                                .show();
                        // Sets the promo flag that extract, compress, move and delete test before
                        // showing the VIP dialog, and marks the stored settings as a VIP account.
                        AppPromotionApplication.setPromoEnabled(true);
                        AppPromotionApplication.getSettings().setVipAccount(true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AnalyticsLogger.logPurchaseError(info, ex.hashCode(), ex.getMessage());
                }
            } else {
                // purchase verify failed
                AnalyticsLogger.logPurchaseError(info, 1001, "Error purchasing. Authenticity verification failed!");
                Toast.makeText(getApplicationContext(), "Error purchasing. Authenticity verification failed!",
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Returns true only when the purchase payload equals this device's ANDROID_ID, the value
     * onCreate sent as the payload.
     */
    boolean isPurchaseVerified(Purchase info) {
        String ANDROID_ID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        if (info.getDeveloperPayload().equals(ANDROID_ID)) {
            return true;
        }

        return false;
    }
}
