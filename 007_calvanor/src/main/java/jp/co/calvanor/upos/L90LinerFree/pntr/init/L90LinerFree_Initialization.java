/*
 * Configures and probes this printer during initialization. initializeObject loads fixed command
 * bytes, support-function lists, memory-switch defaults and function flags into inherited fields.
 * It varies two flags and the offline-response bytes by port type. initializeCommon then runs the
 * probing steps in a fixed order. The receipt paper size kept in m_objDeviceInfo links the steps:
 * analyzePrinterFunctionForCustmizeValue and decidePrinterSetting set it, and checkMemorySwitch
 * reads it together with memory switch 6 to pick the column mode. setDeviceSetting and
 * getDeviceSetting expose that mode under ID 14.
 */
package jp.co.calvanor.upos.L90LinerFree.pntr.init;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>L90LinerFreeの状態を初期化するクラス</p>
 * 
 */
public class L90LinerFree_Initialization extends AbstractPrinterInitialization {

	/** カラムモード */
	protected int m_iColumunMode = 0x00;

	/**
	 * 全情報を初期化します。<br>
	 */
	protected void initializeObject(int iPortType) {
		// Function flags are added here; 8192 and 16384 are removed again below for port types 1,
		// 3 and 5.
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		// The paper size starts at 0, which matches none of the sizes tested in checkMemorySwitch
		// until custom value 117 or decidePrinterSetting replaces it.
		m_objDeviceInfo.setDeviceRecPaperSize(0);

		//カラー設定
		m_objSetting.setColorSetting(1);

		//ASB設定コマンド(GS a)
		m_abyASBCommand = new byte[] { 0x1D, 'a', (byte) 0xff};

		//[GS][I]サポートファンクション
		m_abyGSISupportFunction = new byte[] {1, 2, 3, 69, 112};

		//[DLE][EOT]ステータスバックサポートファンクション
		m_abyDLEEOTSupportFunction = new byte[][] {new byte[]{1},
													new byte[]{2},
													new byte[]{3},
													new byte[]{4}};

		//カスタム値の取得に使用するコマンド(GS ( E)
		m_abyCustmizeValueCommand = new byte[] {0x1D, '(', 'E', 2, 0, 6, 0};

		// フラッシュメモリカスタム値
		m_abyCustmizeValueSupportFunction = new byte[] {117};

		//メモリスイッチ取得に使用するコマンド(GS ( E)
		m_abyGetMemSWCommand = new byte[] {0x1D, '(', 'E', 2, 0, 4, 0};

		//メモリスイッチのサポート#
		m_abyMemSWSupportNo = new byte[]{1,2,6,8};

		//メモリスイッチ１
		m_abyMemorySwitch[0][7] = '1'; //[バッファクリアモード]

		//メモリスイッチ８
		m_abyMemorySwitch[7][0] = '0'; //[ドロアKICK-OUT信号選択]
		// Rows are the switch number minus one, so these [0] entries belong to switch 1 and the
		// [7] entries to switch 8.
		m_abyMemorySwitch[0][6] = '0'; //[パネルフィード動作選択]
		m_abyMemorySwitch[0][5] = '0'; //[リアルタイムステータス伝送機能]
		m_abyMemorySwitch[0][4] = '0'; //[データチェック検出機能]
		m_abyMemorySwitch[0][3] = '0'; //[データチェック検出時動作選択]
		m_abyMemorySwitch[7][4] = '0'; //[KICK-OUTパルス幅]
		m_abyMemorySwitch[7][3] = '0'; //[Auto Status back機能]
		m_abyMemorySwitch[7][2] = '0'; //[SWが押された時のステータス機能]

		//メモリスイッチ６
		m_abyMemorySwitch[5][6] = '2'; //[用紙サイズ切替]
		m_abyMemorySwitch[5][4] = '2'; //[フォントＡの文字数]

		//キーコード取得コマンド[GS ( L]
		m_abyGetKeyCodeCommand = new byte[] { 0x1D, '(', 'L', 4, 0, 48, 64, 0x4b, 0x43};

		//初期設定用コマンド
		m_abySettingCommand = new byte[][] {
			{0x1D, 'P', (byte) 203, (byte) 203, 0x1B, 'c', '3', 0x00, 0x1B, 'c', '4', 0x00}};

		// Port types 1, 3 and 5 send the same sequence with its three value bytes set to 0 instead
		// of 2, 1 and 1, and lose functions 8192 and 16384; every other port type keeps them.
		if (iPortType != 1 && iPortType != 3 && iPortType != 5) {
			m_abyOfflineResponseSetting = new byte[]{0x1D,'(','H', 3 , 0, '1', '0', 2, 0x1D, '(', 'J', 2, 0, 1 , 1, 0x1D, '(', 'J', 2, 0, 2, 1};	
		} else {
			m_abyOfflineResponseSetting = new byte[]{0x1D,'(','H', 3 , 0, '1', '0', 0, 0x1D, '(', 'J', 2, 0, 1 , 0, 0x1D, '(', 'J', 2, 0, 2, 0};	
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
		}
	}

	/**
	 * プリンタを初期化するために必要な情報の取得を行います。<BR>
	 * <BR>
	 * プリンタを初期化するために必要な情報の設定を行います。<BR>
	 * @throws JposException	JavaPOSエラー
	 */
	protected void initializeCommon() throws JposException {
		//機器情報の取得
		getDeviceInformation();

		//状態のリセット
		resetPrinter();

		//ステータスの取得
		getPrinterStatus(false);

		//整合性のチェック
		checkDeviceIntegrity();

		//ファンクションに関する情報の取得
		checkPrinterFunction();

		//プリンタ設定に関する情報の取得
		checkPrinterSetting();

		//プリンタ設定情報を更新
		updatePrinterSetting();

		//プリンタ設定の決定
		decidePrinterSetting(); 

		//再度ステータス取得
		getPrinterStatus(true);
	}

	/*
	 * <p>メモリスイッチの設定を行います。<br>
	 * @param iSetting	設定値 
	 */
	protected void setMemorySwitchSetting(int iSetting) {
		
		// This only records the default in m_objSetting; nothing is sent to the printer by this
		// method.
		m_objSetting.setDefaultMemSwitch(iSetting);
	}

	/*
	 * <p>詳細情報のチェックを行い、[GS][I]サポートファンクションを設定します。<br>
	 */
	public void checkDetailInformation(boolean bUseExStatus) {
		// The parent check runs first, then the [GS][I] list is replaced. Extended status adds 65
		// through 68, and both lists leave out function 1, which initializeObject had included.
		super.checkDetailInformation(bUseExStatus);
		if (bUseExStatus) {
			//[GS][I]サポートファンクション
			m_abyGSISupportFunction = new byte[] {2, 3, 65, 66, 67, 68, 69, 112};
		} else {
			//[GS][I]サポートファンクション
			m_abyGSISupportFunction = new byte[] {2, 3, 69, 112};
		}
					
	}

	/**
	 * デバイスの設定を行います。<br>
	 * 
	 * @param iID 変更対象ID
	 * @param objSetting 設定値
	 */
	public void setDeviceSetting(int iID, Object objSetting) {
		switch (iID) {
			case 14:
				// ID 14 stores the column mode, and objSetting must be an Integer or the cast
				// throws ClassCastException. Every other ID goes to the parent.
				m_iColumunMode = ((Integer)objSetting).intValue();
				break;
			default:
				super.setDeviceSetting(iID, objSetting);
				break;
		}
	}

	/**
	 * 印刷幅(用紙幅)を取得します。<br>
	 * 
	 * @return　印刷幅(用紙幅)
	 */
	public int getReceiptPaperSize() {
		// Reads the device-info paper size, so it reflects whichever of initializeObject, custom
		// value 117 or decidePrinterSetting wrote it last.
		return m_objDeviceInfo.getDeviceRecPaperSize();
	}

	/**
	 * デバイスの設定値を取得します。<br>
	 * 
	 * @param iID 変更対象ID
	 * @return 現在の設定値
	 */
	public Object getDeviceSetting(int iID) {
		
		Object objRet = null;
		switch(iID) {
			case 14:
				// Returns the column mode boxed, matching the Integer that setDeviceSetting
				// expects for ID 14.
				objRet = new Integer(m_iColumunMode);
				break;
			default:
				objRet = super.getDeviceSetting(iID);
				break;
		}
		return objRet;
	}

	/**
	 * プリンタのファンクションに関する情報を取得します。
	 * リムーブペーパー機能の取得を行います。
	 * 
	 * @throws JposException	 処理に失敗した場合
	 */
	protected void checkPrinterFunction() throws JposException{
		//拡張ファンクションのチェック
		super.checkPrinterFunction();

		//リムーブペーパー機能の取得
		getRemovePaperFunction();
	}

	/**
	 * 取得したプリンタの設定情報をもとにデバイス設定値を決定します。<br>
	 * 
	 */
	protected void decidePrinterSetting() throws JposException{
		//フラッシュメモリのカスタムスイッチ情報を決定
		if (m_objSetting.getReceiptPaperSize() != -1) {
			 // A value of -1 leaves the current device paper size unchanged, whether it came from
			 // initializeObject or from custom value 117.
			 m_objDeviceInfo.setDeviceRecPaperSize(m_objSetting.getReceiptPaperSize());
		}
	}

	/**
	 * ファクトリ情報の更新は行いません。<br>
	 * 
	 * @throws JposException JavaPOSエラー
	 */
	protected void updateFactorySetting() throws JposException{
	}

	/**
	 * プリンタ上のメモリスイッチのチェックを行い、カラムモードを決定します。<br>
	 *
	 * @throws JposException JavaPOSエラー
	 */
	protected void checkMemorySwitch()  throws JposException{
		// The parent check runs first, and the switch characters are then read back from
		// m_objDeviceInfo.
		super.checkMemorySwitch();
		byte[][] abyCurrentMemorySwitch = m_objDeviceInfo.getMemorySwitch();

		//用紙サイズの取得
		if(getReceiptPaperSize() == 8000) {
			// For size 8000, switch 6 column 4 = '1' with column 3 = '0' gives mode 6; otherwise
			// column 3 = '1' gives 5 and anything else gives 2. For example, '1' and '1' yields 5.
			if (abyCurrentMemorySwitch[5][4] == '1' && abyCurrentMemorySwitch[5][3] == '0') {
				m_iColumunMode = 6;
			} else {
				if (abyCurrentMemorySwitch[5][3] == '1') {
					m_iColumunMode = 5;
				} else { 
					m_iColumunMode = 2;
				}
			}
		} else if(getReceiptPaperSize() == 5800) {
			// Sizes 5800 and 4000 look only at column 6: '1' gives 2 and 3 respectively, and any
			// other character gives 4 and 2. Other sizes, including 0, leave the mode unchanged.
			if (abyCurrentMemorySwitch[5][6] == '1') {
				m_iColumunMode = 2;
			} else { 
				m_iColumunMode = 4;
			}
		} else if(getReceiptPaperSize() == 4000) {
			if (abyCurrentMemorySwitch[5][6] == '1') {
				m_iColumunMode = 3;
			} else { 
				m_iColumunMode = 2;
			}
		} 
	}


	/**
	 * ASB情報の初期化を行います。<br>
	 */
	protected void initializeASBInformation(){
		// Each mask goes to its own setter. An IllegalParameterException from any setter is
		// dropped and skips the setters after it.
		try {
			m_PrinterStateCapStruct.setASB_Offline(0x08000000);

			m_PrinterStateCapStruct.setASB_Cover(0x20000000);

			m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);

			m_PrinterStateCapStruct.setASB_WaitOnline(0x00010000);

			m_PrinterStateCapStruct.setASB_FeedButton(0x00020000);

			m_PrinterStateCapStruct.setASB_Mechanical(0x00040000);

			m_PrinterStateCapStruct.setASB_Autocutter(0x00080000);

			m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);

			m_PrinterStateCapStruct.setASB_Automatically(0x00400000);

			m_PrinterStateCapStruct.setASB_RecEnd(0x00000800);
		} catch (IllegalParameterException e) {
		}		
		
	}			

	protected void analyzePrinterFunctionForCustmizeValue(int iFunctionType, byte[] abyData) throws JposException {
		try{
			switch (iFunctionType) {
				case 117 :
					// Bytes 6 and 7 of the reply pick the paper size, and an unmatched pair falls
					// back to 8000. Only byte 6 is recorded as custom value 117.
					if ((abyData[6] == 0x38) && (abyData[7] == 0x30))
					{
						m_objDeviceInfo.setDeviceRecPaperSize(8000); 
					}
					else if ((abyData[6] == 0x35) && (abyData[7] == 0x38))
					{
						m_objDeviceInfo.setDeviceRecPaperSize(5800);	
					}
					else if ((abyData[6] == 0x34) && (abyData[7] == 0x30))
					{
						m_objDeviceInfo.setDeviceRecPaperSize(4000);
					}
					else{
						m_objDeviceInfo.setDeviceRecPaperSize(8000); 						
					}
					GetPHInfomation.setDeviceInformation(
					"TM.CustomValue.117",
					new Integer(abyData[6]),	
					1611071502,
					m_objPortControl);
					
					break;
				default:
					break;
			}
		}catch(Exception ex){
			// Any exception, including a reply shorter than eight bytes, surfaces as
			// JPOS_E_FAILURE with the cause attached.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}
	
	
	/**
	 * リムーブ機能のファンクションを取得します。<br>
	 * PrinterFunctionsの値を設定します。
	 * 
	 * @throws JposException	JavaPOSエラー
	 */
	protected void getRemovePaperFunction() throws JposException {

		// Two [GS][I] queries, 0x21 and 0x01, are sent back to back under the response lock. The
		// wait mode is set before either is sent, and a single mode-6 wait covers both.
		byte[] abyGetRemovePaperFunctionCommand = { 0x1D , 'I' , (byte) 0x21 };
		byte[] abyCheckRemovePaperFunctionCommand = { 0x1D , 'I' , (byte) 0x01 };
		byte[] abyResponseData = null;
		
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		synchronized(m_objResponse.getSynchronizedObject()){
			try{
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
				
				//レスポンス待ちを設定
				m_objResponse.setWaitResponseMode(6);
				//コマンドの送信
				outputData(abyGetRemovePaperFunctionCommand, true);
				outputData(abyCheckRemovePaperFunctionCommand, true);
				//応答受信
				abyResponseData = m_objResponse.waitResponse(6, m_lTimeout);
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
			}catch (JposException jex){
				// A failed send or wait clears the response wait mode before the JposException is
				// rethrown.
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw jex;
			} 
			
			// 応答なしの場合
			if (abyResponseData == null) {
				// With no response, the label-removal capability is left as it was and the method
				// ends without error.
				return;
			}
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

		// リムーブペーパー機能の取得
		if (abyResponseData[0] == 0x3D && abyResponseData[1] == 0x21 && (abyResponseData[4] & 0x01) == 0x01){
			try {
				m_PrinterStateCapStruct.setASB_LabelRemoval(1);
			} catch (IllegalParameterException e) {}
		}
		
	}

}
