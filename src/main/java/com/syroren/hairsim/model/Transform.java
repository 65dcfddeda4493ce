/*
 * Realm-stored placement of an image within a frame of width by height, holding scale, translation
 * as a fraction of the frame size, rotation in degrees and a mesh string. A negative scaleX marks
 * a horizontal mirror, and flip and reset keep translateX and rotation consistent with it.
 * toMatrix fits a source of one size into the frame, applies the placement about the frame centre,
 * then fits the frame to a target size. toInverseMatrix chains the same three stages with the
 * placement undone in reverse order.
 */
package com.syroren.hairsim.model;

import android.graphics.Matrix;

import com.syroren.hairsim.imageloader.MatrixUtils;

import io.realm.RealmObject;

public class Transform extends RealmObject {
    public float scaleX;
    public float scaleY;
    public float translateX;
    public float translateY;
    public float rotation;
    public float width;
    public float height;
    public String mesh;

    /**
     * Returns to an identity placement for a _w by _h frame but keeps any mirror: a flipped
     * transform comes back with scaleX -1, translateX 0 and rotation 0.
     */
    public final void reset(float _w, float _h) {
        boolean flipped = isFlipped();
        setScaleX(1.0F);
        setScaleY(1.0F);
        setTranslateX(0.0F);
        setTranslateY(0.0F);
        setRotation(0.0F);
        setWidth(_w);
        setHeight(_h);
        if (flipped)
            flip();
    }

    /**
     * Keeps the current frame size; mesh is left untouched.
     */
    public final void refit() {
        reset(getWidth(), getHeight());
    }

    /**
     * Realm needs this public no-argument constructor to create instances.
     */
    public Transform() { }

    public Transform(Transform _t) {
        copyFrom(_t);
    }

    /**
     * Copies all eight fields, mesh included.
     */
    public final void copyFrom(Transform _t) {
        setScaleX(_t.getScaleX());
        setScaleY(_t.getScaleY());
        setTranslateX(_t.getTranslateX());
        setTranslateY(_t.getTranslateY());
        setRotation(_t.getRotation());
        setHeight(_t.getHeight());
        setWidth(_t.getWidth());
        setMesh(_t.getMesh());
    }

    public final boolean isFlipped() {
        return (getScaleX() < 0);
    }

    /**
     * Negating scaleX, translateX and rotation together mirrors the placement across the vertical
     * axis; two calls restore the original values.
     */
    public final void flip() {
        setScaleX(getScaleX() * -1);
        setTranslateX(getTranslateX() * -1);
        setRotation(getRotation() * -1);
    }

    public final Matrix toMatrix(float fromWidth, float fromHeight, float toWidth, float toHeight) {
        final Matrix matrix = new Matrix();
        matrix.postConcat(MatrixUtils.createFitMatrix(fromWidth, fromHeight, getWidth(), getHeight(), true));

        Matrix frameMatrix = new Matrix();
        if (isFlipped()) {
            // Mirrors within the frame: x becomes w - x, so x = 0 lands on w and x = w lands on 0.
            frameMatrix.postTranslate(-getWidth() , 0);
            frameMatrix.postScale(-1, 1);
        }
        // Rotation and scale act about the frame centre. scaleX goes through Math.abs because the
        // mirror is already applied above.
        frameMatrix.postTranslate(-getWidth() / 2, -getHeight() / 2);
        frameMatrix.postRotate(getRotation());
        frameMatrix.postScale(Math.abs(getScaleX()), getScaleY());
        frameMatrix.postTranslate(getWidth() / 2, getHeight() / 2);
        // Translation is a fraction of the frame: with width 768 and translateX 0.1, the image
        // moves 76.8 units right.
        frameMatrix.postTranslate(getWidth() * getTranslateX(), getHeight() * getTranslateY());
        matrix.postConcat(frameMatrix);

        matrix.postConcat(MatrixUtils.createFitMatrix(getWidth(), getHeight(), toWidth, toHeight, true));

        return matrix;
    }

    public final Matrix toInverseMatrix(float fromWidth, float fromHeight, float toWidth, float toHeight) {
        final Matrix matrix = new Matrix();
        matrix .postConcat(MatrixUtils.createFitMatrix(fromWidth, fromHeight, getWidth(), getHeight(), true));

        Matrix frameMatrix = new Matrix();
        // One uniform factor is used, the smaller of |scaleX| and scaleY; scales of 2 and 1.5 give
        // 1/1.5.
        final float s = Math.min(Math.abs(getScaleX()), getScaleY());
        // The steps run in the reverse of toMatrix's order: the translation is undone first, then
        // scale and rotation about the centre.
        frameMatrix.postTranslate(-getWidth() * getTranslateX(), -getHeight() * getTranslateY());
        frameMatrix.postTranslate(-getWidth() / 2, -getHeight() / 2);
        frameMatrix.postScale(1/s, 1/s);
        frameMatrix.postRotate(-getRotation());
        frameMatrix.postTranslate(getWidth() / 2, getHeight() / 2);
        // toMatrix mirrors first, so the inverse mirrors last.
        if (isFlipped()) {
            frameMatrix.postTranslate(-getWidth(), 0);
            frameMatrix.postScale(-1, 1);
        }
        matrix.postConcat(frameMatrix);

        matrix.postConcat(MatrixUtils.createFitMatrix(getWidth(), getHeight(), toWidth, toHeight, true));

        return matrix;
    }

    /**
     * Readable dump of all fields, for logging.
     */
    public String toString() {
        return "tx/y: " + getTranslateX() + "/" + getTranslateY() + " - " +
                "sx/y: " + getScaleX() + "/" + getScaleY() + " - " +
                "r: " + getRotation() + " - " +
                "w/h: " + getWidth() + "/" + getHeight() + " - " +
                "mesh: " + getMesh();
    }


    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setMesh(String mesh) {
        this.mesh = mesh;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getTranslateX() {
        return translateX;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getRotation() {
        return rotation;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }


    public String getMesh() {
        return mesh;
    }
}
