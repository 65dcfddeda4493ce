// Stand-in for HintCaseAssets' FadeOutContentHolderAnimator (HintCase library shrunk into com.a.*); the stand-in does not animate.
package com.a.b.a;

public class c {
}
