/*
 * Maps error codes 0 to 3 to fixed names; any other value, negatives included, gets the one
 * catch-all name.
 */
package com.syroren.hairsim.imageloader;

public final class ErrorCodes {
public static String errorCodeName(final int _e) {
	    String result = new String();
	    if (_e == 0) result = "ERROR_CODE_INTERNAL_ERROR";
	    else if (_e == 1) result = "ERROR_CODE_INVALID_REQUEST";
	    else if (_e == 2) result = "ERROR_CODE_NETWORK_ERROR";
	    else if (_e == 3) result = "ERROR_CODE_NO_FILL";
	    else result = "ERROR_SHOULD_NOT_BE";
	    return result;
	}
}
