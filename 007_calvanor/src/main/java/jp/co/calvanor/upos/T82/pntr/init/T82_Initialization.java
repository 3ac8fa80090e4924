package jp.co.calvanor.upos.T82.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * TMT82クラスの初期化処理を実現するクラス
 *
 */
public class T82_Initialization extends T88IV_Initialization {

	/**
	 * 初回のプリンタ情報取得済みフラグ
	 */
	protected boolean	m_bFirstInitialized	= false;

	/**
	 * オープン時に初期化している変数の初期化を行います。
	 *
	 * @param iPortType ポートタイプ指定値(LPT(paralle), USB, COM(RS-232C), NULL, etc...)
	 */
	@Override
	protected void initializeObject(int iPortType)
	{
		super.initializeObject(iPortType);

		m_abyGSISupportFunction = new byte[] {
			0x01, 0x02, 0x03, 0x45, 0x70, 0x71
		};

		// 初期設定コマンド
		m_abySettingCommand = new byte[][] {
			{0x1d, 0x50, (byte)0xcb, (byte)0xcb,
			 0x1b, 0x63, 0x33, 0x00,
			 0x1b, 0x63, 0x34, 0x00
			},
		};

		TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 0x02 );
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 0x02 );

		m_bCheckEPSONDevice = true;
	}


	/**
	 * 新しく問い合わせたステータスの詳細判定を行う。
	 * このメソッドでは、必要に応じて子クラスでオーバライドする。
	 *
	 * @param bCheckDetailStatus 詳細判定有無指定値
	 */
	@Override
	public void checkDetailInformation( boolean bCheckDetailStatus )
	{
		super.checkDetailInformation(bCheckDetailStatus);

		if (bCheckDetailStatus) {
			m_abyGSISupportFunction = new byte[] {
				0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45, 0x70, 0x71
			};
		}
		else {
			m_abyGSISupportFunction = new byte[] {
				0x01, 0x03, 0x70, 0x71
			};
		}
	}


	/**
	 * プリンタよりプリンタ情報を取得する。
	 *
	 */
	@Override
	protected void getDeviceInformation() {
		String strWideSpc  = new String("\u0000"); //終端のNUL文字
		String CharacterCode = null;
		String      OperatingSystem = null;
		int lsplen = 1;

		OperatingSystem = System.getProperty("os.name");
		if(OperatingSystem.startsWith("Windows")){
			CharacterCode = "UTF-16LE";
		} else {
			CharacterCode = System.getProperty("file.encoding");
		}

		// NUL文字のバイト長を求める
		try {
			lsplen = strWideSpc.getBytes(CharacterCode).length;
		}
		catch(Exception ex) {
			lsplen = 1;
		}


		if( !(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct) ) {
			TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 0x02 );
			// RecPaperSize
			m_objDeviceInfo.setDeviceRecPaperSize(0);

			TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 0x02 );
			return;
		}

		if (m_bFirstInitialized) {
			// Manufacturer in first time only
			return;
		}

		boolean async = true;
		/******** Language/Country Detection **********/
		PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.69", 1074200587, m_objPortControl);

		try {
			// remove trailing \0 for UTF-16
			String strRevChars = new String(phis.getRecvData(),
			                                0, phis.getRecvByte()-lsplen, CharacterCode);

			//Non-Japanese Model  show "English","Main Europe","Cyrillic" "..."in return of Release ID
			//Japanese Model show  "Japanese"

			if (strRevChars.length() >= 1) {
				analyzeLanguage(strRevChars);
			}
		} catch (Exception ex2) {
			// keep last setting (if any)
		}

		/* RecPaperSize の取得 */
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112",
					1074200587, m_objPortControl);
		String strRecPaperSize = "";

		try {
			strRecPaperSize = new String(phis.getRecvData(),
					0, phis.getRecvByte()-lsplen, CharacterCode);

		} catch (Exception ex3) { }

		if(strRecPaperSize.length() >= 1) {
			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 0x02 );
			// RecPaperSize(用紙サイズ)
			char strStart = strRecPaperSize.charAt(0);
			if (strStart == '1') {
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
			} else {
				m_objDeviceInfo.setDeviceRecPaperSize(8000);
			}
			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 0x02 );
		}

		/* Type ID */
		phis = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.2", 1074200586, m_objPortControl);
		int lLength = phis.getRecvByte();
		byte[] abyTypeIDBuffer = phis.getRecvData();


		if (lLength == 4 ) { //If Type ID buffer is 32bit binary data
			byte buffer[] = new byte[lLength];
			System.arraycopy(abyTypeIDBuffer, 0, buffer, 0, lLength);

			ByteBuffer bb = ByteBuffer.allocate(buffer.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(buffer);

			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 0x02 );
			m_objDeviceInfo.setTypeID(bb.getInt(0));
			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 0x02 );
		}

		/** Manufacturer Name */
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66",
					1074200587, m_objPortControl);

		try {
			// remove trailing \0 for UTF-16
			String strRevChars = new String(phis.getRecvData(),
			                                0, phis.getRecvByte()-lsplen, CharacterCode);

			if (strRevChars.length() >= 1) {
				TraceWriter.println(
						"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 0x02 );
				m_objDeviceInfo.setManufacturerName(strRevChars);
				TraceWriter.println(
						"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 0x02 );
				m_bFirstInitialized = true;
			}
		} catch (Exception ex2) {
			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 0x02 );
		}

		/** Production No */
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68",
					1074200587, m_objPortControl);

		try {
			// remove trailing \0 for UTF-16
			String strRevChars = new String(phis.getRecvData(),
				                                0, phis.getRecvByte()-lsplen, CharacterCode);

			if (strRevChars.length() >= 1) {
				TraceWriter.println(
						"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 0x02 );
				m_objDeviceInfo.setSerialNo(strRevChars);
				TraceWriter.println(
						"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 0x02 );
			}
		} catch (Exception ex2) {
			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 0x02 );
		}


		if (!m_objInitializeSetting.getCheckDetailInfo()) {
			/** Firmware Version */
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65",
					1074200587, m_objPortControl);

			try {
				// remove trailing \0 for UTF-16
				String strRevChars = new String(phis.getRecvData(),
				                                0, phis.getRecvByte()-lsplen, CharacterCode);

				if (strRevChars.length() >= 1) {
					TraceWriter.println(
							"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 0x02 );
					m_objDeviceInfo.setFirmVersion(strRevChars);
					TraceWriter.println(
							"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 0x02 );
				}
			} catch (Exception ex2) {
				TraceWriter.println(
						"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 0x02 );
			}

			/**Device Name */
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67",
					1074200587, m_objPortControl);

			try {
				// remove trailing \0 for UTF-16
				String strRevChars = new String(phis.getRecvData(),
				                                0, phis.getRecvByte()-lsplen, CharacterCode);

				if (strRevChars.length() >= 1) {
					TraceWriter.println(
							"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 0x02 );
					m_objDeviceInfo.setDeviceName(strRevChars);
					TraceWriter.println(
							"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 0x02 );
				}
			} catch (Exception ex2) {
				TraceWriter.println(
						"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 0x02 );
			}
		}
	}

	/**
	 * オープン時の設定値チェック処理
	 * ユーザー定義文字、グラフィックに関する初期化設定を行う。ここでは実装しない。
	 *
	 * @throws JposException 設定値チェック時に発生
	 */
	@Override
	protected void checkUserSetting() throws JposException {
	}

	/**
	 * パネルや音設定など、このクラスで定義されていない機能の
	 * 設定コマンドを生成して返します。
	 *
	 * @return プリンタ初期化時に最後に送信されるコマンド
	 * @throws JposException パラメタの取得時に発生
	 */
	@Override
	protected byte[] createOtherUserSettingCommand() throws JposException {
		return new byte[0];
	}

	/**
	 * Language/country value を判定
	 *
	 * @param strLanguage Language/country value
	 */
	@Override
	protected void analyzeLanguage( String strLanguage )
	{
		// 仕向けグループ設定。
		String upperStr = strLanguage.toUpperCase();
		int ilanguage;

		if ( upperStr.indexOf("JAPANESE")!= -1){
			ilanguage = 2;
		} else if ( upperStr.indexOf("GB2312")!= -1){
			ilanguage = 8;
		} else if ( upperStr.indexOf("GB18030")!= -1){
			ilanguage = 16;
		} else if ( upperStr.indexOf("BIG-5")!= -1){
			ilanguage = 4;
		} else if ( upperStr.indexOf("THAI 1 PASS")!= -1 ||
				upperStr.indexOf("THAI 3 PASS") != -1 ||
				upperStr.indexOf("VIETNAMESE") != -1 ){
			ilanguage = 32;
		} else {
			ilanguage = 16;
		}

		if ( ilanguage == 1) {
			ilanguage = 32;
		}

		TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 0x02 );
		m_objDeviceInfo.setDeviceLanguageType(ilanguage);
		TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 0x02 );
	}

}
