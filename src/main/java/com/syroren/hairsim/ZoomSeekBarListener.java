/*
 * Maps the zoom slider to fragment.zoom, in the range 1 to 5, and lays out the preview again on
 * every change.
 */
package com.syroren.hairsim;

import android.widget.SeekBar;

final class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final CameraFragment fragment;

  ZoomSeekBarListener(CameraFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // With a maximum of 100, progress 25 gives 1 + 0.25 × 4 = 2.
    fragment.zoom = 1f + (float) progress / (float) fragment.sbZoom.getMax() * 4f;
    fragment.layoutPreview();
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {

  }
}
