/*
 * Builds one printer model's initialization on top of AbstractPrinterInitialization by filling in
 * command byte arrays, feature bit flags and status bit positions, and by overriding steps of the
 * base flow. initializeObject sets defaults per port type. initializeCommon then runs these steps
 * in a fixed order: device information, reset, status, device check, function check, setting
 * check, setting update, finalization and a second status read. Each device query holds
 * m_lockResponse, sets a wait mode, sends with outputData, waits for a typed reply and reads
 * m_abyResponseData. Values read back, such as the auto power-off time and memory switch 8, are
 * used to build the setting commands sent afterwards.
 */
package jp.co.calvanor.upos.P60II.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.GetPHInfomation;

import jpos.JposConst;
import jpos.JposException;

/**
 * 物理デバイスとの初期化クラス
 *
 */
public class P60II_Initialization extends AbstractPrinterInitialization
{
	/**
	 * Becomes true only when a non-empty manufacturer name is read, so the later port-handler
	 * queries are skipped. A failed read leaves it false, and the next initialization queries
	 * again.
	 */
	protected boolean	m_bFirstInitialized	= false;				// 初回の初期化処理が行なわれたかのフラグ

	/**
	 * オーバーライドオブジェクト初期化
	 * @param iPortType ポートタイプ
	 */
	@Override
	protected void initializeObject(int iPortType) {
		// サポートする機能フラグ
		m_iOtherFunction |= 0x80000;
		// These ORs add 0x2686000 in total to whatever bits are already set. Ports 1, 3 and 5
		// later clear 0x2000 and 0x4000, which leaves 0x2680000 from this group.
		m_iOtherFunction |= 0x200000;
		m_iOtherFunction |= 0x2000;
		m_iOtherFunction |= 0x4000;
		m_iOtherFunction |= 0x400000;
		m_iOtherFunction |= 0x2000000;
		
    	// Zero marks the width as unknown, which makes checkUserSetting query the device.
    	// getDeviceInformation can fill it from port-handler data instead.
    	m_iDeviceRecPaperSize = 0; // カスタマイズ値から取得するために0設定

    	// ステータス取得設定
    	m_abyASBCommand = new byte[] {0x1D, 0x61, (byte)0xFF};							// ASBコマンド
    	//　ステータス取得機能サポート
    	m_abyGSISupportFunction = new byte[] {0x01, 0x03, 0x20, 0x21};				

    	// カスタマイズスイッチ取得コマンド
    	m_abyCustmizeValueCommand = new byte[] {0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00};
    	// カスタマイズスイッチ取得時サポート 
    	m_abyCustmizeValueSupportFunction = new byte[] {
    			0x0C,			// TM.CustomValue.12
    			};

    	// EOT、DLEステータス取得コマンド
    	m_abyDLEEOTSupportFunction = new byte[][] {
    			{0x01},		// j=1
    			{0x02},		// j=2
    			{0x03},		// j=3
    			{0x04},		// j=4
    	};

    	// メモリスイッチ取得コマンド
    	m_abyGetMemSWCommand = new byte[] {0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00};
    	// Entries are 1-based switch numbers. checkMemorySwitch subtracts one to index
    	// m_abyCurrentMemorySwitch and writes the entry into byte 6 of m_abyGetMemSWCommand.
    	m_abyMemSWSupportNo = new byte[] {
    			8,				// メモリスイッチNo.8
    			};
    	// Row 7 is switch 8 (8 - 1) and index 7 is its eighth position. checkMemorySwitch later
    	// sets this value again from what the device reports.
    	m_abyMemorySwitch[ m_abyMemSWSupportNo[0] - 1][7] = (byte)0x31;
    	
    	m_abyGetKeyCodeCommand = new byte[] {0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};		// キーコード取得コマンド

    	// オフライン時応答するコマンドの設定
    	switch( iPortType ){
    	// Port 6 and the default case differ only in the eighth byte (0x00 versus 0x02). Ports 1,
    	// 3 and 5 end both trailing groups with 0x00 and also drop feature bits 0x2000 and 0x4000.
    	case 6:
   			m_abyOfflineResponseSetting = new byte[] { 0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
   					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,	   // ステータス送信の設定   : ステータス送信要求コマンド  オン
   					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01};	   // ステータス送信の設定   : 自動ステータス送信       オン 
    		break;
    	case 1:
    	case 3:
    	case 5:
   			m_abyOfflineResponseSetting = new byte[] { 0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
   					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,	   // ステータス送信の設定   : ステータス送信要求コマンド  オフ
   					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00};	   // ステータス送信の設定   : 自動ステータス送信       オフ 
   			// checkPrinterFunction repeats this same array and bit clearing for any port type once
   			// offline command execution is detected.
   			m_iOtherFunction &= ~0x2000;
   			m_iOtherFunction &= ~0x4000;
    		break;
    	default:
    		m_abyOfflineResponseSetting = new byte[] { 0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x02,
    				0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,	   // ステータス送信の設定   : ステータス送信要求コマンド  オン
    				0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01};	   // ステータス送信の設定   : 自動ステータス送信       オン 
    		break;
    	}

		// Turns on the device check that initializeCommon runs right after the first status read.
		m_bCheckEPSONDevice = true;
	}

	/**
	 * オーバーライドオブジェクト初期化（共通部分）
	 */
	@Override
	protected void initializeCommon() throws JposException
	{
		// ポートハンドラの初期化処理
		if(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)	{
			// Runs only when the port control was set up with a PortHandlerInitStruct.
			checkPortHandlerInitialized();
		}
		
		// 機種情報を取得する
		getDeviceInformation();
		
		// 機種情報が取得できなかった場合、リアルタイムコマンドで取り直す
		if( ! m_bSuccessDeviceInformatino ){
			// A failure of this fallback is ignored, so initialization goes on to the reset with
			// whatever information is already held.
			try{
				getRealtimeDeviceInformation();
			}catch(Exception ex){}
		}
		
		// リセットを実行
		resetPrinter();		
		
		// ステータスを取得する
		getPrinterStatus(false);
		
		// Each of the following steps rethrows its JposException unchanged, so a failure stops
		// every later step and reaches the caller.
		try{
			checkEPSONDeviceForPCS();		// ESCPOSプリンタかを判断する
		}catch(JposException ex){
	   		throw ex;
		}

		try{
			checkPrinterFunction();			// プリンタの機能を設定する
		}catch(JposException ex){
	   		throw ex;
		}

		try{
			checkPrinterSetting();			// プリンタの設定を確認する
		}catch(JposException ex){
	   		throw ex;
		}

		try{
			updatePrinterSetting();			// プリンタの設定を実際に変更する
		}catch(JposException ex){
	   		throw ex;
		}

		try{
			decidePrinterSetting();			// 設定完了後の処理を行う
		}catch(JposException ex){
	   		throw ex;
		}
		
		// ステータスを取得する
		try{
			// The second pass passes true, so the override below also queries the battery after
			// settings are applied.
			getPrinterStatus(true);
		}catch(JposException ex){
	   		throw ex;
		}
	}
    
    // 既定のメモリスイッチ設定を変更
    /**
     * @param isetting 1:既定のメモリスイッチ設定を変更する
     */
    @Override
    protected void setMemorySwitchSetting(int isetting){
    	// Read by createMemorySwitchCommand. There, 1 replaces the whole switch 8 row with a fixed
    	// pattern and turns an empty result into an error.
    	m_iDefaultMemSwitch = isetting;
    }

    /**
     * 詳細情報取得設定
     * @param checkDetail 詳細情報取得を行うか
     */
    @Override
    public void checkDetailInformation(boolean checkDetail) {    
    	// The base call runs first. Enabling detail then adds 0x41 to 0x45 to the four default
    	// status function codes.
    	super.checkDetailInformation(checkDetail);

    	if( checkDetail ){ 			// 詳細情報取得を行う
    		// ステータス取得機能サポート
    		m_abyGSISupportFunction = new byte[] {0x01, 0x03, 0x20, 0x21, 0x41, 0x42, 0x43, 0x44, 0x45};				
    	}else{				// 詳細情報取得を行わない
    		// ステータス取得機能サポート
    		m_abyGSISupportFunction = new byte[] {0x01, 0x03, 0x20, 0x21};				
    	}
    }

    ////////////////////////////////////////////////////////
    //
    // プリンタへの設定処理に関する処理
    //

	/**
	 * ユーザ設定値確認
	 * @throws JposException ユーザ設定値確認失敗
	 */
	@Override
	protected void checkUserSetting() throws JposException {
		// This is a local template whose byte 6 is overwritten for each query: 3 for paper width
		// and 0x74 for auto power-off.
		byte[] CustomizationCommand = {0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00};
		
		// 用紙幅設定の取得
		if(m_iDeviceRecPaperSize == 0) {
			// Keeps wait mode, send, wait and the read of m_abyResponseData together. Other code
			// holding the same lock cannot run in between.
			synchronized( m_lockResponse ){
				CustomizationCommand[6] = 3;
				setWaitResponceMode(7);
				outputData(CustomizationCommand, true);
				waitResponse(7, m_lTimeout);
				// A missing reply, or one shorter than 5 bytes, is reported as a timeout after the
				// wait mode is reset.
				if ((m_abyResponseData == null) || (m_abyResponseData.length < 5)) {
					resetWaitResponceMode();
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}
				// Byte 4 selects the width: 0x32 gives 5800 and 0x33 gives 6000. Any other value
				// also falls back to 5800.
				switch (m_abyResponseData[4]) {
				case (byte)0x32 : // 58mmの場合
					m_iDeviceRecPaperSize = 5800;
				break;
				case (byte)0x33 : // 60mmの場合
					m_iDeviceRecPaperSize = 6000;
				break;
				default :
					m_iDeviceRecPaperSize = 5800;
				}	
			}
		}

		// 自動電源断時間の取得
		if( m_iDeviceAutoPowerOff == Integer.MIN_VALUE){
			synchronized( m_lockResponse ){
				CustomizationCommand[6] = (byte)0x74;
				setWaitResponceMode(7);
				outputData(CustomizationCommand, true);
				waitResponse(7, m_lTimeout);
				if ((m_abyResponseData == null) || (m_abyResponseData.length < 8)) {
					resetWaitResponceMode();
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}
				// Bytes from index 6 to the end are decoded with the default charset and trimmed,
				// so a tail of " 30" gives 30. A non-numeric tail makes parseInt throw
				// NumberFormatException.
				String strAutoPowerOffTime = new String(m_abyResponseData, 6, (m_abyResponseData.length - 6));
				m_iDeviceAutoPowerOff = Integer.parseInt(strAutoPowerOffTime.trim());
			}
		}
	}
	
    /**
	 * メモリスイッチ確認
	 * @throws JposException メモリスイッチ確認失敗
	 */
    @Override
    protected void checkMemorySwitch() throws JposException {
    	// With no query command, the method returns before both the loop and the final update of
    	// switch 8 position 8.
    	if( (m_abyGetMemSWCommand == null) ||(m_abyGetMemSWCommand.length == 0) ) {
    		return;
    	}

        int iResponseType  = 7;
    	int iMemSW = 0;

    	synchronized( m_lockResponse ){
	    	for(int i=0; i<m_abyMemSWSupportNo.length; i++) { 	// 設定必要なメモリスイッチ
	    		iMemSW = m_abyMemSWSupportNo[i] - 1;    		// 配列なので-1
	       		// 現在のメモリスイッチの先頭が'2'の場合、実機から取得する
				if (m_abyCurrentMemorySwitch[iMemSW][0] == ((byte)0x32)){
	       			// Only switches whose stored value starts with '2' are queried.
	       			m_abyGetMemSWCommand[6] = m_abyMemSWSupportNo[i];
	       			
	       			try{
	       				setWaitResponceMode(iResponseType);
	       				outputData(m_abyGetMemSWCommand, true);
	           		    waitResponse(iResponseType, m_lTimeout);
	           		    
	       			}catch( JposException jex ){
	       				resetWaitResponceMode();
	       				throw jex;
	       			}
	       			
	       			// Only an 11-byte reply is accepted. Bytes 2 to 9 become the eight positions,
	       			// so reply byte 9 lands in position index 7.
	       			if ((m_abyResponseData == null) || (m_abyResponseData.length != 11)) {
	       				throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
	       			}

	   				for (int j=0; j<8; j++) {  // 設定スイッチ数
	   					m_abyCurrentMemorySwitch[iMemSW][j] = m_abyResponseData[j+2];
	   				}	
	   				
	   				// メモリスイッチ値を格納
	   				if (iMemSW == 0) {	// メモリスイッチ1の場合
	   					// Only switches 1 and 8 are published to the port handler; any other
	   					// listed switch is stored only locally.
	   					GetPHInfomation.setDeviceInformation("TM.MemorySwitch.1", new String(m_abyCurrentMemorySwitch[iMemSW]), 1611071503, m_objPortControl);
	   				}else if (iMemSW ==7) {	// メモリスイッチ8の場合
	   					GetPHInfomation.setDeviceInformation("TM.MemorySwitch.8", new String(m_abyCurrentMemorySwitch[iMemSW]), 1611071503, m_objPortControl);
	   				}
	       		}
	   		}
    	}
		
		// メモリスイッチ8の8番目のスイッチ
		if (m_abyCurrentMemorySwitch[7][7] == ((byte)0x30)) {
			// Switch 8 position 8 is requested as '1' when the device reports '0', and as '2' for
			// any other reported value.
			m_abyMemorySwitch[7][7] = (byte)0x31;
		}else {
			m_abyMemorySwitch[7][7] = (byte)0x32;
		}
    }

	
    /**
     * プリンタ機能解析
     */
	@Override
	protected void checkPrinterFunction() throws JposException {
		// The flag tested next is the one that analyzePrinterFunctionForCustmizeValue sets for
		// function type 0x0C.
		super.checkPrinterFunction();
		
		if(m_bOfflineCommandExecuteFunction) {
			// AutoStatus外部ステータス関連設定
			m_abyExtASBCommand = new byte[] {0x1C, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xFF};
			
			// 外部ステータス追加
			try{
				// The positions are 0x04 << 24 = 0x04000000 and 1 << 28 = 0x10000000. A rejected
				// value is ignored.
				m_PrinterStateCapStruct.setExtASB_RecOffline((0x04 << 24));
				m_PrinterStateCapStruct.setExtASB_OfflineExecute((0x01 << 28));
			}catch(IllegalParameterException ex){}
			
	    	// オフライン時応答するコマンドの設定
			m_abyOfflineResponseSetting = new byte[] { 0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,	   // ステータス送信の設定   : ステータス送信要求コマンド  オフ
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00};	   // ステータス送信の設定   : 自動ステータス送信       オフ 
			m_iOtherFunction &= ~0x2000;
			m_iOtherFunction &= ~0x4000;
		}
		
		// The flag is passed on whether it is true or false.
		m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(m_bOfflineCommandExecuteFunction);	// オフライン時コマンド実行機能設定
	}

    /**
	 * プリンタ機能解析（カスタマイズ値）
	 * @param iFunctionType 解析する機能
	 * @param abyData カスタマイズ値のデータ
	 * @throws JposException 解析失敗
	 */
    @Override
    protected void analyzePrinterFunctionForCustmizeValue(int iFunctionType, byte[] abyData) throws JposException {
    	try {
			byte byOfflineCommandFunctionValue;
			switch(iFunctionType){
			case 0x0C : // 指定機能ステータスはオフライン時コマンド実行機能
				// Port 6 forces the feature off without reading abyData or publishing the value.
				if(m_iPortType == 6) {
					m_bOfflineCommandExecuteFunction = false;
				}else {
					byOfflineCommandFunctionValue = abyData[5];
					// Byte 5 decides the flag: 0x31 sets it and 0x30 clears it. Any other byte
					// keeps the previous value but is still published.
					if( abyData[5] == 0x31 ){
						m_bOfflineCommandExecuteFunction = true; 
					}else if( abyData[5] == 0x30 ){
						m_bOfflineCommandExecuteFunction = false; 
					}
					
					// カスタマイズ値を格納
					GetPHInfomation.setDeviceInformation("TM.CustomValue.12", new Integer(abyData[5]), 1611071502, m_objPortControl);
				}
				break;
			}
    	} catch (Exception ex) {
    		// Any exception, including an index error from data shorter than 6 bytes, becomes
    		// JPOS_E_FAILURE with the cause kept.
    		throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
    	}
    }
    
    /**
     * Only the pass with true adds a battery query, and that query is itself sent through the
     * non-realtime path.
     */
    @Override
    protected void getPrinterStatus(boolean bRealtime) throws JposException {
    	super.getPrinterStatus(bRealtime);
    	
    	if( bRealtime )	{
    		getBatteryStatus(false);		// 電池残量のステータス取得
    	}
    }
    
    /**
     * バッテリステータスを取得
     */
    protected void getBatteryStatus(boolean bRealtime) throws JposException {
		// Waits with response type 12 and accepts a reply of at least 5 bytes, which is left in
		// m_abyResponseData.
		byte[] abyCommand = {0x10, 0x14, 0x07, 0x05};		// 電池残量のステータス取得
		
		synchronized(m_lockResponse){
			setWaitResponceMode( 12 );
			
			// false uses the normal send. true uses the four-argument overload, which is the form
			// getRealtimeStatus requests.
			if( ! bRealtime ){
				outputData(abyCommand, true);					// 非リアルタイム
			}else{
				outputData(abyCommand, false, -1L, false);		// リアルタイム
			}
			
			waitResponse(12, m_lTimeout);
			
			if ((m_abyResponseData == null) || (m_abyResponseData.length < 5)) {
				resetWaitResponceMode();
				throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
			}
		}
	}

	/**
     * メモリスイッチを生成する
     * @return 生成したメモリスイッチコマンド
     * @exception JposException 設定・ステータス取得失敗
     */
	@Override
	protected byte[] createMemorySwitchCommand() throws JposException {
		// 既定のメモリスイッチを変更する設定
		if( m_iDefaultMemSwitch == 1) {
			// Overwrites the whole switch 8 row, including the position 8 value chosen in
			// checkMemorySwitch, before the base builds the command.
			m_abyMemorySwitch[7] = new byte[] {0x32, 0x32, 0x32, 0x31, 0x31, 0x31, 0x31, 0x31 };
		}

		byte[] abyCommand= super.createMemorySwitchCommand();
		
		// With the override requested, an empty command is reported as unsupported. Otherwise an
		// empty array is returned as is.
		if( m_iDefaultMemSwitch == 1 && abyCommand.length == 0 ) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");	// 機能サポートしない設定
		}
		
     	return abyCommand;
    }


	/**
     * その他のユーザ設定コマンドを生成する
     * @return 生成したユーザ設定コマンド
     */
	@Override
	protected byte[] createOtherUserSettingCommand() throws JposException {
        
		// When nothing changes the method returns an empty array; otherwise it returns the 6-byte
		// header followed by the entries.
		ByteArrayOutputStream baos    = new ByteArrayOutputStream();
		
		byte[] abySetCommonUserSetting   = {0x1D, 0x28, 0x45, 0x0, 0x0, 0x5};	// カスタムメモリ設定コマンド
		byte[] abySetPaperSetting   	 = new byte[0];							// カスタムメモリ値 用紙設定
		byte[] abySetAutoSizeSetting	 = new byte[0];							// カスタムメモリ値 自動電源断時間
		

		// 用紙幅設定
 		// 無効の設定のため未実装
		
		// 自動電源断時間
		if ( m_iDeviceAutoPowerOff != m_iAutoPowerOff && m_iAutoPowerOff != -1) {
			// An entry is built only when a value is requested (-1 means none) and it differs from
			// the device value. It is 0x74 followed by the value low byte first, so 300 gives
			// 0x74, 0x2C, 0x01.
			abySetAutoSizeSetting 		= new byte[3];
			abySetAutoSizeSetting[0] 	= (byte)0x74;
			abySetAutoSizeSetting[1]	= (byte)(m_iAutoPowerOff & 0xFF);
			abySetAutoSizeSetting[2]	= (byte)((m_iAutoPowerOff >> 8) & 0xFF);
		}
		
     	// 設定有の場合エントリを追加
		if (abySetPaperSetting.length != 0 ||
				abySetAutoSizeSetting.length != 0 ) {
			try {
				// This is the entry bytes plus one, so with only the power-off entry it is 3 + 1 =
				// 4.
				abySetCommonUserSetting[3]  = (byte)(abySetPaperSetting.length + abySetAutoSizeSetting.length + 1);		// カスタムメモリ数
		        baos.write(abySetCommonUserSetting);
		        baos.write(abySetPaperSetting);
		        baos.write(abySetAutoSizeSetting);
			}catch (IOException ex) { }
        } 
     	
     	return baos.toByteArray();
    }

    /**
     * 設定終了後、設定値の保持を行う
     */
    @Override
    protected void decidePrinterSetting() throws JposException {
    	// Makes the requested time the device value, so a repeated identical request builds no
    	// entry. -1 keeps the stored value.
    	if ( m_iAutoPowerOff != -1) {
    		m_iDeviceAutoPowerOff = m_iAutoPowerOff;
    	}
    }
    ///////////////////////////////////////////////////////////
    //
    // 外部ステータス絡みの処理
    //

	/**
	 * AutoStatusをこのクラスの設定に追随させる
	 */
	@Override
	protected void initializeASBInformation() {
		try{
			// The base values are set first, then these positions, for example offline at 1 << 27
			// = 0x08000000 and roll end at 1 << 11 = 0x800. A rejected value is ignored.
			super.initializeASBInformation();		// 基本情報を設定する
			
			// AutoStatus外部ステータス設定
			m_PrinterStateCapStruct.setASB_Offline(			(0x01 << 27));		// E_ASBのオフライン情報
			m_PrinterStateCapStruct.setASB_Cover(			(0x01 << 29));		// E_ASBのカバーオープン
			m_PrinterStateCapStruct.setASB_PaperFeed(		(0x01 << 30));		// E_ASBのペーパーフィード
			m_PrinterStateCapStruct.setASB_WaitOnline(		(0x01 << 16));		// E_ASBのオンライン復帰待ち
			m_PrinterStateCapStruct.setASB_FeedButton(		(0x01 << 17));		// E_ASBのフィードボタン押下ASB
			m_PrinterStateCapStruct.setASB_Mechanical(		(0x01 << 18));		// E_ASBのMechanicalエラーASB
			m_PrinterStateCapStruct.setASB_Autocutter(		(0x01 << 19));		// E_ASBのAutocutterエラーASB
			m_PrinterStateCapStruct.setASB_UnRecoverable(	(0x01 << 21));		// E_ASBのUnRecoverableエラーASB
			m_PrinterStateCapStruct.setASB_Automatically(	(0x01 << 22));		// E_ASBのAutomaticallyrecoverエラーASB
			m_PrinterStateCapStruct.setASB_RecNearEnd(		(0x01 << 9));		// E_ASBのロール紙ニアエンドASB
			m_PrinterStateCapStruct.setASB_RecEnd(			(0x01 << 11));		// E_ASBのロール紙エンドASB
		}catch( IllegalParameterException ipe ){
		}
	}

	///////////////////////////////////////////////////////////
	//
	// その他の処理
	//

	
	@Override
	protected void getRealtimeStatus() throws JposException {	
		// Battery failures are ignored so the base realtime query still runs.
		try{
			getBatteryStatus(true);     // 電池残量のステータス取得 
		}catch(JposException ex){
		}
		
		super.getRealtimeStatus();
	}
	
	/**
	 * 機器情報取得
	 */
	@Override
	protected void getDeviceInformation(){
		
		// 文字コード系取得
		String strNull = new String("\0");	 				// Nullデータ
		String CharacterCode = null;						// 文字コード
		String OperatingSystem = null;						// OS情報
		// On Windows, received strings are decoded as UTF-16LE; on other systems they use the
		// file.encoding property.
		OperatingSystem = System.getProperty("os.name");	// OS情報を取得します
		if (OperatingSystem.startsWith("Windows")){			// Windowsの場合
			CharacterCode = "UTF-16LE";
		} else{
			CharacterCode = System.getProperty("file.encoding");	// 文字コードを取得します
		}
		int iNulllength =  1;
		try{
			// This is the byte length of the trailing null that is cut from each reply. It is 2 in
			// UTF-16LE, so a 10-byte reply keeps 8 bytes, which is four characters. It stays 1 if
			// the encoding lookup fails.
			iNulllength =  strNull.getBytes(CharacterCode).length;
		}catch(Exception ex){		
		}
		
		// ポートハンドラ使用時のみ機器情報を取得する
		if(! (m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)) {
			// Without a port handler the width is reset to 0, so checkUserSetting asks the device
			// instead.
			m_iDeviceRecPaperSize  = 0;
			return ;
		}

		// 初回のみ実行
		if( m_bFirstInitialized ){
			return ;
		}

		// 言語情報を取得する
		PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);
		try{
			// Decoding errors are ignored, and analyzeLanguage runs only for non-empty text.
			String strCheckChars = new String(phis.getRecvData(), 0, (phis.getRecvByte() - iNulllength), CharacterCode);
			if(strCheckChars.length() >= 1) {
				analyzeLanguage(strCheckChars);
			}
		}catch(Exception ex){}
			
		// 用紙幅設定の取得
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 1074200587, m_objPortControl);
		String strPaperSize = "";
		try{
			strPaperSize = new String(phis.getRecvData(), 0, (phis.getRecvByte() - iNulllength), CharacterCode);
		}catch(Exception ex){		
		}

		if(strPaperSize.length() >= 1) {
			// Only the first character counts: '1' gives 5800 and anything else gives 6000. An
			// empty or unreadable field keeps the width.
			if( strPaperSize.charAt( 0 ) == '1' ){
				// 58mmに設定する
				m_iDeviceRecPaperSize = 5800;
			}else{
				// 60mmに設定する
				m_iDeviceRecPaperSize = 6000;
			}
		}

		// TypeID取得
		phis  = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);
		int iRecvDataLen= phis.getRecvByte();
		byte[] abyRecvBuffer = phis.getRecvData();

		// The 4 bytes are read little-endian, so 01 02 00 00 gives 0x0201 = 513. Any other length
		// leaves m_iTypeID unchanged.
		if( iRecvDataLen == 4 ){		// TypeIDは4バイト
	        byte[] baOffset = new byte[iRecvDataLen];
	        System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
	        
	        ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
	        bb.order(ByteOrder.LITTLE_ENDIAN);
	        bb.put(baOffset);

    		m_iTypeID = bb.getInt(0);
		}

		// メーカー名を取得する
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);

		try{
			String strManufacturerName = new String(phis.getRecvData(), 0 , (phis.getRecvByte() - iNulllength), CharacterCode);
			if(strManufacturerName.length() >= 1)	{
				m_strManufacturerName = strManufacturerName;
				// Only this read marks initialization done. If it fails, every query here repeats
				// on the next call.
				m_bFirstInitialized = true;
			}
		}catch(Exception ex){}
		
		// シリアルナンバー取得
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);
		try{
			String strSerialNo = new String(phis.getRecvData(), 0 , (phis.getRecvByte() - iNulllength) , CharacterCode);
			if(strSerialNo.length() >= 1)	{
				m_strSerialNo = strSerialNo;
			}
		}catch(Exception ex){}			
		
		// 詳細情報検知が無効の場合、追加情報を取得する
		if(! m_bCheckDetailInfo) {	

			// プリンターのファームウェア番号情報を取得する
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);

			// Firmware version and device name are read from the port handler only when detailed
			// information checking is off.
			try{
				String strFirmVersion = new String(phis.getRecvData(), 0 , (phis.getRecvByte() - iNulllength), CharacterCode);		// ファームバージョン情報の取得
				if(strFirmVersion.length() >= 1)	{
					m_strFirmVersion = strFirmVersion;
				}
			}catch(Exception ex){}
			
			// 機種名取得
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);

			try{
				String strDeviceName = new String(phis.getRecvData(), 0 , (phis.getRecvByte() - iNulllength), CharacterCode);		// デバイス名
				if(strDeviceName.length() >= 1)	{
					m_strDeviceName = strDeviceName;
				}
			}catch(Exception ex){}
		}
	}
}
