package com.syroren.hairsim.model;

import io.realm.RealmObject;
import io.realm.co;
import io.realm.annotations.PrimaryKey;

/**
 * b() reads tagId, while the primary key id is read by c(), which Project's tag queries and gender
 * lookup use. b(int) sets id and a(int) sets tagId.
 */
public class Tag extends RealmObject implements co {
    @Override
    public int b() {
        return tagId;
    }

    private String name;
    private int tagId;
    @PrimaryKey
    private int id;

    public Tag() {
    }

    public final String getName() { return a(); }

    @Override
    public String toString() {
        return "Tag{" +
                "name='" + a() + '\'' +
                ", id=" + c() +
                '}';
    }

    @Override
    public String a() {
        return name;
    }

    @Override
    public void a(int i) {
        tagId = i;
    }

    @Override
    public void a(String s) {
        name = s;
    }

    @Override
    public void b(int i) {
        id = i;
    }

    @Override
    public int c() {
        return id;
    }
}
