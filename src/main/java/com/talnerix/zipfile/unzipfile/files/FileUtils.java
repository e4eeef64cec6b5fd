package com.talnerix.zipfile.unzipfile.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talnerix.zipfile.unzipfile.model.FileDetails;
import com.talnerix.zipfile.unzipfile.utils.AppHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileUtils {

    // Only the known sort fields are stored; any other value is ignored.
    public static void logSortEvent(String sortBy, String sortDirection) {
        if (sortBy == null) {
            sortBy = "date";
        }
        switch (sortBy) {
            case "name":
                // The key is the field and direction joined with no separator, e.g. "name" + "asc"
                // gives "nameasc".
                AppHelper.setToken("name" + sortDirection);
                break;
            case "type":
                AppHelper.setToken("type" + sortDirection);
                break;
            case "size":
                AppHelper.setToken("size" + sortDirection);
                break;
            case "date":
                AppHelper.setToken("date" + sortDirection);
                break;
            default:
                break;

        }
    }

    /**
     * Creates the folder and an empty target first; only the renameTo result is returned, while
     * the mkdirs and createNewFile outcomes are not checked.
     */
    public static boolean moveFile(String inputPath, String outputPath, String fileName) {
        File outFolder = new File(outputPath);
        if (!outFolder.exists()) {
            outFolder.mkdirs();
        }

        File oldFile = new File(inputPath);
        File newFile = new File(outputPath, fileName);
        if (!newFile.exists())
            try {
                newFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        return oldFile.renameTo(newFile);
    }

    /**
     * Keeps the file name; returns false when either path is missing or the rename fails.
     */
    public static boolean moveFileToDirectory(File fileToMove, File targetDir) {
        if (fileToMove.exists() && targetDir.exists())
            return fileToMove.renameTo(new File(targetDir, fileToMove.getName()));
        else
            return false;
    }

    /**
     * Returns the DATA column of every external image row, in cursor order.
     */
    public static ArrayList<String> getImagePaths(Activity activity) {
        ArrayList<String> paths = new ArrayList<>();

        String absolutePathOfImage;
        Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        Cursor cursor = activity.getContentResolver().query(uri, projection, null,
                null, null);

        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        // Only checks the bucket column exists; getColumnIndexOrThrow throws
        // IllegalArgumentException if it does not.
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);

            paths.add(absolutePathOfImage);
        }
        cursor.close();

        return paths;
    }

    /***
     * Get list file music
     *
     * @return The list of file audio
     */
    public static List<File> getAudioFiles(Context context) {

        List<File> musicList = new ArrayList<>();
        File fMusic;


        String[] projection = {
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
        };


        Uri audioUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor c = context.getContentResolver().query(audioUri, projection, null, null, null);
        try {
            // With no rows the first getString throws, and the catch returns the list empty; a
            // null cursor ends the same way.
            c.moveToFirst();

            do {
                fMusic = new File(c.getString(c
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));

                musicList.add(fMusic);
            } while (c.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }

        return musicList;
    }

    public static ArrayList<String> getVideoPaths(Context context) {

        // The HashSet drops duplicate paths, so the result order is not the cursor order.
        Set<String> uniqueVids = new HashSet<String>();

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {
                MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
        };

        Cursor cursor = context.getContentResolver().query(uri, projection, null,
                null, null);
        try {
            cursor.moveToFirst();
            do {
                uniqueVids.add(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));


            } while (cursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }


        ArrayList<String> result = new ArrayList<String>(uniqueVids);
        return result;
    }

    /**
     * Bytes are block size times available blocks, e.g. 4,096 × 1,000,000 = 4,096,000,000.
     */
    public static String getAvailableStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable = statFs.getBlockSizeLong();
        long bytesAvailableBlock = statFs.getAvailableBlocksLong();
        long sizeAval = bytesAvailable * bytesAvailableBlock;
        return formatSize(sizeAval);
    }

    public static String getTotalStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable = statFs.getBlockSizeLong();
        long totalBlock = statFs.getBlockCountLong();
        long sizeTotal = bytesAvailable * totalBlock;
        return formatSize(sizeTotal);
    }

    /**
     * Integer division truncates: 1,536 gives "1KB" and 5,242,880 gives "5MB"; below 1,024 no
     * suffix is added, e.g. "512".
     */
    public static String formatSize(long size) {
        String suffix = null;

        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
            if (size >= 1024) {
                suffix = "GB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Groups digits in threes from the right: "1234567" gets commas at offsets 4 and 1, giving
        // "1,234,567".
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    /**
     * Sums file lengths recursively through every subfolder.
     */
    public static long getFolderSize(File f) {
        long size = 0;
        File[] files = f.listFiles();
        if (files == null) return 0; // missing or unreadable folder
        for (File file : files) {
            if (file.isFile())
                size += file.length();
            else
                size += getFolderSize(file);
        }
        return size;

    }

    /**
     * A null list does nothing; a bad position throws inside both tries and ends in the toast.
     */
    public static void openFile(Context context, List<FileDetails> list_selected,
                                int position) {
        if (list_selected != null) {

            try {
                Uri uriFile;
                File open = list_selected.get(position).getFile();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority must match a FileProvider declared for this package, or
                // getUriForFile throws and the text fallback fails too.
                uriFile = FileProvider.getUriForFile(context, context.getApplicationContext().
                        getPackageName() + ".my.package.name.provider", open);
                // The grants let the receiving app open the content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(uriFile, list_selected.get(position)
                        .getDescription());
                context.startActivity(intent);
            } catch (Exception e) {
                // Fall back to opening the file as plain text.
                try {
                    Uri uriFile;
                    File open = list_selected.get(position).getFile();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    uriFile = FileProvider.getUriForFile(context, context.getApplicationContext().
                            getPackageName() + ".my.package.name.provider", open);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setDataAndType(uriFile, "text/*");
                    context.startActivity(intent);
                } catch (Exception e1) {
                    Toast.makeText(context, "File không hỗ trợ!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Removes only one slash: "a//" becomes "a/"; null and "" are returned unchanged.
     */
    public static String trimTrailingSlash(String path) {
        if (path != null && path.length() > 0 && path.charAt(path.length() - 1) == '/') {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * Compares the whole argument with each extension, ignoring case, so "PDF" is true but
     * "report.pdf" is false; a null argument throws NullPointerException.
     */
    public static Boolean isDocumentFile(String fileName) {
        ArrayList<String> listdoc = new ArrayList<String>();
        listdoc.add("doc");
        listdoc.add("docx");
        listdoc.add("xlsx");
        listdoc.add("xls");
        listdoc.add("html");
        listdoc.add("odt");
        listdoc.add("ods");
        listdoc.add("pdf");
        listdoc.add("txt");
        listdoc.add("pps");
        listdoc.add("ppt");
        listdoc.add("log");
        listdoc.add("xlr");
        listdoc.add("pdb");
        listdoc.add("rtf");
        listdoc.add("csv");
        listdoc.add("pptx");

        for (int i = 0; i < listdoc.size(); i++) {
            if (fileName.equalsIgnoreCase(listdoc.get(i).toString())) {
                return true;

            }

        }

        return false;
    }

}
