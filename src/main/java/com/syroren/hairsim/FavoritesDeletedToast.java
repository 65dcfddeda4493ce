/*
 * Shows a short toast that favorites were deleted, using the fragment's activity from the delete
 * transaction, which posts this on the UI thread.
 */
package com.syroren.hairsim;

import android.widget.Toast;

final class FavoritesDeletedToast implements Runnable {
    final DeleteFavoritesTransaction task;
    FavoritesDeletedToast(DeleteFavoritesTransaction task) {
        this.task = task;
    }
    @Override
    public void run() {
        Toast.makeText(task.fragment.getActivity(), "Favoriten gelöscht", Toast.LENGTH_SHORT).show();
    }
}
