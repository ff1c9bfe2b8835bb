package com.priveno.speech.recognition;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.priveno.speech.util.LibraryLoader;
import com.priveno.speech.util.SpeechComponent;
import com.priveno.speech.util.SpeechReader;

import java.io.File;

/**
 * 음성 인식 수행하는 Class
 */
public class SpeechRecognizer extends SpeechComponent {
	private final static String TAG = SpeechRecognizer.class.getSimpleName();

	private SpeechReaderManager mSpeechReaderManager = new SpeechReaderManager();
	private SpeechReader mSpeechReader = null;
	private PipedStreamContainer mPipedStreamContainer = null;

	/* 
	 * the native library has been loaded or not.
	 */
	private static boolean isLibraryLoaded = false;


	/**
	 * 음성인식 실시간 진행 상태들을 콜백합니다.
	 */
	public interface Listener {
		void onBeginPointDetect();
		void onEndPointDetect();
		void onEnergyChanged(int energy);
		void onError(int error, String msgString);
		void onFinalResult(String[] str);
		void onFinalResultConf(String[] strArray , int[] intAryConf);
		void onInactive();
		void onPartialResult(String str);
		void onReady();
	}

	/**
	 * These codes must match the cases in SpeechEventHandler; an unmatched code is silently
	 * ignored.
	 */
	private class Event {
		private final static int EVENT_ENERGY = 0;
		private final static int EVENT_PARTIAL = 1;
		private final static int EVENT_FINAL = 2;
	}

	/**
	 * Built with the no-argument Handler constructor, so it delivers on the looper of whichever
	 * thread first calls getInstance; that thread must have a looper. Only energy, partial and
	 * final-with-confidence events go through it. The other listener callbacks run on the calling
	 * thread.
	 */
	final class SpeechEventHandler extends Handler {		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Event.EVENT_ENERGY:
				handleEventEnergy((Integer)msg.obj);
				break;
			case Event.EVENT_PARTIAL:
				handleEventPartial((String)msg.obj);
				break;
			case Event.EVENT_FINAL:
				handleEventFinal((FinalResultConf)msg.obj);
				break;
			}
		}
	}

	private SpeechEventHandler mSpeechEventHandler;

	private Listener mListener = null;

	/**
	 * The interval defaults are in milliseconds, as the setters document.
	 */
	private int mRecordSpeechInterval = 20;

	private int mSendSpeechInterval = 100;
	private int mRecognitionInterval = 20;
	private String mEncoding = "RAW";

	private String mService = "DICTATION";
	private String mUserDict = "";


	private String mPingpongDictPath = "";
	private String mPingpongConfPath = "";
	private int mPingpongConfFlag = 0;
	private String mReserve10 = "false";
	private String mWakeUpWord = "";

	private int mRecordingFlag = 0;
	private String mRecordingPath = "";
	private String mNBest = "nbest";
	private int mNBestConfCut = 0;

	private String mVSCPassInfo = "";

	/*
	 * Audio state saved before switching the input to Bluetooth SCO.
	 */
	static int oldAudioMode;
	static int oldRingerMode;
	static boolean isSpeakerPhoneOn;
	private static Context mContextGet;


	/**
	 * 생성자
	 */
	private SpeechRecognizer() {
		mSpeechReaderManager = new SpeechReaderManager();
		mSpeechReaderManager.setListener(new SpeechReaderManager.Listener() {
			public void onAmplitudeChanged(double amplitude) {
				// The amplitude is cast to int, so the fraction is dropped. For example, 37.9
				// becomes 37.
				handleOnEnergyChanged((int)amplitude);
			}

			public void onError(int error) {
				final String msgString = "failed AudioRecorder";
				handleOnError(error, msgString);
			}

			@Override
			public void onRecord(short[] buffer) {
				// Each recorded buffer goes straight to the native side on the reader's callback
				// thread.
				addSpeech(buffer);
			}

			public void onStart() {

			}

			public void onStop() {

			}
		});//mSpeechReaderManager

		mSpeechEventHandler = new SpeechEventHandler();
	}

	/**
	 * 음성인식 모듈을 종료합니다. 애플리케이션이 종료될 때 호출합니다.
	 */
	public static void finalizeLibrary()
	{
		// Waits in join until the native session finishes. The singleton itself is kept.
		SpeechRecognizer instance = mSavedSpeechRecognizer;
		if (instance != null) {
			if (instance.isRunning()) {
				instance.stopListening();
				instance.join();
			}
		}
	}

	public static SpeechRecognizer getInstance() {
		if(mSavedSpeechRecognizer == null) {
			mSavedSpeechRecognizer = new SpeechRecognizer();
		}
		// Every call installs a new AndroidSpeechReader, even when the instance already exists, so
		// calling this after getInstance(reader) replaces the custom reader.
		mSavedSpeechRecognizer.mSpeechReader = new AndroidSpeechReader();
		mSavedSpeechRecognizer.mSpeechReaderManager.setAudioReader(mSavedSpeechRecognizer.mSpeechReader);

		return mSavedSpeechRecognizer;
	}

	public static String getWakeupLibVersion() {
		// A null native reply is mapped to "", so callers never see null.
		if (getWakeupLibVersionJNI() == null)
			return "";

		return getWakeupLibVersionJNI();
	}

	private void handleEventEnergy(int eventValue) {
		Listener listener = mListener;
		if (listener != null) {
			listener.onEnergyChanged(eventValue);
		}
	}

	private void handleEventFinal(FinalResultConf finalResultConf) {
		String[] finalResult = finalResultConf.texts;
		int[] intAryConf = finalResultConf.intAryConf;
		Listener listener = mListener;
		if (listener != null) {
			listener.onFinalResultConf(finalResult, intAryConf);
		}
	}

	private void handleEventPartial(String partialResult) {
		Listener listener = mListener;
		if (listener != null) {
			listener.onPartialResult(partialResult);
		}
	}

	private void handleOnBeginPointDetect() {
		if(mListener != null) {
			mListener.onBeginPointDetect();
		}
	}

	/**
	 * Recording is stopped before the listener hears of the end point, so no more audio is fed in
	 * after it.
	 */
	private void handleOnEndPointDetect() {
		if (mSpeechReaderManager != null) {
			mSpeechReaderManager.stop();
		}

		if (mListener != null) {
			mListener.onEndPointDetect();
		}
	}

	private void handleOnEnergyChanged(int amplitude) {
		if(mListener != null) {
			mSpeechEventHandler.sendMessage(
					mSpeechEventHandler.obtainMessage(Event.EVENT_ENERGY, amplitude));
		}
	}

	private void handleOnError(int error, String errorMsg) {
		// An error cancels the reader rather than stopping it.
		if (mSpeechReaderManager != null) {
			mSpeechReaderManager.cancel();
		}

		if(mListener != null) {
			mListener.onError(error, errorMsg);
		}
	}

	private void handleOnFinalResult(String[] finalResult) {
		if(mListener != null) {
			mListener.onFinalResult(finalResult);
		}
	}

	private void handleOnFinalResultConf(String[] finalResult , int[] intAryConf) {
		FinalResultConf finalResultConf = new FinalResultConf();
		finalResultConf.texts = finalResult;
		finalResultConf.intAryConf = intAryConf;

		if(mListener != null) {
			mSpeechEventHandler.sendMessage(
					mSpeechEventHandler.obtainMessage(Event.EVENT_FINAL, finalResultConf));
		}
	}

	private void handleOnInactive() {
		if (mSpeechReaderManager != null) {
			mSpeechReaderManager.stop();
		}

		if(mListener != null) {
			mListener.onInactive();
		}
	}

	private void handleOnPartialResult(String partialResult) {
		if(mListener != null) {
			mSpeechEventHandler.sendMessage(
					mSpeechEventHandler.obtainMessage(Event.EVENT_PARTIAL, partialResult));
		}
	}

	private void handleOnReady() {
		if(mListener != null) {
			mListener.onReady();
		}
	}

	/**
	 * 다중 인스턴스를 생성하지 않기 위해, 하나의 인스턴스만을 유지하기 위한 SpeechRecognizer 멤버 변수
	 */
	private static SpeechRecognizer mSavedSpeechRecognizer;

	/**
	 * 음성인식 클라이언트 모듈을 초기화합니다. 애플리케이션이 시작될 때 호출합니다.
	 * @return Whether the native library has been initialized successfully.
	 */
	public static boolean initializeLibrary(Context cntxt) {
		// A null context keeps the one stored earlier. The context is stored even when the library
		// is already loaded, and startListening and the Bluetooth methods rely on it being
		// non-null.
		if (cntxt != null)
			mContextGet = cntxt;

		if(isLibraryLoaded ) {
			return true;
		}

		// Only success is cached, so a failed load is retried on the next call.
		boolean newLibrariesLoaded = LibraryLoader.initializeLibrary();
		if (newLibrariesLoaded == false) {
			return false;
		}
		isLibraryLoaded = true;
		return true;
	}

	/**
	 * 미리 정의된 사전을 로딩하지 않고, 외부에서 사전을 구성하는 경우 호출
	 * @param filePath : 문장 파일 경로.
	 * @param isUserDict : 시스템에서 사용하는 사전인지 유저가 추가한 사전
	 */
	public int buildLexTree(String filePath, int isUserDict) {
		return  buildLexTreeJNI(filePath, isUserDict);
	}

	/**
	 * 현재 진행중인 음성인식을 강제 중지합니다.
	 * @return 해당 메소드 실패했을 경우 false, 성공한 경우 true
	 */
	public boolean cancel() {
		return cancelJNI();
	}

	/*
	 * Routes audio input through Bluetooth SCO when Bluetooth is enabled.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public void checkBluetoothAndInit(){
		// Without a Bluetooth adapter, audio routing is left untouched.
		BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

		if(mAdapter == null) {
			return;
		}

		// The saved audio state lives in static fields, so a second call before releaseBluetooth
		// overwrites it with the already switched state, such as speakerphone off.
		if(mAdapter.isEnabled()) {
			AudioManager a = (AudioManager) mContextGet.getSystemService(Context.AUDIO_SERVICE);
			oldAudioMode = a.getMode();
			oldRingerMode = a.getRingerMode();
			isSpeakerPhoneOn = a.isSpeakerphoneOn();

			a.setSpeakerphoneOn(false);
			a.setBluetoothScoOn(true);
			a.startBluetoothSco();
		} else {
			// With Bluetooth disabled, SCO is torn down and the mode reset to MODE_NORMAL instead
			// of saving state.
			AudioManager a = (AudioManager) mContextGet.getSystemService(Context.AUDIO_SERVICE);
			a.setMode(AudioManager.MODE_NORMAL);
			a.stopBluetoothSco();
			a.setBluetoothScoOn(false);
		}
	}

	public String getAcmodelInfo() {
		// Model info is asked of the native side only for the WAKEUP service. Any other service,
		// or a null reply, gives "".
		if( mService.equals("WAKEUP") ) {
			if (getAcmodelInfoJNI() == null)
				return "";
			else
				return getAcmodelInfoJNI();
		} else {
			return "";
		}
	}

	/**
	 * 현재 음성인식 프로세스의 식별자(ID)를 반환합니다.
	 * startListening() 메소드 호출 이후부터 유효합니다.
	 * @return 현재 음성인식 프로세스의 식별자
	 */
	public static native String getSessionID();

	/**
	 * SpeechRecognizer API 버전을 반환합니다.
	 * @return SDK 버전
	 *
	 */
	public static native String getVersion();

	public int getRecvDataSizeSession() {
		return getRecvDataSizeSessionJNI();
	}

	public int getSentDataSizeSession() {
		return getSentDataSizeSessionJNI();
	}

	/**
	 * 현재 음성인식 프로세스가 진행 중인지 알려줍니다.
	 * @return 진행중이면 true, 아닐 경우 false
	 */
	public boolean isRunning() {
		return isRunningJNI();
	}

	public void join() {
		joinJNI();
	}

	/*
	 * Restores the audio routing changed by checkBluetoothAndInit().
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public void releaseBluetooth()
	{
		BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

		if(mAdapter == null) {
			return;
		}

		// Puts the speakerphone back to the state saved by checkBluetoothAndInit and turns SCO
		// off.
		if(mAdapter.isEnabled()) {
			AudioManager a = (AudioManager) mContextGet.getSystemService(Context.AUDIO_SERVICE);
			a.setSpeakerphoneOn(isSpeakerPhoneOn);
			a.setBluetoothScoOn(false);
			a.stopBluetoothSco();
		} else {
			AudioManager a = (AudioManager) mContextGet.getSystemService(Context.AUDIO_SERVICE);
			a.setMode(AudioManager.MODE_NORMAL);
			a.stopBluetoothSco();
			a.setBluetoothScoOn(false);
		}
	}

	public void sendSpeechLogging(){
		sendSpeechLoggingJNI();
	}

	/**
	 * 음성 데이터 압축에 사용될 인코딩 방식을 설정합니다.
	 * 지원하지 않는 값이면 SPEEX를 사용합니다.
	 * @param encoding 음성 데이터 압축에 사용될 인코딩 방식 ( "RAW"(default) | "RAWPACKET" | SPEEX | VORBIS | ADPCM )
	 */
	public void setEncoding(String encoding) {
		// An unsupported value falls back to SPEEX, not to the RAW default. A null value throws
		// NullPointerException from the string switch.
		switch (encoding) {
		case "RAW":
		case "RAWPACKET":
		case "ADPCM":
		case "SPEEX":
		case "VORBIS":
			mEncoding = encoding;
			break;
		default:
			mEncoding = "SPEEX";
		}
	}

	/**
	 * 음성인식 진행 상태들을 콜백 받을 리스너를 설정합니다.
	 * @param listener 음성인식 진행 상태들을 콜백 받을 리스너
	 */
	public void setListener(Listener listener) {
		this.mListener = listener;
	}

	/**
	 * nbest 설정 변경
	 * @param n
	 */
	public void setNBest(String n) {
		this.mNBest = n;
	}

	/**
	 * Assigning Confidence score price for NBest
	 * @param price
	 */
	public void setNBestConfCut(int price) {
		this.mNBestConfCut = price;
	}

	/**
	 * pingpong configuration flag 변경
	 * @param configFlag
	 */
	public void setPingpongConfFlag(int configFlag) {
		this.mPingpongConfFlag = configFlag;
	}

	/**
	 * pingpong configuration 변경
	 * @param filePath
	 */
	public void setPingpongConfPath(String filePath) {
		this.mPingpongConfPath = filePath;
	}

	/**
	 * pingpong dict path를 변경한다.
	 * @param filePath
	 */
	public void setPingpongDictPath(String filePath) {
		this.mPingpongDictPath = filePath;
	}

	/**
	 * 음성 데이터를 분석하여 음성인식을 시작하는 시간(ms)을 설정합니다.
	 * @param interval 인식 시간
	 */
	public void setRecognitionInterval(int interval) {
		this.mRecognitionInterval = interval;
	}

	/**
	 * 음성 데이터를 저장하는 시간(ms)을 설정합니다.
	 * @param interval 저장 시간
	 */
	public void setRecordSpeechInterval(int interval) {
		this.mRecordSpeechInterval = interval;
	}

	/**
	 * 음성을 녹화할지 결정하는 flag값을 설정합니다.
	 * @param recordingFlag
	 */
	public void setRecordingFlag(int recordingFlag) {
		this.mRecordingFlag = recordingFlag;
	}

	/**
	 * 음성 녹화 파일 위치 변경
	 * 디렉터리가 없으면 생성합니다.
	 * @param filePath
	 */
	public void setRecordingPath(String filePath) {
		File file;
		file = new File(filePath);
		// The path is stored even if mkdirs fails.
		if(!file.exists()){
			file.mkdirs();
		}
		this.mRecordingPath = filePath;
	}

	/**
	 * 음성인식 결과 포맷을 설정합니다.
	 * @param format 음성인식 결과 포맷
	 */
	@Override
	public void setResultFormat(String format) {
		this.mResultFormat = format;
	}

	/**
	 * 음성 데이터 인식에 사용될 샘플링 레이트를 설정합니다.
	 * @param rate 음성 데이터 인식에 사용될 샘플링 레이트
	 */
	public void setSampleRate(int rate) {
		this.mSampleRate = rate;
		// Also passed to the reader manager, so capture and recognition use the same rate.
		mSpeechReaderManager.setSamplingRate(rate);
	}

	/**
	 * 음성 데이터를 전송하는 시간(ms)을 설정합니다.
	 * @param interval 전송 시간
	 */
	public void setSendSpeechInterval(int interval) {
		this.mSendSpeechInterval = interval;
	}

	/**
	 * 음성인식 서비스 이름을 설정합니다.
	 * 알려진 별칭은 표준 이름으로 바꾸고, 그 외의 값은 그대로 사용합니다.
	 * @param service 음성인식 서비스 이름
	 */
	public void setService(String service) {

		// Aliases collapse to one name. For example, "SEARCH" becomes "WEB" and "COMBI" becomes
		// "DOUBLEDICTATION". Unknown names pass through unchanged, and null throws
		// NullPointerException.
		switch (service) {
		case "SERVICE_LOCAL":
		case "LOCAL":
			mService = "LOCAL";
			break;
		case "SERVICE_WEB":
		case "WEB":
		case "SEARCH":
			mService = "WEB";
			break;
		case "SERVICE_DICTATION":
		case "DICTATION":
			mService = "DICTATION";
			break;
		case "SERVICE_EIWR":
		case "EWORD":
		case "EIWR":
			mService = "EWORD";
			break;
		case "SERVICE_IWR":
		case "WORD":
			mService = "WORD";
			break;
		case "SERVICE_KIDSAPP":
		case "KIDSAPP":
			mService = "KIDSAPP";
			break;
		case "COMBI":
		case "DOUBLE":
			mService = "DOUBLEDICTATION";
			break;
		case "SERVICE_WAKEUP":
		case "WAKEUP":
			mService = "WAKEUP";
			break;
		case "SERVICE_TEST":
		case "TEST":
			mService = "TEST";
			break;
		case "KAKAO":
			mService = "KAKAO";
			break;
		case "LGUP_PHNNUM":
			mService = "LGUP_PHNNUM";
			break;
		case "LGUP_DICTATION":
			mService = "LGUP_DICTATION";
			break;
		case "LGUP_WORD":
			mService = "LGUP_WORD";
			break;
		case "MULTILANG":
			mService = "MULTILANG";
			break;
		default:
			mService = service;
			break;
		}
	}

	/**
	 * 사용자 사전을 설정합니다.
	 * 사용자가 추가한 단어 사전 파일 경로를 등록합니다.
	 * @param path
	 */
	public void setUserDict(String path) {
		this.mUserDict = path;
	}

	/**
	 * 음성인식 VAD 기능을 사용할지 여부를 설정합니다.
	 * @param bOnVAD
	 */
	public void setVAD(boolean bOnVAD) {
		// Stored as the string "true" or "false", not as a boolean.
		if(bOnVAD)
			mReserve10 = "true";
		else
			mReserve10 = "false";
	}

	public void setVSCPassInfo(String passInfo){
		this.mVSCPassInfo = passInfo;
	}

	/**
	 * 음성인식 할 WakeUp단어 List를 삽입한다.
	 * @param wakeupWord
	 */
	public void setmWakeUpWord(String wakeupWord) {
		this.mWakeUpWord = wakeupWord;
	}

	public boolean startListening() {
		Context appContext = mContextGet;
		try {
			PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(
					appContext.getPackageName(), 0);

			String ret = startListeningJNI(packageInfo);
			// Recording starts only after the native session reports "OK". Any other reply, or an
			// unknown package name, returns false without touching the reader.
			if ("OK".equals(ret)) {
				mSpeechReaderManager.start();
				return true;
			} else {
				String errorMsg = "startListeningJNI failed with error: " + ret;
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 현재 진행중인 음성 인식을 중지하고 결과를 반환합니다.
	 * @return 해당 메소드 실패했을 경우 false, 성공한 경우 true
	 */
	public boolean stopListening() {
		return stopListeningJNI();
	}

	//------------------------------------------------------------------------------
	// Start of native methods
	//------------------------------------------------------------------------------

	/**
	 * 음성데이터 (array of 2 byte)
	 */
	private native int addSpeech(short[] speechBuffer);
	/**
	 * 미리 정의된 사전을 로딩하지 않고, 외부에서 사전을 구성 하는 경우 호출
	 * @param filePath : 문장 파일 경로.
	 * @param isUserDict : 시스템에서 사용하는 사전인지 유저가 추가한 사전
	 */
	private static native int buildLexTreeJNI(String filePath, int isUserDict);

	/**
	 * 현재 진행중인 음성인식을 강제 중지합니다.
	 * @return 해당 메소드 실패했을 경우 false, 성공한 경우 true
	 */
	private native boolean cancelJNI();
	private native String getAcmodelInfoJNI();
	private native int getRecvDataSizeSessionJNI();
	private native int getSentDataSizeSessionJNI();
	private static native String getWakeupLibVersionJNI();
	/**
	 * 현재 음성인식 프로세스가 진행 중인지 알려줍니다.
	 * @return 진행중이면 true, 아닐 경우 false
	 */
	private native boolean isRunningJNI();
	private native void joinJNI();
	private native void sendSpeechLoggingJNI();
	/**
	 * 음성 인식을 시작합니다.
	 * @param packageInfo 애플리케이션 정보 패키지
	 * @return 성공한 경우 "OK", 실패한 경우 오류 문자열
	 */
	private native String startListeningJNI(PackageInfo packageInfo);
	/**
	 * 현재 진행중인 음성 인식을 중지하고 결과를 반환합니다.
	 * @return 해당 메소드 실패했을 경우 false, 성공한 경우 true
	 */
	private native boolean stopListeningJNI();

	//------------------------------------------------------------------------------
	// End of native methods
	//------------------------------------------------------------------------------



	public static SpeechRecognizer getInstance(SpeechReader reader) {
		if(mSavedSpeechRecognizer == null) {
			mSavedSpeechRecognizer = new SpeechRecognizer();
		}

		mSavedSpeechRecognizer.mSpeechReader = reader;
		mSavedSpeechRecognizer.mSpeechReaderManager.setAudioReader(reader);
		return mSavedSpeechRecognizer;
	}

	/**
	 * Only this overload sets the piped stream container. The other overloads leave whatever
	 * container was set before.
	 */
	public static SpeechRecognizer getInstance(SpeechReader reader, PipedStreamContainer container) {
		if(mSavedSpeechRecognizer == null) {
			mSavedSpeechRecognizer = new SpeechRecognizer();
		}

		mSavedSpeechRecognizer.mSpeechReader = reader;
		mSavedSpeechRecognizer.mSpeechReaderManager.setAudioReader(reader);
		mSavedSpeechRecognizer.mPipedStreamContainer = container;
		return mSavedSpeechRecognizer;
	}


	/**
	 * Carries both result arrays as one Message object through the handler.
	 */
	final class FinalResultConf {
		String[] texts;
		int[] intAryConf;
	}
}
