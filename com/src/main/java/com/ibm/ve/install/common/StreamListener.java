/*
 * Callbacks from StreamEater: one per line read, one per IOException.
 */
package com.ibm.ve.install.common;

	public interface StreamListener {
		public void streamInputReceived(String s) ;
		public void catchException(Exception ex) ;
	}
