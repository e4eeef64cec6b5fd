/*
 * Lets the user browse folders, starting from the app folder on external storage, and pick one as
 * a move destination. The choice is returned to the caller in the "path" extra. The static
 * currentPath is the folder on screen: foundView resets it to rootPath, tapping a folder row
 * appends that folder's name, a tap handled by onClick rebuilds it from the view's tag, and going
 * back moves it to the parent. Each of these steps then calls loadDirectory to refresh both lists.
 */
package com.talnerix.zipfile.unzipfile.screen.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnerix.zipfile.unzipfile.AppPromotionApplication;
import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.adapter.ListMoveAdapter;
import com.talnerix.zipfile.unzipfile.adapter.PathItemAdapter;
import com.talnerix.zipfile.unzipfile.base.BaseActivity;
import com.talnerix.zipfile.unzipfile.files.FileItem;
import com.talnerix.zipfile.unzipfile.files.FileUtils;
import com.talnerix.zipfile.unzipfile.utils.AppConstants;

import java.io.File;
import java.util.ArrayList;

public class MoveActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, ListMoveAdapter.ItemClickListener {
    // BindView
    @BindView(R.id.recycler_move)
    RecyclerView recyclerView_move;
    @BindView(R.id.fragment_storage_path_move)
    RecyclerView recyclerView_path_move;
    @BindView(R.id.btn_back_move)
    ImageView imageView_back;
    @BindView(R.id.txt_name_move)
    TextView textView_name;
    @BindView(R.id.rela_empty_move)
    RelativeLayout relativeLayout_empty;
    @BindView(R.id.layout_move)
    ConstraintLayout constraintLayout_move;
    @BindView(R.id.btn_done_move_ch)
    RelativeLayout relativeLayout_done_move;
    @BindView(R.id.btn_cancel_move_ch)
    RelativeLayout relativeLayout_cancel_move;

    //value
    private String rootPath = Environment.getExternalStorageDirectory().toString() + "/" + AppConstants.FOLDER_NAME;
    /**
     * Static, so it outlives any one instance and can be read as MoveActivity.currentPath.
     * foundView resets it through loadDirectory(rootPath).
     */
    public static String currentPath = Environment.getExternalStorageDirectory().toString() + "/" + AppConstants.FOLDER_NAME;
    private String targetPath;
    private File[] files;
    private ArrayList<FileItem> items;
    private ArrayList<FileItem> displayedItems;
    private ListMoveAdapter listAdapter;
    private PathItemAdapter pathAdapter;
    /**
     * Stays -1 until a row is tapped; onItemClick then records that row's position.
     */
    private int selectedPosition = -1;

    /**
     * items and listAdapter must exist before loadDirectory runs, because loadDirectory fills that
     * adapter.
     */
    @Override
    public void foundView(View view) {
        items = new ArrayList<FileItem>();
        listAdapter = new ListMoveAdapter(this,this,this);
        loadDirectory(rootPath);
    }

    /**
     * Increments the action count only on the branch that sets a result, so a refused move is not
     * counted.
     */
    @OnClick
    public void setEventDoneMove() {
        Intent intent = new Intent();
        intent.putExtra("path",currentPath);
        // The target is the folder on screen. The comparison ignores case. Moving into the folder
        // MainActivity has open shows a toast, and no result is set.
        if (currentPath.equalsIgnoreCase(MainActivity.currentPath)){
            Toast.makeText(this, getResources().getString(R.string.can_move), Toast.LENGTH_SHORT).show();
        }else {
            setResult(RESULT_OK, intent);
            AppPromotionApplication.getSettings().setActionCount(AppPromotionApplication.getSettings().getActionCount() + 1);
            finish();
        }
    }
    /**
     * Finishes without calling setResult, so the caller gets RESULT_CANCELED.
     */
    @OnClick
    public void setEventCanelMove(){
        finish();
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Builds the path bar from currentPath, not from directory, so callers must set currentPath
     * first. The one exception is rootPath, which resets currentPath here. Each call creates a new
     * PathItemAdapter and new layout managers, while the list adapter is reused with fresh data.
     */
    public void loadDirectory(String directory) {
        if (directory.equals(rootPath)){
            currentPath = rootPath;
        }
        files = new File(directory).listFiles();
        recyclerView_path_move.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        pathAdapter = new PathItemAdapter(this, this);
        recyclerView_path_move.setAdapter(pathAdapter);
        pathAdapter.setPath(currentPath);
        // Scrolls to the last entry so that the deepest part of the path stays visible.
        recyclerView_path_move.scrollToPosition(pathAdapter.getItemCount() - 1);
        relativeLayout_empty.setVisibility(View.GONE);

        items = ((ArrayList<FileItem>) FileUtils.listFileInfos(directory));
        displayedItems = items;
        listAdapter.setDataList(displayedItems);
        listAdapter.setListener(this);
        recyclerView_move.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView_move.setAdapter(listAdapter);
        recyclerView_move.setVisibility(View.VISIBLE);
        // An empty folder hides the list with INVISIBLE and shows the empty view. GONE was set
        // above, so a non-empty folder loaded after an empty one hides the empty view again.
        if (items.size() == 0) {
            recyclerView_move.setVisibility(View.INVISIBLE);
            relativeLayout_empty.setVisibility(View.VISIBLE);
        }
        // Update the textView_name TextView
        String currentnew = FileUtils.trimTrailingSlash(directory);
        // Trimming first keeps a path such as "/a/b/" from giving an empty name. For "/a/b",
        // lastIndexOf finds index 2 and the name is "b".
        String name = currentnew.substring(currentnew.lastIndexOf("/") + 1);
        textView_name.setText(name);

    }

    @Override
    public void onClick(View view) {

        // The tag holds a path relative to the external storage directory. For example, tag
        // "X/Docs" gives currentPath equal to that directory plus "/X/Docs".
        currentPath = Environment.getExternalStorageDirectory().toString() + "/" + view.getTag();
        loadDirectory(currentPath);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_move;
    }

    @Override
    public void handleInflateError() {

    }

    /**
     * items is the list last loaded, so position indexes the rows on screen. A folder is entered
     * by appending its name to currentPath. A file only shows a toast, though targetPath and
     * selectedPosition still record the tap.
     */
    @Override
    public void onItemClick(int position) {
        selectedPosition = position;
        targetPath = items.get(position).getPath();
        File file = new File(targetPath);
        if (file.isDirectory()) {
            currentPath = currentPath + "/" + items.get(position).getName();
            loadDirectory(currentPath);
        } else {
            Toast.makeText(this, "Can't move here!", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick
    public void setEventback(){
        onBackPressed();

    }

    /**
     * For example, from root/A/B currentPath becomes root/A and that folder reloads. From root/A
     * the parent equals the storage root, so currentPath is reset to root plus FOLDER_NAME and the
     * screen closes without a result.
     */
    @Override
    public void onBackPressed() {
        File currentfolder = new File(currentPath);
        currentPath = currentfolder.getParent();
        if (currentPath.equals(Environment.getExternalStorageDirectory().toString())) {
            currentPath = currentPath + "/" + AppConstants.FOLDER_NAME;
            super.onBackPressed();
        } else {
            loadDirectory(currentPath);
        }
    }

    @Override
    public void setup() {

    }

}
