/*
 * When the declare button is tapped, the mask file of the fragment's current perspective is copied
 * onto the chosen perspective. Then a single Realm transaction copies the transformation and
 * colourisation to it and switches the fragment to that perspective.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

import com.syroren.hairsim.imageloader.AppUtils;
import com.syroren.hairsim.model.Project;

import io.realm.Realm;

/**
 * "Image missing" dialog, declare button: the current perspective's picture, mask placement and
 * colours become those of the chosen perspective, which is then shown.
 */
final class DeclarePerspectiveListener implements DialogInterface.OnClickListener {
    final MaskFragment fragment;
    final int perspective;

    DeclarePerspectiveListener(MaskFragment fragment, int perspective) {
        this.fragment = fragment;
        this.perspective = perspective;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Realm realm = fragment.getRealm();
        final Project project = fragment.getCurrentProject();
        final int from = fragment.getCurrentPerspective();
        // The mask file is copied outside the Realm transaction; only the model changes below are
        // grouped in it.
        AppUtils.copyFile(project.getMaskPath(from), project.getMaskPath(perspective));
        realm.beginTransaction();
        project.setTransformation(realm, perspective, project.getTransformation(realm, from));
        // Perspective 1 reads colourisation A and perspective 2 reads B; any other value, such as
        // 3, reads D.
        project.setColorization(realm, perspective,
                from == 1 ? project.getColorizationA() : from == 2 ? project.getColorizationB() : project.getColorizationD());
        fragment.setCurrentPerspective(perspective);
        // The commit publishes the transformation, the colourisation and the new perspective
        // together.
        realm.commitTransaction();
    }
}
