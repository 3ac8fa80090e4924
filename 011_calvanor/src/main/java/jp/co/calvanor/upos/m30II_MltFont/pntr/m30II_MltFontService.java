package jp.co.calvanor.upos.m30II_MltFont.pntr;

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
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.UnicodePrinterSetting_UTF8;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;

/**
 * m30IIのJavaPOSドライバ クラス
 */
public class m30II_MltFontService extends CommonPrinterService implements UPOSPOSPrinterConst {

	/** 42文字モード */
	protected boolean m_b42CharcterMode = false;

	/**
	 * コンストラクタ
	 *
	 */
	public m30II_MltFontService() {
		// プロパティインスタンスの生成
		m_objProperties = new PrinterCommonProperties();
		
		// プリンター設定情報の生成
		m_objPrinterSetting = new UnicodePrinterSetting_UTF8(0);
		
		// 各ステーション設定情報の生成
		m_aobjStationSetting[0] = new CommonStationSetting();
		
        // The service and physical device description texts are fixed in the constructor rather
        // than read from the XML entry, so every instance reports the same strings.
        m_strDeviceServiceDescription = "TM-m30II_MltFont Printer JavaPOS Service Driver, "
			+ "Copyright(c) Sample Devices Corporation 2020";
        m_strPhysicalDeviceDescription = "Sample Devices TM-m30II_MltFont Printer";
        m_iDevelopmentStart = 2020;
	}

	/**
	 * 各種設定情報の初期化処理を行う。
	 * 
	 * @exception JposException プロパティインスタンスの生成に失敗した場合。
	 * 						   モデル名称の指定がチェックエラーだった場合。
	 * 						   XMLを読み込めなかった場合、またはXMLの記述チェックエラーだった場合。
	 * 						   各コマンドクラスのインスタンス生成に失敗した場合。
	 */
    @Override
    protected void initializeServiceSetting() throws JposException {
    	// The flag is set before the base initialization runs so that code sees it as true; the
    	// check further down reads it again after super has returned, so the extra initialization
    	// bytes are appended only if it is still true at that point.
    	m_bXMLDefalutICSMatchingUnicodeModule = true;
    	// The base initialization must run first because it fills m_objEntry,
    	// m_abyInitializeCommand and the other XML fields that the rest of this method reads.
    	super.initializeServiceSetting();
    	
    	// A missing or unreadable RecPaperSize entry is swallowed by the catch, which leaves
    	// m_b42CharcterMode false and m_iXmlRecPaperSize at whatever value it held before.
    	try {
    		String strXmlRecPaperSize = m_objEntry.getStringValue("RecPaperSize");
    		if (strXmlRecPaperSize.equals("") || strXmlRecPaperSize.equals("")) {
    			// This is the only place the 42-character mode is switched on; every later width,
    			// font and line-count table branches on this flag, so it must be settled before
    			// updateProperties and initializeRecUsingCommand run.
    			m_b42CharcterMode = true;
    		}
    		// Only the first two characters are parsed, so an entry such as "58mm" yields 58 and
    		// "80mm" yields 80; an entry shorter than two characters or with a non-digit prefix
    		// throws and is ignored by the catch.
    		m_iXmlRecPaperSize = Integer.parseInt(strXmlRecPaperSize.substring(0, 2));
    	} catch (Exception ex) {
    		// なし
    	}
    	
    	// When the flag is still true, three bytes are appended to the initialization command so
    	// that they are sent after anything the base class already put there.
    	if (m_bXMLDefalutICSMatchingUnicodeModule) {
    		ByteArray objTempArray = null;
    		// A null command means nothing was configured yet, so a fresh buffer is started;
    		// otherwise the existing bytes are copied into the ByteArray first so their order is
    		// kept.
    		if (m_abyInitializeCommand == null) {
    			objTempArray = new ByteArray();
    		} else {
    			objTempArray = new ByteArray(m_abyInitializeCommand);
    		}
    		objTempArray.append(0x1B);
    		objTempArray.append(0x52);	// R
    		objTempArray.append(0x00);
    		// The array is replaced with the combined bytes; the original array object is not
    		// modified in place.
    		m_abyInitializeCommand = objTempArray.getBytes();
    	}
    	// Buzzerコマンドはサポートしない。
		m_bSupportBuzzer = false;
		
		// 拡張文字設定
    	initializeSettingExtentionFont();
    }

	/**
	 * 拡張文字設定を行う。
	 * 
	 * @exception JposException
	 * 			XMLファイルからのデータ読み取りに失敗した場合。
	 */
    protected void initializeSettingExtentionFont() throws JposException {
    	// Each XML key is read in its own try block so a missing entry does not stop the remaining
    	// ones; a failed read leaves that field at its previous value, and all eight fields are
    	// later handed together to ExtentionFontHelper.initInstance.
    	try {
    		m_strXMLExFontCodePage = m_objEntry.getStringValue("ExCodePage");
    	} catch (Exception ex) {
    		// なにもしない。
    	}
    	try {
    		m_strXMLExFontBaseLine = m_objEntry.getStringValue("ExFontBaseLine");
    	} catch (Exception ex) {
    		// なにもしない。
    	}
    	try {
    		m_strXMLExFontCount = m_objEntry.getStringValue("ExFontCount");
    	} catch (Exception ex) {
    		// なにもしない。
    	}
    	try {
    		m_strXMLExFontHeight = m_objEntry.getStringValue("ExFontHeight");
    	} catch (Exception ex) {
    		// なにもしない。
    	}
    	try {
    		// The XML key ExFontWidth is stored in the field m_strXMLExFontWidht, which is the
    		// name initializeCommonPropertiesByExtentionFont reads back.
    		m_strXMLExFontWidht = m_objEntry.getStringValue("ExFontWidth");
    	} catch (Exception ex) {
    		// なにもしない。
    	}
    	try {
    		m_strXMLExFontLineFeed = m_objEntry.getStringValue("ExLineFeed");
    	} catch (Exception ex) {
    		// なにもしない。
    	}
    	try {
    		m_strXMLExFontRegistered = m_objEntry.getStringValue("ExRegistered");
    	} catch (Exception ex) {
    		// なにもしない。
    	}
    	try {
    		// ExStation is read last; the helper receives it alongside the other seven values and
    		// uses it when answering per-station queries such as
    		// isFlexibleFontAvailableReplaced(0).
    		m_strXMLExFontStation = m_objEntry.getStringValue("ExStation");
    	} catch (Exception ex) {
    		// なにもしない。
    	}
    }

	/**
	 * 文字セットに関するプロパティの設定を行う。
	 * 
	 * @param iKanjiType 漢字タイプ
	 */
	protected void setCharacterSetProperties(int iKanjiType) {
		// Used when no extension font data applies; it resets the printable list, then decides
		// CharacterSet from the XML default code page, and finally copies the result into the
		// printer setting so command generation uses the same value.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		
		// プロパティにデフォルトの情報を設定
		objProperties.setCharacterSetList(new int[]{});
		
		// A value of -1 means no default code page was configured, and in that case CharacterSet
		// keeps whatever value it already had.
		if (m_iXmlDefaultCodePage != -1) {
			boolean bHit = false;
			// Linear search of the printable list for the XML code page; the first match ends the
			// loop.
			for (int i = 0; i < objProperties.getCharacterSetList().length; i++) {
				if (m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]) {
					bHit = true;
					break;
				}
			}
			// A match applies the XML code page; otherwise CharacterSet falls back to 997, the
			// same value initializeCommonProperties uses as its default.
			if (bHit) {
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			} else {
				objProperties.setCharacterSet(997);
			}
		}

		// プリンタ設定情報クラスに文字コードの情報を設定
		m_objPrinterSetting.setCharacterSet(objProperties.getCharacterSet());
	}
	
	/**
	 * 拡張フォントを考慮して文字セットに関するプロパティの設定を行う。
	 * 
	 * @param iKanjiType 漢字タイプ
	 */
	protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType) {
    	// Extension-font counterpart of setCharacterSetProperties: the list starts empty and is
    	// replaced by the helper's printable list when any extension data applies, and the XML
    	// code page is applied only if it appears there.
    	PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
    	
    	objProperties.setCapCharacterSet(997);
    	// 印字可能文字セット情報の生成
    	objProperties.setCharacterSetList(new int[0]);
    	objProperties.setCapCharacterSet(997);
		// The local array is read after the reset, so it holds the list just stored unless the
		// helper branch below replaces it.
		int[] iaPrintableCharList = objProperties.getCharacterSetList();

		// 拡張ファイルを利用する場合は、その情報を優先する。
    	if (m_objExFontHelper.isExtendCodepageAvailable()
    			|| m_objExFontHelper.isFlexibleFontAvailableExtended(0) 
    			|| m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {

    		// 印字可能文字セット情報の設定
        	m_objExFontHelper.setCharacterSetList(iaPrintableCharList);
		
    		// 拡張用印字可能文字セットリスト取得
    		iaPrintableCharList = m_objExFontHelper.getPrintableCharacterSet();
		
    		// 文字コード情報の設定
			objProperties.setCharacterSetList(iaPrintableCharList);
    	}

		// XMLファイルの値で設定
		if (m_iXmlDefaultCodePage != -1) {
			// 印字可能文字セット内に存在するか否かチェック
			for (int i = 0; i < iaPrintableCharList.length; i++) {
				// Unlike setCharacterSetProperties there is no fallback to 997 here: if the XML
				// code page is not in the printable list, CharacterSet keeps its previous value.
				if (iaPrintableCharList[i] == m_iXmlDefaultCodePage) {
					objProperties.setCharacterSet(m_iXmlDefaultCodePage);
					break;
				}
			}
		}
		// Keeps the printer setting's character set in step with the property so later commands
		// and conversions see the same code page.
		m_objPrinterSetting.setCharacterSet(objProperties.getCharacterSet());
    }

	/**
	 * 各種設定を行う。
	 */
	@Override
	protected void updateProperties() {
		// When the helper reports replaced flexible fonts, all widths and character counts come
		// from the helper, so the fixed font tables below are skipped entirely.
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
			updatePropertiesByExtentionFont();
			return;
		}
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;

		// The language type value is passed to the character-set methods as their iKanjiType
		// argument.
		Integer objLanguageType = 0x40;
		// Extension data for the code page selects the helper-aware character-set method;
		// otherwise the fixed one is used.
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) 
				|| m_objExFontHelper.isExtendCodepageAvailable()) {
			setCharacterSetPropertiesByExtentionFont(objLanguageType.intValue());
		} else {
			setCharacterSetProperties(objLanguageType.intValue());
		}
		/*
		 * 紙幅のチェック。
		 * デバイス設定で通知される紙幅で設定を行い、
		 * 不明な場合はXMLファイルの「RecPaperSize」の値で設定する。
		 */
		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		// Defaults that every branch of the switch below overwrites; the page mode height stays
		// 2400 dots in all cases, matching the maximum page height in the capability struct.
		int iPaparWidth = 576;
		int iPageModeHeight = 2400;
		
    	// キャパビリティに値を設定
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);
		
		// The reported paper size is taken from the low 16 bits and divided by 100; for example a
		// value whose low 16 bits are 5800 gives 58 and 8000 gives 80, which select the cases
		// below, and any other result goes to the default case.
		int iPaperSize = (objPaperSize.intValue() & 0x0000FFFF) / 100;
		// In 42-character mode the 80 mm width is 546 dots and Font A is 13 dots wide, so 546 / 13
		// gives the 42 characters per line used below.
		if (m_b42CharcterMode) {
			/**********************/
			/* 42Characterモード時 */
			/***********************/
			// プロパティに値を設定する
			switch (iPaperSize) {
			// 58 mm paper reported by the device: the usable width is 420 dots in both modes.
			case 58:
				// 58mm紙が接続されている場合
				iPaparWidth = 420;
				
				// When the XML paper size differs from what the device reports, the font index is
				// forced to 1 so the line count matches the reported paper; for example XML 80
				// with 58 mm loaded selects Font B and 42 characters.
				if (m_iXmlRecPaperSize != iPaperSize) {
					m_aobjStationSetting[iStationIndex].setFontIndex(1);
				}
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0) {
					// Font A 32文字/行
					objProperties.setStnLineChars(32, iStationIndex);
				} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
					// Font C 46文字/行
					objProperties.setStnLineChars(46, iStationIndex);
				} else {
					// Font B 42文字/行
					objProperties.setStnLineChars(42, iStationIndex);
				}
				// The line-chars list is reset for this paper width before the sideways line limit
				// is set.
				objProperties.setStnLineCharsList("", iStationIndex);

				// 14行を設定する。
				objProperties.setStnSidewaysMaxLines(14, iStationIndex);
				break;
			// 80 mm paper reported: width 546 dots, and a paper-size mismatch with the XML value
			// resets the font to index 0, giving 42 characters.
			case 80:
				// 80mm紙が接続されている場合
				iPaparWidth = 546;
				
				// Here the mismatch forces font index 0 rather than 1, so the 80 mm default is
				// Font A while the 58 mm default is Font B.
				if (m_iXmlRecPaperSize != iPaperSize) {
					m_aobjStationSetting[iStationIndex].setFontIndex(0);
				}
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
					// Font B 54文字/行
					objProperties.setStnLineChars(54, iStationIndex);
				} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
					// Font C 60文字/行
					objProperties.setStnLineChars(60, iStationIndex);
				} else {
					// Font A 42文字/行
					objProperties.setStnLineChars(42, iStationIndex);
				}
				objProperties.setStnLineCharsList("", iStationIndex);

				// 19行を設定する。
				objProperties.setStnSidewaysMaxLines(19, iStationIndex);
				break;
			// The device reported neither 58 nor 80, so the XML paper size decides; the font index
			// is left as it is, and anything other than 58, including an unparsed value, is
			// treated as 80 mm.
			default:
				if (m_iXmlRecPaperSize == 58) {
					// 58mm紙が指定されている場合
					iPaparWidth = 420;
					if (m_aobjStationSetting[iStationIndex].getFontIndex()  == 1) {
						// Font B 42文字/行
						objProperties.setStnLineChars(42, iStationIndex);
					} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
						// Font C 46文字/行
						objProperties.setStnLineChars(46, iStationIndex);
					} else {
						// Font A 32文字/行
						objProperties.setStnLineChars(32, iStationIndex);
					}
					objProperties.setStnLineCharsList("", iStationIndex);
					// 14行を設定する。
					objProperties.setStnSidewaysMaxLines(14, iStationIndex);
				} else {
					// 80mm紙が指定されているか、決定されていない場合
					iPaparWidth = 546;
					if (m_aobjStationSetting[iStationIndex].getFontIndex()  == 1) {
						// Font B 54文字/行
						objProperties.setStnLineChars(54, iStationIndex);
					} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
						// Font C 60文字/行
						objProperties.setStnLineChars(60, iStationIndex);
					} else {
						// Font A 42文字/行
						objProperties.setStnLineChars(42, iStationIndex);
					}
					objProperties.setStnLineCharsList("", iStationIndex);
					// 19行を設定する。
					objProperties.setStnSidewaysMaxLines(19, iStationIndex);
				}
				break;
			}
		} else {
			/***********************/
			/* 48Characterモード時 */
			/***********************/
			// プロパティに値を設定する
			switch (iPaperSize) {
			// 48-character mode with 58 mm paper: width 420 dots and Font A gives 35 characters, B
			// 42 and C 46.
			case 58:
				// 58mm紙が接続されている場合
				iPaparWidth = 420;
				// As in 42-character mode, a disagreement between XML and device paper size forces
				// Font B on 58 mm paper.
				if (m_iXmlRecPaperSize != iPaperSize) {
					m_aobjStationSetting[iStationIndex].setFontIndex(1);
				}
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0) {
					// Font A 35文字/行
					objProperties.setStnLineChars(35, iStationIndex);
				} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
					// Font C 46文字/行
					objProperties.setStnLineChars(46, iStationIndex);
				} else {
					// Font B 42文字/行
					objProperties.setStnLineChars(42, iStationIndex);
				}
				objProperties.setStnLineCharsList("", iStationIndex);

				// 14行を設定する。
				objProperties.setStnSidewaysMaxLines(14, iStationIndex);
				break;
			// 48-character mode with 80 mm paper: width 576 dots; with Font A at 12 dots, 576 / 12
			// gives the 48 characters used for font index 0.
			case 80:
				// 80mm紙が接続されている場合
				iPaparWidth = 576;
				// A paper-size mismatch resets to font index 0, so the line count becomes 48.
				if (m_iXmlRecPaperSize != iPaperSize) {
					m_aobjStationSetting[iStationIndex].setFontIndex(0);
				}
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
					// Font B 57文字/行
					objProperties.setStnLineChars(57, iStationIndex);
				} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
					// Font C 64文字/行
					objProperties.setStnLineChars(64, iStationIndex);
				} else {
					// Font A 48文字/行
					objProperties.setStnLineChars(48, iStationIndex);
				}
				objProperties.setStnLineCharsList("", iStationIndex);

				// 19行を設定する。
				objProperties.setStnSidewaysMaxLines(19, iStationIndex);
				break;
			// Unreported paper size in 48-character mode: XML value 58 selects the 420-dot table,
			// anything else the 576-dot table.
			default:
				if (m_iXmlRecPaperSize == 58) {
					// 58mm紙が指定されている場合
					iPaparWidth = 420;
					if (m_aobjStationSetting[iStationIndex].getFontIndex()  == 1) {
						// Font B 42文字/行
						objProperties.setStnLineChars(42, iStationIndex);
					} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
						// Font C 46文字/行
						objProperties.setStnLineChars(46, iStationIndex);
					} else {
						// Font A 35文字/行
						objProperties.setStnLineChars(35, iStationIndex);
					}
					objProperties.setStnLineCharsList("", iStationIndex);
					// 14行を設定する。
					objProperties.setStnSidewaysMaxLines(14, iStationIndex);
				} else {
					// 80mm紙が指定されているか、決定されていない場合
					iPaparWidth = 576;
					if (m_aobjStationSetting[iStationIndex].getFontIndex()  == 1) {
						// Font B 57文字/行
						objProperties.setStnLineChars(57, iStationIndex);
					} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
						// Font C 64文字/行
						objProperties.setStnLineChars(64, iStationIndex);
					} else {
						// Font A 48文字/行
						objProperties.setStnLineChars(48, iStationIndex);
					}
					objProperties.setStnLineCharsList("", iStationIndex);
					// 19行を設定する。
					objProperties.setStnSidewaysMaxLines(19, iStationIndex);
				}
				break;
			}
		}
		// The width is stored only after the switch so it always matches the branch taken.
		objProperties.setStnLineWidth(iPaparWidth, iStationIndex);

		// The page mode area spans the full line width and the fixed 2400-dot height.
		objProperties.setPageModeArea(new Dimension(iPaparWidth, iPageModeHeight), iStationIndex);

		// The sideways limits are recomputed after the width and page area are stored.
		updateSidewaysMaxLines(iStationIndex);
		updateSidewaysMaxChars(iStationIndex);

		long lIndependent = 1280L;
		// The independent-properties value is handed to the printer setting; executeRotatePrint
		// later ORs it into the set of properties to restore after rotated data.
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		// Buffering is off in the default setting; print paths set it per job on their start and
		// end settings.
		m_objPrinterSetting.setBuffer(false);

		// フォントのデフォルト値はユーザ指示が無いとき固定
		m_objPrinterSetting.setFontTypeface(0);
		// Typeface and escape-sequence options are fixed defaults here, not carried over from
		// earlier use.
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);
		// The device setting is a clone taken after all defaults above are applied;
		// completeRecovery and notifyPowerEvent call updateProperties(null) on this object to
		// restore these defaults.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
		
		// デフォルト行文字数の再設定を行う。
		try {
			// Calling setLineChars with the current count re-derives the font index and line
			// spacing from the line-chars list; an exception is ignored, so an out-of-range count
			// leaves the properties as set above.
			setLineChars(iStationIndex, objProperties.getStnLineChars(iStationIndex));
		} catch (Exception ex) {
			// 何もしない
		}
		// Runs last so the lines-to-cutter value is computed from the final line height and
		// spacing.
		updateRecLinesToPaperCut();
	}

	/**
	 * 拡張フォントを利用する場合の各種設定を行う。
	 */
	protected void updatePropertiesByExtentionFont() {
		// Used instead of updateProperties when replaced flexible fonts are active; the paper
		// width still comes from the device, but the character counts come from the helper's
		// default font.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;

		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		int iPaparWidth = 576;
		int iPageModeHeight = 2400;
		
    	// キャパビリティに値を設定
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);
		
		// Same derivation as in updateProperties: low 16 bits divided by 100, so 5800 becomes 58.
		int iPaperSize = (objPaperSize.intValue() & 0x0000FFFF) / 100;
		// Only 58 mm gives 420 dots; 80 mm and every other value give 576 dots, and the
		// 42-character mode widths are not used on this path.
		switch (iPaperSize) {
		case 58:
			// 58mm紙が接続されている場合
			iPaparWidth = 420;
			break;
		case 80:
			// 80mm紙が接続されているか、決定されていない場合
		default:
			iPaparWidth = 576;
			break;
		}

		// デフォルト値の取得
		int iFontWidth = m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
		int iFontHeight = m_objExFontHelper.getDefaultFontValue(iStationIndex, 2);
		objProperties.setStnLineWidth(iPaparWidth, iStationIndex);
		// Characters per line are the width divided by the font width, for example 576 / 12 = 48
		// or 420 / 12 = 35; a font width of 0 from the helper would throw ArithmeticException
		// here.
		objProperties.setStnLineChars(iPaparWidth / iFontWidth, iStationIndex);
		// The list of allowed counts comes from the helper for this width, and setLineChars later
		// splits it on commas.
		objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStationIndex, iPaparWidth),
				iStationIndex);
		// LineHeightはデフォルトフォントの高さ
		objProperties.setStnLineHeight(iFontHeight, iStationIndex);

		// Only the sideways line limit is recomputed here; the sideways character limit keeps its
		// earlier value.
		updateSidewaysMaxLines(iStationIndex);

		objProperties.setPageModeArea(new Dimension(iPaparWidth, iPageModeHeight), iStationIndex);
		
		// Same independent-properties and default font settings as the fixed path, so both paths
		// leave the printer setting in the same shape.
		long lIndependent = 1280L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		m_objPrinterSetting.setBuffer(false);

		// フォントのデフォルト値はユーザ指示が無いとき固定
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);
		// The device-setting clone is taken after the defaults, as on the fixed path, so recovery
		// resets restore these values.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
		
		// デフォルト行文字数の再設定を行う。
		try {
			// The same count is passed to setLineChars, which in replaced-font mode searches the
			// helper fonts for an exact match; failures are ignored.
			setLineChars(iStationIndex, iPaparWidth / iFontWidth);
		} catch (Exception ex) {
			// 何もしない
		}
		// Recomputed last so it reflects the final line height and spacing.
		updateRecLinesToPaperCut();
	}

	/**
	 * バーコードの情報を追加する。
	 */
	@Override
	protected void setBarCodeList() {
		// Only station index 0 receives symbologies; checkBarCodeSize later gives a subset of
		// these codes a height limit equal to the maximum page height instead of 255.
		int iStationIndex = 0;
		
		addBarCodeList(iStationIndex, 101);
		addBarCodeList(iStationIndex, 102);
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex, 108);
		addBarCodeList(iStationIndex, 106);
		addBarCodeList(iStationIndex, 107);
		addBarCodeList(iStationIndex, 109);
		addBarCodeList(iStationIndex, 110);
		addBarCodeList(iStationIndex, 123);
		addBarCodeList(iStationIndex, 204);
		addBarCodeList(iStationIndex, 120);
		addBarCodeList(iStationIndex, 131);
		addBarCodeList(iStationIndex, 132);
		addBarCodeList(iStationIndex, 133);
		addBarCodeList(iStationIndex, 134);
		addBarCodeList(iStationIndex, 506);
		addBarCodeList(iStationIndex, 507);
		addBarCodeList(iStationIndex, 508);
		addBarCodeList(iStationIndex, 509);
		addBarCodeList(iStationIndex, 510);
		addBarCodeList(iStationIndex, 13172839);
		addBarCodeList(iStationIndex, 13172840);
		addBarCodeList(iStationIndex, 13172837);
		addBarCodeList(iStationIndex, 13172838);
		addBarCodeList(iStationIndex, 13172867);
		addBarCodeList(iStationIndex, 13173242);
		addBarCodeList(iStationIndex, 13173244);
		addBarCodeList(iStationIndex, 13173245);
		addBarCodeList(iStationIndex, 13172869);
		addBarCodeList(iStationIndex, 13173243);
		addBarCodeList(iStationIndex, 13172868);
		addBarCodeList(iStationIndex, 13173246);
		addBarCodeList(iStationIndex, 13172870);
		addBarCodeList(iStationIndex, 13172856);
		addBarCodeList(iStationIndex, 202);
		addBarCodeList(iStationIndex, 501);
		addBarCodeList(iStationIndex, 502);
		addBarCodeList(iStationIndex, 503);
		addBarCodeList(iStationIndex, 201);
		addBarCodeList(iStationIndex, 504);
		addBarCodeList(iStationIndex, 505);
		addBarCodeList(iStationIndex, 206);
		addBarCodeList(iStationIndex, 203);
	}
	
	/**
	 * サービスの初期化を行う。
	 */
	@Override
	protected void initializeCommonProperties() {
		// Sets the common capability and state properties to their initial values and ends by
		// choosing the default character set.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		// プロパティにデフォルトの情報を設定
		objProperties.setCapCharacterSet(997);
		objProperties.setCapMapCharacterSet(true);
		// The port's power capability is mapped directly: 1 stays 1, 2 stays 2, and any other
		// value reports 0.
		int iCapPower = m_objPort.getCapPowerStatus();
		switch (iCapPower) {
			case 1:
				objProperties.setCapPowerReporting(1);
				break;

			case 2:
				objProperties.setCapPowerReporting(2);
				break;

			default:
				objProperties.setCapPowerReporting(0);
				break;
		}
		// Both statistics capabilities follow the same XML flag, so they are either both on or
		// both off.
		objProperties.setCapStatisticsReporting(m_bXmlSupportStats);
		objProperties.setCapUpdateStatistics(m_bXmlSupportStats);

		objProperties.setCapCharacterSet(997);
		objProperties.setCapConcurrentJrnRec(false);
		objProperties.setCapConcurrentJrnSlp(false);
		objProperties.setCapConcurrentRecSlp(false);
		objProperties.setCapCoverSensor(true);
		objProperties.setCapMapCharacterSet(true);
		objProperties.setCapTransaction(true);

		// Base device state starts not claimed, disabled, events not frozen, output ID 0 and idle.
		m_objProperties.setCheckHealthText("");
		m_objProperties.setClaimed(false);
		m_objProperties.setDeviceEnabled(false);
		m_objProperties.setFreezeEvents(false);
		m_objProperties.setOutputID(0);
		m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
		m_objProperties.setState(JPOS_S_IDLE);

		objProperties.setAsyncMode(false);
		objProperties.setCartridgeNotify(PTR_CN_DISABLED);
		// CharacterSet starts at 997 with an empty printable list, and setCharacterSetProperties
		// then applies the XML default code page if one is configured.
		objProperties.setCharacterSet(997);
		objProperties.setCharacterSetList(new int[0]);

		objProperties.setCoverOpen(false);
		objProperties.setErrorLevel(1);

		objProperties.setErrorStation(0);
		objProperties.setErrorString("");

		objProperties.setFlagWhenIdle(false);
		objProperties.setFontTypefaceList(new String[] { "" });
		objProperties.setMapCharacterSet(true);
		// Map mode starts in dots, so printBarCode skips unit conversion until an application
		// changes it.
		objProperties.setMapMode(PTR_MM_DOTS);
		objProperties.setRotateSpecial(PTR_RP_NORMAL);

		// Page mode starts on station 0, the only station this service sets up.
		objProperties.setPageModeStation(0);
	
		// 文字セットの設定を行う。
		setCharacterSetProperties(0x40);
	}

	/**
	 * 拡張フォントを利用するためのサービスの初期化を行う。
	 */
	@Override
	public void initializeCommonPropertiesByExtentionFont() {
		// Creates a new helper on every call, replacing any earlier instance, and passes it the
		// eight XML strings read by initializeSettingExtentionFont together with the current
		// printable list.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		
		// フォントヘルパー生成
    	m_objExFontHelper = new ExtentionFontHelper();
    	m_objExFontHelper.initInstance(
    			m_strXMLExFontCount, 
    			m_strXMLExFontHeight, 
    			m_strXMLExFontWidht,
    			m_strXMLExFontBaseLine, 
    			m_strXMLExFontLineFeed,
    			m_strXMLExFontCodePage, 
    			m_strXMLExFontRegistered,
    			m_strXMLExFontStation, 
    			objProperties.getCharacterSetList());
		
		// 印字可能文字セットの置き換え
		if (m_objExFontHelper.isExtendCodepageAvailable() 
				|| m_objExFontHelper.isFlexibleFontAvailableReplaced(0)	 
				|| m_objExFontHelper.isFlexibleFontAvailableExtended(0))	 {
			// The printable list is replaced only when the helper reports an extended code page or
			// extended or replaced flexible fonts for station 0; otherwise the list is kept.
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}
	}

	/**
	 * 拡張フォントを利用するための初期化処理をする。
	 */
	@Override
	protected void initializePropertiesByExtentionFont() {
		// The no-argument override always initializes station 0.
		initializePropertiesByExtentionFont(0);
	}

	/**
	 * 拡張フォントを利用するための初期化処理をする。
	 */
	protected void initializePropertiesByExtentionFont(int iStIndex) {
		// The station-specific setup is invoked with index 0 whatever value iStIndex holds.
		initializeStPropertiesByExtentionFont(0);
		// Only the extended code page condition replaces the printable list here, unlike
		// initializeCommonPropertiesByExtentionFont, which also checks flexible fonts.
		if (m_objExFontHelper.isExtendCodepageAvailable() ) {
			PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}
	}

	/**
	 * 拡張フォントを利用するためにステーション固有の初期化処理をする。
	 */
	protected void initializeStPropertiesByExtentionFont(int iStIndex) {
		// Applies only when replaced flexible fonts are active for the station; otherwise it
		// leaves every property unchanged.
		int iStationIndex = iStIndex;
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		// 拡張ファイルを利用する場合は、その情報を利用する。
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex))  {
			// The width is read from the current properties, so it must already hold the paper's
			// width when this runs.
			int iLineWidth = objProperties.getStnLineWidth(iStationIndex);
			int iPageModeHeight = 2400;
			// For example a line width of 576 with a helper font width of 12 gives 48 characters
			// per line.
			int iLineChars = iLineWidth / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			objProperties.setStnLineChars(iLineChars, iStationIndex);
			objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStationIndex, iLineWidth), iStationIndex);
			// The line height comes from the capability struct's default character height, which
			// initializeRecUsingCommand sets to 24 and the helper may replace through
			// updateCapabilityStruct.
			objProperties.setStnLineHeight(m_objCapStruct.getDefaultCharHeight(iStationIndex), iStationIndex);
			// デフォルトの行間の設定。ない場合はXMLファイルの値
			int iLineFeed = m_objExFontHelper.getDefaultFontValue(iStationIndex, 4);
			if (iLineFeed == 0) {
				iLineFeed = m_iXmlRecLineSpacing;
			}
			objProperties.setStnLineSpacing(iLineFeed, iStationIndex);
			// Sideways characters use the 2400-dot page height as the line length, for example
			// 2400 / 12 = 200.
			int iSidewayChars = iPageModeHeight / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			objProperties.setStnSidewaysMaxChars(iSidewayChars, iStationIndex);
			updateSidewaysMaxLines(iStationIndex);
		}
	}

	/**
	 * ネイティブ側にて利用する項目の設定を行う。
	 * 
	 * @exception JposException ネイティブコードの利用に失敗した場合
	 */
	@Override
	protected void initializeUsingCommand() throws JposException {
    	// フレキシブルフォントのみ利用して未定義コードページを取得
		int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		// The list passed to the native module is the helper's flexible-only code pages followed
		// by two fixed entries.
		int[] aiOutofTargetCodePagesCommand;
		// A non-null helper list is copied into an array two slots longer; a null list gives an
		// array holding only the two fixed entries.
		if (aiOutofTargetCodePages != null) {
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 2];
			for (int i = 0; i < aiOutofTargetCodePages.length; i++) {
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		} else {
			aiOutofTargetCodePagesCommand = new int[2];
		}
		
		// 末尾に255と254のコードページを追加
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 2] = 0xFF;
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0xFE;
		// If the native module cannot be enabled, initialization stops with JPOS_E_FAILURE and the
		// receipt command setup below is never reached.
		if (!UnicodeByteArray.EnabledModule(getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(), aiOutofTargetCodePagesCommand)) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "Failed to load the JNI.");
		}
		// Receipt capabilities and command strings are configured only after the native module is
		// ready.
		initializeRecUsingCommand();
    }

	/**
	 * レシートに関する設定情報の初期化を行う。
	 * 
	 * @exception JposException コマンドクラスの初期化に失敗した場合。
	 */
	protected void initializeRecUsingCommand() throws JposException {
		// Fills the capability struct with the receipt's fixed metrics and fonts, wires it into
		// the command setter, configures command strings, character set and melody patterns.
		int iStationIndex = 0;
		
		// The default character size matches Font A below: 12 x 24 dots in 48-character mode and
		// 13 x 24 in 42-character mode.
		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
		if (!m_b42CharcterMode) {
			m_objCapStruct.setDefaultCharWidth(12, iStationIndex);
		} else {
			m_objCapStruct.setDefaultCharWidth(13, iStationIndex);
		}
		// Alignment, left margin and reverse video are supported and shading is not;
		// checkBarCodeSize also relies on the alignment and left-margin commands producing bytes.
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setBaseLineDots(21, iStationIndex);
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(true, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		m_objCapStruct.setCutterType(32, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(116, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(3, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(0, iStationIndex);
		// Line spacing may range from 1 to 255 dots.
		m_objCapStruct.setLineSpacingMax(0xFF, iStationIndex);
		m_objCapStruct.setLineSpacingMin(0x01, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		// 203 dpi on both axes is what printBarCode and checkBarCodeSize use when converting
		// map-mode units to dots.
		m_objCapStruct.setPrintDpiX(203, iStationIndex);
		m_objCapStruct.setPrintDpiY(203, iStationIndex);
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
		m_objCapStruct.setARPInstall(1, iStationIndex);
		// 取り消し線対応
		m_objCapStruct.setStrikeThrough(iStationIndex, true);
		// The 2400-dot maximum page height matches the page mode height used in updateProperties
		// and initializeReceiptProperties.
		int iMaxPageHeight = 2400;
		m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

		// 48-character mode fonts: A is 12 x 24, B is 10 x 24 and C is 9 x 17 dots; their two-byte
		// sizes depend on the XML default code page chosen below.
		if (!m_b42CharcterMode) {
			// フォント設定
			CharacterInformationStruct objFontA = 
				new CharacterInformationStruct();
			objFontA.setFontType(0);
			objFontA.setWidth(12);
			objFontA.setHeight(24);
			objFontA.setUnit(0);
			objFontA.setKanjiWidth(24);
			objFontA.setKanjiHeight(24);
			objFontA.setKanjiUnit(0);
			// Fonts B and C start as clones of A, so any field not set afterwards keeps A's value.
			CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
			objFontB.setFontType(1);
			objFontB.setWidth(10);
			objFontB.setHeight(24);
			objFontB.setUnit(0);
			objFontB.setKanjiWidth(20);
			objFontB.setKanjiHeight(24);
			objFontB.setKanjiUnit(0);
			CharacterInformationStruct objFontC = (CharacterInformationStruct)objFontA.clone();
			objFontC.setFontType(2);
			objFontC.setWidth(9);
			objFontC.setHeight(17);
			objFontC.setUnit(0);
			
			// Code page 932 uses kanji font number 2 with 24 x 24 two-byte glyphs for A and 20 x
			// 24 for B and C.
			if (m_iXmlDefaultCodePage == 932) {
				m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
				objFontA.setKanjiWidth(24);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);
				objFontB.setKanjiWidth(20);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);
				objFontC.setKanjiWidth(20);
				objFontC.setKanjiHeight(24);
				objFontC.setKanjiUnit(0);
			} else if (m_iXmlDefaultCodePage == 949) {
				m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
				objFontA.setKanjiWidth(24);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);
				objFontB.setKanjiWidth(16);
				objFontB.setKanjiHeight(16);
				objFontB.setKanjiUnit(0);
				objFontC.setKanjiWidth(16);
				objFontC.setKanjiHeight(16);
				objFontC.setKanjiUnit(0);
			} else {
				// Every other code page uses kanji font number 1 with 24 x 24 two-byte glyphs for
				// all three fonts.
				m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
				objFontA.setKanjiWidth(24);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);
				objFontB.setKanjiWidth(24);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);
				objFontC.setKanjiWidth(24);
				objFontC.setKanjiHeight(24);
				objFontC.setKanjiUnit(0);
			}
			// The three fonts are stored at indexes 0, 1 and 2, the same indexes the font-index
			// switches in setRecCharcterFontInfo use.
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
			m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
		} else {
			// フォント設定
			CharacterInformationStruct objFontA = 
				new CharacterInformationStruct();
			// 42-character mode widens Font A to 13 dots with 26-dot two-byte glyphs, so 546 / 13
			// gives 42 characters; B and C keep 10 and 9 dots.
			objFontA.setFontType(0);
			objFontA.setWidth(13);
			objFontA.setHeight(24);
			objFontA.setUnit(0);
			objFontA.setKanjiWidth(26);
			objFontA.setKanjiHeight(24);
			objFontA.setKanjiUnit(0);
			CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
			objFontB.setFontType(1);
			objFontB.setWidth(10);
			objFontB.setHeight(24);
			objFontB.setUnit(0);
			objFontB.setKanjiWidth(24);
			objFontB.setKanjiHeight(24);
			objFontB.setKanjiUnit(0);
			CharacterInformationStruct objFontC = (CharacterInformationStruct)objFontA.clone();
			objFontC.setFontType(2);
			objFontC.setWidth(9);
			objFontC.setHeight(17);
			objFontC.setUnit(0);
			
			// The code-page rules mirror the 48-character branch, with A's two-byte width at 26
			// instead of 24.
			if (m_iXmlDefaultCodePage == 932) {
				m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
				objFontA.setKanjiWidth(26);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);
				objFontB.setKanjiWidth(20);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);
				objFontC.setKanjiWidth(20);
				objFontC.setKanjiHeight(24);
				objFontC.setKanjiUnit(0);
			} else if (m_iXmlDefaultCodePage == 949) {
				m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
				objFontA.setKanjiWidth(26);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);
				objFontB.setKanjiWidth(16);
				objFontB.setKanjiHeight(16);
				objFontB.setKanjiUnit(0);
				objFontC.setKanjiWidth(16);
				objFontC.setKanjiHeight(16);
				objFontC.setKanjiUnit(0);
			} else {
				// For other code pages all three fonts get 26 x 24 two-byte glyphs in this mode.
				m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
				objFontA.setKanjiWidth(26);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);
				objFontB.setKanjiWidth(26);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);
				objFontC.setKanjiWidth(26);
				objFontC.setKanjiHeight(24);
				objFontC.setKanjiUnit(0);
			}
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
			m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
		}
		// With replaced flexible fonts the helper returns the capability struct that replaces the
		// current one, before it is handed to the command setter, so the setter works from the
		// helper's fonts.
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
			m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}
		// 各コマンドクラスに、デバイス固有情報を設定する。
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		// コマンドの設定を行う。
		try {
			// Each command is configured from a string; an IllegalParameterException from any of
			// them stops the sequence and is rethrown as a JposException with code -1.
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearData("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			if (m_bXmlTwoColor) {
				m_aobjCommandSetter[iStationIndex].setCommandColor("");
			} else {
				m_aobjCommandSetter[iStationIndex].setCommandColor("");
			}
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
			// The page-print command is the form-feed character.
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap2("");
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
			m_aobjCommandSetter[iStationIndex].setCommandKanjiFont("");
			m_aobjCommandSetter[iStationIndex].setSoundMelodyCommand("");
		} catch (IllegalParameterException ex) {
			// Commands set before the failing one stay configured; the cause is attached to the
			// new exception.
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
		
		// 文字セットの情報を設定
		setCharacterSetPropertiesByExtentionFont(0x40);
		
		// メロディパラメータの設定
		m_iMelodyParameter = new int[7][];
		// メロディデータを7パターン作成
		m_iMelodyParameter[0]= new int[]{1,1,1200};
		// Seven melody rows of three integers each are stored; soundMeldy, reached through
		// directIO command 1200, is the code that reads them.
		m_iMelodyParameter[1]= new int[]{2,2,1200};
		m_iMelodyParameter[2]= new int[]{3,3,1500};
		m_iMelodyParameter[3]= new int[]{4,4,800};
		m_iMelodyParameter[4]= new int[]{5,5,1200};
		m_iMelodyParameter[5]= new int[]{100,6,600};
		m_iMelodyParameter[6]= new int[]{101,7,600};
	}

	/**
	 * 行文字数の設定を行う。
	 * 
	 * @param iStationIndex ステーションインデックス
	 * @param iLineChars 行文字数
	 * @exception JposException 行文字数が範囲外の場合
	 */
	@Override
	protected void setLineChars(int iStationIndex, int iLineChars) throws JposException {
		//パラメータ確認
		String strLineChars = getLineCharsList(iStationIndex);
		// The allowed counts come from the comma-separated LineCharsList, for example "48,57,64";
		// each entry's index doubles as the font index on the fixed-font path.
		String[] astrLineChars = strLineChars.split(",");
		int iFontIndex = 0;
		int iLineSpacing = 0;
		// Holds each entry minus the requested count, used by the 42-character mode selection.
		int[] aiLineCharsDif = new int[astrLineChars.length];
		// In 48-character mode the request is valid when it is above 0 and not above the last list
		// entry, which is taken as the largest.
		if (!m_b42CharcterMode) {
			//文字リストの最大値以下であればよい。
			if (iLineChars <= 0 || iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length - 1])) {
				// Error code 1004 marks an illegal parameter, the same extended code used by the
				// other parameter checks in this service.
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
			}
		} else {
			//指定値以上の文字数の内、最大のものを算出。
			for (int i = 0; i <=  astrLineChars.length - 1; i++) {
				// For list "42,54,60" and a request of 50 the differences are {-8, 4, 10}.
				aiLineCharsDif[i] = Integer.parseInt(astrLineChars[i].trim()) - iLineChars;
			}
			// Finds the largest entry that is not below the request; with {-8, 4, 10} it ends on
			// index 2 (60), and if no entry qualifies it stays at index 0.
			for (int i = 0; i <=  aiLineCharsDif.length - 1; i++) {
				if (aiLineCharsDif[i] >= 0) {
					if (Integer.parseInt(astrLineChars[iFontIndex].trim()) < Integer.parseInt(astrLineChars[i].trim())) {
						iFontIndex = i;
					}
				}
			}
			// A request of 70 against "42,54,60" leaves index 0, and 70 > 42 raises the
			// illegal-parameter error.
			if (iLineChars <= 0 || iLineChars > Integer.parseInt(astrLineChars[iFontIndex])) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
			}
		}
		
		// 拡張ファイルを利用可能な場合は行数はその情報を利用する。
		if (m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
			// フォント指定の取得
			boolean bHit = false;
			// Fallback values: the font giving the most characters per line, with its line feed
			// and print command.
			int iCharsMax = 0;
			int iSelectSpacing = 0;
			int iSelectFont = 0;
			iFontIndex = 0;
			CharacterInformationStruct cs;
			// Fonts are read by increasing index until getFontInfo returns null; entries that are
			// not ExtentionCharacterStruct are skipped.
			while ((cs = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex)) != null) {
				if (cs instanceof ExtentionCharacterStruct) {
					// Characters per line for this font are the line width divided by the font
					// width, for example 576 / 12 = 48.
					int iChars = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex) / ((ExtentionCharacterStruct)cs).getWidth();
					if (iChars > iCharsMax) {
						iFontIndex = 0;
						iCharsMax = iChars;
						
						// 見つからない場合のデフォルトの行間
						iSelectSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
						iSelectFont = ((ExtentionCharacterStruct)cs).getPrintCommand();
					}
					// An exact match wins: the font index becomes the font's print command, not
					// its position, and its line feed becomes the new spacing.
					if (iLineChars == iChars) {
						iFontIndex = ((ExtentionCharacterStruct)cs).getPrintCommand();
						// 新しく設定された場合は行間を変更する。
						iLineSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
						bHit = true;
						break;
					}
				}
				iFontIndex++;
			}
			// Without an exact match the request is replaced by the font with the most characters
			// per line, so the stored count may differ from the one asked for.
			if (!bHit) {
				iFontIndex = iSelectFont;
				iLineChars = iCharsMax;
				
				iLineSpacing = iSelectSpacing;
			}
			// A font line feed of 0 means none was given, so the XML RecLineSpacing value is used.
			if (iLineSpacing == 0) {
				iLineSpacing = m_iXmlRecLineSpacing;
			}
		} else {
			//　行間は変更しない。
			iLineSpacing = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);
			if (!m_b42CharcterMode) {
				// 48-character mode rounds up to the first entry not below the request; with
				// "48,57,64" a request of 50 gives index 1 and 57 characters.
				for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++) {
					if (iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
						iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
						break;
					}
				}		
			} else {
				//指定値以上の文字数の内、最も近い値を算出。
				iFontIndex = 0;
				for (int i = 0; i <=  aiLineCharsDif.length - 1; i++) {
					if (aiLineCharsDif[i] >= 0) {
						if (aiLineCharsDif[iFontIndex] < 0) {
							iFontIndex = i;
						}
						if (aiLineCharsDif[iFontIndex] > aiLineCharsDif[i]) {
							iFontIndex = i;
						}
					}
				}
				iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
			}
		}
		// The chosen font index is stored in the printer setting's station object so generated
		// commands select that font.
		m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex); 
		// プロパティに値を設定する。
		((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);
		((PrinterCommonProperties)m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);
		// Spacing is written both to the property and to the station setting so they agree.
		m_objPrinterSetting.getStationSettingObject(iStationIndex).setLineSpacing(iLineSpacing);
		// The character metrics are refreshed after the font index changes.
		setCharcterFontInfo(iStationIndex);
		// Once the helper exists, the printer setting's character set is resynced from the
		// property.
		if (m_objExFontHelper != null) {
			m_objPrinterSetting.setCharacterSet(((PrinterCommonProperties)m_objProperties).getCharacterSet());
		}
		
		// Lines to the cutter depend on the new line height and spacing, so they are recomputed
		// last.
		updateRecLinesToPaperCut();
	}

	/**
	 * レシートの文字、及び行の処理を行う。
	 */
	@Override
	protected void setRecCharcterFontInfo() {
		// Replaced flexible fonts take their metrics from the extension font entries instead of
		// the fixed tables below.
		if (m_objExFontHelper != null 
				&& m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
			setRecCharcterFontInfoByExtentionFont();
			return;
		}
		// The base class runs first, and the values below then override its line height and
		// character metrics for the selected font.
		super.setRecCharcterFontInfo();

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;
		if (!m_b42CharcterMode) {
			// The table is chosen by the current CharacterSet property, not by the XML default
			// code page that initializeRecUsingCommand uses, so after setCharacterSet the metrics
			// follow the new set.
			if (((PrinterCommonProperties)m_objProperties).getCharacterSet() == 932) {
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
					// Font A in 48-character mode: 12 x 24 single-byte and 24 x 24 two-byte, both
					// with 21 dots above the baseline.
					case 0:
						objProperties.setStnLineHeight(24, iStationIndex); // Font A
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
						break;
	
					// Font B for 932: the single-byte width drops to 10 dots and the two-byte
					// width to 20, while the line height stays 24.
					case 1:
						objProperties.setStnLineHeight(24, iStationIndex); // Font B
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
						break;
	
					// Font C lowers the line height to 17 with 16 dots above the baseline, while
					// two-byte glyphs keep the 24-dot height and 21-dot baseline.
					case 2:
						objProperties.setStnLineHeight(17, iStationIndex); // Font C
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
						break;
					// An unknown font index changes nothing here, but setPrinterSetting still runs
					// at the end.
					default:
						break;
				}
			} else if (((PrinterCommonProperties)m_objProperties).getCharacterSet() == 949) {
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
					case 0:
						objProperties.setStnLineHeight(24, iStationIndex); // Font A
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
						break;
	
					case 1:
						objProperties.setStnLineHeight(24, iStationIndex); // Font B
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(15);
						break;
	
					case 2:
						objProperties.setStnLineHeight(17, iStationIndex); // Font C
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(15);
						break;
					default:
						break;
				}
			} else {
				// For other character sets all two-byte glyphs are 24 x 24 regardless of font.
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
					case 0:
						objProperties.setStnLineHeight(24, iStationIndex); // Font A
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
						break;
	
					case 1:
						objProperties.setStnLineHeight(24, iStationIndex); // Font B
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
						break;
	
					case 2:
						objProperties.setStnLineHeight(17, iStationIndex); // Font C
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
						break;
					default:
						break;
				}
			}
		} else {
			// 42-character mode: Font A widens to 13 dots single-byte and 26 dots two-byte, while
			// B and C keep their 48-character mode single-byte widths.
			if (((PrinterCommonProperties)m_objProperties).getCharacterSet() == 932) {
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
					case 0:
						objProperties.setStnLineHeight(24, iStationIndex); // Font A
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(26);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
						break;
	
					case 1:
						objProperties.setStnLineHeight(24, iStationIndex); // Font B
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
						break;
	
					case 2:
						objProperties.setStnLineHeight(17, iStationIndex); // Font C
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
						break;
					default:
						break;
				}
			} else if (((PrinterCommonProperties)m_objProperties).getCharacterSet() == 949) {
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
					case 0:
						objProperties.setStnLineHeight(24, iStationIndex); // Font A
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(26);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
						break;
	
					case 1:
						objProperties.setStnLineHeight(24, iStationIndex); // Font B
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(15);
						break;
	
					case 2:
						objProperties.setStnLineHeight(17, iStationIndex); // Font C
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(15);
						break;
					default:
						break;
				}
			} else {
				// For other character sets every font uses 26 x 24 two-byte glyphs in this mode.
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
					case 0:
						objProperties.setStnLineHeight(24, iStationIndex); // Font A
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(26);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
						break;
	
					case 1:
						objProperties.setStnLineHeight(24, iStationIndex); // Font B
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(26);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
						break;
	
					case 2:
						objProperties.setStnLineHeight(17, iStationIndex); // Font C
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(26);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
						break;
					default:
						break;
				}
			}
		}
		// The printer setting is rebuilt after all metrics are stored, so it reflects the font
		// just applied.
		setPrinterSetting(iStationIndex);
	}
	
	/**
	 * 拡張フォント利用時のレシートの文字、及び行の処理を行う。
	 */
	protected void setRecCharcterFontInfoByExtentionFont() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;
		// The font index stored for station 0 selects which extension font entry supplies the
		// metrics.
		int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
		ExtentionCharacterStruct cs = (ExtentionCharacterStruct)m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
		// If no font exists at that index, only setPrinterSetting runs and the current metrics
		// stay.
		if (cs != null) {
			objProperties.setStnLineHeight(cs.getHeight(), iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(cs.getHeight());
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(cs.getWidth());
			// A baseline of 0 means none was supplied, so it is derived from the height: 17 gives
			// 16, 24 gives 21, and any other height leaves the current baseline.
			if (cs.getBaseLine() != 0) {
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(cs.getBaseLine());
			} else {
				switch (cs.getHeight()) {
					case 17:
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
						break;
					case 24:
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						break;
					default:
						// 変更しない
						break;
				}
			}
			// A line feed of 0 falls back to the XML RecLineSpacing value.
			if (cs.getLineFeed() == 0) {
				// 情報ない場合は「RecLineSpacing」を利用する
				m_aobjStationSetting[iStationIndex].setLineSpacing(m_iXmlRecLineSpacing);
			} else {
				m_aobjStationSetting[iStationIndex].setLineSpacing(cs.getLineFeed());
			}
		}
		// Rebuilt last so the printer setting picks up the metrics above.
		setPrinterSetting(iStationIndex);
	}
	
	/**
	 * 内部文字リストの設定を行う。
	 */
	@Override
	protected void setInternalCharList() {
		// Registers five code-page entries, each with a second integer, through the base class
		// helper.
		addInternalCharList(932, 8);
		addInternalCharList(130, 16);
		addInternalCharList(131, 16);

		addInternalCharList(864, 17);
		addInternalCharList(1098, 17);
	
	}

	/**
	 * 文字セットを変更する。
	 * 
	 * @param iCharacterSet 文字セット。CharacterSetListに含まれていない場合はILLEGALとする。
	 * @exception JposException 文字セットの指定に誤りがある場合。
	 */
	@Override
	public void setCharacterSet(int iCharacterSet) throws JposException {
		// オープン及び要求の判定
        checkOpenClaimEnable();
		// 取得した文字コードリストに含まれているか否かチェック
		String strCharacterSetList = getCharacterSetList();
		// The list property is split on commas and each entry trimmed before parsing, so "932,
		// 949" matches 949.
		String[] astrCharacterSet = strCharacterSetList.split(",");
		boolean bFindCharacter = false;
		for (int i = 0; i < astrCharacterSet.length; i++) {
			if (Integer.parseInt(astrCharacterSet[i].trim()) == iCharacterSet) {
				bFindCharacter = true;
				break;
			}
		}
		// A code page not in CharacterSetList is rejected with JPOS_E_ILLEGAL and no state
		// changes.
		if (!bFindCharacter) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		} 
		// 文字コードに応じて、漢字フォントのタイプを設定する
		int iStationIndex = 0;
		// 932 and 949 use kanji font number 2 and every other set uses 1, the same rule
		// initializeRecUsingCommand applies to the XML default code page.
		if (iCharacterSet == 932
				|| iCharacterSet == 949) {
			m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
		} else {
			m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
		}
		
		// プロパティに文字コードの設定を行う。
		((PrinterCommonProperties)m_objProperties).setCharacterSet(iCharacterSet);
		// The printer setting is updated too, so later commands are generated for the new set.
		m_objPrinterSetting.setCharacterSet(iCharacterSet);
	}

	/**
	 * This method prints a barcode.
	 * 
	 * @param iStation Specify the station.
	 * @param strData Barcode data.
	 * @param iSymbology Specify the symbology.
	 * @param iHeight The height of the barcode (expressed in the unit specified by
	 * 			 the "MapMode" property).
	 * @param iWidth The width of the barcode (expressed in the unit specified
	 * 				by the "MapMode" property).
	 * @param iAlignment The alignment of the barcode.
	 * @param iTextPosition Printing position of human readable characters
	 * @exception JposException If a parameter is illegal or printing fails.
	 */
	@Override
	public synchronized void printBarCode(int iStation, String strData,
			int iSymbology, int iHeight, int iWidth, int iAlignment, int iTextPosition)
			throws JposException {
		// オープン及び要求の判定
		checkOpenClaimEnable();
		
		// When the version string equals "false", the initialization check is also required.
		String ver_info = CommonProperties.getUposVersion();
		if (ver_info.equals("false")) {
			checkInitialized();
		}
		
		// ステーション種別の判定
		// 設定されたステーションのステーションインデックスを取得する。
		int iStationIndex = getStationIndex(iStation);

		// ジャーナルに対しての処理はエラーを発生する
		if (iStation == 0x01) {
			// Station value 1 is rejected outright before any capability check.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
					"\"station\" parameter is illegal.");
		}

		// バーコード印字の可否の判定
		if (!getCapBarCode(iStationIndex)) {
			// Extended code 1003 signals an unsupported function rather than a bad parameter.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
					"There is no function.");
		}
		
		// ページモード時の処理
		if (m_aobjPageMode[iStationIndex] != null
				&& m_aobjPageMode[iStationIndex].isPageMode()) {
			// In page mode the barcode must also pass the page-mode check, or the call fails with
			// 1003.
			if (!checkPageModePrintBarcode(iStationIndex)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
						"There is no function.");
			}
		}

		// パラメータ設定
		int iHeightDots = iHeight;
		// The parameter check below receives the values exactly as passed, in the current map mode
		// units.
		int iWidthDots = iWidth;
		int iAlignmentDots = iAlignment;
		// Range checks run before unit conversion, so checkBarCodeSize compares against limits in
		// the same units as the arguments.
		checkPrintBarCodeParameter(iStationIndex, strData, iSymbology,
				iHeightDots, iWidthDots, iAlignmentDots, iTextPosition);

		// 単位変換
		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		// Map mode 1 needs no conversion; otherwise height uses the Y dpi and width and alignment
		// the X dpi, all 203 here.
		if (iCurrentMapMode != 1) {
			// Only positive values are converted, so negative alignment codes such as
			// PTR_BC_CENTER pass through unchanged.
			if (iHeightDots > 0) {
				iHeightDots = UnitConversion.convertMapToDot(
						iHeight, iCurrentMapMode,
						m_objCapStruct.getPrintDpiY(iStationIndex));
			}
			if (iWidthDots > 0) {
				iWidthDots = UnitConversion.convertMapToDot(
						iWidth, iCurrentMapMode,
						m_objCapStruct.getPrintDpiX(iStationIndex));
			}
			if (iAlignmentDots > 0) {
				iAlignmentDots = UnitConversion.convertMapToDot(
						iAlignment, iCurrentMapMode,
						m_objCapStruct.getPrintDpiX(iStationIndex));
			}
		}

		// パラメータ変換
		byte[] abyData = null;
		// Any conversion failure is reported as an illegal data parameter, hiding the original
		// error code.
		try {
			abyData = convertBarCodeData(strData, iSymbology);
		} catch (JposException ex) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
					"\"data\" parameter is illegal.");
		}

		// ページモード時の処理
		if (m_aobjPageMode[iStationIndex] != null
				&& m_aobjPageMode[iStationIndex].isPageMode()) {
			// In page mode the creator gets alignment 0 and the rotation implied by the page mode
			// direction; the real alignment goes to executePageModePrintBarcode instead.
			try {
				BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
						iStationIndex, iHeightDots, iWidthDots, 0, iTextPosition,
						getRotateModeFromPageModeDirection(iStationIndex));
				if (objCommandCreator instanceof BaseBarCodeCommandCreator) {
					PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;
					objCommandCreator.setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
					objCommandCreator.setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));
					objCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
					objCommandCreator.setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));

					// Unless the text position is -11, the human-readable text area is the default
					// character width times the data length, for example 12 x 13 characters = 156
					// dots wide, and the current line height tall.
					if (iTextPosition != -11) {
						objCommandCreator.setHRIFontSizeX(m_objCapStruct
								.getDefaultCharWidth(iStationIndex)
								* strData.length());
						objCommandCreator.setHRIFontSizeY(pcpObject
								.getStnLineHeight(iStationIndex));
					} else {
						objCommandCreator.setHRIFontSizeX(0);
						objCommandCreator.setHRIFontSizeY(0);
					}
				}
				
				executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDots, abyData, objCommandCreator);
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			// Page mode data is handled entirely by executePageModePrintBarcode, so the normal
			// path below is skipped.
			return;
		}

		// 変数の設定
		int iRotateMode = 1;
		boolean bRotatePrintMode = false;
		boolean bAddRotateCommand = false;
		boolean bTransaction = false;

		// アプリケーションによる回転指定		
		iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
		// 回転印字中の回転指定
		if (m_aobjRotatePrint[iStationIndex] != null
				&& m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
			// Inside an active rotated-barcode session the session's mode overrides RotateSpecial,
			// and a 90-degree session switches to sideways printing.
			iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
			if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
				bRotatePrintMode = true;
			}
		}
		// 回転方向の確認
		iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);
		// RotatePrintModeの場合にはRotateModeの情報を追加しない。
		if (!bRotatePrintMode && iRotateMode != PTR_RP_NORMAL) {
			// The rotation is embedded in the barcode command only outside a sideways session and
			// only when it is not normal.
			bAddRotateCommand = true;
		}
		// トランザクションをしている場合
		if (!bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null) {
			// A transaction buffer is used only when not printing sideways; sideways output goes
			// through printSidewayBarCode.
			bTransaction = true;
		}
		
		// バーコード情報の生成
		BarCodeCommandStruct objCommandStruct = null;
		try {
			BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
					iStationIndex, iHeightDots, iWidthDots, iAlignmentDots,
					iTextPosition, iRotateMode);
			if (objCommandCreator instanceof BaseBarCodeCommandCreator) {
				PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;
				objCommandCreator.setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
				objCommandCreator.setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));
				// 90度回転印字の場合は幅と高さを入れ替える。
				if (bRotatePrintMode) {
					objCommandCreator.setPrintAreaX(m_objCapStruct.getMaxPageHeight(iStationIndex));
					objCommandCreator.setPrintAreaY(pcpObject.getStnLineWidth(iStationIndex));
				} else {
					objCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
					objCommandCreator.setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));
				}


				if (iTextPosition != -11) {
					objCommandCreator.setHRIFontSizeX(m_objCapStruct
							.getDefaultCharWidth(iStationIndex)
							* strData.length());
					objCommandCreator.setHRIFontSizeY(pcpObject
							.getStnLineHeight(iStationIndex));
				} else {
					objCommandCreator.setHRIFontSizeX(0);
					objCommandCreator.setHRIFontSizeY(0);
				}
			}
			// The creator builds the final command bytes, including the rotation when
			// bAddRotateCommand is set.
			objCommandStruct = objCommandCreator.createBarCodeCommand(
					iSymbology, abyData, bAddRotateCommand);
			// Once rotation is inside the command, the mode is reset to 1 so printNormalBarCode
			// does not apply it a second time through the printer setting.
			if (bAddRotateCommand) {
				iRotateMode = 1;
			}
			// バーコードの高さとプロパティの情報をチェック
			if (((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3) {
				// When SlipSelection is 3, the generated barcode height must not exceed the
				// maximum page height for index 3.
				if (getMaxPageHeight(3, true) < objCommandStruct.getHeight()) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
							"\"height\" parameter is illegal.");
				}
			}
		} catch (PrintBarCodeException ex) {
			// Barcode creation errors keep their own extended code but are reported as
			// JPOS_E_ILLEGAL.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ex.getErrorCode(), ex.getMessage(), ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}

		if (bRotatePrintMode) {
			// 90度回転印字の場合
			printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
		} else {
			// 通常印字の場合
			// 統計情報の生成
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
			// The printed area is counted as characters using the default character size and the
			// current line spacing.
			m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(),
					objCommandStruct.getWidth(),
					m_objCapStruct.getDefaultCharHeight(iStationIndex),
					m_objCapStruct.getDefaultCharWidth(iStationIndex),
					m_objPrinterSetting.getLineSpacing());
			m_objPrintStruct.setBarCodePrintedCount(1);
			try {
				printNormalBarCode(iStationIndex, objCommandStruct.getCommand(), iRotateMode, bTransaction);
				
				// 印字した文字を入れる
				if (!bTransaction) {
					// Outside a transaction the counts are recorded now; inside one they are added
					// to the transaction and recorded with it.
					setPrintedData(m_objPrintStruct);
				} else {
					m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
				}
			} catch (JposException ex) {
				throw ex;
			} finally {
				m_objPrintStruct = null;
			}
		}
	}

	/**
	 * バーコードのサイズの確認を行う。
	 * 
	 * @param iStationIndex ステーションインデックス
	 * @param iHeight 高さ
	 * @param iWidth 幅
	 * @param iAlignment 位置
	 * @param iRotateMode 回転設定
	 * @exception JposException パラメータが範囲外の場合
	 */
	@Override
	protected void checkBarCodeSize(int iStationIndex, int iHeight, int iWidth, int iAlignment, int iRotateMode) throws JposException {
        // 各パラメータ値の範囲確認。
        if (iHeight <= 0) {
    		// Height and width must be positive; zero or negative values are rejected before any
    		// limit is computed.
    		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
        }
        if (iWidth <= 0) {
    		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
        }
        // A negative alignment is accepted only as one of the three alignment constants; a
        // positive one is a dot offset checked further down.
        if (iAlignment < 0 && iAlignment != PTR_BC_LEFT
        		&& iAlignment != PTR_BC_CENTER
        		&& iAlignment != PTR_BC_RIGHT) {
    		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
        }

        // 90度回転の時は幅と高さを入れ替える
        int iMaxWidth = getLineWidth(iStationIndex, true);
        int iMaxHeight = getMaxPageHeight(iStationIndex, true);
        if (iRotateMode == PTR_RP_RIGHT90
        		|| iRotateMode == PTR_RP_LEFT90) {
        	int iTempHeight = iMaxHeight;
        	iMaxHeight = iMaxWidth;
        	iMaxWidth = iTempHeight;
        }
        
        // 高さ方向の最大値を取得
        int iBoundaryValue = 255;
		// The symbology is read from the m_iBarCodeSymbology field, not from a parameter, so it
		// must already hold the current symbology when this check runs.
		switch (m_iBarCodeSymbology) {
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
			// The symbologies listed above may be as tall as the maximum page height, 2400 dots
			// here.
			iBoundaryValue = m_objCapStruct.getMaxPageHeight(iStationIndex); // 最大値
			break;
		default:
			break;
		}
		
		// mapModeがDots以外の場合の値変換
		int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		// Outside map mode 1 the dot limit is converted to map units at the Y dpi so it compares
		// with a height given in map units.
		if (iMapMode != 1) {
			int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
			iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi);
		}
		
		if (iHeight > iBoundaryValue) {
    		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
		}
		
		// 幅・位置のチェック
        if (iWidth > iMaxWidth) {
    		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
        }
        // A positive alignment is an offset from the left: it must fit within the width, width
        // plus offset must fit too, and the left-margin command must produce bytes; for example a
        // maximum of 576 with width 400 and offset 200 gives 600 and is rejected.
        if (iAlignment > 0) {
        	if (iAlignment > iMaxWidth) {
        		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
        	}
        	if (iWidth + iAlignment > iMaxWidth) {
        		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
        	}
        	if (m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex).length == 0) {
        		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
        	}
        } else if (iAlignment == PTR_BC_CENTER
        		|| iAlignment == PTR_BC_RIGHT) {
        	// コマンドの定義の有無で確認する。
        	if (m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex).length == 0) {
        		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
        	}
        }
	}

	/**
	 * 印字データからコマンドを生成する。
	 * 
	 * @param iStationIndex ステーションインデックス
	 * @param strData 印刷データ
	 * @param objStartSetting 印刷開始時の設定
	 * @param objEndSetting 印刷終了時の設定
	 * @return コマンド
	 */
	@Override
	protected byte[] createNormalData(int iStationIndex, String strData, 
			BasePrinterSetting objStartSetting, BasePrinterSetting objEndSetting) throws JposException {
		// Builds command bytes by loading the configured escape-sequence analyzer class by name
		// for each call, wiring it to this service's shared objects and letting it translate the
		// data.
		byte[] abyCommand = new byte[0];
		try {
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
			if (strData.indexOf("") == -1
					&& strData.indexOf("") == -1) {
				// When the data check above passes, a class name containing _thermal is cut at
				// that suffix, so for example a.b.X_thermal loads a.b.X.
				if (strXmlNormalClass.indexOf("_thermal") != -1) {
					strXmlNormalClass = strXmlNormalClass.substring(0, strXmlNormalClass.indexOf("_thermal"));
				}
			}
			// コマンド作成を行うクラスの取得
			BaseAnalyzeESCSequence objESCSequence = (BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();

			// 各種初期情報の設定			
			objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);

			// The analyzer shares this service's capability struct and command setter instead of
			// its own copies.
			objESCSequence.setDeviceCapability(m_objCapStruct);
			if (m_aobjSetBitmap[iStationIndex] != null) {
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
			
			objESCSequence.setPrinterService(this);
			
			// Both Unicode analyzer types need the device info file name and the Unicode character
			// control before they can create commands.
			if (objESCSequence instanceof UnicodeAnalyzeESCSequence) {
				((UnicodeAnalyzeESCSequence)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}
			if (objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal) {
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}
			// The end setting is passed so the analyzer leaves it describing the printer state
			// after the data.
			abyCommand = objESCSequence.createPrintCommand(strData, (PrinterCommonProperties)m_objProperties, objEndSetting);
			// Once any call includes escape commands, the response-command flag is set; this
			// method never clears it.
			if (objESCSequence.getESCCommandIncluded()) {
				m_bCreateResponseCommand = true;
			}

			// The start setting's buffer flag follows whether the analyzer needs a feed.
			objStartSetting.setBuffer(objESCSequence.getNeedFeed());
			
			// 統計情報の生成
			m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
			// The analyzer's statistics struct is stored in the field and counted as one printed
			// line.
			m_objPrintStruct.setLinePrintedCount(1);
			
		} catch (PrinterCommandException ex) {
			// PrinterCommandException keeps its error codes; every other failure, including
			// reflection errors, becomes code -1.
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		} catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
		return abyCommand;
	}

	/**
	 * CapPageMode機能の初期化を行う。
	 * 
	 * @param iStationIndex ステーションインデックス
	 * @exception JposException 各メソッドで設定の失敗がある場合。
	 */
	@Override
	protected void initializePageModeStation(int iStationIndex) throws JposException {
		// Creates and wires the page-mode handler only for stations whose page-mode capability is
		// set; other stations keep their previous entry.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		
		if (objProperties.getCapStnPageMode(iStationIndex)) {
			BasePageMode objPageMode = null;
			// The handler class and its assembly name come from the XML configuration for this
			// station.
			objPageMode = createPageModeInstance(m_astrXmlPageModeClass[iStationIndex],
					m_astrXmlPageModeClassAssem[iStationIndex]);

			try {
				objPageMode.initializePageModeInstance(iStationIndex, 
						(PrinterCommonProperties)m_objProperties);
				objPageMode.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				objPageMode.setDeviceCapability(m_objCapStruct);
				objPageMode.setImageInstance(m_aobjSetBitmap[iStationIndex]);
				if (objPageMode instanceof UnicodePageModeManager) {
					((UnicodePageModeManager)objPageMode).setDeviceInfoFileName(getDeviceInfoFileName());
					((UnicodePageModeManager)objPageMode).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				}
				// PrinterServiceクラスの設定
				try {
					// A failure to attach the service is ignored, so the handler is still stored.
					objPageMode.setPrinterService(this);
				} catch (IllegalParameterException ex) {
					// エラー処理はしない
				}
				// Station index 1 also receives the slip emphasis setting.
				if (iStationIndex == 1) {
					objPageMode.setEmphasis(m_iSlipEmphasis);
				}
			
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			// The handler is stored only after all setup succeeded, so a failure leaves the array
			// entry unchanged.
			m_aobjPageMode[iStationIndex] = objPageMode;
		}
	}

	/**
	 * 回転印字用の処理をする。
	 * 
	 * @param iStationIndex ステーションインデックス
	 * @param iRotateMode 回転設定
	 * @param bAsyncMode 非同期モードの動作設定
	 * @exception JposException 回転印字用の設定に失敗した場合。
	 */
	@Override
	protected void executeRotatePrint(int iStationIndex, int iRotateMode, boolean bAsyncMode) throws JposException {
		// The 0x3000 bits are masked off to keep only the direction, for example 0x3101 becomes
		// 0x0101.
		int iDirection = iRotateMode & (~0x3000);// 回転方向のみ取り出し
		// 既存バッファクリア
		if (m_aobjRotatePrint[iStationIndex] != null) {
			// An active 90-degree session is flushed before the new mode is applied.
			if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
				if (iStationIndex == 1) {
					int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
					if (iPrintSide == 2) {
			    		// On station index 1 with print side 2, sideways printing is unsupported.
			    		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
					}
				}
				// 回転情報があるときのみ
				if (m_aobjRotatePrint[iStationIndex].getRotateData().length != 0) {
					ByteArray objArray = new ByteArray();
					objArray.append(m_aobjRotatePrint[iStationIndex].getRotateData());
					BasePrinterSetting objStartSetting = m_aobjRotatePrint[iStationIndex]
							.getStartSetting();
					BasePrinterSetting objEndSetting = m_objPrinterSetting
							.getPrinterSetting(iStationIndex);
					// The start setting is marked buffered and the end setting not, so the rotated
					// block is sent as a single unit.
					objStartSetting.setBuffer(true);
					objEndSetting.setBuffer(false);

					// コマンド内だけで実装可能な機能は差分で取り出す
					long lDifference = m_objPrinterSetting.getIndependentProperties();
					// 現在の設定変更を行う。
					lDifference |= m_aobjRotatePrint[iStationIndex]
							.getPrintSetting().compareProperties(objEndSetting);
					// 実機の値を変更した場合のみ
					if (lDifference != 0) {
						objArray.append(m_aobjCommandSetter[iStationIndex]
								.getAppendedCommand(lDifference, objEndSetting));
					}
					// 統計情報の生成
					m_objPrintStruct = m_aobjRotatePrint[iStationIndex]
							.getStatisticsPrintStruct();
					
					// Within a transaction the rotated data joins the transaction; otherwise it is
					// sent now.
					if (m_aobjTransactionPrint[iStationIndex] != null) {
						addTransactionData(iStationIndex, objArray.getBytes(),
								objStartSetting, objEndSetting);
					} else {
						// データバッファを生成
						OutputDataStruct objOutputData = new OutputDataStruct();
						objOutputData.setDataInformation(objArray.getBytes(), 
								objStartSetting, objEndSetting, true);
						if (m_aobjRotatePrint[iStationIndex].getESCCommandIncluded()) {
							m_bCreateResponseCommand = true;
						}
						try {
							// 回転印字のデータを送信する。
							sendOutputData(objOutputData, bAsyncMode, true, false);
							// 印字した文字を入れる
							setPrintedData(m_objPrintStruct);
						} catch (JposException ex) {
							// 印字情報を元に戻す。
							m_aobjRotatePrint[iStationIndex].undoRotateData();
							throw ex;
						} finally {
							m_objPrintStruct = null;
						}
					}
				}
				
			}
			// The previous session is flushed and dropped whether or not anything was sent.
			m_aobjRotatePrint[iStationIndex].flushRotateData();
			m_aobjRotatePrint[iStationIndex] = null;
		}

		// 回転印字を行う場合は、回転印字用のインスタンスを生成する。
		if (iDirection != 1) {
			try {
				// In 42-character mode the configured rotate class name is overwritten before
				// loading, so later calls load the replacement too.
				if (m_b42CharcterMode == false) {
					m_aobjRotatePrint[iStationIndex] = 
						(BaseRotatePrint)Class.forName(m_astrXmlRotateClass[iStationIndex]).newInstance();
				} else {
					m_astrXmlRotateClass[iStationIndex] = "";
					m_aobjRotatePrint[iStationIndex] = 
						(BaseRotatePrint)Class.forName(m_astrXmlRotateClass[iStationIndex]).newInstance();
				}
			} catch (Exception ex) {
				// Any reflection failure becomes a JposException with code -1.
				throw new JposException(-1, ex.getMessage(), ex);
			}
			if (m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint) {
				((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}
			
			try {
				m_aobjRotatePrint[iStationIndex].setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setDeviceCapability(m_objCapStruct);
				m_aobjRotatePrint[iStationIndex].setImageInstance(m_aobjSetBitmap[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setPrinterService(this);
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			// 通常設定を渡す
			m_aobjRotatePrint[iStationIndex].setStartSetting(m_objPrinterSetting
					.getPrinterSetting(iStationIndex));
			if (iStationIndex == 1) {
				m_aobjRotatePrint[iStationIndex].setSlipEmphasis(m_iSlipEmphasis);
			}
		}

		// 角度の設定
		if (m_aobjRotatePrint[iStationIndex] != null) {
			// The session keeps the full mode including the masked bits, while the printer setting
			// gets only the direction.
			m_aobjRotatePrint[iStationIndex].setMode(iRotateMode);
		}
		m_objPrinterSetting.setRotationMode(iDirection);
	}
	
	/**
	 * The specified data is printed.<br>
	 * 
	 * @param iStation Specify the station.
	 * @param strData Print data, which can contain escape sequences.
	 * @exception JposException If printing fails or a parameter is illegal.
	 */
	@Override
	public synchronized void printNormal(int iStation, String strData)
			throws JposException {
		// ESCの取り消し線を削除
		strData = deleteESCStrikeThrough(strData);
		// Strike-through escape sequences are removed before the base class processes the data.
		super.printNormal(iStation, strData);
	}

	/**
	 * The specified data is immediately printed.<br>
	 * 
	 * @param iStation Specify the station.
	 * @param strData Print data, which can contain escape sequences.
	 * @exception JposException If printing fails or a parameter is illegal.
	 */
	@Override
	public synchronized void printImmediate(int iStation, String strData)
			throws JposException {
		// ESCの取り消し線を削除
		strData = deleteESCStrikeThrough(strData);
		// Same preprocessing as printNormal, so immediate output receives identical data.
		super.printImmediate(iStation, strData);
	}

	/**
	 * 印字データの整合性を確認する。
	 * 実際の印字動作は行わない。
	 * 
	 * @param iStation 印字対象を指定する
	 * @param strData 印字を行う文字列データ
	 * @exception JposException ClaimedがFalseの場合。
	 *                          station、またはdataの指定に誤りがある場合。
	 */
	@Override
	public synchronized void validateData(int iStation, String strData) throws JposException {
		// オープン及び要求の判定
        checkOpenClaimEnable();

        // 設定されたステーションのステーションインデックス値を取得する
        int iStationIndex = getStationIndex(iStation);
		
		// Null data is rejected with extended code 1004.
		if (strData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		} 
		String strNewData = strData;
		// With no extended blank set and character set 254 or 255, the data is converted to bytes
		// and each byte widened to a character 0 to 255, so byte 0xC3 becomes character 195.
		if ((m_objExFontHelper.getExtendedBlankSet() == null 
				|| m_objExFontHelper.getExtendedBlankSet().length == 0)
				&& (getCharacterSet() == 254 || getCharacterSet() == 255)) {
			// 1バイト文字列に変換を行う
			byte[] abyData = null;
			try {
				abyData = convertStringToBytes(strData, m_iBinaryConversion);
			} catch (JposException ex) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			} 
			char[] achData = new char[abyData.length];
			for (int i = 0; i < achData.length; i++) {
				achData[i] = (char)(abyData[i] & 0xFF);
			}
			strNewData = new String(achData);
		}
		
		// 改行の変換を行う。
		strNewData = replaceCRLF(strNewData);

		try {
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
			// The class choice tests the original data, not the converted copy.
			if (strData.indexOf("") == -1
					&& strData.indexOf("") == -1) {
				if (strXmlNormalClass.indexOf("_thermal") != -1) {
					strXmlNormalClass = strXmlNormalClass.substring(0, strXmlNormalClass.indexOf("_thermal"));
				}
			}
			// コマンド作成を行うクラスの取得
			BaseAnalyzeESCSequence objESCSequence = (BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();

			// 各種初期情報の設定			
			objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);

			objESCSequence.setDeviceCapability(m_objCapStruct);
			if (m_aobjSetBitmap[iStationIndex] != null) {
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
			
			objESCSequence.setPrinterService(this);

			// The printer setting is attached to the analyzer only for this call and detached
			// afterwards on success.
			BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
			objESCSequence.setDevicePrintersetting(objPrinterSetting);
			objESCSequence.validateData(
					strNewData, 
					(PrinterCommonProperties)m_objProperties,
					objPrinterSetting);
			objESCSequence.setDevicePrintersetting(null);
		} catch (PrinterCommandException ex) {
			// PrinterCommandException codes are preserved, but without the cause.
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());
		} catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

	/**
	 * ロゴ情報を設定する。
	 * 
	 * @param iLocation ロゴの位置
	 * @param strData ロゴ定義コマンド
	 * @exception JposException ClaimedがFalseの場合。
	 * 							iLocationの指定に誤りがある場合。
	 * 			 				strDataの指定に誤りがある場合。
	 */
	@Override
	public synchronized void setLogo(int iLocation, String strData)
			throws JposException {
		// オープン及び要求の判定
		checkOpenClaimEnable();

    	// 引数のチェック
    	if (iLocation < 1 || iLocation > 2) {
			// Only locations 1 and 2 are accepted.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
					"The 1st parameter is illegal.");
    	}
    	// Null data is rejected before any conversion.
    	if (strData == null || strData.indexOf("") != -1
    			|| strData.indexOf("") != -1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
					"The 2nd parameter is illegal.");
    	}
		String strNewData = strData;
		// Same single-byte conversion as validateData for character sets 254 and 255 without
		// extended blanks.
		if ((m_objExFontHelper.getExtendedBlankSet() == null 
				|| m_objExFontHelper.getExtendedBlankSet().length == 0)
				&& (getCharacterSet() == 254 
				|| getCharacterSet() == 255)) {
			// 1バイト文字列に変換を行う
			byte[] abyData = null;
			try {
				abyData = convertStringToBytes(strData, m_iBinaryConversion);
			} catch (JposException ex) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			} 
			char[] achData = new char[abyData.length];
			for (int i = 0; i < achData.length; i++) {
				achData[i] = (char)(abyData[i] & 0xFF);
			}
			strNewData = new String(achData);			
		}

		// 改行の変換を行う。
		strNewData = replaceCRLF(strNewData);
		
		// 文字の置き換えを行う。
		strNewData = replaceCharacter(strNewData);
		
		// 全ステーションの設定を行う。
		int iLoopMax = m_aobjCommandSetter.length;
		// Every existing command setter gets the logo; a failure on one stops the loop, leaving
		// earlier setters with the new logo.
		for (int i = 0; i < iLoopMax; i++) {
			if (m_aobjCommandSetter[i] != null) {
				try {
					// ロゴの設定を行う。
					m_aobjCommandSetter[i].setLogo(iLocation, strNewData);
				} catch (IllegalParameterException ex) { 
					throw new JposException(-1, ex.getMessage(), ex);
				} 
			}
		}
	}

	/**
	 * DirectIOの処理を行う。
	 * 
	 * @param iCommand コマンド
	 * @param aiData 第２引数
	 * @param object  第３引数
	 * @exception JposException
	 */
	@Override
	public synchronized void directIO(int iCommand, int[] aiData, Object object)
			throws JposException {
		// オープン及び要求の判定
		checkOpenClaimEnable();
		try {

			// The data array must be non-empty for every command, including those passed to the
			// base class.
			if (aiData == null || aiData.length == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
						"The 2nd parameter is illegal.");
			}

			switch (iCommand) {
			// Command 1200 plays a melody using the data and object arguments.
			case 1200:
				// メロディ音を鳴らす
				soundMeldy(aiData, object);
				break;
			case 1500:
				// Command 1500 takes the bitmap printing type from the first array element.
				setBitmapPrintingType(aiData[0]);
				break;
			default:
				// Every other command is handled by the base class.
				super.directIO(iCommand, aiData, object);
				break;
			}
		} catch (Throwable e) {
			throw e;
		}
	}
	
	/**
	 * レシートに関するプロパティの初期化を行う。
	 */
	@Override
	protected void initializeReceiptProperties() {
		// Sets the receipt station's initial capabilities and properties, then applies the XML
		// paper size, characters per line and line spacing.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;

		// Receipt capabilities: no two-color, barcodes, bitmaps and page mode supported, no italic
		// and no stamp.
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
		// NearEnd starts as true.
		objProperties.setStnNearEnd(true, iStationIndex);
		objProperties.setCapRecPapercut(true);
		objProperties.setCapStnPresent(true, iStationIndex);
		objProperties.setCapStnRight90(true, iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true, iStationIndex);
		objProperties.setCapStnPageMode(true, iStationIndex);
		// Barcodes and bitmaps accept normal, both 90-degree and 180-degree rotations.
		objProperties.setStnBarCodeRotationList(new int[]{PTR_RP_NORMAL,
				PTR_RP_RIGHT90,
				PTR_RP_LEFT90,
				PTR_RP_ROTATE180}, iStationIndex);
		objProperties.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL,
				PTR_RP_RIGHT90,
				PTR_RP_LEFT90,
				PTR_RP_ROTATE180}, 
				iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);
		// デフォルト値の利用
		if (!m_b42CharcterMode) {
			objProperties.setStnLineChars(48, iStationIndex);
			objProperties.setStnLineCharsList("", iStationIndex);
			objProperties.setStnLineWidth(576, iStationIndex);
		} else {
			objProperties.setStnLineChars(42, iStationIndex);
			objProperties.setStnLineCharsList("", iStationIndex);
			objProperties.setStnLineWidth(546, iStationIndex);
		}
			
		// Line height 24 and spacing 30 dots are the starting values, before any XML spacing is
		// applied.
		objProperties.setStnLineHeight(24, iStationIndex);

		objProperties.setStnLineSpacing(30, iStationIndex);

		objProperties.setStnSidewaysMaxChars(240, iStationIndex);
		objProperties.setStnSidewaysMaxLines(19, iStationIndex);

		// The page mode descriptor, direction 1 and an empty print area are the page mode start
		// values.
		objProperties.setPageModeDescriptor(15, iStationIndex);
		objProperties.setPageModePrintDirection(1,
				iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0),
				iStationIndex);

		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

		// カッターまでの行数
		objProperties.setRecLinesToPaperCut(4);
		
		// 紙幅に応じた値を設定する。
		int iPaperWidth = 576;
		int iPageModeHeight = 2400;
		int iCharactersPerLine = 48;
		// 48-character mode: XML 58 gives 42 characters and 420 dots, anything else 48 characters
		// and 576 dots.
		if (!m_b42CharcterMode) {
			switch (m_iXmlRecPaperSize) {
			case 58:
				// 42文字で初期化
				iCharactersPerLine = 42;
				objProperties.setStnLineChars(42, iStationIndex);
				objProperties.setStnLineCharsList("", iStationIndex);
				// 14行を設定する。
				objProperties.setStnSidewaysMaxLines(14, iStationIndex);
				iPaperWidth = 420;
				break;
			default:
				// 48文字で初期化
				iCharactersPerLine = 48;
				objProperties.setStnLineChars(48, iStationIndex);
				objProperties.setStnLineCharsList("", iStationIndex);
				// 19行を設定する。
				objProperties.setStnSidewaysMaxLines(19, iStationIndex);
				iPaperWidth = 576;
				break;
			}
		} else {
			// 42-character mode: XML 58 gives 42 characters and 420 dots, anything else 54
			// characters and 546 dots.
			switch (m_iXmlRecPaperSize) {
			case 58:
				// 42文字で初期化
				iCharactersPerLine = 42;
				objProperties.setStnLineChars(42, iStationIndex);
				objProperties.setStnLineCharsList("", iStationIndex);
				// 14行を設定する。
				objProperties.setStnSidewaysMaxLines(14, iStationIndex);
				iPaperWidth = 420;
				break;
			default:
				// 54文字で初期化
				iCharactersPerLine = 54;
				objProperties.setStnLineChars(54, iStationIndex);
				objProperties.setStnLineCharsList("", iStationIndex);
				// 19行を設定する。
				objProperties.setStnSidewaysMaxLines(19, iStationIndex);
				iPaperWidth = 546;
				break;
			}
		}
		
		// Sideways characters stay at 240 regardless of paper size.
		objProperties.setStnSidewaysMaxChars(240, iStationIndex);
		iPageModeHeight = 2400;

		// The width and page area are stored after the switch so they match its result.
		objProperties.setStnLineWidth(iPaperWidth, iStationIndex);
		objProperties.setPageModeArea(new Dimension(iPaperWidth,
				iPageModeHeight), iStationIndex);
		// Lines to the cutter are set to 4 again after the paper-size adjustments.
		objProperties.setRecLinesToPaperCut(4);

		// 内部属性の設定
		m_aobjStationSetting[iStationIndex].setFontIndex(1);
		// Alignment starts at -1.
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		// The starting character metrics match Font A for the selected mode.
		if (!m_b42CharcterMode) {
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
		} else {
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(26);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
		}
		// Margin 0, letter quality 0, line height 24 and spacing 30 are the station's starting
		// values.
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(24);
		m_aobjStationSetting[iStationIndex].setLineSpacing(30);

		// 回転モードの初期化
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
		
		// プリンタ設定情報の生成
		setPrinterSetting(iStationIndex);
		
		// 印字行文字数
		if (!m_strXmlRecCharactersPerLine.equals("")) {
			// A configured characters-per-line value is stored as is first; a non-numeric value
			// throws NumberFormatException, which is not caught here.
			iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(
					iCharactersPerLine, 
					iStationIndex);
			try {
				// setLineChars may round or reject the value; a rejection is ignored, leaving the
				// raw XML count in StnLineChars.
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException ex) {
				// 何もしない
			}

			// The font index is then chosen from the XML count itself: in 48-character mode at 80
			// mm 48 selects A, 64 selects C and anything else B.
			if (!m_b42CharcterMode) {
				switch (m_iXmlRecPaperSize) {
				case 80:
					//内部変数の設定を行う。
					if (iCharactersPerLine == 48) {
						// Font A
						m_aobjStationSetting[iStationIndex].setFontIndex(0);
					} else if (iCharactersPerLine == 64) {
						// Font C
						m_aobjStationSetting[iStationIndex].setFontIndex(2);
					} else {
						// Font B
						m_aobjStationSetting[iStationIndex].setFontIndex(1);
					}
					break;
				// For 58 mm or an unset size in 48-character mode, 35 selects A, 46 selects C and
				// anything else B.
				default:
					//内部変数の設定を行う。
					if (iCharactersPerLine == 35) {
						// Font A
						m_aobjStationSetting[iStationIndex].setFontIndex(0);
					} else if (iCharactersPerLine == 46) {
						// Font C
						m_aobjStationSetting[iStationIndex].setFontIndex(2);
					} else {
						// Font B
						m_aobjStationSetting[iStationIndex].setFontIndex(1);
					}
					break;
				}
			} else {
				// In 42-character mode at 80 mm, 42 selects A, 60 selects C and anything else B;
				// otherwise 32 selects A and 46 selects C.
				switch (m_iXmlRecPaperSize) {
				case 80:
					//内部変数の設定を行う。
					if (iCharactersPerLine == 42) {
						// Font A
						m_aobjStationSetting[iStationIndex].setFontIndex(0);
					} else if (iCharactersPerLine == 60) {
						// Font C
						m_aobjStationSetting[iStationIndex].setFontIndex(2);
					} else {
						// Font B
						m_aobjStationSetting[iStationIndex].setFontIndex(1);
					}
					break;
				default:
					//内部変数の設定を行う。
					if (iCharactersPerLine == 32) {
						// Font A
						m_aobjStationSetting[iStationIndex].setFontIndex(0);
					} else if (iCharactersPerLine == 46) {
						// Font C
						m_aobjStationSetting[iStationIndex].setFontIndex(2);
					} else {
						// Font B
						m_aobjStationSetting[iStationIndex].setFontIndex(1);
					}
					break;
				}
			}
		}
		
		// 行間
		if (m_iXmlRecLineSpacing != -1) {
			// A configured spacing other than -1 is applied to the property and station setting;
			// errors from setLineSpacing are ignored.
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(
					iRecLineSpacing, 
					iStationIndex);
			try {
				//内部変数の設定を行う。
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			} catch (JposException ex) {
				// 何もしない
			}
		}
	}

	/**
	 * ジャーナルに関するプロパティの初期化を行う。
	 */
	@Override
	protected void initializeJournalProperties() {
	}
	
	/**
	 * スリップに関するプロパティの初期化を行う。
	 */
	@Override
	protected void initializeSlipProperties() {
	}

	/**
	 * 各コマンドクラスのインスタンスの生成を行う。
	 * 
	 * @exception JposException 各コマンドクラスのインスタンス生成に失敗した場合。
	 */
	@Override
	protected void createCommandInstance() throws JposException {
		// Only station index 0 gets a command setter, and a missing or empty class name means no
		// usable service.
		if (m_astrXmlCmdSetClass[0] == null) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.");
		}
		
		if (m_astrXmlCmdSetClass[0].length() == 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.");
		}

		
		// コマンドクラスの生成
		try {
			// The command setter is created by reflection from the XML class name; any failure
			// becomes JPOS_E_NOSERVICE.
			m_aobjCommandSetter[0] = (BaseCommandSetter)Class
					.forName(m_astrXmlCmdSetClass[0]).newInstance();
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"Could not create an instance.");
		}

		// キャパビリティクラスの生成
		m_objCapStruct = new DeviceCapabilityStruct();
	}

	/**
	 * ネイティブ側にて利用する項目の設定を行う。
	 * 
	 * @exception JposException ネイティブコードの利用に失敗した場合。
	 */
	@Override
	protected void updateUsingCommand() throws JposException {
    	// フレキシブルフォントのみ利用して未定義コードページを取得
		int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		// Builds the same native module list as initializeUsingCommand, but with one fixed slot.
		int[] aiOutofTargetCodePagesCommand;
		if (aiOutofTargetCodePages != null) {
			// A helper list {a, b} becomes {a, b, 255}; a null list gives {255}.
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 1];
			for (int i = 0; i < aiOutofTargetCodePages.length; i++) {
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		} else {
			aiOutofTargetCodePagesCommand = new int[1];
		}
		
		// 末尾に255のコードページを追加
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0xFF;
		// The return value is not checked here, so this call never raises an exception for a
		// module that fails to enable.
		UnicodeByteArray.EnabledModule(getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(), aiOutofTargetCodePagesCommand);
    }
	
	/**
	 * イメージコマンドの情報を設定する。
	 */
	@Override
	protected void createImageCommandStruct() {
		// Three entries are needed when NV memory control exists and two otherwise; iIndex fills
		// them in order, so no slot stays null.
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
		int iIndex = 0;
		if (m_objNVControl == null) {
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}
		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();

		// NVメモリ制御がある場合
		if (m_objNVControl != null) {
			// With NV memory control, command type 802 comes first.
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

		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		// Command type 257 is present in both cases.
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

		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(34);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		// Type 34 starts with a 128-line maximum, which adjustImageStruct may change per print.
		objCommandStruct.setMaxCommandHeight(128);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		m_objImageCommandControl.setIndependedStation(false);
		m_objImageCommandControl.setStationIndex(0);
		// The command list applies to station 0 only, since independent stations are turned off.
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		// The download memory size is 1536; checkGraphDownloadSize compares images against the
		// free part of it.
		m_objImageCommandControl.setDownloadMemorySize
			(1536);
	}

	/**
	 * ダウンロードバッファ内で設定が可能であることを確認する。
	 * 
	 * @param iWidth 幅
	 * @param iHeight 高さ
	 * @param iColor 色
	 * @param iDownloadFreeSize ダウンロードバッファの空き容量
	 * @return 設定可能性
	 */
	@Override
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize) {
		// The header takes 24 bytes plus one more byte for each color beyond the first.
		int iHeaderSize = 24;
		if (iColor != 1) {
			iHeaderSize += (iColor - 1 );
		}
		// Image bytes are height times width rounded up to whole bytes times colors, plus the
		// header; width 100, height 50 and one color give 50 x 13 + 24 = 674.
		int iImageSize = iHeight * ((iWidth + 7) / 8) * iColor + iHeaderSize;
		// The image fits only when this total does not exceed the free download size.
		if (iImageSize > iDownloadFreeSize) {
			return false;
		}
		return true;
	}

	/**
	 * イメージ印刷時にビットマップ情報を調整する。
	 * 
	 * @param iStationIndex ステーションインデックス
	 * @param iRotateMode 回転情報
	 * @param objCommandStruct コマンド情報
	 * @param objDataStruct ビットマップデータの情報
	 */
	@Override
	protected void adjustImageStruct(int iStationIndex, int iRotateMode,
			ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct) {
		// Sideways printing is either of the two 90-degree rotations.
		boolean bSideway = ((iRotateMode == PTR_RP_RIGHT90) 
				|| (iRotateMode == PTR_RP_LEFT90));
		int iCommandType = objCommandStruct.getCommandType();
		// Only command types with bit 0x20 set and bit 0x100 clear are adjusted: 34 is, while 257
		// and 802 are not.
		if (((iCommandType & 0x20) == 
			0x20)
			&& (iCommandType & 0x100
					) != 0x100) {
			// 最大サイズ
			int iDMAValue = 512;
			// Upright printing on a nonzero port type turns on DMA adjustment and halves the limit
			// to 256.
			if (!bSideway
					&& m_iXmlPortType != 0) {
				objDataStruct.setAdjustingWithDMA(true);
				iDMAValue = 256;
			}
			// The limit is divided by the number of colors, so 256 with two colors gives 128 lines
			// per command.
			objCommandStruct.setMaxCommandHeight(iDMAValue / objDataStruct.getColor().length);
		}
	}

	/**
	 * 通常印字のバーコードの処理を行う。
	 * 
	 * @param iStationIndex ステーションインデックス
	 * @param abyData コマンド
	 * @param iRotateMode 回転情報
	 * @param bTransaction トランザクションの状態
	 * @exception JposException 印字に失敗した場合
	 */
	@Override
	protected void printNormalBarCode(int iStationIndex, byte[] abyData,
			int iRotateMode, boolean bTransaction) throws JposException {
		// エンドの設定を生成
		BasePrinterSetting objStartSetting = m_objPrinterSetting
				.getPrinterSetting(iStationIndex);
		// The start setting carries the rotation and is buffered, while the end setting is a clone
		// with buffering off, so the barcode goes out as one unit.
		objStartSetting.setRotationMode(iRotateMode);
		objStartSetting.setBuffer(true);
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting
				.clone();
		objEndSetting.setBuffer(false);

		if (!bTransaction) {
			// データバッファ
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyData, objStartSetting,
					objEndSetting, true);
			// The statistics struct set by printBarCode travels with the output when present.
			if (m_objPrintStruct != null) {
				objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
			}
			sendOutputData(objOutputData, getAsyncMode(), true, false);
		} else {
			// Within a transaction the data is queued instead of sent.
			addTransactionData(iStationIndex, abyData, objStartSetting,
					objEndSetting);
		}
	}

	/**
	 * 取り消し線のESCコマンドを削除する。
	 * 
	 * @param strData 印字データ
	 * @return 取り消し線のESCコマンドを削除したデータ
	 */
	protected String deleteESCStrikeThrough(String strData) { 
		// Scans backwards from the end of the string, each pass moving iOffset to the marker just
		// found; the loop ends when no marker is found or the position reaches 0.
		int iOffset = strData.length();
		// Deletions are made on a copy while positions come from the unchanged original; working
		// from the end keeps earlier positions valid in the copy.
		StringBuffer strRemoveSTC = new StringBuffer(strData);
		while(iOffset > 0) {
			int iSTIndex = -1;
			int iESCIndex = -1;
			iSTIndex = strData.lastIndexOf("", iOffset - 1);
			if (iSTIndex != -1) {
				iESCIndex = strData.lastIndexOf("", iSTIndex - 1);
				if (iESCIndex != -1) {
					// The text between the escape and the marker decides removal: empty, "0", "1"
					// or "!" deletes the whole sequence, and any other text leaves it.
					String strCheckNumericText = strData.substring(iESCIndex + 2, iSTIndex);
					if (strCheckNumericText.length() == 0) {
						strRemoveSTC.delete(iESCIndex, iSTIndex + 3);
					} else if (strCheckNumericText.equals("0")
							|| strCheckNumericText.equals("1")
							|| strCheckNumericText.equals("!")) {
						strRemoveSTC.delete(iESCIndex, iSTIndex + 3);
					}
				}
			}
			iOffset = iSTIndex;
		}
		return strRemoveSTC.toString();
	}
	
	/**
	 * 文字列をバイト列の配列へ変換する。
	 * 
	 * @param  strData 変換対象の文字列
	 * @param iBinaryConversion データ変換方法の設定値
	 * @return 変換後の配列値
	 * @exception JposException 変換に失敗した場合。
	 */
	@Override
	protected byte[] convertStringToBytes(String strData, int iBinaryConversion) throws JposException {
		// 文字セット936以外は上位クラスで変換する
		if (getCharacterSet() != 936) {
			// Only character set 936 has special handling; every other set uses the base
			// conversion.
			return super.convertStringToBytes(strData, iBinaryConversion);
		} 
		
		byte[] abyData = null;
		switch (iBinaryConversion) {
		case 1:
		case 2:
			// Binary conversion settings 1 and 2 use the base class even for 936.
			abyData = super.convertStringToBytes(
					strData, iBinaryConversion);
			break;
		default:
			String strEncodingName = "UTF8";
			try {
				// Otherwise the text is encoded as UTF-8, so a single CJK character becomes three
				// bytes; if the encoding is unavailable the platform default is used.
				abyData = strData.getBytes(strEncodingName);
			} catch (Exception ex) {
				abyData = strData.getBytes();
			} 
			break;
		}
		return abyData;
	}

	/**
	 * デバイス機能の情報ファイル名を取得する。
	 * 
	 * @return デバイス機能の情報ファイル名
	 */
	@Override
	protected String getDeviceInfoFileName() {
		// The language type defaults to 0x01 and decides which device info file name is returned.
		int iLanguageType = 0x01;
		
		// 初期化中の場合
		if (m_objPrinterInit != null) {
			// During initialization the device's own setting at index 2 decides the language type.
			iLanguageType = ((Integer)m_objPrinterInit
					.getDeviceSetting(2))
					.intValue();
		} else {
			// Otherwise the XML two-byte setting maps 1 to 0x02, 2 to 0x08, 3 to 0x04, 4 to 0x10
			// and anything else to 0x01.
			switch (m_iXmlTwoByteCharacter) {
			case 1:
				iLanguageType = 0x02;
				break;
			case 2:
				iLanguageType = 0x08;
				break;
			case 3:
				iLanguageType = 0x04;
				break;
			case 4:
				iLanguageType = 0x10;
				break;
			case 0:
			default:
				iLanguageType = 0x01;
				break;
			}
		}

		String strDeviceInfoFileName = "";
		// Each language type selects a base name, 0x08 having no case of its own and using the
		// default, and ".txt" is appended in every case.
		switch (iLanguageType) {
		case 0x01:
			strDeviceInfoFileName += "";
			break;
		case 0x02:
			strDeviceInfoFileName += "";
			break;
		case 0x04:
			strDeviceInfoFileName += "";
			break;
		case 0x10:
			strDeviceInfoFileName += "";
			break;
		default:
			strDeviceInfoFileName += "";
			break;
		}
		strDeviceInfoFileName += ".txt";
		return strDeviceInfoFileName;
	}
	
	/**
	 * リカバリ処理を行う。
	 */
	@Override
	protected void completeRecovery() {
		// With statistics enabled, data is saved first; the statistics instance is rebuilt only
		// when both serial numbers are non-empty and differ.
		if (m_bXmlSupportStats) {
			saveStatisticsData(false);
			if (m_objPrinterInit.getSerialNo() != null 
					&& m_objPrinterInit.getSerialNo().length() != 0 
					&& getDeviceSerialNumber() != null
					&& getDeviceSerialNumber().length() != 0
					&& !getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo())) {
				// シリアルナンバーが変化している場合のみ、
				// 前のインスタンスは破棄して、新しく生成する。
				deleteStatisticsInstance();
				createDataStruct(
						m_strXmlStatisticsClass,
						m_strXmlStatisticsClassAssem,
						m_objPrinterInit.getSerialNo(), 
						m_objPrinterInit.getFirmVersion(), 
						m_objPrinterInit.getDeviceName(), 
						m_objPortInitStruct.getPortType());
				createStatisticsInstance(m_objPort);
			}
		}
		// The device setting is restored to its defaults, and the Unicode international character
		// and kanji mode are reset.
		if (m_objDeviceSetting != null) {
			// ユーザ設定のデフォルト値を変更
			m_objDeviceSetting.updateProperties(null);
			if (m_objPrinterSetting != null) {
				m_objPrinterSetting.setInternationalCharForUnicode(0x00);
				m_objPrinterSetting.setKanjiModeForUnicode(-1);
			}
		}
		// Whether commands may run while offline is read again from the device's state
		// capabilities.
		PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
		// Offline時のコマンド実行の可否を再度取得
		m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();
	}
	
	/**
	 * 電源状態が変化した場合のイベント処理を行う。
	 * 
	 * @param objEvent 電源状態の変更のイベント
	 */
	@Override
	protected void notifyPowerEvent(PrinterResponseEvent objEvent) {
		// Response 1 clears pending data on all stations, stops any melody and resets settings
		// only if they exist.
		switch (objEvent.getResponseInt()) {
		case 1:
			// すべてのステーションの書き込み中のデータをクリアする。
			clearWritingData(true);
			m_bMelodyStop = true;
			if (m_objPrinterInit != null 
					&& m_objDeviceSetting != null) {
				// ユーザ設定のデフォルト値を変更
				m_objDeviceSetting.updateProperties(null);
				if (m_objPrinterSetting != null) {
					m_objPrinterSetting.setInternationalCharForUnicode(0x00);
					m_objPrinterSetting.setKanjiModeForUnicode(-1);
				}
			}
			break;
		// Response 2002 clears pending data, resets the device setting without null checks and
		// saves statistics with true.
		case 2002:
			// すべてのステーションの書き込み中のデータをクリアする。
			clearWritingData(true);
			
			m_objDeviceSetting.updateProperties(null);
			m_objPrinterSetting.setInternationalCharForUnicode(0x00);
			m_objPrinterSetting.setKanjiModeForUnicode(-1);
			
			// 統計情報を保存する。
			saveStatisticsData(true);
			break;
		// Every other power response is ignored.
		default:
			break;
		}
	}
}
