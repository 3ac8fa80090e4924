package jp.co.calvanor.upos.T60.pntr.init;

import jp.co.calvanor.upos.T20.pntr.init.T88IV_Initialization;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * T60のInitializationクラス。<br>
 */
public class T60_Initialization extends T88IV_Initialization{

	// メーカー名を一度取得できた後は、デバイス情報を再取得しないためのフラグ
	protected boolean				m_bFirstInitialized		= false;

	/**
	 * 動作パラメータの初期化メソッド<br>
	 * 
	 * @param iPortType ポート種別
	 */
	protected void initializeObject(int iPortType){
		// 親クラスの初期化メソッドを呼び出す
		super.initializeObject(iPortType);

		// GS I サポート関数群
		m_abyGSISupportFunction = new byte[]{1,	// GS I 1
		2,						// GS I 2
		36,						// GS I 36
		65,						// GS I 65
		69};					// GS I 69

		// 一般ユーザ初期設定コマンド
		m_abySettingCommand = new byte[][] {
												{	
														0x1d, 0x50, // GS P 横方向の基本単位
														(byte)0xcb, (byte)0xcb, // GS P 縦方向の基本単位
														0x1b, 0x63, 0x33, 0x00, // ESC c 3
														0x1b, 0x63, 0x34, 0x00, // ESC c 4
												},
											};

		// 紙幅を未取得に初期化
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Integer.MIN_VALUE marks the width as not yet read. On the port-handler path
		// getDeviceInformation turns it into 8000, and on any other port it is set to 0.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		m_bCheckEPSONDevice = true;
	}

	/**
	 * 詳細情報の取得有無に応じてGS Iのサポート関数群を設定する。<br>
	 * 
	 * @param bFlag 詳細情報取得フラグ
	 */
	public void checkDetailInformation(boolean bFlag){
		// 親クラスのメソッドを呼び出す
		super.checkDetailInformation(bFlag);

		if(bFlag){
			m_abyGSISupportFunction = new byte[]{1,	//	0x01
			3,						//	0x03
			36,						//	0x24
			65,						//	0x41
			69,						//	0x45
			112,					//	0x70
			113,					//	0x71
			};
		} 
		else {
			m_abyGSISupportFunction = new byte[]{1,	//	0x01
				3,						//	0x03
				36,						//	0x24
				65,						//	0x41
				69,						//	0x45
				112,					//	0x70
				113,					//	0x71
				};
		}
	}

	/**
	 * 接続デバイス情報の取得メソッド。<br>
	 */
	protected void getDeviceInformation(){
		// The NUL is encoded with the same charset as the replies, so that its byte width can be
		// trimmed from each reply string. For example, UTF-16LE gives 2 bytes and a one-byte
		// charset gives 1.
		String strNull = new String("\0");
		String CharacterCode = null;

		// 文字コードを取得
		String OperatingSystem = null;
		OperatingSystem = System.getProperty("os.name");
		// On Windows, replies are decoded as UTF-16LE. Elsewhere the JVM's file.encoding property
		// is used.
		if(OperatingSystem.startsWith("Windows")){
			CharacterCode = "UTF-16LE";
			
		}
		else{
			CharacterCode = System.getProperty("file.encoding");
		}
		
		int iNulllength = 1;
		
		try {
			// If the charset name is not supported, getBytes throws, the exception is dropped and
			// the width stays at 1.
			iNulllength = strNull.getBytes(CharacterCode).length;
		} catch (Exception ex) {
			;
		}
		

		// ポートハンドラ以外の場合は紙幅のみ設定して終了する
		if (!(m_objPortControl.getPortInitStruct() 
			instanceof PortHandlerInitStruct)) {
			// A connection that does not use the port handler gets width 0 on every call, ahead of
			// the once-only check, and no device data is read.
			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
					2);

			m_objDeviceInfo.setDeviceRecPaperSize(0);

			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
					2);

			return;
		}
		
		// 一度取得済みの場合は以降の初期化時には処理を行わない
		if(m_bFirstInitialized){
			// Once a manufacturer name has been stored, later initializations keep the earlier
			// values and send no more queries.
			return;
		}
		
		// The width is forced to 80 mm only while the MIN_VALUE marker from initializeObject is
		// still in place. A width already set is left alone.
		if (m_objDeviceInfo.getDeviceRecPaperSize() == Integer.MIN_VALUE) {
			// 紙幅が未取得の場合は80mmとする
			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
					2);

			m_objDeviceInfo.setDeviceRecPaperSize(8000);

			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
					2);
		}
		
		//==================================================
		// 情報取得
		//==================================================
		PortHandlerIOStruct phis = 
			GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);

		int iRecvDataLen = phis.getRecvByte();
		byte[] abyRecvBuffer = phis.getRecvData();
		
		//プリンタＩＤの取得
		if(iRecvDataLen == 4){
			// Only a reply of exactly 4 bytes is taken as the type ID, and any other length leaves
			// it unchanged. The bytes are read little-endian, so {0x01,0x02,0x03,0x04} gives
			// 0x04030201.
			byte[] baOffset = new byte[iRecvDataLen];
			System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
			ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(baOffset);
						
			// デバイスＩＤ
			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
					2);

			m_objDeviceInfo.setTypeID(bb.getInt(0));
			

			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
					2);
		}
		
		phis = 
			GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);
		
		// Each string reply drops its trailing NUL bytes. For example, 10 bytes in UTF-16LE minus
		// 2 leave 8 bytes, which is four characters. A reply shorter than the NUL width gives a
		// negative length, and the String constructor throws into the catch.
		try{
			// メーカー名
			String strManufacturerName = new String(
					phis.getRecvData(),
					0,
					phis.getRecvByte() - iNulllength,
					CharacterCode);

			// Only a non-empty name sets m_bFirstInitialized, so a failed or empty read is tried
			// again on the next initialization.
			if(strManufacturerName.length() >= 1){
				TraceWriter.println(
						"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
						2);
				
				m_objDeviceInfo.setManufacturerName(strManufacturerName);
	
				TraceWriter.println(
						"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
						2);
				
				// 情報が取得できれば、以降の初期化時には処理を行わない
				m_bFirstInitialized = true;
			}
		} catch(Exception ex) {
			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
					2);
		}
		
		phis = 
			GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);
		
		try{
			// シリアル番号
			String strSerialNo = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
			if(strSerialNo.length() >= 1){
				TraceWriter.println(
						"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
						2);
				
				m_objDeviceInfo.setSerialNo(strSerialNo);
	
				TraceWriter.println(
						"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
						2);
			}
		} catch(Exception ex) {
			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
					2);
		}
		
		
		// The firmware version is read before the language, so that analyzeLanguage can test the
		// version just stored here.
		phis = 
			GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);
		try{
			// ファームバージョン
			String strFirmVersion = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
			if(strFirmVersion.length() >= 1){
				TraceWriter.println(
						"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
						2);
				
				m_objDeviceInfo.setFirmVersion(strFirmVersion);
	
				TraceWriter.println(
						"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
						2);
			}
		} catch(Exception ex) {
			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
					2);
		}
		
		phis = 
			GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);
		
		String strCheckChars = "";
		
		try{
			// With no reply bytes, the empty string is still passed on. analyzeLanguage checks the
			// firmware version first in any case.
			if(phis.getRecvByte() > 0){
				// 言語情報
				strCheckChars = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength,CharacterCode);
			}
		
			analyzeLanguage(strCheckChars);
		} catch(Exception ex) {
			// Decoding or analysis errors are dropped, and the language type keeps whatever was
			// set before the failure.
			;
		}

		// 詳細情報を取得しない場合のみデバイス名を取得する
		if(!m_objInitializeSetting.getCheckDetailInfo()){
			// デバイス名
			
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67",
					1074200587, m_objPortControl);
			
			// This block is reached only when the detail-information setting is off.
			try{
				String strDeviceName = new String(
						phis.getRecvData(),
						0,
						phis.getRecvByte() - iNulllength,
						CharacterCode);
	
				if(strDeviceName.length() >= 1){
					TraceWriter.println(
							"m_objDeviceInfo@"
									+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
							2);
	
					m_objDeviceInfo.setDeviceName(strDeviceName);
	
					TraceWriter.println(
							"m_objDeviceInfo@"
									+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
							2);
				}
			} catch(Exception ex) {
				TraceWriter.println(
						"m_objDeviceInfo@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
						2);
			}
			
		}

		return;
	}

	/**
	 * ユーザ設定の検査メソッド。<br>
	 * 
	 * @exception JposException
	 *                関数の検査に失敗した場合に発生する例外
	 */
	protected void checkUserSetting() throws JposException{
		// 何もしない

		return;
	}

	/**
	 * Level1の設定以外のユーザ設定コマンドの作成メソッド。<br>
	 * 
	 * @return OtherUserSettingCommand Level1の設定以外のユーザ設定コマンド
	 * @exception JposException
	 *                コマンド生成に失敗した場合に発生する例外
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException{
		// Returns an empty array, so no extra user-setting bytes are sent. checkUserSetting
		// likewise accepts any setting.
		byte[] abyOtherUserSettingCommand = new byte[0];

		return abyOtherUserSettingCommand;
	}
	
	/**
	 * Decides the language type from the firmware version or the parent's parsing, then stores it
	 * in m_objDeviceInfo.
	 */
	protected void analyzeLanguage(String strLanguage){
		int iDeviceLanguageType = m_objDeviceInfo.getDeviceLanguageType();
		
		if( iDeviceLanguageType == 1 ||
			iDeviceLanguageType == Integer.MIN_VALUE){

			// ファームバージョンに"-A"を含む場合は言語種別を32に設定する
			String strFirmVersion = m_objDeviceInfo.getFirmVersion();
			// When the current type is 1 or still MIN_VALUE and the firmware version contains
			// "-A", the type becomes 32. The method then returns without running the parent's
			// analysis.
			if(strFirmVersion.lastIndexOf("-A") != -1){
				TraceWriter.println(
						"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
						2);
					
				m_objDeviceInfo.setDeviceLanguageType(32);
					
				TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
					2);

				return;
			}
		}

		// Otherwise the parent parses the reply. A result of 1 is then turned into 32, so type 1
		// from either path ends as 32.
		super.analyzeLanguage(strLanguage);
		
		iDeviceLanguageType = m_objDeviceInfo.getDeviceLanguageType();
		if( iDeviceLanguageType == 1 ){
			// 親クラスの解析結果が1の場合は言語種別を32に設定する
			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
					2);
			
			m_objDeviceInfo.setDeviceLanguageType(32);
			
			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
					2);
		}
	}
}
