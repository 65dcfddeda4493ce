/*
 * Declares an empty final class that holds no constants or behaviour.
 */
package com.syroren.hairsim;

public final class Constants {
}
