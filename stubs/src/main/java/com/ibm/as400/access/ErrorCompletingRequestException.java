/* Stand-in for the OS/400 toolbox's exception for a request that could not complete. */
package com.ibm.as400.access;

public class ErrorCompletingRequestException extends Exception {
}
