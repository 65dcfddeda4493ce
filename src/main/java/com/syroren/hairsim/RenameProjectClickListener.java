/*
 * One object serves as both the row's click listener and the dialog's OK listener. The view click
 * picks the project and builds the input field. The later OK click writes the field's text as the
 * title inside a Realm transaction. Both clicks share the project and input fields, so an OK click
 * can only follow a view click on the same listener.
 */
package com.syroren.hairsim;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.syroren.hairsim.model.Project;
import com.syroren.hairzapp.R;

/**
 * Asks for a new title of the row's project and stores it; the projects listener refreshes the row.
 */
final class RenameProjectClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final ProjectsFragment.ProjectVH holder;
    final ProjectsFragment fragment;
    private Project project;
    private EditText input;

    RenameProjectClickListener(ProjectsFragment.ProjectVH holder, ProjectsFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The project is fixed when the dialog opens, so OK renames that project even if the rows
        // move while the dialog is showing.
        project = fragment.projects.get(holder.getAdapterPosition());
        input = new EditText(fragment.getActivity());
        input.setText(project.r());
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.pfRenameProject)
                .setView(input)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(R.string.bCancel, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getRealm().beginTransaction();
        project.setTitle(input.getText().toString());
        fragment.getRealm().commitTransaction();
    }
}
