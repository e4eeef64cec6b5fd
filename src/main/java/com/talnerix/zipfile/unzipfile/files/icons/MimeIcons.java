/*
 * Maps mime types to color resource ids and turns them into display colors, drawables and sort
 * ranks for file entries. A static initializer fills one shared map through register, which
 * refuses duplicates, before any method can run. getIconColor looks up the exact type first and
 * then falls back on the part before the slash; getIcon wraps that color in a drawable.
 * getSortOrder uses only the exact map and ranks each color by its position in CATEGORY_ORDER.
 */
package com.talnerix.zipfile.unzipfile.files.icons;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.talnerix.zipfile.unzipfile.R;

import java.util.HashMap;
import java.util.Map;

public class MimeIcons {

    /**
     * Keys are full mime type strings and values are color resource ids, not resolved colors;
     * ContextCompat resolves them on each call. The map is filled once by the static block and
     * shared by every method.
     */
    private static Map<String, Integer> iconMap = new HashMap<>();

    // Categories in the order the static block registers them; anything else ranks after them.
    private static final int[] CATEGORY_ORDER = {
            R.color.item_doc_code, R.color.item_doc_font, R.color.item_doc_pdf,
            R.color.item_doc_slide, R.color.item_doc_sheet, R.color.item_doc_doc,
            R.color.item_doc_word, R.color.item_doc_excel, R.color.item_doc_powerpoint};

    /**
     * Returns the live map itself, so a caller that puts or removes entries changes what
     * getIconColor and getSortOrder return afterwards.
     */
    public static Map<String, Integer> getIconMap() {
        return iconMap;
    }

    private static void register(String mimeType, int iconAttr) {
        // HashMap.put returns the previous value, so a non-null result means the type was already
        // present. Because this runs during class initialization, a duplicate makes loading the
        // class fail. The new value has already replaced the old one when the exception is thrown.
        if (iconMap.put(mimeType, iconAttr) != null) {
            throw new RuntimeException(mimeType + " already registered!");
        }
    }

    public static int getIconColor(Context context, String mimeType) {
        final Integer icon = iconMap.get(mimeType);
        if (icon != null) return ContextCompat.getColor(context, icon);

        // HashMap accepts a null key, so the lookup above returns null rather than throwing. This
        // check must come before split, which would throw on null.
        if (mimeType == null) return ContextCompat.getColor(context, R.color.item_doc_generic);

        // Only the first segment is used: for "audio/mpeg" split[0] is "audio". A type with no
        // slash, or an empty string, leaves the whole string in split[0] and so ends on the file
        // color. "text/x-python" is not registered but still gets the code color here.
        final String[] split = mimeType.split("/");
        if ("audio".equals(split[0])) {
            return ContextCompat.getColor(context,R.color.item_doc_audio);
        } else if ("image".equals(split[0])) {
            return ContextCompat.getColor(context,R.color.item_doc_image);
        } else if ("text".equals(split[0])) {
            return ContextCompat.getColor(context,R.color.item_doc_code);
        } else if ("video".equals(split[0])) {
            return ContextCompat.getColor(context,R.color.item_doc_video);
        } else {
            return ContextCompat.getColor(context,R.color.item_doc_file);
        }

    }

    static {
        // Entries are grouped by category in the same order as CATEGORY_ORDER, so a category's
        // rank in getSortOrder matches its position in this block.
        register("application/rdf+xml", R.color.item_doc_code);
        register("application/rss+xml", R.color.item_doc_code);
        register("application/x-object", R.color.item_doc_code);
        register("application/xhtml+xml", R.color.item_doc_code);
        register("text/css", R.color.item_doc_code);
        register("text/html", R.color.item_doc_code);
        register("text/xml", R.color.item_doc_code);
        register("text/plain", R.color.item_doc_code);
        register("text/*", R.color.item_doc_code);
        register("text/x-c++hdr", R.color.item_doc_code);
        register("text/x-c++src", R.color.item_doc_code);
        register("text/x-chdr", R.color.item_doc_code);
        register("text/x-csrc", R.color.item_doc_code);
        register("text/x-dsrc", R.color.item_doc_code);
        register("text/x-csh", R.color.item_doc_code);
        register("text/x-haskell", R.color.item_doc_code);
        register("text/x-java", R.color.item_doc_code);
        register("text/x-literate-haskell", R.color.item_doc_code);
        register("text/x-pascal", R.color.item_doc_code);
        register("text/x-tcl", R.color.item_doc_code);
        register("text/x-tex", R.color.item_doc_code);
        register("application/x-latex", R.color.item_doc_code);
        register("application/x-texinfo", R.color.item_doc_code);
        register("application/atom+xml", R.color.item_doc_code);
        register("application/ecmascript", R.color.item_doc_code);
        register("application/json", R.color.item_doc_code);
        register("application/javascript", R.color.item_doc_code);
        register("application/xml", R.color.item_doc_code);
        register("text/javascript", R.color.item_doc_code);
        register("application/x-javascript", R.color.item_doc_code);

        register("application/x-font", R.color.item_doc_font);
        register("application/font-woff", R.color.item_doc_font);
        register("application/x-font-woff", R.color.item_doc_font);
        register("application/x-font-ttf", R.color.item_doc_font);

        register("application/pdf", R.color.item_doc_pdf);

        register("application/vnd.stardivision.impress", R.color.item_doc_slide);
        register("application/vnd.sun.xml.impress", R.color.item_doc_slide);
        register("application/vnd.sun.xml.impress.template", R.color.item_doc_slide);
        register("application/x-kpresenter", R.color.item_doc_slide);
        register("application/vnd.oasis.opendocument.presentation", R.color.item_doc_slide);

        register("application/vnd.oasis.opendocument.spreadsheet", R.color.item_doc_sheet);
        register("application/vnd.oasis.opendocument.spreadsheet-template", R.color.item_doc_sheet);
        register("application/vnd.stardivision.calc", R.color.item_doc_sheet);
        register("application/vnd.sun.xml.calc", R.color.item_doc_sheet);
        register("application/vnd.sun.xml.calc.template", R.color.item_doc_sheet);
        register("application/x-kspread", R.color.item_doc_sheet);

        register("application/vnd.oasis.opendocument.text", R.color.item_doc_doc);
        register("application/vnd.oasis.opendocument.text-master", R.color.item_doc_doc);
        register("application/vnd.oasis.opendocument.text-template", R.color.item_doc_doc);
        register("application/vnd.oasis.opendocument.text-web", R.color.item_doc_doc);
        register("application/vnd.stardivision.writer", R.color.item_doc_doc);
        register("application/vnd.stardivision.writer-global", R.color.item_doc_doc);
        register("application/vnd.sun.xml.writer", R.color.item_doc_doc);
        register("application/vnd.sun.xml.writer.global", R.color.item_doc_doc);
        register("application/vnd.sun.xml.writer.template", R.color.item_doc_doc);
        register("application/x-abiword", R.color.item_doc_doc);
        register("application/x-kword", R.color.item_doc_doc);

        register("application/msword", R.color.item_doc_word);
        register("application/vnd.openxmlformats-officedocument.wordprocessingml.document", R.color.item_doc_word);
        register("application/vnd.openxmlformats-officedocument.wordprocessingml.template", R.color.item_doc_word);

        register("application/vnd.ms-excel", R.color.item_doc_excel);
        register("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", R.color.item_doc_excel);
        register("application/vnd.openxmlformats-officedocument.spreadsheetml.template", R.color.item_doc_excel);

        register("application/vnd.ms-powerpoint", R.color.item_doc_powerpoint);
        register("application/vnd.openxmlformats-officedocument.presentationml.presentation", R.color.item_doc_powerpoint);
        register("application/vnd.openxmlformats-officedocument.presentationml.template", R.color.item_doc_powerpoint);
        register("application/vnd.openxmlformats-officedocument.presentationml.slideshow", R.color.item_doc_powerpoint);


    }

    /**
     * A plain drawable in the category color of getIconColor.
     */
    public static Drawable getIcon(Context context, String mime) {
        // A new drawable is made on each call, so callers can change its bounds or alpha without
        // affecting other entries.
        return new ColorDrawable(getIconColor(context, mime));
    }

    /**
     * The rank of the mime's category in the icon map; unregistered types rank last.
     */
    public static int getSortOrder(Context context, String mime) {
        // Unlike getIconColor, this has no prefix fallback, so "audio/mpeg" and null both rank
        // last even though they get a color.
        Integer color = iconMap.get(mime);
        if (color != null) {
            // Linear scan comparing the unboxed resource id: "application/pdf" maps to
            // item_doc_pdf and returns 2, and "application/msword" returns 6.
            for (int i = 0; i < CATEGORY_ORDER.length; i++) {
                if (CATEGORY_ORDER[i] == color) return i;
            }
        }
        // There are nine categories, so every unregistered type shares rank 9 and sorts after all
        // of them.
        return CATEGORY_ORDER.length;
    }
}
