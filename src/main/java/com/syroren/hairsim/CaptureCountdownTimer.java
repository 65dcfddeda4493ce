/*
 * Counts down three seconds before a photo: onTick shows 3, then 2 and 1 with the smile text in
 * larger, redder type. onFinish then starts autofocus with an AutoFocusListener, which takes the
 * picture.
 */
package com.syroren.hairsim;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import com.syroren.hairzapp.R;

final class CaptureCountdownTimer extends CountDownTimer {
  final CameraFragment fragment;

  CaptureCountdownTimer(CameraFragment fragment) {
    // 3000 ms in total, with ticks every 800 ms.
    super(3000, 800);
    this.fragment = fragment;
  }

  @Override
  public final void onTick(long millisUntilFinished) {
    // Rounds the remaining time to whole seconds: 2200 ms gives 2 and 1400 ms gives 1, while
    // anything under 500 ms gives 0 and matches no branch.
    final int counter = Math
        .round((float) millisUntilFinished / 1000f);
    if (counter == 3) {
      fragment.tvCountdown.setText("3\n ");
      fragment.tvCountdown.setTextSize(30.f);
      fragment.tvCountdown.setTextColor(Color.BLACK);
      // Only the 3 step makes the text visible; the later steps restyle it in place.
      fragment.tvCountdown.setVisibility(View.VISIBLE);
    } else if (counter == 2) {
      fragment.tvCountdown.setText("2\n" +
          fragment.getString(R.string.smile));
      fragment.tvCountdown.setTextSize(40.f);
      fragment.tvCountdown.setTextColor(Color.rgb(180, 0, 0));
    } else if (counter == 1) {
      fragment.tvCountdown.setTextSize(50.f);
      fragment.tvCountdown
          .setText("1\n" +
              fragment.getString(R.string.smile));
      fragment.tvCountdown.setTextColor(Color.RED);
    }
  }

  @Override
  public final void onFinish() {
    // Without an open camera the countdown ends with no capture.
    if (fragment.svPreview.getCamera() == null) {
      return;
    }
    try {
      fragment.svPreview.getCamera().autoFocus(new AutoFocusListener(this));
    } catch (RuntimeException e) {
      Toast.makeText(fragment.getContext(), "Camera Auto focus problem. Restart.",
          Toast.LENGTH_LONG).show();
      fragment.bCaptureClicked(null);
      HairzappApplication.trackSimpleEvent("ui_action", "caught_exception_auto_focus");
    }
  }
}
