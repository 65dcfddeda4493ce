package com.syroren.hairsim;

import com.syroren.hairsim.model.Favorite;

import io.realm.Realm;

/**
 * Realm transaction that deletes the selected favorites from the project and from Realm.
 */
final class DeleteFavoritesTransaction implements Realm.Transaction {
    final FavoritesFragment fragment;
    DeleteFavoritesTransaction(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute(Realm realm) {
        for(Favorite f : fragment.getSelectedFavorites()) {
            // Removal from the list comes before deleteFiles, because a deleted object can no
            // longer be used.
            fragment.project.getFavorites().remove(f);
            f.deleteFiles();
        }
        // Posted through runOnUiThread, so this works whichever thread runs the transaction.
        fragment.getActivity().runOnUiThread(new FavoritesDeletedToast(this));
    }
}
