package com.syroren.hairsim;

/**
 * What the camera tab takes its next picture for: a normal capture, the "before" picture of the hair
 * tab, or the A-B-D sequence that alternates camera and mask for each perspective.
 */
public enum CameraMode {
    NORMAL, BEFORE, ABD_SEQUENCE
}
