/*
 * Runs after a Realm transaction succeeds and always ends by switching to the mask tab. On the
 * 5th, 8th, 10th and 12th picture, and on every one after the 13th, it first runs the builder
 * chains below for the hc3d teaser.
 */
package com.syroren.hairsim;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.syroren.hairzapp.R;

final class ShowHc3dTeaserThenMask implements io.realm.Realm.Transaction.OnSuccess {
  final CameraFragment fragment;

  ShowHc3dTeaserThenMask(final CameraFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSuccess() {
    final int numTaken = HairzappApplication.getInstance().getIntPref("numPicturesTaken");
    // Other counts of 13 or below skip the teaser; 14 and up always get it.
    if (org.apache.commons.lang3.ArrayUtils.contains(new int[]{5, 8, 10, 12}, numTaken) ||
        numTaken > 13) {
      final Activity activity = fragment.getActivity();
      // The chains receive the teaser title, content and splash drawable, a further-info button
      // aligned bottom right with a WebInfoListener, and a no-thanks button aligned bottom left.
      final com.a.b.c.b_2 teaser = new com.a.b.c.c(activity).b(R.string.hc3dTeaser).a().
          c(R.string.hc3dTeaserContent).b().a(R.drawable.splash_image_hc3d).
          d();
      final com.a.b.b.b_2 furtherInfo = new com.a.b.b.d(activity).a().b().
          a(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT).a(R.string.webfrag_furtherinfo).c().
          a(new WebInfoListener(activity)).d();
      final com.a.b.b.b_2 noThanks = new com.a.b.b.d(activity).a().b().a(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT).
          a(R.string.noThanks).c().d();
      new com.a.a.d(activity.getWindow().getDecorView()).
          a(teaser, new com.a.b.a.a_2(), new com.a.b.a.g()).b().
          a(furtherInfo).a(noThanks).a(new NoOpAction()).c();
    }
    fragment.gotoTab(MaskFragment.class);
  }
}
