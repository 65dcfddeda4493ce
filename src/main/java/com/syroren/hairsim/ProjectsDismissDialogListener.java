/*
 * Dialog button listener for ProjectsFragment that only closes the dialog it belongs to, whichever
 * button was pressed.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

final class ProjectsDismissDialogListener implements DialogInterface.OnClickListener {
    final ProjectsFragment fragment;
    ProjectsDismissDialogListener(ProjectsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
