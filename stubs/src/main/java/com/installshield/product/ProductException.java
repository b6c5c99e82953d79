/* Stand-in for the installer framework's product exception: an install that failed, with its code. */
package com.installshield.product;

public class ProductException extends Exception {
	private int code;

	public ProductException(int code, String message) {
		super(message);
		this.code = code;
	}
}
