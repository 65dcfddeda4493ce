/*
 * Realm record of one hairstyle with its tags, colour variants, image name, image id and a sort
 * rank. Project.queryHairstyles matches the tags by tag primary key and sorts ascending by
 * colorLengthSort. Project.getColorizedHairstyles walks colorizedHairstyles to pick the variants
 * in selected colours.
 */
package com.syroren.hairsim.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.cf;
import io.realm.annotations.PrimaryKey;

/**
 * Wrapper containing information on a hairstyle.
 */
public class Hairstyle extends RealmObject implements cf {
    @PrimaryKey
    public int id;
    public String name;
    public RealmList<Tag> tags;
    public RealmList<ColorizedHairstyle> colorizedHairstyles;
    public String imageName;
    public int colorLengthSort;
    public int imageId;

    public Hairstyle() {
    }

    public final RealmList<Tag> getTags() { return c(); }
    public final RealmList<ColorizedHairstyle> getColorizedHairstyles() { return d(); }
    public final String getImageName() { return e(); }

    /**
     * Overloads share letters but not fields. a(int) sets id, b(int) sets colorLengthSort and
     * c(int) sets imageId; a(RealmList) sets the tags and b(RealmList) the variants; a(String)
     * sets the name and b(String) the image name.
     */
    @Override
    public void a(int i) {
        id = i;
    }

    @Override
    public void a(RealmList list) {
        tags = list;
    }

    @Override
    public void a(String s) {
        name = s;
    }

    @Override
    public String b() {
        return name;
    }

    @Override
    public void b(int i) {
        colorLengthSort = i;
    }

    @Override
    public void b(RealmList list) {
        colorizedHairstyles = list;
    }

    @Override
    public int a() {
        return id;
    }

    @Override
    public RealmList<Tag> c() {
        return tags;
    }

    @Override
    public void c(int i) {
        imageId = i;
    }

    @Override
    public RealmList<ColorizedHairstyle> d() {
        return colorizedHairstyles;
    }

    @Override
    public void b(String s) {
        imageName = s;
    }

    @Override
    public String e() {
        return imageName;
    }

    @Override
    public int f() {
        return colorLengthSort;
    }

    @Override
    public int g() {
        return imageId;
    }
}
