/*
 * Lists three display modes, NORMAL, LIQUIFY and COLORIZE, with no data or behavior attached to
 * them.
 */
package com.syroren.hairsim;

enum DisplayMode {
    NORMAL,
    LIQUIFY,
    COLORIZE
}
