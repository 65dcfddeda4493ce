// Stand-in for Realm's generated proxy interface of the ColorizationParameters model (name as in the app's build).
package io.realm;

public interface bw {
    void a(float v);
    void b(float v);
    void c(float v);
    float d();
    void d(float v);
    float e();
    float f();
    float g();
}
