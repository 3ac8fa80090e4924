/*
 * Sets up a printer model whose receipt paper width and colour setting are read from the printer
 * and can be changed by command. initializeObject fills the command tables, memory-switch defaults
 * and function flags, and leaves the paper width at 0 so that checkUserSetting later queries it;
 * colour is queried while it is Integer.MIN_VALUE. decidePrinterSetting copies requested values
 * into the device info, and createOtherUserSettingCommand builds paper and colour commands for
 * requested values that differ from the device's. createMemorySwitchCommand substitutes a fixed
 * switch set when the default memory-switch setting is 1. The port type given at initialization
 * decides the offline-response bytes and two function flags.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

public class T90_Initialization
	extends AbstractPrinterInitialization
{
	/************************************************************************/
	/*																		*/
	/* TypeInfoの結果										*/
	/*																		*/
	/************************************************************************/
	protected long	m_lTypeInfoB			= 0x80000000;

	/************************************************************************/
	/*																		*/
	/* abstractメソッド定義											*/
	/*																		*/
	/************************************************************************/
	/*----------------------------------------------------------------------*/
	/*		オブジェクトを初期化する										*/
	/*----------------------------------------------------------------------*/
	protected void initializeObject(int iPortType)
	{
		//-------------------------共通-----------------------------------
		TraceWriter.println("m_objDeviceInfo@" + 
			Integer.toHexString(m_objDeviceInfo.hashCode()) + 
			" - in", 2);
		// Six function flags are added; 0x2000 and 0x4000 are removed again further down for port
		// types 1, 3 and 5, so these adds must stay before that switch.
		m_objDeviceInfo.addOtherFunction(0x80000);
		m_objDeviceInfo.addOtherFunction(0x100000);
		m_objDeviceInfo.addOtherFunction(0x200000);

		m_objDeviceInfo.addOtherFunction(0x2000);
		m_objDeviceInfo.addOtherFunction(0x4000);
		
		m_objDeviceInfo.addOtherFunction(0x400000);
		TraceWriter.println("m_objDeviceInfo@" + 
			Integer.toHexString(m_objDeviceInfo.hashCode()) + 
			" - out", 2);
		
		// A receipt paper size of 0 is what makes checkUserSetting send its paper-width query, so
		// the value must stay 0 until the printer answers or a size is decided.
		TraceWriter.println("m_objDeviceInfo@" + 
			Integer.toHexString(m_objDeviceInfo.hashCode()) + 
			" - in", 2);
		// レシート紙幅は未確定
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@" + 
			Integer.toHexString(m_objDeviceInfo.hashCode()) + 
			" - out", 2);
		
		// デフォルトの色設定
		m_objSetting.setColorSetting(1);

		
		//-------------------------------------------------------------------
		// プリンタ
		//-------------------------------------------------------------------
		// ASBコマンド
		m_abyASBCommand = new byte[]{0x1d, 0x61, (byte)0xff};
		
		// GSi系サポート機能一覧
		m_abyGSISupportFunction = 
			new byte[]{0x01, 0x02, 0x03, 0x45, 0x70};
		
		// DLEEOT使用機能一覧
		m_abyDLEEOTSupportFunction = new byte[][]
		{
			new byte[]{0x01},
			new byte[]{0x02},
			new byte[]{0x03}, 
			new byte[]{0x04}
		};
		
		// メモリスイッチ読み込みコマンド
		m_abyGetMemSWCommand = new byte[]
			{0x1d, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00}; 

		// メモリスイッチ
		m_abyMemSWSupportNo = new byte[]{
			0x01, 
			0x02, 
			0x08, 
		};
 
		// Single bytes of memory-switch rows 0 and 7 are set to 0x31 or 0x30; when the default
		// memory-switch setting is 1, createMemorySwitchCommand replaces these rows with whole new
		// arrays and these edits are lost.
		m_abyMemorySwitch[0][7] = 0x31;
		
		m_abyMemorySwitch[7][0] = 0x30;				
		
		m_abyMemorySwitch[0][6] = 0x30;
		m_abyMemorySwitch[0][5] = 0x30;
		m_abyMemorySwitch[0][4] = 0x30;
		m_abyMemorySwitch[0][3] = 0x30;
		m_abyMemorySwitch[7][5] = 0x30;
		m_abyMemorySwitch[7][3] = 0x30;
		m_abyMemorySwitch[7][1] = 0x30;
		
		// キーコード入力モードコマンド
		m_abyGetKeyCodeCommand = new byte[]
			{0x1d, 0x28, 0x4c, 0x04, 0x00, 0x30, 0x40, 0x4b, 0x43};
			
		//-------------------------------------------------------------------
		// レシート紙
		//-------------------------------------------------------------------
		m_abySettingCommand = new byte[][]
		{
			// レシート紙
			new byte[]{0x1d, 0x50, (byte)0xb4, (byte)0xb4, 0x1b, 0x63, 0x33, 0x00, 0x1b, 0x63, 0x34, 0x00}
		};
			
		//-------------------------------------------------------------------
		// ポート種別によりオフライン応答設定を切り替える
		//-------------------------------------------------------------------
		switch(iPortType) {
			// Port types 1, 3 and 5 get offline-response bytes with 0x00 as the last byte of each
			// of the three sub-commands and lose functions 0x2000 and 0x4000; any other port type
			// gets 0x01 there and keeps both functions.
			case 1:
			case 3:
			case 5:
				m_abyOfflineResponseSetting = new byte[]{
					0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00, 
					0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x00,
					0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x00}; 
					
				TraceWriter.println("m_objDeviceInfo@" + 
					Integer.toHexString(m_objDeviceInfo.hashCode()) + 
					" - in", 2);
				m_objDeviceInfo.removeOtherFunction(0x2000);
				m_objDeviceInfo.removeOtherFunction(0x4000);
				TraceWriter.println("m_objDeviceInfo@" + 
					Integer.toHexString(m_objDeviceInfo.hashCode()) + 
					" - out", 2);	
				break;
			default:
				m_abyOfflineResponseSetting = new byte[]{
					0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01, 
					0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x01,
					0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x01}; 
		}
	}
	
	/*----------------------------------------------------------------------*/
	/*		メモリスイッチ設定を保持する									*/
	/*----------------------------------------------------------------------*/
	protected void setMemorySwitchSetting(int iContSetting)
	{
		// Unlike the U210 variant, the controller's value is kept as given.
		m_objSetting.setDefaultMemSwitch(iContSetting);
	}
	
	/*----------------------------------------------------------------------*/
	/*		詳細情報確認													*/
	/*----------------------------------------------------------------------*/
	public void checkDetailInformation(boolean bTransaction)
	{
		// The parent runs first and its list is replaced; transaction mode adds 0x41 to 0x44 ahead
		// of 0x45 and 0x70.
		super.checkDetailInformation(bTransaction);
	
		//-------------------------------------------------------------------
		// GSｉ系サポート機能一覧設定
		//-------------------------------------------------------------------
		if (bTransaction) {
			// Transactionモードの時
			//---------------------------------------------------------------
			m_abyGSISupportFunction = 
				new byte[]{0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45, 0x70};
		} 
		else {
			m_abyGSISupportFunction = 
				new byte[]{0x01, 0x02, 0x03, 0x45, 0x70};
		}
	}
	
	/*----------------------------------------------------------------------*/
	/*		言語ごとの対応設定											*/
	/*----------------------------------------------------------------------*/
	protected void analyzeLanguage(String strFirmLanguage)
	{
		// The parent's analysis sets the language type, so this check must follow the super call;
		// for type 2 the receipt setting command is replaced by one that differs only in its third
		// and fourth bytes, 0xcb instead of 0xb4.
		super.analyzeLanguage(strFirmLanguage);
		
		// 言語種別2の場合は設定コマンドを切り替える
		if (m_objDeviceInfo.getDeviceLanguageType() == 2) {
			m_abySettingCommand = new byte[][]
			{
				// レシート紙
				new byte[]{0x1d, 0x50, (byte)0xcb, (byte)0xcb, 0x1b, 0x63, 0x33, 0x00, 0x1b, 0x63, 0x34, 0x00}
			};
		}
	}
	
	/*----------------------------------------------------------------------*/
	/*		ユーザー設定を確認する											*/
	/*----------------------------------------------------------------------*/
	protected void checkUserSetting()
		throws JposException
	{
		// After the parent's printer function check, up to two queries follow, each only while its
		// value is still unknown. The two query arrays start identical and differ only in byte 6,
		// which each block sets before sending.
		super.checkPrinterFunction();
		
		// レシート紙幅確認コマンド
		byte[] abyCheckRecPaperSizeCommand = new byte[]
			{0x1d, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00}; 

		// 色設定確認コマンド
		byte[] abyCheckColorSettingCommand = new byte[]
			{0x1d, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00}; 
			
		byte[] abyResponseData = null;
		
		//-------------------------------------------------------------------
		// レシート紙幅確認
		//-------------------------------------------------------------------
		if (m_objDeviceInfo.getDeviceRecPaperSize() == 
			0) {
				
			// Paper width 0 means unknown, as set in initializeObject; a width already copied by
			// decidePrinterSetting skips this query.
			TraceWriter.println("m_objResponse.get()@" + 
				Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + 
				" - in", 2);
			// The lock on the response object is held from setting wait mode 7 through the
			// matching waitResponse, so other code locking the same object cannot run between the
			// send and the read.
			synchronized (m_objResponse.getSynchronizedObject()) {
				
				// 設定されているプリンタの紙幅を確認する
				abyCheckRecPaperSizeCommand[6] = 0x03;
				
				try {
					m_objResponse.setWaitResponseMode(7);
					
					// コマンド送信
					outputData(abyCheckRecPaperSizeCommand, true);
					
					// 応答取得
					abyResponseData = m_objResponse.waitResponse(
						7, m_lTimeout);
				}
				catch (JposException jex) {
					// A failed send or wait resets the wait mode and closes the trace pair before
					// the exception is rethrown.
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@" + 
						Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + 
						" - out", 2);
					throw jex;
				}
				
				// No response, or one shorter than five bytes, is reported as JPOS_E_TIMEOUT,
				// since byte 4 is the one read below.
				if (abyResponseData == null || abyResponseData.length < 5) {
					TraceWriter.println("m_objResponse.get()@" + 
						Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + 
						" - out", 2);
					throw new JposException(
						JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}
					
				TraceWriter.println("m_objDeviceInfo@" + 
					Integer.toHexString(m_objDeviceInfo.hashCode()) + 
					" - in", 2);
				
				// Byte 4 selects the width in hundredths of a millimetre, as the case comments
				// show: 0x32 gives 5800, 0x33 gives 6000, and 0x36 or any other value gives 8000.
				switch (abyResponseData[4]){
				case 0x33:						// 60mm
					m_objDeviceInfo.setDeviceRecPaperSize(
						6000);
					break;
				case 0x32:						// 58mm
					m_objDeviceInfo.setDeviceRecPaperSize(
						5800);
					break;
				case 0x36:						// 80mm
					m_objDeviceInfo.setDeviceRecPaperSize(
						8000);
					break;
					
				// それ以外は80mm
				default:
					m_objDeviceInfo.setDeviceRecPaperSize(
						8000);
				}
				
				TraceWriter.println("m_objDeviceInfo@" + 
					Integer.toHexString(m_objDeviceInfo.hashCode()) + 
					" - out", 2);	
			}
			TraceWriter.println("m_objResponse.get()@" + 
				Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + 
				" - out", 2);
		}
		
		//-------------------------------------------------------------------
		// 色設定確認
		//-------------------------------------------------------------------
		if (m_objDeviceInfo.getDeviceColorSetting() == Integer.MIN_VALUE) {
			// Integer.MIN_VALUE marks the colour as not yet known, so the query is skipped once
			// any step has set it.
			TraceWriter.println("m_objResponse.get()@" + 
					 Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +
					 " - in", 2);
			synchronized (m_objResponse.getSynchronizedObject()) {
					
				// 設定されているプリンタの色設定を確認する
				abyCheckColorSettingCommand[6] = 0x74;
				
				try {
					m_objResponse.setWaitResponseMode(7);
					
					// コマンド送信
					outputData(abyCheckColorSettingCommand, true);
					
					abyResponseData = m_objResponse.waitResponse(
						7, m_lTimeout);
				}
				catch (JposException jex) {
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@" + 
							 Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +
							 " - out", 2);
					throw jex;
				}
				
				if (abyResponseData == null) {
					TraceWriter.println("m_objResponse.get()@" + 
							 Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + 
							 " - out", 2);
					throw new JposException(
						JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}
					
				// Colour 1 is always included and a byte 6 of 0x32 adds bit 2, so the device info
				// ends up holding 1 or 3.
				int iColorSetting = 1;
					
				// 応答が0x32の場合は第2色を追加
				if(abyResponseData[6] == 0x32) {
					iColorSetting = iColorSetting | 2;
				}
				
				TraceWriter.println("m_objDeviceInfo@" + 
					Integer.toHexString(m_objDeviceInfo.hashCode()) + 
					" - in", 2);
				m_objDeviceInfo.setDeviceColorSetting(iColorSetting);
				TraceWriter.println("m_objDeviceInfo@" + 
					Integer.toHexString(m_objDeviceInfo.hashCode()) + 
					" - out", 2);
			}
			TraceWriter.println("m_objResponse.get()@" + 
					 Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + 
					 " - out", 2);
		}
	}
	
	/*----------------------------------------------------------------------*/
	/*		工場出荷状態更新のオーバライド									*/
	/*----------------------------------------------------------------------*/
	protected void updateFactorySetting() throws JposException
	{
	}
	
	/*----------------------------------------------------------------------*/
	/*		メモリースイッチコマンドの作成									*/
	/*																		*/
	/*----------------------------------------------------------------------*/
	protected byte[] createMemorySwitchCommand()
		throws JposException
	{
		// With a default memory-switch setting of 1, rows 0, 1 and 7 are replaced by fixed arrays
		// before the parent builds the command, so the parent works from these instead of the
		// single-byte defaults from initializeObject.
		if (m_objInitializeSetting.getDefaultMemSwitch() == 1) {
			m_abyMemorySwitch[0] = new byte[] { 0x30, 	0x30, 	0x32, 	0x30, 	0x30, 
				0x30, 	0x30, 	0x30 };
			m_abyMemorySwitch[1] = new byte[] { 0x32, 	0x32, 	0x32, 	0x32, 	0x32, 
				0x32, 	0x31, 	0x31 };
			m_abyMemorySwitch[7] = new byte[] { 0x31, 	0x30, 	0x32, 	0x30, 	0x32, 
				0x30, 	0x32, 	0x32 };
		}

		byte[] abyMemSwitchCommand = super.createMemorySwitchCommand();
		// An empty command while setting 1 was requested is reported as JPOS_E_FAILURE; with any
		// other setting an empty result is returned as it is.
		if (m_objInitializeSetting.getDefaultMemSwitch() == 1
		&& abyMemSwitchCommand.length == 0) {
			throw new JposException(
				JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
		}

		return abyMemSwitchCommand;
	}

	/*----------------------------------------------------------------------*/
	/*		その他設定コマンドの作成										*/
	/*----------------------------------------------------------------------*/
	protected byte[] createOtherUserSettingCommand()
		throws JposException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] abySetPaperSetting = new byte [0];
		byte[] abySetColorSetting = new byte [0];
		
		// 用紙幅がプリンタ側の設定と違う場合は設定変更
		if( m_objDeviceInfo.getDeviceRecPaperSize() != m_objInitializeSetting.getReceiptPaperSize()
			&& m_objInitializeSetting.getReceiptPaperSize() != -1) {
			
			// Built only when a size was requested (not -1) and differs from the device's. Worked:
			// device 8000 and request 5800 give byte 6 0x03 and byte 7 0x02; a request such as
			// 7600 matches no case and gets 0x06, the same as 8000.
			abySetPaperSetting = new byte[]{
					0x1d, 0x28, 0x45, 0x04, 0x00, 0x05, 0x00, 0x00, 0x00};
			abySetPaperSetting[6] = 0x03;
			switch(m_objInitializeSetting.getReceiptPaperSize()) {
			case 5800:
				abySetPaperSetting[7] = 0x02;
				break;
			case 6000:
				abySetPaperSetting[7] = 0x03;
				break;
			case 8000:
				abySetPaperSetting[7] = 0x06;
				break;
			default:
				abySetPaperSetting[7] = 0x06;
			}
		}
		
		// The colour command follows the same rule; bit 2 of the requested value sets byte 8 to
		// 0x01, so 3 gives ...0x74, 0x01, 0x01 and 1 leaves 0x00.
		if( m_objDeviceInfo.getDeviceColorSetting() != m_objInitializeSetting.getColorSetting()
			&& m_objInitializeSetting.getColorSetting() != -1) {
				
			abySetColorSetting = new byte[]{
				0x1d, 0x28, 0x45, 0x04, 0x00, 0x05, 0x00, 0x00, 0x00};
			abySetColorSetting[6] = 0x74;
			abySetColorSetting[7] = 0x01;
			if((m_objInitializeSetting.getColorSetting() & 2) 
				== 2) {
				abySetColorSetting[8] = 0x01;
			}
		}
		
		// Paper bytes come first, then colour; either may be empty, so the result is 0, 9 or 18
		// bytes long. The catch exists only because write(byte[]) is declared with IOException on
		// OutputStream.
		try {
			baos.write(abySetPaperSetting);
			baos.write(abySetColorSetting);
		}
		catch(IOException ioe) {}
		
		return baos.toByteArray();
	}	

	/*----------------------------------------------------------------------*/
	/*		設定項目から値を設定する										*/
	/*----------------------------------------------------------------------*/
	protected void decidePrinterSetting()
		throws JposException
	{
		TraceWriter.println("m_objDeviceInfo@" + 
			Integer.toHexString(m_objDeviceInfo.hashCode()) + 
			" - in", 2);
		// -1 means not requested and leaves the device value untouched. A width other than 0 or a
		// colour other than Integer.MIN_VALUE copied here also means checkUserSetting will not
		// query that value. This override does not call the parent's decidePrinterSetting.
		if(m_objInitializeSetting.getReceiptPaperSize() != -1) {
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
		}
		if(m_objInitializeSetting.getColorSetting() != -1) {
			m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
		}
		TraceWriter.println("m_objDeviceInfo@" + 
			Integer.toHexString(m_objDeviceInfo.hashCode()) + 
			" - out", 2);
	}
	
	/*-------------------------------------------------------------------*/
	/*		ASB情報を設定する									*/
	/*-------------------------------------------------------------------*/
	protected void initializeASBInformation() 
	{
		try {
			TraceWriter.println("m_PrinterStateCapStruct@" + 
				Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + 
				" - in", 2);
			// Each status gets its own bit mask; the receipt near-end and end masks sit in the low
			// bits, the others higher up.
			m_PrinterStateCapStruct.setASB_Offline(0x08000000);
			m_PrinterStateCapStruct.setASB_Cover(0x20000000);		
			m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);	
			m_PrinterStateCapStruct.setASB_WaitOnline(0x00010000);	
			m_PrinterStateCapStruct.setASB_FeedButton(0x00020000);	
			m_PrinterStateCapStruct.setASB_Mechanical(0x00040000);	
			m_PrinterStateCapStruct.setASB_Autocutter(0x00080000);	
			m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);
			m_PrinterStateCapStruct.setASB_Automatically(0x00400000);
			m_PrinterStateCapStruct.setASB_RecNearEnd(0x00000200);	
			m_PrinterStateCapStruct.setASB_RecEnd(0x00000800);		
			TraceWriter.println("m_PrinterStateCapStruct@" + 
				Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + 
				" - out", 2);
		}
		catch (IllegalParameterException ex) {
			// If a setter rejects its value, the remaining setters are skipped, but the out trace
			// is still written and no exception leaves the method.
			TraceWriter.println("m_PrinterStateCapStruct@" + 
				Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + 
				" - out", 2);
		}
	}
}
