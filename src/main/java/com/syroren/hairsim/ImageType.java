package com.syroren.hairsim;

/**
 * What HairstyleView shows: the hairstyle as is, the mask template for alignment, or the mask with
 * its liquify mesh.
 */
public enum ImageType {
    PLAIN,
    MASK,
    MESH
}
