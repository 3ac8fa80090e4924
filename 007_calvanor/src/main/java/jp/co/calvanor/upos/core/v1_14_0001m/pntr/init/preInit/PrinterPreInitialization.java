/*
 * Supplies printer capability values for a device that has not yet been opened, taking them from
 * the logical-device entry (UPOSEntry) instead of from the printer itself. Each getter reads one
 * or more entry keys and stores the result in an inherited field, then returns the superclass
 * getter. Every read is wrapped in a catch of Exception, so a missing key, a bad value or a null
 * entry leaves the default in place. initializeClassSetting separately loads the XML device
 * description. It needs m_strXmlConfigFile and m_strPhysicalDeviceName to be set first, and it
 * keeps the parser and device info for later calls.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.preInit;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposConst;
import jpos.JposException;

public class PrinterPreInitialization extends AbstractPrinterInitialization {

	/**
	 * Entry key names read as booleans by getSlipFunction; each one turns on one slip function
	 * bit.
	 */
	public final String	PREINIT_FUNC_ENDORSE 	= "preEndorseFunction";
	public final String	PREINIT_FUNC_VALIDATION = "preValidationFunction";
	public final String	PREINIT_FUNC_MICR 		= "preMICRFunction";

	protected UPOSEntry m_objEntry = null;					// UPOSEntryクラスのオブジェクト
	protected XMLParser m_objXMLParser = null;				// XMLParserクラスのオブジェクト
	protected BaseXMLDeviceInfo	m_objXMLDeviceInfo = null;	// XMLDeviceInfo クラスのオブジェクト

	protected int		m_iXmlPortType = 0;
	protected String	m_strXmlConfigFile = "";
	protected String	m_strPhysicalDeviceName = "";

	protected Object m_objService;

	public PrinterPreInitialization(UPOSEntry entry){
		m_objEntry = entry;
	}
	
	/**
	 * Replaces any current entry. If createEntry rejects the logical name, the entry becomes null,
	 * and every getter then falls back to its defaults because the resulting exception is caught.
	 */
	protected void createUPOSEntry(String strLogicalName){
		m_objEntry = new UPOSEntry();
		try {
			m_objEntry.createEntry(strLogicalName);
		} catch (IllegalParameterException ex) {
			m_objEntry = null;	//既に!=nullの場合も含めて一旦nullにセット
		}
	}
	
	@Override
	protected void initializeObject(int iPortType) {
		//nop.
	}

	@Override
	protected void setMemorySwitchSetting(int iSetting) {
		//nop.
	}

	/**
	 * XMLを読み込む共通処理を行う
	 * @throws JposException XMLからの情報の取得に失敗
	 */
	protected void initializeClassSetting() throws JposException {
		//XMLからの情報の取得に失敗
		try {
			// The parser is built only once. executeParser runs on the config file, then the tree
			// for the physical device is loaded. Any exception on the way, including one from
			// unset names, is rethrown as JPOS_E_NOSERVICE with extended code 0 and the cause
			// attached.
			if(this.m_objXMLParser == null){
				XMLParser.executeParser(m_strXmlConfigFile);
				this.m_objXMLParser = new XMLParser();
				this.m_objXMLParser.loadDeviceTree(m_strPhysicalDeviceName);
			}

			// Kept in its own null check so that a later call reuses the cached device info even
			// when the parser already existed.
			if(this.m_objXMLDeviceInfo == null){
				this.m_objXMLDeviceInfo = this.m_objXMLParser.getDeviceInfo(m_strPhysicalDeviceName);
			}
		} catch (Exception ex) {
			//ErrorCode:NOSERVICE
			//ExtendedErrorCode:0
			throw new JposException(
					JposConst.JPOS_E_NOSERVICE,
					0,
					"The information is not described in XML.",
					ex);
		}
	}

	/**
	 * Clears only the top bit, so function bits that are already set stay set, then ORs in 2, 4
	 * and 8 for validation, endorse and MICR. Example: validation and MICR true with endorse
	 * missing gives an OR of 0x0A.
	 */
	@Override
	public int getSlipFunction(){
		boolean	bValidation = false;	// VALIDATION設定情報
		boolean	bEndorse = false;		// ENDORSE設定情報
		boolean	bMicr = false;			// MICR設定情報

		// 最上位ビットをoff
		m_iSlipFunction &=	0x7fffffff;

		//VALIDATION設定情報取得
		try{
			bValidation = this.m_objEntry.getBooleanValue(PREINIT_FUNC_VALIDATION);
		}catch(Exception e){
			/* nop */
		}
			
		//ENDORSE設定情報取得
		try{
			bEndorse = this.m_objEntry.getBooleanValue(PREINIT_FUNC_ENDORSE);
		}catch(Exception e){
			/* nop */
		}
			
		//MICR設定情報取得
		try{
			bMicr = this.m_objEntry.getBooleanValue(PREINIT_FUNC_MICR);
		}catch(Exception e){
			/* nop */
		}
			
		// LogicalDeviceで指定された機能のon
		if(bValidation)	m_iSlipFunction |= 2;	// VALIDATION
		if(bEndorse)	m_iSlipFunction	|= 4;	// ENDORSE
		if(bMicr)		m_iSlipFunction |= 8;	// MICR
		return super.getSlipFunction();
	}

	/**
	 * Sets the color setting back to 1 (black) on every call, so values from earlier calls do not
	 * build up before the superclass getter reads it.
	 */
	@Override
	protected int getColorSetting(){
		int twoColor = 0;	// XML2色機能設定
		m_iDeviceColorSetting = 1;	// 黒
		// XMLから2色機能設定情報を取得(取得値は使用しない)
		try{
			this.m_objEntry.getIntValue("TwoColor");
		}catch(Exception e){
			/* nop */
		}

		// 現在の2色機能設定フラグに2色印字可否情報を加算
		if (twoColor == 1)	m_iDeviceColorSetting |= 2;	// 赤

		return super.getColorSetting();
	}

	@Override
	public int getLanguageType(){
		int iLanguage = 0;		//取得した文字種情報
		// 取得情報を元に、文字種を設定する
		try{
			iLanguage = m_objEntry.getIntValue("TwoByteCharacter");
		}catch(Exception e){
			/* nop */
		}

		// Maps the entry value to a single-bit language type: 1→2, 2→8, 3→4, 4→16. Any other
		// value, including 0 when the key is missing, gives 1.
		switch(iLanguage){
			case 1:
				m_iDeviceLanguageType = 2;
				break;
			case 2:
				m_iDeviceLanguageType = 8;
				break;
			case 3:
				m_iDeviceLanguageType = 4;
				break;
			case 4:
				m_iDeviceLanguageType = 16;
				break;
			default:
				m_iDeviceLanguageType = 1;
				break;
		}
		return super.getLanguageType();
	}

	@Override
	public int getReceiptPaperSize(){
		// The width is stored as the entry value times 100, so 58 becomes 5800. On failure the
		// assignment inside the try is skipped and the field keeps its earlier value.
		int paperSize = 0;	// 取得したペーパーサイズ
		// XMLを読み込む
		try{
			//XML読み込み
			paperSize = m_objEntry.getIntValue("RecPaperSize");

			//X方向用紙サイズをセット
			m_iDeviceRecPaperSize = paperSize * 100;

		}catch(Exception e){
			/* nop */
		}
		return super.getReceiptPaperSize();
	}

	/**
	 * Returns the inherited firmware ID as it is, without consulting the entry.
	 */
	@Override
	public int getFirmID(){
		return m_iFirmID;
	}

	@Override
	public String getFirmVersion(){
		m_strFirmVersion = null;	// 取得したファームウェアバージョン
		// ファームウェアバージョンを取得し、設定
		try{
			// The integer entry is turned into its decimal string, so 114 gives "114". If the read
			// fails, the field stays null and becomes "0.00" below.
			m_strFirmVersion =  new Integer(this.m_objEntry.getIntValue("jposVersion")).toString();
		}catch(Exception e){
			/* nop */
		}

		// ファームウェアバージョンが取得できなかった場合、"0.00"をセットする
		if(m_strFirmVersion == null){
			m_strFirmVersion = "0.00";
		}
		return super.getFirmVersion();
	}

	/**
	 * Method getOtherFunction.
	 * @return int
	 */
	@Override
	public int getOtherFunction(){
		// Bits ORed into the other-function mask: OCRB 0x1000000, paper type 1 → 0x100, paper type
		// 2 → 0x200 (other types add nothing), cutter 0x1000, peeler 0x400. The top bit is cleared
		// first. Example: cutter plus paper type 2 adds 0x1200.
		int	m_iXmlPaperType = 0;	// 用紙タイプ設定情報(XMLに定義されている値そのままを格納)
		boolean	m_OCRB = false;			// OCRB設定情報(XMLに定義されている値そのままを格納)
		boolean	m_Cutter = false;		// カッター設定情報(XMLに定義されている値そのままを格納)
		boolean	m_bXmlPresentPeeler = false;// Peeler設定情報(XMLに定義されている値を格納)

		// 最上位ビットをoff
		m_iOtherFunction &=	0x7fffffff;

		// OCRB設定情報取得
		try{
			m_OCRB = this.m_objEntry.getBooleanValue("OCRB");
		}catch(Exception e){
			/* nop */
		}

		//用紙タイプ設定情報取得
		try{
			m_iXmlPaperType = this.m_objEntry.getIntValue("RecPaperType");
		}catch(Exception e){
			/* nop */
		}

		// カッター設定情報取得
		try{
			m_Cutter = this.m_objEntry.getBooleanValue("Cutter");
		}catch(Exception e){
			/* nop */
		}

		try{
			m_bXmlPresentPeeler = this.m_objEntry.getBooleanValue("Peeler");
			
		}catch(Exception e){
			/* nop */
		}
		
		if(m_OCRB)	m_iOtherFunction |= 0x1000000;
		//用紙タイプに応じた機能を設定
		if ( m_iXmlPaperType == 1 ) 
			m_iOtherFunction |= 0x100;
		else if ( m_iXmlPaperType == 2 ) 
			m_iOtherFunction |= 0x200;

		if(m_Cutter) m_iOtherFunction |= 0x1000;

		if (m_bXmlPresentPeeler){
			m_iOtherFunction |= 0x400;
		}
		
		return super.getOtherFunction();
	}

	@Override
	public Object getDeviceSetting(int iID){
		//戻り値用のオブジェクト
		Object objRet = null;

		// IDs 11 and 12 are answered from the entry as an Integer 0 or 1; every other ID goes to
		// the superclass.
		switch(iID){
			//Emulation番号(TM-U375)を返す
			case 11:
				//U375シミュレーションをONにするためのXMLの値
				int m_iXmlU375Compatible = 0;

				//XMLから互換機能を取得する。
				try{
					//XML読み込み
					m_iXmlU375Compatible = this.m_objEntry.getIntValue("U375Compatible");
				}catch(Exception e){
					/* nop */
				}

				// Only an exact value of 1 turns the setting on; a missing key or any other number
				// gives 0.
				if(m_iXmlU375Compatible == 1){
					//1でONの場合
					objRet = new Integer(1);
				}else{
					objRet = new Integer(0);
				}
				break;

			//2色機能設定
			case	12:
				//TwoColor設定が有効かどうかのための値
				boolean m_bXmlTwoColor = false;

				// XMLから2色機能設定を取得
				try{
					m_bXmlTwoColor = this.m_objEntry.getBooleanValue("TwoColor");
				}catch(Exception e){
					/* nop */
				}

				// XMLの内容を返す
				if(m_bXmlTwoColor){
					objRet = new Integer(1);
				}else{
					objRet = new Integer(0);
				}
				break;

			// 上記以外はスーパークラスのメソッドを呼び出す
			default:
				objRet	= super.getDeviceSetting(iID);
				break;
		}

		return objRet;
	}

	/**
	 * Endorse font mode is ignored during pre-initialization.
	 */
	public void setEndorseFontMode(boolean bEnableFont){
		//何もしない
	}
}
