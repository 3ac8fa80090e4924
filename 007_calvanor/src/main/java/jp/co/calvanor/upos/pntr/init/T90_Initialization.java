/*
 * Sets up printer-specific initialization for one model. initializeObject fills the command
 * tables, the feature flags and the memory-switch cells, and the offline response setting depends
 * on the port type. checkUserSetting queries the device for paper width and color only while those
 * values are still unread. createOtherUserSettingCommand builds change commands only for requested
 * values that differ from the device values, and decidePrinterSetting then copies the requested
 * values into the device fields. Every device query holds m_lockResponse while it sets the wait
 * mode, sends, waits and reads m_abyResponseData, and it resets the wait mode if any of those
 * steps throws.
 */
package jp.co.calvanor.upos.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.GetPHInfomation;

import jpos.JposConst;
import jpos.JposException;

/**
 * T90専用Initializeクラス
 */
public class T90_Initialization extends AbstractPrinterInitialization {

	/** 	プリンタ種別設定コマンド：T90 */
	protected long	m_lTypeInfoB = 0x80000000;


	/**
	 * プリンタごとの情報を初期化します。
	 * @param	iPortType		ポート種別
	 */
	protected void	initializeObject(int iPortType)	{
		//その他機能フラグの設定
		m_iOtherFunction |= 0x80000;
		m_iOtherFunction |= 0x100000;
		m_iOtherFunction |= 0x200000;
		m_iOtherFunction |= 0x2000;
		m_iOtherFunction |= 0x4000;
		m_iOtherFunction |= 0x400000;
		// Zero means the paper width has not been read yet, and that is what makes
		// checkUserSetting query the device.
		m_iDeviceRecPaperSize = 0;
		m_iColorSetting = 1;
		m_abyASBCommand = new byte[] { 0X1D, 0X61, (byte)0XFF };
		// This is the short GSI list; checkDetailInformation replaces it with the short or the
		// long form once the detail flag is known.
		m_abyGSISupportFunction = new byte[] { 0X01, 0X02, 0X03, 0X45, 0X70 };
		m_abyDLEEOTSupportFunction = new byte[][] {
									{0X01},
									{0X02},
									{0X03},
									{0X04} };
		m_abyGetMemSWCommand = new byte[] { 0X1d, 0X28, 0X45, 0X02, 0X00,0X04, 0X00 };
		m_abyMemSWSupportNo = new byte[] { 0X01,0X02,0X08 };
		// Only single cells of rows 0 and 7 are set here; createMemorySwitchCommand replaces whole
		// rows when user default is selected.
		m_abyMemorySwitch[0][7] = 0x31;
		m_abyMemorySwitch[7][0] = 0x30;
		m_abyMemorySwitch[0][6] = 0x30;
		m_abyMemorySwitch[0][5] = 0x30;
		m_abyMemorySwitch[0][4] = 0x30;
		m_abyMemorySwitch[0][3] = 0x30;
		m_abyMemorySwitch[7][5] = 0x30;
		m_abyMemorySwitch[7][3] = 0x30;
		m_abyMemorySwitch[7][1] = 0x30;
		m_abyGetKeyCodeCommand = new byte[] { 0X1D, 0X28, 0X4C, 0X04, 0X00, 0X30, 0X40, 0X4B, 0X43 };
		// When the language type is 2, analyzeLanguage swaps this for a sequence that differs only
		// in bytes 2 and 3.
		m_abySettingCommand = new byte[][] {{ 0X1D, 0X50, (byte)0XB4, (byte)0XB4, 0X1B, 0X63, 0X33, 0X00, 0X1B, 0X63, 0x34, 0X00}};
		// Port types 1, 3 and 5 get the sequence with 0x00 at indices 7, 14 and 21. Every other
		// port type gets 0x01 at those indices and keeps all flags.
		switch (iPortType) {
			case 1:
			case 3:
			case 5:
				m_abyOfflineResponseSetting = new byte[] { 0X1D, 0X28, 0X48, 0X03, 0X00, 0X31, 0X30, 0X00, 0X1D, 0X28, 0X4A, 0X02, 0X00,
					0X01, 0X00, 0X1D, 0X28, 0X4A, 0X02, 0X00, 0X02, 0X00,};
				// These clears must come after the sets above, or the two flags would be turned
				// back on.
				m_iOtherFunction &= ~(0x2000);
				m_iOtherFunction &= ~(0x4000);
				break;
			default:
				m_abyOfflineResponseSetting = new byte[] { 0X1D, 0X28, 0X48, 0X03, 0X00, 0X31, 0X30, 0X01, 0X1D, 0X28 ,0X4A, 0X02, 0X00, 0X01, 0X01, 0X1D, 0X28 ,0X4A, 0X02, 0X00, 0X02, 0X01};
				break;
		}

	}

	/**
	 * メモリースイッチ設定コマンドを設定するメソッドです。
	 * @param	iSetting	メモリースイッチ
	 */
	protected void setMemorySwitchSetting(int iSetting)	{
		// The value is stored unchanged; createMemorySwitchCommand acts on it only when it is 1.
		m_iDefaultMemSwitch = iSetting;
	}

	/**
	 * ファームウェア種別を確認します。
	 * 結果を設定します。
	 * @param	blnUseDetail		詳細な情報を使用するフラグ
	 */
    public void checkDetailInformation(boolean blnUseDetail) {
		// The superclass runs first and this method then overwrites the GSI list; the detail form
		// adds 0x41 to 0x44 to the short form.
		super.checkDetailInformation(blnUseDetail);
		if(blnUseDetail)
			m_abyGSISupportFunction = new byte[]{0x01,0x02,0x03,0x41,0x42,0x43,0x44,0x45,0x70};
		else
			m_abyGSISupportFunction = new byte[]{0x01,0x02,0x03,0x45,0x70};
	}

	/**
	 * 得られた言語名情報の解釈をします。
	 * @param	strData		言語名情報
	 */
	protected void analyzeLanguage(String strData)	{
		// The language type is tested only after the superclass has processed strData.
		super.analyzeLanguage(strData);
		if(m_iDeviceLanguageType == 2)
			m_abySettingCommand = new byte[][] {{0x1D, 0x50, (byte)0xCB, (byte)0xCB, 0x1B, 0x63, 0x33, 0x00, 0x1B, 0x63, 0x34, 0x00}};
	}
	/**
	 * プリンタの設定をチェックします。
	 * 未取得の場合、レシート紙幅と色設定をプリンタから取得します。
	 *
	 * @exception JposException
	 */
    protected void checkUserSetting() throws JposException {
		super.checkPrinterFunction();
		//紙幅が一度も取得されていない場合の処理
		byte[] abyCustomizationCommand = new byte[] { 0X1D, 0X28 ,0X45, 0X02, 0X00,0X06, 0X00};
		if(m_iDeviceRecPaperSize==0)
		{
			// Other code that synchronizes on m_lockResponse cannot interleave its exchange and
			// replace the response buffer before it is read here.
			synchronized (m_lockResponse){
				abyCustomizationCommand[6] = 0X03;
				try {
					setWaitResponceMode(7);									//まずレスポンスモードに設定
					outputData(abyCustomizationCommand, true);				//設定データの送信とレスポンスの待ち受け
					waitResponse(7,m_lTimeout);
				}catch(JposException jex){
					// The wait mode is reset before rethrowing so it does not outlive the failed
					// exchange.
					resetWaitResponceMode();
					throw jex;
				}
				// Byte 4 is read next, so a shorter reply is reported as a timeout.
				if(m_abyResponseData==null || m_abyResponseData.length < 5) {
					throw new JposException(JposConst.JPOS_E_TIMEOUT,0,"Could not complete processing within the given amount of time.");
				}
				// For example, 0x33 in byte 4 gives 6000. Any code not listed falls back to 8000,
				// the same result as 0x36.
				switch(m_abyResponseData[4]) {
					case 0x32:
						m_iDeviceRecPaperSize = 5800;
						break;
					case 0x33:
						m_iDeviceRecPaperSize = 6000;
						break;
					case 0x36:
						m_iDeviceRecPaperSize = 8000;
						break;
					default:
						m_iDeviceRecPaperSize = 8000;
					}
			}
		}

		// Integer.MIN_VALUE marks the color setting as unread.
		if(m_iDeviceColorSetting == Integer.MIN_VALUE)
		{
			synchronized(m_lockResponse){
				abyCustomizationCommand[6]=0x74;
				try {
					setWaitResponceMode(7);									//まずレスポンスモードに設定
					outputData(abyCustomizationCommand, true);				//設定データの送信とレスポンスの待ち受け
					waitResponse(7,m_lTimeout);
				}catch(JposException jex){
					resetWaitResponceMode();
					throw jex;
				}
				if(m_abyResponseData==null) {
					throw new JposException(JposConst.JPOS_E_TIMEOUT,0,"Could not complete processing within the given amount of time.");
				}
				// The base value is 1, and 0x32 in response byte 6 adds bit 2, giving 3.
				m_iDeviceColorSetting = 1;
				if(m_abyResponseData[6]==(byte)0x32 )
					m_iDeviceColorSetting |= 2;
			}
		}
	}

	/**
	 * 接続デバイスがEPSONのデバイスかどうかをチェックし、
	 * カスタムIDを取得します。
	 */
    protected void checkMakerDevice() throws JposException
    {
		byte[]	abyCheckEPSONDeviceCommand = new byte[] {0x1D, 0x49, 0x04 };

		// The device is queried only once; after a custom ID is stored, later calls return at
		// once.
		if(m_iCustomID != Integer.MIN_VALUE)
			return;

		synchronized (m_lockResponse){
			try {
				setWaitResponceMode(5);									//まずレスポンスモードに設定
				outputData(abyCheckEPSONDeviceCommand, true);			//設定データの送信とレスポンスの待ち受け
				waitResponse(5,m_lTimeout);
			}catch(JposException jex){
				resetWaitResponceMode();
				throw jex;
			}

			// A null reply raises a failure and a nonzero first byte raises error 1001, so
			// execution continues only when byte 0 is zero.
			if(m_abyResponseData==null) {
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
			}else if(m_abyResponseData[0]!=0)
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001, "The port name is illegal. or couldn't be connected to the device.");

			// The first byte is masked to the unsigned range 0 to 255.
			m_iCustomID = m_abyResponseData[0] & 0xff;
			byte[] baresult = new byte[]{0x00,0x00,0x00,0X00};
			//デバイス情報を設定
			GetPHInfomation.setDeviceInformation("", baresult, 1610874882, m_objPortControl);

		}
	}

	/**
	 * 工場出荷状態への更新は行いません。
	 * @throws JposException
	 */
    protected void updateFactorySetting() throws JposException {
	}

	/**
	 * （メモリースイッチ）を正式な形式に直すメソッドです。
	 * byte 配列の配列形式のメモリースイッチをbyte 配列の形式に変更します。
	 * @return	byte[]	メモリースイッチの配列
	 * @exception JposException
	 */
    protected byte[] createMemorySwitchCommand()throws JposException{

		// Whole rows 0, 1 and 7 are replaced only for user default (1); otherwise the cells set in
		// initializeObject stay.
		if(m_iDefaultMemSwitch==1){//ユーザーデフォルトの場合のみ変更
			m_abyMemorySwitch[0] = new byte[]{0x30,0x30,0x32,0x30,0x30,0x30,0x30,0x30};
			m_abyMemorySwitch[1] = new byte[]{0x32,0x32,0x32,0x32,0x32,0x32,0x31,0x31};
			m_abyMemorySwitch[7] = new byte[]{0x31,0x30,0x32,0x30,0x32,0x30,0x32,0x32};
		}
		// The superclass flattens the row table into one command, and an empty result under user
		// default is rejected below.
		byte[] abyData =  super.createMemorySwitchCommand();

		//UserDefaultを選択したがメモリースイッチが設定されなかった場合エラーにする
		if(m_iDefaultMemSwitch==1 && abyData.length==0)
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");

		return abyData;
	}

	/**
	 * 荷姿情報、色設定情報を設定するコマンドを作成します。
	 * @return	byte[]	設定コマンド
	 * @exception JposException
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException {
		// Both parts start empty, so when nothing differs the result is a zero-length array.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		//コマンドを出力（荷姿）
		byte[] abySetPaperSetting = new byte[0];
		byte[] abySetColorSetting = new byte[0];
		// A value of -1 means no change is requested, so no command is built.
		if(m_iDeviceRecPaperSize != m_iReceiptPaperSize && m_iReceiptPaperSize != -1)	//既に設定した荷姿と違えば設定する
		{
			abySetPaperSetting = new byte[] {0x1D, 0x28, 0x45, 0x04, 0x00, 0x05, 0x00, 0x00, 0x00};
			// Byte 6 selects the same item that checkUserSetting queries. Byte 7 becomes 2 for
			// 5800, 3 for 6000, and 6 for 8000 or any other width; requesting 6000 gives 0x03,
			// 0x03.
			abySetPaperSetting[6] = 0x03;
			switch(m_iReceiptPaperSize) {
				case 5800:
					abySetPaperSetting[7] = 2;
					break;
				case 6000:
					abySetPaperSetting[7] = 3;
					break;
				case 8000:
					abySetPaperSetting[7] = 6;
					break;
				default:
					abySetPaperSetting[7] = 6;
					break;
			}
		}

		//コマンドを出力（色）
		if(m_iDeviceColorSetting != m_iColorSetting && m_iColorSetting != -1)	//既に設定した色と違えば設定する
		{
			// Byte 8 is set only when bit 2 is present: setting 3 gives 0x74, 0x01, 0x01, and
			// setting 1 leaves byte 8 at 0.
			abySetColorSetting = new byte[] {0x1D, 0x28, 0x45, 0x04, 0x00, 0x05, 0x00, 0x00, 0x00};
			abySetColorSetting[6] = 0x74;
			abySetColorSetting[7] = 0x01;
			if((m_iColorSetting & 2) == 2)
				abySetColorSetting[8] = 0x01;
		}

		//データ結合の処理
		try {
			// The paper command is always written ahead of the color command.
			baos.write(abySetPaperSetting);
			baos.write(abySetColorSetting);
		}catch(IOException ioe) {}

		return baos.toByteArray();
	}

	/**
	 * プリンタの最終的な設定値を決定します。
	 * 指定された荷姿、色設定をデバイスの設定値として保持します。
	 * @exception JposException
	 */
	protected void decidePrinterSetting() throws JposException{
		// After this copy, the next createOtherUserSettingCommand sees no difference and returns
		// an empty array.
		if(m_iReceiptPaperSize != -1)
			m_iDeviceRecPaperSize = m_iReceiptPaperSize;

		if(m_iColorSetting != -1)
			m_iDeviceColorSetting = m_iColorSetting;
	}
	/**
		ASB情報を初期化します。
	*/
	protected void initializeASBInformation(){
		try{
			// The superclass defaults are set first, then overridden bit by bit. If any setter
			// throws IllegalParameterException, the setters after it are not reached and the
			// method returns normally.
			super.initializeASBInformation();
			m_PrinterStateCapStruct.setASB_Offline(134217728);
			m_PrinterStateCapStruct.setASB_Cover(536870912);
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
			m_PrinterStateCapStruct.setASB_WaitOnline(65536);
			m_PrinterStateCapStruct.setASB_FeedButton(131072);
			m_PrinterStateCapStruct.setASB_Mechanical(262144);
			m_PrinterStateCapStruct.setASB_Autocutter(524288);
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			m_PrinterStateCapStruct.setASB_Automatically(4194304);
			m_PrinterStateCapStruct.setASB_RecNearEnd(512);
			m_PrinterStateCapStruct.setASB_RecEnd(2048);
		}catch(IllegalParameterException e){ }
	}


}
