package com.syroren.hairsim;

import com.syroren.hairsim.model.ColorizationParameters;
import com.syroren.hairsim.model.AppState;
import com.syroren.hairsim.model.Transform;

import io.realm.Realm;

/**
 * Accepting the mask: stores the adapted mask placement and the photo's colours for the current
 * perspective. Both are copied from the view when made, since the transaction runs later.
 */
final class MaskAcceptTransaction implements Realm.Transaction {
    final MaskFragment fragment;
    final Transform transform;
    final ColorizationParameters colorization;

    MaskAcceptTransaction(MaskFragment fragment) {
        this.fragment = fragment;
        transform = new Transform(fragment.combinationView.wivHairstyle.transform);
        colorization = fragment.combinationView.colorSettings;
    }

    @Override
    public void execute(Realm realm) {
        final AppState appState = realm.where(AppState.class).findFirst();
        appState.getProject().setTransformation(realm, appState.getPosition(), transform);
        appState.getProject().setColorization(realm, appState.getPosition(), colorization);
    }
}
