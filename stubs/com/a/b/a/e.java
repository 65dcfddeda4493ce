// Stand-in for HintCaseAssets' SlideInFromRightContentHolderAnimator (HintCase library shrunk into com.a.*); the stand-in does not animate.
package com.a.b.a;

public class e {
}
