/*
 * Static helpers for a file browser that read the file system and MediaStore, classify entries by
 * extension, sort listings, build a parent/child tree, choose unused paths and manage app folders
 * on external storage. The main path is listFileInfos. It lists a directory, pre-sorts the File
 * array with FileComparator, turns each File into a FileItem through getFileInfo, then re-sorts by
 * the token that logSortEvent stores through AppHelper. Classification rests on getExtension,
 * which lower-cases the text after the last dot, and on FileTypeUtils for media kinds. Apart from
 * that token and the files themselves, no state is kept between calls.
 */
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

import com.talnerix.zipfile.unzipfile.AppPromotionApplication;
import com.talnerix.zipfile.unzipfile.model.FileDetails;
import com.talnerix.zipfile.unzipfile.utils.AppHelper;
import com.talnerix.zipfile.unzipfile.utils.FileTypeUtils;
import com.talnerix.zipfile.unzipfile.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileUtils {
    public static String ZIP_EXTENSION = "zip";
    public static String RAR_EXTENSION = "rar";
    public static String BZ2_EXTENSION = "bz2";
    public static String TAR_EXTENSION = "tar";
    /**
     * Lower-case entries are compared with equals against getExtension's output, so a name such as
     * "Backup.TGZ" yields "tgz" and matches.
     */
    private final static String[] ARCHIVE_EXTENSIONS = {"rar", "zip", "7z", "bz2", "bzip2", "tbz2", "tbz", "gz", "gzip", "tgz", "tar", "xz", "txz",};

    // Only the known sort fields are stored; any other value is ignored.
    public static void logSortEvent(String sortBy, String sortDirection) {
        // A null sortBy is treated as date. The stored token is field plus direction, e.g. "size"
        // and "Descending" give "sizeDescending", one of the values listFileInfos switches on. The
        // direction is appended unchecked, so any other text leaves listings in their pre-sorted
        // order.
        if (sortBy == null) {
            sortBy = "date";
        }
        switch (sortBy) {
            case "name":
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
     * Creates the target folder, pre-creates an empty file with the target name, then renames
     * inputPath onto it; the result is the one renameTo returns. An IOException from createNewFile
     * is only printed, and the rename is still tried.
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
     * Keeps the file's own name; returns false without trying when the file or the target
     * directory is missing.
     */
    public static boolean moveFileToDirectory(File fileToMove, File targetDir) {
        if (fileToMove.exists() && targetDir.exists())
            return fileToMove.renameTo(new File(targetDir, fileToMove.getName()));
        else
            return false;
    }

    /**
     * Returns the DATA column of every external image row in cursor order; duplicate paths are
     * kept.
     */
    public static ArrayList<String> getImagePaths(Activity activity) {
        ArrayList<String> paths = new ArrayList<>();

        String absolutePathOfImage;
        Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        Cursor cursor = activity.getContentResolver().query(uri, projection, null,
                null, null);

        // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent from the
        // cursor.
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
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
            // On an empty cursor the first getString throws; the catch prints it and an empty list
            // is returned. An exception partway through the loop keeps the files added so far.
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

        // A HashSet drops duplicate paths, so the returned list has no set order and need not
        // follow MediaStore order.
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
     * Free bytes on the data partition are block size times available blocks; e.g. 4096-byte
     * blocks times 262144 free blocks is 1073741824 bytes, which formatSize shows as "1GB".
     */
    public static String getAvailableStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable = statFs.getBlockSizeLong();
        long bytesAvailableBlock = statFs.getAvailableBlocksLong();
        long sizeAval = bytesAvailable * bytesAvailableBlock;
        return formatSize(sizeAval);
    }

    /**
     * Same product as above but with the total block count, which gives the partition's capacity.
     */
    public static String getTotalStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable = statFs.getBlockSizeLong();
        long totalBlock = statFs.getBlockCountLong();
        long sizeTotal = bytesAvailable * totalBlock;
        return formatSize(sizeTotal);
    }

    /**
     * Divides by 1024 at most three times with integer division, so fractions are dropped and the
     * last unit is GB, then adds thousands commas. Examples: 999 gives "999" with no suffix, 1500
     * gives "1KB", 5000000 gives 4882 KB and then "4MB", and 1099511627776 ends at 1024 GB and
     * prints "1,024GB".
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

        // The offset starts three digits from the right and moves left while above zero, so no
        // comma leads the number: "1234567" becomes "1,234,567".
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    /**
     * Sums plain-file lengths and descends into every other entry; a missing or unreadable
     * subfolder adds 0.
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

    public static void openFile(Context context, List<FileDetails> list_selected,
                                int position) {
        if (list_selected != null) {

            try {
                Uri uriFile;
                File open = list_selected.get(position).getFile();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                uriFile = FileProvider.getUriForFile(context, context.getApplicationContext().
                        getPackageName() + ".my.package.name.provider", open);
                // The grant flags let the receiving app read and write through the content URI.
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
     * Removes at most one trailing slash: "/a//" becomes "/a/", "/" becomes "", and null or ""
     * come back unchanged.
     */
    public static String trimTrailingSlash(String path) {
        if (path != null && path.length() > 0 && path.charAt(path.length() - 1) == '/') {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * Compares the whole argument, ignoring case, with each listed extension, so it expects an
     * extension: "PDF" gives true, "a.pdf" gives false. The list is rebuilt on every call.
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

    /**
     * The type is set by successive overrides, so the last matching check wins. Directories are
     * folderEmpty, or folderFull with count set when list() returns entries. Files start as
     * filedata, then the archive, image, video and audio checks may each replace it, so a name
     * FileTypeUtils counts as audio ends as fileAudio even if it matched an earlier check. A path
     * that does not exist is treated as a file of size 0 dated at the epoch, since length and
     * lastModified return 0 for it.
     */
    public static FileItem getFileInfo(String fpath) {
        FileItem fi = new FileItem();
        File f = new File(fpath);
        fi.setName(f.getName());
        fi.setPath(f.getAbsolutePath());
        fi.setType(FileType.fileunknown);
        if (f.isDirectory()) {

            fi.setFolder(true);
            fi.setType(FileType.folderEmpty);

            String[] files = f.list();
            // list() returns null for an unreadable directory, which then stays folderEmpty with
            // count 0.
            if (files != null && files.length > 0) {
                fi.setCount(files.length);
                fi.setType(FileType.folderFull);
            }
        } else {
            // The extension is kept as the mime type, e.g. "Photo.JPG" stores "jpg".
            fi.setSize(f.length());
            fi.setType(FileType.filedata);
            fi.setMimeType(getExtension(f));
            if (isArchive(f)) {
                fi.setType(FileType.filearchive);
            }

            if (isImage(f)) {
                fi.setType(FileType.fileImage);

            }
            if (isVideo(f))
            {
                fi.setType(FileType.fileVideo);
            }
            if (isAudio(f))
            {
                fi.setType(FileType.fileAudio);
            }
        }
        Date d = new Date(f.lastModified());
        fi.setModified(d);
        return fi;
    }

    /**
     * A name without a dot yields the whole lower-cased name as the extension, so a file named
     * "zip" counts as an archive; "a.tar.gz" matches on "gz".
     */
    public static boolean isArchive(File f) {
        String fileName = f.getName();
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        for (String s : ARCHIVE_EXTENSIONS) {
            if (ext.equals(s)) {

                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the File overload, a dotless path yields the whole lower-cased path, e.g. "/x/zip",
     * which matches no extension.
     */
    public static boolean isArchive(String path) {
        String ext = getExtension(path);
        for (String s : ARCHIVE_EXTENSIONS) {
            if (ext.equals(s)) {

                return true;
            }
        }
        return false;
    }

    /**
     * Only the final extension counts: "x.tar.gz" gives true, while "x.tgz" and "x.bzip2" give
     * false.
     */
    public static boolean isBzip2OrGzip(String path) {
        String[] exts = new String[]{"bz2", "gz"};
        String ext = getExtension(path);
        for (String s : exts) {
            if (ext.equals(s)) {
                return true;
            }
        }
        return false;
    }

    private static String getExtension(File f) {
        String fileName = f.getName();
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        return ext;
    }

    /**
     * Returns the lower-cased text after the last dot: "Photo.JPG" gives "jpg", a trailing dot
     * gives "", and no dot gives the whole input.
     */
    public static String getExtension(String f) {
        String ext = f.substring(f.lastIndexOf(".") + 1).toLowerCase();
        return ext;
    }

    /**
     * These wrappers hand the full path to FileTypeUtils, which decides the media kind.
     */
    private static boolean isImage(File f) {
        String fileName = f.getPath();
        return FileTypeUtils.isImage(fileName);
    }

    private static boolean isVideo(File f) {
        String fileName = f.getPath();
        return FileTypeUtils.isVideo(fileName);
    }

    private static boolean isAudio(File f) {
        String fileName = f.getPath();
        return FileTypeUtils.isAudio(fileName);
    }

    public static boolean isImage(String f) {
        return FileTypeUtils.isImage(f);
    }

    public static boolean isVideo(String f) {
        return FileTypeUtils.isVideo(f);
    }
    public static boolean isAudio(String f) {
        return FileTypeUtils.isAudio(f);
    }




    /**
     * Returns an empty list when the path is missing, is not a directory, is unreadable, or
     * listFiles fails. Otherwise each entry becomes a FileItem in FileComparator order, and the
     * token from AppHelper.getToken, as stored by logSortEvent, picks one re-sort. The
     * LogUtils.error calls only log the token and the resulting names.
     */
    public static List<FileItem> listFileInfos(String mpath) {
        List<FileItem> fileInfos = new ArrayList<FileItem>();
        File path = new File(mpath);
        if (path.exists() && path.isDirectory()) {
            if (path.canRead()) {
                File[] f = path.listFiles();
                if (f != null) {
                    String typeData = AppHelper.getToken();
                    LogUtils.error("typeData","typeData = " + typeData);
                    // This pre-sort fixes the base order. Collections.sort is stable, so items
                    // that tie under the chosen key keep it. Unknown tokens keep it unchanged.
                    Arrays.sort(f, new FileComparator());
                    for (File z : f) {
                        FileItem fi = getFileInfo(z.getPath());
                        fileInfos.add(fi);
                    }
                    switch (typeData)
                    {
                        // fileInfos is the ArrayList built above, so the raw casts hold; each sort
                        // works in place and returns that same list.
                        case "nameAscending":fileInfos = sortByName((ArrayList) fileInfos);
                            for (int i = 0; i < fileInfos.size(); i++) {
                                LogUtils.error("fileInfos", "fileInfos = " + fileInfos.get(i).getName());
                            }
                            break;
                        case "nameDescending":fileInfos = sortByNameDescending((ArrayList) fileInfos);
                            for (int i = 0; i < fileInfos.size(); i++) {
                                LogUtils.error("fileInfos", "fileInfos = " + fileInfos.get(i).getName());
                            }
                            break;
                        case "typeAscending": fileInfos = sortByType((ArrayList) fileInfos, true);
                            break;
                        case "typeDescending": fileInfos = sortByType((ArrayList) fileInfos, false);
                            break;
                        case "sizeAscending" :fileInfos = sortBySizeAscending((ArrayList) fileInfos);
                            break;
                        case "sizeDescending" : fileInfos = sortBySizeDescending((ArrayList) fileInfos);
                            break;
                        case "dateAscending" : fileInfos = sortByDate((ArrayList)fileInfos,true);
                            break;
                        case "dateDescending" : fileInfos = sortByDate((ArrayList) fileInfos,false);
                            break;
                        default: break;
                    }
                }
            }
        }

            return fileInfos;
    }

    // Directories first, then visible entries, then by name ignoring case
    private static class FileComparator implements Comparator {

        public int compare(Object a, Object b) {
            return compareFiles((File) a, (File) b);
        }

        /**
         * Flags are taken crosswise, b's minus a's, so the entry with the larger flag value sorts
         * first: visible folder (0x11), hidden folder (0x10), visible file (0x1), hidden file (0).
         * For example, a visible folder against a visible file gives 0x1 - 0x11 = -16, so the
         * folder comes first.
         */
        public int compareFiles(File a, File b) {
            int flags_a = getFileFlags(b);
            int flags_b = getFileFlags(a);
            int cmp = flags_a - flags_b;
            if(cmp == 0)
                return a.getName().compareToIgnoreCase(b.getName());
            return cmp;
        }
    }

    /**
     * Sorts by name, ascending and ignoring case; the passed list is sorted in place and returned.
     */
    public static ArrayList<FileItem> sortByName(ArrayList<FileItem> itemList) {
        Collections.sort(itemList, new Comparator<FileItem>() {
            public int compare(FileItem obj1, FileItem obj2) {
                return compareByName(obj1,obj2);
            }

            public int compareByName(FileItem obj1, FileItem obj2) {
                return obj1.getName().compareToIgnoreCase(obj2.getName());
            }

        });
        return itemList;
    }
    public static ArrayList<FileItem> sortByNameDescending(ArrayList<FileItem> itemList)
    {
        Collections.sort(itemList, new Comparator<FileItem>() {
            public int compare(FileItem obj1, FileItem obj2) {
                return compareByNameDescending(obj1,obj2);
            }

            public int compareByNameDescending(FileItem o, FileItem o1) {
                // The operands are swapped to give descending order.
                return o1.getName().compareToIgnoreCase(o.getName());
            }

        });
        return itemList;

    }
    public static ArrayList<FileItem> sortBySizeAscending(ArrayList<FileItem> itemList)
    {
        Collections.sort(itemList, new Comparator<FileItem>() {
            public int compare(FileItem obj1, FileItem obj2) {
                return compareBySizeAscending(obj1,obj2);
            }

            // The long difference is reduced to -1, 0 or 1 because casting it to int could drop
            // high bits and flip the sign for large sizes. Folders have size 0, so they sort with
            // empty files.
            public int compareBySizeAscending(FileItem o, FileItem o1) {
                long size = o.getSize() - o1.getSize();
                if (size < 0)  return -1;
                if (size > 0)  return 1;
                return 0;
            }

        });
        return itemList;
    }


    public static ArrayList<FileItem> sortBySizeDescending(ArrayList<FileItem> itemList)
    {
        Collections.sort(itemList, new Comparator<FileItem>() {
            public int compare(FileItem obj1, FileItem obj2) {
                return compareBySizeDescending(obj1,obj2);
            }

            public int compareBySizeDescending(FileItem o, FileItem o1) {
                // The reversed subtraction puts the largest first.
                long size = o1.getSize() - o.getSize();
                if (size < 0)  return -1;
                if (size > 0)  return 1;
                return 0;
            }

        });
        return itemList;
    }

    // By FileType, then extension, reversed when descending; the name breaks ties
    public static ArrayList<FileItem> sortByType(ArrayList<FileItem> itemList, Boolean ascending)
    {
        Collections.sort(itemList, new Comparator<FileItem>() {
            public int compare(FileItem o, FileItem o1) {
                // FileType compares by declaration order, so ascending puts folderEmpty first and
                // fileunknown last. Extensions are compared only when both are non-null, which
                // getFileInfo ensures for files but not for folders, so folders of equal type fall
                // straight to the name. The name tie-break stays ascending in both directions.
                int cmp = o.getType().compareTo(o1.getType());
                if (cmp == 0 && o.getMimeType() != null && o1.getMimeType() != null) cmp = o.getMimeType().compareTo(o1.getMimeType());
                if (cmp != 0) return ascending ? cmp : -cmp;
                return o.getName().compareToIgnoreCase(o1.getName());
            }
        });
        return itemList;
    }

    public static ArrayList<FileItem> sortByDate(ArrayList<FileItem> itemList,Boolean ascending)
    {
        Collections.sort(itemList, new Comparator<FileItem>() {
            public int compare(FileItem obj1, FileItem obj2) {

                    return compareByDate(obj1, obj2);

            }

            // A pair where either date is null counts as equal; getFileInfo always sets the date,
            // so nulls come only from items built some other way. Descending swaps the operands,
            // which puts the newest first.
            public int compareByDate(FileItem o, FileItem o1) {
                if (o1.getModified() == null || o.getModified() == null)
                {
                   return 0;
                }
                if (ascending)
                {
                    return o.getModified().compareTo(o1.getModified());
                }
                else
                {
                    return o1.getModified().compareTo(o.getModified());
                }

            }

        });
        return itemList;
    }



    /**
     * Makes sure Android/data/<packageName>/files/value.dat exists under the external storage
     * root, creating the package folder, the files folder and an empty value.dat as needed. When
     * the package folder already exists, the else branch creates both and the block below finds
     * them present. When it is new, the block below creates them only if mkdirs succeeded. Only
     * createNewFile can throw the declared IOException.
     */
    public static void ensureAppDataFiles(final String packageName) throws IOException {
        boolean retval;

        File datadir = new File(
                Environment.getExternalStorageDirectory() + "/Android/data/" + packageName);

        if (!datadir.exists())
            retval = datadir.mkdirs();
        else {
            retval = true;
            File f = new File(
                    Environment.getExternalStorageDirectory() + "/Android/data/" + packageName + "/files");
            if (!f.exists())
                f.mkdir();

            f = new File(Environment.getExternalStorageDirectory()
                    + "/Android/data/" + packageName + "/files/value.dat");
            if (!f.exists()) {
                f.createNewFile();
            }
        }

        // Each step runs only if the one before it succeeded or was not needed; e.g. if the files
        // folder cannot be made, value.dat is not tried.
        if (retval) {
            retval = true;
            File f = new File(
                    Environment.getExternalStorageDirectory() + "/Android/data/" + packageName + "/files");
            if (!f.exists()) {
                retval = f.mkdir();
            }

            if (retval) {
                f = new File(
                        Environment.getExternalStorageDirectory() + "/Android/data/" + packageName
                                + "/files/value.dat");
                if (!f.exists()) {
                    retval = f.createNewFile();
                }
            }
        }
    }

    /**
     * Makes each item the parent of every other item whose path contains its path and whose
     * remainder, after removing "path/", is exactly that item's name, so only direct children
     * match. With "/a", "/a/b.txt" and "/a/c/d.txt", "/a/b.txt" leaves "b.txt" and becomes a
     * child, while "/a/c/d.txt" leaves "c/d.txt" and does not. The items passed in are changed,
     * and the loops compare every pair, so the cost grows with the square of the list size.
     */
    public static ArrayList<FileItem> buildTree(ArrayList<FileItem> list) {
        for (int i = 0; i < list.size(); i++) {
            FileItem zd = list.get(i);
            ArrayList<FileItem> temp = new ArrayList<>();
            for (int k = 0; k < list.size(); k++) {

                if (i != k) {
                    FileItem curr = list.get(k);
                    String pathcmp = zd.getPath();
                    if (curr.getPath().contains(pathcmp)) {
                        String relativePathName = curr.getPath().replace(pathcmp + "/", "");
                        if (relativePathName.equals(curr.getName())) {
                            temp.add(curr);
                            curr.setVisible(false);
                        }
                    }
                }
            }
            // count is overwritten with the number of direct children. Hidden items keep their own
            // children, so the returned top-level items carry nested trees.
            zd.setChildren(temp);
            zd.setCount(temp.size());
        }
        ArrayList<FileItem> resultList = new ArrayList<>();
        // Only items never attached as a child are returned, in their original order.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isVisible()) {
                resultList.add(list.get(i));
            }
        }
        return resultList;
    }

    /**
     * 0x10 marks a directory and 0x1 a non-hidden entry, so the directory bit outweighs visibility
     * in FileComparator.
     */
    private static int getFileFlags(File path) {
        int flags = 0;
        flags |= path.isDirectory() ? 0x10 : 0;
        flags |= path.isHidden() ? 0 : 0x1;
        return flags;
    }

    /**
     * A file name without a dot keeps the whole path as base. For example, "/x/a.zip" gives
     * "/x/a", then "/x/a(1)", and so on.
     */
    public static String uniqueBaseName(String path){
        int lastDot = path.lastIndexOf(".");
        if (lastDot <= path.lastIndexOf("/")) lastDot = path.length(); // no dot in the file name
        String base, full;
        base = path.substring(0, lastDot);
        full = base;

        int i = 0;
        // Tries base, then base(1), base(2) and so on, until no file or folder exists at that
        // path.
        while(new File(full).exists()) {
            i++;
            full = base + "(" + i + ")";
        }

        return full;
    }

    /**
     * Appends the counter after the whole path, extension included, so "/x/a.zip" becomes
     * "/x/a.zip(1)" when that path is taken.
     */
    public static String uniquePath(String path){
        String full;
        full = path;

        int i = 0;
        while(new File(full).exists()) {
            i++;
            full = path + "(" + i + ")";
        }

        return full;
    }
    /**
     * dir is used as a path without extension: ("/x/a", "zip") tries "/x/a.zip", then
     * "/x/a(1).zip", and so on.
     */
    public static String uniqueFileName(String dir, String ext){
        String full, base = dir;
        full = base + "." + ext;
        int i = 0;
        while(new File(full).exists()) {
            i++;
            full = base + "(" + i + ")." + ext;
        }

        return full;
    }

    /**
     * Returns the text after the last slash: the whole string when there is none, and "" for a
     * trailing slash.
     */
    public static String getNameFromPath(String path){
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Children are removed first because File.delete does not remove a non-empty directory; a
     * plain file has null listFiles and is deleted directly. Entries that cannot be deleted stay
     * in place without any error.
     */
    public static void deleteRecursively(File f){
        File[] files = f.listFiles();
        if(files != null){
            for(File c : files){
                deleteRecursively(c);
            }
        }
        f.delete();
    }

   public static void createTempDir()
   {
       File file = new File(Environment.getExternalStorageDirectory() + "/" + AppPromotionApplication.logTag + "/Temp/");
       // mkdir creates only the Temp level, so nothing is created unless the logTag folder already
       // exists.
       if (!file.exists()) {
           file.mkdir();
       }
   }

    public static void clearTempDir() {
        // Removes the Temp folder itself as well as its contents, so createTempDir must run again
        // before the folder is reused.
        deleteRecursively(new File(Environment.getExternalStorageDirectory() + "/"+ AppPromotionApplication.logTag +"/Temp/"));
    }
}
