/*
 * Runs a SpeechReader on a background thread, reading fixed-size frames and passing them to a
 * Listener. start creates the thread, which initializes the reader, drops leading silent frames,
 * reports each frame's amplitude and contents, and finalizes the reader when the loop ends.
 * mStatus goes from STOP to READY in start, from READY to RUN on the thread, and back to STOP when
 * the run is stopped or finishes. stop, cancel and join clear mThread so that a later start can
 * run.
 */
package com.priveno.speech.recognition;

import com.priveno.speech.util.DLog;
import com.priveno.speech.util.SpeechReader;

public class SpeechReaderManager {
	private static final String TAG = "SpeechReaderManager";
	private static final int STATUS_STOP = 0;
	private static final int STATUS_READY = 1;
	private static final int STATUS_RUN = 2;
	private static final int FRAME_SIZE = 320; // 20 ms at 16 kHz
	private static final int SAMPLING_RATE = 16000; 
	
	private static final int FRAME_SIZE_8K = 160;
	private static final int SAMPLING_RATE_8K = 8000;
	
	private int mSamplingRate = SAMPLING_RATE;
	private int mFrameSize = FRAME_SIZE;
	private Listener mListener;
	private SpeechReader mSpeechReader;
	/**
	 * Both the calling thread and the reader thread write this field; volatile lets each see the
	 * other's change, and the loop polls it.
	 */
	private volatile int mStatus = STATUS_STOP;
	private Thread mThread;
	String versionName = "1.8.0-SNAPSHOT";
	private Boolean mNullFlag = true;	// set while only all-zero frames have been read
	
	/**
	 * One array is reused for every read and passed to onRecord, so a listener that keeps it sees
	 * it overwritten by the next frame.
	 */
	private short[] mSpeechBuffer = new short[FRAME_SIZE];	
	private volatile Thread mCancelledThread;	// thread another thread cancelled, awaited by the next start
	
	public interface Listener {
		public void onError(int errorCode);
		public void onStart();
		public void onStop();
		public void onRecord(short[] speechBuffer);
		public void onAmplitudeChanged(double amplitude);
	}
	
	public void setListener(Listener listener) {
		mListener = listener;
		
	}
	
	public void setAudioReader(SpeechReader reader) {
		mSpeechReader = reader;
		
	}
	
	public void setAudioReader(SpeechReader reader, PipedStreamContainer psc) {
		mSpeechReader = reader;
		
	}
	
	/**
	 * Only 8000 changes the frame size and buffer, to 160 samples; any other rate leaves both as
	 * they are.
	 */
	public void setSamplingRate(int samplingRate) {
		mSamplingRate = samplingRate;
		if (mSamplingRate == SAMPLING_RATE_8K) {
			mFrameSize = FRAME_SIZE_8K;
			mSpeechBuffer = new short[FRAME_SIZE_8K];
		}
	}
	
	public void start() {
		// Waits for a thread that cancel() interrupted from another thread, so the previous reader
		// finishes before a new one starts. A reader thread calling start skips the wait so it
		// does not join itself.
		Thread cancelled = mCancelledThread;
		if (cancelled != null && cancelled != Thread.currentThread()) {
			try {
				cancelled.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			mCancelledThread = null;
		}
		mNullFlag = true;
		
		// A thread still set means the last run was not stopped, cancelled or joined, so the
		// listener gets error 1 and no thread starts.
		if (mThread != null) {
			if (mListener != null) {
				mListener.onError(1);
			}
			return;
		}
		
		// Only a stopped manager may start; in any other state the call returns without notice.
		if (mStatus == STATUS_STOP) {
			mStatus = STATUS_READY;
		} else {
			return;
		}
		
		mThread = new Thread() {
			@Override
			public void run() {
				// If stop or cancel ran before this thread began, the status is no longer READY
				// and the thread exits without any callback.
				if (mStatus == STATUS_READY) {
					mStatus = STATUS_RUN;
				} else {
					return;
				}
				
				if (mListener != null)
					mListener.onStart();
				
				if (mSpeechReader != null) {
					// A failed initialize reports error 1 and returns without calling doFinalize
					// or onStop.
					if (!mSpeechReader.doInitialize(mSamplingRate)) {
						if (mListener != null)
							mListener.onError(1);
						mStatus = STATUS_STOP;
						return;
					}
					
					while (mStatus == STATUS_RUN) {
						int size;
						try {
							// An exception from the reader ends the loop, but doFinalize and
							// onStop still run.
							size = mSpeechReader.doRead(mSpeechBuffer, mFrameSize);
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
						// skip frames until a non-zero sample is read
						if (mNullFlag && size > 0) {
							for (int i = 0; i < mFrameSize; i++) {
								if (mSpeechBuffer[i] != 0) {
									mNullFlag = false;
									break;
								}
							}
							continue;
						}
						
						// Amplitude is computed only when size equals 320. For example, 320
						// samples of 100 give a sum of 3,200,000 and a mean of 10,000, and
						// log(10000)*16 ≈ 147.4.
						if (size == FRAME_SIZE && size <= mSpeechBuffer.length) {
							double i2sum = 0;

							for (int i = 0; i < size; i++) {
								i2sum += mSpeechBuffer[i] * mSpeechBuffer[i];
							}
							
							double amplitude =  (size > 0) ? Math.log(i2sum / size) * 16 : 0;
							mListener.onAmplitudeChanged(amplitude);
						}
						 try {
							// An interrupt caught here restores the thread's interrupt flag and
							// ends the loop.
							Thread.sleep(0);
						} catch(InterruptedException e) {
							Thread.currentThread().interrupt();	
							e.printStackTrace();
							break;
						}

						// A read of zero or less counts as the end of input: the listener gets
						// error 1 and the loop ends.
						if (size > 0) {
			        		mListener.onRecord(mSpeechBuffer);
			        	} else {
			        		mListener.onError(1);
			        		break;
			        	}
					}
					
					// Runs after every loop exit, whether it came from a status change, an
					// exception, an interrupt or the end of input.
					mSpeechReader.doFinalize();
				}
				
				if (mListener != null)
					mListener.onStop();
				
				mStatus = STATUS_STOP;
			}
		};
		
		mThread.start();
		
	}
	
	
	public void join() {
		DLog.d(TAG, "SpeechReaderManager - join");
		
		synchronized (this) {
			// join does not ask the thread to stop, so it returns only once the reader ends on its
			// own. It holds the monitor while waiting, which blocks the locked parts of stop and
			// cancel.
			if (mStatus == STATUS_STOP || mThread == null) {
				DLog.d(TAG, "join : mTread == null && STATUS_STOP");
			} else {
				try {
					DLog.d(TAG, "try join in join");
					mThread.join();
					DLog.d(TAG, "try join in join");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			mThread = null;
		}
	}
	
	
	public void cancel() {
		DLog.d(TAG, "SpeechReaderManager - cancel");
		
		// The status is set before taking the lock, so the loop condition fails even while join
		// holds the monitor.
		mStatus = STATUS_STOP;
		synchronized(this) {
			if(mThread != null) {
				// cancel does not wait, so the interrupted thread may still be running when this
				// returns.
				mThread.interrupt();
				// A reader that cancels itself goes on to tell the listener, which may wait for the
				// caller of start(); only one cancelled from outside is awaited there.
				if (mThread != Thread.currentThread())
					mCancelledThread = mThread;
				DLog.d(TAG, "cancel : mThread were interrupted");
			} else 
				DLog.d(TAG, "cancel : mThread were null");
			mThread = null;
		}
	}
	
	public void stop() {
		DLog.d(TAG, "SpeechReaderManager - stop");
		
		// Unlike cancel, stop interrupts the thread and then waits for it, so doFinalize and
		// onStop have run by the time it returns.
		mStatus = STATUS_STOP;
		
		synchronized (this) {
			if (mThread == null)
				DLog.d(TAG, "stop : mThread == null");
			else {
				DLog.d(TAG, "stop : mThread != null");
				try {
					DLog.d(TAG, "try join in stop");
					mThread.interrupt();
					mThread.join();
					DLog.d(TAG, "done join in stop");
				} catch (InterruptedException e) {
					e.printStackTrace();
					DLog.d(TAG, "exception join in stop");
				}
			}
			mThread = null;	
		}	
	}

}
