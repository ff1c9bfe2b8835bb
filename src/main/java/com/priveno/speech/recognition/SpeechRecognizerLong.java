/*
 * Wraps a native speech recognition engine behind a process-wide singleton. The static
 * initializeLibrary stores a Context and loads the native library once, getInstance attaches an
 * audio reader, and startListening passes the app's PackageInfo to the native side before audio
 * capture starts. Recorded sample buffers flow from SpeechReaderManager through
 * AudioRecorderListener into the native addSpeech call. Energy, partial and confidence-bearing
 * final results are posted to a Handler and reach the Listener on its thread, while begin/end
 * point, ready, inactive, error and plain final results call the Listener directly.
 */
package com.priveno.speech.recognition;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.priveno.speech.util.LibraryLoader;
import com.priveno.speech.util.SpeechComponent;
import com.priveno.speech.util.SpeechReader;

import java.io.File;

public class SpeechRecognizerLong extends SpeechComponent {

	private static final String TAG = "SpeechRecognizerLong";

	private int mRecordingFlag = 0;
	private String mRecordingPath = "";

	private int mNBestConfCut = 0;
	private String mVSCPassInfo = "";

	private int mSendSpeechInterval = 100;
	private int mRecognitionInterval = 200;

	private String mService = "DICTATION";

	private SpeechEventHandler mSpeechEventHandler;
	private SpeechReaderManager mFileSpeechReaderManager = new SpeechReaderManager();
	private SpeechReaderManager mSpeechReaderManager = new SpeechReaderManager();
	private SpeechReader mSpeechReader = null;
	private SpeechReader mFileSpeechReader = null;

	/**
	 * Static, so setVAD on any instance changes the value that getVAD reports for all of them.
	 */
	private static boolean VAD;

	private Listener mListener 	= null;
	public interface Listener {
		void onBeginPointDetect();
		void onEndPointDetect();
		void onReady();
		void onInactive();
		void onError(int i, String s);
		void onEnergyChanged(int i);
		void onPartialResult(String s);
		void onFinalResult(String[] s);
		void onFinalResultConf(String[] s, int[] n);
	}

	/**
	 * Codes used as Message.what between the handleOn* posting methods and SpeechEventHandler.
	 */
	private class Event {
		private static final int EVENT_ENERGY 	 	= 0;
		private static final int EVENT_PARTIAL 	 	= 1;
		private static final int EVENT_FINAL		= 2;
	}

	private native boolean startListeningJNI(PackageInfo packageInfo);
	private native int addSpeech(short[] samples);

	private native boolean stopListeningJNI();
	private native boolean cancelJNI();
	private native void joinJNI();
	private native boolean isRunningJNI();


	private native String getAcmodelInfoJNI();
	private static native String getWakeupLibVersionJNI() ;
	private native int getRecvDataSizeSessionJNI();
	private native int getSentDataSizeSessionJNI();

	public static native String getVersion();
	public static native String getSessionID();

	private static Context mContextGet = null;
	private static boolean isLibraryLoaded = false;

	private static SpeechRecognizerLong mSavedSpeechRecognizerLong;

	/**
	 * A null Context keeps the one stored earlier. Once loading succeeds, later calls return true
	 * without calling LibraryLoader again; a failed load leaves the flag false, so the next call
	 * retries. startListening and checkBluetoothAndInit read the stored Context, so it must be set
	 * first.
	 */
	public static boolean initializeLibrary(Context mContext)
	{
		if(mContext!=null)
			mContextGet = mContext;

		if(isLibraryLoaded == true)
			return true;

		if(LibraryLoader.initializeLibrary()) {
			isLibraryLoaded = true;

			return true;
		}

		return false;
	}

	/**
	 * Only cancels a session that is still running; the loaded flag and the singleton are left as
	 * they are.
	 */
	public static void finalizeLibrary() {

		if(mSavedSpeechRecognizerLong != null){
			if(mSavedSpeechRecognizerLong.isRunning())
				mSavedSpeechRecognizerLong.cancel();
		}
	}

	/**
	 * Builds a fresh reader manager wired to AudioRecorderListener; no audio reader is set here,
	 * getInstance supplies it.
	 */
	public SpeechRecognizerLong() {
		mSpeechReaderManager = new SpeechReaderManager();
		mSpeechReaderManager.setListener(new AudioRecorderListener());		
		mSpeechEventHandler = new SpeechEventHandler();
	}
	
	/**
	 * Even when the instance already exists, every call hands a new AndroidSpeechReader to the
	 * reader manager.
	 */
	public static SpeechRecognizerLong getInstance() {
		if (mSavedSpeechRecognizerLong==null)
		{		
			mSavedSpeechRecognizerLong = new SpeechRecognizerLong();
		}
		mSavedSpeechRecognizerLong.mSpeechReader = new AndroidSpeechReader();
		mSavedSpeechRecognizerLong.mSpeechReaderManager.setAudioReader(mSavedSpeechRecognizerLong.mSpeechReader);
		return mSavedSpeechRecognizerLong;
	}

	/**
	 * Same as the no-argument form, but installs the caller's reader; it is passed on unchecked.
	 */
	public static SpeechRecognizerLong getInstance(SpeechReader speechReader) {
		if (mSavedSpeechRecognizerLong==null)
		{
			mSavedSpeechRecognizerLong = new SpeechRecognizerLong();
		}
		mSavedSpeechRecognizerLong.mSpeechReader = speechReader;
		mSavedSpeechRecognizerLong.mSpeechReaderManager.setAudioReader(mSavedSpeechRecognizerLong.mSpeechReader);

		return mSavedSpeechRecognizerLong;
	}

	/**
	 * Waits for the audio side first, then for the native engine.
	 */
	public void join() {
		mSpeechReaderManager.join();
		joinJNI();
	}

	public void setRecordingFlag(int mRecordingFlag) {
		this.mRecordingFlag = mRecordingFlag;
	}

	/**
	 * Missing directories are created first; the mkdirs result is not checked, so the path is
	 * stored even if creation fails.
	 */
	public void setRecordingPath(String mRecordingPath) {
		File saveDir = new File(mRecordingPath);
		if (saveDir.exists() == false)
			saveDir.mkdirs();
		this.mRecordingPath = mRecordingPath;
	}
	
    public void setRecordSpeechInterval(int interval) { this.mRecordSpeechInterval = interval; }
    private int mRecordSpeechInterval = 20;
    
    public void setVAD(boolean flag) { VAD = flag; }
    public static boolean getVAD() { return VAD; }    
    
    /**
     * Returns an empty string unless the service is WAKEUP and the native call gives non-null.
     * Because setService normalizes names, "SERVICE_WAKEUP" also qualifies. The native method is
     * called twice.
     */
    public String getAcmodelInfo() {
    	if(this.mService.equals("WAKEUP")) {
    		if(getAcmodelInfoJNI()!=null)
    			return getAcmodelInfoJNI();
    	}
 
    	return "";
    }
    
    /**
     * Empty string when the native call returns null; otherwise the native call is made a second
     * time for the value.
     */
    public static String getWakeupLibVersion() {
    	if(getWakeupLibVersionJNI() != null)
    		return getWakeupLibVersionJNI();
    	else
    		return "";
    }
	
    public int getRecvDataSizeSession() { return getRecvDataSizeSessionJNI(); }
    public int getSentDataSizeSession() { return getSentDataSizeSessionJNI(); }

    /**
     * Three cases: no adapter leaves audio untouched; adapter off puts audio in normal mode with
     * SCO off; adapter on switches to communication mode and turns SCO on.
     */
    @TargetApi(8)
    public void checkBluetoothAndInit() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (mBluetoothAdapter == null) {
			// Device does not support Bluetooth
		} else if (!mBluetoothAdapter.isEnabled()) {
			AudioManager mAudioManager = (AudioManager) mContextGet.getSystemService(Context.AUDIO_SERVICE);
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
			mAudioManager.stopBluetoothSco();
			mAudioManager.setBluetoothScoOn(false);
		} else {
			AudioManager mAudioManager = (AudioManager) mContextGet.getSystemService(Context.AUDIO_SERVICE);
			mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			mAudioManager.startBluetoothSco();
			mAudioManager.setBluetoothScoOn(true);				
		}
    }

    public void setPingpongConfPath(String filename) { mPingpongConfPath = filename; }
    public void setPingpongConfFlag(int flag) { this.mPingpongConfFlag = flag; }    
    private String mPingpongConfPath = "";
    private int mPingpongConfFlag = 0;

	public void setPingpongDictPath(String path) { this.mPingpongDictPath = path; }    
    private String mPingpongDictPath = "";
    
    /**
     * The first getPackageInfo result is discarded, but a NameNotFoundException there still lands
     * in the catch. Audio capture starts only after the native start succeeds; a native failure or
     * that exception yields false.
     */
    public boolean startListening() {
    	try {
    		mContextGet.getPackageManager().getPackageInfo(mContextGet.getPackageName(), 0);
    		if (startListeningJNI(mContextGet.getPackageManager().getPackageInfo(mContextGet.getPackageName(), 0))) {
    			mSpeechReaderManager.start();
    			return true;
    		}
    	} catch (PackageManager.NameNotFoundException e) {
    	}
    	
    	return false;
    }

    public boolean stopListening() {
    	return stopListeningJNI();    	
    }

	/**
	 * Audio capture is cancelled before the native session, whose result is returned.
	 */
	public boolean cancel() {

		mSpeechReaderManager.cancel();
		return cancelJNI();		
	}
    
    public boolean isRunning() {
    	return isRunningJNI();
    }
   
	/**
	 * The rate goes both into the inherited field and to the reader manager.
	 */
	public void setSampleRate(int sampleRate) { 
		this.mSampleRate = sampleRate;         
		this.mSpeechReaderManager.setSamplingRate(sampleRate);
	}
	
	@Override
	public void setResultFormat(String resultFormat) {
		this.mResultFormat = resultFormat;
	}

	/**
	 * Aliases collapse to one canonical name, e.g. "COMBI" and "DOUBLE" become "DOUBLEDICTATION",
	 * "SEARCH" becomes "WEB", "EIWR" becomes "EWORD". Any unlisted string is stored as given; a
	 * null throws NullPointerException from the String switch.
	 */
	public void setService(String service) {
		switch (service) {
		case "COMBI":
        case "DOUBLE":
            this.mService = "DOUBLEDICTATION";
			break;
		case "SERVICE_WEB":
        case "SEARCH":
        case "WEB":
			this.mService = "WEB";
			break;
		case "SERVICE_DICTATION":
        case "DICTATION":
			this.mService = "DICTATION";
			break;
		case "SERVICE_EIWR":
        case "EIWR":
		case "EWORD":
			this.mService = "EWORD";
			break;
		case "SERVICE_IWR":
        case "WORD":
			this.mService = "WORD";
			break;
		case "SERVICE_LOCAL":
        case "LOCAL":
			this.mService = "LOCAL";
			break;
		case "SERVICE_TEST":
        case "TEST":
			this.mService = "TEST";
			break;
		case "SERVICE_WAKEUP":
        case "WAKEUP":
			this.mService = "WAKEUP";
			break;
		case "SERVICE_KIDSAPP":
        case "KIDSAPP":
			this.mService = "KIDSAPP";
			break;
		case "KAKAO":
			this.mService = "KAKAO";
			break;
		case "LGUP_PHNNUM":
			this.mService = "LGUP_PHNNUM";
			break;
		case "LGUP_WORD":
			this.mService = "LGUP_WORD";
			break;
		case "LGUP_DICTATION":
			this.mService = "LGUP_DICTATION";
			break;
		case "MULTILANG":
	        this.mService = "MULTILANG";
	        break;
		default: 
			this.mService = service;
			break;
		}
	}
	
	public void setUserDict(String userDic) { this.mUserDict = userDic; }
	private String mUserDict = "";

	public void setNBest(String mNBest) {
		this.mNBest = mNBest;
	}
	private String mNBest = "nbest";

	public void setNBestConfCut(int mNBestConfCut) {
		this.mNBestConfCut = mNBestConfCut;
	}
	
	/**
	 * Only the five listed encodings are kept; anything else, e.g. "MP3", is replaced by "SPEEX".
	 * A null throws from the switch.
	 */
	public void setEncoding(String encoding) {
		switch (encoding) {
		case "ADPCM":
		case "RAW":
		case "SPEEX":
		case "VORBIS":
		case "RAWPACKET":
			this.mEncoding = encoding;
			break;
		default:
			this.mEncoding = "SPEEX";
			break;
		}
	}

    public void setmWakeUpWord(String mWakeUpWord) { this.mWakeUpWord = mWakeUpWord; }    
    private String mWakeUpWord = "";
    
    public void setVSCPassInfo(String mVSCPassInfo) { this.mVSCPassInfo = mVSCPassInfo; }
    
    /**
     * Lets the text array and its confidences travel together as one Message.obj.
     */
    final class FinalResultConf {
    	String[] texts;
    	int[] intAryConf;
    }        
    
    /**
     * Created in the constructor without a Looper, so messages are handled on the Looper of the
     * thread that built the recognizer. Unknown codes are ignored.
     */
    final class SpeechEventHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Event.EVENT_PARTIAL:
				SpeechRecognizerLong.this.handleEventPartial((String) msg.obj);
				break;
			case Event.EVENT_FINAL:
				SpeechRecognizerLong.this.handleEventFinal((FinalResultConf)msg.obj);
				break;
			case Event.EVENT_ENERGY:
				SpeechRecognizerLong.this.handleEventEnergy(((Integer) msg.obj).intValue());
				break;
			}
		}
	}
  
    //RECORDER LISTENER
	private class AudioRecorderListener implements SpeechReaderManager.Listener {

		@Override
		public void onRecord(short[] speech) {
			// Each recorded buffer goes straight to the native engine; the returned int is not
			// used.
			addSpeech(speech);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onStop() {
		}

		@Override
		public void onAmplitudeChanged(double amplitude) {
			// The cast truncates toward zero, e.g. 37.9 becomes 37.
			handleOnEnergyChanged((int)amplitude);
		}

		/**
		 * Reports the error and then cancels the whole session; cancel runs even for code 4, which
		 * handleOnError does not report.
		 */
		@Override
		public void onError(int i) {		
			handleOnError(i,"failed AudioRecorder");
			cancel();
		}
	}
 
    // HANDLER 
	
	private void handleOnEnergyChanged(int amplitude_val) {
        // The listener is checked when posting and again when the message is handled.
        if (mListener != null)
			mSpeechEventHandler.sendMessage(mSpeechEventHandler.obtainMessage(Event.EVENT_ENERGY, Integer.valueOf(amplitude_val)));
    }

	/**
	 * With no listener set, nothing is posted.
	 */
	private void handleOnPartialResult(String partialStr) {
        if (mListener != null)
			mSpeechEventHandler.sendMessage(mSpeechEventHandler.obtainMessage(Event.EVENT_PARTIAL, partialStr));
    }

	/**
	 * The arrays are wrapped as given, not copied, before posting.
	 */
	private void handleOnFinalResultConf(String[] finalStr, int[] finalConf) {
		FinalResultConf frc = new FinalResultConf();
		frc.texts = finalStr;
		frc.intAryConf = finalConf;

        if (mListener != null)
			mSpeechEventHandler.sendMessage(mSpeechEventHandler.obtainMessage(Event.EVENT_FINAL, frc));
    }

	/**
	 * Unlike the energy, partial and confidence results, this and the other direct callbacks run
	 * on the calling thread.
	 */
	private void handleOnBeginPointDetect() {
        if (mListener != null)
        	mListener.onBeginPointDetect();
	}

	private void handleOnEndPointDetect() {
        if (mListener != null)
        	mListener.onEndPointDetect();
	}

	private void handleOnReady() {
        if (mListener != null)
        	mListener.onReady();
	}

	private void handleOnInactive() {
		// Audio capture is stopped before the listener hears of it.
		mSpeechReaderManager.stop();
        if (mListener != null)
        	mListener.onInactive();
	}

	private void handleOnError(int i, String s) {
		
		// error code 4 is ignored and not reported to the listener
		if(4 != i) {
			
			// Only the reader manager is cancelled here; the native session is not.
			mSpeechReaderManager.cancel();
	        if (mListener != null)
	        	mListener.onError(i, s);
		}
	}
	
	/**
	 * Plain final results bypass the handler, unlike onFinalResultConf.
	 */
	private void handleOnFinalResult(String[] finalStr) {
        if (mListener != null)
        	mListener.onFinalResult(finalStr);
	}
	
	private void handleEventPartial(String partialStr) {
        if (mListener != null)
        	mListener.onPartialResult(partialStr);
	}

	/**
	 * Runs on the handler thread; the listener is checked again here because it may have changed
	 * since posting.
	 */
	private void handleEventFinal(FinalResultConf frc) {
		String[] finalStr = frc.texts;
		int[] finalConf = frc.intAryConf;

        if (mListener != null)
        	mListener.onFinalResultConf(finalStr, finalConf);
	}

	private void handleEventEnergy(int amplitude_val) {
        if (mListener != null)
        	mListener.onEnergyChanged(amplitude_val);
	}


    
    /**
     * Passing null stops all callbacks; a message already posted is dropped if the listener is
     * null when it is handled.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }
	
}
