/*
 * Shows one category of files (storage, downloads, audio, video, images, APKs or documents) as a
 * selectable list, and lets the user browse folders, preview or open files, select rows and
 * compress the selection. The host passes the category and the first paths as arguments.
 * loadArguments builds itemList and pathList, and setupRecyclerView binds them to a new adapter
 * and touch listener each time the list changes. Two local broadcasts drive updates:
 * "setItemChoise" recounts the selected rows and shows or hides the bottom bar, and "reStartApp"
 * rebuilds the list for the current category. Row taps index into the static pathList by position,
 * so it must stay in the same order as itemList. When the free compress count is used up, compress
 * opens an upgrade dialog that starts an in-app billing purchase, and a valid result marks the
 * account as VIP.
 */
package com.talnerix.zipfile.unzipfile.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.vending.billing.IInAppBillingService;
import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;
import com.talnerix.zipfile.unzipfile.AppPromotionApplication;
import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.adapter.SelectFragmentAdapter;
import com.talnerix.zipfile.unzipfile.base.BaseFragment;
import com.talnerix.zipfile.unzipfile.dialog.DialogCompress;
import com.talnerix.zipfile.unzipfile.dialog.VipDialog;
import com.talnerix.zipfile.unzipfile.files.FileItem;
import com.talnerix.zipfile.unzipfile.files.FileUtils;
import com.talnerix.zipfile.unzipfile.files.icons.MimeIcons;
import com.talnerix.zipfile.unzipfile.model.FileDetails;
import com.talnerix.zipfile.unzipfile.model.SelectableItem;
import com.talnerix.zipfile.unzipfile.screen.activity.PreViewImageActivity;
import com.talnerix.zipfile.unzipfile.screen.activity.SelectActivity;
import com.talnerix.zipfile.unzipfile.utils.AnalyticsLogger;
import com.talnerix.zipfile.unzipfile.utils.FileTypeUtils;
import com.talnerix.zipfile.unzipfile.utils.LogUtils;
import com.talnerix.zipfile.unzipfile.utils.billing.BillingHelper;
import com.talnerix.zipfile.unzipfile.utils.billing.BillingResult;
import com.talnerix.zipfile.unzipfile.utils.billing.Purchase;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChildrenSelectFragment extends BaseFragment implements View.OnClickListener, SelectFragmentAdapter.OnItemSelectedListener {

    /**
     * Category key, set by loadArguments from the "KeyEvent" argument and read by the restart
     * receiver and by every row-tap branch; being static, it holds the value from the last
     * fragment that loaded arguments.
     */
    public static String currentType = "";
    /**
     * True from onViewReady until onDestroy, so other classes can check whether this list is on
     * screen without holding a reference.
     */
    public static boolean isShowing = false;
    @BindView(R.id.imageView_choise_all)
    ImageView imageView_choise_all;
    @BindView(R.id.relativeLayout_empty)
    RelativeLayout relativeLayout_empty;
    @BindView(R.id.rv_selectfile)
    RecyclerView recyclerView_select;
    @BindView(R.id.mPathListView)
    RecyclerView mPathListView;
    @BindView(R.id.tv_Nameselect)
    TextView textView_nameSl;
    @BindView(R.id.textView_select)
    TextView textView_select;
    @BindView(R.id.imageView_back)
    ImageView imageView_back;
    @BindView(R.id.relativeLayout_bottom)
    RelativeLayout relativeLayout_bottom;

    /**
     * Whether the selection receiver has already slid the bottom bar in; it keeps the slide
     * animation to once per showing of the bar.
     */
    private boolean bottomBarShown = false;
    /**
     * True means the next select-all tap selects every row, false means it clears them; each tap
     * flips it.
     */
    private boolean selectAll = true;
    /**
     * Names of the selected items, rebuilt from the item flags on each selection broadcast and
     * handed to the compress dialog and the preview screen.
     */
    private ArrayList<String> selectedPaths;
    /**
     * Static and replaced in several places (argument load, listCategory, openDirectory, the
     * document scan); row taps and swipe options look paths up here by adapter position.
     */
    private static ArrayList<String> pathList = new ArrayList<>();
    private ArrayList<SelectableItem> itemList;
    private SelectFragmentAdapter adapter;
    private RecyclerTouchListener itemClickSupport;
    private Animation slideUpAnimation;
	/**
	 * File details for a document scan, or the single file about to be opened; scanDirectory fills
	 * it on a worker thread and the adapter reads it on the main thread.
	 */
	private List<FileDetails> fileItems;
	private ProgressDialog progressDialog;

    // Google In-App Billing
	private BillingHelper billingHelper;
	private IInAppBillingService billingService;
	/**
	 * SKU sent to the purchase flow and logged when a purchase is cancelled; onUpgrade sets it
	 * again before each launch.
	 */
	private String productId = "freetrial3days";
	private boolean billingReady = false;
    /**
     * Device ID sent as the purchase payload; isOwnPurchase later compares a purchase's payload
     * with this same setting.
     */
    private String androidId = "";

    /**
     * Holds the binder to the Play billing service while bound; onDestroyView unbinds it and nulls
     * the field so the unbind happens once.
     */
    ServiceConnection billingConnection = new ServiceConnection() {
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
	 * Purchase result handling: a failure with code -1005 is logged as a cancellation and any
	 * other failure as an error, and both show a toast. A successful purchase must carry this
	 * device's payload. Only the "freetrial3days" and "yearly" SKUs turn on promo mode and the VIP
	 * flag, and any other SKU is accepted without a message.
	 */
	BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener() {
		@Override
		public void onPurchaseFinished(BillingResult result, Purchase info) {
			if (result.isFailure()) {
				if (result.getResponseCode() == -1005)
					AnalyticsLogger.logPurchaseCancelled(productId);
				else
					AnalyticsLogger.logPurchaseError(info, result.getResponseCode(), result.getMessage());
				Toast.makeText(getContext(), "Purchase error. Please try again later!", Toast.LENGTH_LONG).show();
			}
			else {
				if (isOwnPurchase(info)) {
					try{
						if(info.getSku().equals("freetrial3days") || info.getSku().equals("yearly")) {
							AnalyticsLogger.logPurchaseSuccess(info);
							Toast.makeText(getContext(), "Upgrade Premium Version successfully!", Toast.LENGTH_LONG).show();
							AppPromotionApplication.setPromoEnabled(true);
							AppPromotionApplication.getSettings().setVipAccount(true);
						}
					}catch (Exception e){
						e.printStackTrace();
						// The exception's hash code is logged as the error code next to its
						// message.
						AnalyticsLogger.logPurchaseError(info, e.hashCode(), e.getMessage());
					}
				}
				else {
					AnalyticsLogger.logPurchaseError(info, 1001, "Error purchasing. Authenticity verification failed!");
					Toast.makeText(getContext(), "Error purchasing. Authenticity verification failed!", Toast.LENGTH_LONG).show();
				}
			}
		}
	};

    /**
     * On each "setItemChoise" broadcast, the selected set is recounted from the item flags instead
     * of being updated step by step. For example, with 3 of 5 rows flagged the label reads "Select
     * (3)" and the partial icon is shown.
     */
    private BroadcastReceiver selectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Cleared first so the recount below does not append to the previous count.
            selectedPaths.clear();

            // The first selection shows the counter and the select-all button and slides the
            // bottom bar in.
            if (!bottomBarShown){
                    textView_select.setVisibility(View.VISIBLE);
                    imageView_choise_all.setVisibility(View.VISIBLE);
                    relativeLayout_bottom.startAnimation(slideUpAnimation);
                    relativeLayout_bottom.setVisibility(View.VISIBLE);
                bottomBarShown = true;
            }

            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).isSelected()) {
                    selectedPaths.add(itemList.get(i).getName());
                }
            }
            textView_nameSl.setVisibility(View.GONE);

            textView_select.setText("Select " + "(" + selectedPaths.size() + ")");

            // When nothing is selected, the bar and counter are hidden and the title comes back;
            // bottomBarShown is reset so the next selection animates the bar in again.
            if (selectedPaths.size() == 0) {
                textView_select.setVisibility(View.GONE);
                textView_nameSl.setVisibility(View.VISIBLE);
                relativeLayout_bottom.setVisibility(View.GONE);
                imageView_choise_all.setVisibility(View.GONE);
                bottomBarShown = false;
            }

            // One icon when every row is selected, the other otherwise.
            if (selectedPaths.size() == itemList.size())
                imageView_choise_all.setImageResource(R.drawable.i0ebe004c2b943d9946d225b4e7b0908);
            else
                imageView_choise_all.setImageResource(R.drawable.s5d584ab7906478abb1d75b4269455c6);
        }
    };

    /**
     * On "reStartApp", the list for the current category is rebuilt, and setupRecyclerView
     * afterwards binds a new adapter to the result.
     */
    private BroadcastReceiver restartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            itemList.clear();
            switch (currentType) {
                case "Storage":
                    // openDirectory refills both itemList and pathList from the current storage
                    // root.
                    openDirectory(SelectActivity.storageRoot);
                    break;
                case "Document":
                    // The document scan runs in the background; setupRecyclerView below first
                    // binds the cleared list, and the scan later pushes its results into that
                    // adapter.
                    fileItems = new CopyOnWriteArrayList<>();
                    progressDialog = ProgressDialog.show(getActivity(), "", "Updating. Please wait...", true);
                    scanFilesAsync();
                    break;
                default:
                    itemList.addAll(listCategory(getActivity(), currentType));
                    // Row taps and swipe options read pathList, so it follows the new rows.
                    pathList = new ArrayList<>();
                    for (SelectableItem item : itemList)
                        pathList.add(item.getName());
            }
            setupRecyclerView();
        }
    };

    /**
     * A category's paths, as the reStartApp receiver rebuilds them and SelectActivity builds them
     * first. Storage lists SelectActivity.storageRoot (the receiver reopens it with openDirectory);
     * Document is scanned by the fragment, and Sdcard has no list.
     */
    public static ArrayList<SelectableItem> listCategory(Activity activity, String currentType) {
        // Builds a fresh list each call; a category key not listed below returns it empty.
        ArrayList<SelectableItem> itemList = new ArrayList<>();
        switch (currentType) {
            // Sdcard rows are not listed here, so it returns empty.
            case "Sdcard":
                break;
            case "Storage":
                for (FileItem item : FileUtils.listFileInfos(SelectActivity.storageRoot))
                    itemList.add(new SelectableItem(item.getPath()));
                break;
            case "Download":
                // The public Download folder; rows are added only if the folder exists.
                File downloadDir = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));
                List<FileItem> downloadFiles = FileUtils.listFileInfos(downloadDir.getPath());
                LogUtils.error("mCurFileInfoList", "mCurFileInfoList = " + downloadFiles.size());
                if (downloadDir.exists())
                    for (int i = 0; i < downloadFiles.size(); i++) {
                        itemList.add(new SelectableItem((downloadFiles.get(i).getPath())));
                    }
                break;
            case "Audios":
                List<File> audioFiles = FileUtils.getAudioFiles(activity);
                // The third audio path is logged only when more than two exist, which guards index
                // 2.
                if (audioFiles.size() > 2)
                    LogUtils.error("getAllAudios", "getAllAudios = " + audioFiles.get(2).toString());
                for (int i = 0; i < audioFiles.size(); i++) {
                    itemList.add(new SelectableItem((audioFiles.get(i).toString())));
                }
                break;
            case "Videos":
                // Videos and Images replace the static pathList with the query result, so the rows
                // and the paths used by row taps share the same order.
                pathList.clear();
                pathList = FileUtils.getVideoPaths(activity);
                for (int i = 0; i < pathList.size(); i++) {
                    itemList.add(new SelectableItem((pathList.get(i).toString())));
                }
                break;
            case "Images":
                pathList.clear();
                pathList = FileUtils.getImagePaths(activity);
                for (int i = 0; i < pathList.size(); i++) {
                    itemList.add(new SelectableItem((pathList.get(i).toString())));
                }
                break;
            // APKs are taken from the Download folder by the text after the last dot, ignoring
            // case. For example "Game.APK" gives "APK", which lowers to "apk" and is kept. A path
            // with no dot gives lastIndexOf -1, so the whole path is compared.
            case "Apk":
                File apkDir = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));
                List<FileItem> apkCandidates = FileUtils.listFileInfos(apkDir.getPath());
                if (apkDir.exists()) {
                    for (int i = 0; i < apkCandidates.size(); i++) {
                        String path = apkCandidates.get(i).getPath();
                        String extension = path.substring(path.lastIndexOf(".") + 1);
                        if (extension.toLowerCase().equals("apk"))
                            itemList.add(new SelectableItem(apkCandidates.get(i).getPath()));
                    }
                }
                break;
        }
        return itemList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here rather than in onDestroyView, so it stays true while only the view is torn
        // down.
        isShowing = false;
    }

    /**
     * Does nothing until setupRecyclerView has created an adapter.
     */
    public void refreshAdapter() {
        if (adapter == null) return;
        adapter.refresh();
    }
    
    /**
     * Binds the Play billing service, starts the billing helper's asynchronous setup, and reads
     * the device ID later used as the purchase payload.
     */
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // Google In-App Billing
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Binding needs an explicit intent on Android 5.0 and later; the package makes it one and
        // limits it to the Play Store app.
        serviceIntent.setPackage("com.android.vending");
        getContext().bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
        billingHelper = new BillingHelper(getContext(), "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        billingHelper.enableDebugLogging(true);
        billingHelper.startSetup(new BillingHelper.SetupListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (result.isSuccess())
                    billingReady = true;
                new StringBuilder().append("In-app Billing setup failed: ").append(result);
                billingReady = false;
            }
        });

        androidId = Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * Order matters here: itemList and selectedPaths must exist before loadArguments, because it
	 * appends rows and setupRecyclerView reads them. The receivers are registered before the list
	 * is bound.
	 */
	@Override
    public void onViewReady() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(selectionReceiver, new IntentFilter("setItemChoise"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(restartReceiver, new IntentFilter("reStartApp"));
        isShowing = true;
        pathList = new ArrayList<>();
        itemList = new ArrayList<>();

        selectedPaths = new ArrayList<>();
        slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_traslate_up);

        loadArguments();
        textView_nameSl.setText(currentType);
    }

    /**
     * Reads the "listPath" and "KeyEvent" arguments. For Document the argument rows are dropped
     * and replaced by a storage scan.
     */
    private void loadArguments() {
        pathList = getArguments().getStringArrayList("listPath");
        currentType = getArguments().getString("KeyEvent");
        for (int i = 0; i < pathList.size(); i++) {
            itemList.add(new SelectableItem((pathList.get(i).toString())));
        }
		if(currentType.equals("Document")) {
			if(itemList != null)
				itemList.clear();
			fileItems = new CopyOnWriteArrayList<>();
			scanFilesAsync();
			// The dialog is shown after the scan is started. It still exists in time, because
			// onPostExecute runs on the main thread and cannot run before this method returns.
			progressDialog = ProgressDialog.show(getActivity(), "", "Loading. Please wait...", true);
		}
        setupRecyclerView();
    }

    /**
     * Creates a new adapter and a new touch listener each call, so any list change (new folder,
     * rescan, restart) goes through here to take effect.
     */
    private void setupRecyclerView() {
        adapter = new SelectFragmentAdapter(getActivity(), null, null);
        recyclerView_select.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView_select.setLayoutManager(layoutManager);
        adapter.setItems(itemList, currentType);
        adapter.setOnItemSelectedListener(this);
        recyclerView_select.setAdapter(adapter);

        // An empty list shows the empty view and hides select-all, but keeps its space in the
        // layout.
        if (itemList.size() == 0) {
            relativeLayout_empty.setVisibility(View.VISIBLE);
            imageView_choise_all.setVisibility(View.INVISIBLE);
        }
        else {
            relativeLayout_empty.setVisibility(View.INVISIBLE);
            imageView_choise_all.setVisibility(View.VISIBLE);
        }

        // The item's select button is an independent view, so tapping it does not fire the row
        // click.
        itemClickSupport = new RecyclerTouchListener(getActivity(), recyclerView_select);
        itemClickSupport
                .setIndependentViews(new Integer[]{R.id.btn_choise_item})
                .setClickable(new RecyclerTouchListener.OnRowClickListener() {
                    @Override
                    public void onRowClicked(int position) {
                        // Null when the row is off screen; only the audio branch uses it, and it
                        // checks for null.
                        final RecyclerView.ViewHolder holder = recyclerView_select.findViewHolderForAdapterPosition(position);
                        // The position indexes pathList, not itemList, so both lists must share
                        // the same order.
                        String path = pathList.get(position).toString();
                        File file = new File(path);
                        // File.length returns 0 for a missing file as well as for an empty one, so
                        // both show the error toast.
                        if (file.length() == 0) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.errorFile), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Images and Videos open the preview with the whole list and the tapped
                        // position, Audios toggles playback in the row, and Apk does nothing.
                        // Document opens fileItems at the same position, which matches because the
                        // scan rebuilt pathList in fileItems order.
                        if (currentType.equals("Images"))
                            openPreview(pathList, position, currentType);
                        else
                        if (currentType.equals("Audios")) {
                            if (null != holder && holder instanceof SelectFragmentAdapter.ViewHolder) {
                                ((SelectFragmentAdapter.ViewHolder) holder).togglePlayback(position);
                            }
                        } else
                        if (currentType.equals("Videos"))
                            openPreview(pathList, position, currentType);
                        else
                        if (currentType.equals("Apk"))
                            ;
                        else
                        if (currentType.equals("Download")) {
                            // Download and Storage rows: a folder is opened in place, and a video
                            // or image is previewed with its type forced. Any other file is
                            // wrapped as the single entry of fileItems and opened at index 0.
                            if (file.isDirectory()) {
                                openDirectory(pathList.get(position).toString());
                            } else {
                                if (FileTypeUtils.isVideo(path))
                                    openPreview(pathList, position, "Videos");
                                else
                                if (FileTypeUtils.isImage(path))
                                    openPreview(pathList, position, "Images");
                                else {
                                    addFileItem(file);
                                    FileUtils.openFile(getContext(), fileItems, 0);
                                }
                            }
                        }
						else
						if (currentType.equals("Document"))
							FileUtils.openFile(getContext(), fileItems, position);
						else
                        if (currentType.equals("Storage")) {
                            if (file.isDirectory()) {
                                openDirectory(pathList.get(position).toString());
                            } else {
                                if (FileTypeUtils.isVideo(path))
                                    openPreview(pathList, position, "Videos");
                                else
                                if (FileTypeUtils.isImage(path))
                                    openPreview(pathList, position, "Images");
                                else {
                                    addFileItem(file);
                                    FileUtils.openFile(getContext(), fileItems, 0);
                                }
                            }
                        }
                    }

                    @Override
                    public void onIndependentViewClicked(int independentViewID, int position) {
                    }
                })
                .setSwipeOptionViews(new Integer[]{R.id.btn_renamemain, R.id.btn_deltais})
                .setSwipeable(R.id.rowFG, R.id.rowBG, new RecyclerTouchListener.OnSwipeOptionsClickListener() {
                    @Override
                    public void onSwipeOptionClicked(int viewID, int position) {
                        // Both swipe options pass the row's path to the hosting SelectActivity,
                        // which must be that class or the cast fails.
                        if (viewID == R.id.btn_renamemain) {
                            LogUtils.error("getPath", "getPath = " + pathList.size());
                            ((SelectActivity) getActivity()).renameFolder(pathList.get(position).toString());
                        } else if (viewID == R.id.btn_deltais)
                            ((SelectActivity) getActivity()).showFolderInfo(pathList.get(position).toString());
                    }
                });
    }

	/**
	 * Leaves fileItems holding just this one file, so callers open it at index 0.
	 */
	private void addFileItem(File file) {
		if(fileItems == null)
			fileItems = new CopyOnWriteArrayList<>();
		else
			fileItems.clear();
		FileDetails item = new FileDetails();
		item.setName(file.getName());
		item.setFile(file);
		String mime = "";
		try {
			// The content type is guessed through a URL connection; if the lookup throws, mime
			// stays empty.
			URLConnection urlCon = file.toURL().openConnection();
			mime = urlCon.getContentType();
			urlCon.getInputStream().close(); // the type lookup opened the file
		} catch (IOException e) {
		}
		// An icon is set only for types in the icon map, but the sort order and description are
		// set for every type, unlike scanDirectory, which drops unknown types.
		if (MimeIcons.getIconMap().containsKey(mime))
			item.setIcon(MimeIcons.getIcon(getActivity(), mime));
		item.setSortOrder(MimeIcons.getSortOrder(getActivity(), mime));
		item.setDescription(mime);
		fileItems.add(item);
		Log.i("TXT", file.getName());
		Log.i("getPath", file.getPath());
	}
    
    /**
     * Toggles all rows. For example, with 4 rows the first tap flags them all and shows
     * "Select(4)", and the next clears them, shows "Select(0)" and hides the bar, counter and
     * select-all button. bottomBarShown is reset in both cases, so the next selection broadcast
     * plays the slide-in again.
     */
    @OnClick
    public void setEventChoiseAll() {
        bottomBarShown = false;
        if (selectAll) {
            selectedPaths = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                selectedPaths.add(itemList.get(i).getName());
                itemList.get(i).setSelected(true);
            }
            imageView_choise_all.setImageResource(R.drawable.i0ebe004c2b943d9946d225b4e7b0908);
            selectAll = false;
            textView_select.setText("Select(" + (itemList.size()) + ")");
        } else {
            imageView_choise_all.setImageResource(R.drawable.s5d584ab7906478abb1d75b4269455c6);
            selectedPaths.clear();
            selectAll = true;
            textView_select.setText("Select(" + selectedPaths.size() + ")");
            for (int i = 0; i < itemList.size(); i++) {
                itemList.get(i).setSelected(false);
            }
            imageView_choise_all.setVisibility(View.INVISIBLE);
            textView_select.setVisibility(View.INVISIBLE);
            relativeLayout_bottom.setVisibility(View.GONE);
            textView_nameSl.setVisibility(View.VISIBLE);
        }
        // Redraws every row so the checkboxes match the new flags.
        adapter.notifyDataSetChanged();
    }
    
	@Override
	public void onItemSelected(int position) {
	}

    @OnClick
    public void setEventBack(){
        getActivity().onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onDestroyView; only the listener created by the latest
        // setupRecyclerView call before this point is attached.
        recyclerView_select.addOnItemTouchListener(itemClickSupport);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView_select.removeOnItemTouchListener(itemClickSupport);
        // Unregistered with the view because both receivers touch views bound to it.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(selectionReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(restartReceiver);
        if (billingConnection != null) {
            // The field is nulled after unbinding, so a second call skips the unbind.
            getContext().unbindService(billingConnection);
            billingConnection = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
    	new StringBuilder().append("onActivityResult(").append(requestCode).append(",").append(responseCode).append(",").append(data);
    	
		// Results arriving before onActivityCreated has built the helper are ignored.
		if (billingHelper == null) return;
		
		// The helper handles its own purchase results; anything it does not claim goes to the
		// default handling.
		if (!billingHelper.handleActivityResult(requestCode, responseCode, data)) {
			super.onActivityResult(requestCode, responseCode, data);
		}
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_children_select;
    }

    @Override
    public void setupViews() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The preview screen gets the list, the start position, the media type and the current
     * selection under the keys "listpath", "pos", "KeyEvent" and "listchoise".
     */
    private void openPreview(ArrayList<String> pathList, int pos, String currentType) {
        Intent intent = new Intent(getActivity(), PreViewImageActivity.class);
        intent.putStringArrayListExtra("listpath", pathList);
        intent.putExtra("pos", pos);
        intent.putExtra("KeyEvent", currentType);
        intent.putStringArrayListExtra("listchoise", selectedPaths);
        startActivity(intent);
    }

    /**
     * Writes the folder to SelectActivity.storageRoot, so a restart or listCategory reopens the
     * same folder. It then refills itemList and pathList in the same order and rebinds the list.
     */
    public void openDirectory(String path) {
        SelectActivity.storageRoot = path;
        File root = new File(SelectActivity.storageRoot);
        List<FileItem> mCurFileInfoList = FileUtils.listFileInfos(SelectActivity.storageRoot);
        pathList.clear();
        itemList.clear();
        for (int i = 0; i < mCurFileInfoList.size(); i++) {
            itemList.add(new SelectableItem((mCurFileInfoList.get(i).getPath())));
            pathList.add(mCurFileInfoList.get(i).getPath());
        }
        String nameFolder = root.getName();
        // The folder named "0" is shown as "Storage", which covers a storage root such as
        // /storage/emulated/0.
        if (nameFolder.equals("0"))
            nameFolder = "Storage";
        textView_nameSl.setText(nameFolder);
        setupRecyclerView();
    }

    @OnClick
    public void compress(){
        // The upgrade dialog appears only when promo mode is off, startup mode is on and the count
        // is above 2. For example, a count of 3 shows the dialog, while a count of 2 still opens
        // the compress dialog.
        if (!AppPromotionApplication.isPromoEnabled() && AppPromotionApplication.getSettings().getCompressCount() > 2 && AppPromotionApplication.isStartupEnabled())
            showVipDialog();
        else {
            DialogCompress dialogCompress = new DialogCompress(getActivity(), 0);
            dialogCompress.setFiles(selectedPaths);
            dialogCompress.setMultiSelect(true);
            dialogCompress.setCompressListener(new DialogCompress.CompressListener() {
                @Override
                public void onSuccess() {
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.successful), Toast.LENGTH_SHORT).show();
                    // The free-use counter grows only on success, so cancelled compressions do not
                    // count.
                    AppPromotionApplication.getSettings().setCompressCount(AppPromotionApplication.getSettings().getCompressCount() + 1);
                }

                @Override
                public void onCancel() {

                }
            });
            dialogCompress.show();
        }
    }

	/**
	 * Runs on the thread pool. The worker walks external storage into fileItems and rebuilds
	 * pathList in the same order, so tap positions match. The main thread then gives the result to
	 * the adapter and dismisses the progress dialog, which callers must show before the scan
	 * finishes.
	 */
	private void scanFilesAsync() {
	    new AsyncTask<Void, Void, List<FileDetails>>() {
	        @Override
	        protected List<FileDetails> doInBackground(Void... voids) {
				fileItems.clear();
				scanDirectory(Environment.getExternalStorageDirectory());
				pathList.clear();
				for(int i = 0; i < fileItems.size(); i++) {
					pathList.add(fileItems.get(i).getFile().getPath());
				}
				return fileItems;
			}

	        @Override
	        protected void onPostExecute(List<FileDetails> result) {
	            super.onPostExecute(result);
	            if(result != null){
					adapter.setFileList(fileItems);
					adapter.notifyDataSetChanged();
				}
				progressDialog.dismiss();
				// The empty view is hidden only when the scan found something; otherwise it stays
				// as setupRecyclerView left it.
				if(fileItems.size() > 0)
					relativeLayout_empty.setVisibility(View.GONE);
	        }
	    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	// Recursively collects files whose MIME type has a known icon
	private void scanDirectory(File rootDir) {
		// listFiles returns null for a folder that cannot be read or is not a directory, which
		// ends this branch.
		File[] files = rootDir.listFiles();
		if (files == null)
			return;
		for(File file : files) {
            // Each entry has its own try, so one unreadable file or subfolder is skipped without
            // ending the scan of the folder.
            try {
                if (file.isFile()) {
                    FileDetails item = new FileDetails();
                    item.setName(file.getName());
                    item.setFile(file);

                    String mime = "";
                    URLConnection urlCon = file.toURL().openConnection();
                    mime = urlCon.getContentType();
                    urlCon.getInputStream().close(); // the type lookup opened the file

                    // Only types present in the icon map are kept.
                    if (MimeIcons.getIconMap().containsKey(mime)) {
                        item.setIcon(MimeIcons.getIcon(getActivity(), mime));
                        item.setSortOrder(MimeIcons.getSortOrder(getActivity(), mime));
                        item.setDescription(mime);
                        fileItems.add(item);
                        Log.i("TXT", file.getName());
                        Log.i("getPath", file.getPath());
                    }
                }
                else if(file.isDirectory()) {
                    scanDirectory(file.getAbsoluteFile());
                }
            }
            catch (Exception e){
                LogUtils.debug("AAAA", e.getMessage());
            }
		}
	}
	
	// A purchase is accepted only if its payload is this device's ID
	boolean isOwnPurchase(Purchase purchase) {
		String payload = purchase.getDeveloperPayload();

		if (payload.equals(Settings.Secure.getString(getContext().getContentResolver(),
				Settings.Secure.ANDROID_ID)))
			return true;

		return false;
	}

	/**
	 * Logs that the dialog opened. On upgrade, the free-trial SKU is launched with the device ID
	 * as payload; the helper gets purchaseListener, and onActivityResult passes the returning
	 * result to the helper.
	 */
	private void showVipDialog() {
		AnalyticsLogger.logEvent("dialog_vip_open");
		VipDialog dialog = new VipDialog(getActivity(), new VipDialog.VipDialogListener() {
			@Override
			public void onUpgrade() {
				try {
					productId = "freetrial3days";

					AnalyticsLogger.logPurchaseStart(productId);

					billingHelper.launchPurchaseFlow(getActivity(), productId, 10001, purchaseListener, androidId);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.show();
	}
}
