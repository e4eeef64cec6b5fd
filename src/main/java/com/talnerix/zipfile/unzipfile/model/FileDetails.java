/*
 * Mutable holder for a file entry's name, File, description, icon and sort order, all set through
 * setters. Only name, file and description can be read back.
 */
package com.talnerix.zipfile.unzipfile.model;

import android.graphics.drawable.Drawable;

import java.io.File;

public class FileDetails {
	
	private String name;
	private File file;
	private String description;
	private Drawable icon;
	private int sortOrder;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
		
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
		
	}

}
