/*
 * Takes printer capabilities from UPOSEntry configuration values. Most getters read keys from
 * m_objEntry into inherited fields and then return the inherited getter's result. A lookup that
 * throws, even on a null entry, is swallowed and leaves the local default. getFirmID combines the
 * parsed version with the PreInit*Instance type held in m_objService. initializeClassSetting needs
 * the XML file and device name set first.
 */
package jp.co.calvanor.upos.pntr.init.preInit;

import jp.co.calvanor.upos.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposConst;
import jpos.JposException;

public class PrinterPreInitialization extends AbstractPrinterInitialization {
	// プレ初期化用サービスインスタンス
	protected Object m_objService;
	
	// 定数
	public final String PREINIT_FUNC_ENDORSE = "preEndorseFunction";
	public final String PREINIT_FUNC_VALIDATION = "preValidationFunction";
	public final String PREINIT_FUNC_MICR = "preMICRFunction";

	/**
	 * If this is null, each lookup throws NullPointerException, which the catch blocks absorb, so
	 * defaults apply.
	 */
	protected UPOSEntry m_objEntry = null;
	protected XMLParser m_objXMLParser = null;
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;
	protected int m_iXmlPortType = 0;
	/**
	 * Must be set before initializeClassSetting, which processes this file.
	 */
	protected String m_strXmlConfigFile = "";
	protected String m_strPhysicalDeviceName = "";
	
	/**
     * コンストラクタ
     */
    public PrinterPreInitialization(UPOSEntry entry) {
    	// あらかじめ参照済みのエントリを採用する
		m_objEntry = entry;
	}
    
    // UPOSエントリーの作製
	protected void createUPOSEntry(String strPhysicalDeviceName) {
		m_objEntry = new UPOSEntry();
		try {
			m_objEntry.createEntry(strPhysicalDeviceName);
		} catch (IllegalParameterException e) {
			// Dropping the entry makes later getters fall back to their defaults.
			m_objEntry = null;
		}
	}
	
	// XMLの初期化を行う
	protected void initializeClassSetting() throws JposException {
		try {
			// XMLParserの生成
			if (m_objXMLParser == null) {
				// Runs only while no parser exists, so later calls reuse the loaded tree.
				XMLParser.executeParser(m_strXmlConfigFile);
				m_objXMLParser = new XMLParser();
				m_objXMLParser.loadDeviceTree(m_strPhysicalDeviceName);
			}

			// デバイス情報クラスの生成
			if (m_objXMLDeviceInfo == null) {
				m_objXMLDeviceInfo = m_objXMLParser.getDeviceInfo(m_strPhysicalDeviceName);
			}
		} catch(Exception e) {
			// Any exception from parsing or lookup becomes JPOS_E_NOSERVICE, with the original
			// exception kept as the cause.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, 0,
				"The information is not described in XML.", e);
		}
	}
	
	/**
	 * オブジェクト初期化
	 * 
	 * @param iPortType	接続先ポートタイプ
	 */
	@Override
	protected void initializeObject(int iPortType) {}

	/**
	 * スリップ機能取得<BR>
	 * バリデーション、エンドース、MICRの各機能の有無を設定情報から取得します。
	 * <BR>
	 * <BR>
	 *
	 * @return	プロパティ設定値
	 */
	@Override
	public int getSlipFunction() {
		// 設定値の初期化を行う
		boolean bValidation = false;
		boolean bEndorse = false;
		boolean bMicr = false;
		
		// マスクをかける
		m_iSlipFunction &= 0x7FFFFFFF;

		// 各設定情報に接触
		try {bValidation = m_objEntry.getBooleanValue(PREINIT_FUNC_VALIDATION);} 
		catch (Exception e) {}
		
		try {bEndorse = m_objEntry.getBooleanValue(PREINIT_FUNC_ENDORSE);} 
		catch (Exception e) {}
		
		try {bMicr = m_objEntry.getBooleanValue(PREINIT_FUNC_MICR);} 
		catch (Exception e) {}
			
		// Bits are only ORed in, so a bit from an earlier call stays set. Validation and MICR
		// true, starting from 0, give 2|8 = 10.
		if (bValidation) {m_iSlipFunction |= 2;}	// バリデーション
		if (bEndorse) {m_iSlipFunction |= 4;}	 		// エンドース
		if (bMicr) {m_iSlipFunction |= 8;}				// MICR
		return super.getSlipFunction();
	}
	
	
	
	/**
	 * 対応色設定取得
	 * 
	 * 2色印字の設定をレジストリ情報から独自に設定する
	 * 
	 * @return	プロパティ設定値
	 */
	@Override
	protected int getColorSetting() {
		int iTwoColor = 0;
		
		// 基底設定(1色の設定)
		m_iDeviceColorSetting = 1;
		
		// 各設定情報に接触
		try {iTwoColor = m_objEntry.getIntValue("TwoColor");} 
		catch (Exception e) {}

		// Restarts at 1 on each call; TwoColor equal to 1 makes it 3.
		if (iTwoColor == 1) {
			// 2色印刷設定を行う
			m_iDeviceColorSetting |= 2;
		}
		return super.getColorSetting();
	}
	
	/**
	 * 言語が1バイト系(ANK)か、2バイト文字(漢字)系であるかを取得する
	 * 
	 * この機能は独自に設定できるレジストリでの設定を読み込む
	 * 
	 * @return	言語属性
	 */
	@Override
    public int getLanguageType() {
		int iTwoByte = 0;
		
		// 設定情報から言語種別を取得する
		// デフォルトはASCII(1byte)と設定する
    	try {iTwoByte = m_objEntry.getIntValue("TwoByteCharacter");} 
    	catch (Exception e) {}
		
		// ２バイト文字設定(漢字)
		if (iTwoByte == 1) {
			// Only 1 selects two-byte. Any other value or a failed lookup assigns 1.
			m_iDeviceLanguageType = 2; 
		}
		else {
			//デフォルトはASCII(1byte)
			m_iDeviceLanguageType = 1;
		}
		
		return super.getLanguageType();
    }
	
	/**
	 * レシート用紙サイズ取得
	 * 
	 * レジストリでの設定を読み込む
	 * 
	 * @return	 設定値
	 */
	@Override
	public int getReceiptPaperSize() {
		int iPaperSize = 0;
		try {
			iPaperSize = m_objEntry.getIntValue("RecPaperSize");
			// Scaled by 100, so 58 becomes 5800. If the lookup throws, the previous value is kept.
			m_iDeviceRecPaperSize = iPaperSize*100;
		} 
		catch (Exception e) {}
	
		return super.getReceiptPaperSize();
	}
	
	/**
	 * ファームID取得<BR>
	 * 
	 * @return	設定値
	 */
	public int getFirmID() {
		// バージョン情報を数値で取得
		float fFirmVersion = Float.parseFloat(getFirmVersion());

		// サービス種別とバージョンからファームIDを決定し、m_iFirmIDに格納。
		if (m_objService instanceof PreInitU210Instance) {
			// Float.parseFloat throws NumberFormatException on a non-numeric version and nothing
			// here catches it. For U210, 1.23 gives 10, 1.2 gives 9 and 1.3 gives 11.
			if (fFirmVersion == 1.23f) { m_iFirmID = 10;	}
			else if (fFirmVersion < 1.23) { m_iFirmID = 9; }
			else { m_iFirmID = 11;}
		}

		if (m_objService instanceof PreInitU950Instance) {
			// Bit 8 of getSlipFunction's result picks the table. A version between the exact
			// matches, such as 1.065 with MICR, matches no branch and leaves m_iFirmID unchanged.
			int iSlipFunction = getSlipFunction();
			boolean bHasMicr = ((iSlipFunction & 8) != 0);

			if (bHasMicr) {
				// MICR有り
				if (fFirmVersion == 1.06f) { m_iFirmID = 7; }
				else if (fFirmVersion == 1.07f) { m_iFirmID = 8; }
				else if (fFirmVersion < 1.06) { m_iFirmID = 6; }
				else if (fFirmVersion > 1.07) { m_iFirmID = 9; }
			} else {
				// MICR無し
				if (fFirmVersion == 1.05f) { m_iFirmID = 5; }
				else if (fFirmVersion == 1.06f) { m_iFirmID = 6; }
				else if (fFirmVersion < 1.05) { m_iFirmID = 4; }
				else if (fFirmVersion > 1.06) { m_iFirmID = 7; }
			}
		}

		if (m_objService instanceof PreInitH5200Instance) {
			// Below 1.0 gives 1; 1.0 and above give 2.
			if (fFirmVersion < 1) { m_iFirmID = 1; }
			else { m_iFirmID = 2; }
		}
		
        if (m_objService instanceof PreInitH5000IIInstance) {
            // 3.14 gives 47, lower gives 46, 5 gives 96, above 5 gives 97, and between, such as
            // 4.0, gives 72.
            if (fFirmVersion == 3.14f) { m_iFirmID = 47; }
            else if (fFirmVersion < 3.14) { m_iFirmID = 46; } 
            else if (fFirmVersion == 5) { m_iFirmID = 96; }
            else if (fFirmVersion > 5) { m_iFirmID = 97; }
            else { m_iFirmID = 72; }
        }		

		if (m_objService instanceof PreInitT88IIInstance) {
			// 3.0 gives 42, 3.10 gives 46, 3.14 gives 47 and 3.2 gives 48. 50 is reached only when
			// no comparison holds, as with NaN.
			if (fFirmVersion <= 3.04) { m_iFirmID = 42; }
			else if (fFirmVersion == 3.14f) { m_iFirmID = 47;}
			else if (fFirmVersion < 3.14) { m_iFirmID = 46; } 
			else if (fFirmVersion > 3.14) { m_iFirmID = 48; } 
			else { m_iFirmID = 50; }
		}

        // If no type matched, the earlier m_iFirmID is returned.
        return m_iFirmID;
    }

	/**
	 * ファームウェアバージョン取得<BR>
	 * 
	 * @return	設定値
	 */
	public String getFirmVersion() {
		// Cleared first, so a failed lookup yields "0.00" rather than a stale value.
		m_strFirmVersion = null;
		
		try {
			// Read as an int, so 3 becomes "3" and is never fractional.
			m_strFirmVersion = new Integer(m_objEntry.getIntValue("jposVersion")).toString();
		} catch (Exception e) {
		}

		if (m_strFirmVersion == null) {
			//デフォルト値の設定
			m_strFirmVersion = "0.00";
			
		}

		return super.getFirmVersion();
	} 

	/**
	 * その他機能取得
	 * 
	 * 
	 * @return	設定値
	 */
	@Override
	public int getOtherFunction() {
		boolean bOCRB = false;
		int iPaperType = 0;
		boolean bCutter = false;
		boolean bPresentPeeler = false;

		// マスク
		m_iOtherFunction &= 0x7FFFFFFF;
		//各設定情報に接触
		try {bOCRB = m_objEntry.getBooleanValue("OCRB");} 
		catch (Exception e) {}

		try {iPaperType = m_objEntry.getIntValue("RecPaperType");} 
		catch (Exception e) {}

		try {bCutter = m_objEntry.getBooleanValue("Cutter");} 
		catch (Exception e) {}
		
		try {bPresentPeeler = m_objEntry.getBooleanValue("Peeler");} 
		catch (Exception e) {}

		// OCRB true, RecPaperType 2 and Cutter true give 0x1000000|0x200|0x1000 = 0x1001200. Paper
		// types other than 1 or 2 set no bit.
		if (bOCRB) {m_iOtherFunction |= 0x1000000;}
		if (iPaperType == 1) {m_iOtherFunction |= 0x100;}
		else if(iPaperType == 2) {m_iOtherFunction |= 0x200;}
		if (bCutter) {m_iOtherFunction |= 0x1000;} 						// カッター装着あり			
		if (bPresentPeeler) {m_iOtherFunction |= 0x400;} 			// 台紙はがし装置有り
		return super.getOtherFunction();
	}
	
	/**
	 * その他の装置設定取得
	 * 
	 * @param iID	デバイス設定ID
	 * @return	object型設定値
	 */
	@Override
	public Object getDeviceSetting(int iID) {
		Object objRet = null;
		
		switch(iID) {
		case 11:
			int iU375Compatible = 0;
			
			// 設定情報に接触を行う
			try {
				try {iU375Compatible = m_objEntry.getIntValue("U375Compatible");} 
				catch (Exception e) {}
			} catch (Exception e) {}
				
			// Only 1 yields Integer 1; anything else yields 0.
			if (iU375Compatible == 1) {objRet = new Integer(1);} 
			else {objRet = new Integer(0);}
			break;
		case 12:
			boolean bTwoColor = false;
			// 各設定情報に接触
			try {bTwoColor = m_objEntry.getBooleanValue("TwoColor");} 
			catch (Exception e) {}
			
			if (bTwoColor) {objRet = new Integer(1);}
			else{objRet = new Integer(0);}
			break;
			
		default:
			objRet = super.getDeviceSetting(iID);
		}
		return objRet;
	}
	
	
	/**
	 * Ignores iSetting and leaves the inherited memory switch value untouched.
	 */
	protected void setMemorySwitchSetting(int iSetting) {}
}
