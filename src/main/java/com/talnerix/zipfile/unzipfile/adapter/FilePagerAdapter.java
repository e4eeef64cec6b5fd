/*
 * Supplies one preview fragment per path to a view pager. It picks video fragments when type is
 * exactly "Videos" and image fragments for any other type. Each fragment is created on the first
 * request for its position and kept in a per-type map keyed by position, so later requests for
 * that position return the same instance. The page count is the current size of the path list.
 * That list is the caller's own list, so the count follows later changes to it.
 */
package com.talnerix.zipfile.unzipfile.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talnerix.zipfile.unzipfile.fragment.preview.ImageFragment;
import com.talnerix.zipfile.unzipfile.fragment.preview.VideoFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FilePagerAdapter extends FragmentStatePagerAdapter {
    private int pageCount;
    private String type;
    private List<String> paths = new CopyOnWriteArrayList<>();
    private Map<Integer, ImageFragment> fileFragments = new HashMap();
    private Map<Integer, VideoFragment> videoFragments = new HashMap();

    public FilePagerAdapter(FragmentManager m, List<String> paths, int pageCount, String type) {
        super(m);
        // The caller's list is kept as it is, not copied, so later changes to it change the pages.
        this.paths = paths;
        this.pageCount = pageCount;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        // The comparison is exact and case-sensitive, and a null type throws here.
        if(type.equals("Videos")){
            VideoFragment fragment = null;
            try {
                if(videoFragments.containsKey(position))
                    fragment = videoFragments.get(position);
            } catch (Exception e) {
            }
            if(fragment == null){
                // paths.get throws IndexOutOfBoundsException when position is outside the list.
                fragment = VideoFragment.newInstance(paths.get(position));
                videoFragments.put(position, fragment);
            }
            return fragment;
        }else{
            ImageFragment fragment = null;
            try {
                if(fileFragments.containsKey(position))
                    fragment = fileFragments.get(position);
            } catch (Exception e) {
            }
            if(fragment == null){
                fragment = ImageFragment.newInstance(paths.get(position));
                fileFragments.put(position, fragment);
            }
            return fragment;
        }

    }

    @Override
    public int getCount() {
        return paths.size();
    }

}
