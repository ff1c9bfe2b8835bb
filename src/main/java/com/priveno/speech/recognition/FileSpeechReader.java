/*
 * Supplies 16-bit little-endian PCM samples to a reader loop, either from a file or, when a
 * PipedStreamContainer is set, from its pipe. That choice drives all three reader calls.
 * doInitialize opens the file only when no pipe is set, doRead reads from whichever source is set,
 * and doFinalize closes either the file or the pipe pair.
 */
package com.priveno.speech.recognition;

import com.priveno.speech.util.SpeechReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class FileSpeechReader implements SpeechReader {
	private static final String TAG = "FileSpeechReader";
	private File mFile;
	private FileInputStream mFileInputStream = null;
	private PipedStreamContainer mPipedStreamConatiner;
	
	
	public void FileSpeechReader(File file) {
		mFile = file;
	}
	
	public void setPipedStreamContainer(PipedStreamContainer psc) {
		mPipedStreamConatiner = psc;
	}
	
	@Override
	public boolean doFinalize() {
	    try {
	    	if (mPipedStreamConatiner == null)
	    		mFileInputStream.close();
	    	else
	    		mPipedStreamConatiner.Finalized();
	    } catch(IOException e) {
	    	return false;
	    }
	    return true;
	}

	@Override
	public boolean doInitialize(int samplingRate) {
		try {
			// With a pipe set, nothing is opened here; samplingRate is not used in either case.
			if (mPipedStreamConatiner == null)
				mFileInputStream = new FileInputStream(mFile);
		} catch (FileNotFoundException e) {
			return false;
		}
		return true;
	}

	@Override
	public int doRead(short[] buffer, int numberOfSamples) {
		int rSize;
		// Two bytes are read per buffer slot, sized from buffer.length rather than
		// numberOfSamples.
		byte[] readByteArray = new byte[buffer.length * 2];

		try {
			if (mPipedStreamConatiner == null)
				rSize = mFileInputStream.read(readByteArray);
			else
				rSize = mPipedStreamConatiner.pis.read(readByteArray);
			
		} catch (IOException e1) {
			return -1;
		}

		ByteBuffer byteBuffer = ByteBuffer.wrap(readByteArray);
		// Little-endian order makes bytes 0x34 0x12 decode to the sample 0x1234.
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

		ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
		// All buffer.length shorts are copied whatever rSize is, so slots past the bytes read, or
		// every slot at end of stream, become zero.
		shortBuffer.get(buffer);

		// This is a byte count, not a sample count, and it is -1 at end of stream.
		return rSize;
	}
	
	public void setFile(File file) {
		mFile = file;
	}

}
