/*
 * Shows a path as a row of folder segments, starting at the first segment that equals
 * AppConstants.logTag. setPath splits the path, copies the segments from that marker onward into
 * visibleSegments and rebinds. Each bound row displays one segment and carries, as its view tag,
 * the path built from the visible segments up to and including it. All rows share one click
 * listener, which can tell rows apart only through that tag.
 */
package com.talnerix.zipfile.unzipfile.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnerix.zipfile.unzipfile.R;
import com.talnerix.zipfile.unzipfile.utils.AppConstants;
import com.talnerix.zipfile.unzipfile.utils.LogUtils;

import java.io.File;

public class PathItemAdapter extends RecyclerView.Adapter<PathItemAdapter.ViewHolder> {
    private String path;
    private String[] pathSegments;
    private String[] visibleSegments;
    private View.OnClickListener clickListener;
    private Activity activity;

    public PathItemAdapter(Activity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }

    public void setPath(String path) {
        this.path = path;
        // Splitting "/a/X/b/c" on "/" gives ["", "a", "X", "b", "c"], so a leading separator
        // yields an empty first segment.
        pathSegments = this.path.split(File.separator);
        LogUtils.error("sizestring", "sizestring = " + pathSegments.length);

        // Only the segments from the root folder onward are shown
        int start = 10000;
        // When no segment matches, start keeps its initial 10000, which fails the check below and
        // leaves visibleSegments as it was.
        for (int i = 0; i < pathSegments.length; i++) {
            if (pathSegments[i].equals(AppConstants.logTag)) {
                start = i;
                break;
            }
        }
        if (start < pathSegments.length) {
            // With the marker at index 1 of 5 segments, 4 entries are copied, from index 1 to 4.
            visibleSegments = new String[pathSegments.length - start];
            for (int i = start; i < pathSegments.length; i++) {
                visibleSegments[i - start] = pathSegments[i];
            }
        }
        LogUtils.error("mNewPathStringList", "mNewPathStringList = " + visibleSegments.length);

        // Every row must bind again, because each row's tag depends on the whole new segment list.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.path_list_item, parent, false);
        final ViewHolder viewHolder = new ViewHolder(itemView);
        // One listener serves every row; it receives the row view, whose tag is set on each bind.
        itemView.setOnClickListener(clickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        String item = visibleSegments[position];
        String pathTmp = "";
        // For visible segments ["X", "b", "c"] and position 1, the tag becomes "X/b/", which
        // always ends with a separator.
        for (int i = 0; i < position + 1; i++) {
            pathTmp += visibleSegments[i] + File.separator;
        }
        holder.itemView.setTag(pathTmp);
        holder.pathText.setText(item);
    }


    @Override
    public int getItemCount() {
        return visibleSegments.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.path_list_text)
        TextView pathText;
        @BindView(R.id.txt_txt)
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
