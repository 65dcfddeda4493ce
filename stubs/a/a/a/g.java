// Stand-in for Android-Rate's OnClickButtonListener (hotchemi.android.rate shrunk into a.a.a): told which dialog button was pressed.
package a.a.a;

public interface g {
    void a(int which);
}
