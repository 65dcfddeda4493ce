// Stand-in for Realm's generated proxy interface of the ColorizedHairstyle model (name as in the app's build).
package io.realm;

import com.syroren.hairsim.model.ColorizationParameters;

public interface bz {
    void a(int i);
    void a(ColorizationParameters c);
    void b(int i);
    int c();
    void c(int i);
    int d();
    void d(int i);
    int e();
    ColorizationParameters f();
    int g();
}
