/*
 * Shows the files and folders of the current directory as RecyclerView rows, and plays audio files
 * inline from a row. Each bind picks an icon and a badge by the item's type, shows its size or
 * child count and its modification time, and wires a per-row choice button. Toggling that button
 * flips the item's selected flag and sends a local broadcast. Several reads go to static state on
 * MainActivity: currentPath for image and video files, folderChoiceMode and selectionActive for
 * the dimming overlay. Audio playback uses one MediaPlayer per adapter and a static playing
 * position, which togglePlayback updates and bindViewHolder reads to draw the playing row's badge.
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
import com.talnerix.zipfile.unzipfile.files.FileItem;
import com.talnerix.zipfile.unzipfile.screen.activity.MainActivity;
import com.talnerix.zipfile.unzipfile.utils.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every row uses one layout and one ViewHolder class, whatever the item type.
 */
public class ListMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<FileItem> dataList;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private ItemSelectionListener listener;
    /**
     * Static, so all ListMainAdapter instances share one value. -1 means no row is playing. Each
     * constructor resets it, so a new list never starts out marking an old row as playing.
     */
    private static int playingPosition = -1;
    /**
     * There is at most one player per adapter. togglePlayback creates and replaces it, and both
     * the completion callback and releasePlayer release it and set it to null.
     */
    private MediaPlayer mediaPlayer;

    public ListMainAdapter(Activity activity, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.dataList = new ArrayList<>();
        playingPosition = -1; // a new adapter has no player yet
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    /**
     * The same click and long-click listeners go on every row root, and the listeners find the
     * item through the tag set in bindViewHolder. The type argument plays no part in the result.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_row_main, parent, false);
        v.setOnClickListener(clickListener);
        v.setOnLongClickListener(longClickListener);
        return new ViewHolder(v);
    }

    public void bindViewHolder(ViewHolder holder, int position) {

        // Sets the choice button and overlay from the selected flag first, so the type switch
        // below can still show the overlay for images and videos in choice mode.
        holder.updateChoiceButton(dataList.get(position));

        FileItem fileInfo = dataList.get(position);
        switch (fileInfo.getType()) {
            case fileImage:
                holder.imageView_videos.setVisibility(View.GONE);
                // Thumbnails are read from MainActivity.currentPath joined with the item name, not
                // from the item's own path. So this assumes the list shows the directory that
                // currentPath names.
                String filePathName = MainActivity.currentPath + "/" + fileInfo.getName();
                LogUtils.debug("Messsage"+filePathName);
                File file = new File(filePathName);
                if (file.exists()) {

                    // Glide decodes the image to about 100 by 100 pixels instead of full size,
                    // which keeps memory low for large photos in a long list.
                    Glide.with(activity).load(Uri.fromFile(file)).apply(new RequestOptions().override(100, 100)).into(holder.icon);

                    holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    holder.icon.setImageResource(R.drawable.jpg);
                }
                if (MainActivity.folderChoiceMode) {
                    holder.imageView_disable.setVisibility(View.VISIBLE);
                }
                break;
            case fileVideo:

                String filePathNameVideo = MainActivity.currentPath + "/" + fileInfo.getName();
                File fileVideo = new File(filePathNameVideo);

                // Glide is given no existence check here, and the mp4 drawable shows until a 50 by
                // 50 preview is ready.
                Glide.with(activity).load(Uri.fromFile(fileVideo)).apply(new RequestOptions().override(50, 50).placeholder(R.drawable.mp4)).into(holder.icon);

                holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.imageView_videos.setVisibility(View.VISIBLE);

                if (MainActivity.folderChoiceMode) { holder.imageView_disable.setVisibility(View.VISIBLE); }

                holder.imageView_videos.setImageResource(R.drawable.xe278d7814924cbe93778964274d78f3);
                break;

            case fileAudio:

                holder.imageView_videos.setVisibility(View.VISIBLE);
                // The badge depends on whether this row is the static playingPosition. That is why
                // togglePlayback calls notifyDataSetChanged: the rebind moves the playing badge
                // off the old row and onto the new one.
                if (playingPosition == position) { holder.imageView_videos.setImageResource( R.drawable.eef5a0de921e4d7ba7d560b10e72e03e); }
                else { holder.imageView_videos.setImageResource( R.drawable.xe278d7814924cbe93778964274d78f3);}

                String fileMime = fileInfo.getMimeType();
                // getIdentifier looks for a drawable whose name equals the MIME-type string, and
                // it returns 0 when no drawable has that name.
                int resId = activity.getResources().getIdentifier(fileMime, "drawable", activity.getPackageName());
                            holder.icon.setImageResource(resId);
                break;
            case folderFull:
                holder.icon.setImageResource(R.drawable.e895add8c8cc4788b45a30927a08dd27);
                holder.imageView_videos.setVisibility(View.GONE);
                if (MainActivity.folderChoiceMode) {     holder.imageView_disable.setVisibility(View.GONE);}
                break;
            case folderEmpty:
                holder.icon.setImageResource(R.drawable.ga2d095982f24dfb8e8cec2450b6b44a);
                holder.imageView_videos.setVisibility(View.GONE);
                if (MainActivity.folderChoiceMode) { holder.imageView_disable.setVisibility(View.GONE);}
                break;
            case filedata:

                String fileMimedata = fileInfo.getMimeType();
                int resIddata = activity.getResources().getIdentifier(fileMimedata, "drawable", activity.getPackageName());
                holder.icon.setImageResource(resIddata);
                holder.imageView_videos.setVisibility(View.GONE);
                break;
            case filearchive:
                String fileMimefilearchive = fileInfo.getMimeType();
                int resIdfilearch = activity.getResources().getIdentifier(fileMimefilearchive, "drawable", activity.getPackageName());
                holder.icon.setImageResource(resIdfilearch);
                holder.imageView_videos.setVisibility(View.GONE);
                break;

            default:
                holder.icon.setImageResource(R.drawable.d853d14dea424cb6898e0c7498d0d41c);
                break;
        }
        // Folders show their child count through the items string resource. Files show a size made
        // readable by Formatter, so 1536 bytes reads as about 1.5 kB.
        if (fileInfo.isFolder()) {
            holder.subCount.setText(activity.getString(R.string.items, fileInfo.getCount()));
        } else {

            holder.subCount.setText(Formatter.formatFileSize(activity, fileInfo.getSize()));
        }
        // The tag lets the shared row listeners from createItemViewHolder know which FileItem was
        // tapped.
        holder.itemView.setTag(fileInfo);

            holder.fileName.setText(fileInfo.getName());

        // File.lastModified returns 0 for a missing file, so such a row shows the start of the
        // epoch in the device's time zone.
        File itemFile = new File(dataList.get(position).getPath());
        Date lastModDate = new Date(itemFile.lastModified());

        SimpleDateFormat simpDate;
        // HH counts hours from 0 to 23, so midnight prints as 00:00. The two spaces after the
        // month are printed exactly as written.
        simpDate = new SimpleDateFormat("MMM  dd, yyyy HH:mm");
        String date_modify;
        date_modify = simpDate.format(lastModDate);
        holder.time.setText(date_modify);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position).isSelected()) {
            return 1;
        }
        return 2;
    }

    /**
     * The adapter keeps the caller's list itself, not a copy. Later changes the caller makes to
     * that list appear at the next notify or rebind.
     */
    public void setDataList(List<FileItem> dataList) {
        this.dataList = dataList;

        LogUtils.error("dataList","dataList"+this.dataList.size());
        notifyDataSetChanged();
    }

    public void setListener(ItemSelectionListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectionListener {
    }


    /**
     * It is an inner class, so each holder reaches the adapter's activity, dataList and
     * mediaPlayer directly.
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

        public ViewHolder(View v) {
            super(v);
            // ButterKnife fills the @BindView fields through
            // ListMainAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, v);
        }
        private void updateChoiceButton(FileItem fileInfo) {
            ImageView choiseButton = itemView.findViewById(R.id.btn_choise_item);
            // The selected flag is read once here, and the click listener below keeps this value.
            // Each tap therefore flips the flag relative to its state at the last bind, and a
            // rebind installs a fresh listener.
            boolean selected = fileInfo.isSelected();
            if (!selected) {
                choiseButton.setImageResource(R.drawable.iea4547fe9df4f1f9a11ca0c146eb064);
                // When the item is unselected, the overlay is hidden only if no selection is
                // active. When it is selected, the overlay is shown during an active selection and
                // hidden otherwise.
                if (!MainActivity.selectionActive) { imageView_disable.setVisibility(View.GONE); }
            }
            else { choiseButton.setImageResource(R.drawable.u192c7db5da74d459afa28eb751438fd);
                if (MainActivity.selectionActive) { imageView_disable.setVisibility(View.VISIBLE); }
                else{ imageView_disable.setVisibility(View.GONE); }
            }
            imageView_choise_item.setOnClickListener
                    (new View.OnClickListener() {
                        public void onClick(View v) {
                            LogUtils.error("fileInfo","fileInfo else = "+dataList.size());
                            if (!selected) {
                                choiseButton.setImageResource(R.drawable.u192c7db5da74d459afa28eb751438fd);
                                fileInfo.setSelected(true);
                                // After the flag changes, an empty broadcast tells any receiver
                                // registered for this action that the selection changed.
                                sendMessage("");
                            }
                             else {
                                fileInfo.setSelected(false);
                                choiseButton.setImageResource(R.drawable.iea4547fe9df4f1f9a11ca0c146eb064);
                                sendMessage("");
                            }
                        }
                    });
            imageView_disable.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    // A tap on the overlay only shows a short toast.
                    Toast.makeText(activity,"No clicked",Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * LocalBroadcastManager delivers the intent only to receivers registered in this app
         * process, under the action mMessageReceiverChoiseItem with the path in the messageCreate
         * extra.
         */
        private void sendMessage(String path) {
            Intent intent = new Intent("mMessageReceiverChoiseItem");
            intent.putExtra("messageCreate", path);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }

        /**
         * Starts audio for the row at position, or stops it if that row is already playing. For
         * example, tapping row 3 sets playingPosition to 3 and starts it. Tapping row 3 again
         * releases the player and sets it to -1. A third tap sees 3 != -1 and starts again from
         * the beginning.
         */
        public void togglePlayback(int position) {
            imageView_videos.setVisibility(View.VISIBLE);

            String path = dataList.get(position).getPath();
            File mp3File = new File(path);
            // File.length also returns 0 for a file that does not exist, so a missing file takes
            // this branch too.
            long fileSize = mp3File.length();
            if (fileSize == 0) {
                // Nếu fileSize bằng 0, hiển thị thông báo lỗi
                Toast.makeText(activity, "Error play media, the file is corrupted!", Toast.LENGTH_SHORT).show();
                return;
            }

            if (playingPosition != position) {
                // Nếu vị trí đang phát không phải là vị trí được click, dừng phát nhạc hiện tại
                 playingPosition = position;
                 // Rebinding every row resets the badge on the row that was playing before,
                 // because it no longer matches playingPosition.
                 notifyDataSetChanged();
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    imageView_videos.setImageResource(R.drawable.xe278d7814924cbe93778964274d78f3);
                }
                // Tạo và phát nhạc cho vị trí được click
                mediaPlayer =  MediaPlayer.create(activity, Uri.parse(dataList.get(position).getPath()));
                if (mediaPlayer == null) { // a file the player cannot open or decode
                    playingPosition = -1;
                    Toast.makeText(activity, "Error play media, the file is corrupted!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // On completion the player releases itself and clears the field and playingPosition,
                // so a tap on the same row after it finishes starts it again.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.stop();
                        mp.release();
                        mediaPlayer = null;
                        playingPosition = -1;
                        imageView_videos.setVisibility(View.VISIBLE);
                        imageView_videos.setImageResource(R.drawable.xe278d7814924cbe93778964274d78f3);
                    }
                });
                // The badge is set on this holder right away, so the row changes even before the
                // rebind from notifyDataSetChanged reaches it.
                mediaPlayer.start();
                imageView_videos.setVisibility(View.VISIBLE);
                imageView_videos.setImageResource(R.drawable.eef5a0de921e4d7ba7d560b10e72e03e);
            } else {
                // Nếu click lại vị trí đang phát, bỏ vị trí đang phát
                playingPosition = -1;
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        // Nếu đang phát, tạm dừng phát nhạc
                        mediaPlayer.pause();
                        // Releasing right after pausing ends the player, so playback cannot be
                        // resumed and the next start is always from the beginning.
                        mediaPlayer.release();
                        mediaPlayer = null;
                        imageView_videos.setImageResource(R.drawable.xe278d7814924cbe93778964274d78f3);
                    } else {
                        // Nếu không đang phát, tạo mới và phát lại từ đầu
                        mediaPlayer =  MediaPlayer.create(activity, Uri.parse(dataList.get(position).getPath()));
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.stop();
                                mp.release();
                                mediaPlayer = null;
                                playingPosition = -1;
                                imageView_videos.setVisibility(View.VISIBLE);
                                imageView_videos.setImageResource(R.drawable.xe278d7814924cbe93778964274d78f3);
                            }
                        });
                        mediaPlayer.start();
                        imageView_videos.setVisibility(View.VISIBLE);
                        imageView_videos.setImageResource(R.drawable.eef5a0de921e4d7ba7d560b10e72e03e);
                    }
                } else {
                    imageView_videos.setImageResource(R.drawable.xe278d7814924cbe93778964274d78f3);
                }
            }
        }
    }

    /**
     * It only acts while audio is playing. A player that exists but is not playing is left as it
     * is.
     */
    public void releasePlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * When the caller's argument is typed as ArrayList, Java picks this more specific overload,
     * which sets the list and notifies without logging.
     */
    public void setDataList(ArrayList<FileItem> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }


}
