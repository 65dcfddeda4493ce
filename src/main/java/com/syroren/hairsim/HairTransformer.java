package com.syroren.hairsim;

/**
 * Colour steps on a hair image or the photo: each adds a delta to saturation, brightness, contrast
 * or temperature; reset restores the defaults.
 */
public interface HairTransformer {
  void adjustContrast(float delta);

  void adjustTemperature(float delta);

  void adjustSaturation(float delta);

  void adjustBrightness(float delta);

  void reset();
}
