/*
 * Holds a connected pipe pair in which bytes written to pos are read from pis. Failures while
 * building or closing the pair are swallowed, so a field can be left null.
 */
package com.priveno.speech.recognition;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class PipedStreamContainer {
	public PipedOutputStream pos;
	public PipedInputStream pis;
	
	
	public PipedStreamContainer() {
		try {
			pos = new PipedOutputStream();
			pis = new PipedInputStream();
			pis.connect(pos);
		} catch(Exception e) { }
	}
	
	public void Finalized() {
		try {
			pos.close();
			pis.close();
		} catch(Exception e) {
		}
	}
	
	public PipedStreamContainer(PipedStreamContainer psc) {
		try {
			pos = psc.pos;
			pis = psc.pis;
			// Connecting a pair that is already connected throws an IOException, which the empty
			// catch absorbs.
			pis.connect(pos);
		} catch(Exception e) { }
	}

}
