/*
 * Plays one video file in a VideoView with media controls and tells the host, through a local
 * broadcast, when a touch on the video starts. The path travels as in the image preview:
 * newInstance stores it in a field and in the arguments, and onViewCreated reads it back from the
 * arguments after onCreateView has found the VideoView. Playback starts as soon as the view is
 * created, but only if the file exists. The touch listener is attached either way.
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
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talnerix.zipfile.unzipfile.R;

import java.io.File;

public class VideoFragment extends Fragment {
    private String filePath;
    private VideoView videoView;

    public static VideoFragment newInstance(String filePath) {
        VideoFragment fragment = new VideoFragment();
        fragment.setFilePath(filePath);
        return fragment;
    }

    /**
     * Call this before the fragment's state is saved. onViewCreated reads the path only from the
     * arguments, so a fragment recreated by the system still finds it.
     */
    public void setFilePath(String filepath) {
        this.filePath = filepath;
        Bundle args = new Bundle(); // kept for a fragment the system recreates
        args.putString("filePath", filepath);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.fragment_audio, null);
        videoView = rootView.findViewById(R.id.videoView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filePath = getArguments().getString("filePath");
        File file = new File(filePath);
        if (file.exists()) {
            MediaController mediaController = new MediaController(getContext());
            videoView.setMediaController(mediaController);
            Uri uri = Uri.fromFile(file);
            videoView.setVideoURI(uri);
            // Starts playback right away; the MediaController set above lets the user pause and
            // seek.
            videoView.start();
        }
        // Fires on ACTION_DOWN, the start of a touch, unlike the image preview, which waits for
        // ACTION_UP. Returning false lets the VideoView still handle the touch, for example to
        // show its controller.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                Log.d("motionEvent", String.valueOf(action));
                if (action==MotionEvent.ACTION_DOWN) {
                    sendDisableLayoutBroadcast();
                }
                return false;
            }
        });

    }

    private void sendDisableLayoutBroadcast() {
        Intent intent = new Intent("MssSetDisableLayout");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
}
