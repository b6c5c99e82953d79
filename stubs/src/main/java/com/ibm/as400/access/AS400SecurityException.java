/* Stand-in for the OS/400 toolbox's security exception. */
package com.ibm.as400.access;

public class AS400SecurityException extends Exception {
}
