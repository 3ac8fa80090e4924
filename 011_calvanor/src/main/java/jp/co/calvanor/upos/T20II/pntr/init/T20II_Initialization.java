/*
 * Specialises printer initialization for the TM-T20II on top of T88IV_Initialization. It replaces
 * the GSI support list and the device setting command, and starts the receipt paper size at
 * Integer.MIN_VALUE. getDeviceInformation then reads the following as strings through the port
 * handler: language, paper size, manufacturer and serial number, plus firmware version and device
 * name when detailed info is off. It also reads the type ID as a binary int. Each string reply is
 * trimmed of a trailing NUL, whose byte width depends on the platform encoding.
 * m_bFirstInitialized lets the queries repeat until a manufacturer name has been stored; after
 * that, later calls return early.
 */
package jp.co.calvanor.upos.T20II.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * TM-T20II専用の初期化処理を行う。<br>
 *
 */
public class T20II_Initialization extends T88IV_Initialization {

	/**
	 * 初回の初期化かを判定するためのフラグ
	 */
	protected boolean m_bFirstInitialized = false;
	
	/**
	 * オブジェクトを初期化する。<br>
	 *
	 */
	@Override
	protected void initializeObject(int iPortType) {
		// Called first so that the assignments below replace whatever the parent set.
		super.initializeObject(iPortType);

		// Basic GSI list; checkDetailInformation widens it when detailed info is requested.
		m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x45, 0x70, 0x71};

		// デバイス設定コマンド
		m_abySettingCommand = new byte[][]{
			{0x1d, 0x50, (byte)0xcb, (byte)0xcb,  0x1b, 0x63, 0x33, 0x00, 0x1b, 0x63, 0x34, 0x00}};	


		// レシート用紙サイズの初期値を設定
		TraceWriter.println("m_objDeviceInfo@"
				+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// getDeviceInformation replaces this with 0 when there is no port handler, or with 5800 or
		// 8000 from the printer's paper size reply.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println("m_objDeviceInfo@"
				+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	}

	/**
	 * 詳細デバイス情報の取得有無に応じて、GSI機能のサポート一覧を設定する。<br>
	 *
	 * @param bFlag 詳細デバイス情報を取得する場合true
	 */
	@Override
	public void checkDetailInformation(boolean bFlag) {
		// The parent runs first so that the list chosen here is the one left in place.
		super.checkDetailInformation(bFlag);

		if(bFlag) {
			// Detailed mode adds 0x41 to 0x44 to the six basic functions.
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45, 0x70, 0x71};
		} else {
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x45, 0x70, 0x71};
		}
	}
	/**
	 * デバイス情報を取得する。<br>
	 * 取得した情報はデバイス情報として保持しておく。<br>
	 */
	protected void getDeviceInformation() {
		// A one-character NUL string, measured in the chosen encoding to learn how many bytes the
		// terminator takes in each port-handler reply.
		String strNull = new String("\0");
		String CharacterCode = null;
		String OperatingSystem = null;
		int iNulllength = 1;
		
		OperatingSystem = System.getProperty("os.name");
		
		// On Windows replies are decoded as UTF-16LE, so the NUL takes 2 bytes; elsewhere the
		// JVM's file.encoding is used, which gives 1 byte for UTF-8.
		if (OperatingSystem.startsWith("Windows")) {
			CharacterCode = "UTF-16LE";
		} else {
			CharacterCode = System.getProperty("file.encoding");
		}
		
		try {
			// An unknown encoding leaves iNulllength at 1.
			iNulllength =  strNull.getBytes(CharacterCode).length;
		} catch (Exception e) {
			// 取得できない場合は1のままとする
		}
		
		
		// ポートハンドラ経由でない場合
		if(!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)) {
			// Without a port handler nothing can be queried, so the paper size becomes 0 and
			// nothing else is read.
			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(0);
			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			return;
		}
		
		// 既に情報取得済の場合
		if (m_bFirstInitialized){
			// A manufacturer name was stored by an earlier call, so the queries are not repeated.
			return;
		}
		
		
		PortHandlerIOStruct structIO = null;
		// 言語情報を取得
		structIO = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.69", 1074200587, m_objPortControl);

		try {
			
			// Decodes the reply without its trailing NUL; e.g. 10 bytes in UTF-16LE with
			// iNulllength 2 give 8 bytes, or 4 characters. A null reply or a negative length
			// throws, and the exception is swallowed.
			String strLang = new String(
					structIO.getRecvData() ,0 , structIO.getRecvByte() - iNulllength, CharacterCode);
			if (strLang.length() >= 1) {
				// Only a non-empty string is passed to analyzeLanguage.
				analyzeLanguage(strLang);
			}
			
		} catch (Exception x) {
			// デバイス情報を取得できなかった場合は何もしない
		}
		
		// 印字用紙サイズを取得
		structIO = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.112", 1074200587, m_objPortControl);
		
		// Stays empty when the query fails, which leaves the paper size untouched.
		String strPaperSize = "";
		
		try {
			strPaperSize = new String(
					structIO.getRecvData() , 0 , structIO.getRecvByte() -iNulllength, CharacterCode);
		} catch (Exception x) {
			// デバイス情報を取得できなかった場合は何もしない
		}
		if (strPaperSize.length() >= 1) {
			
			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// A first character of '1' selects 5800 and anything else 8000, the same mapping
			// T88II_Initialization applies to byte 0x31.
			if (strPaperSize.charAt(0) == '1') {
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
			} else {
				m_objDeviceInfo.setDeviceRecPaperSize(8000);
			}
			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			
		}
		
		
		// 個別デバイス情報を取得する
		// (プリンタから情報を取得)

		// 機種IDを取得
		structIO = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.2", 1074200586,
				m_objPortControl);
		// The type ID reply is raw bytes holding an int, not a NUL-terminated string.
		int iRecvDataLen = structIO.getRecvByte();
		byte[] abyRecvBuffer = structIO.getRecvData();
	
		// 4バイト(int)以外の場合は無効な値とみなす。
		if (iRecvDataLen == 4) {
			byte[] baOffset = new byte[iRecvDataLen];
			System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
			// Exactly four bytes are read little-endian; e.g. 01 00 00 00 gives 1, and any other
			// length leaves the type ID unchanged.
			ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(baOffset);
			
			
			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// getInt(0) is an absolute read, so the position of 4 left by put does not matter.
			m_objDeviceInfo.setTypeID(bb.getInt(0));
			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// メーカー名を取得
		structIO = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.66", 1074200587,
				m_objPortControl);

		try {
			String strDeviceData = new String(
					structIO.getRecvData(), 0, structIO.getRecvByte()-iNulllength, CharacterCode);
			
			if (strDeviceData.length() >= 1) {
				TraceWriter.println("m_objDeviceInfo@"
					  + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setManufacturerName(strDeviceData);
				TraceWriter.println("m_objDeviceInfo@"
					  + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				// Set only when a manufacturer name is stored; this is what makes the next call
				// stop at the m_bFirstInitialized check.
				m_bFirstInitialized = true;
			}
		} catch (Exception x) {
			// デバイス情報を取得できなかった場合は何もしない
			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// シリアルナンバーを取得
		structIO = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.68", 1074200587,
				m_objPortControl);

		// Same decoding as above; a failure or an empty reply leaves the serial number unchanged.
		try {
			String strDeviceData = new String(
					structIO.getRecvData(), 0, structIO.getRecvByte()-iNulllength, CharacterCode);
			if (strDeviceData.length() >= 1) {
				  TraceWriter.println("m_objDeviceInfo@"
					  + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setSerialNo(strDeviceData);
					TraceWriter.println("m_objDeviceInfo@"
							+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		} catch (Exception x) {
			// デバイス情報を取得できなかった場合は何もしない
			TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// 詳細な情報を取得しない場合には
		// 以下の処理を行う
		if (!m_objInitializeSetting.getCheckDetailInfo()) {
			// ファームウェアバージョンを取得
			structIO = GetPHInfomation.getDeviceInformation(
					"TM.PrinterID.65", 1074200587,
					m_objPortControl);
		
			// Firmware version and device name are read here only when detailed info is off.
			try {
				String strDeviceData = new String(
						structIO.getRecvData(), 0, structIO.getRecvByte()-iNulllength, CharacterCode);
				if (strDeviceData.length() >= 1) {
				   TraceWriter.println("m_objDeviceInfo@"
					  + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				   m_objDeviceInfo.setFirmVersion(strDeviceData);
				   TraceWriter.println("m_objDeviceInfo@"
				   + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			} catch (Exception x) {
				// デバイス情報を取得できなかった場合は何もしない
				TraceWriter.println("m_objDeviceInfo@"
						+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		
		
			// デバイス名を取得
			structIO = GetPHInfomation.getDeviceInformation(
					"TM.PrinterID.67", 1074200587,
					m_objPortControl);
		
			try {
				String strDeviceData = new String(
						structIO.getRecvData(), 0, structIO.getRecvByte()-iNulllength, CharacterCode);
				if (strDeviceData.length() >= 1) {
					 TraceWriter.println("m_objDeviceInfo@"
							+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					 m_objDeviceInfo.setDeviceName(strDeviceData);
					 TraceWriter.println("m_objDeviceInfo@"
							+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			} catch (Exception x) {
				// デバイス情報を取得できなかった場合は何もしない
				TraceWriter.println("m_objDeviceInfo@"
						+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
			}
	}

	@Override
	protected void checkUserSetting() throws JposException{
		// User settings are not checked for this model.
		return;
	}
	
	@Override
	protected byte[] createOtherUserSettingCommand() throws JposException{
		// No extra user-setting command; an empty array is returned rather than null.
		return new byte[]{};
	}

	/**
	 * ステータス情報を初期化する。<br>
	 * レシートニアエンドのASBは使用しない。
	 *
	 */
	@Override
	protected void initializeASBInformation() {
		try {
			// The parent's ASB values are kept, except receipt near-end, which is cleared to 0.
			super.initializeASBInformation();
			TraceWriter.println("m_PrinterStateCapStruct@"
				  + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
			m_PrinterStateCapStruct.setASB_RecNearEnd(0);
			TraceWriter.println("m_PrinterStateCapStruct@"
					+ Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		} catch (IllegalParameterException x) {
			// A rejected value skips the remaining settings; only the closing trace is written.
			TraceWriter.println("m_PrinterStateCapStruct@"
					+ Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}

	}
}
