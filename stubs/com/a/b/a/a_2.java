// Stand-in for HintCaseAssets' FadeInContentHolderAnimator (HintCase library shrunk into com.a.*); the stand-in does not animate.
package com.a.b.a;

public class a_2 {
}
