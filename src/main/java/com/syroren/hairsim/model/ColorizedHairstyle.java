/*
 * Links one hairstyle, one colour and one hairstyle image with the colour adjustments used to draw
 * them, keyed by an integer primary key built in the constructor. Project gathers these from each
 * hairstyle and keeps those whose colour id is selected. Image paths are built from the image id,
 * a perspective and a size flag. getEffectiveColorization hands out a detached copy of the stored
 * adjustments when they live in the Realm.
 */
package com.syroren.hairsim.model;

import com.syroren.hairsim.HairzappApplication;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.bz;
import io.realm.annotations.PrimaryKey;

import java.io.File;

/**
 * Wrapper class for a hairstyle with a specific color.
 */
public class ColorizedHairstyle extends RealmObject implements bz {
    private int hairstyleId;
    private int colorId;
    private int hairstyleImageId;
    private ColorizationParameters colorizationParameters;
    @PrimaryKey
    private int pkey;

    public ColorizedHairstyle() {
    }

    /**
     * The fields are set first because the key is computed from them. A colorId of -1 draws a
     * fresh key below every stored one, and any other colorId combines the two ids.
     */
    public ColorizedHairstyle(int hairstyleId, int colorId, int hairstyleImageId, ColorizationParameters colorizationParameters) {
        a(hairstyleId);
        b(colorId);
        c(hairstyleImageId);
        a(colorizationParameters);
        if (d() == -1) {
            // derive the key from the lowest stored pkey
            Realm realm = Realm.getDefaultInstance();
            try {
                // Opens its own Realm instance and closes it in finally. A lowest stored key of 5
                // gives pkey 4.
                d(realm.where(ColorizedHairstyle.class).min("pkey").intValue()-1);
            } finally {
                realm.close();
            }
        } else {
            // Hairstyle 12 with colour 7 gives pkey 12007.
            d(c() * 1000 + d()); // ensure pkey is unique
        }
    }

    @Override
    public boolean equals(Object o) {
        // Compares both ids, the image id and the four colour values, but not the pkey
        // field. Both sides need non-null parameters.
        if (!(o instanceof ColorizedHairstyle))
            return false;

        ColorizedHairstyle other = (ColorizedHairstyle)o;

        return other.c() == c() && other.d() == d() &&
                other.e() == e() && other.f().hasSameValues(f());
    }

    @Override
    public String toString() {
        return "ColorizedHairstyle{" +
                "hairstyleId=" + c() +
                ", colorId=" + d() +
                ", hairstyleImageId=" + e() +
                ", colorizationParameters=" + f() +
                '}';
    }

    /** @return true if the colorization equals that of a new parameter instance. */
    public final boolean isDefaultColorization() {
        // A fresh ColorizationParameters holds 0 in every field, so this is true only when all
        // four stored values are 0.
        return f().hasSameValues(new ColorizationParameters());
    }

    /**
     * For a valid managed object, copyFromRealm returns an unmanaged copy that stays readable
     * after the Realm is closed. Otherwise the stored object itself is returned.
     */
    public final ColorizationParameters getEffectiveColorization() {
        if (f().isValid() && f().isManaged()) {
            Realm realm = Realm.getDefaultInstance();
            ColorizationParameters effectiveColorization = realm.copyFromRealm(f());
            realm.close();
            return effectiveColorization;

        }
        return f();
    }

    final public String getImagePath(int perspective, boolean small) {
        return getFullImagePath(e(), perspective, small);
    }

    public static String getFullImagePath(int hairstyleImageId, int perspective, boolean small) {
        return HairzappApplication.getInstance().getHairstylesDir().getAbsolutePath() + File.separator + buildImageFileName(hairstyleImageId, perspective, small);

    }

    /**
     * Image id 42 with small set gives "small_hair_", then the mode name, then "_42"; no extension
     * is added.
     */
    public static String buildImageFileName(int hairstyleImageId, int perspective, boolean small) {
        return (small?"small_":"") + "hair_" + HairzappApplication.getModeName(perspective) + "_" + hairstyleImageId;
    }

    public final int getHairstyleId() { return c(); }
    public final int getColorId() { return d(); }
    public final int getImageId() { return e(); }

    /** The model stores no transform per colorized hairstyle. */
    public final boolean hasSavedTransform() {
        return false;
    }

    /**
     * Returns a new, empty, unmanaged list on each call, so nothing added to it is stored.
     */
    public final RealmList<Transform> getSavedTransform() {
        return new RealmList<>();
    }

    /**
     * Setter and getter letters differ. a, b, c and d(int) set the hairstyle id, colour id, image
     * id and pkey, which c, d, e and g read back; f() reads the colour adjustments.
     */
    @Override
    public void a(int i) {
        hairstyleId = i;
    }

    @Override
    public void a(ColorizationParameters c) {
        colorizationParameters = c;
    }

    @Override
    public void b(int i) {
        colorId = i;
    }

    @Override
    public int c() {
        return hairstyleId;
    }

    @Override
    public void c(int i) {
        hairstyleImageId = i;
    }

    @Override
    public int d() {
        return colorId;
    }

    @Override
    public void d(int i) {
        pkey = i;
    }

    @Override
    public int e() {
        return hairstyleImageId;
    }

    @Override
    public ColorizationParameters f() {
        return colorizationParameters;
    }

    @Override
    public int g() {
        return pkey;
    }
}
