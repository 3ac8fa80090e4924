/*
 * Configures a receipt-only printer service on top of T88IIIService. It fills capability, property
 * and command-setter data for station 0 from XML settings and device switch values. Printing goes
 * through an output object, a data queue and an asynchronous thread, which createOutputInstance
 * builds and deleteOutputInstance tears down. The print entry points set m_IsWriteToEJ for the
 * receipt station, delegate to the parent and clear the flag in finally; pageModePrint and
 * directIO use their own conditions. sendOutputData reads that flag to tag outgoing data and
 * attach the current statistics struct, and it rejects output with JPOS_E_BUSY while an EJ
 * asynchronous output runs.
 */
package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.CommonProperties;
import jp.co.calvanor.upos.ej.cmd.PrinterLock;
import jp.co.calvanor.upos.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.pntr.io.AsyncThread;
import jp.co.calvanor.upos.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.pntr.io.OutputToPrinterFactory;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;

public class T88IVService extends T88IIIService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {

	/** EJ書き込み状態(設定値)。 */
	protected boolean		m_IsWriteToEJ = false;

	/** プリンタへのロック。*/
	protected PrinterLock		m_PrinterLock = null;

	/**
	 * コンストラクタ。
	 */
	public T88IVService() {
		//サービスに対する記述
		m_strDeviceServiceDescription =
			"TM-T88IV Printer JavaPOS Service Driver, Copyright(c) Acme Devices Ltd. 2005";

		//物理デバイスに対する記述
		m_strPhysicalDeviceDescription = "Acme TM-T88IV Printer";

		//開発開始年度
		m_iDevelopmentStart = 2005;
	}

	/**
	 * 漢字種別で対応している文字セットのプロパティ情報を設定する。<br>
	 *
	 * @param iKanjiType 漢字種別
	 */
	protected void setCharacterSetProperties(int iKanjiType) {
		//文字セットの設定/////////////////////////////////////////////////////////////////////////////////////////////////
		int		iCharacterSet				= 437;
		// iCharacterSet starts at 437 and only a matching case changes it. An iKanjiType outside
		// 1, 2, 4, 8 and 16 (for example 3) leaves every property untouched, but the international
		// character at the end is still derived from 437.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		// Each case empties the character set list and writes both the reported properties and
		// m_objPrinterSetting; only case 16 gives them different values.
		switch (iKanjiType){
			case 1:		//1Byte文字
				iCharacterSet					= 437;
				objProperties.setCharacterSetList(new int[]{});
				objProperties.setCharacterSet(437);
				objProperties.setCapCharacterSet(998);
				m_objPrinterSetting.setCharacterSet(437);
				break;

			case 2:			//日本語
				iCharacterSet					= 932;
				objProperties.setCharacterSetList(new int[]{});
				objProperties.setCharacterSet(932);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(932);
				break;

			case 4:			//台湾語
				iCharacterSet					= 950;
				objProperties.setCharacterSetList(new int[]{});
				objProperties.setCharacterSet(950);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(950);
				break;

			case 8:				//中国
				iCharacterSet					= 936;
				objProperties.setCharacterSetList(new int[]{});
				objProperties.setCharacterSet(936);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(936);
				break;

			// The GB18030 case reports 936 through the properties but gives the printer setting
			// 18030, and ORs 0x10 into m_iSupportFunction. Nothing in this method clears that bit,
			// so it stays set if the method later runs with another type.
			case 16:	//中国(GB18030)
				iCharacterSet					= 936;
				objProperties.setCharacterSetList(new int[]{});
				objProperties.setCharacterSet(936);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(18030);
				m_iSupportFunction |= 0x10;
				break;

		}
		// The international character is derived here only when the XML configuration did not
		// supply one, so an explicit XML value survives this call.
		if (m_bXmlUsedInterCharacterSet == false) {
			int		iInternalCharConst	= getInternalCharConst(iCharacterSet);
			m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
		}
		//////////////////////////////////////////////////////////////////////////////////////////////////////////
	}

	/**
	 * デバイススイッチから取得した情報からプロパティ情報を組み立てる。<br>
	 */
	protected void updateProperties() {
		// Reads three device switch values from m_objPrinterInit: key 2 holds the language type,
		// key 3 the paper size and key 1 the color bits. setInitInformation in this class writes
		// key 1, and value 2 in it marks two-color. Index 0 is the receipt station, the only
		// station configured here.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int		iStationIndex;

		iStationIndex = 0;		// レシートステーション

		//文字セットの設定/////////////////////////////////////////////////////////////////////////////////////////////////
		Integer	objLanguageType	= (Integer)m_objPrinterInit.getDeviceSetting(2);
		setCharacterSetProperties(objLanguageType.intValue());
		//////////////////////////////////////////////////////////////////////////////////////////////////////////

		//用紙サイズ
		Integer objPaperSize		= (Integer)m_objPrinterInit.getDeviceSetting(3);

		//bit1:2色
		Integer	objColor = (Integer)m_objPrinterInit.getDeviceSetting(1);

		///////////////////////////////////////////////////////
		// レシートの設定
		///////////////////////////////////////////////////////

		int		iPageModeHeight	= 0;	// ページモード時のワークサイズ（高さ）
		int		iPageModeWidth	= 0;	// ページモード時のワークサイズ（幅）

		//カラー設定からレシートの2色対応を設定
		if((objColor.intValue() & 2) == 2){
			iPageModeHeight = 831;
		    objProperties.setCapStn2Color(true, iStationIndex);
		    objProperties.setCapStnColor(3, iStationIndex);
		}
		else{
		    objProperties.setCapStn2Color(false, iStationIndex);
		    objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
		    iPageModeHeight	= 1662;
		}

		//PageMode
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);

		//一行の文字数の設定
		int		iPaperSize = objPaperSize.intValue() & 0xffff;		//下位16ビットを取り出す
		iPaperSize /= 100;										//100で割って用紙幅を求める
		switch (iPaperSize){
			case 58:		//２インチ
				// The font index chooses between the two counts of StnLineCharsList: index 1 gives
				// the larger count (40 here, 56 in the wide branch), and any other index gives the
				// smaller one.
				if(	m_aobjStationSetting[iStationIndex].getFontIndex() == 1){
					objProperties.setStnLineChars(40, iStationIndex);
				}
				else{
					objProperties.setStnLineChars(30, iStationIndex);
				}

				// The narrow branch uses 360 dots and 12 sideways lines, and the wide branch uses
				// 512 dots and 17 lines; the same numbers become the page mode work width.
				objProperties.setStnLineCharsList("30,40", iStationIndex);
				objProperties.setStnLineWidth(360, iStationIndex);
				objProperties.setStnSidewaysMaxLines(12, iStationIndex);

				iPageModeWidth	= 360;			// ページモード時のワークサイズ（幅）
				break;
			case 80:		//3インチ
			default:
				if(	m_aobjStationSetting[iStationIndex].getFontIndex() == 1){
					objProperties.setStnLineChars(56, iStationIndex);
				}
				else{
					objProperties.setStnLineChars(42, iStationIndex);
				}

				objProperties.setStnLineCharsList("42,56", iStationIndex);
				objProperties.setStnLineWidth(512, iStationIndex);
				objProperties.setStnSidewaysMaxLines(17, iStationIndex);

				iPageModeWidth	= 512;				// ページモード時のワークサイズ（幅）
				break;
		}

		//PageMode
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);

		// フォントインデックスの更新があった場合には必ず設定が必要
		updateSidewaysMaxLines(iStationIndex);								// Sideways 時の最大行数
		updateSidewaysMaxChars(iStationIndex);								// Sideways 時の最大文字数
		/////////////////////////////////////////////////////////////////////////////////////

        long    lIndependent    = 1280L;

        m_objPrinterSetting.setIndependentProperties(lIndependent);

        // Before the snapshot below, the printer setting is reset to unbuffered output, the
        // default typeface, no escape sequences and the receipt station.
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStationIndex);

    	// m_objDeviceSetting is a separate object returned by clone() after all the settings
    	// above, so it must stay after them to include them.
    	m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
    	m_objDeviceSetting.updateProperties(null);

		//無駄な改行とカッターを加える行数の設定
		updateRecLinesToPaperCut();
	}

	/**
	 * デバイスサービスプロパティを初期化する。<br>
	 *
	 * @see PrinterCommonProperties
	 */
	protected void initializeReceiptProperties(){
		// First writes wide-paper, one-color defaults for every receipt capability and property.
		// It then overrides them from the XML paper size, two-color flag, characters per line and
		// line spacing; the later blocks win because they run after the defaults.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int		iStationIndex;
		iStationIndex						= 0;
		objProperties.setCapStn2Color(false, iStationIndex);
		objProperties.setCapStnBarCode(true, iStationIndex);
		objProperties.setCapStnBitmap(true, iStationIndex);
		objProperties.setCapStnBold(true, iStationIndex);
		objProperties.setCapStnCartridgeSensor(0, iStationIndex);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setCapStnDhigh(true, iStationIndex);
		objProperties.setCapStnDwide(true, iStationIndex);
		objProperties.setCapStnDwideDhigh(true, iStationIndex);
		objProperties.setCapStnEmptySensor(true, iStationIndex);
		objProperties.setCapStnItalic(false, iStationIndex);
		objProperties.setCapStnLeft90(true, iStationIndex);
		objProperties.setCapRecMarkFeed(0);
		objProperties.setCapStnNearEndSensor(true, iStationIndex);
		objProperties.setCapRecPapercut(true);
		objProperties.setCapStnPresent(true, iStationIndex);
		objProperties.setCapStnRight90(true, iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true, iStationIndex);
		objProperties.setCapStnPageMode(true, iStationIndex);

		objProperties.setStnBarCodeRotationList(
			new int[]{PTR_RP_NORMAL	, PTR_RP_RIGHT90	, PTR_RP_LEFT90	, PTR_RP_ROTATE180	},
			iStationIndex);
		objProperties.setStnBitmapRotationList(
			new int[]{PTR_RP_NORMAL	,
							PTR_RP_RIGHT90		, PTR_RP_LEFT90		, PTR_RP_ROTATE180	},
			iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);

		objProperties.setStnLineChars(42, iStationIndex);
		objProperties.setStnLineCharsList("42,56", iStationIndex);
		objProperties.setStnLineHeight(24, iStationIndex);
		objProperties.setStnLineSpacing(30, iStationIndex);
		objProperties.setStnLineWidth(512, iStationIndex);
		objProperties.setStnNearEnd(false, iStationIndex);
		objProperties.setStnSidewaysMaxChars(138, iStationIndex);
		objProperties.setStnSidewaysMaxLines(17, iStationIndex);

		objProperties.setPageModeDescriptor(15, iStationIndex);
		objProperties.setPageModePrintDirection(1, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0,0,0,0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

		// 無駄な改行とカッターを加える行数の設定
		objProperties.setRecLinesToPaperCut(5);

		int		iPageModeHeight	= 0;	// ページモード時のワークサイズ（高さ）
		int		iPageModeWidth	= 512;	// ページモード時のワークサイズ（幅）

		// Only 58 switches to the narrow values. Any other m_iXmlRecPaperSize, including 80, keeps
		// the 42/56 characters, the 512-dot width and the 17 sideways lines set above.
		switch( m_iXmlRecPaperSize ){
			case 58:	// 2inch
				objProperties.setStnLineChars(30, iStationIndex);
				objProperties.setStnLineCharsList("30,40", iStationIndex);
				objProperties.setStnLineWidth(360, iStationIndex);
				objProperties.setStnSidewaysMaxLines(12, iStationIndex);
				iPageModeWidth	= 360;	// ページモード時のワークサイズ（幅）
				break;
			default:	// 3inch時はこっち使う
				break;
		}

		// 2色か1色か
		if( m_bXmlTwoColor ){
			objProperties.setStnSidewaysMaxChars(69, iStationIndex);
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);
			iPageModeHeight = 831;	// ページモード時のワークサイズ（高さ）
		}
		else{
			objProperties.setStnSidewaysMaxChars(138, iStationIndex);
			iPageModeHeight	= 1662;
		}

		// ページモードのワークサイズを設定
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);

		// 無駄な改行とカッターを加える行数の設定
		objProperties.setRecLinesToPaperCut(5);
		// The station setting is reset to font index 0, with 12x24 single-byte and 24x24
		// double-byte characters, matching Font A as defined in initializeRecUsingCommand.
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(24);
		m_aobjStationSetting[iStationIndex].setLineSpacing(30);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
		setPrinterSetting(iStationIndex);	// Rec のみ m_objPrinterSettingと同期
		/////////////////////////////////////////////////////////////////////////////////////

		//XMLの一行の文字数の設定/////////////////////////////////////////////////////////////////////////////////////////////////
		if(m_strXmlRecCharactersPerLine.equals("") == false){
			int		iCharactersPerLine	= Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try{
				setLineChars(iStationIndex, iCharactersPerLine);
			}
			catch(JposException objException){
			}
			if( iCharactersPerLine == 56) {
				m_aobjStationSetting[iStationIndex].setFontIndex(1);
			}
		}
		//////////////////////////////////////////////////////////////////////////////////////////////////////////

		//無効タグには-1をいれるようにしてあるので条件判断してよい/////////////////////////////////////////
		if(m_iXmlRecLineSpacing != -1){
			int		iRecLineSpacing	= m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			try{
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			}
			catch(JposException objException){
			}
		}
		//////////////////////////////////////////////////////////////////////////////////////////////////////////
	}

	/**
	 * 関数： void initializeUsingCommand( ) <br>
	 * 機能：デバイスプロパティを初期化する。<br>
	 * 戻り値：無し<br>
	 */
	protected void initializeUsingCommand() throws JposException{

		// Only the receipt station is initialized, through initializeRecUsingCommand.
		initializeRecUsingCommand();
	}

	/**
	 * 関数： void initializeRecUsingCommand() <br>
	 * 機能：Receipt Station。のデバイスプロパティを初期化する。<br>
	 * 戻り値：無し<br>
	 */
	protected void initializeRecUsingCommand( ) throws JposException{
		// Fills m_objCapStruct with fixed receipt capabilities and two fonts, then hands it to the
		// command setter for station 0. m_aobjCommandSetter[0] must already exist, otherwise the
		// setter call throws NullPointerException.
		int iStationIndex = 0;

		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);			//文字の高さ
		m_objCapStruct.setDefaultCharWidth(12, iStationIndex);			//文字の幅
		m_objCapStruct.setCapAlignment(true, iStationIndex);			//文字の文字寄せ
		m_objCapStruct.setBaseLineDots(21, iStationIndex);				//持ち上がる量
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);			//左マージン
		m_objCapStruct.setCapReverseVideo(true, iStationIndex);			//反転印刷
		m_objCapStruct.setCapShading(false, iStationIndex);				//網がけ
		m_objCapStruct.setCutterType(32, iStationIndex);				//カッターの状態
		m_objCapStruct.setDistanceHeadToCutter(145, iStationIndex);		//カッターの位置
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);		//カッターとスタンプとの位置
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);				//漢字固定フォント
		m_objCapStruct.setHeadType(3 ,iStationIndex);					//ヘッドの種類
		m_objCapStruct.setKanjiFontNumber(1 ,iStationIndex);			//漢字フォント数
		m_objCapStruct.setLineSpacingMax(255 ,iStationIndex);			//行間の最大値
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);				//行間の最小値
		m_objCapStruct.setMaxTimesFontHeight(8 ,iStationIndex);			//フォントの高さをどれだけ上げる事が出来るか
		m_objCapStruct.setMaxTimesFontWidth(8 ,iStationIndex);			//フォントの幅をどれだけ上げる事が出来るか
		// Both resolutions are 180 dpi; printBarCode reads them back to convert map-mode units
		// into dots.
		m_objCapStruct.setPrintDpiX(180, iStationIndex);				//印刷DPI
		m_objCapStruct.setPrintDpiY(180, iStationIndex);
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);				//逆送りの最大値
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);


		//2色印刷
		int iMaxPageHeight = 0;
		if (m_bXmlTwoColor == true) {
			iMaxPageHeight = 831;
		}
		else {
			iMaxPageHeight = 1662;
		}
		m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

		//FontA
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);

		//FontB
		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(17);
		objFontB.setUnit(0);

		//FontAとFontBの設定
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);			//フォントＡの、基本フォントの、サポートフォント
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);			//フォントＢの、基本フォントの、サポートフォント

		//BaseCommandSetterに設定
	 	m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		// Every command string is set empty except page print, which gets a form feed. An
		// IllegalParameterException from any setter stops the remaining assignments and is
		// rethrown as a JposException with code -1.
		try{
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearData("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			m_aobjCommandSetter[iStationIndex].setCommandColor("");
			m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			m_aobjCommandSetter[iStationIndex].setCommandFont("");
			m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
			m_aobjCommandSetter[iStationIndex].setCommandFontType("");
			m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");
			m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
			m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");
			m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
			m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
			m_aobjCommandSetter[iStationIndex].setCommandQuality("");
			m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
		}
		catch(IllegalParameterException objException){
			throw new JposException(-1, 0, objException.getMessage(), objException);
		}
	}


	protected void setInitInformation() {
		//カラーの設定
		int		iColor = 1;
		if(m_bXmlTwoColor == true){
			iColor |= 2;
		}
		m_objPrinterInit.setDeviceSetting(1, new Integer(iColor));

		super.setInitInformation();
	}

	/**
	 * プリンタ機種より設定されているバーコードリストを設定する。<br>
	 */
	protected void setBarCodeList() {
		int iStationIndex = 0;

		// Per the comments, JAN and EAN share codes 103 and 104, so each of those two codes is
		// passed twice.
		addBarCodeList(iStationIndex, 101);		//UPC A
		addBarCodeList(iStationIndex, 102);		//UPC E
		addBarCodeList(iStationIndex, 103);		//JAN8
		addBarCodeList(iStationIndex, 103);		//EAN8
		addBarCodeList(iStationIndex, 104);		//JAN13
		addBarCodeList(iStationIndex, 104);		//EAN13
		addBarCodeList(iStationIndex, 108);		//CODE39
		addBarCodeList(iStationIndex, 106);		//ITF
		addBarCodeList(iStationIndex, 107);		//Codabar
		addBarCodeList(iStationIndex, 109);		//CODE93
		addBarCodeList(iStationIndex, 110);		//CODE128
		addBarCodeList(iStationIndex, 123);		//CODE128 Parsed
		addBarCodeList(iStationIndex, 201);		//PDF417
		addBarCodeList(iStationIndex, 504);		//その他(独自)
		addBarCodeList(iStationIndex, 505);		//その他(独自)
	}

	/**
	 * イメージコマンド設定情報クラスを設定する。<br>
	 * イメージとして印刷出来る方式の情報をここで設定する。<br>
	 */
	protected void createImageCommandStruct() {
		// The array holds three entries with NV control and two without. iIndex fills it in order,
		// so the NV entry, when present, is element 0, followed by the print-image entry and the
		// graphics-save entry.
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];

		int iIndex = 0;
		if(m_objNVControl == null){
			//NV制御がないときはNVイメージ分を確保しない
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}

		ImageCommandInfo	objCommandInfo;
		ImageCommandStruct	objCommandStruct;

		//NV Rec毎
		if(m_objNVControl != null){
			objCommandInfo = new ImageCommandInfo();
			objCommandStruct = new ImageCommandStruct();

			objCommandStruct.setCommandType(802);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);
			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);
			objCommandInfo.setImageCommandStruct(objCommandStruct);
			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}

		//Rec 印字イメージデータ
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(0);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		//Rec グラフィックセーブ
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		objCommandStruct.setCommandType(34);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		// Only the graphics-save entry caps the command height at 128 and is marked for
		// printBitmap; adjustImageStruct can replace this cap when an image is registered.
		objCommandStruct.setMaxCommandHeight(128);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);				// printBitmapで印刷する
		objCommandInfo.setSetBitmap(true);					// setBitmapで登録する
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// All image commands are bound to station 0 and not kept per station.
		m_objImageCommandControl.setIndependedStation(false);

		m_objImageCommandControl.setStationIndex(0);
		//情報の設定
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);

		m_objImageCommandControl.setDownloadMemorySize(1536);
	}

	/**
	 * 選択されたグラフィックが大きすぎないかどうかチェックする。<br>
	 *
	 * @param iWidth 画像の幅
	 * @param iHeight 画像の高さ
	 * @param iColor 色数
	 * @param iDownloadFreeSize ダウンロードフリーサイズ
	 * @return 収まる場合はtrue
	 */
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize) {
		// Estimates the bytes needed: a 24-byte header, one extra byte per color beyond the first,
		// and one bit per pixel per color with rows padded to whole bytes. For example, 100x50
		// with 2 colors gives a header of 25, row bytes (100+7)/8 = 13 and an image of 50*13*2 =
		// 1300, for a total of 1325. It fits when iDownloadFreeSize is 1325 or more.
		int iHeaderSize = 24;

		if(iColor != 1){
			iHeaderSize += (iColor - 1);
		}
		int iImageSize = iHeight * ((iWidth+7) / 8) * iColor + iHeaderSize;

		if(iImageSize  > iDownloadFreeSize){
			return false;
		}

		return true;
	}

	/**
	 * 直接IO、ビットマップ登録時のイメージ情報の補正をする。<br>
	 *
	 * @param iStationIndex ステーション番号
	 * @param iRotateMode 印字方向
	 * @param objCommandStruct 登録用イメージコマンド構造体
	 * @param objDataStruct 登録画像情報
	 */
	protected void adjustImageStruct(int iStationIndex,
										int iRotateMode,
										ImageCommandStruct objCommandStruct,
										ImageDataStruct objDataStruct){
		// Only right 90 and left 90 count as sideways; rotate 180 is treated as upright.
		boolean	bSideway = (((iRotateMode == PTR_RP_RIGHT90) || (iRotateMode == PTR_RP_LEFT90)) ? true : false);

		int		iCommandType = objCommandStruct.getCommandType();

		// 縦に2個、横に2個データを送るタイプの場合等に高さの分割を行う
		if(((iCommandType & 0x0020) == 32) &&
			((iCommandType & 0x0100) != 256)){
			// The budget of 512 drops to 256 for upright images on a non-zero XML port type, which
			// also flags the data for DMA adjustment. The height cap is the budget divided by the
			// number of colors, for example 512/2 = 256 or 256/2 = 128 rows.
			int		iDMAValue = 512;

			// 横向きでなく、ポート種別が0以外の場合
			if(bSideway == false && m_iXmlPortType != 0){
				objDataStruct.setAdjustingWithDMA(true);
				iDMAValue = 256;
			}

			objCommandStruct.setMaxCommandHeight(iDMAValue / objDataStruct.getColor().length);
		}
	}

	/**
	 * プリンタを共有するデバイスクラスをＯＳにクレームする。<br>
	 *
	 * @throws JposException クレーム失敗時に発生する
	 */
	protected void claimDevice() throws JposException {
		super.claimDevice();
	}

	/**
	 * プリンタを共有するデバイスクラスをＯＳへ解放する。<br>
	 *
	 */
	protected void releaseDevice(){
		super.releaseDevice();
	}

	//送出クラス//////////////////////////////////////////////////////////
	/**
	 * プリンター制御クラスをここで最初で作成する。<br>
	 */
	protected void createOutputInstance() throws JposException{
		try {
			// The check on the thread means that once the thread exists, later calls do nothing.
			// The output object comes from the factory for m_objPort and the XML class names. Bit
			// 0x4000 of the other-function flags decides whether it supports clearing buffered
			// data, and it is then opened against this service.
			if (m_objAsyncThread == null) {
				m_objOutputToPrinter = OutputToPrinterFactory.createInstance(m_objPort, m_strXmlOutputClass, m_strXmlOutputClassAssem);
				if(m_objOutputToPrinter == null){
					throw new JposException(-1, "Could not create an instance.");
				}
				//データキャンセルできるかできないかのフラグの設定
				m_objOutputToPrinter.setSupportedBufferClear((m_objPrinterInit.getOtherFunction() & 0x4000) == 0x4000);
				m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
				m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);

				//キューの作成////////////////////////////////////////////////////
				m_objDataQueue = new AsyncDataQueue();
				if(m_objDataQueue == null){
					throw new JposException(-1, "Could not create an instance.");
				}
				m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);

				//スレッドの作成//////////////////////////////////////////////////
				m_objAsyncThread = (AsyncThread)Class.forName(m_strXmlAsyncThreadClass).newInstance();

				if(m_objAsyncThread == null){
					throw new JposException(-1, "Could not create an instance.");
				}
				//初期化
				m_objAsyncThread.setInstance(m_objOutputToPrinter, this, (POSPrinter)getEventSource(), m_objDataQueue);

				//スレッドの開始///////////////////////////////////////////
				m_objAsyncThread.start();

				//とめる
				m_objAsyncThread.suspendThread();
			}
		}
		catch(Exception objExcetipn){
			throw new JposException(-1, objExcetipn.getMessage(), objExcetipn);
		}
	}

	/**
	 * 送信クラスを終了させる。<br>
	 */
	protected void deleteOutputInstance(){
		//キューの解放
		if(m_objDataQueue != null){
			// The queue is emptied and released before the thread is waited on and stopped.
			m_objDataQueue.removeAll(true);
			m_objDataQueue = null;
		}

		//スレッドの解放
		if(m_objAsyncThread != null){
			// The monitor object is local and new on each call, so nothing notifies it and
			// wait(25) works as a 25 ms poll. The loop ends on IDLE or after twice
			// m_lXmlTransmitTimeout, for example about 2000 ms for a timeout of 1000.
			// Interruptions are swallowed, and the thread is stopped whether or not IDLE was
			// reached.
			Object			m_objWaiterForThread	= new Object();

			// 状態がIDLEになるのを待つ
			long lStartTime = System.currentTimeMillis();
			synchronized(m_objWaiterForThread){
				while((lStartTime + m_lXmlTransmitTimeout * 2) >= System.currentTimeMillis()){
					if( m_objProperties.getState() == JPOS_S_IDLE ){
						break;
					}
					try{
						m_objWaiterForThread.wait(25);		//IDLEに戻るのを待つ
					}catch (InterruptedException objException) {
					}
				}
			}

			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}

		//出力データ送出クラスの終了
		if(m_objOutputToPrinter != null){
			// The output object is shut down and its factory entry for m_objPort removed only
			// after the thread has stopped.
			m_objOutputToPrinter.deleteService();
			OutputToPrinterFactory.deleteInstance(m_objPort);
		}

		//書き込み中データのクリア
		clearWritingData(true);
	}

	/**
	 * transactionPrintの切替時にトランザクション印字用のクラスを生成して、<br>
	 * それに対しての処理をこのメソッドで行う。<br>
	 *
	 * @param iStationIndex ステーション番号
	 * @param iControl 制御タイプ
	 * @param bAsyncMode 非同期モードかどうか
	 * @throws JposException スロー時
	 */
	protected void executeTransactionPrint( int iStationIndex, int iControl, boolean bAsyncMode) throws JposException{
		// Control 11 starts a transaction and 12 ends it; any other value does nothing.
		switch (iControl) {
		case 11:
			// Starting is refused with JPOS_E_ILLEGAL and extended code 1005 while 90-degree
			// rotation printing is active.
			if ((m_aobjRotatePrint[iStationIndex] != null) && m_aobjRotatePrint[iStationIndex].isRotate90()) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
			}
			// 輪転印字の最中ではないときのみ

			m_aobjTransactionPrint[iStationIndex] = null;

			// The slot was cleared just above, so if the class named in m_astrXmlTransClass cannot
			// be instantiated, the station has no transaction object. Both the start setting and
			// the print setting are taken from the station's current printer setting.
			try {
				m_aobjTransactionPrint[iStationIndex] =
					(BaseTransactionPrint)Class.forName(m_astrXmlTransClass[iStationIndex]).newInstance();

				//モードの設定
				m_aobjTransactionPrint[iStationIndex].setMode(11);

				//スタートの設定
				m_aobjTransactionPrint[iStationIndex].setStartSetting(
					m_objPrinterSetting.getPrinterSetting(iStationIndex));

				//プロパティの設定
				m_aobjTransactionPrint[iStationIndex].setPrintSetting(
					m_objPrinterSetting.getPrinterSetting(iStationIndex));
			} catch(PrinterCommandException objException){
				// A PrinterCommandException keeps its error and extended codes; all other failures
				// map to -1.
				throw new JposException(objException.getErrorCode(),
										objException.getErrorCodeExtended(),
										objException.getMessage(),
										objException);
			} catch(IllegalParameterException objException){
				throw new JposException(-1, objException.getMessage(), objException);
			} catch(Exception objException){
				throw new JposException(-1, objException.getMessage(), objException);
			}
			break;

		case 12:
			// Ending without a started transaction is a no-op.
			if (m_aobjTransactionPrint[iStationIndex] != null) {
				// 輪転印字実行中のときのみ
				if ((m_aobjRotatePrint[iStationIndex] != null) && m_aobjRotatePrint[iStationIndex].isRotate90()) {
					// 輪転印字実行中の時には、回転を一旦元に戻して再設定する
					int iSavePrintDirection = m_aobjRotatePrint[iStationIndex].getMode();
					executeRotatePrint(iStationIndex, 1, bAsyncMode);
					executeRotatePrint(iStationIndex, iSavePrintDirection, bAsyncMode);
				}

				// Normalへの変換
				if (m_bAppendLF) {
					// A pending line feed is appended once and its flag cleared, so the collected
					// data ends on a line break.
					m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{0x0a});
					// Flag off
					m_bAppendLF = false;
				}

				byte[] abyPrintData = m_aobjTransactionPrint[iStationIndex].getData();
				// Null or empty data sends nothing, but the transaction is still flushed and
				// cleared below.
				if ((abyPrintData == null) || (abyPrintData.length == 0)) {
					// Noting to do.
				}
				else { // 印字すべきデータがある場合
					BasePrinterSetting objStartSetting = m_aobjTransactionPrint[iStationIndex].getStartSetting();		// スタート時のプリンタ情報を取得
					BasePrinterSetting objEndSetting = m_aobjTransactionPrint[iStationIndex].getPrintSetting();		// エンド時のプリンタ情報を取得

					OutputDataStruct outputData = new OutputDataStruct();
					outputData.setDataInformation(abyPrintData, objStartSetting, objEndSetting, true );

					//印字情報も送出
					try {
						//統計情報のインスタンス
						m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();

						// AsyncMode か SyncMode か
						sendOutputData(outputData, bAsyncMode, true, false);
						//データの加算
						setPrintedData(m_objPrintStruct);
					} catch (JposException objException1) {
						throw objException1;
					} finally {
						m_objPrintStruct = null;
					}
				}
				// TransactionPrint の終了
				m_aobjTransactionPrint[iStationIndex].flushData();
				m_aobjTransactionPrint[iStationIndex] = null;
			}
			break;

		default:
			break;
		}
	}
	////////////////////////////////////////////////////////////////////////////////
	/**
	 * コマンドセッタークラスに初期設定を行い、コマンドクリエータとして返す。<br>
	 * 既にコマンドセッターが生成済みの場合はそれを返す。<br>
	 */
	public BaseCommandCreator getCommandCreator(int iStationIndex,
														BaseCommandSetter objCommandSetter){
		// If the station already has a setter, its existing creator is returned and
		// objCommandSetter is neither configured nor used. Otherwise the passed setter is
		// configured and returned itself. It is not stored in m_aobjCommandSetter, so the next
		// call with an empty slot configures a setter again.
		if(m_aobjCommandSetter[iStationIndex] != null){
			return getCommandCreator(iStationIndex);
		}

		// These capability and font values repeat those of initializeRecUsingCommand; a change
		// made in one place does not reach the other.
		DeviceCapabilityStruct objCapStruct = new DeviceCapabilityStruct();
		objCapStruct.setDefaultCharHeight(24, iStationIndex);			//文字の高さ
		objCapStruct.setDefaultCharWidth(12, iStationIndex);			//文字の幅
		objCapStruct.setCapAlignment(true, iStationIndex);				//文字の文字寄せ
		objCapStruct.setBaseLineDots(21, iStationIndex);				//持ち上がる量
		objCapStruct.setCapLeftMargin(true, iStationIndex);				//左マージン
		objCapStruct.setCapReverseVideo(true, iStationIndex);			//反転印刷
		objCapStruct.setCapShading(false, iStationIndex);				//網がけ
		objCapStruct.setCutterType(32, iStationIndex);					//カッターの状態
		objCapStruct.setDistanceHeadToCutter(145, iStationIndex);		//カッターの位置
		objCapStruct.setDistanceStampToCutter(0, iStationIndex);		//カッターとスタンプとの位置
		objCapStruct.setFixedKanjiFont(0, iStationIndex);				//漢字固定フォント
		objCapStruct.setHeadType(3 ,iStationIndex);						//ヘッドの種類
		objCapStruct.setKanjiFontNumber(1 ,iStationIndex);				//漢字フォント数
		objCapStruct.setLineSpacingMax(255 ,iStationIndex);				//行間の最大値
		objCapStruct.setLineSpacingMin(1, iStationIndex);				//行間の最小値
		objCapStruct.setMaxTimesFontHeight(8 ,iStationIndex);			//フォントの高さをどれだけ上げる事が出来るか
		objCapStruct.setMaxTimesFontWidth(8 ,iStationIndex);			//フォントの幅をどれだけ上げる事が出来るか
		objCapStruct.setPrintDpiX(180, iStationIndex);					//印刷DPI
		objCapStruct.setPrintDpiY(180, iStationIndex);
		objCapStruct.setReverseFeedMax(0, iStationIndex);				//逆送りの最大値
		objCapStruct.setStationPresent(true, iStationIndex);
		objCapStruct.setUnderLineThicknessMax(2, iStationIndex);

		//2色印刷
		int iMaxPageHeight = 0;
		if (m_bXmlTwoColor == true) {
			iMaxPageHeight = 831;
		}
		else {
			iMaxPageHeight = 1662;
		}
		objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

		//FontA
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);

		//FontB
		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(17);
		objFontB.setUnit(0);

		//FontAとFontBの設定
		objCapStruct.setFontInfo(objFontA, 0, iStationIndex);			//フォントＡの、基本フォントの、サポートフォント
		objCapStruct.setFontInfo(objFontB, 1, iStationIndex);			//フォントＢの、基本フォントの、サポートフォント

		//BaseCommandSetterに設定
	 	objCommandSetter.setDeviceCapability(objCapStruct);
		try{
			objCommandSetter.setCommandAlignment("");
			objCommandSetter.setCommandBold("");
			objCommandSetter.setCommandClearData("");
			objCommandSetter.setCommandClearError("");
			objCommandSetter.setCommandCodepage("");
			objCommandSetter.setCommandColor("");
			objCommandSetter.setCommandCutter("");
			objCommandSetter.setCommandFont("");
			objCommandSetter.setCommandFontSize("");
			objCommandSetter.setCommandFontType("");
			objCommandSetter.setCommandGetMaintenance("");
			objCommandSetter.setCommandGetStatusRealTime("");
			objCommandSetter.setCommandInternationalChar("");
			objCommandSetter.setCommandKanjiUnderline("");
			objCommandSetter.setCommandLeftMargin("");
			objCommandSetter.setCommandLineHead("");
			objCommandSetter.setCommandPageBegin("");
			objCommandSetter.setCommandPageCancel("");
			objCommandSetter.setCommandPagePrint("\f");
			objCommandSetter.setCommandPanelSwitch("");
			objCommandSetter.setCommandPosition(0, "");
			objCommandSetter.setCommandPosition(1, "");
			objCommandSetter.setCommandPrintFlashBitmap("");
			objCommandSetter.setCommandPrintLF("");
			objCommandSetter.setCommandQuality("");
			objCommandSetter.setCommandResetMaintenance("");
			objCommandSetter.setCommandReverseVideo("");
			objCommandSetter.setCommandSelectPrinter("");
			objCommandSetter.setCommandSetLF("");
			objCommandSetter.setCommandUnderline("");
			objCommandSetter.setCommandUnitFeed("");
			objCommandSetter.setCommandUpsideDown("");
			objCommandSetter.setCommandPageModeBegin(0, "");
			objCommandSetter.setCommandPageModeClear("");
			objCommandSetter.setCommandPageModePrintDirection("");
			objCommandSetter.setCommandPageModePrintArea("");
		}
		catch(IllegalParameterException objException){
		}
		// Unlike initializeRecUsingCommand, this method discards an IllegalParameterException, and
		// the setter comes back with only the commands set before the failure.
		return objCommandSetter;
	}
	////////////////////////////////////////////////////////////////////////////////////////////

	protected void sendOutputData(OutputDataStruct outputData, int iTransmitType, boolean bAsync, boolean bFlow, boolean bImmediate) throws JposException {
		// EJの非同期出力中は使用不可
		if(m_objConfirmState.getEJAsyncOutputStatus()){
			// This check runs before anything is tagged or sent, so during EJ asynchronous output
			// the call fails with JPOS_E_BUSY and nothing reaches the parent.
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		// EJ書き込み設定
		if(m_IsWriteToEJ) {
			// When an entry point has set the flag, the data is tagged for EJ writing and given
			// m_objPrintStruct, which is null when the caller prepared no statistics struct.
			outputData.setWriteToEJ(m_IsWriteToEJ);
			outputData.setStatisticsPrintStruct(m_objPrintStruct);
		}
		super.sendOutputData(outputData, iTransmitType, bAsync, bFlow, bImmediate);
	}

	/**
	 * DirectIO機能を行う。<br>
	 *
	 * @param iCommand DirectIO機能で使用するコマンド番号
	 * @param aiData	汎用データ
	 * @param object 汎用データ
	 * @throws JposException　処理に失敗した場合に発生する。
	 */
	public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException {

		// Commands 100 and 200 turn on EJ writing for the parent call. The finally clears the flag
		// even when the parent throws, so it does not outlive this call.
		if (iCommand == 100) {
			m_IsWriteToEJ = true;
		}
		if(iCommand == 200) {
			m_IsWriteToEJ = true;
		}

		try {
			super.directIO(iCommand, aiData, object);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	public synchronized void printBarCode(int iStation,
												  String strData,
												  int iSymbology,
												  int iHeight,
												  int iWidth,
												  int iAlignment,
												  int iTextPosition) throws JposException {

		// Only the receipt station enables EJ writing. The outer finally at the end of the method
		// clears the flag on every exit, including the early page-mode return and any exception.
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {

		checkOpenClaimEnable();
		//UPOSバージョン情報が"false"の場合は初期化チェックを行う
		String ver_info = CommonProperties.getUposVersion();
		// The initialization check runs only when the UPOS version string is exactly "false".
		if (ver_info.equals("false")) {
			checkInitialized();
		}

		int iStationIndex = getStationIndex(iStation);

		//ステーション1は対象外
		if(iStation == PTR_S_JOURNAL){
			// The journal station is rejected with extended code 1004 before any capability or
			// parameter check.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
		}

		//機能サポート
		if(getCapBarCode(iStationIndex) == false){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}

		// ページモードでのバーコード印字可能かどうかチェック
		if ((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {
			if(!checkPageModePrintBarcode(iStationIndex)){
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
			}
		}

		int iHeightDots = iHeight;
		int iWidthDots = iWidth;
		int iAlignmentDots = iAlignment;

		// 引数チェック
		checkPrintBarCodeParameter(iStationIndex, strData, iSymbology, iHeightDots, iWidthDots, iAlignmentDots, iTextPosition);


		// バーコードの高さ,横幅,位置から MapMode 単位でのドット数を取得
		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

		// MapModeがドット指定モード以外の場合はドット数に変換
		if( iCurrentMapMode != 1 ){
			// to dots
			if(iHeightDots > 0){
				iHeightDots = UnitConversion.convertMapToDot(iHeight, iCurrentMapMode, m_objCapStruct.getPrintDpiY(iStationIndex));
			}
			if(iWidthDots > 0){
				iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
			}
			if(iAlignmentDots > 0){
				iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
			}
		}



		byte[] abyData = null;
		try {
			abyData = convertBarCodeData(strData, iSymbology);
		}
		catch(JposException objException){
			// Any conversion failure is reported as an illegal data parameter with extended code
			// 1004, and the original exception is dropped.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
		}

		// ページモード時には別処理
		if ((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {
			try{
				// In page mode the creator gets alignment 0 and the rotation derived from the page
				// mode print direction, while the converted alignment goes to
				// executePageModePrintBarcode. This path returns without recording statistics.
				BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(iStationIndex,
												iHeightDots, iWidthDots, 0, iTextPosition,
												getRotateModeFromPageModeDirection(iStationIndex));

				//Barcodeコマンド作成の実施
				executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDots, abyData, objCommandCreator);
			}
			catch(IllegalParameterException objException){
				throw new JposException(-1, objException.getMessage(), objException);
			}
			return;
		}

		// 回転印字の状態を取得
		int iRotateMode = 1;
		boolean bRotatePrintMode = false;
		boolean bAddRotateCommand = false;
		boolean bTransaction = false;

		//ここで_RotateSpecialもみる
		iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

		// 輪転印字(90度)の時にはコマンドを作成しない(アライメント時に重要)
		if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
			// Rotatetype の設定
			iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
			if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
				// 90度の時にはバーコードのコマンドは作らない
				bRotatePrintMode = true;
			}
		}

		// 回転モードのチェック
		iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

		// 輪転印字でなく回転指定がある場合はコマンドに回転を加える
		if ((bRotatePrintMode == false) &&
				(iRotateMode != PTR_RP_NORMAL)) {
			//回転を加える
			bAddRotateCommand = true;
		}

		// トランザクションモードか否かの判断
		if ((bRotatePrintMode == false) &&
				(m_aobjTransactionPrint[iStationIndex] != null)) {
			bTransaction = true;
		}

		//BarCode印字のコマンド作成
		BarCodeCommandStruct objCommandStruct=null;		//結果コマンド
		try{
			// バーコード生成処理
			BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(iStationIndex,
												iHeightDots, iWidthDots, iAlignmentDots, iTextPosition, iRotateMode);
			// bAddRotateCommand tells the creator to put the rotation into the returned command
			// bytes.
			objCommandStruct = objCommandCreator.createBarCodeCommand(iSymbology, abyData, bAddRotateCommand);

			// 回転コマンドを引数にする場合は、プリンタ送信用の回転コマンドを作成しているので
			// ここで回転解除しておく
			if (bAddRotateCommand == true) {
				// Once the rotation is in the command, the mode passed on is reset to 1, so the
				// printer setting does not apply a second rotation.
				iRotateMode = 1;
			}

			// ページの高さを超えていないかチェックする（JposException）
			if((((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3) &&
				(getMaxPageHeight(3, true) < objCommandStruct.getHeight())){
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
			}
		}
		catch(PrintBarCodeException objException){
			// A PrintBarCodeException keeps its own error code as the extended code under
			// JPOS_E_ILLEGAL.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, objException.getErrorCode(), objException.getMessage(), objException);
		}
		catch(IllegalParameterException objException){
			throw new JposException(-1, objException.getMessage(), objException);
		}

		// 輪転印字の時の処理
		if(bRotatePrintMode == true){
			// The sideways path records no statistics here.
			printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
		}else{
			// 送出データの作成
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
			// The barcode is counted as characters from its dot height and width against the
			// default 24x12 cell and the current line spacing, plus one barcode. It is stored in
			// m_objPrintStruct before printNormalBarCode so that the send can attach it.
			m_objPrintStruct.setCharPrintedCount(
				objCommandStruct.getHeight(),		//高さ
				objCommandStruct.getWidth(),	//幅
				m_objCapStruct.getDefaultCharHeight(iStationIndex),
				m_objCapStruct.getDefaultCharWidth(iStationIndex),
				m_objPrinterSetting.getLineSpacing());
			m_objPrintStruct.setBarCodePrintedCount(1);

			try{
				printNormalBarCode(iStationIndex, objCommandStruct.getCommand(), iRotateMode,
								   bTransaction);
				// Outside a transaction the counts are added at once; inside one they are
				// accumulated in the station's transaction object.
				if (bTransaction == false) {
					//データの加算
					setPrintedData(m_objPrintStruct);
				}
				else {
					// トランザクション・プリントの際の印字情報の加算
					m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
				}
			}
			catch(JposException objException){
				throw objException;
			}
			finally{
				m_objPrintStruct = null;
			}
		}

		} finally {
			m_IsWriteToEJ = false;
		}
	}

	public synchronized void setBitmap(int iBitmapNumber, int iStation, String strFileName, int iWidth, int iAlignment)
		throws JposException
	{
		// Same EJ flag pattern as printBarCode: only for the receipt station, and cleared in
		// finally whatever the parent throws.
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.setBitmap(iBitmapNumber, iStation, strFileName, iWidth, iAlignment);
		} catch(Throwable objException){
			throw objException;
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	public synchronized void printBitmap(int iStation, String strFileName, int iWidth, int iAlignment)	throws JposException {
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.printBitmap(iStation, strFileName, iWidth, iAlignment);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	public void printMemoryBitmap(int iStation, byte[] objData, int type, int width, int alignment)	throws JposException {
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.printMemoryBitmap(iStation, objData, type, width, alignment);
		} finally {
			m_IsWriteToEJ = false;
		}
	}


	public synchronized void printNormal(int iStation, String strData)
		throws JposException
	{
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.printNormal(iStation, strData);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	public synchronized void printImmediate(int iStation, String strData)
		throws JposException
	{
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}

		try {
			super.printImmediate(iStation, strData);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	public synchronized void printTwoNormal(int iStations, String strData1, String strData2)
		throws JposException
	{
		// The flag is set only when the stations argument equals the receipt constant exactly; a
		// combined station value leaves it off.
		if (iStations == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}

		try {
			super.printTwoNormal(iStations, strData1, strData2);
		} finally {
			m_IsWriteToEJ = false;
		}
	}


	public synchronized void rotatePrint(int iStation, int iRotation)
		throws JposException
	{
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}

		try {
			super.rotatePrint(iStation, iRotation);
		} finally {
			m_IsWriteToEJ = false;
		}
	}


	public synchronized void transactionPrint(int iStation, int iControl)
		throws JposException
	{
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.transactionPrint(iStation, iControl);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	public void pageModePrint(int iControl) throws JposException {
		// EJ writing is enabled for control 3, or for control 2 when the page mode station is 2;
		// other controls leave it off.
		if ((iControl == 3) ||
				((iControl == 2) && (((PrinterCommonProperties)m_objProperties).getPageModeStation() == 2))) {
			m_IsWriteToEJ = true;
		}
		try {
			super.pageModePrint(iControl);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	public synchronized void retrieveStatistics( String[] astrStatisticsBuffer )
		throws JposException
	{
		checkOpenClaimEnable();

		// Open, claim and enable are checked before the EJ busy check, so a device in the wrong
		// state reports that error first. Statistics cannot be read, reset or updated while EJ
		// asynchronous output runs.
		if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		super.retrieveStatistics(astrStatisticsBuffer);
	}

	public synchronized void resetStatistics( String strStatisticsBuffer )
		throws JposException
	{
		checkOpenClaimEnable();

		if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		super.resetStatistics(strStatisticsBuffer);
	}

	public synchronized void updateStatistics( String strStatisticsBuffer )
		throws JposException
	{
		checkOpenClaimEnable();

		if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		super.updateStatistics(strStatisticsBuffer);
	}

	protected void printNormalBarCode(int iStationIndex, byte[] abyData, int iRotateMode,
									  boolean bTransaction)
		throws JposException {

		// Start時のプリンタ情報を取得
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// iRotateMode を設定
		objStartSetting.setRotationMode(iRotateMode);
		// バーコードの時はバッファリング指示
		objStartSetting.setBuffer(true);

		// プリンタ情報の終了時の設定を行う
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		// The end setting is a clone of the start setting that differs only in having buffering
		// turned off, while the start setting carries the rotation mode and buffering on.
		objEndSetting.setBuffer(false);

		// Outside a transaction the bytes go through sendOutputData in the current async mode,
		// with the barcode flag set and any pending statistics attached. Inside a transaction they
		// are appended with both settings through addTransactionData instead.
		if (bTransaction == false) {
			// 送出データの作成
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting,
										   true ); // APIのバーコードか否かの区別

			//印字情報も送出
			if(m_objPrintStruct != null){
				objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
			}
			// AsyncMode か SyncMode か
			sendOutputData(objOutputData, getAsyncMode(), true, false);
		}
		else { // トランザクション・プリント実行中の場合
			addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
		}
	}

}
