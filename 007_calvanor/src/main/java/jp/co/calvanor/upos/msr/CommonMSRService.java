/*
 * Implements the shared part of a JavaPOS magnetic stripe reader service. open reads the JavaPOS
 * entry and an XML device tree, then builds one decoder per track, a checker and a hook driver
 * that reports each swipe back through cardDataOccurred. A swipe becomes a CardData that is
 * checked for driver and decoder errors and queued as a data or error event; the CardData is kept
 * in a Hashtable under the event id and is parsed again into the properties when fireDataEvent or
 * fireErrorEvent delivers it. Callers go through open, claim (which opens the hook driver),
 * setDeviceEnabled(true) and setDataEventEnabled(true); release and close undo these steps in
 * reverse. Subclasses supply device settings, properties, sentinels and default timeouts.
 */
package jp.co.calvanor.upos.msr;

import java.util.Arrays;
import java.util.Hashtable;

import jp.co.calvanor.upos.CommonService;
import jp.co.calvanor.upos.DataEventEx;
import jp.co.calvanor.upos.ErrorEventEx;
import jp.co.calvanor.upos.msr.decode.BaseCheckMSRData;
import jp.co.calvanor.upos.msr.decode.BaseMSRDataDecoder;
import jp.co.calvanor.upos.msr.decode.MSRCardStruct;
import jp.co.calvanor.upos.msr.decode.MSRDecodeStruct;
import jp.co.calvanor.upos.msr.decode.MSRDecoderException;
import jp.co.calvanor.upos.msr.io.BaseMSRHookDriver;
import jp.co.calvanor.upos.msr.io.CardDataEvent;
import jp.co.calvanor.upos.msr.io.CardDataListener;
import jp.co.calvanor.upos.msr.io.MSRIOControlInfo;
import jp.co.calvanor.upos.msr.io.MSRIOException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

import jpos.JposConst;
import jpos.JposException;
import jpos.MSRConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.services.EventCallbacks;
import jpos.services.MSRService111;

/**
 * Per-track arrays are indexed 0 to 3 for tracks 1 to 4, and m_aiTrackToRead gives the
 * TracksToRead bit for each track. The event Hashtable doubles as the lock for the event queue,
 * DataCount and the stored card data.
 */
public abstract class CommonMSRService
		extends CommonService
		implements CardDataListener, MSRService111 {
	
	//======================================================
	// field
	/**
	 * 設定ファイルから受け取った情報を格納します。
	 */
	protected MSRSettingsStruct m_objMSRSettings = null;
	/**
	 * テレグラムを作成するクラスが実装されているハンドラです。
	 */
	protected BaseMSRHookDriver m_objMSRHook = null;
	/**
	 * デコードを行なうクラスが入っているハンドラです。
	 */
	protected BaseMSRDataDecoder[] m_aobjDataDecoder = null;
	/**
	 * デコードが正常に行われたかを調べるクラスが入っているハンドラです。
	 */
	protected BaseCheckMSRData m_objCheckMSRData = null;

	//----------------------------------------------
	// 設定ファイルから取得できる情報

	/**
	 * HookDriver のクラス名です。
	 */
	protected String m_strHookDriverName = "";
	/**
	 * HookDriver のアセンブリです。
	 */
	protected String m_strHookDriverNameAssem = "";
	/**
	 * デコーダクラス名の配列です。
	 */
	protected String[] m_astrDecodeTrackName = null;
	/**
	 * デコーダクラスのアセンブリの配列です。
	 */
	protected String[] m_astrDecodeNameAssem = null;
	/**
	 * チェッククラス名です。
	 */
	protected String m_strCheckerName = null;
	/**
	 * チェッククラスのアセンブリです。
	 */
	protected String m_strCheckerNameAssem = null;
	/**
	 * XML ファイルの情報を収集するクラスのハンドルです。
	 */
	protected XMLParser m_objXmlParser = null;

	//----------------------------------------------
	// 統計情報取得関連フィールド
	/**
	 * 統計情報をサポートするかどうかです。
	 * 設定の読み込み時に設定されます。サポートする場合は true です。
	 */
	protected boolean m_bSupportStatistics = false;
	/**
	 * 統計情報の情報を取得するクラス名です。
	 */
	protected String m_strStatisticsClassName = null;
	/**
	 * 統計情報の情報を取得するクラスのアセンブリです。
	 */
	protected String m_strStatisticsAssemblyName = null;

	/**
	 * トラック番号の配列です。トラック数を管理しやすい用に配列であつかいます。
	 */
	protected int[] m_aiTrackNumber = { 1, 2, 3, 4 };

	/**
	 * Claim に失敗した回数です。
	 */
	protected int m_iClaimErrorCount = 0;

	/**
	 * 本サービスオブジェクトにおいて、HookDriver をオープンしたかどうかを判定するフラグです。
	 */
	protected boolean m_bHookDriverOpenFlag = false;

	/**
	 * イベント管理のハッシュ配列です。
	 */
	protected Hashtable m_hMSREventHash = null;
	/**
	 * 取得トラックフラグの配列です。m_aiTrackNumber 配列と対をなします。
	 */
	protected int[] m_aiTrackToRead = { 0x0001, 0x0002, 0x0004, 0x0008 };

	/**
	 * DataCount プロパティです。
	 * このクラス中でこの値を使用ため保持しています。
	 */
	protected int m_iInternalDataCount = 0;
	//======================================================
	// method
	/**
	 * コンストラクタです。
	 */
	public CommonMSRService() {
		// Every property access below casts m_objProperties to MSRProperties, and this assignment
		// is what makes those casts succeed.
		m_objProperties = new MSRProperties();
	}

	//----------------------------------------------
	// UPOS Property
	//----------------------------------------------
	public synchronized void setDeviceEnabled(boolean deviceEnabled)
			throws JposException {

		// Claim or Device オブジェクトのオープンを行ったか
		checkOpenClaim();

		// Setting the current value again returns at once, so the hook driver is not enabled or
		// disabled a second time.
		if (m_objProperties.getDeviceEnabled() == deviceEnabled) {
			return;
		}

		// The work is done in doDeviceEnabled so that auto-disable in fireMSRDataEvent can turn
		// the device off without the open and claim check.
		doDeviceEnabled(deviceEnabled);
	}

	/**
	 * If enabling fails, the error surfaces as JPOS_E_FAILURE with extended code 8022 and
	 * DeviceEnabled stays unchanged. Errors while disabling are dropped, so disabling always ends
	 * with the property false.
	 */
	protected void doDeviceEnabled(boolean deviceEnabled)
			throws JposException {

		if (deviceEnabled) {

			try {
				m_objMSRHook.enableDevice();
			} catch (MSRIOException e) {

				throw new JposException(
						JposConst.JPOS_E_FAILURE,
						8022,
						e.getMessage(),
						e);

			}

		} else {

			try {
				m_objMSRHook.disableDevice();
			} catch (MSRIOException ioEx) {
				// 後処理なので処理しない
			}

		}

		// The property changes only after the hook driver has accepted the change.
		m_objProperties.setDeviceEnabled(deviceEnabled);

	}

	public synchronized void setDataEventEnabled(boolean dataEventEnabled)
			throws JposException {

		// Device オブジェクトのオープンを行ったか
		checkOpen();

		if (m_objProperties.getDataEventEnabled() == dataEventEnabled) {
			return;
		}

		// notifyEvent runs after the flag is stored so the event thread sees the new value when it
		// checks for deliverable events.
		m_objProperties.setDataEventEnabled(dataEventEnabled);
		notifyEvent();

	}

	public boolean getCapISO() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getCapISO();
	}

	public boolean getCapJISOne() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getCapJISOne();
	}

	public boolean getCapJISTwo() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getCapJISTwo();
	}

	public boolean getCapTransmitSentinels() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getCapTransmitSentinels();
	}

	public int getCapWritableTracks() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getCapWritableTracks();
	}

	public int getEncodingMaxLength() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getEncodingMaxLength();
	}

	public String getAccountNumber() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getAccountNumber();
	}

	/**
	 * DecodeData is fixed, so once the service is open this setter always throws JPOS_E_ILLEGAL
	 * with extended code 1003.
	 */
	public synchronized void setDecodeData(boolean decodeData) throws JposException {
		checkOpen();
		// DecodeData の変更はサポートしません
		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "The setting is not supported.");
	}

	public boolean getDecodeData() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getDecodeData();
	}

	public synchronized void setErrorReportingType(int errorReportingType) throws JposException {
		checkOpen();
		// Only 0 and 1 are accepted; 1 makes the error helpers pack per-track extended codes into
		// bytes instead of reporting the first error.
		if (errorReportingType != 0 && errorReportingType != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		((MSRProperties) m_objProperties).setErrorReportingType(errorReportingType);
	}

	public int getErrorReportingType() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getErrorReportingType();
	}

	public String getExpirationDate() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getExpirationDate();
	}

	public String getFirstName() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getFirstName();
	}

	public String getMiddleInitial() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getMiddleInitial();
	}

	/**
	 * Turning parsing on also forces DecodeData to true. Turning it off leaves DecodeData
	 * unchanged.
	 */
	public synchronized void setParseDecodeData(boolean parseDecodeData) throws JposException {
		checkOpen();
		((MSRProperties) m_objProperties).setParseDecodeData(parseDecodeData);
		// 解析を行う場合はデコードも行います
		if (parseDecodeData) {
			((MSRProperties) m_objProperties).setDecodeData(true);
		}
	}

	public boolean getParseDecodeData() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getParseDecodeData();
	}

	public String getServiceCode() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getServiceCode();
	}

	public String getSuffix() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getSuffix();
	}

	public String getSurname() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getSurname();
	}

	public String getTitle() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getTitle();
	}

	public byte[] getTrack1Data() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getTrack1Data();
	}

	public byte[] getTrack1DiscretionaryData() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getTrack1DiscretionaryData();
	}

	public byte[] getTrack2Data() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getTrack2Data();
	}

	public byte[] getTrack2DiscretionaryData() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getTrack2DiscretionaryData();
	}

	public byte[] getTrack3Data() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getTrack3Data();
	}

	public byte[] getTrack4Data() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getTrack4Data();
	}

	public synchronized void setTracksToRead(int tracksToRead) throws JposException {
		checkOpen();
		// The fifteen listed values are every integer from 1 to 15, so any combination of the four
		// track bits is accepted, while 0, negatives and 16 or more are rejected.
		if (tracksToRead != 1 && tracksToRead != 2 && tracksToRead != 4 && tracksToRead != 8
				&& tracksToRead != 3 && tracksToRead != 5 && tracksToRead != 9
				&& tracksToRead != 6 && tracksToRead != 10 && tracksToRead != 12
				&& tracksToRead != 7 && tracksToRead != 11 && tracksToRead != 13
				&& tracksToRead != 14 && tracksToRead != 15) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		((MSRProperties) m_objProperties).setTracksToRead(tracksToRead);
	}

	public int getTracksToRead() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getTracksToRead();
	}

	public int getTracksToWrite() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getTracksToWrite();
	}

	public void setTracksToWrite(int tracksToWrite) throws JposException {
		synchronized (this) {
			checkOpen();
			// The only check is that some track is writable; tracksToWrite itself is stored
			// without a range check.
			int capWritableTracks = ((MSRProperties) m_objProperties).getCapWritableTracks();
			// 書き込み可能なトラックが無い場合は設定できません
			if (capWritableTracks == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
			}
			((MSRProperties) m_objProperties).setTracksToWrite(tracksToWrite);
		}
	}

	public synchronized void setTransmitSentinels(boolean transmitSentinels) throws JposException {
		checkOpen();
		boolean capTransmitSentinels = ((MSRProperties) m_objProperties).getCapTransmitSentinels();
		// true is refused when the device cannot send sentinels, but false is always accepted.
		if (!capTransmitSentinels && transmitSentinels) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		((MSRProperties) m_objProperties).setTransmitSentinels(transmitSentinels);
	}

	public boolean getTransmitSentinels() throws JposException {
		checkOpen();
		return ((MSRProperties) m_objProperties).getTransmitSentinels();
	}

	//----------------------------------------------
	// UPOS Method
	//----------------------------------------------
	public synchronized void open(String logicalName, EventCallbacks cb)
			throws JposException {

		// The 3 passed to serviceOpen is handed on as given. The properties are reset afterwards
		// so no values remain from an earlier session.
		serviceOpen(logicalName, cb, 3);
		m_objProperties.reset();

		// CheckHealth の設定
		setSupportCheckHealth(4);
		// The health check dialog asks the user to swipe a card, and the result arrives later
		// through checkHealthProc.
		configCheckHealthDialog("MSR Service", "Swipe Card", false, "");

		// Order matters here: initializeConfig sets m_bSupportStatistics and the decoder class
		// names, which initializeProperties and initializeDecoder read. The event Hashtable is
		// created last, only after every step has succeeded.
		try {
			initializeConfig();
			initializeProperties();
			initializeDecoder();
			initializeHookDriver();
			m_hMSREventHash = new Hashtable();
		} catch (JposException e) {
			// 作成済みのものを破棄してからクローズします
			m_hMSREventHash = null;
			// On failure, partly built decoders and the hook driver are discarded before the
			// service is closed again, and the original exception is rethrown.
			deleteDecoder();
			deleteHookDriver();
			serviceClose();
			throw e;
		}

		// The event thread starts only after a successful setup. The hook-driver-open flag is
		// cleared because claim is what opens the device.
		startEventThread();
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
		m_bHookDriverOpenFlag = false;
	}

	public synchronized void close() throws JposException {

		checkOpen();

		// A claimed service is released first, with data events switched off, so close also works
		// when the caller skipped release.
		if (m_objProperties.getClaimed()) {
			setDataEventEnabled(false);
			release();
		}

		// The Hashtable is set to null first, which makes fireDataEvent and fireErrorEvent ignore
		// events still arriving during shutdown.
		m_hMSREventHash = null;
		deleteHookDriver();
		deleteDecoder();
		stopEventThread();
		m_objProperties.setState(JposConst.JPOS_S_CLOSED);
		serviceClose();
	}

	public synchronized void claim(int timeout) throws JposException {

		checkOpen();

		// Valid timeouts are -1 (wait forever) and any value of 0 or more; for example -5 is
		// rejected.
		if (timeout != -1 && timeout < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		// Claiming again while already claimed returns quietly without reopening the device.
		if (m_objProperties.getClaimed()) {
			return;
		}

		claimExclusivePretension(timeout);

		try {
			// If the hook driver cannot be opened, exclusive access is released and the failure is
			// counted, so a later successful claim can report it to statistics.
			openHookDriver();
		} catch (JposException e) {
			releaseExclusiveAccess();
			m_iClaimErrorCount++;
			throw e;
		}

		// initializeStatistics itself reports and clears pending claim failures when statistics
		// are supported. The check below handles the case where it returned early; for example,
		// two failed claims followed by a success report the count 2 once.
		initializeStatistics();

		if (m_iClaimErrorCount != 0) {
			countData(1012, m_iClaimErrorCount);
			m_iClaimErrorCount = 0;
		}

		// A new claim starts with no queued data, so DataCount is reset to 0.
		m_iInternalDataCount = 0;
		m_objProperties.setDataCount(m_iInternalDataCount);
		m_objProperties.setClaimed(true);
	}

	public synchronized void release() throws JposException {

		checkOpen();

		// release without a claim throws instead of returning quietly, unlike a repeated claim.
		if (!m_objProperties.getClaimed()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The exclusive access right had not been acquired.");
		}

		// The device is disabled and closed before pending input is cleared, so no new swipe can
		// arrive while the queue is emptied. Errors from clearInput are ignored here.
		setDeviceEnabled(false);
		closeHookDriver();

		try {
			clearInput();
		} catch (JposException e) {
			// 後処理なので処理しない
		}

		releaseExclusiveAccess();
		deleteStatistics();
		m_objProperties.setClaimed(false);
	}

	/**
	 * Called by the hook driver for each swipe. Swipes are dropped while the device is disabled or
	 * while the state is JPOS_S_ERROR, so a new swipe is accepted only after the error has been
	 * delivered and input cleared.
	 */
	public void cardDataOccurred(CardDataEvent e) {

		int deviceStatus = 0;
		int[] trackStatus = null;
		String[] strData = null;

		if (m_objProperties.getDeviceEnabled() == false) {
			return;
		}

		// エラー状態のときは受け付けません
		if (m_objProperties.getState() == JposConst.JPOS_S_ERROR) {
			return;
		}

		deviceStatus = e.getDeviceStatus();
		trackStatus = e.getTrackStatus();
		strData = e.getData();

		int trackNum = 0;
		// During a health check the swipe only fills the health result and never becomes an event.
		boolean healthMode = isHealthMode();
		trackNum = trackStatus.length;
		if (healthMode) {
			checkHealthProc(deviceStatus, trackStatus, strData);
			// ヘルスチェック中はイベントを発生させません
			return;
		}


		CardData cardData = new CardData(strData, trackStatus, deviceStatus);

		// errorStatus is a pair of error code and extended code. The decoder runs only when the
		// hook driver reported no track error, so the driver's error takes precedence over a
		// decode error.
		int[] errorStatus = new int[2];
		errorStatus[0] = 0;
		errorStatus[1] = 0;
		// HookDriver で発生したエラーの確認
		errorStatus = getHookDriverErrorStatus(cardData);
		MSRCardStruct cardStruct = new MSRCardStruct();

		if (errorStatus[0] == 0) {
			// MSRDataDecode を行なう
			cardStruct = parseCardData(cardData);

			// デコーダのエラー状態をチェック
			errorStatus = getCardErrorStatus(cardStruct);
		}

		// Dobble Queue が発生した場合の処理
		if (isDobbleQueue(cardData)) {
			return;
		}

		// Either a nonzero device status or a nonzero error code selects the error path; the state
		// moves to error before the event is queued.
		if (deviceStatus == 0 && errorStatus[0] == 0) {
			// データイベントの発生
			m_objProperties.setState(JposConst.JPOS_S_IDLE);
			fireMSRDataEvent(cardData);
		}
		else {
			// エラーの発生
			m_objProperties.setState(JposConst.JPOS_S_ERROR);
			fireMSRErrorEvent(errorStatus[0], errorStatus[1], cardData);
		}

		return;
	}

	/**
	 * Any entry in the Hashtable means an event was queued but not yet delivered. In that case all
	 * pending input, stored card data and DataCount are cleared, and error 111 with extended code
	 * 0 is queued for the new swipe.
	 */
	protected boolean isDobbleQueue(CardData cardData) {
		boolean retBool = false;

		// 未通知のイベントが残っている場合は Dobble Queue エラー
		if (m_hMSREventHash.size() >= 1) {
			// データのクリア
			doClearInput();

			// イベントの発行
			m_objProperties.setState(JposConst.JPOS_S_ERROR);
			fireMSRErrorEvent(111, 0x0, cardData);
			retBool = true;
		}

		return (retBool);

	}

	//----------------------------------------------
	// CommonMSRService Method abstract
	//----------------------------------------------

	protected abstract void initializeDeviceConfig() throws JposException;

	/**
	 * Called at the end of initializeProperties, after the statistics capabilities have been set.
	 */
	protected abstract void initializeDeviceProperties() throws JposException;

	// デバイス独自のスタートセンチネルを返します。
	protected abstract char[] getTransmitStartSentinels();

	// デバイス独自のエンドセンチネルを返します。
	protected abstract char[] getTransmitEndSentinels();

	/**
	 * Default used when the entry has no HookThreadStopTimeout; the value still has to pass the
	 * 100 to 10000 range check.
	 */
	protected abstract long getThreadStopTimeout();

	/**
	 * Default used by the first read of CharIntervalTimeout when the entry lacks that key.
	 */
	protected abstract short getCharIntervalTimeout();
	//----------------------------------------------
	// CommonMSRService Method
	//----------------------------------------------
	protected void initializeConfig() throws JposException {

		// Builds m_objMSRSettings and the class-name fields from the entry and the XML tree. Any
		// missing required value ends open with JPOS_E_NOSERVICE, except a failure in the version
		// block, which uses error code -1.
		char dataChar = 0x00;
		long dataLong = 0;
		short dataShort = 0;
		int dataInt = 0;

		m_objMSRSettings = new MSRSettingsStruct();

		BaseXMLDeviceInfo treeInfo = null;

		//-----------------------------------------------------
		// 設定の組み立て
		//-----------------------------------------------------
		String xmlFileName = "";
		try {
			// A missing key and an empty file name are treated alike, and both stop open.
			xmlFileName = m_objEntry.getStringValue("ConfigurationFile");
		} catch (Exception e) {
			String error = "The information is not described in XML.";
			throw new JposException(JposConst.JPOS_E_NOSERVICE, error, e);
		}
		if (xmlFileName.length() == 0) {
			String error = "The information is not described in XML.";
			throw new JposException(JposConst.JPOS_E_NOSERVICE, error);
		}

		//-----------------------------------------------------
		// 統計情報のサポートの決定
		// statistics をサポートするかどうかの指定を設定から
		// 読み出します。読み込み失敗は、サポートしないと結論をつける
		try {
			// If the flag cannot be read, m_bSupportStatistics stays false and statistics are
			// treated as unsupported.
			m_bSupportStatistics = m_objEntry.getBooleanValue("SupportStatistics");
		} catch (Exception ex) {
		}

		//-----------------------------------------------------
		// デバイスの組み立て
		try {
			// The file is parsed first, then the subtree for this physical device is loaded and
			// used for the Common and MSRVersion lookups.
			XMLParser.executeParser(xmlFileName);

			m_objXmlParser = new XMLParser();
			m_objXmlParser.loadDeviceTree(m_strPhysicalDeviceName);
			treeInfo = m_objXmlParser.getDeviceInfo(m_strPhysicalDeviceName);
		} catch (XMLParserException e) {
			String error = "The information is not described in XML.";
			throw new JposException(JposConst.JPOS_E_NOSERVICE, error, e);
		}

		//-----------------------------------------------------
		// 統計情報定義の抽出
		try {
			m_strStatisticsClassName = treeInfo.getValue("Common", "Statistics");
			m_strStatisticsAssemblyName = treeInfo.getValue("Common", "StatisticsAssem");
		} catch (XMLParserException e) {
			String error = "The information is not described in XML.";
			throw new JposException(JposConst.JPOS_E_NOSERVICE, error, e);
		}

		//-----------------------------------------------------
		// HookDriver 定義の抽出
		m_astrDecodeTrackName = new String[m_aiTrackNumber.length];
		m_astrDecodeNameAssem = new String[m_aiTrackNumber.length];

		java.util.Arrays.fill(m_astrDecodeTrackName, "");
		java.util.Arrays.fill(m_astrDecodeNameAssem, "");

		try {
			// Hook driver, decoder and checker names are all read from the parser. Any lookup
			// failure ends open with JPOS_E_NOSERVICE.
			m_strHookDriverName = m_objXmlParser.getValue("MSRHookDriver",
					"MSRHookDriver");
			m_strHookDriverNameAssem = m_objXmlParser.getValue("MSRHookDriver",
					"MSRHookDriverAssem");
			m_astrDecodeTrackName[0] = m_objXmlParser.getValue("MSRDecode",
					"Track1Decode");
			m_astrDecodeNameAssem[0] = m_objXmlParser.getValue("MSRDecode",
					"Track1DecodeAssem");
			m_astrDecodeTrackName[1] = m_objXmlParser.getValue("MSRDecode",
					"Track2Decode");
			m_astrDecodeNameAssem[1] = m_objXmlParser.getValue("MSRDecode",
					"Track2DecodeAssem");
			m_astrDecodeTrackName[2] = m_objXmlParser.getValue("MSRDecode",
					"Track3Decode");
			m_astrDecodeNameAssem[2] = m_objXmlParser.getValue("MSRDecode",
					"Track3DecodeAssem");
			m_astrDecodeTrackName[3] = m_objXmlParser.getValue("MSRDecode",
					"Track4Decode");
			m_astrDecodeNameAssem[3] = m_objXmlParser.getValue("MSRDecode",
					"Track4DecodeAssem");
			m_strCheckerName = m_objXmlParser.getValue("MSRDecode", "Checker");
			m_strCheckerNameAssem = m_objXmlParser.getValue("MSRDecode", "CheckerAssem");
		} catch (Exception e) {
			String error = "The information is not described in XML.";
			throw new JposException(JposConst.JPOS_E_NOSERVICE, error, e);
		}

		try {
			// Start and end sentinels for all four tracks and the general footer are required; the
			// first missing one aborts open.
			dataChar = m_objEntry.getCharValue("Track1StartSentinel");
			m_objMSRSettings.setStartSentinel1(dataChar);

			dataChar = m_objEntry.getCharValue("Track2StartSentinel");
			m_objMSRSettings.setStartSentinel2(dataChar);

			dataChar = m_objEntry.getCharValue("Track3StartSentinel");
			m_objMSRSettings.setStartSentinel3(dataChar);

			dataChar = m_objEntry.getCharValue("Track4StartSentinel");
			m_objMSRSettings.setStartSentinel4(dataChar);

			dataChar = m_objEntry.getCharValue("Track1EndSentinel");
			m_objMSRSettings.setEndSentinel1(dataChar);

			dataChar = m_objEntry.getCharValue("Track2EndSentinel");
			m_objMSRSettings.setEndSentinel2(dataChar);

			dataChar = m_objEntry.getCharValue("Track3EndSentinel");
			m_objMSRSettings.setEndSentinel3(dataChar);

			dataChar = m_objEntry.getCharValue("Track4EndSentinel");
			m_objMSRSettings.setEndSentinel4(dataChar);

			dataChar = m_objEntry.getCharValue("GeneralFooter");
			m_objMSRSettings.setGeneralFooter(dataChar);

		} catch (Exception e) {
			String error = "The information is not described in XML.";
			throw new JposException(JposConst.JPOS_E_NOSERVICE, error, e);
		}

		try {
			// This read is optional and falls back to the subclass default.
			dataLong = m_objEntry.getLongValue("HookThreadStopTimeout");
			m_objMSRSettings.setThreadStopTimeout(dataLong);
		} catch (Exception e) {
			m_objMSRSettings.setThreadStopTimeout(getThreadStopTimeout());
		}

		try {
			dataShort = m_objEntry.getShortValue("CharIntervalTimeout");
			m_objMSRSettings.setCharIntervalTimeout(dataShort);
		} catch (Exception e) {
			m_objMSRSettings.setCharIntervalTimeout(getCharIntervalTimeout());
		}

		try {
			// KeyboardType is required, and only the two values 0x65 and 0x6a are accepted; any
			// other value ends open.
			dataInt = m_objEntry.getIntValue("KeyboardType");
			m_objMSRSettings.setKeyboardType(dataInt);
		} catch (Exception e) {
			String error = "The information is not described in XML.";
			throw new JposException(JposConst.JPOS_E_NOSERVICE, error, e);
		}
		if ((dataInt != 0x65) && (dataInt != 0x6a)) {
			String error = "The information is not described in XML.";
			throw new JposException(JposConst.JPOS_E_NOSERVICE, error, null);
		}

		try {
			// The timeout is read again with the same fallback and must lie between 100 and 10000
			// inclusive. For example 50 or 20000 ends open, and a subclass default outside that
			// range is rejected too.
			dataLong = m_objEntry.getLongValue("HookThreadStopTimeout");
			m_objMSRSettings.setThreadStopTimeout(dataLong);
		} catch (Exception e) {
			dataLong = getThreadStopTimeout();
			m_objMSRSettings.setThreadStopTimeout(dataLong);
		}
		if ((dataLong < 100) || (dataLong > 10000)) {
			String error = "The information is not described in XML.";
			throw new JposException(JposConst.JPOS_E_NOSERVICE, error, null);
		}

		try {
			// A missing CharIntervalTimeout here ends open with JPOS_E_NOSERVICE, so in effect the
			// key is required.
			dataShort = m_objEntry.getShortValue("CharIntervalTimeout");
			m_objMSRSettings.setCharIntervalTimeout(dataShort);
		} catch (Exception e) {
			String error = "The information is not described in XML.";
			throw new JposException(JposConst.JPOS_E_NOSERVICE, error, e);
		}

		//-----------------------------------------------------
		// DeviceService プロパティの設定
		try {
			// The version string must parse as an integer. A NumberFormatException or any other
			// failure in this block becomes a JposException with code -1 that carries the original
			// message.
			String strValue = treeInfo.
					getValue(
					"MSRVersion",
					"ServiceObjectVersion");
			m_iDeviceServiceVersion = Integer.parseInt(strValue);

			// DeviceServiceDescription の設定
			String serviceDesc = m_objEntry.getStringValue("DeviceDesc");
			String updateYear = treeInfo.getValue("MSRVersion", "UpdatedYear");

			createDeviceDescription(serviceDesc, updateYear);

		} catch (Exception e) {
			throw new JposException(-1, e.getMessage(), e);

		}

		// The subclass hook runs last so it can read or override everything stored above.
		initializeDeviceConfig();

	}

	/**
	 * Resets the properties, copies the statistics support flag into both statistics capabilities,
	 * and then lets the subclass set device-specific properties.
	 */
	protected void initializeProperties() throws JposException {

		m_objProperties.reset();

		m_objProperties.setCapStatisticsReporting(m_bSupportStatistics);
		m_objProperties.setCapUpdateStatistics(m_bSupportStatistics);

		initializeDeviceProperties();

	}

	/**
	 * Does nothing only when both capabilities and the support flag are false. Otherwise it builds
	 * the statistics structure, with PortType defaulting to 4 when the entry lacks it, creates the
	 * instance, and reports and clears the pending claim-failure count.
	 */
	protected void initializeStatistics() {

		if ((m_objProperties.getCapStatisticsReporting() == false) && (m_objProperties.getCapUpdateStatistics() == false)
				&& (m_bSupportStatistics == false)) {
			return;
		}

		int portType = 0;

		try {
			portType = m_objEntry.getIntValue("PortType");
		} catch (Exception ex) {
			// XML ファイルに記述がないときの既定値です。
			portType = 4;
		}

		createDataStruct(
				m_strStatisticsClassName,
				m_strStatisticsAssemblyName,
				"",
				"",
				portType);
		createStatisticsInstance(null);

		countData(1012, m_iClaimErrorCount);
		m_iClaimErrorCount = 0;

	}

	/**
	 * Statistics are saved before the instance is deleted, under the same skip condition as
	 * initializeStatistics.
	 */
	protected void deleteStatistics() {

		if ((m_objProperties.getCapStatisticsReporting() == false) && (m_objProperties.getCapUpdateStatistics() == false)
				&& (m_bSupportStatistics == false)) {
			return;
		}

		saveStatisticsData(true);
		deleteStatisticsInstance();

	}

	/**
	 * createInstance returns null for any loading failure, so null here means the configured hook
	 * driver class could not be created. Registering this object as listener is what routes swipes
	 * into cardDataOccurred.
	 */
	protected void initializeHookDriver() throws JposException {

		m_objMSRHook = (BaseMSRHookDriver) createInstance(m_strHookDriverName,
				m_strHookDriverNameAssem);

		if (m_objMSRHook == null) {
			String error = "The information is not described in XML.";
			throw new JposException(
					JposConst.JPOS_E_NOSERVICE,
					error,
					null);
		}

		m_objMSRHook.addCardDataListener(this);

	}

	/**
	 * Does nothing when no driver exists. Otherwise the device is closed before the listener is
	 * removed, so no callback reaches a half-dismantled service.
	 */
	protected void deleteHookDriver() {

		if (m_objMSRHook != null) {

			closeHookDriver();
			m_objMSRHook.removeCardDataListener();
			m_objMSRHook = null;

		}

	}

	/**
	 * Throws JPOS_E_NOSERVICE when no hook driver was created. Otherwise it builds an
	 * MSRIOControlInfo from the stored settings, hands it to the driver and opens the device.
	 */
	protected void openHookDriver() throws JposException {

		if (m_objMSRHook == null) {
			throw new JposException(
					JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.",
					null);
		}

		// 既にオープンしていたときは何もしません！
		if (m_bHookDriverOpenFlag == true) {
			// The flag makes a second open call a no-op until closeHookDriver clears it.
			return;
		}

		MSRIOControlInfo ioInfo = new MSRIOControlInfo();

		char[] startSentinels = new char[m_aiTrackNumber.length];
		char[] endSentinels = new char[m_aiTrackNumber.length];

		int forLoopCounter = 0;
		for (forLoopCounter = 0; forLoopCounter < m_aiTrackNumber.length; forLoopCounter++) {
			// Settings are numbered by track from 1, while the arrays start at 0, so slot 0 holds
			// track 1.
			startSentinels[forLoopCounter] = m_objMSRSettings.getStartSentinel(forLoopCounter + 1);
			endSentinels[forLoopCounter] = m_objMSRSettings.getEndSentinel(forLoopCounter + 1);

		}
		try {
			ioInfo.setCapJIS2(((MSRProperties) m_objProperties).getCapJISTwo());
			ioInfo.setCharIntervalTimeout(m_objMSRSettings.getCharIntervalTimeout());
			ioInfo.setGeneralFooter(m_objMSRSettings.getGeneralFooter());

			// KeyboardType が 106 のときは JP キーボード、それ以外は US キーボードとみなす。
			if (m_objMSRSettings.getKeyboardType() == 0x6a) {
				ioInfo.setKeyboardType(32);

			} else {
				ioInfo.setKeyboardType(0);

			}

			ioInfo.setSentinels(startSentinels, endSentinels);

			ioInfo.setTreeadStopTimeout(m_objMSRSettings.getThreadStopTimeout());

			ioInfo.setUseShift(m_objMSRSettings.getUseShift());

		} catch (MSRIOException e) {
			String error = "The information is not described in XML.";
			throw new JposException(
					JposConst.JPOS_E_NOSERVICE,
					error,
					null);
		}

		try {

			m_objMSRHook.setMSRIOControlInfo(ioInfo);

		} catch (MSRIOException e) {
			// If the driver refuses the control info, the result is JPOS_E_FAILURE with extended
			// code 8021.
			throw new JposException(
					JposConst.JPOS_E_FAILURE,
					8021,
					e.getMessage(),
					e);
		}

		try {

			m_objMSRHook.openDevice();

		} catch (MSRIOException e) {
			// An extended driver code of -3 maps to JPOS_E_ILLEGAL with 8021; every other open
			// failure maps to JPOS_E_FAILURE with 8022.
			if (e.getErrorCodeExtended() == -3) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						8021,
						e.getMessage(),
						e);

			} else {
				throw new JposException(
						JposConst.JPOS_E_FAILURE,
						8022,
						e.getMessage(),
						e);

			}
		}

		// The flag is set only after the device has actually opened, so a failed open can be
		// retried by the next claim.
		m_bHookDriverOpenFlag = true;

		return;
	}

	/**
	 * Closes only a device this service opened. Close errors are ignored, and the flag is cleared
	 * either way so a later claim opens the device again.
	 */
	protected void closeHookDriver() {

		// オープンしていないときは何もしません。
		if (m_bHookDriverOpenFlag == false) {
			return;
		}

		if (m_objMSRHook != null) {
			try {

				m_objMSRHook.closeDevice();

			} catch (MSRIOException e) {
				// 後処理なので処理しない
			}
		}

		m_bHookDriverOpenFlag = false;

		return;
	}

	/**
	 * Builds one decoder slot per track. A track with an empty class name keeps a null slot, and
	 * parseCardData then stores raw data for it.
	 */
	protected void initializeDecoder() throws JposException {

		m_aobjDataDecoder = new BaseMSRDataDecoder[m_aiTrackNumber.length];
		java.util.Arrays.fill(m_aobjDataDecoder, null);

		int forLoopCounter = 0;

		for (forLoopCounter = 0; forLoopCounter < m_aiTrackNumber.length; forLoopCounter++) {
			// デコーダの指定が無いトラックは null のままとします
			if (m_astrDecodeTrackName[forLoopCounter].length() != 0) {
				try {
					// createInstance catches every exception and returns null, so a decoder class
					// that cannot be loaded also leaves a null slot rather than failing open.
					m_aobjDataDecoder[forLoopCounter] = (BaseMSRDataDecoder) createInstance(
							m_astrDecodeTrackName[forLoopCounter],
							m_astrDecodeNameAssem[forLoopCounter]);

				} catch (Exception ex) {
					String error = "Could not create an instance.";
					throw new JposException(
							JposConst.JPOS_E_NOSERVICE,
							error,
							ex);
				}
			}
		}

		try {
			m_objCheckMSRData = (BaseCheckMSRData) createInstance(
					m_strCheckerName,
					m_strCheckerNameAssem);

		} catch (Exception ex) {
			String error = "Could not create an instance.";
			throw new JposException(
					JposConst.JPOS_E_NOSERVICE,
					error,
					ex);
		}

		// Unlike the decoders, the checker is required, because parseCardData calls it for every
		// swipe.
		if (m_objCheckMSRData == null) {
			String error = "Could not create an instance.";
			throw new JposException(
					JposConst.JPOS_E_NOSERVICE,
					error,
					null);
		}
	}

	/**
	 * Only drops the references; the decoders and checker need no other cleanup here.
	 */
	protected void deleteDecoder() throws JposException {

		m_aobjDataDecoder = null;
		m_objCheckMSRData = null;
	}

	// checkHealth の基本処理です。
	// 読み取り結果を m_objHealth に設定します。
	protected void checkHealthProc(
			int deviceStatus,
			int[] trackStatus,
			String[] trackData) {

		// Sets the health result from one swipe. Only the device status is converted to an error,
		// for example status 2 gives code 114 with extended 202 and the message "MSR Data Error:
		// Status=114". On success the text field is all track strings joined in order.
		int forLoopCounter = 0;

		int[] decoderErrorStatus = null;
		decoderErrorStatus = convertHookDriverError(deviceStatus);

		String errorString = "";

		String messageData = "";

		if (decoderErrorStatus[0] != 0) {
			errorString = "MSR Data Error: Status=" + decoderErrorStatus[0];
			messageData = "MSR Data Error";

		} else {

			// 全トラックのデータを連結して表示します
			for (forLoopCounter = 0; forLoopCounter < trackData.length; forLoopCounter++) {
				messageData = messageData.concat(trackData[forLoopCounter]);
			}
		}

		// Message
		m_objHealth.setMessage(errorString);
		m_objHealth.setTextField(messageData);

		// Each health swipe is also counted in statistics, as a failure or a success.
		if (decoderErrorStatus[0] != 0) {
			countData(8002, 1);
			this.m_objHealth.setError(
					new JposException(
					decoderErrorStatus[0],
					decoderErrorStatus[1],
					errorString));
		} else {
			countData(8001, 1);
			m_objHealth.setComplete();
		}

		return;

	}

	protected Object createInstance(String className, String assemblyName) {
		Object object = null;

		try {
			Class loadClass = null;

			// Loads className with Class.forName and calls its no-argument constructor. Any
			// exception, including a missing class or a failed cast target, makes the method
			// return null.
			loadClass = Class.forName(className);

			object = loadClass.newInstance();
			return object;

		} catch (Exception e) 
		{
			return null;
		}
	}

	//------------------------------------------------
	// content: トラックの読み取り状態を返します
	// IN parameter: trackNum 入力トラック、readTrack 読み取り対象のトラック定義
	// OUT parameter: なし
	// Return value: true 入力あり false 入力なし
	protected boolean isCheckTrack(int trackNum, int readTrack) {
		// Tests one track number against a TracksToRead mask. For example, with mask 5 track 3
		// uses bit 0x0004 and gives true, track 2 uses bit 0x0002 and gives false, and track 0 or
		// 5 is out of range and gives false.
		boolean retBool = false;

		if (trackNum < 1 || trackNum > m_aiTrackNumber.length) {
			return (false);
		}

		int track = m_aiTrackToRead[trackNum - 1];
		retBool = (readTrack & track) != 0;
		retBool = (readTrack & track) != 0;

		return retBool;

	}

	public void writeTracks(byte[][] data, int timeout)
			throws JposException {
		// Requires open, claimed and enabled, then checks the timeout, the write capability and
		// TracksToWrite in that order, each with extended code 1004.
		checkOpenClaimEnable();
		if (timeout != -1 && timeout < 0) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 5th parameter is illegal.");
		}
	    if (getCapWritableTracks() == MSRConst.MSR_TR_NONE
	            || getEncodingMaxLength() == 0) {

	        throw new JposException(
	                JposConst.JPOS_E_ILLEGAL,
	                1004,
	                "Function is not supported.");
	    }
	    if( getTracksToWrite() == MSRConst.MSR_TR_NONE ){

	        throw new JposException(
	                JposConst.JPOS_E_FAILURE,
	                1004,
	                "The 5th parameter is illegal.");
	    }
	    return;
	}

	protected void fireMSRDataEvent(CardData cardData) {

		// Queuing the event, storing its card data and raising DataCount happen under one lock.
		// That way fireDataEvent cannot look up the event id before its entry exists.
		synchronized (m_hMSREventHash) {

			//-----------------------------------------------------
			//	DataEvent Queue にイベントを追加
			//-----------------------------------------------------
			int status = 0;
			Object source = getEventSource();

			DataEventEx e = new DataEventEx(source, status);

			countData(8001, 1);
			// The raw CardData is stored rather than a parsed result, because it is parsed again
			// on delivery with the properties current at that time.
			queueEvent(101, e);

			Integer id = new Integer(e.getEventId());
			// カードデータの解析はイベント通知時に行います
			m_hMSREventHash.put(id, cardData);

			//-----------------------------------------------------
			// DataCount プロパティ値の変更(++)
			m_iInternalDataCount++;
			m_objProperties.setDataCount(m_iInternalDataCount);

		}

		//-----------------------------------------------------
		// Auto Disable の対応
		if (m_objProperties.getAutoDisable()) {

			try {

				doDeviceEnabled(false);
			} catch (JposException ex) {
			}
		}

	}

	/**
	 * Queues an input error event with error locus 2 and error response 12 and stores the card
	 * data under its event id. DataCount is not changed, because only data events count.
	 */
	protected void fireMSRErrorEvent(int code, int subCode, CardData cardData) {

		synchronized (m_hMSREventHash) {

			//-----------------------------------------------------
			//	ErrorEvent Queue にイベントを追加
			//-----------------------------------------------------
			Object source = getEventSource();

			ErrorEventEx errorEvent = new ErrorEventEx(source, code, subCode, 2, 12);

			countData(8002, 1);
			queueEvent(102, errorEvent);

			Integer id = new Integer(errorEvent.getEventId());
			// カードデータの解析はイベント通知時に行います
			m_hMSREventHash.put(id, cardData);

		}

	}

	/**
	 * Returns {error code, extended code} for the hook driver's per-track statuses and first
	 * counts statistics for tracks 1 to 4, so trackStatus needs at least four entries. Status 1
	 * adds to one counter per track, and 3 or 4 adds to another.
	 */
	protected int[] getHookDriverErrorStatus(CardData cardData) {

		//-----------------------------------------------------
		// 第1引数　エラーコード、第2引数　拡張エラー情報
		//-----------------------------------------------------

		int errorCode = 0;
		int errorExtend = 0;

		int deviceStatus = cardData.getDeviceStatus();
		int[] trackStatus = cardData.getTrackStatus();

		//-----------------------------------------------------
		// 統計情報の取得
		//-----------------------------------------------------
		if (trackStatus[0] == 1) {
			countData(8006, 1);
		} else if (trackStatus[0] == 3 || trackStatus[0] == 4) {
			countData(8007, 1);
		}

		if (trackStatus[1] == 1) {
			countData(8008, 1);
		} else if (trackStatus[1] == 3 || trackStatus[1] == 4) {
			countData(8009, 1);
		}

		if (trackStatus[2] == 1) {
			countData(8010, 1);
		} else if (trackStatus[2] == 3 || trackStatus[2] == 4) {
			countData(8011, 1);
		}

		if (trackStatus[3] == 1) {
			countData(8012, 1);
		} else if (trackStatus[3] == 3 || trackStatus[3] == 4) {
			countData(8013, 1);
		}

		//-----------------------------------------------------
		// カードデータの取得
		//-----------------------------------------------------
		String[] cardDatas = cardData.getData();

		//-----------------------------------------------------
		// エラーレポートタイプの取得
		//-----------------------------------------------------
		int errorReporting = ((MSRProperties) m_objProperties).getErrorReportingType();
		int tracksToRead = ((MSRProperties) m_objProperties).getTracksToRead();

		//-----------------------------------------------------
		// 1つ1つのトラックに関してエラーコードの書き換えを行う。
		//-----------------------------------------------------

		int[] errorCodeSet = new int[2];
		int forLoopCounter = 0;
		int trackStatusCount = 0;

		trackStatusCount = trackStatus.length;
		// For each requested track with a nonzero status, reporting type 0 takes the first error
		// pair and stops. Otherwise the code is 114 and each track's extended code fills its own
		// byte. For example, with mask 3, track 1 status 2 (202) and track 2 status 1 (201) give
		// 202 + (201 << 8) = 51658.
		for (forLoopCounter = 0; forLoopCounter < trackStatusCount; forLoopCounter++) {
			if (isCheckTrack(forLoopCounter + 1, tracksToRead)) {
				if (trackStatus[forLoopCounter] != 0) {
					errorCodeSet = convertHookDriverError(trackStatus[forLoopCounter]);
					// errorCodeSet[0] エラーコード
					// errorCodeSet[1] 拡張エラーコード

					if (errorReporting == 0) {
						// 最初に見つかったエラーをそのまま設定する。
						// エラーコード設定
						errorCode = errorCodeSet[0];

						// エラーコードエクステンテッド 設定
						errorExtend = errorCodeSet[1];
						break;

					} else {
						// トラックごとの拡張エラーコードを 1 バイトずつ設定する。
						errorCode = 114;

						// エラーコードエクステンテッド設定
						errorExtend += (errorCodeSet[1]) << (forLoopCounter * 8);
					}
				}
			}
		}

		int[] retValue = new int[2];
		retValue[0] = errorCode;
		retValue[1] = errorExtend;

		return (retValue);

	}

	/**
	 * Returns {error code, extended code} from the checker's result for the card after decoding.
	 */
	protected int[] getCardErrorStatus(MSRCardStruct cardStruct) {

		//-----------------------------------------------------
		// 第1引数　エラーコード、第２引数　拡張エラー情報
		//-----------------------------------------------------
		int errorReporting = ((MSRProperties) m_objProperties).getErrorReportingType();
		int tracksToRead = ((MSRProperties) m_objProperties).getTracksToRead();

		//-----------------------------------------------------
		// 1つ1つのトラックに関してエラーコードの書き換えを行う。
		//-----------------------------------------------------

		int[] errorCodeSet = new int[2];
		int errorCode = 0;
		int errorExtend = 0;

		int discretionaryTrackStatus = 0;
		int recordedTrackStatus = 0;
		int forLoopCounter = 0;
		int trackCount = 0;

		trackCount = m_aiTrackNumber.length;
		if (discretionaryTrackStatus == 1000) {
			for (forLoopCounter = 0; forLoopCounter < trackCount; forLoopCounter++) {
				if (isCheckTrack(forLoopCounter + 1, tracksToRead)) {
					recordedTrackStatus = getCardStructTrackStatus(cardStruct, m_aiTrackNumber[forLoopCounter]);

					if (recordedTrackStatus != 0) {
						errorCodeSet = convertDecoderError(recordedTrackStatus);

						if (errorReporting == 0) {
							errorCodeSet = convertDecoderError(recordedTrackStatus);
							// errorCodeSet[0] エラーコード
							// errorCodeSet[1] 拡張エラーコード

							errorCode = errorCodeSet[0];

							errorExtend = errorCodeSet[1];

							break;

						} else {

							errorCode = 114;

							errorExtend += (errorCodeSet[1]) << (forLoopCounter * 8);
						}
					}
				}
			}

		} else {

			// Reporting type 0 maps the card-level status from the checker through
			// convertDecoderVerifyError.
			recordedTrackStatus = cardStruct.getCardStatus();
			if (errorReporting == 0) {
				// カード全体の検証結果からエラーを設定
				errorCodeSet = convertDecoderVerifyError(recordedTrackStatus);
				// errorCodeSet[0] エラーコード
				// errorCodeSet[1] 拡張エラーコード

				errorCode = errorCodeSet[0];

				errorExtend = errorCodeSet[1];

			} else {

				errorCode = 0;
				errorExtend = 0;

				// 読み取り対象のトラックで失敗しているものに拡張エラーを設定します。
				for (forLoopCounter = 0; forLoopCounter < m_aiTrackNumber.length; forLoopCounter++) {
					errorExtend += (0) << (forLoopCounter * 8);
					if (isCheckTrack(forLoopCounter + 1, tracksToRead)) {
						recordedTrackStatus = getCardStructTrackStatus(cardStruct, m_aiTrackNumber[forLoopCounter]);
						if (recordedTrackStatus != 0) {
							errorCode = 114;

							errorExtend += 111 << (forLoopCounter * 8);
						}
					}

				}

			}

		}

		int[] retValue = new int[2];
		retValue[0] = errorCode;
		retValue[1] = errorExtend;

		return (retValue);

	}
	/**
	 * Turns one CardData into an MSRCardStruct, and a null CardData yields an empty struct. Each
	 * track is decoded only if it is requested, the device and track statuses are 0,
	 * ParseDecodeData is true and a decoder exists; decoder exceptions fall back to raw data.
	 */
	protected MSRCardStruct parseCardData(CardData cardData) {
		int forLoopCounter = 0;
		MSRCardStruct mCardStruct = new MSRCardStruct();

		if (cardData == null) {
			return (mCardStruct);
		}

		int deviceStatus = cardData.getDeviceStatus();
		int[] trackStatus = cardData.getTrackStatus();
		String[] trackData = cardData.getData();
		MSRDecodeStruct[] data = new MSRDecodeStruct[m_aiTrackNumber.length];
		// The single shared filler object is only a placeholder, because the loop replaces every
		// slot.
		java.util.Arrays.fill(data, new MSRDecodeStruct());

		boolean decodeSuccess = false;

		int errorReporting = ((MSRProperties) m_objProperties).getErrorReportingType();
		int tracksToRead = ((MSRProperties) m_objProperties).getTracksToRead();
		boolean parseDecode = ((MSRProperties) m_objProperties).getParseDecodeData();

		for (forLoopCounter = 0; forLoopCounter < m_aiTrackNumber.length; forLoopCounter++) {
			decodeSuccess = false;

			if ((isCheckTrack(forLoopCounter + 1, tracksToRead)
					&& deviceStatus == 0
					&& trackStatus[forLoopCounter] == 0)
					&& (parseDecode == true)
					&& (m_aobjDataDecoder[forLoopCounter] != null)) {
				try {
					m_aobjDataDecoder[forLoopCounter].decodeData(trackData[forLoopCounter]);
					decodeSuccess = true;

				} catch (MSRDecoderException decodeEx) {
				} catch (IllegalParameterException e) {
				}
			}

			if (decodeSuccess) {
				// データの取得に成功した場合
				data[forLoopCounter] = m_aobjDataDecoder[forLoopCounter].getMSRDecodeStruct();

			} else {
				// 取得する事ができなかった場合は生データを格納します。
				data[forLoopCounter] = new MSRDecodeStruct();
				data[forLoopCounter].setTrackNumber(forLoopCounter + 1);
				if (trackStatus[forLoopCounter] == 0) {
					data[forLoopCounter].setTrackStatus(0);
					if (isCheckTrack(forLoopCounter + 1, tracksToRead)) {
						data[forLoopCounter].setTrackData(trackData[forLoopCounter].getBytes());
					}
				}
			}

		}

		// センチネルの設定
		try {
			// Sentinel settings are refreshed on every call so that a change to TransmitSentinels
			// applies to the next parse; parameter errors are ignored.
			m_objCheckMSRData.setStartSentinels(getTransmitStartSentinels());
			m_objCheckMSRData.setEndSentinels(getTransmitEndSentinels());
			m_objCheckMSRData.setCapTransmitSentinels(
					((MSRProperties) m_objProperties).getTransmitSentinels());

		} catch (IllegalParameterException e) {
		}

		// トラックデータの登録
		for (forLoopCounter = 0; forLoopCounter < m_aiTrackNumber.length; forLoopCounter++) {
			try {
				m_objCheckMSRData.addTrackData(data[forLoopCounter]);
			} catch (IllegalParameterException e) {
			}
		}

		// カードデータの検証
		try {
			// A failed check is swallowed, so the struct is still returned and carries the
			// checker's status for getCardErrorStatus to map.
			m_objCheckMSRData.checkData();

		} catch (MSRDecoderException e) {
		}
		mCardStruct = m_objCheckMSRData.getMSRCardStruct();
		// The checker is shared by every parse, so its stored tracks are cleared before returning;
		// otherwise the next card would include this card's tracks.
		m_objCheckMSRData.clearDatas();

		return (mCardStruct);

	}

	/**
	 * Maps a hook driver status to {error code, extended code}: 0 means no error, 1 to 4 give 114
	 * with 201 to 204, and any other value gives 114 with 111.
	 */
	protected int[] convertHookDriverError(int ioValue) {
		int[] retValue = new int[2];

		switch (ioValue) {
		case 0:
			retValue[0] = 0;
			retValue[1] = 0;
			break;

		case 1:
			retValue[0] = 114;
			retValue[1] = 201;
			break;

		case 2:
			retValue[0] = 114;
			retValue[1] = 202;
			break;

		case 3:
			retValue[0] = 114;
			retValue[1] = 203;
			break;

		case 4:
			retValue[0] = 114;
			retValue[1] = 204;
			break;

		default:
			retValue[0] = 114;
			retValue[1] = 111;
			break;
		}

		return (retValue);
	}

	/**
	 * Maps a per-track decoder status in pairs, 100 and 101 to 8001 up to 106 and 107 to 8004, all
	 * with code 106. 108, 109 and 1000 have their own extended codes, and unknown values give 114
	 * with 111.
	 */
	protected int[] convertDecoderError(int decodeValue) {

		int[] retValue = new int[2];

		switch (decodeValue) {
		case 0:
			// 正常
			retValue[0] = 0;
			retValue[1] = 0;
			break;

		case 100:
			retValue[0] = 106;
			retValue[1] = 8001;
			break;

		case 101:
			retValue[0] = 106;
			retValue[1] = 8001;
			break;

		case 102:
			retValue[0] = 106;
			retValue[1] = 8002;
			break;

		case 103:
			retValue[0] = 106;
			retValue[1] = 8002;
			break;

		case 104:
			retValue[0] = 106;
			retValue[1] = 8003;
			break;

		case 105:
			retValue[0] = 106;
			retValue[1] = 8003;
			break;

		case 106:
			retValue[0] = 106;
			retValue[1] = 8004;
			break;

		case 107:
			retValue[0] = 106;
			retValue[1] = 8004;
			break;

		case 108:
			retValue[0] = 106;
			retValue[1] = 8005;
			break;

		case 109:
			retValue[0] = 106;
			retValue[1] = 109;
			break;

		case 1000:
			retValue[0] = 106;
			retValue[1] = 1000;
			break;

		default:
			// その他のエラーコード割り振り
			retValue[0] = 114;
			retValue[1] = 111;
			break;
		}

		return (retValue);
	}

	/**
	 * Maps the checker's card status; note that 1002 gives 8013 and 1003 gives 8012. Unknown
	 * values give 114 with 111.
	 */
	protected int[] convertDecoderVerifyError(int cardStatus) {

		int[] retValue = new int[2];

		switch (cardStatus) {
		case 0:
			// 正常
			retValue[0] = 0;
			retValue[1] = 0;
			break;

		case 1001:
			retValue[0] = 106;
			retValue[1] = 8011;
			break;

		case 1002:
			retValue[0] = 106;
			retValue[1] = 8013;
			break;

		case 1003:
			retValue[0] = 106;
			retValue[1] = 8012;
			break;

		default:
			// その他のエラーコード割り振り
			retValue[0] = 114;
			retValue[1] = 111;
			break;
		}
		return (retValue);
	}

	protected int getCardStructTrackStatus(MSRCardStruct cardStruct, int trackNumber) {

		int trackStatus = 0;

		// A track number outside 1 to 4 yields status 0, which the callers treat as no error.
		switch (trackNumber) {
		case 1:
			trackStatus = cardStruct.getTrack1Status();
			break;
		case 2:
			trackStatus = cardStruct.getTrack2Status();
			break;
		case 3:
			trackStatus = cardStruct.getTrack3Status();
			break;
		case 4:
			trackStatus = cardStruct.getTrack4Status();
			break;
		}

		return (trackStatus);

	}

	protected byte[] getCardStructTrackData(MSRCardStruct cardStruct, int trackNumber) {

		byte[] trackData = new byte[0];
		// A track number outside 1 to 4 yields an empty array.
		switch (trackNumber) {
		case 1:
			trackData = cardStruct.getTrack1Data();
			break;
		case 2:
			trackData = cardStruct.getTrack2Data();
			break;
		case 3:
			trackData = cardStruct.getTrack3Data();
			break;
		case 4:
			trackData = cardStruct.getTrack4Data();
			break;
		}

		return (trackData);

	}

	/**
	 * Packs the four track lengths into one int with track 1 in the low byte. For example, lengths
	 * 10, 20, 0 and 0 give 10 + (20 << 8) = 5130. A length of 256 or more carries into the next
	 * track's byte.
	 */
	protected int getCardStructTrackDataLength(MSRCardStruct cardStruct) {

		int dataLength = 0;
		int forLoopCounter = 0;
		int shiftValue = 0;
		int trackCount = 0;
		// トラック数
		trackCount = m_aiTrackNumber.length;

		byte[] data = new byte[0];

		// トラック1を下位バイトとして、各トラックのデータ長を1バイトずつ格納します
		for (forLoopCounter = 0; forLoopCounter < trackCount; forLoopCounter++) {
			// トラックデータを取得
			data = getCardStructTrackData(cardStruct, m_aiTrackNumber[forLoopCounter]);

			dataLength += (data.length) << shiftValue;
			shiftValue += 8;

		}
		return (dataLength);
	}

	/**
	 * Delivery side of fireMSRDataEvent. It finds the stored card data by event id, parses it into
	 * the properties, removes the entry and lowers DataCount, then passes on a DataEvent whose
	 * status is the packed track lengths.
	 */
	public void fireDataEvent(DataEvent e) {
		// After close has set the table to null, late events are dropped.
		if (m_hMSREventHash == null) {
			return;
		}

		CardData cardData = null;
		MSRCardStruct mCardStruct = new MSRCardStruct();
		synchronized (m_hMSREventHash) {
			Integer key = new Integer(((DataEventEx) e).getEventId());
			cardData = (CardData) m_hMSREventHash.get(key);
			if (cardData != null) {
				mCardStruct = parseCardData(cardData);
				((MSRProperties) m_objProperties).setCardStruct(mCardStruct);
				m_hMSREventHash.remove(key);

			}

			//-----------------------------------------------------
			// DataCount プロパティ値の変更(--)
			m_iInternalDataCount--;

			// DataCount never goes below 0; for example, an event delivered after doClearInput
			// reset the count to 0 would otherwise make it -1.
			if (m_iInternalDataCount < 0) {
				m_iInternalDataCount = 0;
			}
			m_objProperties.setDataCount(m_iInternalDataCount);
		}

		int dataLength = 0;
		if (cardData != null) {
			dataLength = getCardStructTrackDataLength(mCardStruct);
		}

		DataEvent dataEvent = new DataEvent(e.getSource(), dataLength);

		// イベント通知時は DataEventEnabled を false にします
		m_objProperties.setDataEventEnabled(false);

		invokeDataEvent(dataEvent);
	}

	/**
	 * Delivery side of fireMSRErrorEvent. For an input error, the card data is copied into the
	 * properties when present. While data events are still pending, the error is queued again and
	 * returned early, keeping its entry, so that it follows the pending data.
	 */
	public void fireErrorEvent(ErrorEvent e) {
		if (m_hMSREventHash == null) {
			return;
		}

		CardData cardData = null;
		MSRCardStruct mCardStruct = new MSRCardStruct();
		boolean foundData = false;
		synchronized (m_hMSREventHash) {
			Integer key = new Integer(((ErrorEventEx) e).getEventId());
			cardData = (CardData) m_hMSREventHash.get(key);
			if (cardData != null) {
				mCardStruct = parseCardData(cardData);
				foundData = true;
			}
			if (e.getErrorLocus() == JposConst.JPOS_EL_INPUT) {

				if (foundData) {
					((MSRProperties) m_objProperties).setCardStruct(mCardStruct);
				}

				// 未通知のデータがある間はエラーイベントを再度キューに入れます
				if (m_iInternalDataCount > 0) {
					countData(8002, 1);
					queueEvent(102, e);
					return;
				}
				ErrorEvent eventCopy = new ErrorEvent(
						e.getSource(),
						e.getErrorCode(),
						e.getErrorCodeExtended(),
						e.getErrorLocus(),
						e.getErrorResponse());

				// The original event object is passed to the application.
				invokeErrorEvent(e);
			}
			if (foundData) {
				m_hMSREventHash.remove(key);

			}
		}

		// An input-locus error or a clear response empties all pending input and resets the state
		// to idle.
		if (e.getErrorLocus() == JposConst.JPOS_EL_INPUT
				|| e.getErrorResponse() == JposConst.JPOS_ER_CLEAR) {
			doClearInput();

		}
	}

	//------------------------------------
	// クラス名 CommonMSRService
	// 機能名 ClearInput
	// 機能概要:
	// 入力値をクリアします
	// 引数:
	// なし
	// 返値: なし
	// 例外: JposException クラスを参照して下さい
	//---------------------------------------------------------
	public synchronized void clearInput() throws JposException{
		// The public form needs the service open and claimed; internal callers use doClearInput
		// directly to skip that check.
		checkOpenClaim();		
		doClearInput();	
	}
	//-----------------------------------------------------
	// 機能概要:
	// ClearInputの処理を実装します
	//
	// 引数:
	// 無し
	//
	// 返値:
	// 無し
	//
	public void doClearInput() {

		// Under the event lock, queued input events, stored card data and DataCount are cleared
		// together, so none of the three is left out of step with the others. The state then
		// returns to idle, which lets cardDataOccurred accept swipes again.
		synchronized (m_hMSREventHash) {
			clearInputEvents();
			if (m_hMSREventHash != null) {
				m_hMSREventHash.clear();
			}
			//DataCount プロパティ値のリセット
			m_iInternalDataCount = 0;

			m_objProperties.setDataCount(m_iInternalDataCount);
		}
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
		return;
	}

	/**
	 * Requires open and claimed, and blanks every parsed card field and track buffer without
	 * touching queued events or DataCount.
	 */
	public void clearInputProperties() throws JposException {

		checkOpenClaim();

		((MSRProperties) m_objProperties).setAccountNumber("");
		((MSRProperties) m_objProperties).resetTracks();
		((MSRProperties) m_objProperties).setExpirationDate("");
		((MSRProperties) m_objProperties).setFirstName("");
		((MSRProperties) m_objProperties).setMiddleInitial("");
		((MSRProperties) m_objProperties).setServiceCode("");
		((MSRProperties) m_objProperties).setSuffix("");
		((MSRProperties) m_objProperties).setSurname("");
		((MSRProperties) m_objProperties).setTitle("");

	}
}
