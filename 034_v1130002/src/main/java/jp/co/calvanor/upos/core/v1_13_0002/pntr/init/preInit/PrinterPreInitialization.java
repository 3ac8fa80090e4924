/*
 * Answers printer information queries from UPOS entry values and an XML device description instead
 * of talking to the device. Each getter reads its entry key, writes the derived value into the
 * inherited field and then returns the superclass getter. A missing or unreadable key is
 * swallowed, so the field keeps a default. getFirmID derives its ID from the firmware version and
 * the runtime type of m_objService. initializeClassSetting parses the configured XML file once and
 * caches the parser and the device info.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.init.preInit;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposConst;
import jpos.JposException;

/**
 * プレ初期化を行うクラスです。<br>
 * <p>
 * デバイスと通信せず、UPOSエントリの設定値からプリンタ情報を取得します。
 */
public class PrinterPreInitialization extends AbstractPrinterInitialization {
	/** サービスの種類を保持 */
	protected Object m_objService;

	/**
	 * 何もしない
	 */
	protected void initializeObject(int HardwareErrorTimeout) {
		//何もしない
	}

	/**
	 * 何もしない
	 */
	protected void setMemorySwitchSetting(int iMemorySwitchSetting) {
		//何もしない
	}

	/**
	 * 何もしない
	 */
	public void setEndorseFontMode(boolean bValue) {
		//何もしない
	}

	/** プレ初期化 - エンドースメントのプロパティ名 */
	public final String PREINIT_FUNC_ENDORSE = "preEndorseFunction";

	/** プレ初期化 - バリデーションのプロパティ名 */
	public final String PREINIT_FUNC_VALIDATION = "preValidationFunction";

	/** プレ初期化 - MICRのプロパティ名 */
	public final String PREINIT_FUNC_MICR = "preMICRFunction";

////////////////////////////////////////////////////////////////////////////////
//member                                                                      //
////////////////////////////////////////////////////////////////////////////////
	/** UPOSエントリー */
	protected UPOSEntry m_objEntry = null;

	/** XMLのパーサー */
	protected XMLParser m_objXMLParser = null;

	/** XMLから取得した情報を保持 */
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

	/** ポートタイプを保持 */
	protected int m_iXmlPortType = 0;

	/** コンフィグファイルを保持 */
	protected String m_strXmlConfigFile = "";

	/** 物理デバイス名を保持 */
	protected String m_strPhysicalDeviceName = "";

	////////////////////////////////////////////////////////////////////////////////
	// constructor                                                                //
	////////////////////////////////////////////////////////////////////////////////

	/**
	 * コンストラクタ。<br>
	 */
	public PrinterPreInitialization(UPOSEntry objEntry) {
		//エントリーを保持
		m_objEntry = objEntry;
	}

	////////////////////////////////////////////////////////////////////////////////
	// method                                                                     //
	////////////////////////////////////////////////////////////////////////////////

	/** UPOSエントリを生成します。 */
	protected void createUPOSEntry(String strEntName) {
		// If createEntry fails the entry is set to null; the getters then throw inside their try
		// blocks and fall back to defaults.
		m_objEntry = new UPOSEntry();

		try {
			m_objEntry.createEntry(strEntName);
		} catch (IllegalParameterException e) {
			m_objEntry = null;
		}
	}

	/**
	 * XMLからデバイス情報を取得します。<br>
	 * 
	 * @exception JposException XMLに情報が記述されていない
	 */
	protected void initializeClassSetting() throws JposException {
		try {
			//コンフィグファイルをパースした事が無いなら、パースと解析を行う
			if (m_objXMLParser == null) {
				// Parsing and loading happen only on the first call, and the parser and device
				// info are cached, so changing m_strXmlConfigFile or m_strPhysicalDeviceName
				// afterwards has no effect.
				XMLParser.executeParser(m_strXmlConfigFile);

				m_objXMLParser = new XMLParser();
				m_objXMLParser.loadDeviceTree(m_strPhysicalDeviceName);
			}

			if (m_objXMLDeviceInfo == null) {
				m_objXMLDeviceInfo = m_objXMLParser.getDeviceInfo(m_strPhysicalDeviceName);
			}
		} catch (Exception e) {
			// Any exception from parsing or lookup is wrapped as JPOS_E_NOSERVICE with the
			// original as its cause.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, 0, "The information is not described in XML.", e);
		}
	}

	/**
	 * 伝票機能を取得する。<br>
	 * 
	 * @return 伝票機能
	 */
	public int getSlipFunction() {
		// The top bit of m_iSlipFunction is cleared, and the entry flags add 2 for validation, 4
		// for endorsement and 8 for MICR. Bits are only ever set here, so a flag set by an earlier
		// call stays set. A missing or unreadable key counts as false.
		boolean bValidation = false;
		boolean bEndorse = false;
		boolean bMICR = false;
		{
			//最上位ビットをオフする
			m_iSlipFunction &= 0x7fffffff;

			/**
			 * まずはバリデーション機能
			 */
			try {
				bValidation = m_objEntry.getBooleanValue(PREINIT_FUNC_VALIDATION);
			} catch (Exception e) {
			}
			/**
			 * 次はエンドースメント機能
			 */
			try {
				bEndorse = m_objEntry.getBooleanValue(PREINIT_FUNC_ENDORSE);
			} catch (Exception e) {
			}
			/**
			 * 最後にMICR機能
			 */
			try {
				bMICR = m_objEntry.getBooleanValue(PREINIT_FUNC_MICR);
			} catch (Exception e) {
			}

			//バリデーション
			if(bValidation){
				m_iSlipFunction |= 2;
			}

			//エンドースメント
			if(bEndorse){
				m_iSlipFunction |= 4;
			}

			//MICR
			if(bMICR){
				m_iSlipFunction |= 8;
			}	
		}

		return super.getSlipFunction();
	}

	/**
	 * 色数設定を取得。<br>
	 */
	protected int getColorSetting() {
		//色数
		m_iDeviceColorSetting = 1;

		int iValue = 0;
		try {
			// TwoColor equal to 1 adds bit 2 to the base value 1, so a two-color entry yields 3.
			iValue = m_objEntry.getIntValue("TwoColor");
		} catch (Exception e) {
		}

		if (iValue == 1) {
			m_iDeviceColorSetting |= 2;
		}
		return super.getColorSetting();
	}

	/**
	 * 言語種類を取得します。<br>
	 *
	 * @return 言語種類コード<br>
	 */
	public int getLanguageType() {
		int iValue = 0;

		try {
			iValue = m_objEntry.getIntValue("TwoByteCharacter");
		} catch (Exception e) {
		}
		// TwoByteCharacter values 1 to 4 map to codes 2, 8, 4 and 16; any other value, including a
		// missing key, gives 1.
		switch (iValue) {
		case 4:
			m_iDeviceLanguageType = 16;
			break;

		case 3:
			m_iDeviceLanguageType = 4;
			break;

		case 2:
			m_iDeviceLanguageType = 8;
			break;

		case 1:
			m_iDeviceLanguageType = 2;
			break;

		default:
			m_iDeviceLanguageType = 1;
			break;
		}
		return super.getLanguageType();
	}

	/**
	 * レシート用紙幅を取得。<br>
	 */
	public int getReceiptPaperSize() {
		int iValue = 0;
		try {
			// The entry holds millimetres and the field hundredths, so 58 becomes 5800; on a
			// missing key the field keeps its previous value.
			m_iDeviceRecPaperSize = m_objEntry.getIntValue("RecPaperSize") * 100;//設定値を100倍する
		} catch (Exception e) {
		}
		return super.getReceiptPaperSize();
	}

	/**
	 * ファームID取得
	 */
	public int getFirmID() {
		// getFirmVersion yields the integer jposVersion as text or "0.00", so the parsed value is
		// a whole number or 0.
		float fFirmVer = Float.parseFloat(getFirmVersion());
		//U210用
		if(m_objService instanceof U210Instance){
			if(fFirmVer == 1.23F){
				m_iFirmID = 10;
			}else if(fFirmVer < 1.23){
				m_iFirmID = 9;
			} else{
				m_iFirmID = 11;
			}
		}

		//U950用
		if(m_objService instanceof U950Instance){
			// U950 picks between two tables by the MICR bit 8 of getSlipFunction, which also
			// re-reads the slip flags from the entry.
			boolean bMICR = (  getSlipFunction() & 8 ) != 0;
			if(bMICR){
				if(fFirmVer == 1.06F){
					m_iFirmID = 7;
				} else if(fFirmVer == 1.07F){
					m_iFirmID = 8;
				} else if(fFirmVer < 1.06){
					m_iFirmID = 6;
				} else if(fFirmVer > 1.07){
					m_iFirmID = 9;
				}
			} else{
				if(fFirmVer == 1.05F){
					m_iFirmID = 5;
				} else if(fFirmVer == 1.06F){
					m_iFirmID = 6;
				} else if(fFirmVer < 1.05){
					m_iFirmID = 4;
				} else if(fFirmVer > 1.06){
					m_iFirmID = 7;
				}
			}
		}

		//H5200用
		if(m_objService instanceof H5200Instance){
			if(fFirmVer < 1.0F){
				m_iFirmID = 1;
			} else{
				m_iFirmID = 2;
			}		
		}

		//H5000II用
		if(m_objService instanceof H5000IIInstance){
			// H5000II: below 3.14 gives 46, 3.14 gives 47, 5.00 gives 96 and above 5.00 gives 97;
			// values between 3.14 and 5.00 give 72.
			if(fFirmVer == 3.14F){
				m_iFirmID = 47;
			} else if(fFirmVer < 3.14){
				m_iFirmID = 46;
			} else if(fFirmVer == 5.00){
				m_iFirmID = 96;
			} else if(fFirmVer > 5.00){
				m_iFirmID = 97;
			} else{
				m_iFirmID = 72 ;
			}	
		}

		//T88II用
		if(m_objService instanceof T88IIInstance){
			// T88II: up to 3.04 gives 42, below 3.14 gives 46, 3.14 gives 47 and above gives 48.
			// The equality test must stay before the greater-than test, because 3.14F widened to
			// double is slightly above 3.14.
			if(fFirmVer <= 3.04){
				m_iFirmID = 42;
			} else if(fFirmVer == 3.14F){
				m_iFirmID = 47;
			} else if(fFirmVer < 3.14){
				m_iFirmID = 46;
			} else if(fFirmVer > 3.14){
				m_iFirmID = 48;
			} else{
				m_iFirmID = 50;
			}	
		}
		// If no instance type matches, for example when m_objService is null, m_iFirmID is
		// returned unchanged.
		return m_iFirmID;

	}

	/**
	 * ファームバージョン取得
	 */
	public String getFirmVersion() {
		// Cleared first so that a failed read cannot leave an earlier version in place.
		m_strFirmVersion = null;
		try {
			m_strFirmVersion =
					(new Integer(m_objEntry.getIntValue("jposVersion")))
							.toString();
		} catch (Exception e) {
		}
		if (m_strFirmVersion == null) {
			m_strFirmVersion = "0.00";
		}
		return super.getFirmVersion();
	}

	/**
	 * 機能情報設定取得。<br>
	 */
	public int getOtherFunction() {
		// The top bit is cleared and flags are only added: OCRB sets 0x1000000, RecPaperType 1 or
		// 2 sets 0x100 or 0x200, Cutter sets 0x1000 and Peeler sets 0x400. Missing keys add
		// nothing.
		boolean bOCRB = false;
		int iValue = 0;
		boolean bCutter = false;
		boolean bPeeler = false;
		{
			//最上位ビットをオフする
			m_iOtherFunction &= 0x7fffffff;

			/**
			 * OCRB機能
			 */
			try {
				bOCRB = m_objEntry.getBooleanValue("OCRB");
			} catch (Exception e) {
			}

			/**
			 * 用紙種類
			 */
			try {
				iValue = m_objEntry.getIntValue("RecPaperType");
			} catch (Exception e) {

			}

			/**
			 * カッター機能
			 */
			try {
				bCutter = m_objEntry.getBooleanValue("Cutter");
			} catch (Exception e) {
			}

			/**
			 * ピーラー機能
			 */
			try {
				bPeeler = m_objEntry.getBooleanValue("Peeler");
			} catch (Exception e) {
			}

			//まずはOCRB
			if(bOCRB){
				m_iOtherFunction |= 0x1000000;
			}

			//次は用紙種類
			if(iValue == 1){
				m_iOtherFunction |= 0x100;
			} else if(iValue == 2) {
				m_iOtherFunction |= 0x200;
			}

			//次はカッター
			if(bCutter){
				m_iOtherFunction |= 0x1000;
			}

			//次はピーラー
			if(bPeeler){
				m_iOtherFunction |= 0x400;
			}
		}
		return super.getOtherFunction();
	}

	/**
	 * デバイス設定情報を取得する。
	 */
	public Object getDeviceSetting(int iDeviceSettingID) {
		Object objRet = null;

		// ID 11 answers Integer 1 only when U375Compatible is 1, and 0 otherwise. ID 12 answers
		// Integer 1 or 0 from the TwoColor flag. Other IDs go to the superclass.
		switch (iDeviceSettingID) {
		//プリンタ製品判別カスタムプロパティ
		case 11:
			int iValue = 0;//1の時U375互換
			try {
					iValue = m_objEntry.getIntValue("U375Compatible");
			} catch (Exception e) {
			}
			if(iValue == 1){
				objRet =  new Integer(1);
			} else {
				objRet =  new Integer(0);///その他
			}

			break;
			//印字方向
		case 12:
			boolean bValue = false;

			try {
				bValue = m_objEntry.getBooleanValue("TwoColor");
			} catch (Exception e) {
			}
			if(bValue){
				objRet =  new Integer(1);
			} else {
				objRet = new Integer(0);
			}

			break;

		default:
			objRet = super.getDeviceSetting(iDeviceSettingID);
		}

		return objRet;
	}

}
