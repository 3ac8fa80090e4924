package jp.co.calvanor.upos.m30.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001T1.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.apm.NativeAdditionalProcessingModule;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;

/**
 * Implementing UPOSPOSPrinterConst lets the PTR_* and JPOS_* constants used below appear
 * unqualified; every override works on the receipt station at index 0.
 */
public class m30Service extends CommonPrinterService implements UPOSPOSPrinterConst
{

	/**
	 * Replaces the base objects created by super() with this device's property, printer-setting
	 * and station-setting instances, so later overrides can cast m_objProperties to
	 * PrinterCommonProperties.
	 */
	public m30Service()
	{
		super();
		// このクラスのプロパティを生成します。
		m_objProperties		= new PrinterCommonProperties() ;
		// 制御対象デバイス種別設定を生成します。
		m_objPrinterSetting	= new UnicodePrinterSetting( 0 );
		// Only slot 0 of the station setting array is filled here, matching the receipt-only index
		// used throughout the class.
		m_aobjStationSetting[ 0 ]	= new CommonStationSetting();

		// Fixed description strings that the base service reports for this device.
		m_strDeviceServiceDescription	= "TM-m30 Printer JavaPOS Service Driver, Copyright(c) Acme Devices Ltd. 2016";
		m_strPhysicalDeviceDescription	= "Acme TM-m30 Printer";
		m_iDevelopmentStart = 2015;

	}

	/**
	 * {@inheritDoc}サービスの設定を初期化します。
	 */
	protected void initializeServiceSetting() throws JposException
	{
		// The flag is forced true before the base initialization and tested again afterwards, so
		// the character-set selection bytes are appended unless super.initializeServiceSetting()
		// clears it.
		m_bXMLDefalutICSMatchingUnicodeModule	= true;
		super.initializeServiceSetting();
		if( m_bXMLDefalutICSMatchingUnicodeModule ){
			ByteArray		objTempArray	= null;
			// With no initialize command yet the bytes start from an empty array; otherwise the
			// existing bytes are copied first so the appended sequence follows whatever the base
			// class built.
			if( m_abyInitializeCommand == null ){
				objTempArray	= new ByteArray();
			}
			else{
				objTempArray	= new ByteArray( m_abyInitializeCommand );
			}
			// 国際文字セット選択コマンドを初期化コマンドに追加
			objTempArray.append( 0x1B );	// ESC
			objTempArray.append( 0x52 );	// R
			objTempArray.append( 0x00 );	// 0
			// The combined bytes replace m_abyInitializeCommand, so the selection sequence is part
			// of every later use of the initialize command.
			m_abyInitializeCommand	= objTempArray.getBytes();
		}

		// ブザーは非対応
		m_bSupportBuzzer		= false;

		// Extension-font keys are read after the base settings; their string fields are later
		// passed to ExtentionFontHelper.initInstance.
		initializeSettingExtentionFont();
	}

	/**
	 * 拡張フォントに関するXML情報の取得
	 * @exception JposException		発生したすべてのエラーに対する例外。
	 */
	protected void initializeSettingExtentionFont() throws JposException
	{
		// Each key is read in its own try block so that a missing or unreadable key leaves only
		// that field at its previous value and does not stop the remaining keys from being read.
		try{
			m_strXMLExFontCodePage = m_objEntry.getStringValue( "ExCodePage" );
		}catch( Exception ex ){
		}
		try{
			m_strXMLExFontBaseLine = m_objEntry.getStringValue( "ExFontBaseLine" );
		}catch( Exception ex ){
		}
		try{
			m_strXMLExFontCount = m_objEntry.getStringValue( "ExFontCount" );
		}catch( Exception ex ){
		}
		try{
			m_strXMLExFontHeight = m_objEntry.getStringValue( "ExFontHeight" );
		}catch( Exception ex ){
		}
		try{
			m_strXMLExFontWidht = m_objEntry.getStringValue( "ExFontWidth" );
		}catch( Exception ex ){
		}
		try{
			m_strXMLExFontLineFeed = m_objEntry.getStringValue( "ExLineFeed" );
		}catch( Exception ex ){
		}
		try{
			m_strXMLExFontRegistered = m_objEntry.getStringValue( "ExRegistered" );
		}catch( Exception ex ){
		}
		try{
			m_strXMLExFontStation = m_objEntry.getStringValue( "ExStation" );
		}catch( Exception ex ){
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected void setCharacterSetProperties(int iKanjiType)
	{
		// 437 is the fallback kanji code page when iKanjiType matches none of the cases, for
		// example the value 8 produced for two-byte setting 2; in that case the character set list
		// is also left as it was.
		int iCharacterSet		= 437;
		int[] iaCharacterSet	= null;

		// The cast holds because the constructor installs a PrinterCommonProperties instance in
		// m_objProperties.
		PrinterCommonProperties objProperties	= (PrinterCommonProperties)m_objProperties;

		// Each matching case installs an empty character set list, so the XML default code page
		// check below can only find a hit when no case matched and an earlier list is still in
		// place.
		switch( iKanjiType ){
			case 1:	{					// 漢字なし
				iCharacterSet	= 437;
				iaCharacterSet	= new int[0];
				objProperties.setCharacterSetList( iaCharacterSet );
			}break;
			case 2:{					// JIS
				iCharacterSet	= 932;
				iaCharacterSet	= new int[0];
				objProperties.setCharacterSetList( iaCharacterSet );
			}break;
			case 4:{					// ROC
				iCharacterSet	= 950;
				iaCharacterSet	= new int[0];
				objProperties.setCharacterSetList( iaCharacterSet );

			}break;
			case 16:{					// 簡体字中国語
				iCharacterSet	= 936;
				iaCharacterSet	= new int[0];
				objProperties.setCharacterSetList( iaCharacterSet );
			}break;
		}

		// A value of -1 means no default code page was given in XML; otherwise the default is
		// adopted only if it appears in the list, else CharacterSet falls back to 997. Example:
		// iKanjiType 2 leaves an empty list, so any XML default ends as 997.
		if( m_iXmlDefaultCodePage != -1 ){
			boolean bHit = false;
			for( int i=0; i<objProperties.getCharacterSetList().length; i++ ){
				if( m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i] ){
					bHit = true;
					break;
				}
			}
			if( bHit ){
				objProperties.setCharacterSet( m_iXmlDefaultCodePage );
			}
			else{
				objProperties.setCharacterSet( 997 );
			}
		}

		// The kanji code page chosen by the switch is stored on the capability struct whatever the
		// XML default did to CharacterSet.
		m_objCapStruct.setKanjiCodePage( iCharacterSet );

	}

	/**
	 * 拡張フォント用の漢字タイプ設定
	 * @param iKanjiType:BasePrinterInitializationより設定された漢字タイプ。
	 */
	protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType){
		// Extension-font variant of setCharacterSetProperties: CharacterSet and CapCharacterSet
		// are pinned to 997 and the printable list is then widened by the helper.
		int iCharacterSet		= 997;
		int[] iaCharacterSet	= null;

		PrinterCommonProperties objProperties	= (PrinterCommonProperties)m_objProperties;
		// CapCharacterSet is set to 997 before the switch, so it holds that value even when
		// iKanjiType matches no case.
		objProperties.setCapCharacterSet(997);

		// ターゲット国漢字セット設定
		switch( iKanjiType ){
			case 1:	{		// 漢字なし
				iCharacterSet = 997;
				iaCharacterSet	= new int[0];
				objProperties.setCharacterSetList( iaCharacterSet );
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
			}break;
			case 2:{		// JIS
				iCharacterSet = 932;
				iaCharacterSet	= new int[0];
				objProperties.setCharacterSetList( iaCharacterSet );
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
			}break;
			case 4:{		// ROC
				iCharacterSet = 950;
				iaCharacterSet	= new int[0];
				objProperties.setCharacterSetList( iaCharacterSet );
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
			}break;
			case 16:{		// 簡体字中国語
				iCharacterSet = 936;
				iaCharacterSet	= new int[0];
				objProperties.setCharacterSetList( iaCharacterSet );
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
			}break;
		}

		// Starts from the list the switch just installed (empty for any matching case) as the base
		// list handed to the helper.
		int[] iaPrintableCharList = objProperties.getCharacterSetList();

		// 拡張フォントが存在する場合
		if(m_objExFontHelper.isExtendCodepageAvailable() ||
			m_objExFontHelper.isFlexibleFontAvailableExtended(0) ||
			m_objExFontHelper.isFlexibleFontAvailableReplaced(0))
		{
			// 基準の文字コードリストを渡し、印字可能なコードページのリストを取得する。
			m_objExFontHelper.setCharacterSetList(iaPrintableCharList);
			// The helper filters or extends the base list and returns the code pages that are
			// printable with the extension font; that result becomes CharacterSetList and the
			// candidate set for the XML default below.
			iaPrintableCharList = m_objExFontHelper.getPrintableCharacterSet();
			objProperties.setCharacterSetList(iaPrintableCharList);
		}

		// XMLのDefaultCodePageより、指定されている場合
		if( m_iXmlDefaultCodePage != -1 ){
			// The XML default is adopted only if it is in the printable list; otherwise
			// CharacterSet keeps its current value, 997 for any matching kanji type.
			for( int i=0; i<iaPrintableCharList.length; i++){
				if(iaPrintableCharList[i] == m_iXmlDefaultCodePage){
					objProperties.setCharacterSet(m_iXmlDefaultCodePage);
					break;
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected void updateProperties()
	{
		// When a replacing extension font is available for station 0 the whole normal sizing path
		// below is skipped and the extension-font variant is used instead; m_objExFontHelper must
		// already exist here.
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
			updatePropertiesByExtentionFont();
			return;
		}
		// Normal path: derives character sets, line width, characters per line and page-mode area
		// from the device's language type and paper size.
		PrinterCommonProperties	objProperties	= (PrinterCommonProperties)m_objProperties;

		int iStationIndex					= 0;
		Integer objLanguageType				= null;
		Integer objPaperSize				= null;
		int iPageModeHeight					= 0;
		int iPaperWidth						= 0;
		int iPaperSize						= 0;

		// 漢字・通常フォント判定
		objLanguageType						= (Integer)m_objPrinterInit.getDeviceSetting( 2 );
		// 漢字・通常フォントによってCapabilityStructにコードページ情報設定
		if(!m_objExFontHelper.isFlexibleFontAvailableReplaced(0)
			&& !m_objExFontHelper.isExtendCodepageAvailable()
		){
			// 通常はこちらに入る。
			setCharacterSetProperties( objLanguageType.intValue() );
		}
		else{
			// 拡張フォントが存在する場合はこちらに入る。
			setCharacterSetPropertiesByExtentionFont( objLanguageType.intValue() );
		}

		// レシート用紙サイズ判定
		objPaperSize						= (Integer)m_objPrinterInit.getDeviceSetting( 3 );

		// The page-mode height is fixed at 2400 dots and becomes the maximum page height of
		// station 0.
		iPageModeHeight						= 2400;
		m_objCapStruct.setMaxPageHeight( iPageModeHeight, iStationIndex );
		// Only the low 16 bits of device setting 3 are kept and divided by 100, so 5800 gives 58
		// (420-dot width) while 8000 or any other value falls into the default branch with a
		// 576-dot width.
		iPaperSize							= ( objPaperSize.intValue() & 0x0000ffff ) / 100;
		switch( iPaperSize ){
			case 58:
				iPaperWidth	= 420;
				// XMLの用紙サイズと異なる場合のみフォントインデックスを変更する
				if( m_iXmlRecPaperSize != iPaperSize ){
					// The font index is forced to 1 only when the detected paper size differs from
					// the XML paper size; when they agree the XML-derived font index is kept.
					m_aobjStationSetting[ iStationIndex ].setFontIndex( 1 );
				}
				// For 58 mm paper the font index selects the characters per line: index 0 gives
				// 35, index 2 gives 46 and any other index gives 42.
				if( m_aobjStationSetting[ iStationIndex ].getFontIndex() == 0 ){
					objProperties.setStnLineChars( 35, iStationIndex );
				}
				else if( m_aobjStationSetting[ iStationIndex ].getFontIndex() == 2 ){
					objProperties.setStnLineChars( 46, iStationIndex );
				}
				else{
					objProperties.setStnLineChars( 42, iStationIndex );
				}
				//1行文字数切替リストの設定（空文字を入れることで1行文字数リスト対応を無効にする）
				objProperties.setStnLineCharsList("", iStationIndex);

				// Sideways printing on the narrow paper allows 14 lines, against 19 on the wide
				// paper below.
				objProperties.setStnSidewaysMaxLines( 14, iStationIndex );
				break;
			default:
				iPaperWidth							= 576;
				// XMLの用紙サイズと異なる場合のみフォントインデックスを変更する
				if( m_iXmlRecPaperSize != iPaperSize ){
					// On the wide paper a mismatch with the XML paper size resets the font index
					// to 0.
					m_aobjStationSetting[ iStationIndex ].setFontIndex( 0 );
				}
				// For wide paper: index 1 gives 57, index 2 gives 64, any other index (normally 0)
				// gives 48 characters per line.
				if( m_aobjStationSetting[ iStationIndex ].getFontIndex() == 1 ){
					objProperties.setStnLineChars(57, iStationIndex);
				}
				else if( m_aobjStationSetting[ iStationIndex ].getFontIndex() == 2 ){
					objProperties.setStnLineChars( 64, iStationIndex );
				}
				else{
					objProperties.setStnLineChars( 48, iStationIndex );
				}
				//1行文字数切替リストの設定
				objProperties.setStnLineCharsList("", iStationIndex);
				objProperties.setStnSidewaysMaxLines( 19, iStationIndex );

		}
		// Line width and page-mode area both use the paper width chosen above, e.g. 420 x 2400
		// dots for 58 mm paper.
		objProperties.setStnLineWidth( iPaperWidth, iStationIndex );
		objProperties.setPageModeArea( new Dimension( iPaperWidth, iPageModeHeight ), iStationIndex );

		// The sideways limits are recomputed after the new width and page area are stored.
		updateSidewaysMaxLines( iStationIndex );
		updateSidewaysMaxChars( iStationIndex );

		// The independent-properties mask is a fixed constant handed to the printer setting.
		long lIndependent	= 1280L;

		m_objPrinterSetting.setIndependentProperties( lIndependent );
		m_objPrinterSetting.setBuffer( false );
		m_objPrinterSetting.setFontTypeface( 0 );
		m_objPrinterSetting.setFontTypefaceName( "" );
		m_objPrinterSetting.setIncludeEscSequence( 0 );
		m_objPrinterSetting.setStation( iStationIndex );

		// The device setting is cloned from the printer setting only after all of its fields above
		// are set, so the snapshot carries those values.
		m_objDeviceSetting	= (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties( null );
		// 1行あたりの文字数
		try{
			// Goes through the overridden setLineChars, which also picks the font index and line
			// spacing; a failure there is ignored so property updating still finishes.
			setLineChars( 0 , objProperties.getStnLineChars( iStationIndex ) ) ;
		} catch( Exception ex ){
		}
		// 用紙カット位置の算出
		updateRecLinesToPaperCut();
	}

	/**
	 * 拡張フォント使用時のプロパティ更新
	 */
	protected void updatePropertiesByExtentionFont()
	{
		// Extension-font sizing: characters per line and line height come from the default font
		// values reported by m_objExFontHelper instead of the fixed font table.
		PrinterCommonProperties	objProperties	= (PrinterCommonProperties)m_objProperties;

		int iStationIndex					= 0;
		Integer objPaperSize				= null;
		int iPageModeHeight					= 0;
		int iPaperWidth						= 0;
		int iPaperSize						= 0;

		// レシート用紙サイズ判定
		objPaperSize						= (Integer)m_objPrinterInit.getDeviceSetting( 3 );

		iPageModeHeight						= 2400;
		m_objCapStruct.setMaxPageHeight( iPageModeHeight, iStationIndex );
		// Same decoding as in updateProperties: low 16 bits divided by 100.
		iPaperSize							= ( objPaperSize.intValue() & 0x0000ffff ) / 100;
		// 58 gives 420 dots; 80 and every other value give 576 dots.
		switch( iPaperSize ){
			case 58:
				iPaperWidth	= 420;
				break;
			default:
				iPaperWidth							= 576;
				break;
			case 80:
				iPaperWidth							= 576;
				break;
		}

		// getLineChars()の対応
		// PageDefaultFONTに設定されている文字幅、文字高さにより決まる。
		int iFontWidth			= m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
		int iFontHeight			= m_objExFontHelper.getDefaultFontValue(iStationIndex, 2);

		objProperties.setStnLineWidth( iPaperWidth, iStationIndex );
		// Characters per line are the integer quotient of width and font width, e.g. 576 / 12 =
		// 48; a font width of 0 from the helper would raise ArithmeticException here.
		objProperties.setStnLineChars( (iPaperWidth / (iFontWidth)), iStationIndex );
		//1行文字数切替リストの設定
		objProperties.setStnLineCharsList(
			m_objExFontHelper.getLineCharsList( iStationIndex, iPaperWidth ),
			iStationIndex
		);
		// getLineHeight()の対応
		// PageDefaultFONTに設定されている文字高さに等しい。
		objProperties.setStnLineHeight(iFontHeight,iStationIndex);

		// Only the sideways line count is recomputed on this path before the page-mode area is
		// stored.
		updateSidewaysMaxLines( iStationIndex );
		objProperties.setPageModeArea( new Dimension( iPaperWidth, iPageModeHeight ), iStationIndex );

		// Printer-setting fields are set exactly as in updateProperties before the device setting
		// snapshot is cloned.
		long lIndependent	= 1280L;

		m_objPrinterSetting.setIndependentProperties( lIndependent );
		m_objPrinterSetting.setBuffer( false );
		m_objPrinterSetting.setFontTypeface( 0 );
		m_objPrinterSetting.setFontTypefaceName( "" );
		m_objPrinterSetting.setIncludeEscSequence( 0 );
		m_objPrinterSetting.setStation( iStationIndex );

		m_objDeviceSetting	= (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties( null );

		// 1行あたりの文字数
		try{
			// The same quotient is passed to setLineChars, whose extension-font branch then looks
			// for a font whose width yields exactly that many characters.
			setLineChars( 0 , iPaperWidth / iFontWidth ) ;
		} catch( Exception ex ){
		}
		// 用紙カット位置の算出
		updateRecLinesToPaperCut();
	}

	/**
	 * {@inheritDoc}
	 */
	protected void setBarCodeList()
	{
		// Registers each supported symbology constant for the receipt station through the base
		// addBarCodeList; printBarCode later checks requests against this capability, and
		// checkBarCodeSize treats a subset of these constants with a larger height limit.
		int iStationIndex	= 0;


		addBarCodeList( iStationIndex, 101 );
		addBarCodeList( iStationIndex, 102 );
		addBarCodeList( iStationIndex, 103 );
		addBarCodeList( iStationIndex, 103 );
		addBarCodeList( iStationIndex, 104 );
		addBarCodeList( iStationIndex, 104 );
		addBarCodeList( iStationIndex, 108 );
		addBarCodeList( iStationIndex, 106 );
		addBarCodeList( iStationIndex, 107 );
		addBarCodeList( iStationIndex, 109 );
		addBarCodeList( iStationIndex, 110 );
		addBarCodeList( iStationIndex, 123 );
		addBarCodeList( iStationIndex, 204 );
		addBarCodeList( iStationIndex, 120 );
		addBarCodeList( iStationIndex, 131 );
		addBarCodeList( iStationIndex, 132 );
		addBarCodeList( iStationIndex, 133 );
		addBarCodeList( iStationIndex, 134 );
		addBarCodeList( iStationIndex, 506 );
		addBarCodeList( iStationIndex, 507 );
		addBarCodeList( iStationIndex, 508 );
		addBarCodeList( iStationIndex, 509 );
		addBarCodeList( iStationIndex, 510 );
		addBarCodeList( iStationIndex, 13172839 );
		addBarCodeList( iStationIndex, 13172840 );
		addBarCodeList( iStationIndex, 13172837 );
		addBarCodeList( iStationIndex, 13172838 );
		addBarCodeList( iStationIndex, 13172867 );
		addBarCodeList( iStationIndex, 13173242 );
		addBarCodeList( iStationIndex, 13173244 );
		addBarCodeList( iStationIndex, 13173245 );
		addBarCodeList( iStationIndex, 13172869 );
		addBarCodeList( iStationIndex, 13173243 );
		addBarCodeList( iStationIndex, 13172868 );
		addBarCodeList( iStationIndex, 13173246 );
		addBarCodeList( iStationIndex, 13172870 );
		addBarCodeList( iStationIndex, 13172856 );
		addBarCodeList( iStationIndex, 202 );
		addBarCodeList( iStationIndex, 501 );
		addBarCodeList( iStationIndex, 502 );
		addBarCodeList( iStationIndex, 503 );
		addBarCodeList( iStationIndex, 201 );
		addBarCodeList( iStationIndex, 504 );
		addBarCodeList( iStationIndex, 505 );
		addBarCodeList( iStationIndex, 206 );
		addBarCodeList( iStationIndex, 203 );
	}

	/**
	 * {@inheritDoc}
	 */
	protected void initializeCommonProperties()
	{
		// Sets the JavaPOS common and printer properties to their opened-but-not-claimed defaults,
		// then derives the character set list from the XML two-byte setting.
		PrinterCommonProperties	objProperties	= (PrinterCommonProperties)m_objProperties;

		objProperties.setCapCharacterSet( 997 );
		objProperties.setCapMapCharacterSet( true );
		//初期値設定
		m_objProperties.setCapPowerReporting( 1 );
		//ステータス通知に対応しているか？
		m_objProperties.setCapStatisticsReporting( true );
		//統計情報の変更に対応しているか？
		m_objProperties.setCapUpdateStatistics( true );

		//I/Fタイプ別の設定
		switch( m_iXmlPortType ){
			// Port types 2, 3 and 5 report power capability 2; type 6 and every other type report
			// 1.
			case 2:
			case 3:
			case 5:
				m_objProperties.setCapPowerReporting( 2 );
				break;
			case 6:
				m_objProperties.setCapPowerReporting( 1 );
				break;
			default:
				//上記のI/F以外の場合
				m_objProperties.setCapPowerReporting( 1 );
				break;
		}

		// This later call overrides the 997 set at the top of the method, so CapCharacterSet ends
		// as 998.
		objProperties.setCapCharacterSet( 998 );
		objProperties.setCapConcurrentJrnRec( false );
		objProperties.setCapConcurrentJrnSlp( false );
		objProperties.setCapConcurrentRecSlp( false );
		objProperties.setCapCoverSensor( true );
		objProperties.setCapMapCharacterSet( true );
		objProperties.setCapTransaction( true );

		m_objProperties.setCheckHealthText( "" );
		m_objProperties.setClaimed( false );
		m_objProperties.setDeviceEnabled( false );
		m_objProperties.setFreezeEvents( false );
		m_objProperties.setOutputID( 0 );
		m_objProperties.setPowerNotify( JPOS_PN_DISABLED );
		m_objProperties.setState( JPOS_S_IDLE );

		objProperties.setAsyncMode( false );
		objProperties.setCartridgeNotify( PTR_CN_DISABLED );
		// CharacterSet starts at 997 with an empty list; setCharacterSetProperties at the end may
		// replace both.
		objProperties.setCharacterSet( 997 );
		objProperties.setCharacterSetList( new int[]{} );
		objProperties.setCoverOpen( false );
		objProperties.setErrorLevel( 1 );
		objProperties.setErrorStation( 0 );
		objProperties.setErrorString( "" );
		objProperties.setFlagWhenIdle( false );
		objProperties.setFontTypefaceList( new String[]{ "" } );
		objProperties.setMapCharacterSet( true );
		objProperties.setMapMode( PTR_MM_DOTS );
		objProperties.setRotateSpecial( PTR_RP_NORMAL );
		objProperties.setPageModeStation( 0 );

		// Maps the XML two-byte setting to the kanji type used elsewhere: 1 to 2, 2 to 8, 3 to 4,
		// 4 to 16, anything else to 1. The value 8 has no case in setCharacterSetProperties, so it
		// keeps code page 437.
		int	iKanjiType	= 1;
		switch( m_iXmlTwoByteCharacter )
		{
			case 1:
				iKanjiType	= 2 ;
				break ;
			case 2:
				iKanjiType	= 8 ;
				break ;
			case 3:
				iKanjiType	= 4 ;
				break ;
			case 4:
				iKanjiType	= 16 ;
				break ;
			default:
				iKanjiType	= 1 ;
				break ;
		}
		setCharacterSetProperties( iKanjiType );
	}

	/**
	 * 拡張フォントありの場合のみの初期化を行う。
	 */
	public void initializeCommonPropertiesByExtentionFont(){
		// Creates a fresh helper on each call, replacing any earlier one; it is built from the Ex*
		// strings read in initializeSettingExtentionFont, so that method has to run first for them
		// to be set.
		PrinterCommonProperties	objProperties	= (PrinterCommonProperties)m_objProperties;
		m_objExFontHelper = new ExtentionFontHelper();

		// The current CharacterSetList is passed as the base list, so it must already be filled by
		// initializeCommonProperties for the helper to start from the device's own code pages.
		m_objExFontHelper.initInstance(
			m_strXMLExFontCount,
			m_strXMLExFontHeight,
			m_strXMLExFontWidht,
			m_strXMLExFontBaseLine,
			m_strXMLExFontLineFeed,
			m_strXMLExFontCodePage,
			m_strXMLExFontRegistered,
			m_strXMLExFontStation,
			objProperties.getCharacterSetList()
		);
		// 拡張フォント、または、拡張コードページが存在している場合
		if(m_objExFontHelper.isExtendCodepageAvailable() ||
			m_objExFontHelper.isFlexibleFontAvailableReplaced(0) ||
			m_objExFontHelper.isFlexibleFontAvailableExtended(0))
		{
			// 印字可能なコードページをCharacterSetListに設定
			objProperties.setCharacterSetList(
				m_objExFontHelper.getPrintableCharacterSet());
		}
	}

	/**
	 * 拡張フォントの初期化
	 */
	protected void initializePropertiesByExtentionFont(){
		// Delegates to the station overload for the receipt station 0.
		initializePropertiesByExtentionFont(0);
	}
	/**
	 * 拡張フォントの初期化
	 * @param iStIndex ステーションインデックス
	 */
	protected void initializePropertiesByExtentionFont(int iStIndex){
		// 行文字数、行高さ設定
		initializeStPropertiesByExtentionFont(0);

		// 拡張コードページが存在する場合はこちらに入る。
		if(m_objExFontHelper.isExtendCodepageAvailable()){
			// With an extended code page the printable list reported by the helper replaces
			// CharacterSetList.
			PrinterCommonProperties	objProperties	= (PrinterCommonProperties)m_objProperties;
			objProperties.setCharacterSetList(
				m_objExFontHelper.getPrintableCharacterSet());
		}
	}

	/**
	 * ステーションごとの拡張フォントの初期化
	 * @param iStIndex ステーションインデックス
	 */
	protected void initializeStPropertiesByExtentionFont(int iStIndex){
		// Recomputes per-station line characters, line spacing and sideways limits from the
		// extension font; nothing changes unless a replacing font is available for the station.
		int iStationIndex					= iStIndex;
		PrinterCommonProperties	objProperties	= (PrinterCommonProperties)m_objProperties;
		// 行文字数、行高さ設定
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)){
			// Uses the line width already stored on the station, so the receipt width must be set
			// (as initializeReceiptProperties does) before this runs.
			int iLineWidth	= objProperties.getStnLineWidth(iStationIndex);
			int	iPageModeHeight	= 2400;
			// getLineChars()の対応
			// PageDefaultFONTに設定されている文字幅により決まる。
			int iLineChars =
				(iLineWidth / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1));
			// Example: a 576-dot line with a default font width of 12 gives 48 characters per
			// line.
			objProperties.setStnLineChars(iLineChars,iStationIndex);
			//1行文字数切替リストの設定
			objProperties.setStnLineCharsList(
				m_objExFontHelper.getLineCharsList(
					iStationIndex,
					iLineWidth
				),
				iStationIndex
			);

			// getLineHeight()の対応
			objProperties.setStnLineHeight(
				m_objCapStruct.getDefaultCharHeight(iStationIndex),iStationIndex);
			// getLineSpacing()の対応
			// デフォルトフォントの行送り値。0の場合はXMLの行間隔を使用する。
			int iLineFeed =
				m_objExFontHelper.getDefaultFontValue(iStationIndex, 4);
			// A default line feed of 0 from the helper (selector 4) means none was given, so the
			// XML receipt line spacing is used.
			if(iLineFeed == 0)
			{
				iLineFeed = m_iXmlRecLineSpacing;
			}
			objProperties.setStnLineSpacing(
				iLineFeed,
				iStationIndex
			);

			// Sideways characters are the fixed 2400-dot page height divided by the default font
			// width, e.g. 2400 / 10 = 240.
			int iSidewayChars =
				iPageModeHeight / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			// 1行当たりの縦印字時、最大文字数
			objProperties.setStnSidewaysMaxChars(iSidewayChars,iStationIndex);
			//１行当たりの横印字時、最大行数を更新
			updateSidewaysMaxLines( iStationIndex );
		}
	}

	/**
	 * {@inheritDoc}
	 * 拡張フォント分に対する初期化を行う。
	 */
	protected void initializeUsingCommand() throws JposException
	{
		// Builds the code-page array for the native Unicode module: the helper's flexible-only
		// code pages followed by 0xFF and 0xFE, e.g. {a, b} becomes {a, b, 0xFF, 0xFE}, and null
		// gives just {0xFF, 0xFE}.
		int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		int[] aiOutofTargetCodePagesCommand;
		if(aiOutofTargetCodePages != null){
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 2];
			for(int i = 0; i < aiOutofTargetCodePages.length; i++ ){
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		}else{
			aiOutofTargetCodePagesCommand = new int[2];
		}
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 2] = 0xFF;
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0xFE;
		// If the native module reports that it could not be enabled the service fails with
		// JPOS_E_FAILURE, and the receipt command setup below is not reached.
		if( !UnicodeByteArray.EnabledModule(
			getDeviceInfoFileName(),
			m_objExFontHelper.getExtendedBlankSet(),
			aiOutofTargetCodePagesCommand)
		){
			throw new JposException( JposConst.JPOS_E_FAILURE,
			0,
			"Failed to load the JNI." );
		}
		// Receipt capabilities and commands are set up only after the native module was enabled.
		initializeRecUsingCommand();
	}

	/**
	 * UsingCommand初期化（レシート）
	 *
	 * @exception JposException		発生したすべてのエラーに対する例外。
	 */
	protected void initializeRecUsingCommand() throws JposException
	{
		// Fills m_objCapStruct for the receipt station, hands it to the command setter, then
		// refreshes the character sets and the melody table.
		int		iStationIndex	= 0;	// レシート

		// Default character cell is 24 dots high and 10 wide, the same size as font B below;
		// printBarCode uses the width to size HRI text.
		m_objCapStruct.setDefaultCharHeight( 24, iStationIndex );
		m_objCapStruct.setDefaultCharWidth( 10, iStationIndex );
		m_objCapStruct.setCapAlignment( true, iStationIndex );
		m_objCapStruct.setBaseLineDots (21, iStationIndex);
		m_objCapStruct.setCapLeftMargin( true, iStationIndex );
		m_objCapStruct.setCapReverseVideo( true, iStationIndex );
		m_objCapStruct.setCapShading( false, iStationIndex );
		m_objCapStruct.setCutterType( 0x20, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter ( 116, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter( 0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont (0, iStationIndex);
		m_objCapStruct.setHeadType ( 3, iStationIndex);
		m_objCapStruct.setKanjiFontNumber( 0, iStationIndex );
		m_objCapStruct.setLineSpacingMax( 255, iStationIndex );
		m_objCapStruct.setLineSpacingMin( 1, iStationIndex );
		m_objCapStruct.setMaxTimesFontHeight( 8, iStationIndex );
		m_objCapStruct.setMaxTimesFontWidth( 8, iStationIndex );
		// 203 dpi on both axes is what printBarCode and checkBarCodeSize use when converting
		// map-mode values to dots.
		m_objCapStruct.setPrintDpiX( 203, iStationIndex );
		m_objCapStruct.setPrintDpiY( 203, iStationIndex );
		m_objCapStruct.setReverseFeedMax( 0, iStationIndex );
		m_objCapStruct.setStationPresent( true, iStationIndex );
		m_objCapStruct.setUnderLineThicknessMax( 2, iStationIndex );
		m_objCapStruct.setARPInstall( 1, iStationIndex );
		m_objCapStruct.setStrikeThrough( iStationIndex, true );

		// The maximum page height matches the 2400-dot page-mode area used by the property
		// updates.
		int	iMaxPageHeight = 2400;
		m_objCapStruct.setMaxPageHeight( iMaxPageHeight, iStationIndex );

		// Fonts A, B and C are 12x24, 10x24 and 9x17 dots and are stored at font indices 0, 1 and
		// 2, the indices used by setRecCharcterFontInfo.
		CharacterInformationStruct objFontA	= new CharacterInformationStruct();
		objFontA.setFontType( 0 );
		objFontA.setWidth( 12 );
		objFontA.setHeight( 24 );
		objFontA.setUnit( 0 );

		CharacterInformationStruct objFontB = new CharacterInformationStruct();
		objFontB.setFontType( 1 );
		objFontB.setWidth( 10 );
		objFontB.setHeight( 24 );
		objFontB.setUnit( 0 );

		CharacterInformationStruct objFontC = new CharacterInformationStruct();
		objFontC.setFontType( 2 );
		objFontC.setWidth( 9 );
		objFontC.setHeight( 17 );
		objFontC.setUnit( 0 );

		// Kanji cell sizes are set only for XML two-byte settings 1, 3 and 4; setting 1 uses
		// 20-dot kanji for fonts B and C, settings 3 and 4 use 24 dots for all fonts; any other
		// setting leaves kanji sizes unset and kanji font number 0.
		if( m_iXmlTwoByteCharacter == 1 ){
			//漢字
			m_objCapStruct.setKanjiFontNumber( 2, iStationIndex );

			objFontA.setKanjiWidth( 24 );
			objFontA.setKanjiHeight( 24 );
			objFontA.setKanjiUnit( 0 );

			objFontB.setKanjiWidth( 20 );
			objFontB.setKanjiHeight( 24 );
			objFontB.setKanjiUnit( 0 );

			objFontC.setKanjiWidth( 20 );
			objFontC.setKanjiHeight( 24 );
			objFontC.setKanjiUnit( 0 );
		}
		else if( m_iXmlTwoByteCharacter == 3 ){
			//漢字
			m_objCapStruct.setKanjiFontNumber( 1, iStationIndex );

			objFontA.setKanjiWidth( 24 );
			objFontA.setKanjiHeight( 24 );
			objFontA.setKanjiUnit( 0 );

			objFontB.setKanjiWidth( 24 );
			objFontB.setKanjiHeight( 24 );
			objFontB.setKanjiUnit( 0 );

			objFontC.setKanjiWidth( 24 );
			objFontC.setKanjiHeight( 24 );
			objFontC.setKanjiUnit( 0 );
		}
		else if( m_iXmlTwoByteCharacter == 4 ){
			//漢字
			m_objCapStruct.setKanjiFontNumber( 1, iStationIndex );

			objFontA.setKanjiWidth( 24 );
			objFontA.setKanjiHeight( 24 );
			objFontA.setKanjiUnit( 0 );

			objFontB.setKanjiWidth( 24 );
			objFontB.setKanjiHeight( 24 );
			objFontB.setKanjiUnit( 0 );

			objFontC.setKanjiWidth( 24 );
			objFontC.setKanjiHeight( 24 );
			objFontC.setKanjiUnit( 0 );
		}

		m_objCapStruct.setFontInfo( objFontA, 0, iStationIndex );
		m_objCapStruct.setFontInfo( objFontB, 1, iStationIndex );
		m_objCapStruct.setFontInfo( objFontC, 2, iStationIndex );

		// A replacing extension font swaps in the helper's updated struct, and that struct is what
		// the command setter receives just after, so later lookups see the extension fonts.
		if( m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex) ){
			m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}

		// コマンドセッタに能力設定を行う。
		m_aobjCommandSetter[ iStationIndex ].setDeviceCapability( m_objCapStruct );

		// All command registrations share one try block, so the first IllegalParameterException
		// stops the rest and surfaces as a JposException with code -1.
		try{
			m_aobjCommandSetter[ iStationIndex ].setCommandAlignment( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandBold( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandClearData( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandClearError( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandCodepage( "" );
			if ( m_bXmlTwoColor ) {
				m_aobjCommandSetter[ iStationIndex ].setCommandColor( "" );
			}
			else {
				m_aobjCommandSetter[ iStationIndex ].setCommandColor( "" );
			}
			m_aobjCommandSetter[ iStationIndex ].setCommandCutter( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandFont( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandFontSize( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandFontType( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandGetMaintenance( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandGetStatusRealTime( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandInternationalChar( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandKanjiUnderline( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandLeftMargin( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandLineHead( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandPageBegin( "" );

			m_aobjCommandSetter[ iStationIndex ].setCommandPageCancel( "" );
			// The page-print command is registered as a form-feed character.
			m_aobjCommandSetter[ iStationIndex ].setCommandPagePrint( "\f" );

			m_aobjCommandSetter[ iStationIndex ].setCommandPanelSwitch( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandPosition( 0, "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandPosition( 1, "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandPrintFlashBitmap( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandPrintFlashBitmap2( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandPrintLF( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandQuality( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandResetMaintenance( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandReverseVideo( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandSelectPrinter( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandSetLF( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandUnderline( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandUnitFeed( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandUpsideDown( "" );

			m_aobjCommandSetter[ iStationIndex ].setCommandPageModeBegin( 0, "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandPageModeClear( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandPageModePrintDirection( "" );
			m_aobjCommandSetter[ iStationIndex ].setCommandPageModePrintArea( "" );

			// The kanji font command is registered only for XML two-byte setting 2.
			if( m_iXmlTwoByteCharacter == 2 ){
				m_aobjCommandSetter[ iStationIndex ].setCommandKanjiFont( "" );
			}

			m_aobjCommandSetter[iStationIndex].setSoundMelodyCommand("");
		}
		catch( IllegalParameterException ex ){
			throw new JposException( -1, 0, ex.getMessage(), ex );
		}

		// Same two-byte-to-kanji-type mapping as initializeCommonProperties, here feeding the
		// extension-font character set logic, which needs m_objExFontHelper.
		int iKanjiType	= 1;
		switch( m_iXmlTwoByteCharacter )
		{
			case 1:
				iKanjiType	= 2 ;
				break ;
			case 2:
				iKanjiType	= 8 ;
				break ;
			case 3:
				iKanjiType	= 4 ;
				break ;
			case 4:
				iKanjiType	= 16 ;
				break ;
			default:
				iKanjiType	= 1 ;
				break ;
		}
		setCharacterSetPropertiesByExtentionFont( iKanjiType );
		// The melody table is rebuilt on every call as seven rows of three values, replacing any
		// earlier table.
		m_iMelodyParameter = new int[ 7 ][];
		m_iMelodyParameter[0] = new int[] { 0x01, 0x01, 1200 };
		m_iMelodyParameter[1] = new int[] { 0x02, 0x02, 1200 };
		m_iMelodyParameter[2] = new int[] { 0x03, 0x03, 1500 };
		m_iMelodyParameter[3] = new int[] { 0x04, 0x04, 800 };
		m_iMelodyParameter[4] = new int[] { 0x05, 0x05, 1200 };
		m_iMelodyParameter[5] = new int[] { 0x64, 0x06, 600 };
		m_iMelodyParameter[6] = new int[] { 0x65, 0x07, 600 };
	}

	/**
	 * {@inheritDoc}
	 * 拡張フォント分に対応するために、オーバーライド
	 */
	protected void setLineChars( int iStationIndex, int iLineChars ) throws JposException
	{
		// The line-chars list is a comma-separated string whose last entry is treated as the
		// largest allowed value.
		String					strLineChars	= getLineCharsList( iStationIndex );
		String[]				astrLineChars	= strLineChars.split( "," );
		int	iFontIndex	= 0;
		int iLineSpacing = 0;

		// Requests from 1 up to the last list entry are accepted; 0, negatives and larger values
		// raise JPOS_E_ILLEGAL with extended code 1004.
		if( iLineChars > 0 && iLineChars <= Integer.parseInt( astrLineChars[astrLineChars.length-1] ) ){
			// Extension-font path: walks the capability font table until getFontInfo returns null,
			// computing line width / font width for each extension font and looking for an exact
			// match with the request.
			if(m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)){
				boolean bHit = false;
				int iCharsMax = 0;
				int iSelectSpacing = 0;
				int iSelectFont = 0;
				iFontIndex = 0;
				CharacterInformationStruct cs = null;
				while(true){
					cs = m_objCapStruct.getFontInfo(iFontIndex,iStationIndex);
					if(cs == null)
					{
						break;
					}
					if(cs instanceof ExtentionCharacterStruct){
						// 現在設定されている文字幅により決まる1行当たりの最大文字数が取得できる。
						int iChars =
							((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex) /
							((ExtentionCharacterStruct)cs).getWidth();
						// 最大の文字数を保持
						if(iChars > iCharsMax){
							iFontIndex = 0;
							iCharsMax = iChars;
							iSelectSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
							iSelectFont = ((ExtentionCharacterStruct)cs).getPrintCommand();
						}
						// 設定しようとしている文字数と一致する場合
						if(iLineChars == iChars){
							// フォントインデックスとしてフォントの印字コマンドを返す。
							iFontIndex = ((ExtentionCharacterStruct)cs).getPrintCommand();
							iLineSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
							bHit = true;
							break;
						}
					}
					iFontIndex++;
				}
				// Without an exact match the font giving the most characters is used. Example:
				// width 576 with fonts 12 and 9 dots wide gives 48 and 64; a request of 50 ends
				// with 64 characters and the 9-dot font's print command.
				if( ! bHit ){
					iFontIndex = iSelectFont;
					iLineChars = iCharsMax;
					iLineSpacing = iSelectSpacing;
				}
				// A font without its own line feed falls back to the XML receipt line spacing.
				if(iLineSpacing == 0) iLineSpacing = m_iXmlRecLineSpacing;
			}else{
				// Normal path: keeps the current spacing and picks the first list entry not below
				// the request, its position becoming the font index. Example: list "48,57,64" and
				// request 50 give index 1 and 57 characters; the range check above guarantees some
				// entry matches.
				iLineSpacing = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing( iStationIndex );
				// 1行文字数リストから指定文字数以上の最小値を選ぶ
				for( iFontIndex=0; iFontIndex<astrLineChars.length; iFontIndex++ ){
					if( iLineChars <= Integer.parseInt( astrLineChars[iFontIndex].trim() ) ){
						iLineChars	= Integer.parseInt( astrLineChars[iFontIndex].trim() );
						break;
					}
				}
			}
			// The chosen font index, characters per line and spacing are written to both the
			// printer setting and the properties before the font metrics are refreshed.
			m_objPrinterSetting.getStationSettingObject( iStationIndex ).setFontIndex( iFontIndex );
			( (PrinterCommonProperties)m_objProperties ).setStnLineChars( iLineChars, iStationIndex );
			( (PrinterCommonProperties)m_objProperties ).setStnLineSpacing( iLineSpacing, iStationIndex );
			m_objPrinterSetting.getStationSettingObject( iStationIndex ).setLineSpacing(iLineSpacing);

			// フォントの情報を設定する
			setCharcterFontInfo( iStationIndex );

			// 対象とする漢字コードをPrinterSettingに設定する
			if(m_objExFontHelper != null)
			{
				// With a helper present the printer setting also receives the printable character
				// set for the station's current font index.
				int iPrintableChar =
					m_objExFontHelper.getPrintableCharacterSet(
					iStationIndex,
					m_aobjStationSetting[iStationIndex].getFontIndex());
				m_objPrinterSetting.setCharacterSet(iPrintableChar);
			}

			//	プロパティUpdate
			updateRecLinesToPaperCut();
		}
		else{
			// Reached when the request is outside 1..last list entry.
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal." );
		}
	}

	/**
	 * {@inheritDoc}
	 * 拡張フォントに対応したものとなる。
	 */
	protected void setRecCharcterFontInfo()
	{
		//拡張フォントが存在する場合はそちらに流れる。
		if(m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(0))
		{
			// With a replacing extension font the metrics come from that font's struct instead of
			// the fixed tables below.
			setRecCharcterFontInfoByExtentionFont();
			return;
		}
		// The base class runs first; the switches below then overwrite the current font metrics
		// for the receipt station.
		super.setRecCharcterFontInfo();

		PrinterCommonProperties	objProperties	= (PrinterCommonProperties)m_objProperties;

		int		iStationIndex	= 0;	// レシート
		int 	iLanguageType	= 1;

		// The language type comes from device setting 2 when the printer initializer exists;
		// otherwise it is mapped from the XML two-byte setting as in initializeCommonProperties.
		if( m_objPrinterInit != null )
		{
			iLanguageType = ((Integer)m_objPrinterInit.getDeviceSetting( 2 )).intValue();
		}
		else
		{
			switch(m_iXmlTwoByteCharacter)
			{
				case 1:
					iLanguageType	= 2;
					break;

				case 2:
					iLanguageType	= 8;
					break;

				case 3:
					iLanguageType	= 4;
					break;

				case 4:
					iLanguageType	= 16;
					break;

				default:
					iLanguageType	= 1;
					break;
			}
		}

		// Type 2: fonts A, B, C give line heights 24, 24, 17, single-byte widths 12, 10, 9 and
		// baselines 21, 21, 16; two-byte cells are 24 wide for font A and 20 for B and C.
		if( iLanguageType == 2 ){
			switch( m_aobjStationSetting[ iStationIndex ].getFontIndex() ){
				case 0:	//Font A
					objProperties.setStnLineHeight( 24, iStationIndex );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharHeight( 24 );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharWidth( 12 );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharAboveBaseLine( 21 );

					m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharHeight( 24 );
					m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharWidth( 24 );
					m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharAboveBaseLine( 21 );
					break;
				case 1:	//Font B
					objProperties.setStnLineHeight( 24, iStationIndex );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharHeight( 24 );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharWidth( 10 );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharAboveBaseLine( 21 );

					m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharHeight( 24 );
					m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharWidth( 20 );
					m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharAboveBaseLine( 21 );
					break;
				case 2:	//Font C
					objProperties.setStnLineHeight( 17, iStationIndex );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharHeight( 17 );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharWidth( 9 );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharAboveBaseLine( 16 );

					m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharHeight( 24 );
					m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharWidth( 20 );
					m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharAboveBaseLine( 21 );
					break;
			}
		}
		else if( iLanguageType == 4 || iLanguageType == 16 ){
			// Types 4 and 16 share the single-byte metrics of type 2 but use 24-dot-wide two-byte
			// cells for every font.
			switch( m_aobjStationSetting[ iStationIndex ].getFontIndex() ){
				case 0:	//Font A
					objProperties.setStnLineHeight( 24, iStationIndex );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharHeight( 24 );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharWidth( 12 );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharAboveBaseLine( 21 );

					m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharHeight( 24 );
					m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharWidth( 24 );
					m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharAboveBaseLine( 21 );
					break;
				case 1:	//Font B
					objProperties.setStnLineHeight( 24, iStationIndex );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharHeight( 24 );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharWidth( 10 );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharAboveBaseLine( 21 );

					m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharHeight( 24 );
					m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharWidth( 24 );
					m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharAboveBaseLine( 21 );
					break;
				case 2:	//Font C
					objProperties.setStnLineHeight( 17, iStationIndex );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharHeight( 17 );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharWidth( 9 );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharAboveBaseLine( 16 );

					m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharHeight( 24 );
					m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharWidth( 24 );
					m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharAboveBaseLine( 21 );
					break;
			}
		}
		else{
			// Any other type sets single-byte metrics only; a font index outside 0..2 leaves all
			// metrics unchanged in every branch.
			switch( m_aobjStationSetting[ iStationIndex ].getFontIndex() ){
				case 0:	//Font A
					objProperties.setStnLineHeight( 24, iStationIndex );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharHeight( 24 );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharWidth( 12 );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharAboveBaseLine( 21 );
					break;
				case 1:	//Font B
					objProperties.setStnLineHeight( 24, iStationIndex );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharHeight( 24 );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharWidth( 10 );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharAboveBaseLine( 21 );
					break;
				case 2:	//Font C
					objProperties.setStnLineHeight( 17, iStationIndex );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharHeight( 17 );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharWidth( 9 );
					m_aobjStationSetting[ iStationIndex ].setCurrentCharAboveBaseLine( 16 );
					break;
			}
		}
		// The updated station metrics are pushed into the printer setting.
		setPrinterSetting( iStationIndex );
	}

	/**
	 * 拡張フォントの文字情報を設定する。
	 */
	protected void setRecCharcterFontInfoByExtentionFont()
	{

		PrinterCommonProperties	objProperties	= (PrinterCommonProperties)m_objProperties;

		// 現在のフォントインデックスを取得
		int		iStationIndex	= 0;	// レシート
		// The font struct at the current font index is cast to ExtentionCharacterStruct, so this
		// path assumes the capability table holds extension structs.
		int		iFontIndex		= m_aobjStationSetting[ iStationIndex ].getFontIndex();
		ExtentionCharacterStruct cs = (ExtentionCharacterStruct) m_objCapStruct.getFontInfo(iFontIndex,iStationIndex);

		// With no font at that index only setPrinterSetting runs, keeping the previous metrics.
		if(cs!=null)
		{
			objProperties.setStnLineHeight( cs.getHeight(), iStationIndex );
			m_aobjStationSetting[ iStationIndex ].setCurrentCharHeight( cs.getHeight() );
			m_aobjStationSetting[ iStationIndex ].setCurrentCharWidth( cs.getWidth() );
			// A baseline of 0 means unspecified: height 17 gets baseline 16, height 24 gets 21,
			// and any other height keeps the previous baseline.
			if( cs.getBaseLine() != 0 ){
				m_aobjStationSetting[ iStationIndex ].setCurrentCharAboveBaseLine( cs.getBaseLine() );
			}else{
				// ベースライン未指定の場合は文字高さからデフォルト値を設定する。
				switch(cs.getHeight()){
					case 17:
						m_aobjStationSetting[ iStationIndex ].setCurrentCharAboveBaseLine( 16 );
						break;
					case 24:
						m_aobjStationSetting[ iStationIndex ].setCurrentCharAboveBaseLine( 21 );
						break;
				}
			}
			if(cs.getLineFeed() == 0){
				// 改行値未指定の場合はXMLの行間隔を使用する
				m_aobjStationSetting[iStationIndex].setLineSpacing(m_iXmlRecLineSpacing);
			}else{
				// 拡張フォントの改行値を使用する
				m_aobjStationSetting[iStationIndex].setLineSpacing(cs.getLineFeed());
			}
		}
		// The station metrics, changed or not, are pushed into the printer setting.
		setPrinterSetting( iStationIndex );
	}

	/**
	 * {@inheritDoc}
	 */
	protected void setInternalCharList()
	{
		// Each call registers a code page with an internal value for the base class.
		addInternalCharList( 932, 8 );
		addInternalCharList( 130, 16 );
		addInternalCharList( 131, 16 );
		addInternalCharList( 864, 17 );
		addInternalCharList( 1098, 17 );
	}

    /**
     * {@inheritDoc}
     */
	public void setCharacterSet( int iCharacterSet ) throws JposException
	{
		// Validates the request against getCharacterSetList, stores it, and adjusts the Unicode
		// character table when entering or leaving sets 254 and 255.
		checkOpenClaimEnable();
		boolean bBlankToNormal	= false;
		// Records whether the set being replaced is 254 or 255, because leaving those sets
		// requires resetting the character table below.
		if( 255 == ( (PrinterCommonProperties)m_objProperties ).getCharacterSet() ||
			254 == ( (PrinterCommonProperties)m_objProperties ).getCharacterSet() ){
			bBlankToNormal	= true;
		}
		// The list is split on commas and each entry is trimmed and parsed; a value not in the
		// list raises JPOS_E_ILLEGAL 1004 and nothing is changed.
		String		strCharacterSetList		= getCharacterSetList();
		String[]	astrCharacterSet		= strCharacterSetList.split(",");
		boolean		bFindCharacter			= false;
		for( int i=0; i<astrCharacterSet.length; i++ ){
			if( Integer.parseInt( astrCharacterSet[i].trim() ) == iCharacterSet ){
				bFindCharacter	= true;
				break;
			}
		}
		if( !bFindCharacter ){
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal." );
		}

		( (PrinterCommonProperties)m_objProperties ).setCharacterSet( iCharacterSet );

		// 254 and 255 become the Unicode character table with kanji mode -1; any other set resets
		// the table to 0 only when coming from 254 or 255. Example: 255 then 932 resets the table,
		// while 932 then 437 leaves it untouched.
		switch( iCharacterSet ){
			case 254:
			case 255:
				m_objPrinterSetting.setCharacterTableForUnicode( iCharacterSet );
				m_objPrinterSetting.setKanjiModeForUnicode( -1 );
				break;
			default:
				if( bBlankToNormal ){
					m_objPrinterSetting.setCharacterTableForUnicode( 0 );
				}
		}

	}

	/**
	 * {@inheritDoc}
	 */
	synchronized public void printBarCode( int iStation, String strData, int iSymbology,
		int iHeight, int iWidth, int iAlignment, int iTextPosition ) throws JposException
	{
		checkOpenClaimEnable();

		// Initialization is checked only when the version string equals "false".
		String ver_info = CommonProperties.getUposVersion();
		if(ver_info.equals("false")) checkInitialized();


		int			iStationIndex	= getStationIndex( iStation );
		// The dot values start as the caller's values and are converted below only when the map
		// mode is not 1.
		int			iHeightDots		= iHeight;							// heightDots
		int			iWidthDots		= iWidth;							// widthDots
		int			iAlignmentDots	= iAlignment;						// horizontalPosDots

		// The journal station is rejected outright; other stations must report bar code
		// capability.
		if( iStation == PTR_S_JOURNAL ){
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal." );
		}
		// In page mode the request is also rejected when checkPageModePrintBarcode reports that
		// page-mode bar codes are not possible.
		if( !getCapBarCode( iStationIndex ) ){
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003, "There is no function." );
		}

		// ページモードの場合で、ページモードバーコード不可能の場合
		if( m_aobjPageMode[ iStationIndex ] != null &&
			m_aobjPageMode[ iStationIndex ].isPageMode() &&
			!checkPageModePrintBarcode( iStationIndex ) ){
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003, "There is no function." );
		}

		// Parameters are checked in the caller's units, before any map-mode conversion.
		checkPrintBarCodeParameter( iStationIndex, strData, iSymbology, iHeightDots, iWidthDots, iAlignmentDots, iTextPosition );

		int		iCurrentMapMode	= ( (PrinterCommonProperties)m_objProperties ).getMapMode();
		// Only positive values are converted: height with the Y dpi, width and alignment with the
		// X dpi; zero and the negative alignment constants pass through unchanged.
		if( iCurrentMapMode != 1 ){
			if( iHeightDots > 0 ){
				iHeightDots = UnitConversion.convertMapToDot( iHeight, iCurrentMapMode, m_objCapStruct.getPrintDpiY(iStationIndex) );
			}
			if( iWidthDots > 0 ){
				iWidthDots = UnitConversion.convertMapToDot( iWidth, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex) );
			}
			if( iAlignmentDots > 0 ){
				iAlignmentDots = UnitConversion.convertMapToDot( iAlignment, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex) );
			}
		}

		byte[]	abyData			= null;
		// Any conversion failure is reported as an illegal data parameter, without the original
		// exception.
		try{
			abyData	= convertBarCodeData( strData, iSymbology );
		}
		catch( JposException ex ){
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal." );
		}

		// ページモードでの場合
		if( m_aobjPageMode[ iStationIndex ] != null && m_aobjPageMode[ iStationIndex ].isPageMode() ){
			// Page mode: the creator gets alignment 0 and the page-mode rotation, the alignment is
			// applied by executePageModePrintBarcode, and the method returns without the
			// statistics counting of the normal path.
			try{
				BaseBarCodeCommandCreator objCommandCreator	= createBarCodeInstance(
					iStationIndex, iHeightDots, iWidthDots, 0, iTextPosition, getRotateModeFromPageModeDirection( iStationIndex ) );
				if( objCommandCreator instanceof BaseBarCodeCommandCreator ){
					PrinterCommonProperties	pcpObject	= (PrinterCommonProperties)m_objProperties;
					objCommandCreator.setPrintDpiX( m_objCapStruct.getPrintDpiX( iStationIndex ) );
					objCommandCreator.setPrintDpiY( m_objCapStruct.getPrintDpiY( iStationIndex ) );
					objCommandCreator.setPrintAreaX( pcpObject.getStnLineWidth( iStationIndex ) );
					objCommandCreator.setPrintAreaY( m_objCapStruct.getMaxPageHeight( iStationIndex ) );
					// Unless the text position is -11, the HRI area is sized as default character
					// width times data length by the line height, e.g. 10 x 13 characters = 130
					// dots wide.
					if( iTextPosition != -11 ){
						objCommandCreator.setHRIFontSizeX( m_objCapStruct.getDefaultCharWidth( iStationIndex ) * strData.length() );
						objCommandCreator.setHRIFontSizeY( pcpObject.getStnLineHeight( iStationIndex ) );
					}
					else{
						objCommandCreator.setHRIFontSizeX( 0 );
						objCommandCreator.setHRIFontSizeY( 0 );
					}
				}
				executePageModePrintBarcode( iStationIndex, iSymbology, iAlignmentDots, abyData, objCommandCreator );
				return;
			}
			catch( IllegalParameterException ex ){
				// IllegalParameterException from the creator becomes a JposException with code -1.
				throw new JposException( -1, ex.getMessage(), ex );
			}
		}

		int				iRotateMode		= 1;
		boolean			bRotatePrintMode	= false;
		boolean			bAddRotateCommand	= false;
		boolean			bTransaction		= false;

		// Rotation starts from RotateSpecial; an active rotate-print session that rotates bar
		// codes overrides it, and a 90-degree session sends the bar code through sideways printing
		// instead.
		iRotateMode	= ( (PrinterCommonProperties)m_objProperties ).getRotateSpecial();
		if( m_aobjRotatePrint[ iStationIndex ] != null && m_aobjRotatePrint[ iStationIndex ].isRotateBarcode() ){
			iRotateMode	= m_aobjRotatePrint[ iStationIndex ].getMode();
			if( m_aobjRotatePrint[ iStationIndex ].isRotate90() ){
				bRotatePrintMode	= true;
			}
		}
		// checkRotatePrint decides the final rotation mode for the bar code.
		iRotateMode	= checkRotatePrint( iStationIndex, iRotateMode, false, false, true );

		// A rotation command is embedded in the bar code bytes only outside sideways printing and
		// when the mode is not normal.
		if( !bRotatePrintMode && iRotateMode != PTR_RP_NORMAL ){
			bAddRotateCommand	= true;
		}

		// Transactions apply only outside sideways printing.
		if( !bRotatePrintMode && m_aobjTransactionPrint[ iStationIndex ] != null ){
			bTransaction	= true;
		}

		BarCodeCommandStruct	objCommandStruct	= null;

		try{
			BaseBarCodeCommandCreator objCommandCreator	= createBarCodeInstance( iStationIndex, iHeightDots, iWidthDots, iAlignmentDots, iTextPosition, iRotateMode );
			if( objCommandCreator instanceof BaseBarCodeCommandCreator ){
				PrinterCommonProperties	pcpObject	= (PrinterCommonProperties)m_objProperties;
				objCommandCreator.setPrintDpiX( m_objCapStruct.getPrintDpiX( iStationIndex ) );
				objCommandCreator.setPrintDpiY( m_objCapStruct.getPrintDpiY( iStationIndex ) );
				// In sideways printing the print area axes are swapped: the page height becomes X
				// and the line width becomes Y.
				if( bRotatePrintMode ){
					objCommandCreator.setPrintAreaX( m_objCapStruct.getMaxPageHeight( iStationIndex ) );
					objCommandCreator.setPrintAreaY( pcpObject.getStnLineWidth( iStationIndex ) );
				}
				else{
					objCommandCreator.setPrintAreaX( pcpObject.getStnLineWidth( iStationIndex ) );
					objCommandCreator.setPrintAreaY( m_objCapStruct.getMaxPageHeight( iStationIndex ) );
				}
				if( iTextPosition != -11 ){
					objCommandCreator.setHRIFontSizeX( m_objCapStruct.getDefaultCharWidth( iStationIndex ) * strData.length() );
					objCommandCreator.setHRIFontSizeY( pcpObject.getStnLineHeight( iStationIndex ) );
				}
				else{
					objCommandCreator.setHRIFontSizeX( 0 );
					objCommandCreator.setHRIFontSizeY( 0 );
				}
			}
			// Once the rotation is inside the command bytes the mode passed on becomes 1.
			objCommandStruct	= objCommandCreator.createBarCodeCommand( iSymbology, abyData, bAddRotateCommand );
			if( bAddRotateCommand ){
				iRotateMode	= 1;
			}
			// スタンプ選択時、バーコードの高さが最大ページ高さを超える場合
			if( ( (PrinterCommonProperties)m_objProperties ).getSlipSelection() == 3 &&
				getMaxPageHeight( 3, true ) < objCommandStruct.getHeight() ){
				// Thrown when slip selection is 3 and the generated bar code is taller than
				// getMaxPageHeight(3, true).
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal." );
			}
		}
		catch( PrintBarCodeException ex ){
			// PrintBarCodeException keeps its own extended error code under JPOS_E_ILLEGAL.
			throw new JposException( JposConst.JPOS_E_ILLEGAL, ex.getErrorCode(), ex.getMessage(), ex );
		}
		catch( IllegalParameterException ex ){
			throw new JposException( -1, ex.getMessage(), ex );
		}

		// Sideways mode hands the command struct to the rotate path; otherwise statistics are
		// prepared in the shared m_objPrintStruct, which printNormalBarCode attaches to the
		// output.
		if( bRotatePrintMode ){
			printSidewayBarCode( iStationIndex, objCommandStruct, iRotateMode );
		}
		else{
			// 統計情報取得クラスを生成
			m_objPrintStruct	= new StatisticsPrintStruct( iStationIndex );
			// 印字行数保持
			m_objPrintStruct.setCharPrintedCount(
					objCommandStruct.getHeight(),
					objCommandStruct.getWidth(),
					m_objCapStruct.getDefaultCharHeight( iStationIndex ),
					m_objCapStruct.getDefaultCharWidth( iStationIndex ),
					m_objPrinterSetting.getLineSpacing() );
			// Each bar code counts once in the statistics, besides the character count derived
			// from its size.
			m_objPrintStruct.setBarCodePrintedCount( 1 );
			try{
				printNormalBarCode( iStationIndex, objCommandStruct.getCommand(), iRotateMode, bTransaction );
				// Outside a transaction the statistics are added right after sending; inside one
				// they accumulate on the transaction object.
				if( !bTransaction ){
					// バーコード印字時に統計情報を増分
					setPrintedData( m_objPrintStruct );
				}
				else{
					// トランザクション処理時は加算しておく
					m_aobjTransactionPrint[ iStationIndex ].incrementPrintData( m_objPrintStruct );
				}
			}
			catch( JposException ex ){
				throw ex;
			}
			finally{
				// The shared statistics field is cleared even when printing fails, so a later
				// print does not reuse it.
				m_objPrintStruct	= null;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected void checkBarCodeSize( int iStationIndex, int iHeight, int iWidth, int iAlignment, int iRotateMode ) throws JposException
	{
		// Height and width must be positive; a negative alignment is allowed only as one of the
		// left, center or right constants.
		if( iHeight <= 0 ){
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal." );
		}
		if( iWidth <= 0 ){
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal." );
		}
		if( iAlignment < 0 && iAlignment != PTR_BC_LEFT && iAlignment != PTR_BC_CENTER && iAlignment != PTR_BC_RIGHT ){
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal." );
		}

		// Limits are the line width and maximum page height in the current map mode; for 90-degree
		// rotation they are swapped.
		int		iMaxWidth	= getLineWidth( iStationIndex, true );
		int		iMaxHeight	= getMaxPageHeight( iStationIndex, true );

		if( iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90 ){
			int		iTempHeight	= iMaxHeight;
			iMaxHeight	= iMaxWidth;
			iMaxWidth	= iTempHeight;
		}

		// Height is limited to 255 by default; the listed symbology constants use the station's
		// maximum page height (2400 dots here) instead.
		int		iBoundaryValue	= 255;
		switch( m_iBarCodeSymbology ){
			case 133:
			case 134:
			case 201:
			case 202:
			case 501:
			case 502:
			case 503:
			case 504:
			case 505:
			case 508:
			case 509:
			case 510:
			case 13172837:
			case 13172838:
			case 13172839:
			case 13172840:
			case 13172856:
			case 13172867:
			case 13172868:
			case 13172869:
			case 13172870:
			case 13173242:
			case 13173243:
			case 13173244:
			case 13173245:
			case 13173246:
				iBoundaryValue	= m_objCapStruct.getMaxPageHeight( iStationIndex );
		}
		int		iMapMode	= ( (PrinterCommonProperties)m_objProperties ).getMapMode();
		// The boundary is in dots, so outside map mode 1 it is converted to the caller's units
		// with the Y dpi before comparing.
		if( iMapMode != 1 ){
			int		iYDpi	= m_objCapStruct.getPrintDpiY( iStationIndex );
			iBoundaryValue	= UnitConversion.convertDotToMap( iBoundaryValue, iMapMode, iYDpi );
		}

		if( iHeight > iBoundaryValue ){
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal." );
		}
		if( iWidth > iMaxWidth ){
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal." );
		}
		// A positive alignment is a left offset that must fit with the width: with a 576-dot line,
		// width 400 and offset 200 give 600 > 576 and the width is rejected.
		if( iAlignment > 0 ){
			if( iAlignment > iMaxWidth ){
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal." );
			}
			if( iWidth + iAlignment > iMaxWidth ){
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal." );
			}
			// An offset that yields no left-margin command is rejected with extended code 1003.
			if( m_aobjCommandSetter[ iStationIndex ].getCommandLeftMargin( iAlignment, iStationIndex ).length == 0 ){
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal." );
			}
		}
		else if( iAlignment == PTR_BC_CENTER || iAlignment == PTR_BC_RIGHT ){
			// Center and right alignment need a non-empty alignment command from the command
			// setter.
			if( m_aobjCommandSetter[ iStationIndex ].getCommandAlignment( iAlignment, iStationIndex ).length == 0 ){
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal." );
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected byte[] createNormalData(
		int				iStationIndex,
		String			strData,
		BasePrinterSetting			objStartSetting,
		BasePrinterSetting			objEndSetting ) throws JposException
	{
		// Creates a new escape-sequence analyzer per call and returns the command bytes it builds;
		// every failure is rethrown as a JposException.
		byte[]		abyCommand	= new byte[ 0 ];
		try{
			// The analyzer class name comes from the XML setting for the station.
			String strXmlNormalClass	= m_astrXmlNormalClass[ iStationIndex ];
			if( strData.indexOf( "" ) != -1 || strData.indexOf( "" ) != -1 ){
			}
			else if( strXmlNormalClass.indexOf( "_thermal" ) != -1 ){
				strXmlNormalClass	= strXmlNormalClass.substring( 0, strXmlNormalClass.indexOf( "_thermal" ) );
			}
			// The class is instantiated by reflection, so it needs a public no-argument
			// constructor; any reflection failure ends in the generic catch below with code -1.
			BaseAnalyzeESCSequence objESCSequence	= (BaseAnalyzeESCSequence)Class.forName( strXmlNormalClass ).newInstance();
			objESCSequence.setCommandCreator( m_aobjCommandSetter[ iStationIndex ] );
			objESCSequence.setDeviceCapability( m_objCapStruct );
			if( m_aobjSetBitmap[ iStationIndex ] != null ){
				objESCSequence.setImageInstance( m_aobjSetBitmap[ iStationIndex ] );
			}
			objESCSequence.setPrinterService( this );

			// Both Unicode analyzer types receive the device info file and the Unicode character
			// control before building commands.
			if( objESCSequence instanceof UnicodeAnalyzeESCSequence ){
				((UnicodeAnalyzeESCSequence)objESCSequence).setDeviceInfoFileName( getDeviceInfoFileName() );
				((UnicodeAnalyzeESCSequence)objESCSequence).setUnicodeCharacterControl( m_objUnicodeCharacterControl );
			}
			if( objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal ){
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setDeviceInfoFileName( getDeviceInfoFileName() );
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setUnicodeCharacterControl( m_objUnicodeCharacterControl );
			}

			abyCommand	= objESCSequence.createPrintCommand( strData, (PrinterCommonProperties)m_objProperties, objEndSetting );

			// Embedded ESC commands switch response-command creation on; it is not switched off
			// here.
			if( objESCSequence.getESCCommandIncluded() ){
				m_bCreateResponseCommand	= true;
			}

			// The start setting's buffer flag follows whether the analyzer needs a feed.
			objStartSetting.setBuffer( objESCSequence.getNeedFeed() );

			// The analyzer's statistics replace the shared m_objPrintStruct and count one printed
			// line.
			m_objPrintStruct	= objESCSequence.getStatisticsPrintStruct();
			m_objPrintStruct.setLinePrintedCount( 1 );
		}
		catch( PrinterCommandException ex ){
			throw new JposException( ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex );
		}
		catch( IllegalParameterException ex ){
			throw new JposException( -1, ex.getMessage(), ex );
		}
		catch( Exception ex ){
			// Any other exception, including reflection failures, becomes code -1.
			throw new JposException( -1, ex.getMessage(), ex );
		}

		return	abyCommand;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void initializePageModeStation( int iStationIndex ) throws JposException
	{
		// Builds and wires a page-mode manager only for stations whose page-mode capability is
		// set.
		PrinterCommonProperties	objProperties	= (PrinterCommonProperties)m_objProperties;

		if( objProperties.getCapStnPageMode( iStationIndex ) ){
			BasePageMode	objPageMode	= null ;
			objPageMode	= createPageModeInstance( m_astrXmlPageModeClass[ iStationIndex ], m_astrXmlPageModeClassAssem[ iStationIndex ] );
			try{
				objPageMode.initializePageModeInstance( iStationIndex, objProperties );
				objPageMode.setCommandCreator( m_aobjCommandSetter[ iStationIndex ] );
				objPageMode.setDeviceCapability( m_objCapStruct );
				objPageMode.setImageInstance( m_aobjSetBitmap[ iStationIndex ] );

				if( objPageMode instanceof UnicodePageModeManager ){
					((UnicodePageModeManager)objPageMode).setDeviceInfoFileName( getDeviceInfoFileName() );
					((UnicodePageModeManager)objPageMode).setUnicodeCharacterControl( m_objUnicodeCharacterControl );
				}
				// A failure inside setPrinterService is ignored so the rest of the page-mode setup
				// still completes.
				try{
					objPageMode.setPrinterService( this );
				}
				catch( IllegalParameterException ex ){
				}
				// Index 1 passes the slip emphasis to the page-mode manager.
				if( iStationIndex == 1 ){
					objPageMode.setEmphasis( m_iSlipEmphasis );
				}
			}
			catch( IllegalParameterException ex ){
				throw new JposException( -1, ex.getMessage(), ex );
			}
			// The manager is stored only after setup succeeded, so a failure leaves the previous
			// entry in place.
			m_aobjPageMode[ iStationIndex ]	= objPageMode;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected void executeRotatePrint( int iStationIndex, int iRotateMode, boolean bAsyncMode ) throws JposException
	{
		// Clearing bits 0x3000 leaves the plain direction, e.g. 0x1002 & ~0x3000 = 0x0002.
		int			iDirection	= iRotateMode & ~0x3000;
		// An existing rotate session is closed first; a 90-degree session with buffered data sends
		// that data before the session is discarded.
		if( m_aobjRotatePrint[ iStationIndex ] != null ){
			if( m_aobjRotatePrint[ iStationIndex ].isRotate90() ){
				if( iStationIndex == 1 ){
					int		iPrintSide	= ( (PrinterCommonProperties)m_objProperties ).getSlpPrintSide();
					// Index 1 with slip print side 2 rejects 90-degree rotation with extended code
					// 1003.
					if( iPrintSide == 2 ){
						throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported." );
					}
				}
				if( m_aobjRotatePrint[ iStationIndex ].getRotateData().length != 0 ){
					ByteArray			objArray		= new ByteArray();
					objArray.append( m_aobjRotatePrint[ iStationIndex ].getRotateData() );
					BasePrinterSetting			objStartSetting	= m_aobjRotatePrint[ iStationIndex ].getStartSetting();
					BasePrinterSetting			objEndSetting	= m_objPrinterSetting.getPrinterSetting( iStationIndex );
					objStartSetting.setBuffer( true );
					objEndSetting.setBuffer( false );
					// The difference mask combines the independent properties with the settings
					// that differ from the session's print setting; a non-zero mask appends
					// commands restoring the end setting.
					long lDifference	= m_objPrinterSetting.getIndependentProperties();
					lDifference	|= m_aobjRotatePrint[ iStationIndex ].getPrintSetting().compareProperties( objEndSetting );
					if( lDifference != 0 ){
						objArray.append( m_aobjCommandSetter[ iStationIndex ].getAppendedCommand( lDifference, objEndSetting ) );
					}
					// 統計情報を取得
					m_objPrintStruct				= m_aobjRotatePrint[iStationIndex].getStatisticsPrintStruct();
					// Inside a transaction the buffered data joins the transaction; otherwise it
					// is sent at once with its statistics.
					if( m_aobjTransactionPrint[ iStationIndex ] != null ){
						addTransactionData( iStationIndex, objArray.getBytes(), objStartSetting, objEndSetting );
					}
					else{
						OutputDataStruct	objOutputData	= new OutputDataStruct();
						objOutputData.setDataInformation( objArray.getBytes(), objStartSetting, objEndSetting, true );
						if( m_aobjRotatePrint[ iStationIndex ].getESCCommandIncluded() ){
							m_bCreateResponseCommand	= true;
						}
						try{
							sendOutputData( objOutputData, bAsyncMode, true, false );
							// 統計情報を更新
							setPrintedData( m_objPrintStruct );
						}
						catch( JposException ex ){
							// A send failure restores the rotate buffer before rethrowing.
							m_aobjRotatePrint[ iStationIndex ].undoRotateData();
							throw ex;
						}
						finally{
							m_objPrintStruct	= null;
						}
					}
				}
			}
			// The old session is flushed and dropped whether or not anything was sent.
			m_aobjRotatePrint[ iStationIndex ].flushRotateData();
			m_aobjRotatePrint[ iStationIndex ]	= null;
		}
		// A direction other than 1 starts a new rotate session from the XML class, capturing the
		// current printer setting as its start.
		if( iDirection != 1 ){
			try{
				m_aobjRotatePrint[ iStationIndex ]	= (BaseRotatePrint)Class.forName( m_astrXmlRotateClass[ iStationIndex ] ).newInstance();
			}
			catch( Exception ex ){
				throw new JposException( -1, ex.getMessage(), ex );
			}

			if( m_aobjRotatePrint[ iStationIndex ] instanceof UnicodeRotatePrint ){
				((UnicodeRotatePrint)m_aobjRotatePrint[ iStationIndex ]).setDeviceInfoFileName( getDeviceInfoFileName() );
				((UnicodeRotatePrint)m_aobjRotatePrint[ iStationIndex ]).setUnicodeCharacterControl( m_objUnicodeCharacterControl );
			}

			try{
				m_aobjRotatePrint[ iStationIndex ].setCommandCreator( m_aobjCommandSetter[ iStationIndex ] );
				m_aobjRotatePrint[ iStationIndex ].setDeviceCapability( m_objCapStruct );
				m_aobjRotatePrint[ iStationIndex ].setImageInstance( m_aobjSetBitmap[ iStationIndex ] );
				m_aobjRotatePrint[ iStationIndex ].setPrinterService( this );
			}
			catch( IllegalParameterException ex ){
				throw new JposException( -1, ex.getMessage(), ex );
			}
			m_aobjRotatePrint[ iStationIndex ].setStartSetting( m_objPrinterSetting.getPrinterSetting( iStationIndex ) );
			if( iStationIndex == 1 ){
				m_aobjRotatePrint[ iStationIndex ].setSlipEmphasis( m_iSlipEmphasis );
			}
		}
		// The session keeps the full mode including the high bits, while the printer setting
		// receives only the direction.
		if( m_aobjRotatePrint[ iStationIndex ] != null ){
			m_aobjRotatePrint[ iStationIndex ].setMode( iRotateMode );
		}
		m_objPrinterSetting.setRotationMode( iDirection );
	}

	/**
	 * {@inheritDoc}
	 */
	public synchronized void printNormal( int iStation, String strData ) throws JposException
	{
		checkOpenClaimEnable();

		int				iStationIndex		= getStationIndex( iStation );
		// Null data is rejected with JPOS_E_ILLEGAL 1004 before anything is converted.
		if( strData == null ){
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
		}
		String			strNewData				= strData;
		// For character sets 254 and 255 the data is converted to bytes and each byte is widened
		// to a char 0..255, e.g. byte -1 becomes char 255, so later steps see raw byte values.
		if( getCharacterSet() == 254 || getCharacterSet() == 255 ){
			byte[]		abyData	= null;
			try{
				abyData	= convertStringToBytes( strData, m_iBinaryConversion );
			}
			catch( JposException ex ){
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
			}
			char[]		achData	= new char[ abyData.length ];
			for( int i=0; i<achData.length; i++ ){
				achData[i]	= (char)( abyData[i] & 0xff );
			}
			strNewData	= new String( achData );
		}
		// CR/LF replacement, character replacement and native text conversion run in this order on
		// every path.
		strNewData	= replaceCRLF( strNewData );
		strNewData	= replaceCharacter( strNewData );
		strNewData	= NativeAdditionalProcessingModule.convertText(strNewData);

		boolean			bRotatePrintMode	= false;
		boolean			bTransaction		= false;
		boolean			bPageMode			= false;

		// A 90-degree rotate session takes precedence over page mode, page mode over normal
		// printing; transactions apply only outside sideways printing and are not used by the
		// page-mode path.
		if( m_aobjRotatePrint[ iStationIndex ] != null && m_aobjRotatePrint[ iStationIndex ].isRotate90() ){
			bRotatePrintMode	= true;
		}

		if( !bRotatePrintMode && m_aobjPageMode[ iStationIndex ] != null && m_aobjPageMode[ iStationIndex ].isPageMode() ){
			bPageMode	= true;
		}

		if( !bRotatePrintMode && m_aobjTransactionPrint[ iStationIndex ] != null ){
			bTransaction	= true;
		}

		if( bPageMode ){
			executePageModePrint( iStationIndex, strNewData );
		}
		else if( !bRotatePrintMode ){
			executeNormalPrint( iStationIndex, strNewData, bTransaction, true, false  );
		}
		else{
			executeSidewayPrint( iStationIndex, strNewData );
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public synchronized void printImmediate( int iStation, String strData ) throws JposException
	{
		checkOpenClaimEnable();

		int				iStationIndex		= getStationIndex( iStation );
		if( strData == null ){
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
		}

		String			strNewData				= strData;
		// Binary widening happens only when the helper has no extended blank set (null or empty)
		// and the character set is 254 or 255; the helper is dereferenced without a null check.
		if( m_objExFontHelper.getExtendedBlankSet() == null ||
			(m_objExFontHelper.getExtendedBlankSet() != null &&
			m_objExFontHelper.getExtendedBlankSet().length == 0
			)
			)
		{
			if( getCharacterSet() == 254 || getCharacterSet() == 255 ){
				byte[]		abyData	= null;
				try{
					abyData	= convertStringToBytes( strData, m_iBinaryConversion );
				}
				catch( JposException ex ){
					throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
				}
				char[]		achData	= new char[ abyData.length ];
				for( int i=0; i<achData.length; i++ ){
					achData[i]	= (char)( abyData[i] & 0xff );
				}
				strNewData	= new String( achData );
			}
		}
		strNewData	= replaceCRLF( strNewData );
		strNewData	= replaceCharacter( strNewData );
		strNewData	= NativeAdditionalProcessingModule.convertText(strNewData);
		// The async thread is held for the immediate request and released in finally; the data
		// goes to normal printing outside any transaction.
		m_objAsyncThread.waitImmediateRequest( true, m_lXmlTransmitTimeout );
		try{
			executeNormalPrint( iStationIndex, strNewData, false, true, true );
		}
		finally{
			m_objAsyncThread.waitImmediateRequest( false, m_lXmlTransmitTimeout );
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public synchronized void validateData( int iStation, String strData ) throws JposException
	{
		checkOpenClaimEnable();

		int				iStationIndex	= getStationIndex( iStation );
		if( strData == null ){
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
		}

		String			strNewData		= strData;

		// Same widening rule as printImmediate: no extended blank set and character set 254 or
		// 255.
		if( (m_objExFontHelper.getExtendedBlankSet() == null ||
			m_objExFontHelper.getExtendedBlankSet().length == 0) &&
			(getCharacterSet() == 254 || getCharacterSet() == 255) ){
			byte[]		abyData	= null;
			try{
				abyData	= convertStringToBytes( strData, m_iBinaryConversion );
			}
			catch( JposException ex ){
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
			}
			char[]		achData	= new char[ abyData.length ];
			for( int i=0; i<achData.length; i++ ){
				achData[i]	= (char)( abyData[i] & 0xff );
			}
			strNewData	= new String( achData );
		}

		// Only CR/LF replacement is applied before validation.
		strNewData	= replaceCRLF( strNewData );

		BaseAnalyzeESCSequence	objESCSequence	= null;

		try{
			String strXmlNormalClass	= m_astrXmlNormalClass[ iStationIndex ];
			if( strData.indexOf( "" ) != -1 || strData.indexOf( "" ) != -1 ){
			}
			else if( strXmlNormalClass.indexOf( "_thermal" ) != -1 ){
				strXmlNormalClass	= strXmlNormalClass.substring( 0, strXmlNormalClass.indexOf( "_thermal" ) );
			}
			objESCSequence	= (BaseAnalyzeESCSequence)Class.forName( strXmlNormalClass ).newInstance();
			objESCSequence.setCommandCreator( m_aobjCommandSetter[ iStationIndex ] );
			objESCSequence.setDeviceCapability( m_objCapStruct );
			if( m_aobjSetBitmap[ iStationIndex ] != null ){
				objESCSequence.setImageInstance( m_aobjSetBitmap[ iStationIndex ] );
			}
			objESCSequence.setPrinterService( this );

			// The station's printer setting is attached to the analyzer just for validateData and
			// detached afterwards; the analyzer is a local instance either way.
			BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting( iStationIndex );
			objESCSequence.setDevicePrintersetting( objPrinterSetting );
			objESCSequence.validateData( strNewData, (PrinterCommonProperties)m_objProperties, objPrinterSetting );
			objESCSequence.setDevicePrintersetting( null );

		}
		catch( PrinterCommandException ex ){
			// Analyzer errors keep their error codes; any other exception becomes code -1.
			throw new JposException( ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage() );
		}
		catch( Exception ex ){
			throw new JposException( -1, ex.getMessage(), ex );
		}
	}

	/**
	 * スクリプトの文字コードを処理させる。
	 * {@inheritDoc}
	 */
	public synchronized void setLogo( int iLocation, String strData ) throws JposException
	{
		checkOpenClaimEnable();

		// Only locations 1 and 2 are accepted.
		if( iLocation < 1 || iLocation > 2 ){
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal." );
		}
		if( strData == null || strData.indexOf( "" ) != -1 || strData.indexOf( "" ) != -1 ){
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
		}


		String			strNewData		= strData;

		// Same widening rule as printImmediate before the logo data is normalized.
		if( (m_objExFontHelper.getExtendedBlankSet() == null ||
			(m_objExFontHelper.getExtendedBlankSet() != null &&
			m_objExFontHelper.getExtendedBlankSet().length == 0)
			) &&
			(getCharacterSet() == 254 || getCharacterSet() == 255))
		{
			byte[]		abyData	= null;
			try{
				abyData	= convertStringToBytes( strData, m_iBinaryConversion );
			}
			catch( JposException ex ){
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
			}
			char[]		achData	= new char[ abyData.length ];
			for( int i=0; i<achData.length; i++ ){
				achData[i]	= (char)( abyData[i] & 0xff );
			}
			strNewData	= new String( achData );
		}
		strNewData	= replaceCRLF( strNewData );
		strNewData	= replaceCharacter( strNewData );
		// The logo is passed to every non-null command setter; a failure stops the loop, leaving
		// earlier setters with the new logo.
		int	iLoopMax	= m_aobjCommandSetter.length;

		for( int i=0; i<iLoopMax; i++ ){
			if( m_aobjCommandSetter[i] != null ){
				try{
					m_aobjCommandSetter[i].setLogo( iLocation, strNewData );
				}
				catch( IllegalParameterException ex ){
					throw new JposException( -1, ex.getMessage(), ex );
				}
			}
		}
	}
	/**
	 * {@inheritDoc}
	 * M-30プリンタにおけるDirectIOの独自定義をする。
	 */
	public synchronized void directIO( int iCommand, int[] aiData, Object object ) throws JposException
	{
		checkOpenClaimEnable();

		try{
			// Null or empty data is rejected for every command, including those passed to the base
			// class.
			if( aiData == null || aiData.length == 0 ){
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
			}

			// Command 1200 plays a melody, 1500 sets the bitmap printing type from the first data
			// element, and all others go to the base class.
			switch( iCommand ){
				case 1200:
					soundMeldy( aiData, object );
					break;
				case 1500:
					setBitmapPrintingType(aiData[0]);
					break;
				default:
					super.directIO( iCommand, aiData, object );
					break;
			}
		}catch(Throwable tr){
			throw tr;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected void initializeReceiptProperties()
	{
		// Fills the receipt station's capability and state properties with fixed values, then
		// adjusts width, line characters, font index and spacing from the XML paper size,
		// characters per line and line spacing.
		PrinterCommonProperties		objProperties	= (PrinterCommonProperties)m_objProperties;

		int			iStationIndex					= 0;	// レシート
		int			iPageModeHeight					= 0;
		int			iPaperWidth						= 0;
		objProperties.setCapStn2Color( false, iStationIndex );
		objProperties.setCapStnBarCode( true, iStationIndex );
		objProperties.setCapStnBitmap( true, iStationIndex );
		objProperties.setCapStnBold( true, iStationIndex );
		objProperties.setCapStnCartridgeSensor( 0, iStationIndex );
		objProperties.setCapStnColor( PTR_COLOR_PRIMARY, iStationIndex );
		objProperties.setCapStnDhigh( true, iStationIndex );
		objProperties.setCapStnDwide( true, iStationIndex );
		objProperties.setCapStnDwideDhigh( true, iStationIndex );
		objProperties.setCapStnEmptySensor( true, iStationIndex );
		objProperties.setCapStnItalic( false, iStationIndex );
		objProperties.setCapStnLeft90( true, iStationIndex );
		objProperties.setCapRecMarkFeed( 0 );
		objProperties.setCapStnNearEndSensor( true, iStationIndex );
		objProperties.setStnNearEnd( false, iStationIndex );
		objProperties.setCapRecPapercut( true );
		objProperties.setCapStnPresent( true, iStationIndex );
		objProperties.setCapStnRight90( true, iStationIndex );
		objProperties.setCapStnRotate180( true, iStationIndex );
		objProperties.setCapRecStamp( false );
		objProperties.setCapStnUnderline( true, iStationIndex );
		objProperties.setCapStnPageMode( true, iStationIndex );		//ページモードON

		objProperties.setStnBarCodeRotationList( new int[]{ PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, iStationIndex );
		objProperties.setStnBitmapRotationList( new int[]{ PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, iStationIndex );
		objProperties.setStnCartridgeState( PTR_CART_UNKNOWN, iStationIndex );
		objProperties.setStnCurrentCartridge( PTR_COLOR_PRIMARY, iStationIndex );
		objProperties.setStnEmpty( false, iStationIndex );
		objProperties.setStnLetterQuality( false, iStationIndex );
		// These line defaults are provisional; the paper-size switch below overwrites characters
		// per line and sideways lines.
		objProperties.setStnLineChars( 42, iStationIndex );
		objProperties.setStnLineCharsList( "", iStationIndex );
		objProperties.setStnLineHeight( 24, iStationIndex );
		objProperties.setStnLineSpacing( 30, iStationIndex );
		objProperties.setStnLineWidth( 576, iStationIndex);
		objProperties.setStnSidewaysMaxChars( 240, iStationIndex );
		objProperties.setStnSidewaysMaxLines( 19, iStationIndex);

		objProperties.setPageModeDescriptor( 15, iStationIndex );
		objProperties.setPageModePrintDirection( 1, iStationIndex );
		objProperties.setPageModePrintArea( new Rectangle( 0, 0, 0, 0 ), iStationIndex );
		objProperties.setPageModeHorizontalPosition( 0, iStationIndex );
		objProperties.setPageModeVerticalPosition( 0, iStationIndex );

		objProperties.setRecLinesToPaperCut( 4 );

		iPaperWidth						= 576;
		iPageModeHeight					= 2400;

		// XML paper size 58 gives 42 characters, 14 sideways lines and a 420-dot width; every
		// other value gives 57, 19 and 576.
		switch( m_iXmlRecPaperSize ){
			case 58:
				objProperties.setStnLineChars( 42, iStationIndex );
				//1行文字数切替リストの設定
				objProperties.setStnLineCharsList("", iStationIndex);
				objProperties.setStnSidewaysMaxLines( 14, iStationIndex );
				iPaperWidth						= 420;
				break;
			default:
				objProperties.setStnLineChars( 57, iStationIndex );
				//1行文字数切替リストの設定
				objProperties.setStnLineCharsList("", iStationIndex);
				objProperties.setStnSidewaysMaxLines( 19, iStationIndex );
				iPaperWidth						= 576;
				break;
		}
		// Sideways characters are 2400 / 10 = 240.
		objProperties.setStnSidewaysMaxChars( iPageModeHeight / 10, iStationIndex );
		iPageModeHeight							= 2400;

		objProperties.setStnLineWidth( iPaperWidth, iStationIndex);
		objProperties.setPageModeArea( new Dimension( iPaperWidth, iPageModeHeight ), iStationIndex );

		objProperties.setRecLinesToPaperCut( 4 );

		// The receipt starts on font index 1 with its 10x24 cell and 30-dot line spacing.
		m_aobjStationSetting[ iStationIndex ].setFontIndex( 1 );
		m_aobjStationSetting[ iStationIndex ].setAlignment( -1 );
		m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharHeight( 24 );
		m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharWidth( 20 );
		m_aobjStationSetting[ iStationIndex ].setCurrent2ByteCharAboveBaseLine( 16 );
		m_aobjStationSetting[ iStationIndex ].setCurrentCharHeight( 24 );
		m_aobjStationSetting[ iStationIndex ].setCurrentCharWidth( 10 );
		m_aobjStationSetting[ iStationIndex ].setCurrentCharAboveBaseLine( 9 );
		m_aobjStationSetting[ iStationIndex ].setLeftMargin( 0 );
		m_aobjStationSetting[ iStationIndex ].setLetterQuality( 0 );
		m_aobjStationSetting[ iStationIndex ].setLineHeight( 24 );
		m_aobjStationSetting[ iStationIndex ].setLineSpacing( 30 );
		m_aobjStationSetting[ iStationIndex ].setRotationMode( PTR_RP_NORMAL );

		// The initial station values are pushed into the printer setting before any XML override
		// below.
		setPrinterSetting( iStationIndex );

		// A non-empty XML value must be numeric, since a NumberFormatException is not caught here;
		// setLineChars errors are ignored during initialization.
		if( !m_strXmlRecCharactersPerLine.equals( "" ) ){
			int		iCharactersPerLine	= Integer.parseInt( m_strXmlRecCharactersPerLine );
			objProperties.setStnLineChars( iCharactersPerLine, iStationIndex );
			// 初期化中のため例外は無視する
			try{
				setLineChars( iStationIndex, iCharactersPerLine );
			}
			catch( JposException ex ){
			}
			// The font index is then chosen from the requested count, overriding what setLineChars
			// picked: for 80 mm 48 gives 0, 64 gives 2, else 1; for any other size 35 gives 0, 46
			// gives 2, else 1.
			switch( m_iXmlRecPaperSize ){
				case 80:
					if( iCharactersPerLine == 48 ){
						m_aobjStationSetting[ iStationIndex ].setFontIndex( 0 );
					}
					else if( iCharactersPerLine == 64 ){
						m_aobjStationSetting[ iStationIndex ].setFontIndex( 2 );
					}
					else{
						m_aobjStationSetting[ iStationIndex ].setFontIndex( 1 );
					}
					break;
				default:
					if( iCharactersPerLine == 35 ){
						m_aobjStationSetting[ iStationIndex ].setFontIndex( 0 );
					}
					else if( iCharactersPerLine == 46 ){
						m_aobjStationSetting[ iStationIndex ].setFontIndex( 2 );
					}
					else{
						m_aobjStationSetting[ iStationIndex ].setFontIndex( 1 );
					}
					break;
			}
		}
		// -1 means no XML line spacing; any other value is stored and applied, ignoring errors.
		if( m_iXmlRecLineSpacing != -1 ){
			int		iRecLineSpacing	= m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing( iRecLineSpacing, iStationIndex );
			// 初期化中のため例外は無視する
			try{
				setLineSpacing( iStationIndex,iRecLineSpacing, false );
			}
			catch( JposException ex ){
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected void initializeJournalProperties(){
	}

	/**
	 * {@inheritDoc}
	 */
	protected void initializeSlipProperties()
	{
	}

	/**
	 * {@inheritDoc}
	 */
	protected void createCommandInstance() throws JposException
	{
		// A missing or empty XML command-setter class name fails with JPOS_E_NOSERVICE.
		if( m_astrXmlCmdSetClass[ 0 ] == null ){
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML." );
		}
		if( m_astrXmlCmdSetClass[ 0 ].length() == 0 ){
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML." );
		}
		try{
			// Any instantiation failure is reported as JPOS_E_NOSERVICE without the original
			// exception.
			m_aobjCommandSetter[ 0 ] = (BaseCommandSetter)Class.forName( m_astrXmlCmdSetClass[ 0 ] ).newInstance();
		}
		catch( Exception ex ){
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "Could not create an instance." );
		}
		// A fresh capability struct is created here; initializeRecUsingCommand and
		// updateUsingCommand fill this instance.
		m_objCapStruct	= new DeviceCapabilityStruct();
	}

	/**
	 * デバイスの漢字タイプに合わせて使用コマンド情報を更新する。
	 */
	protected void updateUsingCommand() throws JposException
	{
		int		iKanjiFontNumber	= 0;
		int		iStationIndex		= 0;	// レシート
		Integer	objLanguageType		= null;

		// Rebuilds the font table from the device's language type (setting 2) rather than the XML
		// two-byte setting used at initialization.
		objLanguageType	= (Integer)m_objPrinterInit.getDeviceSetting( 2 );

		try{
			// Errors while registering the kanji font command are ignored.
			m_aobjCommandSetter[ 0 ].setCommandKanjiFont( "" );
		}
		catch( Exception ex ){
		}


		CharacterInformationStruct objFontA	= new CharacterInformationStruct();
		objFontA.setFontType( 0 );
		objFontA.setWidth( 12 );
		objFontA.setHeight( 24 );
		objFontA.setUnit( 0 );

		CharacterInformationStruct objFontB = new CharacterInformationStruct();
		objFontB.setFontType( 1 );
		objFontB.setWidth( 10 );
		objFontB.setHeight( 24 );
		objFontB.setUnit( 0 );

		CharacterInformationStruct objFontC = new CharacterInformationStruct();
		objFontC.setFontType( 2 );
		objFontC.setWidth( 9 );
		objFontC.setHeight( 17 );
		objFontC.setUnit( 0 );

		// Type 2 uses kanji font number 2 with 20-dot kanji for fonts B and C; types 4 and 16 use
		// number 1 with 24-dot kanji; other types leave number 0.
		if( objLanguageType.intValue() == 2 ){
			//漢字
			iKanjiFontNumber	= 2;

			try{
				m_aobjCommandSetter[ 0 ].setCommandKanjiFont( "" );
			}
			catch( Exception ex ){
			}

			objFontA.setKanjiWidth( 24 );
			objFontA.setKanjiHeight( 24 );
			objFontA.setKanjiUnit( 0 );

			objFontB.setKanjiWidth( 20 );
			objFontB.setKanjiHeight( 24 );
			objFontB.setKanjiUnit( 0 );

			objFontC.setKanjiWidth( 20 );
			objFontC.setKanjiHeight( 24 );
			objFontC.setKanjiUnit( 0 );
		}
		else if( objLanguageType.intValue() == 4 ){
			//漢字
			iKanjiFontNumber	= 1;

			objFontA.setKanjiWidth( 24 );
			objFontA.setKanjiHeight( 24 );
			objFontA.setKanjiUnit( 0 );

			objFontB.setKanjiWidth( 24 );
			objFontB.setKanjiHeight( 24 );
			objFontB.setKanjiUnit( 0 );

			objFontC.setKanjiWidth( 24 );
			objFontC.setKanjiHeight( 24 );
			objFontC.setKanjiUnit( 0 );
		}
		else if( objLanguageType.intValue() == 16 ){
			//漢字
			iKanjiFontNumber	= 1;

			objFontA.setKanjiWidth( 24 );
			objFontA.setKanjiHeight( 24 );
			objFontA.setKanjiUnit( 0 );

			objFontB.setKanjiWidth( 24 );
			objFontB.setKanjiHeight( 24 );
			objFontB.setKanjiUnit( 0 );

			objFontC.setKanjiWidth( 24 );
			objFontC.setKanjiHeight( 24 );
			objFontC.setKanjiUnit( 0 );
		}

		// The three fonts and the kanji font number are stored before the struct is handed to the
		// command setter.
		m_objCapStruct.setFontInfo( objFontA, 0, iStationIndex );
		m_objCapStruct.setFontInfo( objFontB, 1, iStationIndex );
		m_objCapStruct.setFontInfo( objFontC, 2, iStationIndex );
		m_objCapStruct.setKanjiFontNumber( iKanjiFontNumber, iStationIndex );

		m_aobjCommandSetter[ iStationIndex ].setDeviceCapability( m_objCapStruct );

		// 対象外のコードページを設定する。
		int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		// Here the code-page array gets a single trailing 0xFF, e.g. {a, b} becomes {a, b, 0xFF}
		// and null gives {0xFF}.
		int[] aiOutofTargetCodePagesCommand;

		if(aiOutofTargetCodePages != null){
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 1];
			for(int i = 0; i < aiOutofTargetCodePages.length; i++ ){
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		}else{
			aiOutofTargetCodePagesCommand = new int[1];
		}
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0xFF;

		UnicodeByteArray.EnabledModule(
			getDeviceInfoFileName(),
			m_objExFontHelper.getExtendedBlankSet(),
			aiOutofTargetCodePagesCommand
		);
	}

	/**
	 * M-30ではDownloadMemoryを持っている。
	 * {@inheritDoc}
	 */
	protected void createImageCommandStruct()
	{
		// Three slots are needed with NV control and two without; iIndex fills them in order,
		// giving types 802, 257, 34 or just 257, 34.
		ImageCommandInfo[]	aobjRecCommandInfo	= new ImageCommandInfo[ 3 ];
		int					iIndex				= 0;
		if( m_objNVControl == null ){
			aobjRecCommandInfo	= new ImageCommandInfo[ 2 ];
		}

		ImageCommandInfo	objCommandInfo		= new ImageCommandInfo();
		ImageCommandStruct	objCommandStruct	= new ImageCommandStruct();

		if( m_objNVControl != null ){
			objCommandStruct.setCommandType( 802 );
			objCommandStruct.setHeightScale( 1 );
			objCommandStruct.setWidthScale( 1 );

			objCommandInfo.setNormal( true );
			objCommandInfo.setSideway( true );
			objCommandInfo.setPrintBitmap( false );
			objCommandInfo.setSetBitmap( true );
			objCommandInfo.setImageCommandStruct( objCommandStruct );

			aobjRecCommandInfo[ iIndex++ ]	= objCommandInfo;
		}
		objCommandInfo		= new ImageCommandInfo();
		objCommandStruct	= new ImageCommandStruct();

		objCommandStruct.setCommandType( 257 );
		objCommandStruct.setHeightScale( 1 );
		objCommandStruct.setWidthScale( 1 );
		objCommandStruct.setFunctionType( 0 );

		objCommandInfo.setNormal( true );
		objCommandInfo.setSideway( true );
		objCommandInfo.setPrintBitmap( false );
		objCommandInfo.setSetBitmap( true );
		objCommandInfo.setImageCommandStruct( objCommandStruct );

		aobjRecCommandInfo[ iIndex++ ]	= objCommandInfo;

		objCommandInfo		= new ImageCommandInfo();
		objCommandStruct	= new ImageCommandStruct();

		// Command type 34 is the one entry usable for both printing and setting a bitmap, with a
		// maximum command height of 128.
		objCommandStruct.setCommandType( 34 );
		objCommandStruct.setHeightScale( 1 );
		objCommandStruct.setWidthScale( 1 );
		objCommandStruct.setMaxCommandHeight( 128 );

		objCommandInfo.setNormal( true );
		objCommandInfo.setSideway( true );
		objCommandInfo.setPrintBitmap( true );
		objCommandInfo.setSetBitmap( true );
		objCommandInfo.setImageCommandStruct( objCommandStruct );

		aobjRecCommandInfo[ iIndex++ ]	= objCommandInfo;

		// Image commands are tied to the receipt station with a download memory size of 1536.
		m_objImageCommandControl.setIndependedStation( false );
		m_objImageCommandControl.setStationIndex( 0 );	//常にレシート
		m_objImageCommandControl.setImageCommandInfo( aobjRecCommandInfo );
		m_objImageCommandControl.setDownloadMemorySize( 1536 );
	}

	/**
	 * {@inheritDoc}
	 */
	protected boolean checkGraphDownloadSize( int iWidth, int iHeight, int iColor, int iDownloadFreeSize )
	{
		// Size = height x ceil(width / 8) x colors + (colors - 1) + 24. Example: 100 x 50 with one
		// color gives 50 x 13 + 24 = 674; with two colors 50 x 13 x 2 + 1 + 24 = 1325; the image
		// fits when the size does not exceed the free size.
		final int	iHeaderSize	= 24;

		int		iHeaderSizeSub				= 0;

		if( iColor != 1 ){	// ２色以上の時
			iHeaderSizeSub	= iColor - 1;
		}

		int iImageSize	= iHeight * ( ( iWidth + 7 ) / 8 ) * iColor + iHeaderSizeSub + iHeaderSize;
		if( iImageSize > iDownloadFreeSize ){
			return false;
		}
		return true;
	}

	/**
	 * ビットマップ印字時の最大コマンド高さを調整する。
	 * {@inheritDoc}
	 */
	protected void adjustImageStruct(
		int					iStationIndex,
		int					iRotateMode,
		ImageCommandStruct	objCommandStruct,
		ImageDataStruct		objDataStruct )
	{
		// Only command types with bit 0x20 set and bit 0x100 clear are adjusted, e.g. 34 (0x22)
		// qualifies while 257 (0x101) and 802 (0x322) do not.
		boolean		bSideway	= ( iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90 );

		int		iCommandType	= objCommandStruct.getCommandType();
		if( ( iCommandType & 0x20 ) == 0x20 &&
			( iCommandType & 0x100 ) != 0x100 ){
			// The height budget is 512 dots divided among the colors; for non-sideways printing on
			// a port type other than 0 it drops to 256 and DMA adjustment is enabled, e.g. two
			// colors there give 128.
			int		iDMAValue	= 512;
			if( !bSideway && m_iXmlPortType != 0 ){
				objDataStruct.setAdjustingWithDMA( true );
				iDMAValue	= 256;
			}
			objCommandStruct.setMaxCommandHeight( iDMAValue / objDataStruct.getColor().length );
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected void printNormalBarCode( int iStationIndex, byte[] abyData, int iRotateMode, boolean bTransaction )
		throws JposException
	{
		// The start setting carries the rotation mode with buffering on; the end setting is a
		// clone with buffering off.
		BasePrinterSetting	objStartSetting	= m_objPrinterSetting.getPrinterSetting( iStationIndex );
		objStartSetting.setRotationMode( iRotateMode );
		objStartSetting.setBuffer( true );
		BasePrinterSetting	objEndSetting	= (BasePrinterSetting)objStartSetting.clone();
		objEndSetting.setBuffer( false );

		// バーコードの出力
		if( !bTransaction ){
			// 出力データをセットアップ
			OutputDataStruct	objOutputData	= new OutputDataStruct();
			objOutputData.setDataInformation( abyData, objStartSetting, objEndSetting, true );
			// The statistics prepared by printBarCode travel with the output data when present.
			if( m_objPrintStruct != null ){
				objOutputData.setStatisticsPrintStruct( m_objPrintStruct );
			}

			// 印字データ出力処理
			sendOutputData( objOutputData, getAsyncMode(), true, false );
		}
		else{
			// In a transaction the bytes are queued without statistics here, since printBarCode
			// adds them to the transaction object.
			addTransactionData( iStationIndex, abyData, objStartSetting, objEndSetting );
		}
	}
}
