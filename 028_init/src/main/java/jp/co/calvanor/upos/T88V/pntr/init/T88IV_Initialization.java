package jp.co.calvanor.upos.T88V.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>
 * These objects store the information that was obtained when
 * the device power is turned on,
 * and update the settings.<br>
 * 概要：<br>
 * 各オブジェクトは、デバイスの電源が入ったときに取得された情報を保存し、<br>
 * その情報に基づいて内部のデータ更新を行う<br>
 * 
 * This class is a sub class of T88III_Initialization.<br>
 * Each individual item was added for T88IV.<br>
 * <p>
 * 【機能説明】<br>
 * スーパークラスT88III_Initializationの内容を元に、T88IV用に個別に追加した項目の取得を行う。<br>
 * <p>
 * [Function Description]<br>
 * In addition to the information acquired by the superclass T88III_Initialization,<br>
 * we have included the acquisition of items that are individually added for T88IV.
 * 
 */
public class T88IV_Initialization extends T88III_Initialization {
	
	/**
	 * <p>
	 * Initializes the content that was defined in the sub class after the super class initialization.<br>
	 * 概要：<br>
	 * スーパークラスの初期化の後に、サブクラスで定義した内容を初期化する。<br>
	 * <p>
	 * [Function Description]<br>
	 * Sets the supported GSI functions and the command for getting the key code.<br>
	 * 
	 * @param iPortType
	 *				Port type<br>
	 * 				ポートタイプ <br>
	 *  
	 */
	@Override
	protected void initializeObject(int iPortType) {
		// Runs first so the two arrays below replace whatever the super call left in them.
		super.initializeObject(iPortType);

		// Same list that checkDetailInformation(false) installs; keep the two in step.
		m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x45, 0x6F, 0x70, 0x71};
		m_abyGetKeyCodeCommand = new byte[]{0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};
	}

	/**
	 * <p>
	 * Selects the supported GSI functions depending on whether detail information is checked.<br>
	 * 概要：<br>
	 * 詳細情報を確認するかによって、サポートするGSI機能を選択する。<br>
	 * 
	 * @param bFlag
	 * 				Detail information check<br>
	 * 				詳細情報確認 <br>
	 * 				true : Check / 確認する <br>
	 * 				false : No check / 確認しない <br>
	 */
	@Override
	public void checkDetailInformation(boolean bFlag) {
		// Runs first so the list chosen here replaces whatever the super call set.
		super.checkDetailInformation(bFlag);
		if(bFlag) {
			// Detail checking adds 0x41 to 0x44 to the seven-entry base list.
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45, 0x6F, 0x70, 0x71};
		}
		else {
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x45, 0x6F, 0x70, 0x71};
		}
	}



	/**
	 * For the same model, check the subtle differences between higher-level models.<br>
	 * 概要：<br>
	 * 同一機種において、上位機種との微妙な差違を調べる。<br>
	 * !!For T88IV, we do not check this item.<br>
	 * !!T88IVでは行わない。<br>
	 */
	@Override
	protected void analyzeFirmwareVersionByID() {
	}

	/**
	 * <p>
	 * Interpretation returning data from the obtained printer function<br>
	 * 概要：<br>
	 * 取得したプリンタ機能からの返送データの解釈をおこなう<br>
	 * <p>
	 * [Function Description]<br>
	 * For function 111, the two color setting is stored when it is reported by the printer.<br>
	 * Other functions are interpreted by the super class.<br>
	 * 
	 * @param iFunctionType
	 *            Response data classification<br>
	 *            返送データ種類 <br>
	 * @param abyData
	 *            Response data<br>
	 *            返送データ <br>
	 * @throws JposException 
	 */
	@Override
	protected void analyzePrinterFunction(
				int iFunctionType,
				byte[] abyData) throws JposException {
		try {
			switch (iFunctionType) {
			
			case 111:
				// Both bits 0x04 and 0x08 must be set; with only one of them, or none, the stored
				// color settings stay as they were. An array shorter than four bytes throws an
				// index exception, which is reported below as E_FAILURE.
				if((abyData[3] & 0x0C) == 0x0C) {
					TraceWriter.println("m_objDeviceInfo@"
												+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					// Color setting 1 is stored in three places: device info, current setting and
					// initialize setting.
					m_objDeviceInfo.setDeviceColorSetting(
							1
							);
					TraceWriter.println("m_objDeviceInfo@"
												+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
					m_objSetting.setColorSetting(1);
					m_objInitializeSetting.setColorSetting
								(1);
				}
				break;

			default:
				super.analyzePrinterFunction(iFunctionType, abyData);
				break;
			}
		}
		catch(JposException ex) {
			// JposException passes through unchanged so error codes from the super class survive.
			throw ex;
		}
		catch(Exception ex) {
			// Any other failure, such as a short or null abyData, becomes JPOS_E_FAILURE.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.",ex); 
		}
	}
	
	/**
	 * To determine the type of response data, return the value.<br>
	 * 概要：<br>
	 * プリンタ機能による返送データ種類を判断し、その値を返す。<br>
	 * <p>
	 * 【機能説明】<br>
	 * GSIコマンドによる返送タイプを判断して、その値を返す。<br>
	 * <p>
	 * [Function Description]<br>
	 * The return value type depending on the GSI command is determined and that value is returned.<br>
	 * <br>
	 *  
	 * @param iFunctionType
	 *                            Type of printer function<br>
	 *                            プリンタ機能種類
	 */
	@Override
	protected int checkPrinterFuncResType(int iFunctionType) {
		
		// Every branch overwrites this, so -1 comes back only if the super class returns it.
		int iResponseType = -1;	  
		
		switch(iFunctionType) {
		
		case 111:
			// Function 111 uses response type 8; analyzePrinterFunction handles 111 itself.
			iResponseType = 8;
			break;
			
		default:
			iResponseType = super.checkPrinterFuncResType(
					iFunctionType
					);
			break;
		}
		return iResponseType;
	}
	
	/** 
	 * Create the command setting the 1B User's unique values.<br>
	 * 概要：<br>
	 * 1B固有値を設定するコマンドを作成する。<br>
	 * <p>
	 * [Function Description]<br>
	 * Generates the command setting the color type when the configured value<br>
	 * differs from the device setting.<br>
	 * 
	 * @throws JposException
	 *					Unable to create a command<br>
	 * 					コマンド作成不可<br> 
	 * @return
	 * 				Command setting the other User setting value<br>
	 * 				その他のUserSetting設定値を設定するコマンド<br>
	 */
	
	protected byte[] createOtherUserSettingCommand() throws JposException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Stays empty when nothing needs changing, so the method returns an empty array, never
		// null.
		byte[] OtherUserSettingCom = new byte[0];

		// setting of color type (black, dual color) 
		// 色種類 (黒、一括二色)の設定
		if (m_objDeviceInfo.getDeviceColorSetting() != m_objInitializeSetting.getColorSetting()
				&& m_objInitializeSetting.getColorSetting() != -1) {
			/*<GS> ( E pL(=4) pH(=0) fn(=5)
			**  a(=116) n(=1) n2(=0 or 1)
			*/
			OtherUserSettingCom = new byte[] {
					0x1D, 0x28, 0x45, 0x04, 0x00, 0x05, 0x00, 0x00, 0x00};
			// Fills a (116) and n (1); n2 at index 8 stays 0 unless bit 2 of the color setting is
			// set. For example, setting 3 gives n2 = 1 and setting 1 gives n2 = 0.
			OtherUserSettingCom[6] = 0x74;
			OtherUserSettingCom[7] = 0x01;
			if ((m_objInitializeSetting.getColorSetting() & 2) == 2) {
				OtherUserSettingCom[8] = 0x01;
			}
		}
		try {
			// ByteArrayOutputStream does not throw here; the catch only satisfies the OutputStream
			// signature.
			baos.write(OtherUserSettingCom);
		} catch (IOException e) {
		}

		return baos.toByteArray();
	}

	/**
	 * Decides the printer setting.<br>
	 * 概要：<br>
	 * プリンタの設定を決定する。<br>
	 * <p>
	 * [Function Description]<br>
	 * Stores the configured color setting in the device information, then calls the super class.<br>
	 * 
	 * @throws JposException
	 *				Processing has failed<br>
	 * 				処理に失敗した <br>
	 */
	@Override
	protected void decidePrinterSetting() throws JposException {
		// -1 means no configured color; then the device value is left for the super class as it
		// is.
		if (m_objInitializeSetting.getColorSetting() != -1) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		super.decidePrinterSetting();
	}

	/** 
	 * Check the 1B User Setting information of the device.<br>
	 * 概要：<br>
	 * 1B固有の設定情報を確認する。</br>
	 * <p>
	 * [Function Description]<br>
	 * When the device color setting is not known yet, the command is issued to obtain the setting,<br>
	 * the response is analyzed and stored in the device information.<br>
	 * If a response from the printer has not been given, then an exception occurs.<br>
	 * 
	 * @throws JposException
	 *                Processing has failed<br>
	 * 				  処理に失敗した <br>
	 */
	protected void checkUserSetting() throws JposException {

		// Runs before the early return, so the printer function check happens even when the color
		// is already known.
		super.checkPrinterFunction();

		//<GS> ( E pL(=2) pH(=0) fn(=6) a
		byte[] commandBuff = new byte[]{0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00};
		byte[] response = null;
		int colorInfo = Integer.MIN_VALUE;

		// Integer.MIN_VALUE marks the color as unknown; any other value means it has been read or
		// set already.
		if (m_objDeviceInfo.getDeviceColorSetting() != Integer.MIN_VALUE) {
			return;
		}

		TraceWriter.println("m_objResponse.get()@"
									+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())
									+ " - in", 2);
		// The lock is held across send and wait so only this exchange uses wait mode 7.
		synchronized (m_objResponse.getSynchronizedObject()) {
			// Same a value (116) that createOtherUserSettingCommand writes.
			commandBuff[6] = (byte) 0x74;
			try {
				// Wait mode is set before the command goes out so an early reply is not missed; it
				// is reset only on a JposException.
				m_objResponse.setWaitResponseMode(7);
				outputData(commandBuff, true);
				response = m_objResponse.waitResponse(7, m_lTimeout);
			}
			catch(JposException jex) {
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println("m_objResponse.get()@"
											+ Integer.toHexString(
											m_objResponse.getSynchronizedObject().hashCode())
											+ " - out", 2);
				throw jex;
			}

			// A null response is treated as a timeout.
			if (response == null) {
				TraceWriter.println("m_objResponse.get()@"
											+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())
											+ " - out", 2);
				throw new JposException(
					JposConst.JPOS_E_TIMEOUT,
					0,
					"Could not complete processing within the given amount of time."
					);
			}

			// color type setting
			// 色種類設定
			colorInfo = 1;
			// Base value 1; a reply byte 0x32 at index 6 adds bit 2, giving 3. That is the bit
			// createOtherUserSettingCommand tests. Shorter replies raise an index exception.
			if (response[6] == (byte) 0x32) {
				colorInfo = colorInfo | 2;
			}
		
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceColorSetting(colorInfo);
			TraceWriter.println("m_objDeviceInfo@" 
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - out", 2);
		}
		TraceWriter.println("m_objResponse.get()@"
									+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())
									+ " - out", 2);

	}

}
