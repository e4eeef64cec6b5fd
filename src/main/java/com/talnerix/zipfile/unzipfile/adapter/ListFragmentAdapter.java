/*
 * Shows a list of FileItem rows in a RecyclerView: setItems swaps the list and redraws,
 * buildViewHolder inflates one row layout with the shared click and long-click listeners, and
 * bindItem fills each row's icon, name, size or item count, and date. Image and video rows get
 * thumbnails loaded from MainActivity.currentPath, while audio and data rows get a drawable named
 * by their MIME-type string. Each holder has a selection toggle that writes back to the FileItem
 * and sends a local broadcast. A holder can also play its audio item through the one MediaPlayer
 * the adapter owns. The static playingPosition records the playing row, and bindItem reads it to
 * pick the play or pause icon.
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
import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.files.FileItem;
import com.talnerix.zipfile.unzipfile.fragment.ChildrenItemFragment;
import com.talnerix.zipfile.unzipfile.screen.activity.MainActivity;
import com.talnerix.zipfile.unzipfile.utils.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the list by reference, because setItems assigns the caller's list rather than copying it.
 */
public class ListFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static boolean isSelectionActive;
    private Activity activity;
    private List<FileItem> items;
    /**
     * Owned by the adapter, not by a holder, so only one player is live for all rows of this
     * adapter. togglePlayback creates it, and the completion listener or a stop releases it and
     * sets it back to null.
     */
    private MediaPlayer mediaPlayer;
    private static int playingPosition = -1; // -1 means no audio is playing
    private boolean selectionMode = false;
    private ItemListener listener;
    /**
     * The same two listeners go on every inflated row. bindItem tags each row with its FileItem,
     * so the listeners can tell which item the clicked view shows.
     */
    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener itemLongClickListener;

    public interface ItemListener {
    }

    /**
     * Read only in the ViewHolder constructor, so it affects rows created after this call. Holders
     * already built keep their choice button as it was.
     */
    public void setSelectionMode(boolean value) {
        selectionMode = value;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because buildViewHolder is the only place holders are created.
        bindItem((ViewHolder) holder, position);
    }

    public ListFragmentAdapter(Activity ctx, View.OnClickListener itemClickListener, View.OnLongClickListener longClickListener) {
        this.activity = ctx;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = longClickListener;
        items = new ArrayList<>();
        playingPosition = -1; // a new adapter has no player yet
    }

    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself; parent is still passed
        // so the row's layout params resolve against it.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_row_main, parent, false);
        v.setOnClickListener(itemClickListener);

        v.setOnLongClickListener(itemLongClickListener);

        return new ViewHolder(v);
    }

    public void bindItem(ListFragmentAdapter.ViewHolder holder, int position) {


        // Runs before the type switch so that the folder, image and video cases can still override
        // the disable overlay that updateChoiceState has just set.
        holder.updateChoiceState(items.get(position));
        FileItem file = items.get(position);
        LogUtils.error("getFileType", "getFileType; = " + file.getType().name());


        switch (file.getType()) {
            // Both folder cases hide the disable overlay, whatever the selection state.
            case folderFull:
                holder.imageView_disable.setVisibility(View.GONE);

                holder.icon.setImageResource(R.drawable.e895add8c8cc4788b45a30927a08dd27);
                holder.imageView_videos.setVisibility(View.GONE);

                break;
            case folderEmpty:
                holder.imageView_disable.setVisibility(View.GONE);

                holder.icon.setImageResource(R.drawable.ga2d095982f24dfb8e8cec2450b6b44a);
                holder.imageView_videos.setVisibility(View.GONE);

                break;
            case filearchive:


                holder.icon.setImageResource(R.drawable.zip);
                holder.imageView_videos.setVisibility(View.GONE);

                break;
            case fileImage:


                // getIdentifier looks up a drawable named by the MIME-type string and returns 0
                // when none exists. The id serves as Glide's placeholder until the real image
                // loads.
                String getMimeTypeImage = file.getMimeType();

                int resIdImage = activity.getResources().getIdentifier(getMimeTypeImage, "drawable", activity.getPackageName());
                // The path is built from the shared MainActivity.currentPath and the name, not
                // from file.getPath(), so the thumbnail depends on currentPath naming the folder
                // being listed.
                String imagePath = MainActivity.currentPath + "/" + file.getName();


                File imageFile = new File(imagePath);
                Uri imageUri = Uri.fromFile(imageFile);


                Glide.with(activity)
                        .load(imageUri)
                        .apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.b21d1715699d4407a1eb0ca997bdfb16).placeholder(resIdImage).centerCrop())
                        .into(holder.icon);

                holder.imageView_videos.setVisibility(View.GONE);

                // In folder-choice mode on either screen, image and video rows show the overlay.
                // This only ever sets it visible and leaves hiding it to updateChoiceState.
                if (ChildrenItemFragment.folderChoiceMode || MainActivity.folderChoiceMode) {
                    holder.imageView_disable.setVisibility(View.VISIBLE);
                }


                break;
            case fileVideo:


                String videoPath = MainActivity.currentPath + "/" + file.getName();


                File videoFile = new File(videoPath);
                Uri videoUri = Uri.fromFile(videoFile);

                // override(50, 50) asks Glide for a 50 by 50 pixel result. The mp4 drawable shows
                // until that result arrives.
                Glide.with(activity)
                        .load(videoUri)
                        .apply(new com.bumptech.glide.request.RequestOptions().override(50, 50).placeholder(R.drawable.mp4)).into(holder.icon);


                holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

                holder.imageView_videos.setVisibility(View.VISIBLE);

                if (ChildrenItemFragment.folderChoiceMode || MainActivity.folderChoiceMode) {
                    holder.imageView_disable.setVisibility(View.VISIBLE);
                }


                holder.imageView_videos.setImageResource(R.drawable.xe278d7814924cbe93778964274d78f3);


                break;
            case fileAudio:


                String getMimeTypeAudio = file.getMimeType();
                int resIdAudio = activity.getResources().getIdentifier(getMimeTypeAudio, "drawable", activity.getPackageName());
                holder.icon.setImageResource(resIdAudio);
                holder.imageView_videos.setVisibility(View.VISIBLE);
                // Only the row at playingPosition gets the pause drawable and every other audio
                // row gets the play drawable, which is how notifyDataSetChanged in togglePlayback
                // resets the previous row.
                holder.imageView_videos.setImageResource(playingPosition == position ? R.drawable.eef5a0de921e4d7ba7d560b10e72e03e : R.drawable.xe278d7814924cbe93778964274d78f3);


                break;
            case filedata:

                String getMimeTypeData = file.getMimeType();
                int resIdData = activity.getResources().getIdentifier(getMimeTypeData, "drawable", activity.getPackageName());

                holder.icon.setImageResource(resIdData);
                holder.imageView_videos.setVisibility(View.GONE);


                break;
            case fileunknown:


                holder.icon.setImageResource(R.drawable.d853d14dea424cb6898e0c7498d0d41c);


                break;


            default:


                holder.icon.setImageResource(R.drawable.d853d14dea424cb6898e0c7498d0d41c);
                break;
        }


        // Folders show their child count through the R.string.items format; files show their byte
        // size as a readable string.
        if (file.isFolder()) {
            holder.subCount.setText(activity.getString(R.string.items, file.getCount()));
        } else {
            holder.subCount.setText(Formatter.formatFileSize(activity, file.getSize()));
        }
        holder.itemView.setTag(file);
        holder.fileName.setText(file.getName());


        // "HH" is the hour from 0 to 23, so 00:05 prints as 00:05. The two spaces after the month
        // are literal.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM  dd, yyyy HH:mm");


        String formattedDate;
        // A null modified date falls back to the timestamp on disk. File.lastModified returns 0
        // for a missing file, which formats as the 1970 epoch instant.
        if (items.get(position).getModified() == null) {
            File itemFile = new File(items.get(position).getPath());
            Date date = new Date(itemFile.lastModified());
            formattedDate = dateFormat.format(date);

        } else {
            formattedDate = dateFormat.format(items.get(position).getModified());
        }


        holder.time.setText(formattedDate);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Selected rows report type 1 and other rows type 2, so RecyclerView recycles them through
        // separate pools. buildViewHolder inflates the same layout for both.
        return items.get(position).isSelected() ? 1 : 2;
    }

    /**
     * Redraws every row after the swap; the list is kept as given.
     */
    public void setItems(List<FileItem> items) {
        this.items = items;
        LogUtils.error("dataList", "dataList" + this.items.size());

        notifyDataSetChanged();
    }


    /**
     * Releases only a player that is playing at the moment; a paused or finished one stays in the
     * field.
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * An inner class, not static, so it reads the adapter's selectionMode, items, mediaPlayer and
     * playingPosition directly.
     */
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
        ImageView imageView_videos;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the binding class. They are null before this
            // call, so the selectionMode check must come after it.
            ButterKnife.bind(this, view);
            if (selectionMode) {
                imageView_choise_item.setVisibility(View.GONE);
            }
        }

        /**
         * selected is captured at bind time, so the click handler sets the FileItem to the
         * opposite of that bound value. It then broadcasts so that other screens can react to the
         * change.
         */
        private void updateChoiceState(FileItem fileItem) {
            ImageView chooseItem = itemView.findViewById(R.id.btn_choise_item);
            final boolean selected = fileItem.isSelected();

            // With checkedFlag off, the overlay is hidden in both branches. With it on, a selected
            // row shows the overlay and an unselected row leaves it unchanged.
            if (!selected) {
                chooseItem.setImageResource(R.drawable.iea4547fe9df4f1f9a11ca0c146eb064);
                if (!ChildrenItemFragment.checkedFlag) {
                    imageView_disable.setVisibility(View.GONE);
                }
            } else {
                chooseItem.setImageResource(R.drawable.u192c7db5da74d459afa28eb751438fd);
                if (ChildrenItemFragment.checkedFlag) {
                    imageView_disable.setVisibility(View.VISIBLE);
                } else {
                    imageView_disable.setVisibility(View.GONE);
                }
            }


            imageView_choise_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (!selected) {
                        chooseItem.setImageResource(R.drawable.u192c7db5da74d459afa28eb751438fd);
                        fileItem.setSelected(true);
                    } else {
                        fileItem.setSelected(false);
                        chooseItem.setImageResource(R.drawable.iea4547fe9df4f1f9a11ca0c146eb064);
                    }
                    broadcastMessage("");
                }
            });
        }

        /**
         * Starts, stops or restarts audio for the item at position using the adapter's one player.
         * Only this holder's icon is set directly; other rows are refreshed through
         * notifyDataSetChanged and the playingPosition check in bindItem.
         */
        public void togglePlayback(int position) {


            // File.length returns 0 for a missing file as well as an empty one. Both cases show
            // the toast and return before playingPosition changes.
            String audioPath = items.get(position).getPath();
            File audioFile = new File(audioPath);
            long audioSize = audioFile.length();


            if (audioSize == 0) {
                Toast.makeText(activity, "Error play media, the file is corrupted!", Toast.LENGTH_SHORT).show();
                return;
            }


            // Example: row 2 plays and row 5 is tapped, so playingPosition becomes 5 and the else
            // branch below starts row 5. Tapping row 5 again sets it to -1, which sends control
            // into the toggle branch.
            if (playingPosition != position) {
                playingPosition = position;
                notifyDataSetChanged(); // Update the UI
            } else {
                playingPosition = -1;
            }

            // Same item tapped again: toggle the current playback
            if (playingPosition != position) {
                // A playing player is stopped and released and the play icon shown. An existing
                // idle player leads to a new player for this item being created and started. With
                // no player at all, only the icon is reset.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        imageView_videos.setImageResource(R.drawable.xe278d7814924cbe93778964274d78f3); // Play icon
                    } else {
                        mediaPlayer = MediaPlayer.create(activity, Uri.parse(items.get(position).getPath()));
                        // On natural end, this restores the play icon, releases the player and
                        // clears both fields, so the next tap starts fresh.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                imageView_videos.setVisibility(View.VISIBLE);
                                imageView_videos.setImageResource(R.drawable.xe278d7814924cbe93778964274d78f3);
                                mp.stop();
                                mp.release();

                                mediaPlayer = null;
                                playingPosition = -1;
                            }
                        });

                        mediaPlayer.start();
                        imageView_videos.setVisibility(View.VISIBLE);
                        imageView_videos.setImageResource(R.drawable.eef5a0de921e4d7ba7d560b10e72e03e); // Pause icon
                    }
                } else {
                    imageView_videos.setImageResource(R.drawable.xe278d7814924cbe93778964274d78f3); // Play icon
                }
            } else {

                // A different row was tapped. Any track still playing is stopped and released
                // first, and this overlay is hidden until the new player starts.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    imageView_videos.setVisibility(View.GONE);
                }


                mediaPlayer = MediaPlayer.create(activity, Uri.parse(items.get(position).getPath()));
                if (mediaPlayer == null) { // a file the player cannot open or decode
                    playingPosition = -1;
                    Toast.makeText(activity, "Error play media, the file is corrupted!", Toast.LENGTH_SHORT).show();
                    return;
                }
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imageView_videos.setVisibility(View.VISIBLE);
                        imageView_videos.setImageResource(R.drawable.xe278d7814924cbe93778964274d78f3);
                        mp.stop();
                        mp.release();

                        mediaPlayer = null;
                        playingPosition = -1;
                    }
                });
                mediaPlayer.start();
                imageView_videos.setVisibility(View.VISIBLE);
                imageView_videos.setImageResource(R.drawable.eef5a0de921e4d7ba7d560b10e72e03e); // Pause icon

            }

        }


    }


    public void setListener(ItemListener listener) {
        this.listener = listener;
    }


    /**
     * Sent through LocalBroadcastManager, so only receivers inside this app that are registered
     * for exactly this action string get it. The only caller passes an empty message.
     */
    private void broadcastMessage(String message) {
        Intent intent = new Intent("mMessageReceiverChoiseItemChỉdrent");
        intent.putExtra("messageitemchirdent", message);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }


    /**
     * Java picks this overload for arguments whose static type is ArrayList. It does the same as
     * setItems(List) without the log line.
     */
    public void setItems(ArrayList<FileItem> filelist) {

        this.items = filelist;
        notifyDataSetChanged();
    }

}
