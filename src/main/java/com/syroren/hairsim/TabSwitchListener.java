package com.syroren.hairsim;

import android.content.DialogInterface;

/**
 * "Image missing" dialog, new picture button: the camera photographs the chosen perspective.
 */
final class TabSwitchListener implements DialogInterface.OnClickListener {
    final MaskFragment fragment;
    final int perspective;

    TabSwitchListener(MaskFragment fragment, int perspective) {
        this.fragment = fragment;
        this.perspective = perspective;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.setCurrentPerspective(perspective);
        fragment.gotoTab(CameraFragment.class);
    }
}
