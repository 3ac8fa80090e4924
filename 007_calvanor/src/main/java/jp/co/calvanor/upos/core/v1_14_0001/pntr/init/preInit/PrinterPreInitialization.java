/*
 * Answers printer initialisation queries from configuration values read through a UPOSEntry, with
 * no device involved. Each getter reads one or more keys and swallows any failure, so a missing or
 * unreadable key falls back to a fixed default. The values are packed into bit flags or scaled
 * integers. getDeviceSetting routes numeric query IDs to the colour, language and paper-size
 * getters, or reads extra keys itself. The device-facing operations (port control, memory
 * switches, listeners, status queries) are empty or return fixed values, so they need no call
 * order.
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

/**
 * <p>プリンタ初期値設定クラスです。</p>
 *
 */
public class PrinterPreInitialization implements BasePrinterInitialization {

		/***********************************************************/
		/* インタフェース情報を取得するためのキー名一覧                        */
		/***********************************************************/
		public final String	PREINIT_FUNC_ENDORSE			= "preEndorseFunction";		//	各機能ON/OFF（裏書）
		/**
		 * Resource keys read by getSlipFunction; they are non-static finals, so each instance
		 * holds its own copy.
		 */
		public final String	PREINIT_FUNC_VALIDATION			= "preValidationFunction";	//	各機能ON/OFF（印鑑）
		public final String	PREINIT_FUNC_MICR				= "preMICRFunction";		//	各機能ON/OFF（MICR）

	/***********************************************************/
	/* 設定値を取得するentry                                      */
	/***********************************************************/
	protected UPOSEntry m_objEntry = null;
	protected XMLParser				m_objXMLParser;
	protected BaseXMLDeviceInfo		m_objXMLDeviceInfo;
	protected int		m_iXmlPortType;
	protected String	m_strXmlConfigFile;
	protected String	m_strPhysicalDeviceName;

	/**
	 * <p>クラスの初期化を行います。</p>
	 *
	 */
	public PrinterPreInitialization(UPOSEntry objEntry){
		m_objXMLParser = null;
		m_objXMLDeviceInfo = null;
		m_strXmlConfigFile = "";
		m_strPhysicalDeviceName = "";
		m_iXmlPortType = 0;

		// Stored as given; with a null entry every lookup throws a NullPointerException, which
		// each getter's catch block absorbs, so every getter then returns its default.
		m_objEntry = objEntry;
	}

	/**
	 * <p>プリンタの裏書・印鑑・MICRの有効無効状態を表す値を取得します。</p>
	 *
	 */
	public int getSlipFunction()
	{
		// Each flag defaults to false, so an absent or unreadable key leaves its bit clear; the
		// three reads sit in separate try blocks so one failure does not skip the others.
		boolean bValidation = false;
		boolean bEndorse = false;
		boolean bMicr = false;

		int iSlipFunction = 0;


		iSlipFunction &= 0x7fffffff;

		try
		{
			//	リソースから取得する
			bValidation = m_objEntry.getBooleanValue(PREINIT_FUNC_VALIDATION);
		}
		catch (Exception objExpt)
		{
			//	例外が発生しても処理を止めない
		}

		try
		{
			//	リソースから取得する
			bEndorse = m_objEntry.getBooleanValue(PREINIT_FUNC_ENDORSE);
		}
		catch (Exception objExpt)
		{
			//	例外が発生しても処理を止めない
		}

		try
		{
			//	リソースから取得する
			bMicr = m_objEntry.getBooleanValue(PREINIT_FUNC_MICR);
		}
		catch (Exception objExpt)
		{
			//	例外が発生しても処理を止めない
		}

		//	Function Flagを構成する
		if (bValidation)		//	印鑑機能
		{
			// Bit values are validation 2, endorse 4 and MICR 8, and bit 1 is never set here; for
			// example validation and MICR enabled give 2 | 8 = 10.
			iSlipFunction |= 2;
		}
		if (bEndorse)	//	裏書機能
		{
			iSlipFunction |= 4;
		}
		if (bMicr)		//	MICR機能
		{
			iSlipFunction |= 8;
		}

		return iSlipFunction;
	}

	/**
	 * <p>プリンタのカラー対応状況を表す値を取得します。</p>
	 *
	 */
	protected int getColorSetting()
	{
		// Bit 1 is always set; a TwoColor value of exactly 1 adds bit 2, giving 3, while 0, any
		// other number or a failed read leaves 1.
		int iDeviceColorSetting = 1;
		int twoColor = 0;

		try
		{
			//	リソースから取得する
			twoColor = m_objEntry.getIntValue("TwoColor");
		} catch (Exception objExpt) 		{
			//	例外が発生しても処理を止めない
		}

		if(twoColor == 1)	{
			iDeviceColorSetting |= 2;
		}

		return iDeviceColorSetting;
	}

	/**
	 * <p>プリンタの言語対応状況を表す値を取得します。</p>
	 *
	 */
	public int getLanguageType()
	{
		int twoByte = 0;
		int iDeviceLanguageType = 1;

		try
		{
			//	リソースから取得する
			twoByte= m_objEntry.getIntValue("TwoByteCharacter");
		}
		catch (Exception objExpt)
		{
			//	例外が発生しても処理を止めない
		}

		// Maps the TwoByteCharacter code to one flag: 1 gives 2, 2 gives 8, 3 gives 4, 4 gives 16;
		// 0, unknown codes and failed reads give 1, so a code of 3 returns 4.
		switch (twoByte)
		{
			case 0x00000001:
				iDeviceLanguageType = 2;
				break;
			case 0x00000002:
				iDeviceLanguageType = 8;
				break;
			case 0x00000003:
				iDeviceLanguageType = 4;
				break;
			case 0x00000004:
				iDeviceLanguageType = 16;
				break;
			default:
				iDeviceLanguageType = 1;
				break;
		}
		return iDeviceLanguageType;
	}

	/**
	 * <p>レシートの用紙サイズを表す値を取得します。</p>
	 *
	 */
	public int getReceiptPaperSize()
	{
		int iDeviceRecPaperSize = 0;
		int paperSize = 0;

		try
		{
			//	リソースから取得する
			paperSize = m_objEntry.getIntValue("RecPaperSize");
			// The configured size is scaled by 100, so 58 becomes 5800; if the read throws, the
			// multiply is skipped and the result stays 0.
			paperSize *= 100;
			iDeviceRecPaperSize = (paperSize);
		}
		catch (Exception objExpt)
		{
			//	例外が発生しても処理を止めない
		}

		return iDeviceRecPaperSize;
	}

	/**
	 * <p>ファームＩＤを表す値を取得します。</p>
	 *
	 */
	public int getFirmID()
	{
		// Fixed value; no firmware ID is read from configuration.
		return 0;
	}

	/**
	 * <p>ファームバージョンを表す値を取得します。</p>
	 *
	 */
	public String getFirmVersion(){
		String strFirmVersion = null;
		try {
			// The integer jposVersion becomes its decimal text, so 114 gives "114"; a failed read
			// leaves the string null, which the check below replaces with "0.00".
			strFirmVersion= new Integer(m_objEntry.getIntValue("jposVersion")).toString();
		} catch (Exception objExpt) {
			//	例外が発生しても処理を止めない
		}

		if (strFirmVersion == null)
		{
			strFirmVersion = "0.00";
		}
		return strFirmVersion;
	}

	/**
	 * <p>その他の機能を表す値を取得します。</p>
	 *
	 */
	public int getOtherFunction()
	{
		int iOtherFunction = 0;

		iOtherFunction &= 0x7fffffff;

		//	その他の機能
		boolean m_OCRB = false;
		// Paper type is read as an integer and the other three as booleans; each default
		// contributes no bit when its read fails.
		int m_iXmlPaperType = 0;
		boolean m_Cutter = false;
		boolean m_bXmlPresentPeeler = false;

		try
		{
			//	各プロパティをファイルから取得
			m_OCRB = m_objEntry.getBooleanValue("OCRB");
		}
		catch (Exception e)
		{
			//	例外が発生しても処理を止めない
		}
		try
		{
			m_iXmlPaperType = m_objEntry.getIntValue("RecPaperType");
		}
		catch (Exception e)
		{
			//	例外が発生しても処理を止めない
		}

		try
		{
			m_Cutter = m_objEntry.getBooleanValue("Cutter");
		}
		catch (Exception e)
		{
			//	例外が発生しても処理を止めない
		}
		try
		{
			m_bXmlPresentPeeler = m_objEntry.getBooleanValue("Peeler");
		}
		catch (Exception e)
		{
			//	例外が発生しても処理を止めない
		}

		//	OCR-B対応
		if (m_OCRB == true)
		{
			// Flag layout is OCR-B 0x1000000, paper type 1 as 0x100 or type 2 as 0x200 (only one
			// of these), cutter 0x1000 and peeler 0x400; a cutter with paper type 2 gives 0x1200.
			iOtherFunction |= 0x1000000;
		}

		//	用紙種別
		if (m_iXmlPaperType == 1)
		{
			iOtherFunction |= 0x100;
		}
		else if (m_iXmlPaperType == 2)
		{
			iOtherFunction |= 0x200;
		}

		//  カッタに関して
		if (m_Cutter == true)	//	Cutter ?
		{
			iOtherFunction |= 0x1000;
		}

		if (m_bXmlPresentPeeler == true)		//	Present Peeler?
		{
			iOtherFunction |= 0x400;
		}

		return iOtherFunction;
	}

	/**
	 * <p>デバイス固有の変数に対する処理判断を行います。</p>
	 *
	 * @param iID
	 * @return IDに対応する設定値。該当しない場合はnull
	 */
	public Object getDeviceSetting(int iID)
	{
		Object objRet = null;

		// IDs 1 to 3 delegate to the getters above and box the int; 11 and 12 read their own keys
		// and reduce them to Integer 0 or 1; any other ID returns null straight from the default
		// branch.
		switch (iID)
		{
		case 1:
			objRet = new Integer(getColorSetting());	//	カラー設定の取得
			break;
		case 2:
			objRet = new Integer(getLanguageType());	//	言語設定の取得
			break;
		case 3:
			objRet = new Integer(getReceiptPaperSize());	//	レシート用紙サイズ
			break;
		case 11:	//	U375互換設定
			int m_iXmlU375Compatible = 0;
			try {
				m_iXmlU375Compatible = m_objEntry.getIntValue("U375Compatible");
			} catch (Exception e) {
				//	例外が発生しても処理を止めない
			}
			if (m_iXmlU375Compatible == 1){
				objRet = new Integer(1);
			}
			else {
				objRet = new Integer(0);
			}
			break;
		case 12:	//	２色印字対応状況
			boolean m_bXmlTwoColor = false;
			try {
				// Reads the same TwoColor key that getColorSetting reads as an integer, here
				// through getBooleanValue, and yields 1 only when that read returns true.
				m_bXmlTwoColor = m_objEntry.getBooleanValue("TwoColor");
			} catch (Exception e) {
				//	例外が発生しても処理を止めない
			}

			if (m_bXmlTwoColor == true){
				objRet = new Integer(1);

			}
			else {
				objRet = new Integer(0);
			}

			break;

		default:
			return null;
		}

		return objRet;
	}

	/**
	 * <p>プロパティを初期化します。</p>
	 *
	 */
	protected void initializeObject(int port)
	{

	}

	/**
	 * <p>通信ポートコントロールを設定します。</p>
	 *
	 */
	public void setPortControl(BasePortControl port)
	{
	}

	/**
	 * <p>通信ポートを閉じます。</p>
	 *
	 */
	public void close()
	{
	}

	/**
	 * <p>下位のデバイスの初期値を設定するための関数です。</p>
	 *
	 */
	public void startInitialization() throws JposException
	{
	}

	/**
	 * <p>プリンタの初期化処理を非同期に行います。</p>
	 *
	 */
	public void startAsyncInitialization(PrinterInitializeListener listener)
	{
	}

	/**
	 * <p>初期化処理のタイムアウトを設定する</p>
	 * 
	 * @param timeout
	 */
	public void setInitializeTimeout(long timeout) {
		
	}
	/**
	 * <p>初期化スレッドのスリープ時間を設定します。</p>
	 *
	 */
	public void setInitializeThreadTime(long threadTime)
	{
	}

	/**
	 * <p>端末初期値を設定します。</p>
	 *
	 */
	public void setDeviceSetting(int queryCode, Object data)
	{
	}

	/**
	 * <p>シリアル番号を返します。</p>
	 *
	 */
	public String getSerialNo()
	{
		// Configuration supplies no serial number, so callers get null.
		return null;
	}

	/**
	 * <p>メモリスイッチを設定します。</p>
	 *
	 */
	public void setMemorySwitch(int switchNo, byte[] switchData)
	{
	}

	/**
	 * <p>メモリスイッチを設定します。</p>
	 *
	 */
	public void setMemorySwitch(int paramNo, int bitNo, boolean onOff)
	{
	}

	/**
	 * <p>メモリスイッチの設定を行います。</p>
	 *
	 */
	protected void setMemorySwitchSetting(int flagNo)
	{
	}

	/**
	 * <p>プリンタセットアップを行います。</p>
	 *
	 */
	public void setPrinterSetting(byte[] printerSetting)
	{
	}

	/**
	 * <p>プリンタが持つＮＶイメージを設定します</p>
	 *
	 */
	public void setNVImageSetting(String nvImage, int iFlag)
	{
	}

	/**
	 * <p>直近のＡＳＢを取得します。</p>
	 *
	 */
	public int getLastASB()
	{
		// The status getters return 0 because this class never talks to a device and keeps no
		// status.
		return 0;
	}

	/**
	 * <p>直近の拡張ＡＳＢを取得します。</p>
	 *
	 */
	public int getLastExtASB()
	{
		return 0;
	}

	/**
	 * <p>直近のインクＡＳＢを取得します。</p>
	 *
	 */
	public int getLastInkASB()
	{
		return 0;
	}

	/**
	 * <p>取得済のステータス、能力をまとめて取得します。</p>
	 *
	 */
	public PrinterStateCapStruct getPrinterStateCapStruct()
	{
		return null;
	}

	/**
	 * <p>詳細情報をチェックするかどうかを設定します。</p>
	 *
	 */
	public void checkDetailInformation(boolean onOff)
	{
	}

	/**
	 * <p>初期化イベントのリスナを登録します。</p>
	 *
	 */
	public void addPrinterInitializeListener(PrinterInitializeListener listener)
	{
	}

	/**
	 * <p>登録されているイベントリスナを解除します</p>
	 *
	 */
	public void removePrinterInitializeListener(PrinterInitializeListener listener) {
	}

	/**
	 * <p>NULLデータのサイズを設定します。</p>
	 *
	 */
	public void setNullDataSize(int lineNo, boolean flag)
	{
	}

	/**
	 * <p>NULLデータのサイズを取得します。</p>
	 *
	 */
	public int getNullDataSize()
	{
		return 0;
	}

	/**
	 * <p>初期化状態を取得します。</p>
	 *
	 */
	public int getInitializeStatus()
	{
		return 0;
	}

	/**
	 * <p>初期化ステータスのリスナを設定します。</p>
	 *
	 */
	public void setInitializeStatusListener(PrinterInitializeListener listener)
	{
	}

	/**
	 * <p>初期化処理を停止させます。</p>
	 *
	 */
	public void stopInitialization()
	{
	}

	/**
	 * <p>エラーから復帰します。</p>
	 *
	 */
	public void recoverError()
	{
	}
}
