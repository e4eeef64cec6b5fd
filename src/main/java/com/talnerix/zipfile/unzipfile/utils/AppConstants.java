package com.talnerix.zipfile.unzipfile.utils;

public class AppConstants {

    // Both name the app folder on external storage; equal to AppPromotionApplication.logTag.
    public static String logTag = "ATAZipFileTool";
    public static String FOLDER_NAME = "ATAZipFileTool";
}
