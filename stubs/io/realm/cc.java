// Stand-in for Realm's generated proxy interface of the Favorite model (name as in the app's build).
package io.realm;

import com.syroren.hairsim.model.ColorizedHairstyle;
import com.syroren.hairsim.model.Project;

public interface cc {
    void a(int i);
    void a(long l);
    void a(ColorizedHairstyle c);
    void a(Project p);
    void b(String s);
    void c(String s);
    String d();
    ColorizedHairstyle e();
    int f();
    String g();
    Project h();
    long i();
}
