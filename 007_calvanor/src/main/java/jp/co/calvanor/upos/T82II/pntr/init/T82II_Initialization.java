/*
 * Initializes this printer model by extending T88IV_Initialization. initializeObject sets the
 * GS(I) function list, one setting command and an undetermined paper size; checkDetailInformation
 * can later replace the function list. getDeviceInformation then queries the port handler for
 * language, paper, type ID, maker, serial and, when detail checking is off, firmware and name, and
 * stores them in m_objDeviceInfo. Queries run only over a port-handler connection and stop after
 * the first connection that returns a maker name.
 */
package jp.co.calvanor.upos.T82II.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * T82IIFirmwareの初期化クラス
 */
public class T82II_Initialization extends T88IV_Initialization
{
	/** デバイス情報を取得済みかのフラグ */
	protected boolean				m_bFirstInitialized			= false;
	/**
	 * @param iPortType 接続ポート種別
	 */
	protected void initializeObject(int iPortType)
	{
		// The parent setup runs first, so the assignments below override what it set.
		super.initializeObject(iPortType);

		//GS(I)でサポートされているファンクションの対応。
		m_abyGSISupportFunction = new byte[] { 1, 2, 3, 69, 112, 113 };
		// One setting command sequence, kept as given.
		m_abySettingCommand = new byte[][]
			{
				new byte[]{ 0x1D,0x50, (byte)0xCB,(byte)0xCB ,0x1B ,0x63 ,0x33 ,0x00 ,0x1B ,0x63 ,0x34 ,0x00},
			};

		// 用紙サイズを未確定の値で初期化
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Integer.MIN_VALUE marks the paper size as not yet known; getDeviceInformation later sets
		// 0, 5800 or 8000.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		// EPSONデバイスのチェックフラグを設定
		m_bCheckEPSONDevice = true;
	}
	/**
	 * デバイスの詳細情報チェックの有無を設定する。
	 * 設定に応じてGS(I)でサポートされているファンクションを変更する。
	 * @param bFlag true:詳細情報チェック有り/false:詳細情報チェック無し
	 */
	public void checkDetailInformation(boolean bFlag) {

		super.checkDetailInformation(bFlag);

		// Runs after super, so this list replaces the parent's: ten function IDs when detail
		// checking is on, four when it is off.
		if (bFlag) {
			// 詳細情報チェック有りの場合に取得するファンクション
			m_abyGSISupportFunction = new byte[] { 1, 2, 3, 65, 66, 67 , 68 , 69 , 112 , 113 };

		} else {
			// 詳細情報チェック無しの場合に取得するファンクション
			m_abyGSISupportFunction = new byte[] { 1 ,3 , 112 , 113 };
		}
	}

	/**
	 * デバイス固有情報を取得する。<br>
	 */
	protected void getDeviceInformation()
	{
		String strFirmVersion = null;
		String strDeviceName = null;

		// 文字セットの取得処理
		String strNull = new String("\0");
		
		String CharacterCode = null;
		String OperatingSystem = null;

		// The reply text is decoded as UTF-16LE on Windows and in the platform default encoding
		// elsewhere.
		OperatingSystem = System.getProperty("os.name");
		if (OperatingSystem.startsWith("Windows")) {
			CharacterCode = "UTF-16LE";
		}else{
			CharacterCode = System.getProperty("file.encoding");
		}

		// 終端文字のサイズの取得
		int iNulllength = 1;
		try{
			// The terminator length follows the encoding: 2 bytes for UTF-16LE, 1 for a UTF-8
			// default; if the encoding is unknown it stays 1.
			iNulllength = strNull.getBytes(CharacterCode).length;
		}catch(Exception e){
		}
		
		// ポートハンドラ以外の場合
		if (!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)) {
			// Without a port handler, the paper size becomes 0 and no queries are made.
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(0);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			return;
		}

		// 2回目以降の接続の場合の情報取得を抑止
		if (m_bFirstInitialized) {
			// Once a maker name has been read, later connections reuse the stored information.
			return;
		}

		PortHandlerIOStruct phis;

		//-----------------------------------------------------
		//
		// 言語情報
		//
		//-----------------------------------------------------
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);

		try {
			// The trailing terminator is cut off before decoding; a reply shorter than the
			// terminator makes the length negative and throws, which the empty catch absorbs.
			String strLanguage = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength,
											CharacterCode);
			if (1 <= strLanguage.length()) {
				analyzeLanguage(strLanguage);
			}
		} catch (Exception ex2) {
		}
	
		//-----------------------------------------------------
		//
		// 用紙情報
		//
		//-----------------------------------------------------
		phis = GetPHInfomation.getDeviceInformation(
			"TM.PrinterID.112",
			1074200587,
			m_objPortControl);

		try {
			strFirmVersion = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength,
											CharacterCode);
		} catch (Exception ex) {
			strFirmVersion = "";
		}
		// If decoding failed or was empty, the paper size keeps its earlier value.
		if (1 <= strFirmVersion.length()) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// A leading '1' selects 5800; any other first character selects 8000.
			if (strFirmVersion.charAt(0) == '1') {
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
			} else {
				m_objDeviceInfo.setDeviceRecPaperSize(8000);
			}
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		}

		//-----------------------------------------------------
		//
		// Type ID
		//
		//-----------------------------------------------------
		phis = GetPHInfomation.getDeviceInformation(
			"TM.PrinterID.2",
			1074200586,
			m_objPortControl);

		int iRecvDataLen = phis.getRecvByte();
		byte[] abyRecvBuffer = phis.getRecvData();
		// Only an exact 4-byte reply is read as the type ID; other lengths leave it unchanged.
		if (iRecvDataLen == 4) {
			// 4バイトのリトルエンディアン整数として変換する
			byte[] baOffset = new byte[iRecvDataLen];
			System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
			ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
			// Read as little-endian, bytes 01 02 00 00 give 513.
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(baOffset);

			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setTypeID(bb.getInt(0));
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		//-----------------------------------------------------
		//
		// メーカー名
		//
		//-----------------------------------------------------
		phis = GetPHInfomation.getDeviceInformation(
			"TM.PrinterID.66",
			1074200587,
			m_objPortControl);

		try {
			String strManufacturerName = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength,
													CharacterCode);
			// Only a non-empty maker name marks the information as fetched; otherwise all queries
			// repeat on the next connection.
			if (1 <= strManufacturerName.length()) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setManufacturerName(strManufacturerName);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				// 正常に取得出来れば取得済みの設定にしておく
				m_bFirstInitialized = true;
			}
		} catch (Exception ex) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		//-----------------------------------------------------
		//
		// シリアル番号
		//
		//-----------------------------------------------------
		phis = GetPHInfomation.getDeviceInformation(
			"TM.PrinterID.68",
			1074200587,
			m_objPortControl);

		try {
			String strSerialNo = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
			if (1 <= strSerialNo.length()) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setSerialNo(strSerialNo);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		} catch (Exception ex) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		//-----------------------------------------------------
		//
		// firm Version・デバイス名取得
		// 詳細情報チェック無しの場合のみ取得する
		//
		//-----------------------------------------------------
		if (!m_objInitializeSetting.getCheckDetailInfo()) {
			// Firmware version and device name are read here only when detail checking is off.
			phis = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.65",
				1074200587,
				m_objPortControl);

			try {
				strFirmVersion = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength,
											CharacterCode);
				if (1 <= strFirmVersion.length()) {
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setFirmVersion(strFirmVersion);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			} catch (Exception ex) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}

			phis = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.67",
				1074200587,
				m_objPortControl);

			try {
				strDeviceName = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength,
										   CharacterCode);
				if (1 <= strDeviceName.length()) {
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setDeviceName(strDeviceName);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			} catch (Exception ex1) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		}

	}

	/**
	 * ユーザ設定の確認を行う。このクラスでは何も行わない。<br>
	 * @throws JposException このクラスでは発生しない。
	 */
	protected void checkUserSetting() throws JposException
	{
	}

	/**
	 * 初期化データのユーザ設定起因のコマンドを生成する。<br>
	 * @return 生成したコマンドデータ
	 * @throws jpos.JposException このクラスではコマンド生成異常は発生しない。
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException
	{
		// No extra commands come from user settings for this model.
		return new byte[0];
	}
	/**
	 * 言語情報（69）の解析を行う（タイプ別処理）。<br>
	 * サブクラスで必要に応じてオーバーライドする<br>
	 * 取得した言語から日本語、中国語 (GB2312) 、中国語 (GB18030) 、中国語 (BIG-5) 、タイ語、ベトナム語については、<br>
	 * 対応する言語のテーブル (日本語:0x02 中国語 (GB2312):0x08 中国語 (GB18030):0x10 中国語 (BIG-5):0x04 タイ語/ベトナム語:0x20)<br>
	 * を選択し、それ以外は0x01(Standard)を指定する。<br>
	 * @param strLanguage 言語情報（69）の解析情報
	 */
	protected void analyzeLanguage(String strLanguage)
	{
		// The match ignores case and the first hit in this order wins, so a text containing both
		// GB2312 and GB18030 yields 8.
		String strCheckChars    = strLanguage.toUpperCase();
		int iDeviceLanguageType = 1;

		if( strCheckChars.indexOf("JAPANESE") != -1 ) {
			iDeviceLanguageType = 2;

		} else if( strCheckChars.indexOf("GB2312") != -1 ) {
			iDeviceLanguageType = 8;

		} else if( strCheckChars.indexOf("GB18030") != -1 ) {
			iDeviceLanguageType = 16;

		} else if( strCheckChars.indexOf("BIG-5") != -1 ) {
			iDeviceLanguageType = 4;

		} else if ( (strCheckChars.indexOf("THAI 1 PASS") != -1)  ||
					(strCheckChars.indexOf("THAI 3 PASS") != -1)  ||
					(strCheckChars.indexOf("VIETNAMESE") != -1) ) {
			iDeviceLanguageType = 32;

		} else {
			// Any text that matches none of the names gets 1.
			iDeviceLanguageType = 1;
		}

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		m_objDeviceInfo.setDeviceLanguageType(iDeviceLanguageType);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	}
}
