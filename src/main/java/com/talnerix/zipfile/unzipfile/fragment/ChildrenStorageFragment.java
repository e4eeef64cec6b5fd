/*
 * A fragment that inflates fragment_children_select, receives its views through
 * ChildrenStorageFragment_ViewBinding and, once the view is ready, reads a path list and a key
 * from its arguments. It shows that key as a title. Path list, key and an active flag are static,
 * so every instance shares them.
 */
package com.talnerix.zipfile.unzipfile.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.adapter.ListFragmentAdapter;
import com.talnerix.zipfile.unzipfile.base.BaseFragment;
import com.talnerix.zipfile.unzipfile.model.SelectableItem;

import java.util.ArrayList;

public class ChildrenStorageFragment extends BaseFragment implements View.OnClickListener, ListFragmentAdapter.ItemListener{
    /**
     * Properties
     */
    @BindView(R.id.fragment_storage_path)
    RecyclerView mPathListView;
    @BindView(R.id.recyclerView_select)
    RecyclerView recyclerView_select;
    @BindView(R.id.txt_select_ch)
    TextView textView_select;
    @BindView(R.id.btn_back_select_ch)
    ImageView imageView_back;
    @BindView(R.id.btn_choise_all_ch)
    ImageView imageView_choise_all;
    @BindView(R.id.rela_compress_sl)
    RelativeLayout relativeLayout_bottom;
    @BindView(R.id.txt_name_sl)
    TextView textView_nameSl;
    /**
     * Static flag shared by all instances. onViewReady sets it to true, and nothing in this class
     * sets it back.
     */
    public static  boolean isActive = false;
    /**
     * Static, so a new instance's readArguments replaces what an earlier instance stored.
     */
    private static ArrayList<String> pathList;
    private static String  keyEvent;
    private ArrayList<String> selectedNames;
    private ArrayList<SelectableItem> fileItems;
    private Animation slideUpAnimation;
    /**
     * Method Life Cycle
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_children_select;
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void onViewReady() {
        // The empty list made here for pathList is replaced straight away by readArguments.
        isActive = true;
        pathList = new ArrayList<>();
        fileItems = new ArrayList<>();
        selectedNames = new ArrayList<>();
        slideUpAnimation = AnimationUtils
                .loadAnimation(getActivity(), R.anim.animation_traslate_up);
        // This must run before setText, because readArguments is what assigns keyEvent.
        readArguments();
        textView_nameSl.setText(keyEvent);
    }


    /**
     * Method from View.OnClickListener
     */
    @Override
    public void onClick(View view) {

    }



    /**
     * Method Custome
     */
    private void readArguments() {
        // Requires the fragment to have arguments. A missing "listPath" entry leaves pathList
        // null.
        pathList =   getArguments().getStringArrayList("listPath");
        keyEvent = getArguments().getString("KeyEvent");

        // A Java switch on a null String throws NullPointerException, so the "KeyEvent" argument
        // has to be present. Both named cases only break, so any non-null value goes on to
        // setupViews2.
        switch (keyEvent){
            case "Storage":
                break;
            case "Sdcard":
                break;
        }
        setupViews2();
    }

    private void setupViews2(){


    }
}
