// Stand-in for HintCase's HintCase.OnClosedListener (HintCase library shrunk into com.a.*).
package com.a.a;

public interface e {
    void a();
}
