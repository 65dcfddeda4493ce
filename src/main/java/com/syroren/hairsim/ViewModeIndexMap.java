package com.syroren.hairsim;

/**
 * Mode (CombinationMode, 1-based) to the case of CombinationView.setMode; 0 is the default branch.
 * Cases: 1, 2 no number label; 3 plain; 4 mask; 5 mask with size buttons; 6, 7 mesh; 8 photo
 * colour; 9 hair colour.
 */
final class ViewModeIndexMap {
    static int[] viewModeIndexes = {
            3, // DEFAULT
            8, // COLOR_PREVIEW
            9, // COLOR_CHOICE
            0, // FITTED
            7, // HAIRSTYLE
            0, // BOOK
            1, // FAVORITE
            2, // THUMBNAIL
            4, // MASK_PREVIEW
            5, // MASK_EDIT
            6, // MASK_PAINT
            0  // PNG_PREVIEW
    };
}
