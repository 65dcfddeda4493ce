// Stand-in for Realm's generated proxy interface of the Project model (name as in the app's build).
package io.realm;

import com.syroren.hairsim.model.*;

public interface ci {
    void a(long l);
    void a(ColorizationParameters c);
    void a(ColorizedHairstyle h);
    void a(Transform t);
    void a(RealmList<Favorite> list);
    void a(String s);
    void a(boolean b);
    void b(ColorizationParameters c);
    void b(Transform t);
    void b(RealmList<Tag> list);
    void b(boolean b);
    int c();
    void c(ColorizationParameters c);
    void c(Transform t);
    void c(RealmList<Tag> list);
    void c(boolean enabled);
    void d(RealmList<SelectedColor> list);
    void d(boolean enabled);
    boolean d();
    ColorizedHairstyle e();
    void e(RealmList<Hairstyle> list);
    void e(int value);
    void e(boolean enabled);
    void f(boolean stale);
    RealmList<Favorite> f();
    void f(RealmList<ColorizedHairstyle> list);
    void g(boolean stale);
    RealmList<Tag> g();
    RealmList<Tag> h();
    RealmList<SelectedColor> i();
    boolean j();
    long k();
    Transform l();
    Transform m();
    Transform n();
    ColorizationParameters o();
    ColorizationParameters p();
    ColorizationParameters q();
    String r();
    boolean s();
    boolean t();
    boolean u();
    RealmList<Hairstyle> v();
    boolean w();
    RealmList<ColorizedHairstyle> x();
    boolean y();
}
