package com.talnerix.zipfile.unzipfile.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Media type checks by file extension, ignoring case. Each method takes a path or a file name;
 * a name without a dot, or null, matches nothing.
 */
public class FileTypeUtils {

    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif");
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList(
            "mp4", "3gp", "3g2", "mkv", "webm", "avi", "mov", "m4v", "flv", "wmv", "mpg", "mpeg");
    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList(
            "mp3", "wav", "ogg", "oga", "m4a", "aac", "flac", "amr", "wma", "mid", "midi", "opus");

    public static boolean isImage(String path) {
        return IMAGE_EXTENSIONS.contains(getExtension(path));
    }

    public static boolean isVideo(String path) {
        return VIDEO_EXTENSIONS.contains(getExtension(path));
    }

    public static boolean isAudio(String path) {
        return AUDIO_EXTENSIONS.contains(getExtension(path));
    }

    // Lower-case text after the last dot of the file name, or "" when there is none.
    private static String getExtension(String path) {
        if (path == null) return "";
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
