/*
 * Sets up and drives a three-station printer service on top of CommonPrinterService, using index 0
 * for the receipt, 1 for the slip and 2 for the journal in every per-station array. The initialize
 * methods fill PrinterCommonProperties and the per-station CommonStationSetting objects with fixed
 * capabilities. createCommandInstance then builds the command setters by reflection from XML class
 * names, and the initialize*UsingCommand methods load one shared DeviceCapabilityStruct into each
 * setter, so they must run after it. updateProperties and updateUsingCommand adjust the character
 * sets and kanji font numbers from values read through m_objPrinterInit. printTwoNormal builds and
 * sends commands for two stations in one output, and the slip methods send insertion, removal and
 * cancel commands.
 */
package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.CommonPrinterSetting;
import jp.co.calvanor.upos.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 * サービスオブジェクト(U950用).<br>
 *
 */
public class U950Service extends CommonPrinterService implements UPOSPOSPrinterConst {

	/* -------------------------------------------------------------------- */
	/*  メンバー変数宣言/クラス変数宣言 ( protected, protected static 変数 )  */
	/* -------------------------------------------------------------------- */
	/** 電子スタンプ. */
	protected int    m_iXmlStampSupport = 0;

	/* -------------------------------------------------------------------- */
	/*  メソッド  ( public )                                                */
	/* -------------------------------------------------------------------- */
	/**
	 * コンストラクタ.<br>
	 *
	 */
	public U950Service() {
		// The concrete PrinterCommonProperties type matters, because every initialize method below
		// casts m_objProperties to it.
		m_objProperties = new PrinterCommonProperties();
		m_objPrinterSetting = new CommonPrinterSetting(0);

		// m_aobjStationSetting must already exist with at least three slots. Indexes 2, 0 and 1
		// are filled here, and each station initializer later writes into its own entry.
		m_aobjStationSetting[2] = new CommonStationSetting();
		m_aobjStationSetting[0] = new CommonStationSetting();
		m_aobjStationSetting[1] = new CommonStationSetting();

		// サービスごとに変更する
		m_strDeviceServiceDescription = "TM-U950 Printer JavaPOS Service Driver, Copyright(c) Acme Devices 1999-2004";
		m_strPhysicalDeviceDescription = "Acme TM-U950 Printer";

	}


	/* -------------------------------------------------------------------- */
	/*  メソッド  ( protected )                                             */
	/* -------------------------------------------------------------------- */
	/**
	 * サービスエントリーのセットアップ.
	 *
	 * @exception JposException Jpos例外発生時
	 */
	protected void initializeServiceSetting() throws JposException {
		// The superclass setup runs before the Stamp entry is read. The value read here is later
		// compared with 1 in initializeReceiptProperties and initializeRecUsingCommand.
		super.initializeServiceSetting();

		// 電子スタンプ
		try {
			// Only a value of exactly 1 turns stamp support on. A missing or unreadable entry
			// keeps whatever value the field already held, which is 0 unless it was changed
			// earlier.
			m_iXmlStampSupport = m_objEntry.getIntValue("Stamp");
		} catch (Exception ex) {
			//  エラー時は現在の設定のまま動作する(特にエラー処理なし)
		}

	}


	/**
	 * コモンプロパティのセットアップ.
	 *
	 */
	protected void initializeCommonProperties() {
		// objProperties and m_objProperties refer to the same object. The base reference is used
		// for common properties and the cast reference for printer-specific ones.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		// 電源通知のサポート状況
		m_objProperties.setCapPowerReporting(1);

		// ポート種別に応じて電源通知のサポート状況を変更する
		switch (m_iXmlPortType) {
			case 1:
				m_objProperties.setCapPowerReporting(0);
				break;

			// Cases 2, 3 and 5 share one branch, so port type 3 gives setCapPowerReporting(2), and
			// port type 1 gives 0. A type not listed, such as 4, keeps the default of 1 set above.
			case 2:
			case 3:
			case 5:
				m_objProperties.setCapPowerReporting(2);
				break;

			default:
				break;
		}

		//統計情報レポートサポート
		m_objProperties.setCapStatisticsReporting(true);

		//統計情報サポート
		m_objProperties.setCapUpdateStatistics(true);

		// setCharacterSetProperties at the end of this method writes CapCharacterSet again for the
		// chosen kanji type, so this value survives only when that call takes its default branch.
		objProperties.setCapCharacterSet(998);
		objProperties.setCapConcurrentJrnRec(true);
		objProperties.setCapConcurrentJrnSlp(false);
		objProperties.setCapConcurrentRecSlp(false);
		objProperties.setCapCoverSensor(true);		// フタ開センサー取得をサポート
		objProperties.setCapMapCharacterSet(false);
		objProperties.setCapTransaction(true);

		// These runtime state values are reset to their starting values every time this method
		// runs.
		m_objProperties.setCheckHealthText("");
		m_objProperties.setClaimed(false);
		m_objProperties.setDeviceEnabled(false);
		m_objProperties.setFreezeEvents(false);
		m_objProperties.setOutputID(0);
		m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
		m_objProperties.setState(JPOS_S_IDLE);

		objProperties.setAsyncMode(false);
		objProperties.setCartridgeNotify(PTR_CN_DISABLED);

		// キャラクタセットの設定
		objProperties.setCharacterSet(437);
		// Character set 437 and the empty list may be written again by setCharacterSetProperties
		// below, depending on the kanji type.
		objProperties.setCharacterSetList(new int[]{});

		objProperties.setCoverOpen(false);

		objProperties.setErrorLevel(1);
		objProperties.setErrorStation(0);
		objProperties.setErrorString("");
		objProperties.setFlagWhenIdle(false);

		objProperties.setFontTypefaceList(new String[]{""});

		objProperties.setMapCharacterSet(false);
		objProperties.setMapMode(PTR_MM_DOTS);
		objProperties.setRotateSpecial(PTR_RP_NORMAL);

		objProperties.setPageModeStation(0);

		//漢字種別(設定値は初期値より)
		int iKanjiType = 1;
		// Maps the XML two-byte setting to a kanji type: 1 gives 2, 2 gives 8, 3 gives 4, and
		// anything else gives 1. For example, a setting of 2 yields kanji type 8, which
		// setCharacterSetProperties turns into character set 936 with the receipt stamp capability
		// on.
		switch(m_iXmlTwoByteCharacter){
		case 1:	iKanjiType = 2;	break;
		case 2:	iKanjiType = 8;	break;
		case 3:	iKanjiType = 4;	break;
		default:iKanjiType = 1;	break;
		}
		// Called last so that its CapCharacterSet, character set and CapRecStamp values replace
		// the ones set earlier in this method.
		setCharacterSetProperties(iKanjiType);
	}


	/**
	 * ジャーナルステーションのプロパティのセットアップ.
	 *
	 */
	protected void initializeJournalProperties() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		// Index 2 is the journal slot in the property, station setting, capability struct and
		// command setter arrays alike.
		int iStationIndex = 2;

		objProperties.setCapStn2Color(false, iStationIndex);
		objProperties.setCapStnBarCode(false, iStationIndex);
		objProperties.setCapStnBitmap(false, iStationIndex);
		objProperties.setCapStnBold(true, iStationIndex);
		objProperties.setCapStnCartridgeSensor(0, iStationIndex);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setCapStnDhigh(true, iStationIndex);
		objProperties.setCapStnDwide(true, iStationIndex);
		objProperties.setCapStnDwideDhigh(true, iStationIndex);
		objProperties.setCapStnEmptySensor(true, iStationIndex);
		objProperties.setCapStnItalic(false, iStationIndex);
		objProperties.setCapStnLeft90(false, iStationIndex);
		// CapRecMarkFeed, CapRecPapercut and CapRecStamp take no station index, and
		// initializeReceiptProperties writes them too. The value that remains is the one from
		// whichever of the two methods runs last.
		objProperties.setCapRecMarkFeed(0);
		objProperties.setCapStnNearEndSensor(true, iStationIndex);
		objProperties.setCapRecPapercut(false);
		objProperties.setCapStnPresent(true, iStationIndex);
		objProperties.setCapStnRight90(false, iStationIndex);
		objProperties.setCapStnRotate180(false, iStationIndex);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true, iStationIndex);
		objProperties.setStnBarCodeRotationList(new int[0], iStationIndex);
		objProperties.setStnBitmapRotationList(new int[0], iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);

		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);

		// LineChars 30 equals LineWidth 180 divided by the 6-dot CurrentCharWidth set below. It is
		// also the first entry in the line-chars list.
		objProperties.setStnLineChars(30, iStationIndex);

		//	１行あたりのキャラクタ数のリスト。昇順、カンマ区切り
		objProperties.setStnLineCharsList("30,40", iStationIndex);

		objProperties.setStnLineHeight(9, iStationIndex);
		objProperties.setStnLineSpacing(12, iStationIndex);
		objProperties.setStnLineWidth(180, iStationIndex);
		objProperties.setStnNearEnd(false, iStationIndex);
		objProperties.setStnSidewaysMaxChars(0, iStationIndex);
		objProperties.setStnSidewaysMaxLines(0, iStationIndex);

		// The station setting repeats the property line height 9 and spacing 12. It adds character
		// cells of 6 by 9 for single-byte and 8 by 16 for two-byte characters.
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(8);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(16);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(9);
		m_aobjStationSetting[iStationIndex].setLineSpacing(12);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		// ESCSequenceが使用するため設定
		setPrinterSetting(iStationIndex);
	}


	/**
	 * 受領証ステーションのプロパティのセットアップ.
	 *
	 */
	protected void initializeReceiptProperties() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		// Index 0 is the receipt slot in every per-station array.
		int iStationIndex = 0;

		objProperties.setCapStn2Color(false, iStationIndex);
		objProperties.setCapStnBarCode(false, iStationIndex);
		objProperties.setCapStnBitmap(true, iStationIndex);
		objProperties.setCapStnBold(true, iStationIndex);
		objProperties.setCapStnCartridgeSensor(0, iStationIndex);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setCapStnDhigh(true, iStationIndex);
		objProperties.setCapStnDwide(true, iStationIndex);
		objProperties.setCapStnDwideDhigh(true, iStationIndex);
		objProperties.setCapStnEmptySensor(true, iStationIndex);
		objProperties.setCapStnItalic(false, iStationIndex);
		objProperties.setCapStnLeft90(false, iStationIndex);
		objProperties.setCapRecMarkFeed(0);
		objProperties.setCapStnNearEndSensor(true, iStationIndex);
		objProperties.setCapRecPapercut(true);
		objProperties.setCapStnPresent(true, iStationIndex);
		objProperties.setCapStnRight90(false, iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true, iStationIndex);
		objProperties.setCapStnPageMode(false, iStationIndex);
		objProperties.setStnBarCodeRotationList(new int[0], iStationIndex);
		// Bitmaps on this station accept only normal and 180-degree rotation, which matches
		// CapStnRotate180 true with Left90 and Right90 false.
		objProperties.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_ROTATE180}, iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);

		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);

		objProperties.setStnLineChars(30, iStationIndex);

		//	１行あたりのキャラクタ数のリスト。昇順、カンマ区切り
		objProperties.setStnLineCharsList("30,40", iStationIndex);

		objProperties.setStnLineHeight(9, iStationIndex);
		objProperties.setStnLineSpacing(12, iStationIndex);
		objProperties.setStnLineWidth(180, iStationIndex);
		objProperties.setStnNearEnd(false, iStationIndex);
		objProperties.setStnSidewaysMaxChars(0, iStationIndex);
		objProperties.setStnSidewaysMaxLines(0, iStationIndex);

		// Page Mode Print
		//  ページモード未サポート なので以下の初期値となる
		objProperties.setPageModeArea(new Dimension(0,0), iStationIndex);
		objProperties.setPageModeDescriptor(0, iStationIndex);
		objProperties.setPageModePrintDirection(0, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0,0,0,0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

		objProperties.setRecLinesToPaperCut(10);

		// 電子スタンプをサポートする場合はtrue
		if (1 == m_iXmlStampSupport) {
			objProperties.setCapRecStamp(true);
		}

		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(8);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(16);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(9);
		m_aobjStationSetting[iStationIndex].setLineSpacing(12);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		// ESCSequenceが使用するため設定
		setPrinterSetting(iStationIndex);
	}


	/**
	 * 伝票ステーションのプロパティのセットアップ.
	 *
	 */
	protected void initializeSlipProperties() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		// Index 1 is the slip slot in every per-station array.
		int iStationIndex = 1;

		objProperties.setCapStn2Color(false, iStationIndex);
		objProperties.setCapStnBarCode(false, iStationIndex);
		objProperties.setCapStnBitmap(true, iStationIndex);
		objProperties.setCapStnBold(true, iStationIndex);
		objProperties.setCapStnCartridgeSensor(0, iStationIndex);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setCapStnDhigh(true, iStationIndex);
		objProperties.setCapStnDwide(true, iStationIndex);
		objProperties.setCapStnDwideDhigh(true, iStationIndex);
		objProperties.setCapStnEmptySensor(true, iStationIndex);
		objProperties.setCapStnItalic(false, iStationIndex);
		objProperties.setCapStnLeft90(false, iStationIndex);
		objProperties.setCapStnNearEndSensor(true, iStationIndex);
		objProperties.setCapStnPresent(true, iStationIndex);
		objProperties.setCapStnRight90(false, iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapStnUnderline(true, iStationIndex);
		objProperties.setCapStnPageMode(false, iStationIndex);
		objProperties.setStnBarCodeRotationList(new int[0], iStationIndex);
		objProperties.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_ROTATE180}, iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);

		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		// Unlike the journal and receipt stations, the slip starts with StnEmpty set to true.
		objProperties.setStnEmpty(true, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);

		// 400 divided by the 6-dot character width is 66.67, and 66 is the first entry of the list
		// below, just as 180 / 6 gives 30 on the other stations.
		objProperties.setStnLineChars(66, iStationIndex);

		//	１行あたりのキャラクタ数のリスト。昇順、カンマ区切り
		objProperties.setStnLineCharsList("66,88", iStationIndex);

		objProperties.setStnLineHeight(9, iStationIndex);
		objProperties.setStnLineSpacing(12, iStationIndex);
		objProperties.setStnLineWidth(400, iStationIndex);
		objProperties.setStnNearEnd(false, iStationIndex);
		objProperties.setStnSidewaysMaxChars(0, iStationIndex);
		objProperties.setStnSidewaysMaxLines(0, iStationIndex);

		// Page Mode Print ページモード未サポートの場合は、以下の初期値固定となる
		objProperties.setPageModeArea(new Dimension(0,0), iStationIndex);
		objProperties.setPageModeDescriptor(0, iStationIndex);
		objProperties.setPageModePrintDirection(0, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0,0,0,0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

		// These slip-wide properties take no station index and are written only here.
		objProperties.setCapSlpBothSidesPrint(false);
		objProperties.setCapSlpFullslip(true);
		objProperties.setSlpLinesNearEndToEnd(0);
		objProperties.setSlpMaxLines(0);
		objProperties.setSlpPrintSide(0);

		// 伝票の場合は電子スタンプ未サポート(そのため処理なし)
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(8);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(16);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(9);
		m_aobjStationSetting[iStationIndex].setLineSpacing(12);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		// ESCSequenceが使用するため設定
		setPrinterSetting(iStationIndex);
	}


	/**
	 * プロパティを更新する.
	 *
	 */
	protected void updateProperties() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		// デバイスの言語種別からキャラクタセットを設定する
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		// The value returned by getDeviceSetting(2) is unboxed, so it must be a non-null Integer.
		// It is used as a kanji type: 1, 2, 4 and 8 select a character set, and any other value
		// leaves those properties as they were.
		setCharacterSetProperties(objLanguageType.intValue());

		// ファームウェアと伝票機能の条件によっては、キャラクタセット858をリストから削除する
		int iFirmID = m_objPrinterInit.getFirmID();
		int iSlipFunction = m_objPrinterInit.getSlipFunction();
		// Character set 858 is removed when the firmware ID is below 8 and slip-function bit 8 is
		// set, or when the ID is below 7 and the bit is clear. For example, firmware 7 with the
		// bit set loses 858 (7 < 8), while firmware 7 without the bit keeps it (7 < 7 is false).
		if (((iFirmID <  8) && (0 != (iSlipFunction & 8))) ||
			((iFirmID <  7) && (0 == (iSlipFunction & 8)))) {
			boolean bFound = false;

			int aiCharacterSet[] = ((PrinterCommonProperties)m_objProperties).getCharacterSetList();
			int iCount;
			// The search stops at the first 858. If there is none, iCount ends at the array length
			// and nothing is removed, which also covers an empty list.
			for (iCount = 0; iCount < aiCharacterSet.length; iCount++) {
				if (aiCharacterSet[iCount] == 858) {
					bFound = true;
					break;
				}
			}

			if (bFound) {
				// Copies around the found slot. For {437, 858, 850} with iCount 1, the first copy
				// takes {437} and the second copies one element from index 2, giving {437, 850}.
				// Only the first 858 is removed.
				int aiTempValue[] = new int[aiCharacterSet.length - 1];
				System.arraycopy(aiCharacterSet,     0, aiTempValue,      0, iCount);
				System.arraycopy(aiCharacterSet, iCount+1, aiTempValue, iCount, aiTempValue.length - iCount);
				((PrinterCommonProperties)m_objProperties).setCharacterSetList(aiTempValue);
			}
		}

		// These defaults are applied after the character-set work, so the character set stored in
		// m_objPrinterSetting above is kept. Buffer, font, ESC handling, slip selection and
		// station are reset.
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setSlipSelection(1);
		m_objPrinterSetting.setStation(0);

		long lIndependent = 1408L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);

		// The device setting is rebuilt from the object returned by clone() only after every value
		// above is set, so it is taken from the final state. updateProperties(null) is then called
		// on that object.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
	}


	/**
	 * 漢字種別からキャラクタセット関連のプロパティを設定する.
	 *
	 * @param iKanjiType 漢字種別
	 */
	protected void setCharacterSetProperties(int iKanjiType) {
		// デフォルトのキャラクタセット
		int iCharacterSet = 437;

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		// 漢字種別に従って設定する
		switch (iKanjiType) {
			// Each known kanji type sets the property, capability and printer-setting character
			// set together and clears the list. Type 1 selects 437 and turns the receipt stamp
			// capability off. The two-byte types 2, 4 and 8 select 932, 950 and 936 and turn it
			// on.
			case 1:
				//シングルバイト選択
				iCharacterSet = 437;
				objProperties.setCharacterSetList(new int[]{});
				objProperties.setCharacterSet(437);
				objProperties.setCapCharacterSet(998);
				m_objPrinterSetting.setCharacterSet(437);
				objProperties.setCapRecStamp(false);
				break;
			case 2:
				//ダブルバイト(日本)選択
				iCharacterSet = 932;
				objProperties.setCharacterSetList(new int[]{});
				objProperties.setCharacterSet(932);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(932);
				objProperties.setCapRecStamp(true);
				break;
			case 4:
				//ダブルバイト(中国繁體)選択
				iCharacterSet = 950;
				objProperties.setCharacterSetList(new int[]{});
				objProperties.setCharacterSet(950);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(950);
				objProperties.setCapRecStamp(true);
				break;
			case 8:
				//ダブルバイト(中国簡体)選択
				iCharacterSet = 936;
				objProperties.setCharacterSetList(new int[]{});
				objProperties.setCharacterSet(936);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(936);
				objProperties.setCapRecStamp(true);
				break;
			// Any other kanji type, such as 0 or 3, changes none of the properties. iCharacterSet
			// still stays 437, though, and is used for the international character below.
			default:
				break;
		}

		// XMLで国際文字を指定しない場合は、キャラクタセットに対応する国際文字を設定する
		if (!m_bXmlUsedInterCharacterSet) {
			int iInternalCharConst;

			// The international character is derived from the character set chosen above, for
			// example 437 when the kanji type is 1.
			iInternalCharConst = getInternalCharConst(iCharacterSet);
			m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
		}
	}


	/**
	 * コマンドを作成するインスタンスを生成する.
	 *
	 * @exception JposException Jpos例外発生時
	 */
	protected void createCommandInstance() throws JposException {
		// XMLにクラス名を未定義
		if ((null == m_astrXmlCmdSetClass[2]) &&
			(null == m_astrXmlCmdSetClass[0]) &&
			(null == m_astrXmlCmdSetClass[1])) {
			// Thrown only when all three class names are null.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		// クラス名長さが0
		if ((0 == m_astrXmlCmdSetClass[2].length()) &&
			(0 == m_astrXmlCmdSetClass[0].length()) &&
			(0 == m_astrXmlCmdSetClass[1].length())) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		try {
			// Slots 2, 0 and 1 receive the journal, receipt and slip setters. Any failure, such as
			// an unknown class name or a class that is not a BaseCommandSetter, is reported as
			// JPOS_E_NOSERVICE and the cause is not attached.
			m_aobjCommandSetter[2] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[2]).newInstance();
			m_aobjCommandSetter[0] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
			m_aobjCommandSetter[1] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[1]).newInstance();

		} catch (Exception ex) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

		// 生成
		m_objCapStruct = new DeviceCapabilityStruct();
	}


	/**
	 * デバイスごとのプロパティに従い、CommandSetterを初期化する.
	 *
	 * @exception JposException パラメータ異常時
	 */
	protected void initializeUsingCommand() throws JposException {
		// ジャーナルステーションの設定
		initializeJrnUsingCommand();

		// 受領証ステーションの設定
		initializeRecUsingCommand();

		// 伝票ステーションの設定
		initializeSlpUsingCommand();
	}


	/**
	 * デバイスごとのプロパティに従い、ジャーナルステーションのCommandSetterを初期化する.
	 *
	 * @exception JposException パラメータ異常時
	 */
	protected void initializeJrnUsingCommand() throws JposException {
		// Every capability write below goes to index 2 of the one shared m_objCapStruct. The
		// receipt and slip initializers fill indexes 0 and 1, and the same object is handed to all
		// three command setters.
		int iStationIndex = 2;

		m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setBaseLineDots(9, iStationIndex);

		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(false, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		// The journal has cutter type 0 and zero head-to-cutter and stamp-to-cutter distances.
		// Only the receipt initializer sets non-zero values here.
		m_objCapStruct.setCutterType(0, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(0, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);

		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(1, iStationIndex);

		// 漢字フォント番号はupdateUsingCommand()で再設定する
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(0, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);
		m_objCapStruct.setPrintDpiX(75, iStationIndex);
		m_objCapStruct.setPrintDpiY(72, iStationIndex);
		m_objCapStruct.setReverseFeedMax(255, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
		m_objCapStruct.setMaxPageHeight(0, iStationIndex);

		// フォントA
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(9);
		objFontA.setUnit(1);
		objFontA.setKanjiWidth(18);
		objFontA.setKanjiHeight(9);
		objFontA.setKanjiUnit(1);

		// フォントB(漢字情報はフォントAと同じ)
		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		// Font A has a 12 by 9 cell and 18 by 9 kanji. Font B starts from a clone of it, so it
		// keeps those kanji sizes and changes only its type and its width to 9.
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(9);
		objFontB.setUnit(1);

		// Fonts are stored by number, 0 for A and 1 for B, in this station's slot.
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

		// createInstance-created objects are required here: both m_aobjCommandSetter[2] and
		// m_objCapStruct come from createCommandInstance, so it must have run first.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		try {
			// Every command here is set to an empty string except page print, which gets a
			// form-feed character. An IllegalParameterException from any of these setters is
			// rethrown as a JposException with code -1 and extended code 0.
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			m_aobjCommandSetter[iStationIndex].setCommandFont("");
			m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
			m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
			/////////////////////////////////////////////////////////////////////////////////
			// ページ印刷モード時の改ページコマンド設定を行う
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
			/////////////////////////////////////////////////////////////////////////////////
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
			m_aobjCommandSetter[iStationIndex].setCommandQuality("");
			m_aobjCommandSetter[iStationIndex].setCommandReverseFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet("");
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitReverseFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");

		} catch (IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
	}


	/**
	 * デバイスごとのプロパティに従い、受領証ステーションのCommandSetterを初期化する.
	 *
	 * @exception JposException パラメータ異常時
	 */
	protected void initializeRecUsingCommand() throws JposException {
		// The same capability values as the journal are written into slot 0, except for the cutter
		// fields.
		int iStationIndex = 0;

		m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setBaseLineDots(9, iStationIndex);

		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(false, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		// The receipt is the only station given cutter data: type 96, head-to-cutter distance 123
		// and stamp-to-cutter distance 143.
		m_objCapStruct.setCutterType(96, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(123, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(143, iStationIndex);

		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(1, iStationIndex);

		// 漢字フォント番号はupdateUsingCommand()で再設定する
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(0, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);
		m_objCapStruct.setPrintDpiX(75, iStationIndex);
		m_objCapStruct.setPrintDpiY(72, iStationIndex);
		m_objCapStruct.setReverseFeedMax(255, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
		m_objCapStruct.setMaxPageHeight(0, iStationIndex);

		// フォントA
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(9);
		objFontA.setUnit(1);
		objFontA.setKanjiWidth(18);
		objFontA.setKanjiHeight(9);
		objFontA.setKanjiUnit(1);

		// フォントB(漢字情報はフォントAと同じ)
		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(9);
		objFontB.setUnit(1);

		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		try {
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			// Only the receipt setter is given a cutter command string.
			m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			m_aobjCommandSetter[iStationIndex].setCommandFont("");
			m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
			m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
			/////////////////////////////////////////////////////////////////////////////////
			// ページ印刷モード時の改ページコマンド設定を行う
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
			/////////////////////////////////////////////////////////////////////////////////
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
			m_aobjCommandSetter[iStationIndex].setCommandQuality("");
			m_aobjCommandSetter[iStationIndex].setCommandReverseFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet("");
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitReverseFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");

			// 電子スタンプをサポートしている場合のみ設定
			if (1 == m_iXmlStampSupport) {
				// The stamp command is set only when the Stamp entry read in
				// initializeServiceSetting equals 1, which matches the CapRecStamp condition in
				// initializeReceiptProperties.
				m_aobjCommandSetter[iStationIndex].setCommandStamp("");
			}

		} catch (IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
	}


	/**
	 * デバイスごとのプロパティに従い、伝票ステーションのCommandSetterを初期化する.
	 *
	 * @exception JposException パラメータ異常時
	 */
	protected void initializeSlpUsingCommand() throws JposException {
		// The same capability values as the journal are written into slot 1.
		int iStationIndex = 1;

		m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setBaseLineDots(9, iStationIndex);

		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(false, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		m_objCapStruct.setCutterType(0, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(0, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);

		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(1, iStationIndex);

		// 漢字フォント番号はupdateUsingCommand()で再設定する
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(0, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);
		m_objCapStruct.setPrintDpiX(75, iStationIndex);
		m_objCapStruct.setPrintDpiY(72, iStationIndex);
		m_objCapStruct.setReverseFeedMax(255, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
		m_objCapStruct.setMaxPageHeight(0, iStationIndex);

		// フォントA
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(9);
		objFontA.setUnit(1);
		objFontA.setKanjiWidth(18);
		objFontA.setKanjiHeight(9);
		objFontA.setKanjiUnit(1);

		// フォントB(漢字情報はフォントAと同じ)
		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(9);
		objFontB.setUnit(1);

		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		try {
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			m_aobjCommandSetter[iStationIndex].setCommandFont("");
			m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
			m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
			/////////////////////////////////////////////////////////////////////////////////
			// ページ印刷モード時の改ページコマンド設定を行う
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
			/////////////////////////////////////////////////////////////////////////////////
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
			m_aobjCommandSetter[iStationIndex].setCommandQuality("");
			m_aobjCommandSetter[iStationIndex].setCommandReverseFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet("");
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			// These are slip-only commands. Removal is a form-feed string, the same character used
			// for page print. cancelErrorCondition later sends removal followed by cancel
			// insertion.
			m_aobjCommandSetter[iStationIndex].setCommandSlipCancelInsertion("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipEndInsertion("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipRemain("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipRemove("\f");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitReverseFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");

			// Reverse eject and clamp time are set last. sendLoadingCommand later asks this setter
			// for the clamp time command.
			m_aobjCommandSetter[iStationIndex].setCommandSlipReverseEject("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipClampTime("");

		} catch (IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
	}


	/**
	 * m_aobjCommandSetter[]を現在のプロパティに従って更新する.
	 *
	 */
	protected void updateUsingCommand() {
		// 言語種別が2の場合のみ漢字フォント番号を1とし、それ以外は0とする
		int iKanjiFontNumber = 0;

		// Runs after the initialize*UsingCommand methods and replaces the kanji font number 1 they
		// set. Language type 2 keeps 1 for all three stations, and any other value gives 0. The
		// Integer returned must not be null.
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		if (objLanguageType.intValue() == 2) {
			iKanjiFontNumber = 0x01;
		}
		m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber, 2);
		m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber, 0);
		m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber, 1);
	}


	/**
	 * m_objImageCommandControlにイメージコマンド情報を設定する.
	 *
	 */
	protected void createImageCommandStruct() {
		// Each array holds two entries, one for normal and one for sideways printing. The receipt
		// and slip entries are built from identical values as separate objects, and the journal
		// gets none.
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[2];
		ImageCommandInfo[] aobjSlpCommandInfo = new ImageCommandInfo[2];

		int iIndex = 0;
		ImageCommandInfo objCommandInfo = null;
		ImageCommandStruct objCommandStruct = null;

		///////////////////////////////////////////////////////////////////////////
		// レシート印刷コマンド参照
		///////////////////////////////////////////////////////////////////////////
		//正常印刷
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		// Normal printing uses command type 257 and sideways printing uses type 1. Both use scale
		// 1, function type 1 and 8 dots per line feed.
		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(1);
		objCommandStruct.setLineFeedDots(8);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(false);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		//横向き印刷
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		objCommandStruct.setCommandType(1);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(1);
		objCommandStruct.setLineFeedDots(8);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjRecCommandInfo[iIndex++] = objCommandInfo;



		///////////////////////////////////////////////////////////////////////////
		// 伝票印刷コマンド参照
		///////////////////////////////////////////////////////////////////////////
		iIndex = 0;
		//正常印刷
		objCommandInfo = new ImageCommandInfo();
		// The slip array is filled starting from slot 0 because iIndex was reset just before this.
		objCommandStruct = new ImageCommandStruct();

		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(1);
		objCommandStruct.setLineFeedDots(8);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(false);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjSlpCommandInfo[iIndex++] = objCommandInfo;

		//横向き印刷
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		objCommandStruct.setCommandType(1);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(1);
		objCommandStruct.setLineFeedDots(8);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjSlpCommandInfo[iIndex++] = objCommandInfo;


		//ステーションごとにコマンド情報とダウンロードメモリサイズを設定する
		m_objImageCommandControl.setIndependedStation(false);

		// setIndependedStation(false) comes first. Each setStationIndex call is then followed by
		// the command info and a download memory size of 155 for that station, index 0 for the
		// receipt and then 1 for the slip.
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(155);

		m_objImageCommandControl.setStationIndex(1);
		m_objImageCommandControl.setImageCommandInfo(aobjSlpCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(155);
	}


	/**
	 * バーコードリストを設定する.
	 * バーコード未サポートのため何もしない
	 *
	 */
	protected void setBarCodeList() {
	}


	/**
	 * 2ステーションに同時に印刷する.
	 *
	 * @param iStations 印刷ステーション
	 * @param strData1 1番目のステーションの印刷データ
	 * @param strData2 2番目のステーションの印刷データ
	 * @exception JposException Jpos例外発生時
	 */
	public synchronized void printTwoNormal(int iStations, String strData1, String strData2) throws JposException {
		// The superclass call runs before any local checks, and it receives the caller's original
		// station value and strings.
		super.printTwoNormal(iStations, strData1, strData2);

		int iNewStations = iStations;
		String strNewData1 = strData1;
		String strNewData2 = strData2;

		// Bit 0x8000 is cleared before the station code is matched, so a value carrying that bit
		// maps the same way as one without it.
		iNewStations &= ~0x8000;

		if (strNewData1 == null) {
			// Only the first string must be present. A null or empty second string reuses the
			// first, so printTwoNormal(stations, "ABC", "") prints ABC on both stations.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		// 2番目のデータが未指定の場合は1番目のデータを使用する
		if (strNewData2 == null || strNewData2.length() == 0) {
			strNewData2 = strNewData1;
		}

		// The first slot holds the receipt or slip and the second the journal or slip. For
		// PTR_S_JOURNAL_RECEIPT, strData[0] goes to receipt slot 0 and strData[1] to journal slot
		// 2.
		int[] aiStationIndex = parseStationIndex(iNewStations);

		// トランザクション印刷中は実行できない
		for (int i = 0; i < aiStationIndex.length; i++) {
			// If either station has a transaction in progress, the call fails with extended code
			// 1005 before anything is built or sent.
			if (m_aobjTransactionPrint[aiStationIndex[i]] != null) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under transaction printing.");
			}
		}

		String[] strData = {strNewData1, strNewData2};

		// キャラクタセットが254/255の場合は、変換したバイト列を1バイトずつ文字に置き換える
		if (getCharacterSet() == 254 || getCharacterSet() == 255) {
			// For character sets 254 and 255, each string is converted to bytes with
			// m_iBinaryConversion and each byte becomes one char. Masking with 0xff keeps bytes
			// above 0x7F positive, so byte -1 becomes char 255. A conversion failure is reported
			// as an illegal second parameter.
			for (int i = 0; i < strData.length; i++) {
				byte[] abyData = null;
				try {
					abyData = convertStringToBytes(strData[i], m_iBinaryConversion);
				} catch (JposException ex) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
				}
				char[] achData = new char[abyData.length];
				for (int j = 0; j < achData.length; j++) {
					achData[j] = (char)(abyData[j] & 0xff);
				}
				strData[i] = new String(achData);
			}
		}

		// Called twice so that start and end settings live in two arrays. The end setting is
		// passed to createPrintCommand, and the start setting only gets its buffer flag from
		// getNeedFeed.
		BasePrinterSetting[] aobjStartSetting = createPrinterSettingArray(aiStationIndex);
		BasePrinterSetting[] aobjEndSetting = createPrinterSettingArray(aiStationIndex);
		BaseAnalyzeESCSequence[] aobjESCSequence = {null, null};
		byte[][] abyCommand = {null, null};

		// ステーションごとに印刷コマンドを作成する
		int i = 0;
		// i advances only after a station's command is built, and every failure throws. The loop
		// therefore ends either with both commands built or with an exception before anything is
		// sent.
		while (i < aiStationIndex.length) {
			try {
				// The analyzer class is loaded by the XML name for that station. It is given that
				// station's command setter and the shared capability struct before it builds the
				// command.
				aobjESCSequence[i] = (BaseAnalyzeESCSequence)Class.forName(m_astrXmlNormalClass[aiStationIndex[i]]).newInstance();
				try {
					aobjESCSequence[i].setCommandCreator(m_aobjCommandSetter[aiStationIndex[i]]);
					aobjESCSequence[i].setDeviceCapability(m_objCapStruct);
					try {
						abyCommand[i] = aobjESCSequence[i].createPrintCommand(strData[i], (PrinterCommonProperties)m_objProperties, aobjEndSetting[i]);
						aobjStartSetting[i].setBuffer(aobjESCSequence[i].getNeedFeed());
						i++;
					} catch (PrinterCommandException ex) {
						// Printer command errors keep their own error code and extended code.
						throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
					}
				} catch (IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}
			} catch (JposException ex) {
				// Catching JposException before Exception lets exceptions from the inner blocks
				// keep their codes instead of being wrapped again with code -1.
				throw ex;
			} catch (Exception ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}

		OutputDataStruct objOutputData = new OutputDataStruct();
		// The commands and settings for both stations go out in one OutputDataStruct, sent with
		// the current async mode.
		objOutputData.setDataInformation(abyCommand, aobjStartSetting, aobjEndSetting, true);
		sendOutputData(objOutputData, getAsyncMode(), true, false);

		// 統計情報を更新する
		StatisticsPrintStruct[] aobjPrintStruct = {null, null};
		// Statistics are recorded only after sending returns. Each station counts as one printed
		// line, whatever its data contains.
		for (int iStation = 0; iStation < aiStationIndex.length; iStation++) {
			aobjPrintStruct[iStation] = aobjESCSequence[iStation].getStatisticsPrintStruct();
			aobjPrintStruct[iStation].setLinePrintedCount(1);
			setPrintedData(aobjPrintStruct[iStation]);
		}
	}


	/**
	 * 2ステーション指定をステーションインデックスの配列に変換する.
	 *
	 * @param iStations 印刷ステーション
	 * @return ステーションインデックスの配列(該当なしの場合は-1)
	 */
	protected int[] parseStationIndex(int iStations) {
		int[] aiStationIndex = new int[2];

		// Only the three two-station codes are recognised. Any other value, including a single
		// station, yields {-1, -1}.
		switch (iStations) {
			case PTR_S_JOURNAL_RECEIPT:
				aiStationIndex[0] = 0;
				aiStationIndex[1] = 2;
				break;
			case PTR_S_JOURNAL_SLIP:
				aiStationIndex[0] = 1;
				aiStationIndex[1] = 2;
				break;
			case PTR_S_RECEIPT_SLIP:
				aiStationIndex[0] = 0;
				aiStationIndex[1] = 1;
				break;
			default:
				aiStationIndex[0] = -1;
				aiStationIndex[1] = -1;
				break;
		}
		return aiStationIndex;
	}


	/**
	 * ステーションごとのプリンタ設定の配列を作成する.
	 *
	 * @param aiStationIndex ステーションインデックスの配列
	 * @return プリンタ設定の配列
	 */
	protected BasePrinterSetting[] createPrinterSettingArray(int[] aiStationIndex) {
		BasePrinterSetting[] aobjSetting = {null, null};

		// Always returns two elements, because the array from parseStationIndex always has length
		// 2. Each element is fetched from m_objPrinterSetting by station index.
		for (int i = 0; i < aobjSetting.length; i++) {
			aobjSetting[i] = m_objPrinterSetting.getPrinterSetting(aiStationIndex[i]);
		}
		return aobjSetting;
	}


	/**
	 * イメージコマンド情報を取得する.
	 * 倍率と機能種別は固定値に変更する
	 *
	 * @param iStationIndex ステーションインデックス
	 * @param iRotateMode 回転モード
	 * @param iKeyCode キーコード
	 * @return イメージコマンド情報
	 */
	protected ImageCommandStruct getImageCommandStruct(int iStationIndex, int iRotateMode, int iKeyCode) {
		ImageCommandStruct objCommandStruct = super.getImageCommandStruct(iStationIndex, iRotateMode, iKeyCode);

		// A null result from the superclass is returned as is. Otherwise the scales are forced to
		// 1 and the function type to 0, replacing the function type 1 stored by
		// createImageCommandStruct.
		if (objCommandStruct != null) {
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);
			objCommandStruct.setFunctionType(0);
		}
		return objCommandStruct;
	}


	/**
	 * 伝票挿入コマンドを送信する.
	 *
	 * @param iSlipSelect 伝票選択
	 * @exception JposException Jpos例外発生時
	 */
	protected void sendLoadingCommand(int iSlipSelect) throws JposException {
		// Starts empty, so a slip selection other than the two handled below sends nothing and
		// changes no state.
		byte[] abyLoadingCommand = new byte[0];
		int iStationIndex = 1;

		// Selection 1111 joins the clamp time command for m_iXmlSlipClampTime and the
		// end-insertion command for the current slip selection into one byte sequence.
		if (iSlipSelect == 1111) {
			ByteArray objArray = new ByteArray();
			objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipClampTime(m_iXmlSlipClampTime));
			objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));
			abyLoadingCommand = objArray.getBytes();
		} else if (iSlipSelect == 1124) {
			// コマンドは送信せず、状態のみ変更する
			try {
				// Selection 1124 only moves the confirm state to 1112 and returns without sending
				// anything.
				m_objConfirmState.setSlipSelect(1112);
				return;
			} catch (Exception ex) {
				// An exception whose message is exactly the transmit-error text becomes
				// JPOS_E_FAILURE. Any other exception becomes code -1 with extended code 0.
				if (ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}
				throw new JposException(-1, 0, ex.getMessage(), ex);
			}
		}

		if (abyLoadingCommand.length != 0) {
			// The state changes only after sendOutputCommand returns. If sending throws, the state
			// stays as it was.
			sendOutputCommand(abyLoadingCommand, 1, true, true, -1, true);
			try {
				m_objConfirmState.setSlipSelect(1112);
			} catch (Exception ex) {
				if (ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}
				throw new JposException(-1, 0, ex.getMessage(), ex);
			}
		}
	}


	/**
	 * エラー状態を解除する.
	 * 伝票排出・挿入取消コマンドを送信する
	 *
	 */
	protected void cancelErrorCondition() {
		int iStationIndex = 1;
		ByteArray objArray = new ByteArray();

		// Removal bytes go first and cancel-insertion bytes follow, both from the slip setter
		// configured in initializeSlpUsingCommand.
		byte[] abyRemoveCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipRemove();
		objArray.append(abyRemoveCommand);

		byte[] abyCancelCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipCancelInsertion();
		objArray.append(abyCancelCommand);

		OutputDataStruct objOutputData = new OutputDataStruct();
		objOutputData.setDataInformation(objArray.getBytes(), null, null, true);

		try {
			// The clear flag stays raised during the send and is lowered in finally, even when
			// sending fails.
			m_objConfirmState.setClear(true);
			sendOutputData(objOutputData, 1, false, false, true);
			try {
				// A failure to reset the slip selection to -1 is ignored, so it does not prevent
				// the device setting refresh below.
				m_objConfirmState.setSlipSelect(-1);
			} catch (Exception ex) {
				// 状態変更の失敗は無視する
			}
			// Skipped when sending throws, because the JposException catch returns before reaching
			// it. The caller gets no error in either case.
			m_objDeviceSetting.updateProperties(null);
		} catch (JposException ex) {
			// 送信失敗時は何もしない
			return;
		} finally {
			m_objConfirmState.setClear(false);
		}
	}


}
