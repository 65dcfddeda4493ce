/*
 * Holds four colour adjustments as a Realm object and turns them into an Android ColorMatrix for
 * drawing a hair image. Values move between instances with copyFrom, are compared exactly with
 * hasSameValues and are flattened to a semicolon string by serialize. A new instance holds 0 in
 * all four fields, while reset sets the neutral values, for which toColorMatrix yields the
 * identity.
 */
package com.syroren.hairsim.model;

import android.graphics.ColorMatrix;

import io.realm.RealmObject;
import io.realm.bw;

public class ColorizationParameters extends RealmObject implements bw {
   public float saturation;
    public float brightness;
    public float contrast;
   public float temperature;

    public ColorizationParameters() {
    }

    /**
     * Goes through the interface getters and setters, so it works the same on managed and
     * unmanaged objects; writing into a managed target needs an open write transaction.
     */
    public final void copyFrom(final ColorizationParameters parameters) {
        a(parameters.d());
        b(parameters.e());
        c(parameters.f());
        d(parameters.g());
    }

    /** Resets to saturation 1, brightness 0, contrast 1, temperature 0; returns whether a value differed. */
    public final boolean reset() {
        final boolean hasChanged = d() != 1 || e() != 0 || f() != 1 || g() != 0;
        a(1);
        b(0);
        c(1);
        d(0);
        return hasChanged;
    }

    public final boolean hasSameValues(ColorizationParameters o) {
        return d() == o.d() && e() == o.e() && f() == o.f() && g() == o.g();
    }

    public final float getSaturation() { return d(); }
    public final float getBrightness() { return e(); }
    public final float getContrast() { return f(); }
    public final float getTemperature() { return g(); }
    public final void setSaturation(float v) { a(v); }
    public final void setBrightness(float v) { b(v); }
    public final void setContrast(float v) { c(v); }
    public final void setTemperature(float v) { d(v); }

    @Override
    public String toString() {
        return "ColorizationParameters{" +
                "saturation=" + d() +
                ", brightness=" + e() +
                ", contrast=" + f() +
                ", temperature=" + g() +
                '}';
    }

    public final String serialize() {
        // The reset values serialize as "1.0;0.0;1.0;0.0", with saturation first and temperature
        // last.
        return d() + ";" + e() + ";" + f() + ";" + g();
    }

    /**
     * setConcat(a, b) applies b before a, so each later stage acts on the pixel first. The order
     * is the temperature shift, then the red/green shift, then saturation, and contrast with
     * brightness last. Offsets are in 0-255 colour units.
     */
    public final ColorMatrix toColorMatrix() {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(new float[] { f(), 0, 0, 0, e(), // R'
                0, f(), 0, 0, e(), // G'
                0, 0, f(), 0, e(), // B'
                0, 0, 0, 1, 0  });
        ColorMatrix temp = new ColorMatrix();
        temp.setSaturation(d());
        colorMatrix.setConcat(colorMatrix, temp);

        temp = new ColorMatrix();

        // Contrast 1.5 gives s 0.5 and c 30, so red gains 30 and green loses 30; contrast 1 adds
        // nothing.
        float s = f() - 1;
        float c = 60*s;
        temp.set(new float[] { 1, 0, 0, 0, c, // R'
                0, 1, 0, 0, -c, // G'
                0, 0, 1, 0, 0, // B'
                0, 0, 0, 1, 0  });
        colorMatrix.setConcat(colorMatrix, temp);

        temp = new ColorMatrix();

        // Temperature -0.5 gives s 0.5: red is scaled by 1.5 and gains 100, and blue loses 100.
        // Temperature 0.5 instead scales blue by 1.5 and adds 100 to it, while red loses 100.
        s = - g();
        float r = 1.0f + (s > 0 ? s : 0);
        float b = 1.0f + (s < 0 ? -s : 0);
        float rb = 200 * s;
        temp.set(new float[] { r, 0, 0, 0, rb, // R'
                0, 1, 0, 0, 0, // G'
                0, 0, b, 0, -rb, // B'
                0, 0, 0, 1, 0  });
        colorMatrix.setConcat(colorMatrix, temp);

        return colorMatrix;
    }

    /**
     * The interface letters do not pair one field each. The setters a, b, c and d write
     * saturation, brightness, contrast and temperature, while the getters d, e, f and g read them
     * in the same order, so d(float) writes temperature but d() reads saturation.
     */
    @Override
    public void a(float v) {
        saturation = v;
    }

    @Override
    public void b(float v) {
        brightness = v;
    }

    @Override
    public void c(float v) {
        contrast = v;
    }

    @Override
    public float d() {
        return saturation;
    }

    @Override
    public void d(float v) {
        temperature = v;
    }

    @Override
    public float e() {
        return brightness;
    }

    @Override
    public float f() {
        return contrast;
    }

    @Override
    public float g() {
        return temperature;
    }
}
