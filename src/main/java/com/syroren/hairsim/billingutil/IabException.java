/*
 * Checked exception that holds an IabResult built from a response code and message; the result's
 * message becomes the exception message, with an optional cause.
 */
package com.syroren.hairsim.billingutil;

public class IabException extends Exception {
	IabResult result;

	private IabException(IabResult r) {
		this(r, null);
	}
	public IabException(int response, String message) {
		this(new IabResult(response, message));
	}
	public IabException(int response, String message, Exception cause) {
		this(new IabResult(response, message), cause);
	}
	private IabException(IabResult r, Exception cause) {
		super(r.message, cause);
		this.result = r;
	}
}
