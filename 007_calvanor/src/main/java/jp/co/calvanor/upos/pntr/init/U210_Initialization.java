/*
 * Shared initialization for a model family whose three subclasses add nothing. initializeObject
 * fixes the requested paper width and color instead of leaving them to the caller, and it sets the
 * GSI list, the status table and one setting sequence. setMemorySwitchSetting ignores its
 * argument. Printer function checks go through the divided form, and ASB bits are overridden after
 * the superclass defaults.
 */
package jp.co.calvanor.upos.pntr.init;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

/**
 * <P>
 * U210 用 Initialize クラスです。
 * </P>
 */
public abstract class U210_Initialization extends AbstractPrinterInitialization {

	/**
	 * 各プリンタ種別ごとの情報を設定します。
	 * 
	 * @param	iPortType		ポート種別
	 */
	protected void	initializeObject(int iPortType)	{
		//値の変更
		m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45 };
		// A fixed width of 7600 is the requested value that later setting steps compare against.
		m_iReceiptPaperSize  = 7600;				//指定の紙サイズの設定
		m_iColorSetting  = 1;	//色設定情報の設定
		m_abyASBCommand = new byte[] { 0X1D, 0X61, (byte)0XFF };
		
		// The first entry is empty, so codes 1 to 4 sit at indices 1 to 4.
		m_abyDLEEOTSupportFunction = new byte[][] {
			{},
			{0X01},
			{0X02},
			{0X03},
			{0X04} };
		m_abySettingCommand = new byte[][] {{0X1B,0X63,0X34,0X00,0X1B,0X63,0X34,0X00}};
	}
	
	/**
	 * メモリースイッチ設定コマンドを設定するメソッドです。
	 * 常に定数を設定します。
	 * @param	iSetting	メモリースイッチ
	 */
	protected void setMemorySwitchSetting(int iSetting)	{
		// The argument is ignored and 0 is always stored.
		m_iDefaultMemSwitch = 0;
	}
	
	/**
	 * ファームウェア種別を確認します。
	 * 結果を設定します。
	 * <P>
	 * 機種ごとに変更を行っています。
	 * </P>
	 * @param	bolUseDetail		詳細な情報を使用するフラグ
	 */
    public void checkDetailInformation(boolean bolUseDetail){
		super.checkDetailInformation(bolUseDetail);
		// The detail form matches the list set in initializeObject; the short form drops 0x41 to
		// 0x44.
		if(bolUseDetail)
			m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45 };
		else
			m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 0x45};
	}
	
	/**
	 * 機種ごとのプリンタ設定を確認します。
	 * <P>
	 * 分割形式の確認処理を使用します。
	 * </P>
	 * 
	 * @throws JposException
	 */
	protected void checkPrinterFunction() throws JposException {
		// This routes the model check to the divided variant of the superclass check.
		super.checkPrinterFunctionDivided();
	}
	
	/**
		ASB情報を初期化します。
	*/
	protected void initializeASBInformation(){
		try{
			// Cover and feed-button bits are not overridden here, so they keep whatever the
			// superclass set.
			super.initializeASBInformation();
			m_PrinterStateCapStruct.setASB_Offline(134217728);
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
			m_PrinterStateCapStruct.setASB_WaitOnline(65536);
			m_PrinterStateCapStruct.setASB_Mechanical(262144);
			m_PrinterStateCapStruct.setASB_Autocutter(524288);
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			m_PrinterStateCapStruct.setASB_Automatically(4194304);
			m_PrinterStateCapStruct.setASB_RecNearEnd(512);
			m_PrinterStateCapStruct.setASB_RecEnd(2048);
		}catch(IllegalParameterException e){ }
	}
	
}
