/*
 * Renders every favorite of a project as waiting-screen work, then either prints the resulting
 * images or sends them to another app. runWork opens its own Realm and looks the project up by id,
 * while onWaitFinished reads the fragment's project, so both must be the same project. In either
 * mode, each favorite gives its primary image when that file exists and its fallback image
 * otherwise.
 */
package com.syroren.hairsim;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.print.PrintManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.syroren.hairsim.model.Favorite;
import com.syroren.hairsim.model.Project;
import com.syroren.hairzapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

final class ShareFavoritesTask implements WaitingScreenCallback {
    final FavoritesFragment fragment;
    final int projectId;
    final boolean printMode;
    ShareFavoritesTask(FavoritesFragment fragment, int projectId, boolean printMode) {
        this.fragment = fragment;
        this.projectId = projectId;
        this.printMode = printMode;
    }

    @Override
    public void onWaitStarted() {

    }


    @Override
    public boolean runWork() {

        // A separate default Realm is opened here and closed after rendering. The project with
        // projectId must exist: findFirst gives null otherwise, and getFavorites would fail.
        Realm r = Realm.getDefaultInstance();
        Project currentProject = r.where(Project.class).equalTo("id", projectId).findFirst();
        List<Favorite> favorites = currentProject.getFavorites();
        for (int i=0; i<favorites.size(); ++i) {
            Favorite favorite = favorites.get(i);
            ImageHelper.renderEntry(favorite, true);

        }
        r.close();
        return false;
    }

    @Override
    public void onWaitFinished(FragmentActivity activity) {
        // A detached fragment has no activity to print or share from, so the result is dropped.
        if(!fragment.isAdded()) {
            return;
        }

        if(printMode) {
                /*
                    * Start the Android's Print Framework
                    */

                ArrayList<String> filePaths = new ArrayList<>();
                for(Favorite f : fragment.project.getFavorites()) {
                    File file = new File(f.getPrimaryImagePath());
                    if (!file.exists()) {
                        file = new File(f.getFallbackImagePath());
                    }
                    String entryPath = file.getAbsolutePath();
                    filePaths.add(entryPath);
                }

                // PrintManager exists from Android 4.4 (KITKAT, API 19); older devices get a toast
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    PrintManager printManager = (PrintManager) fragment.getActivity().getSystemService(Context.PRINT_SERVICE);
                    // PdfPrintAdapter gets the image paths in the project's favorite order. The
                    // job name is the app name plus " Document".
                    printManager.print(fragment.getString(R.string.app_name) + " Document", new PdfPrintAdapter(fragment.getActivity(), filePaths), null);
                }
                else{

                    Toast.makeText(fragment.getActivity(), "Printing requires at least Android 4.4.", Toast.LENGTH_LONG).show();
                }
        } else {

            Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

            // Each package that can handle ACTION_SEND_MULTIPLE is granted read access to every
            // content uri built below, since FileProvider files are otherwise not readable by
            // other apps.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);


            sendIntent.setType("image/jpeg");

            ArrayList<Uri> uriList = new ArrayList<>();
            for(Favorite f : fragment.project.getFavorites()) {
                File file = new File(f.getPrimaryImagePath());
                if (!file.exists()) {
                    file = new File(f.getFallbackImagePath());
                }
                // The uri authority is the content_provider string, which must match the app's
                // declared FileProvider.
                Uri contentUri = FileProvider.getUriForFile(fragment.getContext(), fragment.getString(R.string.content_provider), file);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                uriList.add(contentUri);
            }
            sendIntent.putExtra(Intent.EXTRA_STREAM, uriList);
            fragment.startActivity(Intent.createChooser(sendIntent, fragment.getString(R.string.shareHairstyle)));
        }
    }
}
