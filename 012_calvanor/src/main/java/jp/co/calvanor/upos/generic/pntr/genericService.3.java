package jp.co.calvanor.upos.generic.pntr;

import java.awt.Dimension;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposException;

/**
 * ジェネリックコントロールの機種依存部分を実装するクラスです。<br>
 */
public class genericService extends CommonPrinterService implements UPOSPOSPrinterConst{
	protected boolean m_bPropDefalutICSMatchingUnicodeModule = false;
	protected boolean m_bPropSupportBuzzer = false;
	protected String m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate = "";
	protected String m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate = "";
	protected int m_iPropPaparWidth80mm = 0;
	protected int m_iPropPaparWidth80mm_ColumnEmulate = 0;
	protected int m_iPropPaparWidth58mm = 0;
	protected int m_iPropPaparWidth58mm_ColumnEmulate = 0;
	protected int m_iPropPageModeMaxHeight = 0;
	protected int m_iPropRecLineCharsA58mm = 0;
	protected int m_iPropRecLineCharsA58mm_ColumnEmulate = 0;
	protected int m_iPropRecLineCharsB58mm = 0;
	protected int m_iPropRecLineCharsB58mm_ColumnEmulate = 0;
	protected int m_iPropRecLineCharsC58mm = 0;
	protected int m_iPropRecLineCharsC58mm_ColumnEmulate = 0;
	protected String m_strPropRecLineCharsList58mm = "";
	protected String m_strPropRecLineCharsList58mm_ColumnEmulate = "";
	protected int m_iPropRecSidewaysMaxLines58mm = 0;
	protected int m_iPropRecSidewaysMaxLines58mm_ColumnEmulate = 0;
	protected int m_iPropRecLineCharsA80mm = 0;
	protected int m_iPropRecLineCharsA80mm_ColumnEmulate = 0;
	protected int m_iPropRecLineCharsB80mm = 0;
	protected int m_iPropRecLineCharsB80mm_ColumnEmulate = 0;
	protected int m_iPropRecLineCharsC80mm = 0;
	protected int m_iPropRecLineCharsC80mm_ColumnEmulate = 0;
	protected String m_strPropRecLineCharsList80mm = "";
	protected String m_strPropRecLineCharsList80mm_ColumnEmulate = "";
	protected int m_iPropRecSidewaysMaxLines80mm = 0;
	protected int m_iPropRecSidewaysMaxLines80mm_ColumnEmulate = 0;
	protected boolean m_bPropSupportUTF8 = false;
	protected boolean m_bColumnEmulation = false;

	//==========================================================================
	//
	/**
	 * UPOSエントリの情報を初期化オブジェクトに設定し、<br>
	 * 親クラスの初期化情報設定処理を実行します。<br>
	 */
	 @Override
	public void setInitInformation(){
		// The init object is filled from the entry before the parent step runs, so the parent sees
		// entry values.
		m_objPrinterInit.setInitializeObjectByUposEntry(m_objEntry);
		super.setInitInformation();
	}
	
	//==========================================================================
	//
	/**
	 * サービスの機種依存の設定を初期化します。<br>
	 * XML解析の解析結果を元に設定値をメンバ変数に設定します。<br>
	 * @throws JposException
	 *	パラメータエラー(XMLファイルの値が不正) 
	 */
	@Override
	protected void initializeServiceSetting() throws JposException{
		//親クラスの処理を実行
		m_bXMLDefalutICSMatchingUnicodeModule = m_bPropDefalutICSMatchingUnicodeModule;
		// The Unicode-module flag is copied just above, before this call, so the parent pass
		// starts from this model's default.
		super.initializeServiceSetting();

		String strXmlRecPaperSize = null;
		// Any failure leaves m_iXmlRecPaperSize at its previous value. This covers a missing
		// entry, a value shorter than two characters, or non-digit text. Column emulation may
		// already be on when the parse fails.
		try {
			strXmlRecPaperSize = m_objEntry.getStringValue( "RecPaperSize" );
			// Matching either emulated size string turns column emulation on. Nothing here ever
			// turns it off again.
			if( strXmlRecPaperSize.equals( m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate ) || strXmlRecPaperSize.equals( m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate ) ){
				m_bColumnEmulation = true;
			}
			// Only the first two characters are parsed, so "58mm" gives 58 and "80mm" gives 80.
			m_iXmlRecPaperSize = Integer.parseInt(strXmlRecPaperSize.substring(0, 2) );
		} catch( Exception e ){
		}	
		// 初期化コマンドにESC R 0を追加
		if( m_bXMLDefalutICSMatchingUnicodeModule ){
			ByteArray objTempArray = null;
			// With no existing command the result is just the three bytes ESC 'R' 0. Otherwise
			// they are appended after the existing bytes.
			if( m_abyInitializeCommand == null ){
				objTempArray = new ByteArray();
			} else {
				objTempArray = new ByteArray( m_abyInitializeCommand );
			}
			objTempArray.append( 0x1B );	//　コマンドをデバイスに送信するバイト列の末尾に設定
			objTempArray.append( 'R' );
			objTempArray.append( 0x00 );
			
			m_abyInitializeCommand	= objTempArray.getBytes();
		}

		// ブザー定義の設定
		m_bSupportBuzzer			= m_bPropSupportBuzzer;

		// This runs last, after the parent settings and the init command are complete.
		initializeSettingExtentionFont();
	}

	//==========================================================================
	//
	/**
	 * フレキシブルフォントサービスの機種依存の設定を初期化します。<br>
	 * XML解析の解析結果を元に設定値をメンバ変数に設定します。<br>
	 * @throws JposException
	 * 	サービスエラー(XMLファイルの項目の値が不正) 
	 */
	protected void initializeSettingExtentionFont() throws JposException{
		//==============================================================
		// フレキシブルフォント設定値
		//==============================================================
		// 拡張コードページ
		try {
			// Each key is read on its own. A missing key keeps the previous value and does not
			// stop the remaining reads.
			m_strXMLExFontCodePage  = m_objEntry.getStringValue( "ExCodePage" );
		} catch( Exception e ) { }
		// フォントベースライン
		try {
			m_strXMLExFontBaseLine  = m_objEntry.getStringValue( "ExFontBaseLine" );
		} catch( Exception e ) { }
		// フォント数
		try {
			m_strXMLExFontCount  = m_objEntry.getStringValue( "ExFontCount" );
		} catch( Exception e ) { }
		// フォントの高さ
		try {
			m_strXMLExFontHeight  = m_objEntry.getStringValue( "ExFontHeight" );
		} catch( Exception e ) { }
		// フォントの幅
		try {
			m_strXMLExFontWidht  = m_objEntry.getStringValue( "ExFontWidth" );
		} catch( Exception e ) { }
		// 拡張ラインフィード
		try {
			m_strXMLExFontLineFeed  = m_objEntry.getStringValue( "ExLineFeed" );
		} catch( Exception e ) { }
		// コード登録
		try {
			m_strXMLExFontRegistered  = m_objEntry.getStringValue( "ExRegistered" );
		} catch( Exception e ) { }
		// 印字属性ステーション設定
		try {
			m_strXMLExFontStation  = m_objEntry.getStringValue( "ExStation" );
		} catch( Exception e ) { }
	}
	//==========================================================================
	// 
	/**
	 * コマンドクラスの設定を行います。
	 *
	 * @throws JposException
	 * UPOS例外
	 */
	@Override
	protected void getCommandClassName() throws JposException{
		// The parent fills the rotate class names first. Index 0 is replaced only when column
		// emulation is on and the parent gave a non-empty name, and the UTF-8 flag picks which
		// class.
		super.getCommandClassName();
		// 縦組エミュレートで回転印字クラスが設定されているか？
		if( m_bColumnEmulation && !m_astrXmlRotateClass[ 0 ].equals( "" ) ){
			if( !m_bPropSupportUTF8 ) {
				m_astrXmlRotateClass[ 0 ] = "jp.co.calvanor.upos.generic.pntr.cmd.genericColumnEmulateRotatePrint";
			} else {
				m_astrXmlRotateClass[ 0 ] = "jp.co.calvanor.upos.generic.pntr.cmd.generic_MltFontColumnEmulateRotatePrint";
			}
		}
	}

	//==========================================================================
	/**
	 * コードページのプロパティを設定します。<br>
	 *
	 * @param iKanjiType
	 * 	漢字タイプ
	 */
	protected void setCharacterSetProperties(int iKanjiType){
		// 437 is what reaches the cap struct when the kanji type matches no case. The
		// character-set list is then left as it was.
		int iCharacterSet			= 437;
		PrinterCommonProperties objProperties
			= (PrinterCommonProperties)m_objProperties;
		
		// マルチフォント機で、本モードが設定されていない場合
		if( !m_bPropSupportUTF8 ) {
			// Kanji types 1, 16, 32, 2 and 4 each select a native code page. The lists differ only
			// in which of 932, 936 or 950 they include.
			switch(iKanjiType){
			case 1:
				iCharacterSet = 437;
				objProperties.setCharacterSetList(
					new int[]{120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
							255, 437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
							860, 861, 862, 863, 864, 865, 866, 869, 997, 998, 999,
							1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
				break;
		
			case 16:
				iCharacterSet = 936;
				objProperties.setCharacterSetList(
				new int[]{120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
							255, 437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
							860, 861, 862, 863, 864, 865, 866, 869, 936, 997, 998, 999,
							1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
				break;

			case 32:
				iCharacterSet = 437;
				objProperties.setCharacterSetList(
									new int[]{120, 121, 126, 130, 131, 437, 997});
				break;
	
			case 2:
			case 4:
				if( iKanjiType == 2 ){
					iCharacterSet	= 932;
					objProperties.setCharacterSetList(
										new int[]{	120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
													255, 437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
													860, 861, 862, 863, 864, 865, 866, 869, 932, 997, 998, 999,
													1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
				}else{
					iCharacterSet		= 950;
					objProperties.setCharacterSetList(
										new int[]{	120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
													255, 437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
													860, 861, 862, 863, 864, 865, 866, 869, 950, 997, 998, 999,
													1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
				}
				break;
	
			default:
				break;
			}
		// マルチフォント機で、本モードが設定されている場合 
		} else {
			objProperties.setCharacterSetList(
				new int[]{120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
						437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
						860, 861, 862, 863, 864, 865, 866, 869, 932, 936, 949, 950,
						997, 998, 999, 1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
		}
		
		//--------------------------------------------------------------------------
		//	コードページにデフォルトコードページが含まれているかチェック
		//--------------------------------------------------------------------------
		if( m_iXmlDefaultCodePage != -1 ){
			boolean bHit = false;
			for( int i = 0; i < objProperties.getCharacterSetList().length; i++){
				if( m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i] ){
					bHit = true;
					break;
				}
			}
			if( bHit ){
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			}else{
				// A default code page that is not in the list falls back to 997. When the default
				// is -1, CharacterSet is left untouched.
				objProperties.setCharacterSet(997);
			}
		}
		// マルチフォント機でない場合 
		if( !m_bPropSupportUTF8 ) {
			// Without UTF-8 the native code page goes to the cap struct. With UTF-8 the current
			// CharacterSet goes to the printer setting.
			m_objCapStruct.setKanjiCodePage(iCharacterSet);
		} else {
			m_objPrinterSetting.setCharacterSet(objProperties.getCharacterSet());
		}
	}

	//==========================================================================
	/**
	 * 文字セットに関する印字属性・プロパティを拡張フォント文字セットに対応させるように
	 * 設定しなおすオーバーライドメソッドです。<br>
	 * @param iKanjiType
	 * 言語タイプ
	 */
	protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType){
		int iCharacterSet				= 997;
		PrinterCommonProperties objProperties
			= (PrinterCommonProperties)m_objProperties;
		// This is set before the switch, so an unknown kanji type still leaves the capability at
		// 997.
		objProperties.setCapCharacterSet(997);
		// マルチフォント機で本モードが設定されていない場合
		if( !m_bPropSupportUTF8 ) {
			switch(iKanjiType){
			case 1:
				iCharacterSet = 997;
				objProperties.setCharacterSetList(
						new int[]{120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
								255, 437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
								860, 861, 862, 863, 864, 865, 866, 869, 997, 998, 999,
								1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
				break;

			case 16:
				iCharacterSet = 936;
				objProperties.setCharacterSetList(
					new int[]{120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
								255, 437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
								860, 861, 862, 863, 864, 865, 866, 869, 936, 997, 998, 999,
						  		1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
				break;
		
			case 32:
				objProperties.setCharacterSetList(
									new int[]{120, 121, 126, 130, 131, 437, 997});
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
				break;

			case 2:
				iCharacterSet = 932;
				objProperties.setCharacterSetList(
						new int[]{120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
								255, 437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
								860, 861, 862, 863, 864, 865, 866, 869, 932, 997, 998, 999,
								1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
				break;

			case 4:
				iCharacterSet = 950;
				objProperties.setCharacterSetList(
						new int[]{120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
								255, 437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
								860, 861, 862, 863, 864, 865, 866, 869, 950, 997, 998, 999,
								1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
				break;
		
			default:
				break;
			}
		// マルチフォント機で本モードが設定されている場合
		} else {
			// 対応コードページセットを設定
			objProperties.setCharacterSetList(
					new int[]{120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
							437, 720, 737, 775, 850, 851, 852, 853, 855, 857, 858,
							860, 861, 862, 863, 864, 865, 866, 869, 932, 936, 949, 950,
							997, 998, 999, 1098, 1125, 1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258});
		}

		//-----------------------------------------------------------------
		// 　印字可能コードを文字セットに適用させるオーバーライド処理。
		//-----------------------------------------------------------------
		int[] iaPrintableCharList = objProperties.getCharacterSetList();
		// The list is narrowed by the font helper only when an extended code page or a flexible
		// font for station 0 is available. The narrowed list is then the one checked for the
		// default code page.
		if( m_objExFontHelper.isExtendCodepageAvailable()
			|| m_objExFontHelper.isFlexibleFontAvailableExtended(0)
			|| m_objExFontHelper.isFlexibleFontAvailableReplaced(0) ){

			// 上記ケース該当の場合、BasePrinterExtentionFontHelperオブジェクトの
			// 印字可能文字セット情報設定処理を実行します。
			m_objExFontHelper.setCharacterSetList(iaPrintableCharList);
			// フレキシブルフォント用の印字可能文字セットを取得
			iaPrintableCharList = m_objExFontHelper.getPrintableCharacterSet();
			// リストを更新
			objProperties.setCharacterSetList(iaPrintableCharList);
		}

		//--------------------------------------------------------------------------
		//	コードページにデフォルトコードページが含まれているかチェック
		//--------------------------------------------------------------------------
		if( m_iXmlDefaultCodePage != -1 ){
			// Unlike the non-extension path, there is no fallback here. If the default is not in
			// the narrowed list, CharacterSet keeps the 997 set above or its earlier value.
			for( int i = 0; i < iaPrintableCharList.length; i++){
				if( iaPrintableCharList[ i ] == m_iXmlDefaultCodePage ){
					objProperties.setCharacterSet(m_iXmlDefaultCodePage);
					break;
				}
			}
		}
		objProperties.setCharacterSet(objProperties.getCharacterSet());
	}

	//==========================================================================
	/**
	 * プロパティの初期値を設定します。<br>
	 * コンスタントで保持する初期値からプロパティを生成、加えて内部の機種依存の項目を初期化します。<br>
	 */
	@Override
	protected void updateProperties(){
		// A replaced flexible font for station 0 takes over the whole property update. Nothing
		// below runs in that case.
		if( m_objExFontHelper.isFlexibleFontAvailableReplaced( 0 ) ) {
			updatePropertiesByExtentionFont();
			return;
		}
		// 対象プロパティクラスのインスタンスを取得
		PrinterCommonProperties objProperties 
			= (PrinterCommonProperties)m_objProperties;

		// ステーションを指定
		int iStationIndex			= 0;

		// 文字セットプロパティを設定
		Integer objLanguageType = null;
		// マルチフォント機で、本モードが設定されていない場合
		if( !m_bPropSupportUTF8 ) {
			objLanguageType	=
			(Integer)m_objPrinterInit.getDeviceSetting(2);
		// マルチフォント機で、本モードが設定されている場合
		} else {
			// 64 matches no case, but both character-set methods only switch on the kanji type
			// when UTF-8 support is off, so the value is never looked up.
			objLanguageType = 64;
		}

		//--------------------------------------------------------------------
		// 拡張コードページを含めた設定
		if( !m_objExFontHelper.isFlexibleFontAvailableReplaced( 0 ) && !m_objExFontHelper.isExtendCodepageAvailable( ) ){
			setCharacterSetProperties(objLanguageType);
		} else {
			setCharacterSetPropertiesByExtentionFont(objLanguageType);
		}
		//--------------------------------------------------------------------

		// 用紙サイズを取得
		Integer objPaperSize		=
		(Integer)m_objPrinterInit.getDeviceSetting(3);

		// ページモードメソッド実行時のエリアを設定
		int iPageModeHeight			= m_iPropPageModeMaxHeight;
		// The page-mode height comes straight from the model property. It is used again below for
		// the page-mode area.
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);

		// The low 16 bits are taken in hundredths of a millimetre, so 5800 gives 58 and 8000 gives
		// 80. Any value below 100 gives 0, and the XML size is used instead.
		int iPaperSize				= (objPaperSize & 0xFFFF) / 100;
		int iPaparWidth				= m_iPropPaparWidth80mm;

		// 用紙サイズが取得できない場合はXMLの指定を使用
		if( iPaperSize == 0 ) iPaperSize 	= m_iXmlRecPaperSize;

		if ( m_bColumnEmulation == false ) {
			// Only 58 has its own branch. Every other size, including an unparsed 0, is handled as
			// 80mm.
			switch(iPaperSize){
			// 給紙サイズ80mm時
			default:
				iPaparWidth = m_iPropPaparWidth80mm;
				// 用紙サイズがXMLファイルの設定値と違う場合
				if( m_iXmlRecPaperSize != iPaperSize ){
					// フォントを既定値に設定
					m_aobjStationSetting[iStationIndex].setFontIndex( 0 );
				}
				if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 1 ) {
					objProperties.setStnLineChars(m_iPropRecLineCharsB80mm, iStationIndex);
				} else if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 2 ) {
					objProperties.setStnLineChars(m_iPropRecLineCharsC80mm, iStationIndex);
				} else {
					objProperties.setStnLineChars(m_iPropRecLineCharsA80mm, iStationIndex);
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm, iStationIndex);
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm, iStationIndex);
				break;
				// 給紙サイズ58mm時				
			case 58:
				iPaparWidth = m_iPropPaparWidth58mm;
				// 用紙サイズがXMLファイルの設定値と違う場合
				if( m_iXmlRecPaperSize != iPaperSize ){
					// フォントを既定値に設定
					m_aobjStationSetting[iStationIndex].setFontIndex( 1 );
				}
				if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 0 ) {
					objProperties.setStnLineChars(m_iPropRecLineCharsA58mm, iStationIndex);
				} else if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 2 ) {
					objProperties.setStnLineChars(m_iPropRecLineCharsC58mm, iStationIndex);
				} else {
					objProperties.setStnLineChars(m_iPropRecLineCharsB58mm, iStationIndex);
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mm, iStationIndex);
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mm, iStationIndex);
				break;
			}
		}
		// 縦組エミュレート指定は大きい方の桁数を選択 
		else {
			switch(iPaperSize){
			// 給紙サイズ58mm時				
			case 58:
				iPaparWidth = m_iPropPaparWidth58mm_ColumnEmulate;
				// 用紙サイズがXMLファイルの設定値と違う場合
				if( m_iXmlRecPaperSize != iPaperSize ){
					// フォントを既定値に設定
					m_aobjStationSetting[iStationIndex].setFontIndex( 1 );
				}
				// When A's count does not exceed B's, the font indexes swap: index 1 gives A's
				// count and index 0 falls through to B's. For example, with A=32 and B=42, index 1
				// yields 32 and index 0 yields 42.
				if( m_iPropRecLineCharsA58mm_ColumnEmulate > m_iPropRecLineCharsB58mm_ColumnEmulate ){
					if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 0 ) {
						objProperties.setStnLineChars(m_iPropRecLineCharsA58mm_ColumnEmulate, iStationIndex);
					} else if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 2 ) {
						objProperties.setStnLineChars(m_iPropRecLineCharsC58mm_ColumnEmulate, iStationIndex);
					} else {
						objProperties.setStnLineChars(m_iPropRecLineCharsB58mm_ColumnEmulate, iStationIndex);
					}
				}else{
					if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 1 ) {
						objProperties.setStnLineChars(m_iPropRecLineCharsA58mm_ColumnEmulate, iStationIndex);
					} else if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 2 ) {
						objProperties.setStnLineChars(m_iPropRecLineCharsC58mm_ColumnEmulate, iStationIndex);
					} else {
						objProperties.setStnLineChars(m_iPropRecLineCharsB58mm_ColumnEmulate, iStationIndex);
					}
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mm_ColumnEmulate, iStationIndex);
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mm_ColumnEmulate, iStationIndex);
				break;
			// 給紙サイズ80mm時
			case 80:
				iPaparWidth = m_iPropPaparWidth80mm_ColumnEmulate;
				// 用紙サイズがXMLファイルの設定値と違う場合
				if( m_iXmlRecPaperSize != iPaperSize ){
					// フォントを既定値に設定
					m_aobjStationSetting[iStationIndex].setFontIndex( 0 );
				}
				if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 1 ) {
					objProperties.setStnLineChars(m_iPropRecLineCharsB80mm_ColumnEmulate, iStationIndex);
				} else if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 2 ) {
					objProperties.setStnLineChars(m_iPropRecLineCharsC80mm_ColumnEmulate, iStationIndex);
				} else {
					objProperties.setStnLineChars(m_iPropRecLineCharsA80mm_ColumnEmulate, iStationIndex);
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm_ColumnEmulate, iStationIndex);
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm_ColumnEmulate, iStationIndex);
				break;
			// 給紙サイズ無指定時
			default:
				// 給紙サイズが58mmの場合
				if( m_iXmlRecPaperSize == 58 ){
					iPaparWidth = m_iPropPaparWidth58mm_ColumnEmulate;
					if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 0 ) {
						objProperties.setStnLineChars(m_iPropRecLineCharsA58mm_ColumnEmulate, iStationIndex);
					} else if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 2 ) {
						objProperties.setStnLineChars(m_iPropRecLineCharsC58mm_ColumnEmulate, iStationIndex);
					} else {
						objProperties.setStnLineChars(m_iPropRecLineCharsB58mm_ColumnEmulate, iStationIndex);
					}
					objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mm_ColumnEmulate, iStationIndex);
					objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mm_ColumnEmulate, iStationIndex);
				} else {
					iPaparWidth = m_iPropPaparWidth80mm_ColumnEmulate;
					if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 1 ) {
						objProperties.setStnLineChars(m_iPropRecLineCharsB80mm_ColumnEmulate, iStationIndex);
					} else if( m_aobjStationSetting[ iStationIndex ].getFontIndex( ) == 2 ) {
						objProperties.setStnLineChars(m_iPropRecLineCharsC80mm_ColumnEmulate, iStationIndex);
					} else {
						objProperties.setStnLineChars(m_iPropRecLineCharsA80mm_ColumnEmulate, iStationIndex);
					}
					objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm_ColumnEmulate, iStationIndex);
					objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm_ColumnEmulate, iStationIndex);
				}
				break;
			}
		}

		// Width and page area are stored before the sideways values are updated, so those updates
		// see this pass's width and limits.
		objProperties.setStnLineWidth(iPaparWidth, iStationIndex);
		objProperties.setPageModeArea(new Dimension(iPaparWidth, iPageModeHeight), iStationIndex);
		updateSidewaysMaxLines(iStationIndex);
		updateSidewaysMaxChars(iStationIndex);

		// This sets only bits 8 and 10 (0x100 | 0x400).
		long lIndependent 			= 0x00000500L;
  		
		m_objPrinterSetting.setIndependentProperties( lIndependent ); 
	
		// Bufferフラグをfalseに設定 
		m_objPrinterSetting.setBuffer(false);

		// FontTypeface,FontTypefaceNameを設定する。
		//これらは、CharacterSetにより決定されるため、0を入れておく。
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");

		// IncludeEscSequenceを設定
		m_objPrinterSetting.setIncludeEscSequence(0);
		
		// 仕様STATIONはRECEIPTのみになる。
		m_objPrinterSetting.setStation(iStationIndex);
		
		//BasePrinterSettingを設定する。
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		// The clone is taken after every printer setting above is assigned, so it holds this
		// pass's values.
		m_objDeviceSetting.updateProperties(null);

		// プリンタへ設定を行う
		try {
			// A failure here is ignored, and the properties keep the line chars set above.
			setLineChars(0, objProperties.getStnLineChars(iStationIndex));
		}catch (Exception e) {
			//何もしない
		}

		// This runs last, once line chars and width are final.
		updateRecLinesToPaperCut();
	}
}
