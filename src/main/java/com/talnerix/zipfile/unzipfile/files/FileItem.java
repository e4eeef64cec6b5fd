/*
 * Mutable holder for one file-system entry, used by the listing and tree code.
 * FileUtils.getFileInfo fills it from a File through the no-argument constructor and setters, and
 * the sort helpers order lists of it. buildTree links entries through children and hides nested
 * ones by clearing visible.
 */
package com.talnerix.zipfile.unzipfile.files;

import java.util.ArrayList;
import java.util.Date;

public class FileItem {
    /**
     * Bytes for a file; getFileInfo leaves it 0 for folders.
     */
    private long size;
    /**
     * Number of entries in a folder as set by getFileInfo, or the number of direct children after
     * buildTree.
     */
    private int count;
    private String name;
    private String path;
    private boolean folder;
    private FileType type;
    /**
     * getFileInfo stores the lower-cased extension here, e.g. "zip", not a full MIME type.
     */
    private String mimeType;
    private boolean selected = false;
    /**
     * buildTree sets this false on entries it attaches as children and leaves them out of its
     * result.
     */
    private boolean visible = true;
    private ArrayList<FileItem> children;
    private Date modified;

    public FileItem() {

    }

    /**
     * size and count stay 0 and children stays null; only the given fields are set.
     */
    public FileItem(String name, String path, boolean isFolder, FileType type,
                    String mimeType,
                    Date mDate) {
        super();
        this.name = name;
        this.path = path;
        this.folder = isFolder;
        this.type = type;
        this.mimeType = mimeType;
        this.modified = mDate;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean isfolder) {
        this.folder = isfolder;
    }

    public FileType getType() {
        return type;
    }

    public void setType(FileType type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<FileItem> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<FileItem> children) {
        this.children = children;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
