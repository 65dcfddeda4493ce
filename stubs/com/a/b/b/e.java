// Stand-in for HintCaseAssets' SimpleButtonContentHolder.OnClickButtonListener (HintCase library shrunk into com.a.*).
package com.a.b.b;

public interface e {
    void a();
}
