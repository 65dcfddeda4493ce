/*
 * Process-wide state holder. onCreate stores the instance for getInstance, opens the default
 * SharedPreferences and sets the default Realm configuration, so it must run before any other
 * member is used. The typed preference accessors wrap that SharedPreferences and commit every
 * write synchronously. Installed hairstyles come from scanning file names in the hairstyles folder
 * into a set of image ids. getHairstyleIds matches that set against ColorizedHairstyle rows in
 * Realm, and getMissingHairstyleIds compares the result with the Hairstyle catalogue. Each folder
 * getter creates its folder on demand.
 */
package com.syroren.hairsim;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.syroren.hairsim.imageloader.ImageLoader;
import com.syroren.hairsim.model.ColorizationParameters;
import com.syroren.hairsim.model.ColorizedHairstyle;
import com.syroren.hairsim.model.Hairstyle;
import com.syroren.hairsim.model.Tag;
import com.syroren.hairzapp.R;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The application: preferences, folders, the installed hairstyle files, the default Realm
 * configuration and the analytics calls (which only log).
 */
public class HairzappApplication extends Application {

    /**
     * Assigned in onCreate and null before then, so getInstance returns null if called earlier.
     */
    private static HairzappApplication instance;

    /** Set once the main screen has started. */
    public static boolean isStarted = false;

    /** The image slots of a project: A, B and D. */
    public static int[] imageKinds = {1, 2, 3};

    /** Colour thumbnails, indexed by colour id; index 0 is unused. */
    public static int[] colorThumbnails = {0, R.drawable.colthumb_1, R.drawable.colthumb_2, R.drawable.colthumb_3,
            R.drawable.colthumb_4, R.drawable.colthumb_5, R.drawable.colthumb_6};

    /** Keys the config reply may set. */
    public static String[] configIntKeys = {};
    public static String[] configStringKeys = {"hairdresserMailSubject", "hairdresserMailBody"};

    private SharedPreferences prefs;
    /**
     * Created on the first getImageLoader call and reused for every later call.
     */
    private ImageLoader imageLoader;
    /** Image ids of the hairstyle files found in the hairstyles folder. */
    private Set<Integer> installedImageIds;

    public static HairzappApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must run before any preference accessor, since they all dereference prefs without
        // checking for null.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Realm.init(this);
        // Schema version 10 is paired with HairConceptMigration; changing the Realm model requires
        // raising this number and adding a migration step, or opening the default Realm fails.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(10)
                .migration(new HairConceptMigration()).build());
    }

    public ImageLoader getImageLoader() {
        // Built on first request, so nothing is allocated until an image is actually needed.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this);
        }
        return imageLoader;
    }

    // ---- preferences

    public boolean getBoolPref(String key) {
        return getBoolPref(key, false);
    }

    public boolean getBoolPref(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setBoolPref(String key, boolean value) {
        // commit() writes synchronously, so the new value is stored before this method returns.
        prefs.edit().putBoolean(key, value).commit();
    }

    public boolean getFlag(String key) {
        return getBoolPref(key, false);
    }

    public boolean isPrefEnabled(String key) {
        return getBoolPref(key, false);
    }

    public boolean togglePref(String key) {
        // An unset key reads as false, so toggling it stores and returns true.
        boolean value = !getBoolPref(key);
        setBoolPref(key, value);
        return value;
    }

    public int getIntPref(String key) {
        return getIntPref(key, 0);
    }

    public int getIntPref(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void setIntPref(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void incrementPref(String key) {
        // An unset counter reads as 0, so the first call stores 1.
        setIntPref(key, getIntPref(key) + 1);
    }

    public long getLongPref(String key) {
        return prefs.getLong(key, 0L);
    }

    public void setLongPref(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    /** The only float is the camera zoom, a factor: 1 when unset. */
    public float getFloatPref(String key) {
        return prefs.getFloat(key, 1f);
    }

    public void setFloatPref(String key, float value) {
        prefs.edit().putFloat(key, value).commit();
    }

    public String getStringPref(String key) {
        // A missing string reads as empty text, never null.
        return prefs.getString(key, "");
    }

    public void setStringPref(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String getPrivateKey() {
        // Read from a separate private preferences file, not the default one used by the other
        // accessors; a missing value reads as empty.
        return getSharedPreferences("communitydata.shpr", MODE_PRIVATE).getString("privateKey", "");
    }

    public String getPublicKey() {
        return getSharedPreferences("communitydata.shpr", MODE_PRIVATE).getString("publicKey", "");
    }

    /** The licence agreement was accepted. */
    public boolean isLicensed() {
        return getBoolPref("licenseAccepted");
    }

    public void setLicense(boolean accepted) {
        setBoolPref("licenseAccepted", accepted);
    }

    public boolean isColorManager() {
        return getBoolPref("colorManager");
    }

    public void setColorManager(boolean colorManager) {
        setBoolPref("colorManager", colorManager);
    }

    public int getCameraId() {
        return getIntPref("cameraId");
    }

    public void setCameraId(int cameraId) {
        setIntPref("cameraId", cameraId);
    }

    /** 0: ask each time. */
    public int getStandardCaptureMode() {
        return getIntPref("standardCaptureMode");
    }

    public void setStandardCaptureMode(int mode) {
        setIntPref("standardCaptureMode", mode);
    }

    public void countVote() {
        incrementPref("numVotesCast");
    }

    // ---- folders

    private File dir(String name) {
        // Lives under app-internal storage; mkdirs does nothing if the folder exists, and its
        // result is not checked.
        File dir = new File(getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    public File getUserPicturesDir() {
        return dir("pictures");
    }

    public File getHairstylesDir() {
        return dir("hairstyles");
    }

    public File getFavoritesDir() {
        return dir("favorites");
    }

    public File getBookDir() {
        return dir("book");
    }

    public File getTempDirectory() {
        return getCacheDir();
    }

    /** Where the camera writes its newest picture. */
    public String getLastCapturePath() {
        // The file name is fixed, so each new capture overwrites the previous one.
        return new File(getUserPicturesDir(), "lastcapture.jpg").getAbsolutePath();
    }

    /** Slot 1, 2, 3 → A, B, D, as in the file names "project1A.jpg" and "hair_A_42". */
    public static String getModeName(int perspective) {
        // Any value other than 1 or 2 maps to D, for example both 3 and 0.
        return perspective == 1 ? "A" : perspective == 2 ? "B" : "D";
    }

    /** A sample photo to show while a project has none. */
    public int nextDummyImage(boolean female) {
        return female ? R.drawable.dummy_female : R.drawable.dummy_male;
    }

    // ---- installed hairstyles

    /** Indexes the hairstyle files ("hair_<mode>_<imageId>") in the hairstyles folder. */
    public void scanHairstyleFiles() {
        Set<Integer> ids = new HashSet<>();
        // list returns null if the folder cannot be read; HairFileFilter decides which names are
        // included.
        String[] names = getHairstylesDir().list(new HairFileFilter(this));
        if (names != null) {
            for (String name : names) {
                try {
                    // The id is the text after the last underscore, so "hair_A_42" gives 42; a
                    // name like "hair_A_x" is logged and skipped.
                    ids.add(Integer.valueOf(name.substring(name.lastIndexOf('_') + 1)));
                } catch (NumberFormatException e) {
                    Log.w("HairzappApplication", "not a hairstyle file: " + name);
                }
            }
        }
        // The set is replaced as a whole rather than modified, so code holding the previous set is
        // unaffected.
        installedImageIds = ids;
    }

    /** Drops the hairstyles whose files are gone from the installed ones. */
    public void pruneMissingHairstyles() {
        // A rescan rebuilds installedImageIds from the files actually present, which drops the ids
        // of deleted files.
        scanHairstyleFiles();
    }

    /** @return the ids of the hairstyles with at least one image file installed */
    public Integer[] getHairstyleIds() {
        if (installedImageIds == null) {
            // Scanned only on the first call; later calls reuse the set until scanHairstyleFiles
            // or pruneMissingHairstyles runs again.
            scanHairstyleFiles();
        }
        Set<Integer> ids = new HashSet<>();
        // Each call opens its own Realm instance and closes it before returning; the ids are
        // copied into a plain set first, because Realm results cannot be read after the instance
        // is closed.
        Realm realm = Realm.getDefaultInstance();
        for (ColorizedHairstyle ch : realm.where(ColorizedHairstyle.class).findAll()) {
            // Keeps c() of every ColorizedHairstyle whose e() is an installed image id; duplicate
            // values collapse in the set.
            if (installedImageIds.contains(ch.e())) {
                ids.add(ch.c());
            }
        }
        realm.close();
        return ids.toArray(new Integer[0]);
    }

    /** @return the ids of the hairstyles in the catalogue whose files are not installed */
    public int[] getMissingHairstyleIds() {
        Set<Integer> installed = new HashSet<>();
        // The installed ids are collected first, so each call opens and closes Realm twice.
        for (Integer id : getHairstyleIds()) {
            installed.add(id);
        }
        ArrayList<Integer> missing = new ArrayList<>();
        Realm realm = Realm.getDefaultInstance();
        for (Hairstyle h : realm.where(Hairstyle.class).findAll()) {
            // For example, catalogue ids 1, 2 and 3 with only 2 installed return [1, 3], in the
            // order Realm returns them.
            if (!installed.contains(h.a())) {
                missing.add(h.a());
            }
        }
        realm.close();
        int[] result = new int[missing.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = missing.get(i);
        }
        return result;
    }

    /**
     * Writes the catalogue, as the colour manager has edited it, to Hairstyles.json in the app's
     * external files folder, in the form the first start imports.
     */
    public void exportData() {
        // The Realm instance is closed in the finally block on every path.
        Realm realm = Realm.getDefaultInstance();
        JSONArray hairstyles = new JSONArray();
        try {
            for (Hairstyle h : realm.where(Hairstyle.class).findAll()) {
                JSONArray tags = new JSONArray();
                for (Tag t : h.c()) {
                    tags.put(new JSONObject().put("id", t.c()).put("tagId", t.b()).put("name", t.a()));
                }
                JSONArray variants = new JSONArray();
                for (ColorizedHairstyle ch : h.d()) {
                    ColorizationParameters p = ch.f();
                    variants.put(new JSONObject().put("pkey", ch.g()).put("hairstyleId", ch.c()).put("colorId", ch.d())
                            .put("hairstyleImageId", ch.e()).put("colorizationParameters", new JSONObject()
                                    .put("saturation", p.getSaturation()).put("brightness", p.getBrightness())
                                    .put("contrast", p.getContrast()).put("temperature", p.getTemperature())));
                }
                hairstyles.put(new JSONObject().put("id", h.a()).put("name", h.b()).put("imageName", h.e())
                        .put("imageId", h.g()).put("colorLengthSort", h.f()).put("tags", tags)
                        .put("colorizedHairstyles", variants));
            }
            // Any earlier export at this path is overwritten; toString(1) indents each nesting
            // level by one space.
            FileOutputStream out = new FileOutputStream(new File(getExternalFilesDir(null), "Hairstyles.json"));
            out.write(hairstyles.toString(1).getBytes("UTF-8"));
            out.close();
        } catch (JSONException | IOException e) {
            trackSimpleEvent("error", "exportData");
        } finally {
            realm.close();
        }
    }

    // ---- analytics: nothing is sent, the events are logged

    public static void trackEvent(String category, String action) {
        trackEvent(category, action, null);
    }

    public static void trackEvent(String category, String action, String label) {
        // A null label is left out, giving "category/action".
        Log.i("Analytics", category + "/" + action + (label != null ? "/" + label : ""));
    }

    public static void trackSimpleEvent(String category, String action) {
        trackEvent(category, action, null);
    }

    public static void trackLabeledEvent(String category, String action, String label) {
        trackEvent(category, action, label);
    }

    public static void trackScreen(String screenName) {
        Log.i("Analytics", "screen " + screenName);
    }
}
