/*
 * Static helpers for files and first-run data. They copy streams and files, store an encrypted
 * copy of a stream in the hairstyles directory, and zip the current project's mask image and hand
 * it to an email app. They also seed default Realm projects and the AppState row, copy bundled
 * project assets into the user pictures directory, and build the expansion file name. copyStream
 * is the byte pump behind the copy, encrypt, zip and asset paths. Failures are printed and end in
 * a false return or an early exit, not a thrown exception.
 */
package com.syroren.hairsim.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Pair;

import com.google.android.vending.expansion.downloader.Helpers;
import com.syroren.hairsim.HairzappApplication;
import com.syroren.hairsim.model.ColorizationParameters;
import com.syroren.hairsim.model.Project;
import com.syroren.hairsim.model.AppState;
import com.syroren.hairsim.model.Transform;
import com.syroren.hairzapp.R;

import io.realm.Realm;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class AppUtils {
    /**
     * Reads the whole stream into memory, encrypts it with AssetLoader.encrypt and writes the
     * result to _name in the hairstyles directory, truncating any existing file of that name.
     * Returns true only after the write finishes; each caught crypto, class-loading or I/O
     * exception is printed and gives false.
     */
    public static boolean saveEncrypted(InputStream _is, String _name, boolean _must_close) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            AppUtils.copyStream(_is, baos);
            baos.flush();
            byte[] data = baos.toByteArray();
            baos.close();
            // The caller's stream is closed before encryption starts, so it is already released if
            // encryption then fails.
            if (_must_close)
                _is.close();
            data = AssetLoader.encrypt(data);

            final File f = new File(HairzappApplication.getInstance().getHairstylesDir(), _name);
            // try-with-resources closes the file even when write or flush throws.
            try (FileOutputStream fos = new FileOutputStream(f)) {
                fos.write(data);
                fos.flush();
            }
            return true;
        }
        catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        catch (BadPaddingException e) {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the contents of a file and writes it into the contents of another.
     *
     * @param _input - the file to copy
     * @param _output - the file to write to
     * @return success/fail
     */
    public static boolean copyFile(String _input, String _output) {
        boolean success;
        // _output is created or truncated on open; a missing _input or an unwritable _output
        // raises FileNotFoundException, which returns false.
        try (FileInputStream fin = new FileInputStream(_input);
             FileOutputStream fout = new FileOutputStream(_output)) {

            copyStream(fin, fout);

            fin.close();
            fout.close();
            success = true;
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            success = false;
        }
        catch (IOException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }


    /**
     * Copies everything that can be read from the input stream to the output stream.
     */
    public static void copyStream(InputStream _is, OutputStream _os) throws IOException{
        // Reads in 1 KB chunks and writes only the len bytes actually read, so a 1324-byte stream
        // goes out as 1024 + 300 bytes. Neither stream is flushed or closed here; the caller owns
        // both.
        final byte[] buf = new byte[1024];
        int len;
        while ((len = _is.read(buf)) != -1)
            _os.write(buf, 0, len);
    }

    /**
     * Expects at least one AppState row and shares the mask image at index 1 of its project,
     * zipped as a single user.jpg entry.
     */
    public static void shareHairdresser(Activity _activity, String _mail) {
        // Only the path string leaves the Realm block, so the instance can be closed before any
        // file work starts.
        Realm realm = Realm.getDefaultInstance();
        final String file = realm.where(AppState.class).findFirst().getProject().getMaskPath(1);
        realm.close();

        HairzappApplication.trackSimpleEvent("ui_action", "share_hairdresser");

        // The archive has a fixed name in the internal files dir, so each share overwrites the
        // previous one.
        File out = new File(_activity.getFilesDir(), "hairzapp.zapp");
        try (final FileOutputStream fos = new FileOutputStream(out);
             final ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(fos));
             final FileInputStream in = new FileInputStream(file)) {

            // The single entry is always named user.jpg, whatever the source file is called.
            zipOut.putNextEntry(new ZipEntry("user.jpg"));
            AppUtils.copyStream(in, zipOut);
            in.close();
            // Closing the ZipOutputStream writes the zip's central directory; without it the
            // archive would be unreadable.
            zipOut.close();
            fos.close();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            // A broken archive is not sent.
            return;
        }   catch (IOException e) {
            e.printStackTrace();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type makes the send intent resolve to email apps.
        intent.setType("message/rfc822");
        if (_mail != null)
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {_mail});

        // The URI comes from the FileProvider whose authority is the content_provider string
        // resource; getUriForFile throws if that provider does not cover the file.
        final Uri uri = FileProvider.getUriForFile(_activity, _activity.getString(R.string.content_provider), out);

        final PackageManager manager = _activity.getPackageManager();
        // Each activity that can handle the intent is granted access to the URI by package, since
        // the intent itself carries no grant flags.
        List<ResolveInfo> resolvedInfoActivities = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolvedInfo : resolvedInfoActivities) {
            _activity.grantUriPermission(resolvedInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Subject and body are read from string preferences at send time.
        intent.putExtra(Intent.EXTRA_SUBJECT, HairzappApplication.getInstance().getStringPref("hairdresserMailSubject"));
        intent.putExtra(Intent.EXTRA_TEXT, HairzappApplication.getInstance().getStringPref("hairdresserMailBody"));
        _activity.startActivity(intent);
    }

    /**
     * In one Realm transaction, creates or updates each listed project id, sets its title, and for
     * each slot in imageKinds stores a transform reset to a 768 x 1131 frame and default
     * colorization, then enables the slot. If no AppState row exists, it creates one pointing at
     * the last project handled, at position 1. With the single entry (1, false), project 1 is
     * prepared and becomes the current project.
     */
    public static void createDefaultProjects() {
        final Transform t = new Transform();
        t.reset(768.0F, 1131.0F);
        ColorizationParameters param = new ColorizationParameters();
        param.reset();
        // Each pair holds a project id and the flag passed to markUpdated.
        ArrayList<Pair<Integer, Boolean>> ids = new ArrayList<Pair<Integer, Boolean>>();
        ids.add(new Pair<Integer, Boolean>(1, false));


        com.syroren.hairsim.model.Project p = null;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (int i = 0; i < ids.size(); i++) {
            Pair<Integer, Boolean> entry = ids.get(i);

            // The lookup by id comes first because createObject with an existing primary key
            // fails; rerunning the method updates project 1 instead.
            p = realm.where(com.syroren.hairsim.model.Project.class).equalTo("id", entry.first).findFirst();
            if (p == null) {
                p = realm.createObject(Project.class, entry.first);
            }
            p.markUpdated(realm, entry.second);
            p.setTitle("Projekt #" + entry.first);

            try {
                // Blocks the calling thread for 100 ms per project while the transaction is open;
                // an interrupt is only printed.
                Thread.currentThread().sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            for (int slot : HairzappApplication.imageKinds) {
                // project 18 only gets slot 2
                if (entry.first == 18) {
                    if (slot != 2)
                        continue;
                }
                p.setTransformation(realm, slot, t);
                p.setColorization(realm, slot, param);
                p.setSlotEnabled(slot, true);
            }
        }
        // The app state every screen reads: the current project and slot.
        if (realm.where(AppState.class).findFirst() == null) {
            // p is the project handled last in the loop; with more ids the final one would become
            // current.
            final AppState appState = realm.createObject(AppState.class);
            appState.setProject(p);
            appState.setPosition(1);
        }
        // All project and AppState changes become visible together at this commit.
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Copies every file under the projects asset folder into the user pictures directory under the
     * same name, then clears two usage flags. A failed listing or a failed single copy sets
     * firstUse to true, but only once the application has started; the other files are still
     * copied.
     */
    public static void copyAssetProjects() {
        final AssetManager assets = HairzappApplication.getInstance().getAssets();
        String[] files;
        try {
            files = assets.list("projects");
        } catch (IOException e) {
            if (HairzappApplication.isStarted)
                HairzappApplication.getInstance().setBoolPref("firstUse", true);
            // An empty list skips the loop, but the flags below are still reset.
            files = new String[0];
        }
        for (String filename : files) {
            try (final InputStream is = assets.open("projects" + File.separator + filename);
                 final OutputStream os = new FileOutputStream(new File(HairzappApplication.getInstance().getUserPicturesDir(), filename))) {
                copyStream(is, os);
                os.flush();
                os.close();
                is.close();
            } catch (IOException e) {
                if (HairzappApplication.isStarted)
                    HairzappApplication.getInstance().setBoolPref("firstUse", true);
            }
        }

        // Runs whether or not any copy succeeded.
        HairzappApplication.getInstance().setBoolPref("atLeastOneMaskApplied", false);
        HairzappApplication.getInstance().setBoolPref("atLeastOnePictureTaken", false);
    }

    /**
     * Builds the name from the fixed prefix main.158., the package name and .obb, and lets the
     * expansion downloader's Helpers turn it into the path where the downloader saves it.
     */
    public static String getObbFile(Context _c) {
        return Helpers.generateSaveFileName(
                _c,
                "main.158." + _c.getPackageName() + ".obb");
    }
}
