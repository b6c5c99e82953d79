/*
 * Drains an input stream on its own thread, passing each line read to a StreamListener until
 * beDone is called; an IOException is handed to the listener instead.
 */
package com.ibm.ve.install.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamEater extends Thread {
	private InputStream	in;
	/**
	 * Volatile so a beDone call from another thread is seen; the flag is checked only after each
	 * readLine returns.
	 */
	private volatile boolean done = false ;
	private StreamListener listener = null ;

    public StreamEater(InputStream in,StreamListener listener) {
        this.in = in;
        this.listener = listener ;
    }

    public void run() {
        try {
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            while (!done) {
                line = br.readLine();
                if (line != null) {
                    listener.streamInputReceived(line);
                } 
            }
			// Reached only when the loop exits normally, not after an IOException.
			in.close();
        } catch (IOException ex) {
            listener.catchException(ex);
        }
    }
    public void beDone() {
    	this.done = true ;
    }
    
}
