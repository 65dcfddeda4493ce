/*
 * On a click it shows a two-button dialog asking for a before picture;
 * BeforePictureConfirmListener handles the confirm button, and BeforePictureCancelListener handles
 * the No button. Both receive this listener, so they can reach the fragment.
 */
package com.syroren.hairsim;

import android.view.View;

import com.syroren.hairzapp.R;

final class PictureClickListener implements View.OnClickListener {

    final HairFragment fragment;

    PictureClickListener(HairFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UniversalDialogFragment.showMessageWithTwoButtons(
                fragment.getActivity(),
                fragment.getString(R.string.hfTakeBeforePicture),
                fragment.getString(R.string.hfTakeBeforePictureMsg),
                new BeforePictureConfirmListener(this),
                fragment.getString(R.string.hfTakeBeforePictureBtn1),
                new BeforePictureCancelListener(this),
                fragment.getString(R.string.No)
        );
    }
}
