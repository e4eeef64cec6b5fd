/*
 * Adds nothing to FileProvider; all content URI behavior comes from the androidx superclass.
 */
package com.talnerix.zipfile.unzipfile.base;

public class GenericFileProvider extends androidx.core.content.FileProvider {
}
