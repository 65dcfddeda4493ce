// Stand-in for Realm's generated proxy interface of the Hairstyle model (name as in the app's build).
package io.realm;

import com.syroren.hairsim.model.ColorizedHairstyle;
import com.syroren.hairsim.model.Tag;

public interface cf {
    void a(int i);
    void a(RealmList<Tag> list);
    void a(String s);
    String b();
    void b(int i);
    void b(RealmList<ColorizedHairstyle> list);
    int a();
    RealmList<Tag> c();
    void c(int i);
    RealmList<ColorizedHairstyle> d();
    void b(String s);
    String e();
    int f();
    int g();
}
