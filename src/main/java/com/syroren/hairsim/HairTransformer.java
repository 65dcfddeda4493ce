package com.syroren.hairsim;

/**
 * Setters for a hair image's offset, saturation and scale, plus reset.
 */
public interface HairTransformer {
  void setOffsetX(float x);

  void setOffsetY(float y);

  void adjustSaturation(float angle);

  void setScale(float scale);

  void reset();
}
