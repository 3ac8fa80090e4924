/*
 * Answers printer capability queries from a profile entry instead of from the device. Each getter
 * reads keys from the UPOSEntry, turns them into bit flags or numbers in inherited fields, and
 * then returns whatever the superclass getter reports. Every read sits in a try block with an
 * empty catch, so a missing key, an unreadable value or a null entry leaves that input at 0 or
 * false. initializeClassSetting builds the XML parser and device information lazily and turns any
 * failure into JPOS_E_NOSERVICE.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.preInit;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposConst;
import jpos.JposException;

public class PrinterPreInitialization extends AbstractPrinterInitialization
{
	//***************************************************************************
	// コンストラクタ
	//***************************************************************************
	public PrinterPreInitialization( UPOSEntry objEntry)
	{
		// Uses the given entry as is; a null entry is tolerated because the getters' reads sit in
		// try blocks catching Exception, so each read is simply skipped.
		m_objEntry = objEntry;
	}


	//***************************************************************************
	// プロファイルの持つEntryオブジェクトの生成メソッド
	//***************************************************************************
	protected void createUPOSEntry( String strLogicalName)
	{
		m_objEntry = new UPOSEntry();
		try
		{
			m_objEntry.createEntry( strLogicalName);
		}
		catch( IllegalParameterException ex)
		{
			// A logical name the entry cannot resolve leaves m_objEntry null instead of half
			// built, and the getters then fall back to their defaults.
			m_objEntry = null;
		}
	}

	//***************************************************************************
	//   XMLパーサーとデバイス情報の初期化
	//
	// [例外]
	//  JposException	JPOS_E_NOSERVICE	XMLに情報が記述されていない
	//***************************************************************************
	protected void initializeClassSetting() throws JposException
	{
		try
		{
			// Built only while m_objXMLParser is null: XMLParser.executeParser runs on the config
			// file first, then a new parser loads the tree for the physical device name.
			if(m_objXMLParser == null)
			{
				// XMLパーサーの作成
				XMLParser.executeParser(m_strXmlConfigFile);
				m_objXMLParser = new XMLParser();

				// XML解釈部
				m_objXMLParser.loadDeviceTree( m_strPhysicalDeviceName);
			}
			if(m_objXMLDeviceInfo == null)
			{
				// デバイス情報を取得
				m_objXMLDeviceInfo = m_objXMLParser.getDeviceInfo( m_strPhysicalDeviceName);
			}
		}
		catch(Exception ex)
		{
			// Every exception from the steps above, checked or not, becomes JPOS_E_NOSERVICE, with
			// the original kept as the cause.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, 0, "The information is not described in XML.", ex);
		}
	}


	//***************************************************************************
	// プリンタの機能IDの取得
	//  プロファイルの設定値から作成される
	//***************************************************************************
	public int getSlipFunction()
	{
		int iValidation = 0,
			iEndorse = 0,
			iMicr = 0;

		// Clears the top bit before the flags are added; 0x80000002 becomes 0x00000002. Bits 2, 4
		// and 8 are only ever added here, never removed, so a flag already present stays set even
		// when the profile value is false.
		m_iSlipFunction = m_iSlipFunction & 0x7FFFFFFF;

		try
		{
			iValidation = m_objEntry.getBooleanValue( PREINIT_FUNC_VALIDATION) ? 1 : 0;
		}
		catch(Exception e)
		{
		}
		try
		{
			iEndorse = m_objEntry.getBooleanValue( PREINIT_FUNC_ENDORSE) ? 1 : 0;
		}
		catch(Exception e)
		{
		}
		try
		{
			iMicr = m_objEntry.getBooleanValue( PREINIT_FUNC_MICR)? 1 : 0;
		}
		catch(Exception e)
		{
		}

			// Trace: validation true, endorse false and MICR true on a value of 0 give 0 | 2 | 8 =
			// 10.
			if( iValidation != 0)
				m_iSlipFunction = m_iSlipFunction|  2;

			if( iEndorse != 0)
				m_iSlipFunction = m_iSlipFunction|  4;

			if( iMicr != 0)
				m_iSlipFunction = m_iSlipFunction|  8;

		return super.getSlipFunction();
	}

	//***************************************************************************
	// カラー印刷モードを設定
	//***************************************************************************
	protected int getColorSetting()
	{
		int iTwoColor = 0;

		// Starts from 1 on every call, so the result does not depend on earlier calls; TwoColor
		// read as the integer 1 gives 1 | 2 = 3, while any other value or a failed read leaves 1.
		// getDeviceSetting reads the same key as a boolean.
		m_iDeviceColorSetting = 1;

		try
		{
			iTwoColor = m_objEntry.getIntValue("TwoColor");
		}
		catch(Exception e)
		{
		}
		if( iTwoColor == 1)
		{
			m_iDeviceColorSetting = m_iDeviceColorSetting | 2;
		}
		return super.getColorSetting();
	}


	//***************************************************************************
	// プリンタの言語機能を設定
	//  プロファイルのTwoByteCharacterの値から決定する
	//***************************************************************************
	public int getLanguageType()
	{
		int iTwoByte = 0;
		
		try
		{
			iTwoByte = m_objEntry.getIntValue("TwoByteCharacter");
		}
		catch(Exception e)
		{
		}
		
		// Maps TwoByteCharacter 1, 2, 3 and 4 to 2, 8, 4 and 16; 0, which is also what a failed
		// read leaves, and any other value give 1.
		switch(iTwoByte)
		{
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


	//***************************************************************************
	// 印字幅を設定
	//***************************************************************************
	public int getReceiptPaperSize()
	{
		int iPaperSize = 0;
		try
		{
			iPaperSize = m_objEntry.getIntValue("RecPaperSize");
			
			// The assignment sits inside the try, so a failed read leaves m_iDeviceRecPaperSize
			// unchanged rather than zero; a read of 80 stores 8000.
			m_iDeviceRecPaperSize = iPaperSize * 100;
		}
		catch(Exception e)
		{
		}
		return super.getReceiptPaperSize();
	}

	//***************************************************************************
	// ファーム情報の取得
	//***************************************************************************
	public int getFirmID()
	{
		return m_iFirmID;
	}

	//***************************************************************************
	// プリンタのファームバージョンの取得
	//***************************************************************************
	public String getFirmVersion()
	{
		// Cleared to null first so the check below can tell a failed read from a successful one; a
		// read of 114 becomes the decimal string "114", and a failure gives "0.00".
		m_strFirmVersion = null;
		
		try
		{
			m_strFirmVersion = (new Integer(m_objEntry.getIntValue("jposVersion"))).toString();
		}
		catch(Exception e)
		{
		}
		
		if(m_strFirmVersion == null)
		{
			m_strFirmVersion = "0.00";
		}
		return super.getFirmVersion();
	}

	//***************************************************************************
	// デバイス名の取得 (物理デバイス名)
	//***************************************************************************
	public String getDeviceName()
	{
		return m_strPhysicalDeviceName;
	}


	//***************************************************************************
	// プリンターの機能を取得
	//***************************************************************************
	public int getOtherFunction()
	{
		int m_iXmlPaperType = 0;
		
		boolean m_OCRB = false;
		boolean m_Cutter = false;
		boolean m_bXmlPresentPeeler = false;

		// 最上位ビットをクリア
		m_iOtherFunction = m_iOtherFunction & 0x7FFFFFFF;

		try
		{
			m_OCRB = m_objEntry.getBooleanValue("OCRB");
		}
		catch(Exception e)
		{
		}
		try
		{
			m_iXmlPaperType = m_objEntry.getIntValue("RecPaperType");
		}
		catch(Exception e)
		{
		}
		try
		{
			m_Cutter = m_objEntry.getBooleanValue("Cutter");
		}
		catch(Exception e)
		{
		}
		try
		{
			m_bXmlPresentPeeler = m_objEntry.getBooleanValue("Peeler");
		}
		catch(Exception e)
		{
		}

		if(m_OCRB)
		{
			// Trace: OCRB true, RecPaperType 2 and Cutter true on a cleared value of 0 give
			// 0x1000000 | 0x200 | 0x1000 = 0x1001200; RecPaperType values other than 1 and 2 add
			// no paper bit.
			m_iOtherFunction = m_iOtherFunction | 0x1000000;
		}
		
		if(m_iXmlPaperType == 1)
		{
			m_iOtherFunction = m_iOtherFunction | 0x100;
		}
		else if(m_iXmlPaperType == 2)
		{
			m_iOtherFunction = m_iOtherFunction | 0x200;
		}
		
		if(m_Cutter)
		{
			m_iOtherFunction = m_iOtherFunction | 0x1000;
		}
		
		if(m_bXmlPresentPeeler)
		{
			m_iOtherFunction = m_iOtherFunction | 0x400;
		}

		return super.getOtherFunction();
	}

	//***************************************************************************
	// デバイスセッティングの取得
	//***************************************************************************
	public Object getDeviceSetting(int iID)
	{
		int m_iXmlU375Compatible = 0;

		Object objRet = null;
		boolean m_bXmlTwoColor = false;
		// IDs 11 and 12 are answered from the profile with Integer 1 or 0, and with 0 on a failed
		// read; ID 11 needs U375Compatible to equal 1 exactly, and ID 12 needs TwoColor true. All
		// other IDs go to the superclass.
		switch(iID)
		{
			// U375互換設定
			case 11:
			{
				try
				{
					m_iXmlU375Compatible = m_objEntry.getIntValue("U375Compatible");
				}
				catch(Exception e)
				{
				}
				if(m_iXmlU375Compatible == 1)
				{
					objRet = new Integer(1);
				}
				else
				{
					objRet = new Integer(0);
				}
			}
			break;
			case 12:
			{
				// 2色印刷
				try
				{
					m_bXmlTwoColor = m_objEntry.getBooleanValue("TwoColor");
				}
				catch(Exception e)
				{
				}
				if(m_bXmlTwoColor)
				{
					objRet = new Integer(1);
				}
				else
				{
					objRet = new Integer(0);
				}
			}
			break;
			default:
				objRet = super.getDeviceSetting(iID);
			break;
		}
		return objRet;
	}


	/*********************************************************************************
	* メンバー変数
	*********************************************************************************/
	protected Object m_objService = null;				// イベント通知のためのインターフェイス

	// プロファイル関連
	protected UPOSEntry 			m_objEntry = null;
	/**
	 * Null until initializeClassSetting builds them; once set, later calls reuse them instead of
	 * parsing again.
	 */
	protected XMLParser				m_objXMLParser = null;
	protected BaseXMLDeviceInfo		m_objXMLDeviceInfo = null;
	protected int		m_iXmlPortType = 0;
	protected String	m_strXmlConfigFile = "";
	protected String	m_strPhysicalDeviceName = "";

	/**
	 * Profile key names read by getSlipFunction for the validation, endorse and MICR flags; they
	 * are instance fields, not static.
	 */
	public final String PREINIT_FUNC_ENDORSE    = "preEndorseFunction";
	public final String PREINIT_FUNC_VALIDATION = "preValidationFunction";
	public final String PREINIT_FUNC_MICR       = "preMICRFunction";

	protected void initializeObject( int iPortType) {};

	protected void setMemorySwitchSetting( int iOrder) {};

	public void setEndorseFontMode(boolean enableDBCS) {};
}
