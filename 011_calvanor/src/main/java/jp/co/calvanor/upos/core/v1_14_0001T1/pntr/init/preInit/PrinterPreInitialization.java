/*
 * Reports printer capabilities built only from configuration values read through the UPOSEntry
 * given to the constructor, without touching the device. Each getter reads its keys one at a time
 * and swallows any exception, so a missing or bad key leaves that value at its default. The
 * results are folded into a bit field, a scaled number or a string. getDeviceSetting routes a
 * numeric ID to the color, language and paper-width helpers or to direct key reads. The other
 * interface methods for port handling, initialization, memory switches and status are empty or
 * return 0 or null, and no field changes after construction, so calls can come in any order.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.preInit;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposException;

/**
 * 予め設定(UPOSEntry)から取得した値をもとに、
 * デバイスの機能情報を返す事前初期化クラスです。<p>
 *
 * デバイスとの通信は行わず、初期化関連のメソッドは何もしません。<br>
 */
public class PrinterPreInitialization
implements BasePrinterInitialization
{
	/** Endorse機能の有無を設定しているキー値の名前*/
	public final String PREINIT_FUNC_ENDORSE
							= "preEndorseFunction";
	
	/** Validation機能の有無を設定しているキー値の名前*/
	public final String PREINIT_FUNC_VALIDATION
							= "preValidationFunction";
	
	/** MICRが使えるかを設定しているキー値の名前*/
	public final String PREINIT_FUNC_MICR
							= "preMICRFunction";
	
	//--------------------------------------------------------------------
	// インスタンス変数
	//--------------------------------------------------------------------
	
	/** 設定情報 */
	protected UPOSEntry			m_objEntry				= null;
	
	/** XMLパーサー*/
	protected XMLParser			m_objXMLParser			= null;
	
	/** デバイス設定内部クラス*/
	protected BaseXMLDeviceInfo	m_objXMLDeviceInfo		= null;
	
	/** ポート設定(XML)*/
	protected int				m_iXmlPortType			= 0;
	
	/** 設定ファイル名(フルパス)*/
	protected String			m_strXmlConfigFile		= "";
	
	/** 物理デバイス名*/
	protected String			m_strPhysicalDeviceName	= "";
	
	//--------------------------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------------------------
	
	/**
	 * コンストラクタ
	 *
	 * @param	objEntry	設定情報
	 */
	public PrinterPreInitialization
	(
		UPOSEntry	objEntry
	)
	{
		// This entry is the only source for every capability getter. A null entry makes each read
		// throw, which the getters catch, so they all fall back to their defaults.
		m_objEntry = objEntry;
	}
	
	//--------------------------------------------------------------------
	// メソッド
	//--------------------------------------------------------------------
	
	/**
	 * (CapReceiptEndorse, CapReceiptValidation, CapReceiptMICR)<br>
	 * デバイスが持つEndorse、Validation、MICRの情報を設定します。
	 *
	 * @return		ビットフラグ
	 */
	@Override
	public int getSlipFunction
	( )
	{
		// Built as a bit field: 2 for validation, 4 for endorse, 8 for MICR. For example,
		// validation and MICR both true give 2|8 = 10.
		int iSlipFunction = 0;
		
		boolean bEndorse		= false;
		boolean bValidation		= false;
		boolean bMICR			= false;
		
		// Each key is read in its own try, so a missing or unreadable key only leaves that flag
		// false and does not stop the other reads.
		try
		{
			// Validation
			bValidation		= m_objEntry.getBooleanValue(	PREINIT_FUNC_VALIDATION		);
		}
		catch(final Exception e){}
		
		try
		{
			// Endorse
			bEndorse		= m_objEntry.getBooleanValue(	PREINIT_FUNC_ENDORSE		);
		}
		catch(final Exception e){}
		
		try
		{
			// MICR
			bMICR			= m_objEntry.getBooleanValue(	PREINIT_FUNC_MICR			);
		}
		catch(final Exception e){}
		
		// 最上位ビットをクリア
		iSlipFunction &= 0x7fffffff;
		
		if( bValidation == true )
		{
			// Validation
			iSlipFunction |= 2;
		}
		
		if( bEndorse == true )
		{
			// Endorse
			iSlipFunction |= 4;
		}
		
		if( bMICR == true )
		{
			// MICR
			iSlipFunction |= 8;
		}
		
		return iSlipFunction;
	}
	
	/**
	 * (TwoColorDevice)<br>
	 * デバイスが持つ機能(色　等の情報)を設定します。
	 * 二色印字かどうかを表す設定です。
	 *
	 * @return	ビット情報
	 */
	protected int getColorSetting
	( )
	{
		// Bit 1 is always set, and bit 2 is added when the TwoColor key reads as integer 1, so the
		// result is 1 or 3.
		int iDeviceColorSetting	= 1;
		
		int iTwoColor			= 0;
		
		try
		{
			// 二色対応かどうか を設定しているキー値の名前 From XML
			iTwoColor = m_objEntry.getIntValue("TwoColor");
		}
		catch(final Exception e){}
		
		if( iTwoColor == 1 )
		{
			// 二色対応
			iDeviceColorSetting |= 2;
		}
		
		return iDeviceColorSetting;
	}
	
	/**
	 * (TwoByteCharacter)<br>
	 * デバイスが持つ言語の情報を設定します。
	 *
	 * @return	ビット情報
	 */
	public int getLanguageType
	( )
	{
		int iTwoByteCharacter			= 0;
		// This default of 1 is also what the default branch returns when the key is missing or its
		// value is outside 1 to 5.
		int iDeviceLanguageType			= 1;
		
		try
		{
			iTwoByteCharacter = m_objEntry.getIntValue("TwoByteCharacter");
		}
		catch(final Exception e){}
		
		// 設定値をビット情報に変換します。
		switch( iTwoByteCharacter )
		{
			// The setting is not the bit itself: 1 gives 2, 2 gives 8, 3 gives 4, 4 gives 16 and 5
			// gives 32. For example, a setting of 3 returns 4.
			case 1:
			{
				iDeviceLanguageType	= 2;
				break;
			}
			case 2:
			{
				iDeviceLanguageType	= 8;
				break;
			}
			case 3:
			{
				iDeviceLanguageType	= 4;
				break;
			}
			case 4:
			{
				iDeviceLanguageType	= 16;
				break;
			}
			case 5:
			{
				iDeviceLanguageType	= 32;
				
				break;
			}
			default:
			{
				iDeviceLanguageType	= 1;
				break;
			}
		}
		
		
		return iDeviceLanguageType;
	}
	
	/**
	 * (RecPaperSize)<br>
	 * デバイスが持つレシート幅の情報を設定します。
	 *
	 * @return	レシート幅
	 */
	public int getReceiptPaperSize
	( )
	{
		// The result stays 0 when the key read throws, because the multiplication sits inside the
		// same try.
		int iRecPaperSize		= 0;
		int iDeviceRecPaperSize	= 0;
		
		try
		{
			// A setting of 80 yields 8000. The product is computed in int, with no range check on
			// the setting.
			iRecPaperSize = m_objEntry.getIntValue("RecPaperSize");
			
			// 設定値を100倍した値をレシート幅とします。
			iDeviceRecPaperSize = iRecPaperSize * 100;
		}
		catch(final Exception e){}
		
		
		return iDeviceRecPaperSize;
	}
	
	/**
	 * ファーム定数<br>
	 * デバイスが持つファーム毎の定数です。
	 *
	 * @return	定数
	 */
	@Override
	public int getFirmID
	( )
	{
		// Always 0 here, as no firmware is queried.
		return 0;
	}
	
	/**
	 * ファームのバージョンです。
	 *
	 * @return	Firmバージョン
	 */
	@Override
	public String getFirmVersion
	( )
	{
		String strFirmVersion = null;
		
		try
		{
			// The integer under jposVersion is turned into its decimal text, so 114 gives "114"
			// and no decimal point is inserted.
			strFirmVersion = (new Integer(m_objEntry.getIntValue("jposVersion"))).toString();
		}
		catch(final Exception e){}
		
		// Reached only when the read threw, because toString on a boxed int never returns null.
		if( strFirmVersion == null )
		{
			strFirmVersion = "0.00";
		}
		
		return strFirmVersion;
	}
	
	/**
	 * デバイス名<br>
	 * 物理的にデバイスに付いているデバイス名です。
	 *
	 * @return	デバイス名
	 */
	@Override
	public String getDeviceName
	( )
	{
		// Returns the field unchanged; within this class it only ever holds its initial empty
		// string.
		return m_strPhysicalDeviceName;
	}
	
	/**
	 * (CapRecPapercut, CapOCRb, etc)<br>
	 * デバイスが持つ機能(カッタ　等の情報)を設定します。
	 *
	 * @return	ビット情報
	 */
	@Override
	public int getOtherFunction
	( )
	{
		// Bit field: 0x1000000 for OCR-B, 0x100 or 0x200 for paper type 1 or 2, 0x1000 for a
		// cutter and 0x400 for a peeler. For example, paper type 2 with a cutter gives 0x1200.
		int iOtherFunction	= 0;
		
		// 最上位ビットをクリア
		iOtherFunction &= 0x7fffffff;
		
		boolean	bOCRB			= false;
		int		iXmlPaperType	= 0;
		boolean	bXMLCutter		= false;
		boolean	bXmlPresentPeeler = false;
		
		try
		{
			bOCRB			= m_objEntry.getBooleanValue(	"OCRB"			);
		}
		catch(final Exception e){}
		
		try
		{
			iXmlPaperType	= m_objEntry.getIntValue(		"RecPaperType"	);
		}
		catch(final Exception e){}
		
		try
		{
			bXMLCutter		= m_objEntry.getBooleanValue(	"Cutter"		);
		}
		catch(final Exception e){}
		
		try
		{
			bXmlPresentPeeler = m_objEntry.getBooleanValue(	"Peeler"		);
		}
		catch(final Exception e){}
		
		// OCR-B
		if( bOCRB == true )
		{
			iOtherFunction |= 0x1000000;
		}
		
		// 用紙種別
		if( iXmlPaperType == 1 )
		{
			// Paper types other than 1 and 2, including the default 0, add no paper bit.
			iOtherFunction |= 0x100;
		}
		else if( iXmlPaperType == 2 )
		{
			iOtherFunction |= 0x200;
		}
		
		
		
		if( bXMLCutter == true )
		{
			// カッタ所有
			iOtherFunction |= 0x1000;
		}
		if( bXmlPresentPeeler == true )
		{
			// ピーラ所有
			iOtherFunction |= 0x400;
		}
		
		return iOtherFunction;
	}
	
	/**
	 * デバイス情報を取得します<br>
	 * 指定されたIDのデバイス情報をInteger型で返します。<br>
	 * 対応していないIDの場合はnullを返します。
	 *
	 *
	 * @param	iID				デバイス情報のID
	 * @return					指定されたIDのデバイス情報
	 */
	@Override
	public Object getDeviceSetting
	(
		int	iID
	)
	{
		// Stays null for any ID other than 1, 2, 3, 11 and 12, so callers must treat null as
		// unsupported.
		Object objRet = null;
		
		switch( iID )
		{
			// IDs 1 to 3 box the helper results. For example, ID 3 with a RecPaperSize of 58
			// returns Integer 5800.
			case 1:
			{
				// 色設定
				objRet = new Integer(getColorSetting());
				break;
			}
			case 2:
			{
				// 言語設定
				objRet = new Integer(getLanguageType());
				break;
			}
			case 3:
			{
				// レシート幅
				objRet = new Integer(getReceiptPaperSize());
				break;
			}
			case 11:
			{
				// Only an integer value of exactly 1 counts as compatible; any other value or a
				// failed read yields 0.
				int	iU375Compatible	= 0;
				try
				{
					try
					{
						// U375互換かを設定するキー値の名前 From XML
						iU375Compatible = m_objEntry.getIntValue("U375Compatible");
					}
					catch(final Exception e){}
				}
				catch(final Exception e){}
				if( iU375Compatible == 1 )
				{
					// 対応
					objRet = new Integer(1);
				}
				else
				{
					// 非対応
					objRet = new Integer(0);
				}
				break;
			}
			case 12:
			{
				// Reads TwoColor through getBooleanValue, whereas getColorSetting reads the same
				// key through getIntValue. A failed read leaves false and so returns 0.
				boolean	bXmlTwoColor	= false;
				try
				{
					// 二色対応かどうかを設定するキー値の名前 From XML
					bXmlTwoColor = m_objEntry.getBooleanValue("TwoColor");
				}
				catch(final Exception e){}
				if( bXmlTwoColor == true )
				{
					// 対応
					objRet = new Integer(1);
				}
				else
				{
					// 非対応
					objRet = new Integer(0);
				}
				break;
			}
			default:
			{
				break;
			}
		}
		
		return objRet;
	}
	
	/**
	 * デバイス情報を設定します<br>
	 * このクラスでは何もしません。
	 *
	 *
	 * @param	enmID			デバイス情報のID
	 * @param	objSetting		値を設定するデータを格納したオブジェクト
	 */
	@Override
	public void setDeviceSetting
	(
		int		enmID,
		Object	objSetting
	)
	{
	}
	
	
	
	/**
	 * オブジェクトの準備を行います。<br>
	 * このクラスでは何もしません。
	 *
	 *
	 * @param	iPortType		ポートタイプ定数
	 */
	protected void initializeObject
	(
		int iPortType
	)
	{
	}
	
	// --------------------------------------------------------------------------
	/**
	 * 各種設定されているメモリスイッチを設定します。
	 *
	 */
	protected	void	setMemorySwitchSetting
	(
		int	iDeviceType
	)
	{
	}
	
	/**
	 * Like the overrides below it, this is empty: no port is stored and nothing is sent, so
	 * callers get no device interaction from this class.
	 */
	@Override
	public void setPortControl
	(
		BasePortControl	objPort
	)
	{
	}
	
	@Override
	public void close
	( )
	{
	}
	
	@Override
	public void startInitialization
	( )
	throws JposException
	{
	}
	
	@Override
	public void startAsyncInitialization
	(
		PrinterInitializeListener	objCallback
	)
	{
	}
	
	@Override
	public void setInitializeThreadTime
	(
		long	lTime
	)
	{
	}
	
	@Override
	public String getSerialNo
	( )
	{
		// No serial number is known without the device, so null is returned and callers must
		// handle it.
		return null;
	}
	
	// Write memory switch.
	public void setMemorySwitch
	(
		int	iMemoryNo,
		byte[]	abySetting
	)
	{
	}
	
	// Write memory switch.
	public void setMemorySwitch
	(
		int		iMemoryNo,
		int		iSwitchNo,
		boolean		bOn
	)
	{
	}
	
	@Override
	public void setPrinterSetting
	(
		byte[]		abyCommand		// コマンド列
	)
	{
	}
	
	@Override
	public void setNVImageSetting
	(
		String	strLogicalName,
		int	iLevel
	)
	{
	}
	
	/**
	 * The status getters report 0 because no status is ever read.
	 */
	@Override
	public int getLastASB
	( )
	{
		return 0;
	}
	
	@Override
	public int getLastExtASB
	( )
	{
		return 0;
	}
	
	@Override
	public int getLastInkASB
	( )
	{
		return 0;
	}
	
	@Override
	public PrinterStateCapStruct getPrinterStateCapStruct
	( )
	{
		// Returns null, so callers must not dereference the result.
		return null;
	}
	
	@Override
	public void checkDetailInformation
	(
		boolean	bFlag
	)
	{
	}
	
	@Override
	public void addPrinterInitializeListener
	(
		PrinterInitializeListener	objListener
	)
	{
	}
	
	@Override
	public void removePrinterInitializeListener
	(
		PrinterInitializeListener	objListener
	)
	{
	}
	
	@Override
	public void setNullDataSize
	(
		int		iDataSize,
		boolean	bClaim
	)
	{
	}
	
	@Override
	public int getNullDataSize
	( )
	{
		return 0;
	}
	
	/**
	 * Always reports 0, since initialization never runs here.
	 */
	@Override
	public int getInitializeStatus
	( )
	{
		return 0;
	}
	
	@Override
	public void setInitializeStatusListener
	(
		PrinterInitializeListener	objListener
	)
	{
	}
	
	@Override
	public void stopInitialization
	( )
	{
	}
	
	@Override
	public void setInitializeTimeout
	(
		long	lTimeout
	)
	{
	}
	
	@Override
	public void recoverError
	( )
	{
	}
	
	@Override
	public void setInitializeObjectByUposEntry
	(
		UPOSEntry	objEntry
	)
	{
	}
}
