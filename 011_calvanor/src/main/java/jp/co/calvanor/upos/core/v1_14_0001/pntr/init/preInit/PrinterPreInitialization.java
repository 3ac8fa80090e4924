/*
 * Builds printer capability values from configuration entries read through the UPOSEntry given to
 * the constructor, without talking to the device. Each getter reads one or more named entries and
 * swallows any exception, so a missing or unreadable entry leaves its default of false or 0. The
 * results are folded into an int bit set or a scaled number. getDeviceSetting maps a numeric ID
 * either to those getters or to reads done inline. The remaining interface methods have empty
 * bodies or return null or 0, so this class supplies no port, state or listener behaviour.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init.preInit;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposException;

public class PrinterPreInitialization implements BasePrinterInitialization
{
	//-------------------------------------------------------------------------
	//	定数
	//-------------------------------------------------------------------------

	/** エンドーサ機能有効／無効の切替え */
	public final String PREINIT_FUNC_ENDORSE = "preEndorseFunction";
	/** バリデーション機能有効／無効の切替え */
	public final String PREINIT_FUNC_VALIDATION = "preValidationFunction";
	/** MICR機能有効／無効の切替え */
	public final String PREINIT_FUNC_MICR = "preMICRFunction";

	//-------------------------------------------------------------------------
	//	メンバ変数
	//-------------------------------------------------------------------------
	/** Entryランタイムクラス */
	protected UPOSEntry m_objEntry = null;
	/** XMLパーサ */
	protected XMLParser m_objXMLParser = null;
	/** XML解析結果 */
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;
	/** XMLファイルに記録されているポート種別 */
	protected int m_iXmlPortType = 0;
	/** XMLファイル名 */
	protected String m_strXmlConfigFile = "";
	/** 物理デバイス名 */
	protected String m_strPhysicalDeviceName = "";

	//-------------------------------------------------------------------------
	//	コンストラクタ
	//-------------------------------------------------------------------------
	public PrinterPreInitialization(UPOSEntry entry)
	{
		//	Entryランタイムクラスの保存
		m_objEntry = entry;
	}

	/**
	 * Slip機能の情報を返す
	 */
	public int getSlipFunction()
	{
		// All three flags start false, so an entry that is absent or throws simply leaves its
		// feature bit clear.
		boolean bValidation = false;
		boolean bEndorse = false;
		boolean bMicr = false;

		//	Slip機能種類
		int iSlipFunction = 0;

		//----------------------------------------------------------
		//	エンドーサ ＆ バリデーション ＆ MICRがサポートされているかを取得
		//----------------------------------------------------------
		try {
			bValidation = m_objEntry.getBooleanValue(PREINIT_FUNC_VALIDATION);
		} catch(Exception e) {
		}
		try {
			bEndorse = m_objEntry.getBooleanValue(PREINIT_FUNC_ENDORSE);
		} catch(Exception e) {
		}
		try {
			bMicr = m_objEntry.getBooleanValue(PREINIT_FUNC_MICR);
		} catch(Exception e) {
		}

		//----------------------------------------------------------
		//	サポートされているスリップ機能の情報を返す
		//----------------------------------------------------------
		if(bValidation) iSlipFunction |= 2;
		// Bits are OR-ed independently: validation and MICR enabled with endorse disabled gives 2
		// | 8 = 10, and nothing enabled gives 0.
		if(bEndorse) iSlipFunction |= 4;
		if(bMicr) iSlipFunction |= 8;
		return iSlipFunction;
	}
	
	/**
	 * Color の情報を取得する
	 * @return Color
	 */
	protected int getColorSetting()
	{
		int twoColor = 0;
		try {
			// Any exception keeps twoColor at 0, which yields the monochrome-only value 1.
			twoColor = m_objEntry.getIntValue("TwoColor");
		} catch(Exception e) {
		}

		//	Color (1:モノクロ、2色の場合は 2 を追加)
		int iDeviceColorSetting = 1;
		// Only the exact value 1 adds the 2 bit, giving 3; any other number, including 2, leaves
		// 1.
		if(twoColor == 1) {
			iDeviceColorSetting |= 2;
		}

		return iDeviceColorSetting;
	}
	
	/**
	 * LanguageType の情報を取得する
	 * @return LanguageType
	 */
	public int getLanguageType()
	{
		int twoByte = 0;
		try {
			twoByte = m_objEntry.getIntValue("TwoByteCharacter");
		} catch(Exception e) {
		}
		//	言語関連
		int iDeviceLanguageType = 1;
		// Maps the configured code to a single-bit value: 1→2, 2→8, 3→4 and 4→16. A code of 0, a
		// negative or larger code, or a failed read all fall to 1.
		switch(twoByte)
		{
			case 1:
				iDeviceLanguageType = 2;
				break;
			case 2:
				iDeviceLanguageType = 8;
				break;
			case 3:
				iDeviceLanguageType = 4;
				break;
			case 4:
				iDeviceLanguageType = 16;
				break;
			default:
				iDeviceLanguageType = 1;
				break;
		}

		return iDeviceLanguageType;
	}
	
	/**
	 * ReceiptPaperSize の情報を取得する
	 * @return ReceiptPaperSize
	 */
	public int getReceiptPaperSize()
	{
		int paperSize = 0;
		try {
			paperSize = m_objEntry.getIntValue("RecPaperSize");
		} catch(Exception e) {
		}
		//	1/10mmをμm単位に変換
		//	設定値が0の場合、0を返す
		int iDeviceRecPaperSize = 0;
		// The entry is in 0.1 mm, so multiplying by 100 gives µm: 800 (80 mm) becomes 80000. A
		// missing entry stays 0.
		iDeviceRecPaperSize = paperSize * 100;

		//	(0.1mm単位 → 1μm単位)
		return iDeviceRecPaperSize;
	}

	/**
	 * サポートしているファームウェアIDを返す
	 * @return サポートしているファームウェアID
	 */
	public int getFirmID()
	{
		int iRet = 0;

		return iRet;
	}

	/**
	 *	ファームウェアバージョンを取得する
	 *
	 *	@return ファームウェア・バージョン
	 */
	public String getFirmVersion()
	{
		String strFirmVersion = null;

		//	Jpos バージョン情報の取得
		try {
			// The int entry is turned into its decimal text, so 5 becomes "5". If the read throws,
			// the string stays null and the default below applies.
			strFirmVersion = new Integer(m_objEntry.getIntValue("jposVersion")).toString();
		} catch(Exception e) {
		}

		//	Jpos バージョン情報が未設定の場合、デフォルトで"0.00"とする
		if(strFirmVersion == null) {
			strFirmVersion = "0.00";
		}

		return strFirmVersion;
	}

	/**
	 * 物理デバイス名を取得する
	 * @return 物理デバイス名
	 */
	public String getDeviceName() {
		return m_strPhysicalDeviceName;
	}

	/**
	 * その他機能の情報を返す
	 * その他機能種類
	 */
	public int getOtherFunction()
	{
		// Each feature below is read on its own; a failed read leaves that feature's default and
		// its bit clear.
		int iOtherFunction = 0;	//	その他機能種類

		boolean m_OCRB = false;
		int m_iXmlPaperType = 0;
		boolean m_Cutter = false;
		boolean m_bXmlPresentPeeler = false;

		//----------------------------------------------------------
		//	OCRB (OCRB Usable)
		//----------------------------------------------------------
		try {
			m_OCRB = m_objEntry.getBooleanValue("OCRB");
		} catch(Exception e) {
		}
		if(m_OCRB) iOtherFunction |= 0x1000000;

		//----------------------------------------------------------
		//	紙種類
		//----------------------------------------------------------
		try {
			m_iXmlPaperType = m_objEntry.getIntValue("RecPaperType");
		} catch(Exception e) {
		}
		// Paper type 1 sets 0x100 and 2 sets 0x200. Any other value sets neither, and the else-if
		// means both are never set together.
		if(m_iXmlPaperType == 1) {
			iOtherFunction |= 0x100;
		} else
		if(m_iXmlPaperType == 2) {
			iOtherFunction |= 0x200;
		}

		//----------------------------------------------------------
		//	Cutter
		//----------------------------------------------------------
		try {
			m_Cutter = m_objEntry.getBooleanValue("Cutter");
		} catch(Exception e) {
		}
		if(m_Cutter) iOtherFunction |= 0x1000;

		//----------------------------------------------------------
		//	Peeler
		//----------------------------------------------------------
		try {
			m_bXmlPresentPeeler = m_objEntry.getBooleanValue("Peeler");
		} catch(Exception e) {
		}

		if(m_bXmlPresentPeeler) iOtherFunction |= 0x400;

		// Example: OCRB and Cutter on, paper type 2 and no Peeler gives 0x1000000 | 0x200 | 0x1000
		// = 0x1001200.
		return iOtherFunction;
	}

	/**
	 * Returns a boxed Integer for IDs 1, 2, 3, 11 and 12 and null for every other ID, so callers
	 * must check for null.
	 */
	public Object getDeviceSetting(int iID)
	{
		Object objRet = null;
		int iValue = 0;

		switch(iID) {
		case 1:
       	    objRet = new Integer(getColorSetting());
			break;
		case 2:
			objRet = new Integer(getLanguageType());
			break;
		case 3:
			objRet = new Integer(getReceiptPaperSize());
			break;
		case 11:
			//	U375 Compatible
			int m_iXmlU375Compatible = 0;
			try {
				// Only a value of exactly 1 maps to 1; 0, other numbers or a failed read all map
				// to 0.
				m_iXmlU375Compatible = m_objEntry.getIntValue("U375Compatible");
			} catch(Exception e) {
			}
			//	True / False 切り替え ( 1 / 0 )
			if(m_iXmlU375Compatible == 1) {
				iValue = 1;
			} else {
				iValue = 0;
			}
			objRet = new Integer(iValue);
			break;
		case 12:
			//	Two Color
			boolean m_bXmlTwoColor = false;
			try {
				// Reads the same TwoColor entry that getColorSetting reads as an int, here as a
				// boolean, and converts it to 1 or 0.
				m_bXmlTwoColor = m_objEntry.getBooleanValue("TwoColor");
			} catch(Exception e) {
			}
			//	True / False 切り替え
			if(m_bXmlTwoColor) {
				iValue = 1;
			} else {
				iValue = 0;
			}
			objRet = new Integer(iValue);
			break;

		default:
		}
		return objRet;
	}

	//-------------------------------------------------------------------------
	//	オーバーライド用のダミー実装
	//-------------------------------------------------------------------------
	protected void initializeObject(int iPortType){}
	public void setPortControl(BasePortControl port) {}
	protected void setMemorySwitchSetting(int iSetting){}
	public void close(){}
	public void startInitialization() throws JposException{}
	public void startAsyncInitialization(PrinterInitializeListener callback) {}
	public void setInitializeThreadTime(long lTime) {}
	public void setDeviceSetting(int iID, Object objSetting) {}
	public String getSerialNo() {return null;}
	public void setMemorySwitch(int iMemoryNo,byte[] abySetting){}
	public void setMemorySwitch(int iMemoryNo,int iSwitchNo,boolean bOn){}
	public void setPrinterSetting(byte[] abyCommand){}
	public void setNVImageSetting(String strLogicalName,int iLevel){}
	public int getLastASB() {return 0;}
	public int getLastExtASB() {return 0;}
	public int getLastInkASB() {return 0;}
	/**
	 * Returns null, so callers asking for state capabilities must handle its absence.
	 */
	public PrinterStateCapStruct getPrinterStateCapStruct() {return null;}
	public void checkDetailInformation(boolean bFlag) {}

	public void addPrinterInitializeListener(PrinterInitializeListener objListener) {}
	public void removePrinterInitializeListener(PrinterInitializeListener objListener) {}

	public void setNullDataSize(int iDataSize, boolean bClaim) {}
	public int getNullDataSize() {return 0;}

	public int getInitializeStatus() {return 0;}
	public void setInitializeStatusListener(PrinterInitializeListener objListener){}
	public void stopInitialization(){}
	public void setInitializeTimeout(long lTimeout) {}

	public void recoverError() {}
}
