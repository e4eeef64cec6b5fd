package com.talnerix.zipfile.unzipfile.files.icons;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.talnerix.zipfile.unzipfile.R;

/**
 * Icon and sort rank for a mime type, built on MimeIcons. mime may be null or "content/unknown".
 */
public class MimeIcons2 {

    // Categories in the order MimeIcons registers them; anything else ranks after them.
    private static final int[] CATEGORY_ORDER = {
            R.color.item_doc_code, R.color.item_doc_font, R.color.item_doc_pdf,
            R.color.item_doc_slide, R.color.item_doc_sheet, R.color.item_doc_doc,
            R.color.item_doc_word, R.color.item_doc_excel, R.color.item_doc_powerpoint};

    /**
     * A plain drawable in the category color of MimeIcons.getIconColor.
     */
    public static Drawable getIcon(Context context, String mime) {
        return new ColorDrawable(MimeIcons.getIconColor(context, mime));
    }

    /**
     * The rank of the mime's category in the MimeIcons map; unregistered types rank last.
     */
    public static int getSortOrder(Context context, String mime) {
        Integer color = MimeIcons.getIconMap().get(mime);
        if (color != null) {
            for (int i = 0; i < CATEGORY_ORDER.length; i++) {
                if (CATEGORY_ORDER[i] == color) return i;
            }
        }
        return CATEGORY_ORDER.length;
    }
}
