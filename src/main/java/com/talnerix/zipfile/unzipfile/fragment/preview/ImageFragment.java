/*
 * Shows one image file in a zoomable view and tells the host, through a local broadcast, when a
 * touch on the image ends. A caller creates the fragment with newInstance, which stores the path
 * both in a field and in the arguments bundle. onCreateView inflates the layout and finds the
 * ZoomageView, and onViewCreated reads the path back from the arguments and loads the file with
 * Glide. When the file does not exist, nothing is loaded and no touch listener is set.
 */
package com.talnerix.zipfile.unzipfile.fragment.preview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jsibbold.zoomage.ZoomageView;
import com.talnerix.zipfile.unzipfile.R;

import java.io.File;

public class ImageFragment extends Fragment {
    private String filePath;
    private ZoomageView imageView;

    public static ImageFragment newInstance(String filePath) {
        ImageFragment fragment = new ImageFragment();
        fragment.setFilePath(filePath);
        return fragment;
    }

    /**
     * Call this before the fragment's state is saved, because setArguments is refused after that.
     * onViewCreated reads the path only from the arguments, never from the field, so a fragment
     * must get its path through this method.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
        Bundle args = new Bundle(); // kept for a fragment the system recreates
        args.putString("filePath", filePath);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.fragment_pager_one, null);
        imageView = rootView.findViewById(R.id.imgZoomageView);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filePath = getArguments().getString("filePath");
        File file = new File(filePath);
        if (file.exists()) {
            Glide.with(getActivity()).load(Uri.fromFile(file)).apply(new RequestOptions().error(R.drawable.b21d1715699d4407a1eb0ca997bdfb16).placeholder(R.drawable.b21d1715699d4407a1eb0ca997bdfb16).error(R.drawable.b21d1715699d4407a1eb0ca997bdfb16)).into(imageView);
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    Log.d("motionEvent", String.valueOf(action));
                    if (action==MotionEvent.ACTION_UP) {
                        sendDisableLayoutBroadcast();
                    }
                    // Returning false leaves the event to the ZoomageView itself, so pinch and pan
                    // still work and the broadcast is only a side effect.
                    return false;
                }
            });
        }
    }

    /**
     * Goes through LocalBroadcastManager, so only receivers registered in this app process for the
     * action "MssSetDisableLayout" get it.
     */
    private void sendDisableLayoutBroadcast() {
        Intent intent = new Intent("MssSetDisableLayout");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
}
