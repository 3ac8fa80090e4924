/*
 * Extends the T88III setup with colour handling and this model's command tables. initializeObject
 * and checkDetailInformation let the parent fill in its state first and then replace the GSi-style
 * support list. checkUserSetting asks the printer for its colour setting only while the stored
 * value is Integer.MIN_VALUE, and analyzePrinterFunction can also set it from the function bits of
 * ID 111. decidePrinterSetting copies a requested colour into the device info.
 * createOtherUserSettingCommand emits a colour command only when the requested value is not -1 and
 * differs from the device's.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

public class T88IV_Initialization
	extends T88III_Initialization
{
	/************************************************************************/
	/*																		*/
	/*		abstractメソッド定義											*/
	/*																		*/
	/************************************************************************/
	/*----------------------------------------------------------------------*/
	/*		オブジェクトを初期化する										*/
	/*----------------------------------------------------------------------*/
	protected void initializeObject(int iPortType)
	{
		// The parent runs first, so the assignments below replace whatever it set for these fields
		// instead of being replaced by it.
		super.initializeObject(iPortType);
		
		//-------------------------------------------------------------------
		// プリンタ
		//-------------------------------------------------------------------
		// GSｉ系サポート機能一覧
		m_abyGSISupportFunction = 
			new byte[]{0x01, 0x02, 0x03, 0x45, 0x6f, 0x70, 0x71};
		// キーコード入力モードコマンド
		m_abyGetKeyCodeCommand = new byte[]
			{0x1d, 0x28, 0x4c, 0x04, 0x00, 0x30, 0x40, 0x4b, 0x43};

		// 接続機器情報を厳密に確認する
		m_bCheckDeviceStrict = true;
	}
	
	/*----------------------------------------------------------------------*/
	/*		詳細情報確認													*/
	/*----------------------------------------------------------------------*/
	public void checkDetailInformation(boolean bTransaction)
	{
		// The parent runs first and its list is then replaced; transaction mode adds 0x41 to 0x44
		// to the otherwise identical list.
		super.checkDetailInformation(bTransaction);
		
		//-------------------------------------------------------------------
		// GSｉ系サポート機能一覧設定
		//-------------------------------------------------------------------
		if (bTransaction == true) {
			// Transactionモードの時
			m_abyGSISupportFunction = 
				new byte[]{0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45, 0x6f, 0x70, 0x71};
		} 
		else {
			m_abyGSISupportFunction = 
				new byte[]{0x01, 0x02, 0x03, 0x45, 0x6f, 0x70, 0x71};
		}
	}

	/*----------------------------------------------------------------------*/
	/*		ファームウェアバージョンによる機能追加は行わない				*/
	/*----------------------------------------------------------------------*/
	protected void analyzeFirmwareVersionByID() 
	{
	}

	/*----------------------------------------------------------------------*/
	/*		取得したプリンタ機能ビットを解析する							*/
	/*----------------------------------------------------------------------*/
	protected void analyzePrinterFunction(int iID, byte[] abyData)
		throws JposException
	{
		try {
			// Only ID 111 is handled here and every other ID goes to the parent;
			// checkPrinterFuncResType declares the response type for 111 alongside this.
			switch (iID) {
			case 111:
				// Both bits of 0x0C must be set: a byte of 0x0E passes, 0x04 does not. When they
				// are, colour 1 is written to the device info, the current settings and the
				// initialize settings alike.
				if((abyData[3] & 0x0C) == 0x0C) {
					TraceWriter.println(
						"m_objDeviceInfo@" + 
						Integer.toHexString(m_objDeviceInfo.hashCode()) + 
						" - in", 2);
					m_objDeviceInfo.setDeviceColorSetting(1);
					TraceWriter.println(
						"m_objDeviceInfo@" + 
						Integer.toHexString(m_objDeviceInfo.hashCode()) + 
						" - out", 2);
					m_objSetting.setColorSetting(1);
					m_objInitializeSetting.setColorSetting(1);
				}
				break;
			default:
				super.analyzePrinterFunction(iID, abyData);
				break;
			}
		}
		catch (JposException ex) {
			// A JposException from the parent passes through unchanged, while any other exception,
			// such as an index error when abyData has fewer than four bytes, becomes
			// JPOS_E_FAILURE.
			throw ex;
		}
		catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}

	/*----------------------------------------------------------------------*/
	/*		プリンタ機能ビットの応答データタイプを確認する					*/
	/*		戻り値:プリンタ機能ビットのデータタイプ							*/
	/*----------------------------------------------------------------------*/
	protected int checkPrinterFuncResType(int iID)
	{
		int		ret = -1;
		
		// ID 111 maps to response type 8 and other IDs take the parent's answer, so the initial -1
		// is always overwritten.
		switch(iID) {
		case	111:
			ret = 8;
			break;
		default:
			ret = super.checkPrinterFuncResType(iID);
		}

		return ret;
	}

	/*----------------------------------------------------------------------*/
	/*		その他設定コマンドの作成										*/
	/*----------------------------------------------------------------------*/
	protected byte[] createOtherUserSettingCommand()
		throws JposException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		byte[] abySetColorSetting = new byte [0];
		// A command is built only when a colour was requested (not -1) and it differs from what
		// the device reports; otherwise the empty array is written and zero bytes are returned.
		if( m_objDeviceInfo.getDeviceColorSetting() != m_objInitializeSetting.getColorSetting()
			&& m_objInitializeSetting.getColorSetting() != -1) {
				
			abySetColorSetting = new byte[]{
				0x1d, 0x28, 0x45, 0x04, 0x00, 0x05, 0x00, 0x00, 0x00};
			abySetColorSetting[6] = 0x74;
			abySetColorSetting[7] = 0x01;
			// Bit 2 of the requested value sets the last byte: a request of 3 against a device
			// value of 1 yields ...0x74, 0x01, 0x01, while a request of 1 leaves it 0x00.
			if((m_objInitializeSetting.getColorSetting() & 2) 
				== 2) {
				abySetColorSetting[8] = 0x01;
			}
		}
		
		// ByteArrayOutputStream does not throw here; the catch exists only because write(byte[])
		// is declared on OutputStream with IOException.
		try {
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
		// -1 means no colour was requested, so the device info keeps its value; the copy is made
		// before the parent's step runs.
		if(m_objInitializeSetting.getColorSetting() != -1) {
			TraceWriter.println("m_objDeviceInfo@" + 
				Integer.toHexString(m_objDeviceInfo.hashCode()) + 
				" - in", 2);
			m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
			TraceWriter.println("m_objDeviceInfo@" + 
				Integer.toHexString(m_objDeviceInfo.hashCode()) + 
				" - out", 2);
		}
		
		super.decidePrinterSetting();
	}

	/*----------------------------------------------------------------------*/
	/*		ユーザー設定を確認する											*/
	/*----------------------------------------------------------------------*/
	protected void checkUserSetting()
		throws JposException
	{
		// The parent's printer function check runs before the colour query below.
		super.checkPrinterFunction();
		
		// 色設定確認コマンド
		byte[] abyCheckColorSettingCommand = new byte[]
			{0x1d, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00}; 
			
		byte[] abyResponseData = null;
		
		//-------------------------------------------------------------------
		// 色設定確認
		//-------------------------------------------------------------------
		if (m_objDeviceInfo.getDeviceColorSetting() == Integer.MIN_VALUE) {
			TraceWriter.println("m_objResponse.get()@" + 
					 Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +
					 " - in", 2);
			// Holding the response object's lock from setWaitResponseMode through waitResponse
			// keeps other code that locks the same object from running between the send and the
			// read; the mode 7 given to both calls must match.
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
					// On a failed send or wait, the wait mode is reset and the out trace written
					// before rethrowing, so the in/out trace pair stays balanced.
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@" + 
							 Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +
							 " - out", 2);
					throw jex;
				}
				
				// A null response is reported as JPOS_E_TIMEOUT.
				if (abyResponseData == null) {
					TraceWriter.println("m_objResponse.get()@" + 
							 Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + 
							 " - out", 2);
					throw new JposException(
						JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}
				
				// Colour 1 is always present; a response byte 6 of 0x32 adds bit 2, giving 3.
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
}
