/*
 * Stores one saved favourite picture of a project: its perspective, the colourized hairstyle
 * shown, a label and a hash string that names its files. A JPG and a PNG sit in the favourites
 * directory under that hash. deleteFiles removes both files and then the Realm object. hashKey
 * turns a string into a long.
 */
package com.syroren.hairsim.model;

import com.syroren.hairsim.HairzappApplication;

import io.realm.RealmObject;
import io.realm.cc;
import io.realm.annotations.PrimaryKey;

import java.io.File;

/**
 * Favorite image belonging to a project. Its files are named after the hash field.
 */
public class Favorite extends RealmObject implements cc {
    private int perspective;
    @PrimaryKey
    public long id;
    private String label;
    private String hash;
    private ColorizedHairstyle hairstyle;
    private Project project;

    public Favorite() {
    }

    /**
     * Polynomial string hash: it starts from the fixed seed, then applies h = 31*h + char for each
     * character, with long arithmetic wrapping on overflow. The empty string returns the seed
     * unchanged, and "a" gives 31*seed + 97.
     */
    public static long hashKey(String s){
        int i, len = s.length();
        long h = 1125899906842597L;

        for (i = 0; i < len; i++) {
            h = 31*h + s.charAt(i);
        }
        return h;
    }

    /**
     * A hash of "abc" gives abc.png in the favourites directory; getJpgPath differs only in the
     * extension.
     */
    public final String getPngPath() {
        return HairzappApplication.getInstance().getFavoritesDir().getAbsolutePath()+ File.separator+d()+".png";
    }

    public final String getJpgPath() {
        return HairzappApplication.getInstance().getFavoritesDir().getAbsolutePath()+ File.separator+d()+".jpg";
    }

    /**
     * Both files are deleted before deleteFromRealm(). The results of File.delete are ignored, so a
     * missing file does not stop the rest.
     */
    public final void deleteFiles() {
        new File(getJpgPath()).delete();
        new File(getPngPath()).delete();
        deleteFromRealm();
    }

    /**
     * Several getters alias one field. Slot and perspective both read perspective, key and hash
     * read hash, and combination and hairstyle read hairstyle. The transform string is the label
     * field.
     */
    public final long getId() { return i(); }
    public final void setId(long id) { a(id); }
    public final String getHash() { return d(); }
    public final void setHash(String hash) { b(hash); }
    public final int getSlot() { return f(); }
    public final void setSlot(int slot) { a(slot); }
    public final ColorizedHairstyle getCombination() { return e(); }
    public final void setCombination(ColorizedHairstyle combination) { a(combination); }
    public final Project getProject() { return h(); }
    public final void setProject(Project project) { a(project); }
    public final String getTransformString() { return g(); }
    public final void setTransformString(String transform) { c(transform); }
    public final String getKey() { return d(); }
    public final ColorizedHairstyle getHairstyle() { return e(); }
    public final int getPerspective() { return f(); }
    /** The full rendered image; a favourite without hairstyle has only the PNG (the fallback). */
    public final String getPrimaryImagePath() { return getJpgPath(); }
    public final String getFallbackImagePath() { return getPngPath(); }

    /**
     * Needs a project and a hairstyle to be set, since both are dereferenced to build the text.
     */
    @Override
    public String toString() {
        return "Favorite {" +
                "project : " + h().c() +
                " , perspective : " + f() +
                " , hairstyle : " + e().c() +
                " , colorizationParameters : " + e().getEffectiveColorization().serialize() +
                '}';
    }

    /**
     * The setters a, b and c write perspective, id, hairstyle or project (by argument type), then
     * hash and label. The getters d to i read hash, hairstyle, perspective, label, project and id.
     */
    @Override
    public void a(int i) {
        perspective = i;
    }

    @Override
    public void a(long l) {
        id = l;
    }

    @Override
    public void a(ColorizedHairstyle c) {
        hairstyle = c;
    }

    @Override
    public void a(Project p) {
        project = p;
    }

    @Override
    public void b(String s) {
        hash = s;
    }

    @Override
    public void c(String s) {
        label = s;
    }

    @Override
    public String d() {
        return hash;
    }

    @Override
    public ColorizedHairstyle e() {
        return hairstyle;
    }

    @Override
    public int f() {
        return perspective;
    }

    @Override
    public String g() {
        return label;
    }

    @Override
    public Project h() {
        return project;
    }

    @Override
    public long i() {
        return id;
    }
}
