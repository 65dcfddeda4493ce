// Stand-in for Realm's generated proxy interface of the AppState model (name as in the app's build).
package io.realm;

import com.syroren.hairsim.model.Project;

public interface bt {
    int i_();
    Project a();
    void a(Project project);
    int d();
    void b(int i);
    boolean c();
    void a(boolean b);
    void a(int i);
}
