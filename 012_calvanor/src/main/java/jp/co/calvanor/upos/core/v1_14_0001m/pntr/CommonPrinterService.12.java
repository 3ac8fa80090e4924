package jp.co.calvanor.upos.core.v1_14_0001m.pntr;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * 本クラスでは、デバイス依存のProperty,Method,Event,ステートを実装するためのテンプレートとなります。<p/>
 */
public abstract class CommonPrinterService extends CommonService implements
        BaseAccessToService,
        PrinterResponseListener,
        PrinterInitializeListener,
        StateListener,
        POSPrinterService114,
        BaseNotifyFirmProcess,
        BaseFirmEventListener,
        BaseGetConfirmState{

	/**
	 * スリップ制御設定処理の定義(endInsertion()が使用)				<p/>
	 */
	protected BasePrinterSetting	m_objDeviceSetting = null;
	/**
	 * デバイス制御設定処理の定義									<p/>
	 */
	protected BasePrinterSetting	m_objPrinterSetting = null;
	/**
	 * プリンタの状態情報の定義											<p/>
	 */
	protected BasePrinterState		m_objConfirmState = null;
	/**
	 * 駆動情報を持つクラスの配列の定義									<p/>
	 */
	protected BaseCommandSetter[]	m_aobjCommandSetter =
										{null, null, null};
	/**
	 * ESCコマンドセット機能の構造体定義									<p/>
	 */
	protected DeviceCapabilityStruct m_objCapStruct = null;
	/**
	 * 非同期処理用キューの定義(デバイス)								<p/>
	 */
	protected AsyncDataQueue		m_objDataQueue = null;
	/**
	 * UPOS例外生成用Factoryクラスの定義								<p/>
	 */
	protected BaseUPOSExceptionCreator	m_objUPOSExceptionCreator = null;
	/**
	 * BaseSetBitmapクラスの配列の定義									<p/>
	 */
	protected BaseSetBitmap[]		m_aobjSetBitmap =
										{null, null, null};
	/**
	 * 受信データ															<p/>
	 */
	protected byte[]				m_abyResponseData = null;
	/**
	 * printNormalでのバイナリ変換ルールの定義							<p/>
	 */
	protected int					m_iBinaryConversion = 0;
	/**
	 * スリップ挿入時のクランプの時間										<p/>
	 */
	protected int					m_iXmlSlipClampTime = 0;
	/**
	 * 便箋の文字／グラフィックス判定クラス文字列の定義					<p/>
	 */
	protected String[]				m_astrXmlNormalClass =
										{null, null, null};
	/**
	 * 便箋種別選択機能の種別											<p/>
	 */
	protected int					m_iSlipPaperType	= 2;
	/**
	 * 便箋種別選択機能有効無効設定値										<p/>
	 */
	protected boolean				m_bSelectSlipPaperFunc = false;

	/**
	 * スリップ裏返し位置確認処理を行います。								<br/>
	 * @param iChangeSide 表裏切り替え情報(表/裏紙を指定)
	*/
	protected void checkSlipPosition(int iChangeSide) throws JposException{
		// ひっくり返しコマンドを取得する。
		ByteArray objCanTOFCommand = new ByteArray();
		objCanTOFCommand.append(m_aobjCommandSetter[1].getCommandSlipCheckCanTOF());
		// 応答受信待ち
		Object objWait = new Object();
		// Cleared before the command is sent so that only a response arriving afterwards can end
		// the wait below. That loop has no deadline of its own; it ends only when this field
		// becomes non-null or confirmCondition throws.
		m_abyResponseData = null;
		// コマンド送信
		sendOutputCommand(objCanTOFCommand.getBytes(), 1, true, true);
		synchronized(objWait){
			while(m_abyResponseData == null){
				try{
					// 監視タイマー監視 受信タイマー監視
					m_objConfirmState.confirmCondition(1);
				}catch (PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}catch (IllegalParameterException ex) {
					throw new JposException(-1, 0, ex.getMessage(), ex);
				}

				// Nothing notifies this local object, so this is a plain 50 ms pause, and
				// interruptions are ignored.
				try{objWait.wait(50);}catch(InterruptedException e){}
			}
		}

		// A valid reply is at least 4 bytes long. Byte 1 must have all the 0x3A bits set to count
		// as a status reply. Bit 0 of byte 2 set means the slip cannot be turned over now.
		if ((m_abyResponseData != null) && (m_abyResponseData.length >= 4)){
			// ステータス応答であるか確認する。
			if ((m_abyResponseData[1] & 0x3A) != 0x3A){
				// コマンドの実行が失敗しました。ステータス応答でありません。
				throw new JposException(JposConst.JPOS_E_FAILURE, 0x03F1, "The response from the printer is illegal.");
			}
			// 裏返しの可否をチェックする。
			if ((m_abyResponseData[2] & 0x01) == 0x01){
				// コマンドの実行が失敗しました。 裏返しができない条件です。
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03ED, "The slip cannot be rewound under the current state.");
			}
		} else {
			// コマンドの実行が失敗しました。ステータス応答のデータ長さが変です。
			throw new JposException(JposConst.JPOS_E_FAILURE, 0x03F1, "The response from the printer is illegal.");
		}

	}

	/**
	 * スリップ裏返し運動検査処理を行います。								<br/>
	 * @param iTimeout タイムアウト時間
	*/
	protected void waitChangeSide(int iTimeout) throws JposException{
		Object objChangeSide = new Object();
		// There is no JPOS_FOREVER case here. The deadline is tested only after each 50 ms wait,
		// so the state is checked at least once even when the timeout has already passed, and it
		// can be exceeded by up to about 50 ms.
		long lTimeout = System.currentTimeMillis() + iTimeout;
        int iStationIndex = 1;		// ステーション配列Index
        int iSlipSelect = 0;
        int iPaperState = 0;
        boolean bSuccess = false;
		// スリップ位置判定実行
		synchronized(objChangeSide){
			while(true){
				iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
				if(iSlipSelect == 1113){
					// スリップ裏返し運動完了
					bSuccess = true;
					break;
				}
				// 監視タイマー監視、ステータス変換乗り替え判定処理
				try{
					m_objConfirmState.confirmOffline();
				}catch (PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}

				try{
					iPaperState = m_objConfirmState.getPrinterPropStruct().getPaperState(iStationIndex);
					// A paper state of 2 on the slip station means the form was pulled out, which
					// aborts with extended 204.
					if(iPaperState == 2){
						// 取りだされました。
						throw new JposException(JposConst.JPOS_E_EXTENDED,
									204, "A form was drawn out.");
					}
				}catch (IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}

				// 50msWaitをかける。
				try{objChangeSide.wait(50);}catch(InterruptedException e){}
				if(lTimeout < System.currentTimeMillis()){
					// タイムアウト判定
					break;
				}
			}
		}

		if(bSuccess == false){
			// タイムアウトエラー
			throw new JposException(JposConst.JPOS_E_FAILURE, "Could not complete processing within the specified period.");
		}
	}

	/**
	 * マークフィードをデバイスに対して行う。
	 * @param iType int マークフィード種別
	 * @throws JposException
	 */
	synchronized public void markFeed(int iType) throws JposException {
		// claimedプロパティが使用可能な状態でなければ例外を発生する。
		checkOpenClaimEnable();
		// Only one of the single flags 1, 2, 4 or 8 is accepted, so a combination such as 3 is
		// rejected.
		if ( !( 	(iType == 4)
					|| (iType == 2)
					|| (iType == 8)
					|| (iType == 1) 
				)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03EC, "Parameter is illegal.");				
		}
		int iMarkFeedType = getCapRecMarkFeed();				// 検証結果
		// The flag is tested against the capability bit mask. For example, with a capability of 5,
		// type 4 passes and type 2 fails.
		if((iMarkFeedType & iType) == 0){
			// 指定したマークフィードタイプの機能がデバイスに存在しないとき、例外を発生する。
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03EB, "There is no function.");
		}
	}

	/**
	 * スリップのフォームを押し込むのを許可します。
	 * @param iTimeout スリップ挿入のタイムアウト時間
	 * @throws JposException 
	 */
	synchronized public void beginInsertion(int iTimeout) throws JposException {
		// claimedおよびDeviceEnabledプロパティが使用可能な状態でなければ例外を発生する。
		checkOpenClaimEnable();
        String  ver_info;				// Version Check
        ver_info = CommonProperties.getUposVersion();
        // Initialization is checked only when the version setting reads "false".
        if(ver_info.equals("false")){
        	checkInitialized();
        }
		// JPOS_FOREVER is the only negative value accepted. Zero is allowed and gives a single
		// status check before timing out.
		if(iTimeout != JposConst.JPOS_FOREVER) {
			if(iTimeout < 0) {
				// 1004:第1引数が異常です。
				throw new JposException(JposConst.JPOS_E_ILLEGAL,0x03EC, "Parameter is illegal.");
			}
		}

        // ターゲットステーション設定
		confirmStation(1);
		int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();		// スリップキー状態

		// In state 1124, no insertion command is sent and no wait is done.
		if(iSlipSelect == 1124) {
			// do nothing
			return;
		}

		// 挿入可能かチェック
		checkBeginInsertionFeasible(iSlipSelect);

		// 挿入コマンド
		sendInsertionCommand(iSlipSelect);

		// スリップ挿入待ち
		waitInsertion(iTimeout);

		return;
	}
	
	/**
	 * 挿入実行可能かチェックします。						<br>
	 * @param iSlipSelect スリップが選択されているかどうか
	 * @throws JposException 
	 */
	protected void checkBeginInsertionFeasible(int iSlipSelect) throws JposException {
		// Holding the state object's lock keeps the form control mode set here in force while
		// confirmCondition checks it, so another thread cannot switch the mode in between.
		synchronized (m_objConfirmState) {
			try {
				m_objConfirmState.setFormControlMode(1);		// ①ステータスチェック(挿入)
				m_objConfirmState.confirmCondition(1);
			} catch (PrinterStateException ex) {
				// Error code 1 means the execution condition is not met and becomes
				// JPOS_E_ILLEGAL/0x03ED. Every other state error goes through the exception
				// creator.
				if(ex.getErrorCode() != 1){
					// 実行条件以外のエラーです。
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				// 0x01:実行条件が不正です。
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03ED, ex.getMessage(), ex);
			}catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}	
		}
		// 非同期出力中チェック
        if(!m_objDataQueue.isEmpty()){
        	// 0x71:非同期出力中です。
        	throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
        }
	}
	
	/**
	 * スリップ挿入コマンド送信
	 * @param iSlipSelect 挿入種別
	 * @throws JposException 
	 */
	protected void sendInsertionCommand(int iSlipSelect) throws JposException {
		// スリップ用紙セット状態
		if(iSlipSelect == 1100) {
			try {
				// Only state 1100 moves to 1110. In other states this method does nothing.
				m_objConfirmState.setSlipSelect(1110);
			} catch (Exception ex) {
				// A transmit failure is recognised only by its exact message text. All other
				// errors map to code -1.
				if(ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}else{
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}	
		}
	}
	
	/**
	 * スリップ挿入待ち処理を行います。						<br>
	 * @param iTimeout タイムアウト時間
	 * @throws JposException 
	 */
	protected void waitInsertion(int iTimeout) throws JposException {
		Object objWaitInsertion = new Object();

		// 現在時間と指定時間を元に、タイムアウト時間を算出する。
		long lTimeout = System.currentTimeMillis() + iTimeout;
		// The deadline is computed even for JPOS_FOREVER but is only consulted when bForever is
		// false.
		boolean bForever = true;						// JPOS_FOREVER 対応フラグ
		if(iTimeout != JposConst.JPOS_FOREVER){			// is not JPOS_FOREVER
			bForever = false;							// bForever Flag OFF
		}
		
		// ①ステータス処理(挿入)
        int iSlipSelect = 0;
        boolean bSuccess = false;
		// スリップ挿入完了検査
		synchronized(objWaitInsertion){
			while(true){
				iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
				if(iSlipSelect == 1111) {				// スリップ用紙挿入完了
					bSuccess = true;
					break;
				}

				// 監視タイマー監視、ステータス変換乗り替え判定処理
				try{
					m_objConfirmState.confirmOffline();
				}catch (PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}

				// 50msWaitをかける。
				try{objWaitInsertion.wait(50);}catch(InterruptedException e){}
				if(!bForever){		//　非JPOS_FOREVER
					if(lTimeout < System.currentTimeMillis()){
						// タイムアウト判定
						break;
					}
				}
			}
		}

		if(bSuccess == false){
			// 0x70:指定された時間内で処理を完了できませんでした。
			throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
		}
	}

	/**
	 * スリップのフォームを受け付け完了します。
	 * @throws JposException 
	 */
	synchronized public void endInsertion() throws JposException {
        String  ver_info;				// Version Check
        ver_info = CommonProperties.getUposVersion();
		checkOpenClaimEnable();
		if(ver_info.equals("false")){
			checkInitialized();
		}

        // ターゲットステーション設定
		confirmStation(1);

		// ①ステータスチェック(完了動作)
        int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

		// 完了動作可能チェック
		checkEndInsertionFeasible(iSlipSelect);

		// スリップ受付コマンド
		sendLoadingCommand(iSlipSelect);

		// スリップ挿入検査待ち
		try{
			// The deadline is 10000 ms plus the clamp time. For example, a clamp time of 2000
			// gives 12000 ms.
			int iTimeout = 10000+m_iXmlSlipClampTime;
			waitLoading(iSlipSelect, iTimeout);
			// 入力データカウンタ設定
			countData(2002, 1);
		}catch(JposException ex){
			// Any failure while waiting or counting sends the cancel and remove sequence before
			// the error is rethrown. If cancelInsertion itself throws, its exception replaces the
			// original one.
			cancelInsertion();
			throw ex;
		}
	}

	/**
	 * 挿入完了動作が実行可能かチェックします。				<br>
	 * @param iSlipSelect スリップが選択されているかどうか
	 * @throws JposException 
	 */
	protected void checkEndInsertionFeasible(int iSlipSelect) throws JposException {
		synchronized (m_objConfirmState) {
			try {
				m_objConfirmState.setFormControlMode(2);		// ①ステータスチェック(完了動作)
				m_objConfirmState.confirmCondition(1);
			} catch (PrinterStateException ex) {
				if(ex.getErrorCode() != 1){
					// 実行条件以外のエラーです。
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				// 0x01:実行条件が不正です。
				if((iSlipSelect != -1) && (iSlipSelect != 1100) && (iSlipSelect != 1110)){
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03ED, ex.getMessage(), ex);
				}
				throw new JposException(JposConst.JPOS_E_EXTENDED, 204, ex.getMessage(), ex);
			}catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}
		// 非同期出力中チェック
        if(!m_objDataQueue.isEmpty()){
        	// 0x71:非同期出力中です。
        	throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
        }
	}

	/**
	 * スリップ挿入要求キャンセルコマンドの送信を行います。					<br/>
	 * @throws JposException 
	 */
	protected void cancelInsertion() throws JposException {
		byte[] abyCancelCommand = m_aobjCommandSetter[1].getCommandSlipCancelInsertion();
		byte[] abyRemoveCommand = m_aobjCommandSetter[1].getCommandSlipRemove();
		// Both commands must be non-empty. Otherwise nothing is sent, and the settings and slip
		// state stay as they were.
		if((abyCancelCommand.length != 0) && (abyRemoveCommand.length != 0)){
			// リトラクトコマンド生成準備
			ByteArray objArray = new ByteArray();
			objArray.append(abyCancelCommand);
			objArray.append(abyRemoveCommand);
			// コマンド送信
			sendOutputCommand(objArray.getBytes(), 1, false, true);
			// m_objDeviceSettingの値を初期化する。
			m_objDeviceSetting.updateProperties(null);
			try{
				// -1 returns the slip state to the value that means no insertion is pending.
				m_objConfirmState.setSlipSelect(-1);
			} catch (Exception ex) {
				if(ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}else{
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}	
		}
	}
	
	/**
	 * スリップコマンド送信
	 * @param iSelect 挿入種別
	 * @throws JposException 
	 */
	protected void sendLoadingCommand(int iSelect) throws JposException {
		// コマンド取得
		byte[] abyLoadingCommand = new byte[1 - 1];// 実行コマンド
		int iStationIndex = 1;		// ステーション配列Index
		if(iSelect == 1111) {
			// 実行コマンドを選択する。(完了コマンド)
			ByteArray objArray = new ByteArray();
			// スリップクランプ時間設定
			objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipClampTime(m_iXmlSlipClampTime));
			objArray.append(m_aobjCommandSetter[iStationIndex]
								.getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));
			abyLoadingCommand = objArray.getBytes();
		}else if(iSelect == 1124){
			abyLoadingCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipTOF();
		}
		if(abyLoadingCommand.length != 0){
			// 便箋種別選択機能対応
			if(m_bSelectSlipPaperFunc == true){
				// コマンド値をセット
				ByteArray objArray = new ByteArray();
				objArray.append(abyLoadingCommand);
				// When enabled, the paper-type command follows the loading command in the same
				// send.
				objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipPaperType(m_iSlipPaperType));
				abyLoadingCommand = objArray.getBytes();
			}
			// 完了動作
			sendOutputCommand(abyLoadingCommand, 1, true, true, -1, true);
			// StatusBase Update
			try{
				// 1112 is the state waitLoading starts from; it waits for 1113.
				m_objConfirmState.setSlipSelect(1112);
			} catch (Exception ex) {
				if(ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}else{
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * スリップ挿入検査処理を行います。							<br/>
	 * @param iSelect 種別
	 * @param iTimeout タイムアウト時間
	 * @throws JposException 
	 */
	protected void waitLoading(int iSelect, int iTimeout) throws JposException {
		Object oLoading = new Object();

		// 現在時間と指定時間を元に、タイムアウト時間を算出する。
		long lTimeout = System.currentTimeMillis() + iTimeout;
		
		// ①ステータス処理(挿入)
        int iStationIndex = 1;		// ステーション配列Index
        int iSlipSelect = 0;
        int iPaperState = 0;
        boolean bSuccess = false;
		// スリップ位置判定実行
		synchronized(oLoading){
			while(true){
				iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
				if(iSlipSelect == 1113){
					// スリップ受付完了
					bSuccess = true;
					break;
				}
				// 監視タイマー監視、ステータス変換乗り替え判定処理
				try{
					m_objConfirmState.confirmOffline();
				}catch (PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}

				try{
					iPaperState = m_objConfirmState.getPrinterPropStruct().getPaperState(iStationIndex);
					if(iPaperState == 2){
						// 取りだされました。
						throw new JposException(JposConst.JPOS_E_EXTENDED,
									204, "A form was drawn out.");
					}
				}catch (IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}

				// 50msWaitをかける。
				try{oLoading.wait(50);}catch(InterruptedException e){}
				if(lTimeout < System.currentTimeMillis()){
					// タイムアウト判定
					break;
				}
			}
		}

		if(bSuccess == false){
			// タイムアウトエラー
			throw new JposException(JposConst.JPOS_E_FAILURE, "Could not complete processing within the specified period.");
		}
	}
	
	/**
	 * プリンタのスリップ排出・リトラクト				<p/>
	 * @param iTimeout タイムアウト時間
	 * @throws JposException 
	 */
	synchronized public void beginRemoval(int iTimeout) throws JposException {

		String  ver_info;				// Version Check
        ver_info = CommonProperties.getUposVersion();

		checkOpenClaimEnable();
		if(ver_info.equals("false")){
			checkInitialized();
		}

		if(iTimeout != JposConst.JPOS_FOREVER){
			if(iTimeout < 0){
				// 1004:第1引数が異常です。
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03EC, "Parameter is illegal.");				
			}
		}
		
        // ターゲットステーション設定
		confirmStation(1);

		// ステータスチェック(取出)
        int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

		// 実行可能チェック
		checkBeginRemovalFeasible(iSlipSelect);

		// スリップ排出コマンド送信
		sendEjectCommand(iSlipSelect);
		
		// This runs even when no eject command was sent. In state 1100 it returns after the first
		// check.
		waitRemoval(iTimeout);
	}
	
	/**
	 * 取出実行可能かチェックします。	<br/>
	 * @param iSlipSelect スリップが選択されているかどうか
	 * @throws JposException
	 */
	protected void checkBeginRemovalFeasible(int iSlipSelect) throws JposException {
		synchronized (m_objConfirmState){
			try{
				m_objConfirmState.setFormControlMode(3);		// ①ステータスチェック(取出)
				m_objConfirmState.confirmCondition(1);
			}catch (PrinterStateException ex) {
				// A slip that is already out (state 1100 with removal reported as successful) is
				// treated as removable. The return also skips the asynchronous-queue check below.
				if((iSlipSelect == 1100)
						&& (m_objConfirmState.isRemovalSuccess() == true)){
					// 既に取出済みの場合は何もしない。
					return;	// 既に取出済みの場合は実行可能
				}
				if(ex.getErrorCode() != 1){
					// 実行条件以外のエラーです。
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				// 0x01:実行条件が不正です。
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03ED, ex.getMessage(), ex);
			}catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}	
		}
		// 非同期出力中チェック
        if(!m_objDataQueue.isEmpty()){
        	// 0x71:非同期出力中です。
        	throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
        }
	}
	
	/**
	 * スリップ排出コマンド送信
	 * @param iSlipSelect 挿入種別
	 * @throws JposException 
	 */
	protected void sendEjectCommand(int iSlipSelect) throws JposException {
		// 排出コマンド送信
		if((iSlipSelect == 1113)
				|| (iSlipSelect == 1124)){
			try {
				byte[] abyRemoveCommand = m_aobjCommandSetter[1].getCommandSlipRemove();
				sendOutputCommand(abyRemoveCommand, 0, false, true,-1, true);
				m_objConfirmState.setSlipSelect(1114);
			}catch(IllegalParameterException ex){
				throw new JposException(-1, ex.getMessage(), ex);
			} catch (PrinterStateException ex) {
				if(ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}else{
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}

	}

	/**
	 * スリップ排出動作完了待ち処理を行います。					<br/>
	 * @param iTimeout タイムアウト時間
	 * @throws JposException 
	 */
	protected void waitRemoval(int iTimeout) throws JposException {
		Object objRemoval = new Object();

		// 現在時間と指定時間を元に、タイムアウト時間を算出する。
		long lTimeout = System.currentTimeMillis() + iTimeout;
		boolean bForever = true;						// JPOS_FOREVER 対応フラグ
		if(iTimeout != JposConst.JPOS_FOREVER){			// is not JPOS_FOREVER
			bForever = false;							// bForever Flag OFF
		}
		int iSlipSelect = 0;
		boolean bSuccess = false;
		// スリップ取出完了検査
		synchronized(objRemoval){
			while(true){
				iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
				if(iSlipSelect == 1100){
					// スリップ取出完了しました。
					m_objConfirmState.isRemovalSuccess();
					bSuccess = true;
					break;
				}

				// 監視タイマー監視、ステータス変換乗り替え判定処理
				try{
					m_objConfirmState.confirmOffline();
				}catch (PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}

				// 50msWaitをかける。
				try{objRemoval.wait(50);}catch(InterruptedException e){}
				if(!bForever){		//　非JPOS_FOREVER
					if(lTimeout < System.currentTimeMillis()){
						// タイムアウト判定
						break;
					}
				}
			}
		}

		if(bSuccess == false){
			// タイムアウトエラー
			// "Could not complete processing within the given amount of time."
			throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
		}
	}

	/**
	 * プリンタのスリップ排出完了処理	<p/>
	 * @throws JposException 
	 */
	synchronized public void endRemoval() throws JposException {

		String  ver_info;				// Version Check
        ver_info = CommonProperties.getUposVersion();

		checkOpenClaimEnable();
		if(ver_info.equals("false")){
			checkInitialized();
		}

        // ターゲットステーション設定
		confirmStation(1);

		// ①ステータスチェック(完了動作)
        int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

		// 完了動作可能チェック
		checkEndRemovalFeasible(iSlipSelect);
	}
	
	/**
	 * 取出完了動作が可能かチェックします。	<br/>
	 * @param iSlipSelect スリップが選択されているかどうか
	 * @throws JposException
	 */
	protected void checkEndRemovalFeasible(int iSlipSelect) throws JposException {
		synchronized (m_objConfirmState){
			try{
				m_objConfirmState.setFormControlMode(4);		// ①ステータスチェック(取出完了)
				m_objConfirmState.confirmCondition(1);
			}catch (PrinterStateException ex) {
				if(ex.getErrorCode() != 1){
					// 実行条件以外のエラーです。
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				// 0x01:実行条件が不正です。
				if((iSlipSelect == 1114)
					|| (iSlipSelect == 1115)
					|| (iSlipSelect == 1134)
					|| (iSlipSelect == 1135))
				{
					throw new JposException(JposConst.JPOS_E_EXTENDED,
											205,
											ex.getMessage(), ex);
				}
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										0x03ED, ex.getMessage(), ex);
			}catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}	
		}
	}
	
	/**
	 * ESCコマンドを入力し、エラーチェックを行う。<p/>
	 * @param iStation int 印字位置
	 * @param strData String 印字データ
	 * @throws JposException
	 */
	synchronized public void validateData(int iStation, String strData)
			throws JposException{
		// claimedプロパティが使用可能な状態でなければ例外を発生する。
		checkOpenClaimEnable();
		// The station is resolved before the null check, so a bad station is reported ahead of a
		// null string.
		int iStationIndex = getStationIndex(iStation);
		if(strData == null){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03EC,
										"The 2nd parameter is illegal.");
		}
		String strNewData = strData;
		// For character sets 254 and 255, the string is converted with the current binary
		// conversion rule and rebuilt with one char per byte, so the analyzer sees raw byte
		// values.
		if ((getCharacterSet() == 254) ||
			(getCharacterSet() == 255)){
			// 文字列をバイト配列に変換し、1バイトずつchar配列に詰め直す。
			byte[] abyData = null;
			try {
				abyData = convertStringToBytes(strData, m_iBinaryConversion);
			} catch (JposException ex) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03EC,
												"The 2nd parameter is illegal.");
			}
			char[] achData = new char[abyData.length];
			for(int i = 0; i < achData.length; i++){
				// 符号拡張させないため0xFFでマスクする
				achData[i] = (char)(abyData[i] & 0xFF);
			}
			strNewData = new String(achData);
		}

		strNewData = replaceCRLF(strNewData);
		try {
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
			// 画像印刷のESCシーケンスが無い場合は"_thermal"以降を除いたクラスを使用する。
			if((strData.indexOf("\u001B|cA") == -1)
				&& (strData.indexOf("\u001B|rA") == -1)){
				// Everything from "_thermal" onwards is dropped. For example, "a.B_thermal"
				// becomes "a.B".
				if(strXmlNormalClass.indexOf("_thermal") != -1){
					strXmlNormalClass = strXmlNormalClass.substring(0,strXmlNormalClass.indexOf("_thermal"));
				}
			}
			// 設定されたクラスを生成する。
			BaseAnalyzeESCSequence objESCSequence =
				((BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance());
			objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			objESCSequence.setDeviceCapability(m_objCapStruct);
			if(m_aobjSetBitmap[iStationIndex] != null){
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
			objESCSequence.setPrinterService(this);
			BasePrinterSetting objPrinterSetting =
				m_objPrinterSetting.getPrinterSetting(iStationIndex);
			objESCSequence.setDevicePrintersetting(objPrinterSetting);
			objESCSequence.validateData(strNewData,
				(PrinterCommonProperties)m_objProperties, objPrinterSetting);
			objESCSequence.setDevicePrintersetting(null);	// null Set
		} catch (PrinterCommandException ex) {
			// Error codes from the command layer are passed through unchanged.
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());
		} catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

	/**
	 * CR/LF を LF に置換する <p/>
	 * @param strOriginal String 元文字列
	 * @return 置換済み文字列
	 */
	protected String replaceCRLF(String strOriginal){
		String strReturn = null;		// 戻り値
		String strTemp = strOriginal;
		String strCRLF = "\r\n";		// もとの文字列
		String strLF = "\n";		// 変換文字列
		// 置換は最大3回まで行う。
		for(int iCount = 0; iCount < 3; iCount++){
			int iIndex = strTemp.indexOf(strCRLF);		// 文字列位置
			if(iIndex == -1){
				// 文字列がもう存在しない場合は終了
				strReturn = strTemp;
				break;
			}
			// CRLF文字列が存在する場合は
			// 置換済み文字列を取得する。
			strReturn = strTemp.replaceAll(strCRLF, strLF);
			strTemp = strReturn;
		}
		// This is never null, because the first pass either breaks or assigns it.
		return strReturn;
	}
}
