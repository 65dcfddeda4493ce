/*
 * Renders the chosen favorites, identified by hash, and uploads their images with hairstyle ids
 * and one captured photo as a single multipart post, then clears the selection. runWork does both
 * the rendering and a synchronous post, so the request has finished when it returns;
 * onWaitFinished only deselects. Each hash must match a stored favorite, since a missing one
 * leaves findFirst null.
 */
package com.syroren.hairsim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;

import com.loopj.android.http.RequestParams;
import com.syroren.hairsim.model.Favorite;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import io.realm.Realm;

/**
 * runWork renders each project favorite with the flag true and returns false. onWaitFinished then
 * uses those images.
 */
final class UploadFavoritesTask implements WaitingScreenCallback {
    final FavoritesFragment fragment;
    final ArrayList<String> favoriteHashes;
    UploadFavoritesTask(FavoritesFragment fragment, ArrayList<String> favoriteHashes) {
        this.fragment = fragment;
        this.favoriteHashes = favoriteHashes;
    }

    @Override
    public void onWaitStarted() {

    }

    @Override
    public boolean runWork() {

        Realm r = Realm.getDefaultInstance();

        for (String hash : favoriteHashes) {
            Favorite f = r.where(Favorite.class).equalTo("hash", hash).findFirst();
            ImageHelper.renderEntry(f, false);
        }

        r.close();

        ApiClient client = ApiClient.getInstance();
        FragmentActivity activity = fragment.getActivity();

        // An empty hash list sends no request. For hashes [a, b], the post carries photos0,
        // hairstyles0, photos1, hairstyles1 and a capturedImage taken from b's project.
        if (favoriteHashes.size() > 0) {
            RequestParams params = new RequestParams();
            Realm realm = Realm.getDefaultInstance();
            try {
                Favorite favorite = null;
                for (int i = 0; i < favoriteHashes.size(); i++) {
                    favorite = realm.where(Favorite.class).equalTo("hash", favoriteHashes.get(i)).findFirst();
                    File file = new File(favorite.getPrimaryImagePath());
                    if (!file.exists()) {
                        file = new File(favorite.getFallbackImagePath());
                    }
                    params.put("photos" + i, file);
                    params.put("hairstyles" + i, Integer.toString(favorite.getHairstyle().getHairstyleId()));
                }
                // the captured photo of the last favorite is sent along
                if (favorite != null) {
                    // The mask for the last favorite's perspective is written again as temp.jpg in
                    // the app's temp directory, so each upload overwrites the same file.
                    Bitmap bitmap = BitmapFactory.decodeFile(favorite.getProject().getMaskPath(favorite.getPerspective()));
                    String tempPath = HairzappApplication.getInstance().getTempDirectory().getAbsolutePath()
                            + File.separator + "temp.jpg";
                    ImageHelper.writeToDisk(bitmap, tempPath);
                    if (bitmap != null) {
                        // Recycled only after writeToDisk has written the file.
                        bitmap.recycle();
                    }
                    params.put("capturedImage", new File(tempPath));
                }
            } catch (FileNotFoundException e) {
                // RequestParams.put with a File throws FileNotFoundException for a missing file.
                // The later entries are then skipped, but the post below is still sent.
                e.printStackTrace();
            } finally {
                realm.close();
            }
            com.loopj.android.http.ResponseHandlerInterface handler = new CommunityPostResponseHandler(client, activity);
            // In synchronous mode the handler runs on the calling thread, so the response is
            // handled before runWork returns true.
            handler.setUseSynchronousMode(true);
            client.post("api2/upload", params, handler, true);
        }

        return true;
    }

    @Override
    public void onWaitFinished(FragmentActivity activity) {
        fragment.deselectAll();
    }
}
