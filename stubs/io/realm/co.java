// Stand-in for Realm's generated proxy interface of the Tag model (name as in the app's build).
package io.realm;

public interface co {
    int b();
    String a();
    void a(int i);
    void a(String s);
    void b(int i);
    int c();
}
