// Stand-in for Realm's generated proxy interface of the SelectedColor model (name as in the app's build).
package io.realm;

public interface cl {
    void a(int i);
    int a();
}
