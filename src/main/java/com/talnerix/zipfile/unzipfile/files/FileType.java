/*
 * Entry kinds; their declaration order is the primary key of FileUtils.sortByType.
 */
package com.talnerix.zipfile.unzipfile.files;

public enum FileType {
    folderEmpty, folderFull, fileImage, fileVideo, fileAudio, filearchive, filedata, fileunknown
}
