/*
 * Lists directory entries as rows for choosing where to move items. It uses the same row layout as
 * the main list, but the choice button is hidden. Files are dimmed by an overlay and so are any
 * paths already chosen for the move, while folder rows stay open. The paths come from static lists
 * on ChildrenItemFragment and MainActivity. Tapping a row root passes its position to the
 * ItemClickListener set through setListener, and tapping an overlay only shows a toast.
 */
package com.talnerix.zipfile.unzipfile.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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

public class ListMoveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<FileItem> dataList;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private ItemClickListener listener;
    /**
     * It begins as an empty list and is then replaced by a reference to whichever static selection
     * list the last bind found non-empty.
     */
    private List<String> selectedPaths = new ArrayList<>();

    public ListMoveAdapter(Activity activity, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.dataList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_row_main, parent, false);
        v.setOnClickListener(clickListener);
        v.setOnLongClickListener(longClickListener);
        return new ViewHolder(v);
    }

    /**
     * Image, video, audio, data and archive rows get the overlay, and folder rows clear it. Then
     * any row whose path is in a selection list is dimmed again, so only unselected folders stay
     * tappable.
     */
    public void bindViewHolder(ViewHolder holder, int position) {

        holder.setupClickListeners(dataList.get(position));
        // Rows here are never picked with the choice button, so it is hidden on every bind.
        holder.imageView_choise_item.setVisibility(View.GONE);

        FileItem fileInfo = dataList.get(position);
        switch (fileInfo.getType()) {
            case fileImage:
                holder.imageView_videos.setVisibility(View.GONE);
                // As in the main list, previews read from MainActivity.currentPath joined with the
                // item name rather than from the item's path.
                String filePathName = MainActivity.currentPath + "/" + fileInfo.getName();
                File file = new File(filePathName);
                if (file.exists()) {

                    Glide.with(activity).load(Uri.fromFile(file)).apply(new RequestOptions().override(100, 100)).into(holder.icon);

                    holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    holder.icon.setImageResource(R.drawable.jpg);
                }

                   holder.imageView_disable.setVisibility(View.VISIBLE);

                break;
            case fileVideo:

                String filePathNameVideo = MainActivity.currentPath + "/" + fileInfo.getName();
                File fileVideo = new File(filePathNameVideo);

                Glide.with(activity).load(Uri.fromFile(fileVideo)).apply(new RequestOptions().override(50, 50).placeholder(R.drawable.mp4)).into(holder.icon);

                holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.imageView_videos.setVisibility(View.VISIBLE);

                holder.imageView_videos.setImageResource(R.drawable.xe278d7814924cbe93778964274d78f3);
                holder.imageView_disable.setVisibility(View.VISIBLE);
                break;
            case fileAudio:

                String fileMimefileAudio = fileInfo.getMimeType();
                // getIdentifier returns the drawable whose name matches the MIME-type string, or 0
                // if there is none.
                int resIdAuio = activity.getResources().getIdentifier(fileMimefileAudio, "drawable", activity.getPackageName());
                holder.icon.setImageResource(resIdAuio);
                holder.imageView_videos.setVisibility(View.GONE);
                holder.imageView_disable.setVisibility(View.VISIBLE);

                break;
            case folderFull:
                holder.icon.setImageResource(R.drawable.e895add8c8cc4788b45a30927a08dd27);
                holder.imageView_videos.setVisibility(View.GONE);
                holder.imageView_disable.setVisibility(View.GONE);
                break;
            case folderEmpty:
                holder.icon.setImageResource(R.drawable.ga2d095982f24dfb8e8cec2450b6b44a);
                holder.imageView_videos.setVisibility(View.GONE);
                holder.imageView_disable.setVisibility(View.GONE);
                break;
            case filedata:

                String fileMimedata = fileInfo.getMimeType();
                int resIddata = activity.getResources().getIdentifier(fileMimedata, "drawable", activity.getPackageName());
                holder.icon.setImageResource(resIddata);
                holder.imageView_videos.setVisibility(View.GONE);
                holder.imageView_disable.setVisibility(View.VISIBLE);

                break;
            case filearchive:
                String fileMimefilearchive = fileInfo.getMimeType();
                int resIdfilearch = activity.getResources().getIdentifier(fileMimefilearchive, "drawable", activity.getPackageName());
                holder.icon.setImageResource(resIdfilearch);
                holder.imageView_videos.setVisibility(View.GONE);
                holder.imageView_disable.setVisibility(View.VISIBLE);
                break;

            default:
                holder.icon.setImageResource(R.drawable.d853d14dea424cb6898e0c7498d0d41c);
                break;
        }
        if (fileInfo.isFolder()) {
            holder.subCount.setText(activity.getString(R.string.items, fileInfo.getCount()));
        } else {

            // Formatter makes the byte count readable, so 2048 bytes shows as about 2 kB.
            holder.subCount.setText(Formatter.formatFileSize(activity, fileInfo.getSize()));
        }
        holder.itemView.setTag(fileInfo);
        holder.fileName.setText(fileInfo.getName());

        File itemFile = new File(dataList.get(position).getPath());
        // A path with no file on disk returns lastModified 0, so the row shows the epoch start in
        // local time.
        Date lastModDate = new Date(itemFile.lastModified());

        SimpleDateFormat simpDate;
        simpDate = new SimpleDateFormat("MMM  dd, yyyy HH:mm");
        String date_modify;
        date_modify = simpDate.format(lastModDate);
        holder.time.setText(date_modify);

        // Items already chosen for the move cannot be picked as the destination
        if (ChildrenItemFragment.selectedPaths != null && ChildrenItemFragment.selectedPaths.size() > 0) {
            selectedPaths = ChildrenItemFragment.selectedPaths;
            for (int i = 0; i < selectedPaths.size(); i++) {

                // Paths are compared ignoring case, so "/sdcard/Docs" matches "/sdcard/docs".
                // Every selected path is checked, and a match only adds the overlay and never
                // removes it.
                if (selectedPaths.get(i).toString().equalsIgnoreCase(dataList.get(position).getPath())) {
                    holder.imageView_disable.setVisibility(View.VISIBLE);
                }
            }
        }

        if (MainActivity.selectedPaths != null && MainActivity.selectedPaths.size() > 0) {
            // Both the fragment list and the activity list are checked. When both are non-empty,
            // the field ends up pointing at the MainActivity list.
            selectedPaths = MainActivity.selectedPaths;
            for (int i = 0; i < selectedPaths.size(); i++) {

                if (selectedPaths.get(i).toString().equalsIgnoreCase(dataList.get(position).getPath())) {
                    holder.imageView_disable.setVisibility(View.VISIBLE);
                }
            }

        }

        // This replaces the root click listener from createItemViewHolder, so after binding, row
        // taps go to the ItemClickListener and not to the constructor's clickListener.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // position is the one captured at this bind, and setListener must have been called
                // before any row is tapped.
                listener.onItemClick(position);
            }
        });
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

    public void setDataList(List<FileItem> dataList) {
        // The caller's list is kept by reference, and every row is then rebound.
        this.dataList = dataList;

        LogUtils.error("dataList", "dataList" + this.dataList.size());
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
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
        ImageView imageView_videos;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * The toast is the only response to a tap on a dimmed row, which tells the user the move
         * target is not allowed there.
         */
        private void setupClickListeners(FileItem fileInfo) {
            imageView_disable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(activity, "Can't move here!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Receives the adapter position of a tapped row. On a dimmed row, the overlay's own listener
     * shows the toast instead.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

}
