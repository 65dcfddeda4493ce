/*
 * Checks that an image file exists for the typed number and the view's current perspective. Only
 * then does it show that image, tag the switch button with the number and update the number label.
 * Otherwise a toast names the missing number.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.syroren.hairsim.model.ColorizedHairstyle;

import java.io.File;

/**
 * Dialog button handler that shows the hairstyle image matching the typed number, for the
 * combination view's perspective.
 */
final class NumberEntryClickListener implements DialogInterface.OnClickListener {
    final CombinationView combinationView;
    final EditText numberInput;
    NumberEntryClickListener(CombinationView combinationView, EditText numberInput) {
        this.combinationView = combinationView;
        this.numberInput = numberInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // Empty or non-numeric text throws NumberFormatException, caught below, so nothing
            // changes. For example, "12" parses to 12 and picks the image path built for 12.
            int num = Integer.parseInt(numberInput.getText().toString());

            String imagePath = ColorizedHairstyle.getFullImagePath(num, combinationView.perspective, false);
            File f = new File(imagePath);
            if(!f.exists()) {
                Toast.makeText(combinationView.getContext(), "Bild "+num+" nicht gefunden.", Toast.LENGTH_LONG).show();
            } else {
                // The tag keeps the number shown, and the label pairs it with the selected
                // combination's hairstyle id.
                combinationView.bCMSwitchHairstyleImage.setTag(new Integer(num));
                combinationView.updateNumberLabel(combinationView.selectedCombination.getHairstyleId(), num);
                // clearImage runs before load, so the view holds no previous image when loading
                // starts.
                combinationView.wivHairstyle.clearImage();
                HairzappApplication.getInstance().getImageLoader().load(combinationView.wivHairstyle, imagePath, true);
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }
}
