/*
 * Realm object holding one selected colour id. Equality compares only that id, and Project reads
 * it through a() to choose which colourized hairstyles to list.
 */
package com.syroren.hairsim.model;

import io.realm.RealmObject;
import io.realm.cl;

public class SelectedColor extends RealmObject implements cl {
    public int colorId;

    public SelectedColor() {
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SelectedColor)) {
            return false;
        }
        return ((SelectedColor)o).a() == a();
    }

    @Override
    public void a(int i) {
        colorId = i;
    }

    @Override
    public int a() {
        return colorId;
    }
}
