/*
 * Int constants that select how a CombinationView draws, from plain and colour modes through
 * hairstyle, book, favourite and thumbnail to the mask and PNG previews. Because they are plain
 * ints, any int compiles where a mode is expected.
 */
package com.syroren.hairsim;

/**
 * Display modes of CombinationView. Values are 1-based: ViewModeIndexMap.viewModeIndexes[mode - 1]
 * picks the case of CombinationView.setMode.
 */
public final class CombinationMode {
    public static final int DEFAULT = 1;
    public static final int COLOR_PREVIEW = 2;
    public static final int COLOR_CHOICE = 3;
    public static final int FITTED = 4;
    public static final int HAIRSTYLE = 5;
    public static final int BOOK = 6;
    public static final int FAVORITE = 7;
    public static final int THUMBNAIL = 8;
    public static final int MASK_PREVIEW = 9;
    public static final int MASK_EDIT = 10;
    public static final int MASK_PAINT = 11;
    /**
     * The values run from 1 to 12, so mode - 1 runs from 0 to 11.
     */
    public static final int PNG_PREVIEW = 12;
}
