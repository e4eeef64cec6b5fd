package com.talnerix.zipfile.unzipfile.command;

import android.os.Environment;

import com.talnerix.zipfile.unzipfile.AppPromotionApplication;

import java.util.List;

/**
 * Builds the 7-Zip command lines that P7ZipApi.executeCommand runs. Paths and passwords are quoted
 * ('\' and '"' inside them escaped with '\'), so names with spaces or quotes survive.
 */
public class PathBuilder {

    private static final String APP_PACKAGE = "com.talnerix.zipfile.unzipfile";

    /**
     * The file the list command writes its JSON array to; MainActivity and ChildrenItemFragment
     * read it back from the same place.
     */
    public static String listFile() {
        String pkg = AppPromotionApplication.appContext != null
                ? AppPromotionApplication.appContext.getPackageName() : APP_PACKAGE;
        return Environment.getExternalStorageDirectory() + "/Android/data/" + pkg + "/files/value.dat";
    }

    /** 7z l "archive" > "listFile" */
    public static String listCommand(String archivePath) {
        return "7z l " + quote(archivePath) + " > " + quote(listFile());
    }

    /**
     * 7z x "archive" -o"outDir" -aoa. In step 2 of the two-step .gz/.bz2 extraction archivePath is
     * the directory step 1 made; P7ZipApi then copies that directory's contents into outDir (step 1
     * already unpacked an inner tar there).
     */
    public static String extractCommand(String archivePath, String outDir) {
        return "7z x " + quote(archivePath) + " -o" + quote(outDir) + " -aoa";
    }

    /** 7z x "archive" -o"outDir" -p"password" -aoa */
    public static String extractWithPasswordCommand(String archivePath, String outDir, String password) {
        return "7z x " + quote(archivePath) + " -o" + quote(outDir) + " -p" + quote(password) + " -aoa";
    }

    /**
     * 7z a -tzip "archive" "file1" "file2"... and, with a non-empty password, -p"password"
     * -mem=AES256. Folders are added with their contents.
     */
    public static String compressCommand(String archivePath, List<String> files, String password) {
        StringBuilder sb = new StringBuilder("7z a -tzip ").append(quote(archivePath));
        for (String file : files) {
            sb.append(' ').append(quote(file));
        }
        if (password != null && !password.isEmpty()) {
            sb.append(" -p").append(quote(password)).append(" -mem=AES256");
        }
        return sb.toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
