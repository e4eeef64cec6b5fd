/*
 * Lists files in a RecyclerView, where each SelectableItem's name is a file path and the type
 * string given to setItems decides how a row's icon and size text are drawn. Tapping a row's
 * selection icon notifies the OnItemSelectedListener, flips the item's selected flag and sends a
 * local broadcast. Audio playback runs through one mediaPlayer field, while the static
 * playingPosition marks the row shown as playing. togglePlayback changes both and rebinds rows so
 * their badges follow. setItems must run before rows bind, because binding calls equals on type,
 * and a listener must be set before any selection tap.
 */
package com.talnerix.zipfile.unzipfile.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.files.FileUtils;
import com.talnerix.zipfile.unzipfile.model.FileDetails;
import com.talnerix.zipfile.unzipfile.model.SelectableItem;
import com.talnerix.zipfile.unzipfile.utils.FileTypeUtils;
import com.talnerix.zipfile.unzipfile.utils.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SelectFragmentAdapter extends RecyclerView.Adapter<SelectFragmentAdapter.ViewHolder>{
    // Position of the audio item currently playing, -1 if none
    private static int playingPosition = -1;
    /**
     * Rows in display order: setItems replaces this list with the caller's own list, and
     * setFileList appends to it.
     */
    private ArrayList<SelectableItem> items;
    private ArrayList<String> paths;
    private OnItemSelectedListener itemSelectedListener;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private String type;
    private Activity activity;
    /**
     * Current audio player, or null when none is held; togglePlayback creates and releases it, and
     * releasePlayer frees it while it plays.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Each bindItem call overwrites it with the extension of the row it binds, so between binds it
     * holds only the last bound row's value.
     */
    private String extension;
    /**
     * Holds the last list given to setFileList; rows are still read from items, not from this
     * list.
     */
    private List<FileDetails> fileList = new CopyOnWriteArrayList<>();

    public SelectFragmentAdapter(Activity activity, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        items = new ArrayList<>();
        paths = new ArrayList<>();
        playingPosition = -1; // a new adapter has no player yet
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * The list is kept as it is, not copied, so the caller's later changes show after the next
     * notify; type must not be null.
     */
    public void setItems(ArrayList<SelectableItem> items, String type) {
        this.items = items;
        this.type = type;
        LogUtils.error("dataList", "dataList" + this.items.size());
        for (int i=0;i<this.items.size();i++){
            LogUtils.error("dataList11", "dataList" + this.items.get(i).getName());
        }

        notifyDataSetChanged();
    }

    /**
     * Each call appends one item per entry and removes none, so passing the same data twice lists
     * every file twice. Nothing is notified here, so call refresh afterwards to show the new rows.
     */
    public void setFileList(List<FileDetails> data) {
        this.fileList = data;

        for (int i = 0; i < data.size(); i++) {
            items.add(new SelectableItem(fileList.get(i).getFile().getPath()));
            LogUtils.error("listDocumentInfo", "listDocumentInfo = " + data.get(i).getFile().getPath());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_row_main, parent, false);
        final ViewHolder viewHolder = new ViewHolder(itemView);
        // One click listener and one long-click listener serve every row, and both receive the row
        // view itself.
        itemView.setOnClickListener(clickListener);
        itemView.setOnLongClickListener(longClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The position passed here is the one the selection click listener keeps until the row
        // binds again.
        holder.bindItem(items.get(position), position, type);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_item)
        ImageView icon;

        @BindView(R.id.txt_name_forder)
        TextView fileName;

        @BindView(R.id.txt_size_folder)
        TextView subCount;

        @BindView(R.id.txt_time)
        TextView time;

        @BindView(R.id.btn_choise_item)
        ImageView imageView_choise_item;

        @BindView(R.id.bg_disable)
        ImageView imageView_disable;

        @BindView(R.id.img_videos)
        ImageView imageView_video;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindItem(final SelectableItem item, final int position, final String type) {

            // The item's name is used as the file path.
            final File file = new File(item.getName());
            String name = file.getName();

            // This is the text after the last dot, lowercased: "Song.MP3" gives "mp3". A name
            // without a dot gives the whole name lowercased, because lastIndexOf returns -1.
            extension = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
            // getIdentifier returns 0 when no drawable has that name; otherwise the id is a
            // drawable named after the extension.
            int resID = activity.getResources().getIdentifier(extension, "drawable", activity.getPackageName());
            // The icon is reset first, so a recycled row does not keep the previous file's icon
            // when the branch below sets none.
            icon.setImageResource(R.drawable.d853d14dea424cb6898e0c7498d0d41c);

            // Types are matched exactly and case-sensitively. A type matching no branch gets only
            // the default icon and the fields set after this chain.
            if (type.equals("Images")) {
                // Glide decodes the file at 100 by 100, shows the placeholder while loading and
                // falls back to the extension drawable on failure.
                Glide.with(activity)
                        .load(Uri.fromFile(file))
                        .apply(new RequestOptions().override(100, 100).placeholder(R.drawable.b21d1715699d4407a1eb0ca997bdfb16).error(resID))
                        .into(icon);
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                subCount.setText(Formatter.formatFileSize(activity, file.length()));

            } else if (type.equals("Audios")) {
                // Only the row at playingPosition gets the pause indicator; every audio row shows
                // the badge and its audio icon.
                if (position == playingPosition) {
                    imageView_video.setImageResource(R.drawable.eef5a0de921e4d7ba7d560b10e72e03e);
                } else {
                    imageView_video.setImageResource(R.drawable.xe278d7814924cbe93778964274d78f3);
                }
                imageView_video.setVisibility(View.VISIBLE);
                // A zero id means no drawable matched the extension, so the default icon stays.
                if (resID != 0) icon.setImageResource(resID);
                subCount.setText(Formatter.formatFileSize(activity, file.length()));
            } else if (type.equals("Videos")) {
                // Same as for images, but decoded at 50 by 50, with the badge shown over the
                // thumbnail.
                Glide.with(activity)
                        .load(Uri.fromFile(file))
                        .apply(new RequestOptions().override(50, 50).placeholder(R.drawable.b21d1715699d4407a1eb0ca997bdfb16).error(resID))
                        .into(icon);
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView_video.setImageResource(R.drawable.xe278d7814924cbe93778964274d78f3);
                imageView_video.setVisibility(View.VISIBLE);
                subCount.setText(Formatter.formatFileSize(activity, file.length()));
            } else if (type.equals("Apk")) {
                icon.setImageResource(R.drawable.d853d14dea424cb6898e0c7498d0d41c);
                subCount.setText(Formatter.formatFileSize(activity, file.length()));
            } else if (type.equals("Download")) {
                // loadThumbnail picks the icon itself, for folders as well as files.
                loadThumbnail(item.getName());
                subCount.setText(Formatter.formatFileSize(activity, file.length()));
            } else if (type.equals("Document")) {
                // This local copy shadows the field of the same name within this branch.
                String extension = name.substring(name.lastIndexOf(".") + 1).toLowerCase();

                // A document extension selects the drawable named after it, and any other file
                // keeps the default icon. The size text is left to the step after this chain.
                if (FileUtils.isDocumentFile(extension)) {
                    resID = activity.getResources().getIdentifier(extension, "drawable", activity.getPackageName());
                    icon.setImageResource(resID);
                } else {
                    icon.setImageResource(R.drawable.d853d14dea424cb6898e0c7498d0d41c);
                }
            } else if (type.equals("Storage") || type.equals("Download")) {
                // A folder shows its child count instead of a size, for example "3 item".
                // listFiles returns null when the folder cannot be read, and that counts as 0
                // items. Empty and non-empty folders get different icons.
                if (file.isDirectory()) {
                    int itemCount = file.listFiles() != null ? file.listFiles().length : 0;
                    if (itemCount == 0) {
                        subCount.setText(itemCount + " item");
                        icon.setImageResource(R.drawable.ga2d095982f24dfb8e8cec2450b6b44a);
                    } else {
                        subCount.setText(itemCount + " item");
                        icon.setImageResource(R.drawable.e895add8c8cc4788b45a30927a08dd27);
                    }
                } else {
                    loadThumbnail(item.getName());
                    subCount.setText(Formatter.formatFileSize(activity, file.length()));
                }
            }

            fileName.setText(name);
            // lastModified is 0 for a missing file, which formats as the epoch in the default time
            // zone.
            Date lastModDate = new Date(file.lastModified());
            // HH is the 0–23 hour field, so midnight prints as 00. Month names follow the default
            // locale.
            SimpleDateFormat formatter = new SimpleDateFormat("MMM  dd, yyyy HH:mm");
            String strDate = formatter.format(lastModDate);
            time.setText(strDate);
            long length = file.length();
            // Overwrites the subCount text set in the branches above, except a folder's item count.
            if (!file.isDirectory()) subCount.setText(Formatter.formatFileSize(activity, length));
            // The selection icon is redrawn from the item's flag on every bind, because a recycled
            // row may still show another item's state.
            if (!item.isSelected()) {
                imageView_choise_item.setImageResource(R.drawable.iea4547fe9df4f1f9a11ca0c146eb064);
            } else {
                imageView_choise_item.setImageResource(R.drawable.u192c7db5da74d459afa28eb751438fd);
            }

            // The listener keeps the item and position from this bind. It first calls
            // itemSelectedListener, which throws if none was set, then flips the item's flag and
            // icon, then broadcasts.
            imageView_choise_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemSelectedListener.onItemSelected(position);
                    if (!item.isSelected()) {
                        imageView_choise_item.setImageResource(R.drawable.u192c7db5da74d459afa28eb751438fd);
                        item.setSelected(true);
                        // The broadcast carries an empty path, so receivers learn only that the
                        // selection changed.
                        sendChoiceBroadcast("");
                    } else {
                        item.setSelected(false);
                        imageView_choise_item.setImageResource(R.drawable.iea4547fe9df4f1f9a11ca0c146eb064);
                        sendChoiceBroadcast("");
                    }
                }
            });

        }

        /**
         * Checks run in this order: folder, image, video, audio, then any other file, and the
         * first match decides the icon.
         */
        private void loadThumbnail(String path) {
            File file = new File(path);
            String fileName = file.getName();

            if (file.isDirectory()) {
                String[] entries = file.list();
                // list returns null for an unreadable folder, which is treated like an empty one.
                if (entries == null || entries.length == 0) {
                    icon.setImageResource(R.drawable.ga2d095982f24dfb8e8cec2450b6b44a);
                } else {
                    icon.setImageResource(R.drawable.e895add8c8cc4788b45a30927a08dd27);
                }
                return;
            }
            // Images and videos both load as 80 by 80 thumbnails, with the generic drawable shown
            // while loading and on failure.
            if (FileTypeUtils.isImage(path)) {
                Glide.with(activity)
                        .load(Uri.fromFile(file))
                        .apply(new RequestOptions().override(80, 80).placeholder(R.drawable.b21d1715699d4407a1eb0ca997bdfb16).error(R.drawable.b21d1715699d4407a1eb0ca997bdfb16))
                        .into(icon);
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return;
            }
            if (FileTypeUtils.isVideo(path)) {
                Glide.with(activity)
                        .load(Uri.fromFile(file))
                        .apply(new RequestOptions().override(80, 80).placeholder(R.drawable.b21d1715699d4407a1eb0ca997bdfb16).error(R.drawable.b21d1715699d4407a1eb0ca997bdfb16))
                        .into(icon);
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return;
            }
            if (FileTypeUtils.isAudio(path)) {
                // Audio files show the drawable named after their extension.
                String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                int resID = activity.getResources().getIdentifier(extension, "drawable", activity.getPackageName());
                icon.setImageResource(resID);
            } else {
                String extension = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
                // An apk gets the default icon and stops here.
                if (extension.equalsIgnoreCase("apk")) {
                    icon.setImageResource(R.drawable.d853d14dea424cb6898e0c7498d0d41c);
                    return;
                }
                // Glide loads the drawable named after the extension, centre-cropped. The default
                // icon is the placeholder and, because the later error call replaces the earlier
                // one, the error image too.
                int resID = activity.getResources().getIdentifier(extension, "drawable", activity.getPackageName());
                Glide.with(activity)
                        .load(resID)
                        .apply(new RequestOptions().error(R.drawable.b21d1715699d4407a1eb0ca997bdfb16).placeholder(R.drawable.d853d14dea424cb6898e0c7498d0d41c).error(R.drawable.d853d14dea424cb6898e0c7498d0d41c).centerCrop())
                        .into(icon);
            }
        }

        /**
         * A tap on a new row stops any playing player and starts this file. A tap on the current
         * row clears playingPosition and either releases a playing player or starts a fresh one.
         * An empty file only shows a toast and changes no state.
         */
        public void togglePlayback(int position) {
            String path = items.get(position).getName();

            File file = new File(path);
            // File.length is also 0 for a missing file, so a missing file gets the same toast.
            if (file.length() == 0) {
                Toast.makeText(activity, "Error play media, the file is corrupted!", Toast.LENGTH_SHORT).show();
                return;
            }

            // A different row, or no row playing (-1), takes this branch.
            if (playingPosition != position) {
                playingPosition = position;
                // Rebinding every row redraws the audio badges from the new playingPosition before
                // playback starts.
                notifyDataSetChanged();

                // Only a playing player is stopped and released here; imageView_video is this
                // holder's own badge.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    imageView_video.setVisibility(View.GONE);
                }

                // MediaPlayer.create prepares the player synchronously and returns null when it
                // cannot, for example for an unsupported format.
                mediaPlayer = MediaPlayer.create(activity, Uri.parse(items.get(position).getName()));
                if (mediaPlayer == null) { // a file the player cannot open or decode
                    playingPosition = -1;
                    Toast.makeText(activity, "Error play media, the file is corrupted!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // On completion the player is freed and playingPosition is reset, so the next tap
                // on this row takes the first branch and starts the file anew.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imageView_video.setVisibility(View.VISIBLE);
                        imageView_video.setImageResource(R.drawable.xe278d7814924cbe93778964274d78f3);

                        mp.stop();
                        mp.release();
                        mediaPlayer = null;
                        playingPosition = -1;
                    }
                });
                mediaPlayer.start();
                imageView_video.setVisibility(View.VISIBLE);
                imageView_video.setImageResource(R.drawable.eef5a0de921e4d7ba7d560b10e72e03e);
            } else {
                // A tap on the playing row; when no player is held, only playingPosition is
                // cleared.
                playingPosition = -1;
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        // The player is paused and then released and dropped, so a later tap on
                        // this row starts from the beginning.
                        mediaPlayer.pause();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        imageView_video.setImageResource(R.drawable.xe278d7814924cbe93778964274d78f3);
                    } else {
                        // A held player that is not playing is replaced by a new one for this
                        // file. playingPosition stays -1 while it plays, so the next tap on this
                        // row goes through the first branch and restarts the file.
                        mediaPlayer = MediaPlayer.create(activity, Uri.parse(items.get(position).getName()));
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                imageView_video.setVisibility(View.VISIBLE);
                                imageView_video.setImageResource(R.drawable.xe278d7814924cbe93778964274d78f3);

                                mp.stop();
                                mp.release();
                                mediaPlayer = null;
                                playingPosition = -1;
                            }
                        });
                        mediaPlayer.start();
                        imageView_video.setVisibility(View.VISIBLE);
                        imageView_video.setImageResource(R.drawable.eef5a0de921e4d7ba7d560b10e72e03e);
                    }
                }
            }
        }
    }


    /**
     * Rebinds every row, for example after setFileList or after selection flags change outside the
     * adapter.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * The action and the extra key are both "setItemChoise". LocalBroadcastManager delivers only
     * to receivers registered in this app process.
     */
    private void sendChoiceBroadcast(String path) {
        Intent intent = new Intent("setItemChoise");
        intent.putExtra("setItemChoise", path);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Only a playing player is released; a held player that is not playing, and playingPosition,
     * are left as they are.
     */
    public void releasePlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
