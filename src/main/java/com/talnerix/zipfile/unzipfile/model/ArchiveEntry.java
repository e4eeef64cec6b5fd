/*
 * Gson-mapped archive listing entry whose toRecord turns its string fields into a FileItem. A
 * non-empty file path makes a file entry; otherwise the dir path makes a folder entry. The time
 * string is read as seconds and the size string as a number, giving null and 0 when empty; a
 * non-numeric value throws NumberFormatException.
 */
package com.talnerix.zipfile.unzipfile.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talnerix.zipfile.unzipfile.files.FileType;
import com.talnerix.zipfile.unzipfile.files.FileUtils;

import java.io.Serializable;
import java.util.Date;

public class ArchiveEntry implements Serializable {

  private static final long serialVersionUID = -983810090946703990L;

  @Expose @SerializedName("file") private String filePath;

  @Expose @SerializedName("dir") private String dirPath;

  @Expose @SerializedName("size") private String sizeText;

  @Expose @SerializedName("time") private String timeText;

  public com.talnerix.zipfile.unzipfile.files.FileItem toRecord() {
    boolean isDir = false;
    String name;
    String path;
    if (!TextUtils.isEmpty(filePath)) {
      name = FileUtils.getNameFromPath(filePath);
      path = filePath;
    } else {
      isDir = true;
      name = FileUtils.getNameFromPath(dirPath);
      path = dirPath;
    }
    Date time = null;
    if (!TextUtils.isEmpty(timeText)) {
      // time is given in seconds
      time = new Date(Long.parseLong(timeText) * 1000);
    }
    com.talnerix.zipfile.unzipfile.files.FileItem fileRecord =
        new com.talnerix.zipfile.unzipfile.files.FileItem(name, path, isDir, null, null, time);
    if (!isDir) {
      if (FileUtils.isArchive(filePath)) {
        fileRecord.setType(FileType.filearchive);
      } else {
        fileRecord.setType(FileType.filedata);
      }
      fileRecord.setMimeType(FileUtils.getExtension(filePath));
      // Later checks overwrite earlier ones, so audio beats video, video beats image, and any of
      // them beats the archive or data type.
      if (FileUtils.isImage(filePath)) {
        fileRecord.setType(FileType.fileImage);
      }
      if (FileUtils.isVideo(filePath)) {
        fileRecord.setType(FileType.fileVideo);
      }
      if (FileUtils.isAudio(filePath)) {
        fileRecord.setType(FileType.fileAudio);
      }
    } else {
      fileRecord.setType(FileType.folderFull);
    }
    long size = 0;
    if (!TextUtils.isEmpty(sizeText)){
      size = Long.parseLong(sizeText);
    }
    fileRecord.setSize(size);
    return fileRecord;
  }
}
