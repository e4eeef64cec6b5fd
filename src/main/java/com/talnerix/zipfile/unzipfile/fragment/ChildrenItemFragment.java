/*
 * Shows the contents of one folder, or of an opened archive, as a list under a breadcrumb path
 * bar, and lets the user select rows and compress, extract, move, delete or share them. Folder
 * rows come from FileUtils.listFileInfos. Archive rows come from a 7-Zip list command run through
 * P7ZipApi off the main thread, whose JSON listing is read back and turned into an in-memory tree.
 * setupPathAndList rebuilds both adapters on every call, and setupChildrenList binds items, the
 * refresh gesture and the row touch listener. Selection state is shared through static fields and
 * local broadcasts, and archiveMode switches row taps, breadcrumb taps, refresh and onResume over
 * to the in-memory tree.
 */
package com.talnerix.zipfile.unzipfile.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hzy.libp7zip.P7ZipApi;
import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;
import com.talnerix.zipfile.unzipfile.AppPromotionApplication;
import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.base.BaseFragment;
import com.talnerix.zipfile.unzipfile.command.PathBuilder;
import com.talnerix.zipfile.unzipfile.files.FileItem;
import com.talnerix.zipfile.unzipfile.files.FileUtils;
import com.talnerix.zipfile.unzipfile.model.ArchiveEntry;
import com.talnerix.zipfile.unzipfile.adapter.ListFragmentAdapter;
import com.talnerix.zipfile.unzipfile.adapter.PathItemAdapter;
import com.talnerix.zipfile.unzipfile.dialog.DialogCompress;
import com.talnerix.zipfile.unzipfile.dialog.DialogCreateFolder;
import com.talnerix.zipfile.unzipfile.dialog.DialogDeleteFolder;
import com.talnerix.zipfile.unzipfile.dialog.DialogExstract;
import com.talnerix.zipfile.unzipfile.dialog.DialogMessageExtract;
import com.talnerix.zipfile.unzipfile.dialog.DialogPasswordCompress;
import com.talnerix.zipfile.unzipfile.dialog.DialogSortFolder;
import com.talnerix.zipfile.unzipfile.dialog.ShareDialog;
import com.talnerix.zipfile.unzipfile.screen.activity.MainActivity;
import com.talnerix.zipfile.unzipfile.screen.activity.MoveActivity;
import com.talnerix.zipfile.unzipfile.utils.LogUtils;
import com.talnerix.zipfile.unzipfile.utils.AppHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Handed to PathItemAdapter as its click listener, so onClick receives breadcrumb taps, and to
 * ListFragmentAdapter through setListener.
 */
public class ChildrenItemFragment extends BaseFragment implements View.OnClickListener, ListFragmentAdapter.ItemListener {

    private static final String TAG = "ChildrenItemFragment";
    @BindView(R.id.rel_children)
    RelativeLayout relativeLayout_children;
    @BindView(R.id.recyclerView_children)
    RecyclerView recyclerView_children;
    @BindView(R.id.textView_name_children)
    TextView textView_name_children;
    @BindView(R.id.imageView_back_children)
    ImageView imageView_back_children;
    @BindView(R.id.imageView_add_children)
    ImageView imageView_add_children;
    /**
     * Bottom action bar (compress, extract, delete, share, move), visible only while a selection
     * is active.
     */
    @BindView(R.id.constraintLayout_bottom)
    ConstraintLayout constraintLayout_bottom;
    @BindView(R.id.rel_empty)
    RelativeLayout relativeLayout_empty;
    @BindView(R.id.textView_amount)
    TextView textView_amount;
    /**
     * Selection header that takes the place of relativeLayout_children while rows are selected.
     */
    @BindView(R.id.rel_choise)
    RelativeLayout relativeLayout_choise;
    @BindView(R.id.imageView_choise_all)
    ImageView imageView_choise_all;
    @BindView(R.id.rel_compress)
    RelativeLayout relativeLayout_compress;
    @BindView(R.id.rel_extract)
    RelativeLayout relativeLayout_extract;
    @BindView(R.id.rel_delete)
    RelativeLayout relativeLayout_delete;
    @BindView(R.id.rel_share)
    RelativeLayout relativeLayout_share;
    @BindView(R.id.rel_move)
    RelativeLayout relativeLayout_move;
    @BindView(R.id.cl_search)
    ConstraintLayout constraintLayout_search;
    @BindView(R.id.swipeRefreshLayout_fragment)
    SwipeRefreshLayout swipeRefreshLayout_fragment;
    @BindView(R.id.imageView_search)
    ImageView imageView_search;
    @BindView(R.id.imageView_sort)
    ImageView imageView_sort;
    @BindView(R.id.textView_extract)
    TextView textView_extract;
    @BindView(R.id.imageView_extract)
    ImageView imageView_extract;
    @BindView(R.id.imageView_close_search)
    ImageView imageView_close_search;
    @BindView(R.id.imageView_close)
    ImageView imageView_close;
    @BindView(R.id.edt_search)
    EditText editText_search;
    /**
     * Horizontal breadcrumb list; it is re-adapted in every setupPathAndList call.
     */
    @BindView(R.id.rv_path)
    RecyclerView mPathListView;
    private PathItemAdapter pathAdapter;
    private File currentFile;
    /**
     * Folder or archive on screen. Several paths copy it into MainActivity.currentPath, which
     * filterList reads.
     */
    private String currentPath;
    private ListFragmentAdapter listAdapter;
    /**
     * Static, so it is shared with other screens. It stays null until updateSelectionUi,
     * setEventChoiseAll or the extract receiver creates it, and compress, extract, delete, share
     * and move all read it.
     */
    public static ArrayList<String> selectedPaths;
    /**
     * Rows on screen. Row positions from the touch listener and selectedIndex index into this
     * list, so it must be the same list the adapter shows.
     */
    private ArrayList<FileItem> items;
    /**
     * Gates the create-folder dialog. It is false while the selection bar is up, and
     * hideSelectionBar sets it true again.
     */
    private Boolean addEnabled = true;
    private Boolean animateBottom = true;
    /**
     * True means the next select-all tap selects every row; false means it clears them.
     */
    private Boolean selectAllFlag = true;
    private Boolean moveSuccess;
    /**
     * When animate is false, setupPathAndList skips the slide-in. compress and extractArchive
     * clear it around a reload.
     */
    boolean archiveMode = false, animate = true;
    /**
     * Shallow copy of the archive's top-level list from setItems. onClick searches it when a
     * breadcrumb is tapped in archive mode.
     */
    private ArrayList<FileItem> unfilteredItems;
    /**
     * Archive path on disk. openFolderItems prefixes entry paths with it, and onClick strips the
     * storage root from it.
     */
    private String rootPath;
    private RecyclerTouchListener touchListener;
    /**
     * Row last opened; loadFolder reads it when the target is a file rather than a directory.
     */
    private int selectedIndex;
    private Animation slideInRight;
    private Animation slideInLeft;
    private Animation slideUpIn;
    private Animation slideDown;
    private String category;
    /**
     * Set true in onViewReady and false again in onDestroyView().
     */
    public static boolean visible = false;
    public static Boolean checkedFlag = false;
    /**
     * While true, tapping an image or video shows a toast instead of opening the viewer.
     */
    public static boolean folderChoiceMode = false;


    /**
     * On "reStartApp" the current folder is re-read from disk and the views are rebuilt.
     */
    private BroadcastReceiver restartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadList();

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_children_item;
    }

    public void initData() {

    }

    @Override
    public void setupViews() {
    }

    @Override
    public void onViewReady() {
        // The action strings must match the senders character for character. Each receiver
        // registered here is unregistered in onDestroy(), so add or remove them in both places.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(restartReceiver, new IntentFilter("reStartApp"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(choiceItemReceiver, new IntentFilter("mMessageReceiverChoiseItemChỉdrent"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(choiceDoneReceiver, new IntentFilter("mMessageReceiverChoiseItem"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(sortReceiver, new IntentFilter("mMessageReceiverSortChildren"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(extractReceiver, new IntentFilter("onSuccessExtracrt"));
        // The animations must be loaded before initFromArguments, because setupPathAndList may
        // start slideInRight or slideInLeft.
        slideInRight = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_traslate_right);
        slideInLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_traslate_left);
        slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_traslate_down);
        slideUpIn = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_traslate_up);
        // Set before the list is built so other screens can tell this fragment is showing.
        visible = true;
        initFromArguments();
        ((MainActivity) getActivity()).hideBottomBar();

        // Each edit re-runs filterList, including the clear done by setEventCloseSearch.
        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterList(s.toString());
            }
        });

    }

    /**
     * Matches on a case-insensitive substring of the name, so an empty query shows every item.
     * The folder is re-read and items becomes the filtered list, so rows index the hits.
     */
    private void filterList(String str) {
        ArrayList<FileItem> filterList = new ArrayList<>();
        // The folder is read from MainActivity.currentPath, not currentPath. For example, the
        // query "Doc" keeps "docs.zip" and "MyDocs" but drops "notes.txt".
        for (FileItem item: FileUtils.listFileInfos(MainActivity.currentPath)){
            if (item.getName().toLowerCase().contains(str.toLowerCase())){

                filterList.add(item);
            }
        }
        items = filterList;
        // The adapter and items share this list, so row positions match the hits.
        listAdapter.setItems(filterList);
    }


    /**
     * Runs only from setupPathAndList, once fresh adapters exist. It points the breadcrumb at
     * currentPath, binds items or shows the empty view, and installs the refresh and row-touch
     * listeners.
     */
    private void setupChildrenList() {
        pathAdapter.setPath(currentPath);
        // Scrolls to the last segment so the deepest folder name stays in view.
        mPathListView.scrollToPosition(pathAdapter.getItemCount() - 1);
        if (items.size() > 0) {
            recyclerView_children.setVisibility(View.VISIBLE);
            listAdapter.setItems(items);
            // This flag is static on the adapter and shared by every list. It follows archiveMode
            // here, but openArchive's listing sets it true.
            ListFragmentAdapter.isSelectionActive = archiveMode;
            listAdapter.setListener(this);
            recyclerView_children.setAdapter(listAdapter);
            relativeLayout_empty.setVisibility(View.GONE);

        } else {
            recyclerView_children.setVisibility(View.GONE);
            relativeLayout_empty.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout_fragment.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once. Archive mode rebuilds the views from the current
                // in-memory items, while folder mode re-reads the folder from disk.
                swipeRefreshLayout_fragment.setRefreshing(false);
                if (archiveMode) setupPathAndList(); else reloadList();
            }
        });

        // The new listener replaces the attached one; before onResume, onResume adds it.
        recyclerView_children.removeOnItemTouchListener(touchListener);
        // A new listener is built for each rebuilt list so it is bound to the current recyclerView
        // state.
        touchListener =
                new RecyclerTouchListener(getActivity(), recyclerView_children);
        touchListener
                .setIndependentViews(R.id.btn_choise_item)

                .setClickable(new RecyclerTouchListener.OnRowClickListener() {
                    @Override
                    public void onRowClicked(int position) {

                        // Playback on any audio row stops before another row is opened.
                        listAdapter.releaseMediaPlayer();
                        // Guards against a position from a stale layout after items has shrunk,
                        // for example after filtering.
                        if (position > items.size() - 1) {
                            return;
                        }

                        // In archive mode an item with children is opened from its in-memory
                        // subtree instead of from disk.
                        if (archiveMode && items.get(position).getChildren() != null && items.get(position).getChildren().size() != 0
                                ) {
                            openFolderItems(position, items.get(position).getChildren(), items.get(position).getPath());
                        } else openChild(position, "");

                    }


                    @Override
                    public void onIndependentViewClicked(int independentViewID, int position) {

                    }
                })

                .setSwipeOptionViews(R.id.btn_renamemain, R.id.btn_deltais, R.id.bg_disable)
                .setSwipeable(R.id.rowFG, R.id.rowBG, new RecyclerTouchListener.OnSwipeOptionsClickListener() {
                    @Override
                    public void onSwipeOptionClicked(int viewID, int position) {
                        // Both actions act on the swiped row's path through MainActivity.
                        if (viewID == R.id.btn_renamemain) {
                            ((MainActivity) getActivity()).showRenameDialog(items.get(position).getPath());
                        } else if (viewID == R.id.btn_deltais) {
                            ((MainActivity) getActivity()).showFolderInfo(items.get(position).getPath());
                        }
                    }
                });
        if (isResumed()) recyclerView_children.addOnItemTouchListener(touchListener);


    }

    /**
     * Clears the static selection flag for every list and stops playback. It does nothing until
     * the first adapter exists.
     */
    public void resetSelection() {
        if (listAdapter != null) {
            ListFragmentAdapter.isSelectionActive = false;
            listAdapter.releaseMediaPlayer();
        }
    }

    /**
     * Position -1 opens the given path; any other position opens that row and ignores path. For
     * example, openChild(-1, "/sdcard/Download") opens that folder, and openChild(3, "") opens
     * items[3].
     */
    public void openChild(int position, String path) {
        selectedIndex = position;
        if (position == -1) {
            currentFile = new File(path);
            currentPath = path;
        } else {
            currentPath = items.get(position).getPath();
            currentFile = new File(currentPath);
        }
        resetSelection();
        loadFolder(currentFile);
    }


    /**
     * Shows an archive subtree from memory with no disk read. With rootPath "/storage/x/a.zip" and
     * entry path "docs/img", currentPath becomes "/storage/x/a.zip/docs/img", and applyItems shows
     * "img" as the title.
     */
    private void openFolderItems(int position, ArrayList<FileItem> itemItems, String filePath) {
        selectedIndex = position;
        currentPath = rootPath + "/" + filePath;
        listAdapter.releaseMediaPlayer();

        applyItems(itemItems);
    }

    /**
     * For a directory, it reads from disk, rebuilds the views, sets the title and records
     * MainActivity.currentPath. For a file, it acts on the type of row selectedIndex.
     */
    private void loadFolder(File file) {
        // In archive mode the non-directory branch empties items, so the size check below returns
        // early.
        if (file.isDirectory()) {
            items = (ArrayList<FileItem>) FileUtils.listFileInfos(currentPath);
            setupPathAndList();
            String path = currentPath;
            path = FileUtils.trimTrailingSlash(path);
            // The title is the last segment after the trailing slash is trimmed; for example,
            // "/sdcard/Music/" gives "Music".
            String getname = path.substring(path.lastIndexOf("/") + 1);
            textView_name_children.setText(getname);
            MainActivity.currentPath = currentPath;

        } else {
            // selectedIndex is a row of items, the list on screen (search hits included).
            if (archiveMode) items = new ArrayList<>();
            if (items.size() == 0 || selectedIndex > items.size() - 1) {
                return;
            }
            // The type's string form is matched against the literal case labels below, so those
            // labels must match the type's toString output.
            String cateType = items.get(selectedIndex).getType().toString();
            List<String> mMediaPaths = new ArrayList<>();
            // The viewer gets a one-item list and opens at index 0.
            mMediaPaths.add(currentPath);
            switch (cateType) {
                case "fileVideo":
                    category = "Videos";
                    if (!folderChoiceMode) ((MainActivity) getActivity()).openImageViewer((ArrayList<String>) mMediaPaths, 0, category);
                    else  Toast.makeText(getActivity(), "Please choise folder", Toast.LENGTH_SHORT).show();
                    return;
                case "fileImage":
                    category = "Images";
                    if (!folderChoiceMode) ((MainActivity) getActivity()).openImageViewer((ArrayList<String>) mMediaPaths, 0, category);
                    else  Toast.makeText(getActivity(), "Please choise folder", Toast.LENGTH_SHORT).show();
                    return;
                case "filearchive":
                    category = "Archive";
                    // Only archives that isArchive accepts are opened as a listing. Others fall
                    // through to the playback toggle below.
                    if (FileUtils.isArchive(currentPath)){
                        MainActivity.currentPath = currentPath;
                        openArchive(currentPath);
                        showExtractMessage(currentPath);
                        return;
                    }
                    break;
                case "fileAudio":
                    break;
                // Every other type does nothing when tapped.
                default:
                    return;
            }
            // audio files, and archives that cannot be opened, toggle playback on their row
            RecyclerView.ViewHolder viewHolder = recyclerView_children.findViewHolderForAdapterPosition(selectedIndex);
            if (viewHolder != null && viewHolder instanceof ListFragmentAdapter.ViewHolder) {
                ((ListFragmentAdapter.ViewHolder) viewHolder).togglePlayback(selectedIndex);
            }
        }
    }


    /**
     * Starts the asynchronous listing. The add, search and sort buttons are hidden at once, while
     * the listing is still loading.
     */
    public void openArchive(String path) {
        currentFile = new File(path);
        loadFileList(PathBuilder.listCommand(path), path);
        imageView_add_children.setVisibility(View.GONE);
        imageView_search.setVisibility(View.GONE);
        imageView_sort.setVisibility(View.GONE);
        listAdapter.setSelectionMode(true);

    }

    /**
     * A progress indicator stays up until the success or the error handler runs.
     */
    @SuppressLint("CheckResult")
    private void loadFileList(final String command, String archivePath) {
        showProgress();

        // The 7-Zip command runs on an io thread. Its integer result is only logged; the rows come
        // from the listing file read below.
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> emitter.onNext(P7ZipApi.executeCommand(command)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    Log.e(TAG, "list accept: " + integer);
                    // read the listing written by the 7-Zip command
                    String directory = Environment.getExternalStorageDirectory() + "/Android/data/" + getActivity().getPackageName() + "/files";
                    String fileName = "/value.dat";

                    File listingFile = new File(directory + fileName );

                    FileReader fr = new FileReader(listingFile);
                    BufferedReader br = new BufferedReader(fr);
                    String st;
                    StringBuilder sb = new StringBuilder();
                    while ((st = br.readLine()) != null) {
                        // Control characters are dropped; every printable one of an entry name is
                        // kept. Lines are joined with no separator before parsing as one JSON array.
                        sb.append(st.replaceAll("\\p{Cntrl}", ""));
                        Log.e(TAG, "accept: " + st.replaceAll("\\p{Cntrl}", ""));
                    }
                    br.close();
                    // Gson parses the joined text as a list of ArchiveEntry, and toRecord converts
                    // each entry into a FileItem.
                    List<ArchiveEntry> entries = new Gson().fromJson(sb.toString(), new TypeToken<List<ArchiveEntry>>() {
                    }.getType());
                    ArrayList<FileItem> res = new ArrayList<>();

                    for (int i = 0; i < entries.size(); i++){
                        res.add(entries.get(i).toRecord());
                    }

                    // FileUtils.buildTree returns the top-level list. Its entries carry children,
                    // the subtrees that row taps and breadcrumb taps open.
                    ArrayList<FileItem> listAfterBuilding = FileUtils.buildTree(res);
                    dismissProgress();
                    // items is cleared and refilled in place rather than replaced, so the list
                    // object passed to setItems also gets the new rows.
                    items.clear();
                    items.addAll(listAfterBuilding);
                    ListFragmentAdapter.isSelectionActive = true;
                    listAdapter.setItems(listAfterBuilding);
                    // The breadcrumb shows the archive's own path.
                    pathAdapter.setPath(archivePath);
                    pathAdapter.notifyDataSetChanged();
                    Log.e(TAG, "accept: " + archivePath);
                }, error -> { // no listing, or one that is not a JSON array
                    dismissProgress();
                    Log.e(TAG, "list failed", error);
                });
    }

    private void applyItems(ArrayList<FileItem> sort) {
        items = sort;
        // items is assigned before this check, so it holds the new list even when the view is not
        // rebuilt. selectedIndex is a row of the parent list, so it is not checked against items.
        if (items.size() == 0) {
            return;
        }

        // Rebuilds the views for the subtree; the title is the last segment of currentPath.
        setupPathAndList();
        String path = currentPath;
        path = FileUtils.trimTrailingSlash(path);
        String getname = path.substring(path.lastIndexOf("/") + 1);
        textView_name_children.setText(getname);
    }

    @Override
    public void onClick(View v) {
        // In archive mode the tapped path segment is resolved inside the in-memory tree instead of
        // on disk.
        if (archiveMode) {
            String cur = v.getTag().toString();
            // For example, rootPath "/storage/emulated/0/Download/a.zip" with storage root
            // "/storage/emulated/0" gives dispPath "Download/a.zip".
            String dispPath = rootPath.replace(Environment.getExternalStorageDirectory() + "/", "");
            // The tag's last character is dropped, then every occurrence of dispPath + "/" is
            // removed: the archive's own segment gives dispPath, "docs" below it gives "docs".
            String name = cur.substring(0, cur.length() - 1).replace(dispPath + "/", "");
            // Tapping the segment equal to AppPromotionApplication.logTag leaves the archive: the
            // archive path becomes MainActivity.currentPath and the activity goes back.
            if (name.equals(AppPromotionApplication.logTag)) {
                MainActivity.currentPath = rootPath;
                getActivity().onBackPressed();
            } else {
                // Here currentPath is relative to the storage root, unlike in openFolderItems. For
                // example, name "docs" gives "Download/a.zip/docs".
                if (name.equals(dispPath)) currentPath = name;
                else currentPath = dispPath + "/" + name;

                // The search starts from the full top level. The loop keeps the children of the
                // last top-level branch that matches, and if nothing matches, such as for the
                // archive's own segment, the top level is shown.
                items = unfilteredItems;
                for (int i = 0; i < unfilteredItems.size(); i++) {
                    FileItem item = findItem(name, unfilteredItems.get(i));
                    if (item != null) items = item.getChildren();
                }
                setupPathAndList();
                textView_name_children.setText(name.substring(name.lastIndexOf("/") + 1));
            }

        } else {
            // The tag is a path below the storage root; for example, tag "Download/" gives
            // "/storage/emulated/0/Download/". The segment tagged logTag plus "/" goes back
            // instead.
            String cur = Environment.getExternalStorageDirectory().toString() + "/" + v.getTag();
            if (cur.equals(Environment.getExternalStorageDirectory() + "/" + AppPromotionApplication.logTag + "/")) {
                getActivity().onBackPressed();
            } else {
                // Any other segment opens that folder from disk. loadFolder trims the trailing
                // slash for the title.
                currentFile = new File(cur);
                currentPath = cur;
                MainActivity.currentPath = cur;
                loadFolder(currentFile);
            }
        }
    }

    /**
     * Matches on the full path, searching every branch below the root depth first.
     */
    public FileItem findItem(String name, FileItem root) {
        if (root == null) return null;
        if (root.getPath().equals(name)) return root;
        // getChildren() is iterated without a null check, so every node reached must carry a list,
        // empty for leaves.
        for (FileItem child : root.getChildren()) {
            FileItem item = findItem(name, child);
            if (item != null) return item;
        }
        return null;
    }

    @OnClick
    public void setClickAddFile() {
        // The dialog opens only when no selection bar is showing.
        if (addEnabled) new DialogCreateFolder().show(getActivity());
    }

    @OnClick
    public void setEventSearch() {
        // Swaps the header for the search bar and opens the keyboard; typing then drives
        // filterList.
        constraintLayout_search.setVisibility(View.VISIBLE);
        relativeLayout_children.setVisibility(View.GONE);
        relativeLayout_choise.setVisibility(View.GONE);
        editText_search.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText_search, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the flag set in onViewReady.
        visible = false;
    }

    @OnClick
    public void setEventMoveItem() {
        Intent i = new Intent(getContext(), MoveActivity.class);
        // Request code 1103 is matched in onActivityResult.
        startActivityForResult(i, 1103);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for 1103 is handled; the destination folder comes from the "path"
        // extra.
        if (resultCode == getActivity().RESULT_OK && requestCode == 1103) {
            String newPath = data.getStringExtra("path");
            File file = new File(newPath);
            // Each selected path is moved in turn. moveSuccess holds only when every move
            // succeeded, and that alone decides the toast and the refresh.
            moveSuccess = true;
            for (int i = 0; i < selectedPaths.size(); i++) {
                LogUtils.error("setEventDoneMove", "setEventDoneMove = " + selectedPaths.get(i).toString());
                String oldPath = selectedPaths.get(i).toString();
                // For example, "/sdcard/a/b.txt" gives "b.txt", the name passed to moveFile.
                String oldFileName = oldPath.substring(oldPath.lastIndexOf("/") + 1);
                File oldFile = new File(selectedPaths.get(i).toString());
                // Directories go through moveFileToDirectory and files through moveFile. Each
                // result is ANDed in, so one failure leaves moveSuccess false.
                if (oldFile.isDirectory()) {
                    moveSuccess &= FileUtils.moveFileToDirectory(oldFile, file);
                } else {
                    moveSuccess &= FileUtils.moveFile(oldPath, newPath, oldFileName);
                }


            }


            if (moveSuccess) {
                Toast.makeText(getActivity(), "Move sucsess!", Toast.LENGTH_SHORT).show();
                reloadList();
                hideSelectionBar();
                constraintLayout_bottom.setVisibility(View.GONE);
            }

        }
    }

    /**
     * On this broadcast the selection header and bottom bar are shown, and updateSelectionUi
     * recounts the selection from the flags in items.
     */
    private BroadcastReceiver choiceItemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            intent.getStringExtra("messageitemchirdent");
            // animateBottom is never set back to true, so the slide-up plays only on the first
            // selection for this instance.
            if (animateBottom) {
                constraintLayout_bottom.startAnimation(slideUpIn);
                constraintLayout_bottom.setVisibility(View.VISIBLE);
                animateBottom = false;
                // Create-folder stays disabled until hideSelectionBar runs.
                addEnabled = false;
            }

            relativeLayout_children.setVisibility(View.GONE);
            relativeLayout_choise.setVisibility(View.VISIBLE);
            constraintLayout_bottom.setVisibility(View.VISIBLE);
            updateSelectionUi("");

        }
    };

    /**
     * After an action completes, the folder is re-read from disk and the selection bar is closed.
     */
    private BroadcastReceiver choiceDoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("onSuccess");
            reloadList();
            hideSelectionBar();

        }
    };

    /**
     * The extra carries the archive path. selectedPaths is reset to just that path so the extract
     * steps, and a later password retry, work on it.
     */
    private BroadcastReceiver extractReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String archivePath = intent.getStringExtra("onSuccessExtracrt");

            if (selectedPaths == null) {
                selectedPaths = new ArrayList<>();
            } else {
                selectedPaths.clear();
            }

            selectedPaths.add(archivePath);

            if (selectedPaths.size() == 1) {
                // A bzip2 or gzip file gets two commands, the second extracting the output of the
                // first, and MainActivity.extractToFolder runs both. Every other archive goes
                // straight to extractArchive.
                if (FileUtils.isBzip2OrGzip(selectedPaths.get(0))) {
                    String baseName = FileUtils.uniqueBaseName(selectedPaths.get(0));
                    String firstCommand = PathBuilder.extractCommand(selectedPaths.get(0), baseName);

                    String baseNameSecond = FileUtils.uniqueBaseName(baseName);
                    String secondCommand = PathBuilder.extractCommand(baseName, baseNameSecond);

                    ((MainActivity)getActivity()).extractToFolder(firstCommand, baseName, secondCommand, baseNameSecond);

                } else {
                    String baseName = FileUtils.uniqueBaseName(selectedPaths.get(0));
                    String command = PathBuilder.extractCommand(selectedPaths.get(0), baseName);
                    extractArchive(command, baseName);

                }

                hideSelectionBar();
                archiveMode = false;
                // After starting extraction the screen leaves archive mode and goes back.
                getActivity().onBackPressed();

            }
        }
    };

    /**
     * sortBy and order go to FileUtils.logSortEvent; then the folder is re-read from disk and the
     * selection bar is closed.
     */
    private BroadcastReceiver sortReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String sortBy = intent.getStringExtra("sort_by");
            String order = intent.getStringExtra("order");

            FileUtils.logSortEvent(sortBy, order);
            reloadList();
            hideSelectionBar();

        }
    };

    /**
     * Back handling is left to the activity, as the breadcrumb's root segment does.
     */
    @OnClick
    public void setClickBack() {
        getActivity().onBackPressed();
    }

    @OnClick
    public void compress() {
        // The dialog gets the shared selectedPaths list itself.
        final DialogCompress dialogCompress= new DialogCompress(getActivity(),0);
        dialogCompress.setFiles(selectedPaths);
        dialogCompress.setCompressListener(new DialogCompress.CompressListener() {
            @Override
            public void onSuccess() {
                // The reload skips the slide-in, and animate is restored straight after.
                animate = false;
                loadFolder(new File(currentPath));
                animate = true;
                hideSelectionBar();
            }

            @Override
            public void onCancel() {
            }
        });
        dialogCompress.show();

    }

    @OnClick
    public void extract() {
        // The action runs only when exactly one path is selected; with several, nothing happens.
        if (selectedPaths.size() == 1) {

            if (FileUtils.isBzip2OrGzip(selectedPaths.get(0))) {
                String baseName = FileUtils.uniqueBaseName(selectedPaths.get(0));
                String firstCommand = PathBuilder.extractCommand(selectedPaths.get(0), baseName);

                String baseNameSecond = FileUtils.uniqueBaseName(baseName);
                String secondCommand = PathBuilder.extractCommand(baseName, baseNameSecond);

                ((MainActivity)getActivity()).extractToFolder(firstCommand, baseName, secondCommand, baseNameSecond);

            } else {
                String baseName = FileUtils.uniqueBaseName(selectedPaths.get(0));
                String command = PathBuilder.extractCommand(selectedPaths.get(0), baseName);
                extractArchive(command, baseName);

            }

            hideSelectionBar();
        }
    }

    /**
     * Runs 7-Zip on an io thread. An exit code of 0 means success, and the current folder is
     * reloaded without the slide-in.
     */
    @SuppressLint("CheckResult")
    public void extractArchive(final String command, String folderPath) {
        showProgress();
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> runSevenZipCommand(command, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    if (integer == 0) {
                        dismissProgress();
                        animate = false;
                        loadFolder(new File(currentPath));
                        animate = true;
                    } else {
                        // extraction failed: drop the partial output and ask for a password
                        dismissProgress();
                        // On failure, the output folder is deleted before the password prompt.
                        FileUtils.deleteRecursively(new File(folderPath));
                        DialogExstract dialogExtract = new DialogExstract();
                        dialogExtract.setPasswordListener(new DialogPasswordCompress.PasswordListener() {
                            @Override
                            public void onPasswordEntered(String password) {
                                // A retry uses selectedPaths.get(0), not the source of the failed
                                // command, so selectedPaths must still hold the archive. Each
                                // retry gets a fresh base name, and a wrong password brings the
                                // dialog back.
                                String baseName = FileUtils.uniqueBaseName(selectedPaths.get(0));
                                String command = PathBuilder.extractWithPasswordCommand(selectedPaths.get(0), baseName, password);
                                extractArchive(command, baseName);
                            }

                            @Override
                            public void onPasswordCancelled() {
                            }
                        });
                        dialogExtract.show(getActivity());
                    }
                });
    }

    /**
     * Emits 7-Zip's exit code as the single value that extractArchive's subscriber tests.
     */
    private static void runSevenZipCommand(String command, ObservableEmitter<Integer> emitter) throws Exception {
        emitter.onNext(P7ZipApi.executeCommand(command));
    }

    @OnClick
    public void setEventCloseSearch() {
        // Restores the normal header. Clearing the text fires filterList(""), which re-reads the
        // folder so every item shows again.
        constraintLayout_search.setVisibility(View.GONE);
        relativeLayout_choise.setVisibility(View.GONE);
        relativeLayout_children.setVisibility(View.VISIBLE);
        editText_search.setText("");
        AppHelper.getInstance().setSoftInputVisible(false, editText_search);
    }



    /**
     * Inside an archive (archive mode) the file-system actions stay hidden and selection mode stays
     * on. The row touch listener is added back either way; otherwise every selection flag is cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (archiveMode) {
            reattachTouchListener();
            showExtractMessage(MainActivity.currentPath);
            imageView_add_children.setVisibility(View.GONE);
            imageView_search.setVisibility(View.GONE);
            imageView_sort.setVisibility(View.GONE);
            listAdapter.setSelectionMode(true);
            return;
        }
        // Matches the removal in onPause, so the row listener is attached only while the fragment
        // is resumed.
        recyclerView_children.addOnItemTouchListener(touchListener);
        // Outside an archive, any leftover selection is cleared from the shared list and from each
        // row's flag.
        if (selectedPaths != null) selectedPaths.clear();

        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }

        listAdapter.notifyDataSetChanged();
        hideSelectionBar();


    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, rows do not react to touch.
        recyclerView_children.removeOnItemTouchListener(touchListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All five receivers registered in onViewReady are unregistered here.
        recyclerView_children.removeOnItemTouchListener(touchListener);

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(restartReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(choiceItemReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(choiceDoneReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(sortReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(extractReceiver);
    }


    /**
     * Rebuilds selectedPaths in row order from each item's selected flag, then updates the extract
     * button, the select-all icon and the count.
     */
    private void updateSelectionUi(String message) {
        selectedPaths = new ArrayList<>();
        LogUtils.error("mCurFileInfoList", "mCurFileInfoListhao = " + items.size());

        for (int i = 0; i < items.size(); i++) {

            if (items.get(i).isSelected()) {
                selectedPaths.add(items.get(i).getPath());


                // Extract is enabled when the first selected path is an archive that isArchive
                // accepts. Both branches set the same icon; only the text colour and enabled state
                // differ.
                if (FileUtils.isArchive(selectedPaths.get(0))) {
                    imageView_extract.setImageResource(R.drawable.m094a8e56f574549a835a65d10c797ca);
                    textView_extract.setTextColor(getResources().getColor(R.color.color_white));
                    relativeLayout_extract.setEnabled(true);
                } else {
                    imageView_extract.setImageResource(R.drawable.m094a8e56f574549a835a65d10c797ca);
                    textView_extract.setTextColor(getResources().getColor(R.color.color_disable));
                    relativeLayout_extract.setEnabled(false);
                }
            }
        }
        // When nothing is selected, the bar closes.
        if (selectedPaths.size() == 0) hideSelectionBar();

        int choise_size = selectedPaths.size();

        // For example, with 5 rows and 2 selected, the partial select-all icon shows with
        // "Select(2)"; with all 5 selected, the full icon shows.
        if (items.size() > choise_size) {
            imageView_choise_all.setImageResource(R.drawable.s5d584ab7906478abb1d75b4269455c6);
        }

        if (items.size() == choise_size) {
            imageView_choise_all.setImageResource(R.drawable.i0ebe004c2b943d9946d225b4e7b0908);
        }

        textView_amount.setText("Select(" + choise_size + ")");
    }

    /**
     * Restores the normal header, slides the bottom bar away, resets the select-all icon and
     * re-enables create-folder. It leaves selectedPaths, the row flags and selectAllFlag as they
     * are.
     */
    private void hideSelectionBar() {
        relativeLayout_children.setVisibility(View.VISIBLE);
        relativeLayout_choise.setVisibility(View.GONE);
        constraintLayout_bottom.startAnimation(slideDown);
        constraintLayout_bottom.setVisibility(View.GONE);
        imageView_choise_all.setImageResource(R.drawable.s5d584ab7906478abb1d75b4269455c6);
        addEnabled = true;
    }

    @OnClick
    public void setEvenClose() {
        // Clears the list and every row flag and resets selectAllFlag, so the next select-all tap
        // selects again.
        selectedPaths.clear();
        imageView_choise_all.setImageResource(R.drawable.s5d584ab7906478abb1d75b4269455c6);
        selectedPaths.clear();
        selectAllFlag = true;
        textView_amount.setText("Select(" + selectedPaths.size() + ")");

        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }
        listAdapter.notifyDataSetChanged();
        hideSelectionBar();
    }


    @OnClick
    public void setEventChoiseAll() {

        // The first tap selects every row and the next clears them. For example, with 4 rows the
        // first tap shows "Select(4)".
        if (selectAllFlag) {
            selectedPaths = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                // Each item's stored path, as a single selection takes it.
                selectedPaths.add(items.get(i).getPath());
                items.get(i).setSelected(true);
            }
            imageView_choise_all.setImageResource(R.drawable.i0ebe004c2b943d9946d225b4e7b0908);
            selectAllFlag = false;
            textView_amount.setText("Select(" + items.size() + ")");
        } else {
            imageView_choise_all.setImageResource(R.drawable.s5d584ab7906478abb1d75b4269455c6);
            // selectedPaths must already exist here; setting selectAllFlag to false is done only
            // in the branch above, which creates the list.
            selectedPaths.clear();
            selectAllFlag = true;
            textView_amount.setText("Select(" + selectedPaths.size() + ")");
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(false);
            }


        }
        listAdapter.notifyDataSetChanged();
    }

    @OnClick
    public void setEventDelete() {

        // The selected paths go out in a "mMessageReceiverDeleteFolder" broadcast right after the
        // dialog is shown.
        new DialogDeleteFolder().show(getActivity());

        LogUtils.error("itemChoised", "itemChoised = " + selectedPaths.size());
        sendDeleteBroadcast(selectedPaths);
    }

    @OnClick
    public void setEventShare() {
        // As in the main list, the last selected file is shared.
        new ShareDialog().show(getActivity(), selectedPaths.get(selectedPaths.size() - 1));
    }

    @OnClick
    public void setEventSort() {
        // The sort choice is not handled here; sortReceiver listens for
        // "mMessageReceiverSortChildren".
        new DialogSortFolder().show(getActivity());

    }

    /**
     * setupPathAndList first runs with the previous items. After the re-read it runs again only if
     * the folder has entries; an empty folder just swaps in the empty view.
     */
    public void reloadList() {

        LogUtils.error("pathh", "pathh = " + currentPath);
        setupPathAndList();
        String path = currentPath;
        // The title is the text after the last "/", with no trailing-slash trimming.
        String getname = path.substring(path.lastIndexOf("/") + 1);
        textView_name_children.setText(getname);
        items = (ArrayList<FileItem>) FileUtils.listFileInfos(currentPath);
        if (items.size() == 0) {
            relativeLayout_empty.setVisibility(View.VISIBLE);
            recyclerView_children.setVisibility(View.GONE);
        } else {
            relativeLayout_empty.setVisibility(View.GONE);
            setupPathAndList();
        }
    }

    /**
     * A new PathItemAdapter and ListFragmentAdapter are created on each call, so any mode set on
     * the old list adapter, such as selection mode, must be set again afterwards.
     */
    private void setupPathAndList() {

        mPathListView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        pathAdapter = new PathItemAdapter(getActivity(), this);
        mPathListView.setAdapter(pathAdapter);



        listAdapter = new ListFragmentAdapter(getActivity(), null,null);
        recyclerView_children.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView_children.setLayoutManager(linearLayoutManager);
        setupChildrenList();

        if (animate) {
            // A pending back navigation slides the list in from the left and consumes the flag;
            // otherwise the list slides in from the right.
            if (MainActivity.pendingChildBack) {
                recyclerView_children.startAnimation(slideInLeft);
                MainActivity.pendingChildBack = false;
            } else {
                recyclerView_children.startAnimation(slideInRight);
            }
        }
    }


    private void initFromArguments() {
        Bundle bundle = this.getArguments();
        // The arguments must carry "path".
        currentPath = bundle.getString("path");
        String getname = currentPath;

        getname = getname.substring(getname.lastIndexOf("/") + 1);
        // A path ending in "/" leaves the last segment empty. The regex then takes the last word
        // that follows a "/", so "/storage/emulated/0/Download/" gives "Download".
        if (getname.equals("")) getname = currentPath.replaceFirst(".*/(\\w+).*", "$1");
        String name = getname;
        textView_name_children.setText(name);
        // Rows already given through setItems, such as an archive tree, are kept; only a fragment
        // without them reads the folder from disk.
        if (items == null) items = (ArrayList<FileItem>) FileUtils.listFileInfos(currentPath);
        // An empty folder hides select-all along with the list.
        if (items.size() == 0) {
            relativeLayout_empty.setVisibility(View.VISIBLE);
            imageView_choise_all.setVisibility(View.INVISIBLE);
        } else {
            relativeLayout_empty.setVisibility(View.GONE);
            imageView_choise_all.setVisibility(View.VISIBLE);
        }

        setupPathAndList();
    }

    private void sendDeleteBroadcast(ArrayList<String> selectedItems) {
        Intent intent = new Intent("mMessageReceiverDeleteFolder");
        // The whole list goes in the "messageCreate" extra.
        intent.putExtra("messageCreate", selectedItems);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

    }


    public void setArchiveMode(boolean archiveMode) {
        this.archiveMode = archiveMode;
    }

    public void setItems(ArrayList<FileItem> items) {
        // items keeps the caller's list. unfilteredItems is a separate shallow copy, so the top
        // level survives when items is later replaced by a subtree, but both hold the same
        // FileItem objects.
        this.items = items;
        unfilteredItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++)
            unfilteredItems.add(items.get(i));
    }

    public void setRootPath(String path) {
        rootPath = path;
    }

    /**
     * Shows a dialog for the given archive path.
     */
    private void showExtractMessage(String newPath) {
        new DialogMessageExtract().show(getActivity(), newPath);
    }

    /**
     * Used by onResume in archive mode, which returns before the usual re-attach.
     */
    public void reattachTouchListener() {
        recyclerView_children.addOnItemTouchListener(touchListener);
    }
}
