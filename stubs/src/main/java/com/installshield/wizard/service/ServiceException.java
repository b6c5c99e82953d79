/* Stand-in for the installer framework's service exception. */
package com.installshield.wizard.service;

public class ServiceException extends Exception {
	public ServiceException(String message) {
		super(message);
	}
}
