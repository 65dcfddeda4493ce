package com.syroren.hairsim.model;

import com.syroren.hairsim.HairzappApplication;

import io.realm.RealmObject;
import io.realm.cc;

import java.io.File;

/**
 * Favorite image belonging to a project. Its files are named after the name field.
 */
public class Favorite extends RealmObject implements cc {
    private int perspective;
    public long id;
    private String label;
    private String name;
    private ColorizedHairstyle hairstyle;
    private Project project;

    public Favorite() {
    }

    /**
     * Starts at 1125899906842597 and folds in each char as h = 31*h + c, wrapping silently on
     * overflow. An empty string returns the start value. "A" gives 34902897112120572.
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
     * The PNG and JPG paths share one base name, so renaming a favorite orphans its files.
     */
    public final String getPngPath() {
        return HairzappApplication.getInstance().getFavoritesDir().getAbsolutePath()+ File.separator+d()+".png";
    }

    public final String getJpgPath() {
        return HairzappApplication.getInstance().getFavoritesDir().getAbsolutePath()+ File.separator+d()+".jpg";
    }

    /**
     * Both files are deleted before z(). The results of File.delete are ignored, so a missing file
     * does not stop the rest.
     */
    public final void deleteFiles() {
        new File(getJpgPath()).delete();
        new File(getPngPath()).delete();
        z();
    }

    @Override
    public String toString() {
        // Needs a non-null project and hairstyle.
        return "Favorite {" +
                "project : " + h().c() +
                " , perspective : " + f() +
                " , hairstyle : " + e().c() +
                " , colorizationParameters : " + e().getEffectiveColorization().serialize() +
                '}';
    }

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
        name = s;
    }

    @Override
    public void c(String s) {
        label = s;
    }

    @Override
    public String d() {
        return name;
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
