package jp.co.calvanor.upos.H6000IV.pntr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;

import jpos.JposException;

/**
 * Printer service that adds a reverse-side slip setup on station 4, line-chars handling for
 * flexible fonts, an endorse-dependent initialize command and per-station image command tables.
 */
public class H6000IVService extends CommonPrinterService
        implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {

	/*
	 ***************************************************************************
	 * 初期化のためのメソッド群
	 ***************************************************************************
	 */

	/** Capabilities初期化(スリップ裏面用の情報を設定)
	 * @throws JposException */
	protected void initializeSlipReverseUsingCommand()
		throws JposException {
		// Station 4 is the reverse side of the slip; the capability struct uses 3 for the front
		// side.
		final int iStationIndex = 4;

		m_objCapStruct.setDefaultCharHeight(9, iStationIndex);							// スリップ：垂直ピッチ
		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);							// スリップ：デフォルトピッチ
		m_objCapStruct.setCapAlignment(false, iStationIndex);							// スリップ：文字列揃え　Justification Flag:no
		m_objCapStruct.setBaseLineDots(9, iStationIndex);								// スリップ：アンダーラインdots数
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);							// スリップ：Left Margin Flag
		m_objCapStruct.setCapReverseVideo(false, iStationIndex);						// スリップ：Reverse Flag
		m_objCapStruct.setCapShading(false, iStationIndex);								// スリップ：Shading Flag
		m_objCapStruct.setCutterType(0, iStationIndex);								// スリップ：カッター種類
		m_objCapStruct.setDistanceHeadToCutter(0, iStationIndex);						// スリップ：Distance from head to cutter:0
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);						// スリップ：Distance from stamp to cutter:0
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(1, iStationIndex);									// スリップ：ヘッド種類
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);							// スリップ：Kanji Font Number: 1
		m_objCapStruct.setMaxTimesFontHeight(1, iStationIndex);						// スリップ：文字サイズの垂直倍率
		m_objCapStruct.setMaxTimesFontWidth(1, iStationIndex);							// スリップ：文字サイズの水平倍率
		m_objCapStruct.setPrintDpiX(64, iStationIndex);								// スリップ：水平方向DPI
		m_objCapStruct.setPrintDpiY(72, iStationIndex);								// スリップ：垂直方向DPI
		m_objCapStruct.setReverseFeedMax(255, iStationIndex);							// スリップ：Maximum Linefeed Reverse: 0xFF
		m_objCapStruct.setStationPresent(true, iStationIndex);							// スリップ ステーションの存在：有り
		m_objCapStruct.setUnderLineThicknessMax(0, iStationIndex);						// スリップ：Underlineの最大数
		m_objCapStruct.setMaxPageHeight(704, iStationIndex);							// スリップ：Max Page Height
		m_objCapStruct.setStrikeThrough(iStationIndex, true);							// スリップ：取り消し線印刷

		// 文字Font情報(FontA/FontBの情報)
		CharacterInformationStruct objFontA;
		objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);                          								// Font Type(0:FontA)
		objFontA.setUnit(0);
		objFontA.setKanjiUnit(1);

		CharacterInformationStruct objFontB = null;										// FontB：Endorse用FontA/B切換時のみ

		// Without the endorse font, line spacing is fixed: max and min are both 10.
		m_objCapStruct.setLineSpacingMax(10, iStationIndex);
		m_objCapStruct.setLineSpacingMin(10, iStationIndex);

		objFontA.setWidth(6);
		objFontA.setHeight(7);
		objFontA.setKanjiWidth(0);
		objFontA.setKanjiHeight(0);
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

		// The endorse font overrides the line spacing range, font scaling, underline, DPI X and
		// alignment set above, and adds FontB.
		if(m_bEndorseFont) {
			// endorse用FontA/Bを使用する場合は対応値を設定。
			m_objCapStruct.setLineSpacingMax(255, iStationIndex);
			m_objCapStruct.setLineSpacingMin(0, iStationIndex);

			m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);						// スリップ：文字サイズの垂直倍率:2
			m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);							// スリップ：文字サイズの水平倍率:2
			m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
			m_objCapStruct.setPrintDpiX(80, iStationIndex);								// スリップ：水平方向DPI
			m_objCapStruct.setPrintDpiY(72, iStationIndex);								// スリップ：垂直方向DPI

			m_objCapStruct.setCapAlignment(true, iStationIndex);							// スリップ：文字列揃え
			// FontAの定義
			objFontA.setWidth(6);
			objFontA.setHeight(9);
			objFontA.setKanjiWidth(18);
			objFontA.setKanjiHeight(16);
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

			// FontBの定義
			objFontB = (CharacterInformationStruct)objFontA.clone();
			// FontB is cloned after FontA gets its endorse values, so it inherits kanji width 18,
			// kanji height 16 and kanji unit 1; only type, width, height and unit are changed.
			objFontB.setFontType(1);                        								// Font Type(1:FontB)
			objFontB.setWidth(9);
			objFontB.setHeight(9);
			objFontB.setUnit(1);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		}

		// Capabilities通知
		m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
		// Both command setters are notified last so that they receive the finished capability
		// values.
		m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);

	}

	/**
	 * Line Char Property設定
	 * Line Spacng も同時に変更される。
	 * @param iStationIndex	ステーション種別
	 * @param iLineChars	Line Chars Value
	 * @exception jpos.JposException Jpos例外
	 * @see CommonPrinterService#setLineChars(int, int)
	 */
	@Override
	protected void setLineChars(int iStationIndex, int iLineChars)
		throws  JposException{
		String strLineChars;
		strLineChars = getLineCharsList(iStationIndex);
		// The list is read as ascending: its last entry is the upper bound below, and the
		// non-flexible branch rounds up to the first entry that is not smaller.
		String[] astrLineChars = strLineChars.split(",");
		int iFontIndex = 0;
		int iLineSpacing = 0;

		// Lineサイズのチェック
		if (0 >= iLineChars
						|| iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length - 1]) ) {
			// Zero, negative values and values above the last list entry are rejected before any
			// setting is changed.
			throw new JposException(106, 1004, "Parameter is illegal.");
		}

		// With a flexible font, the line chars value is matched against station line width divided
		// by each font's width rather than against the list.
		if( m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex) ) {
			// 各LineCharsからフォントインデクスを求める
			boolean bHit = false;
			int iCharsMax = 0;
			int iSelectSpacing = 0;

			for( iFontIndex = 0; ; iFontIndex++ )
			{
				// ステーションのフォント情報を順に調べ、指定のLineCharsと同じ値を探しだす。
				CharacterInformationStruct cs;
				// The scan stops at the first index with no font info.
				cs = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
				if(cs == null) {			// これ以上のフォントが無い場合LOOPの終了
					break;
				}

				if(cs instanceof ExtentionCharacterStruct ) {
					int iChars = (((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex) / ((ExtentionCharacterStruct)cs).getWidth());
					if (iChars > iCharsMax) {
						iFontIndex = 0;
						iCharsMax = iChars;
						iSelectSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
					}
					if (iLineChars == iChars) {
						// On a match, the stored font index is the font's print command, not its
						// position in the scan.
						iFontIndex = ((ExtentionCharacterStruct)cs).getPrintCommand();
						iLineSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
						bHit = true;
						break;
					}
				}
			} // end for

			// Hitなし。最大のLineCharsを設定。
			if (!bHit) {
				// With no exact match, font index 0 is used, and the line chars and line feed come
				// from the font giving the most characters.
				iFontIndex = 0;
				iLineChars = iCharsMax;
				iLineSpacing = iSelectSpacing;
			}

			// A zero line feed falls back to the receipt line spacing from the XML settings.
			if (0 == iLineSpacing) {
				iLineSpacing = m_iXmlRecLineSpacing;
			}
		}
		else {
			// Outside the flexible font case, the current line spacing is kept and the value
			// rounds up to a list entry. With list "30,40,42", a request of 35 becomes 40 with
			// font index 1. The range check above guarantees that the loop breaks.
			iLineSpacing = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);
			for( iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++ ) {
				if( iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim()) ) {
					iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
					break;
				}
			}
		}

		// The font index and spacing are stored before the font info and character set are
		// updated, which use the selected font.
		m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);			// フォントインデックスを設定

		/** 以下の項目キャッシュを更新 */
		// Line chars
		((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);
		// Line Spacingも同時に変更する。

		((PrinterCommonProperties)m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);
		m_objPrinterSetting.getStationSettingObject(iStationIndex).setLineSpacing(iLineSpacing);

		// CharacterInformationStructの各種情報を設定
		setCharcterFontInfo(iStationIndex);

		// 選択しているFontIndexに対応するCharacterSetを設定する
		if( m_objExFontHelper != null ) {
			// The printable character set is looked up for the font index held in the station
			// setting.
			int iPrintableChar = m_objExFontHelper.getPrintableCharacterSet( iStationIndex, m_aobjStationSetting[iStationIndex].getFontIndex() );
			m_objPrinterSetting.setCharacterSet( iPrintableChar );
		}

		// 行数を計算
		updateRecLinesToPaperCut();
	}

	/*
	 ***************************************************************************
	 * EPSON FONT CASSETLE用メソッド群
	 ***************************************************************************
	 */

	/**
	 * Capabilitiesを動的に変更するメソッド
	 */
	@Override
	protected void updateUsingCommand() {
		// NVFONT使用/不使用に設定に左右されない共通の初期化コード
		{
			// The flexible-only code pages are copied with two extra slots at the end. A null
			// result leaves only those two slots.
			int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
			int[] aiOutofTargetCodePagesCommand;
			if (aiOutofTargetCodePages != null) {
				aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 2];
				for (int i = 0; i < aiOutofTargetCodePages.length; i++) {
					aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
				}
			} else {
				aiOutofTargetCodePagesCommand = new int[2];
			}
			// 0xFF and 0xFE are always the last two entries: {a, b} becomes {a, b, 0xFF, 0xFE}.
			aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 2] = 0xFF;
			aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0xFE;

			UnicodeByteArray.EnabledModule(getDeviceInfoFileName(),
										   m_objExFontHelper.getExtendedBlankSet(),
										   aiOutofTargetCodePagesCommand);

		}
		// スリップ情報取得
		int iSlipFunction = m_objPrinterInit.getSlipFunction();
		// 設定されている言語タイプを取得
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		// The extended character set path is taken when either the flexible font on station 0 or
		// the extended code page is available.
		if(!m_objExFontHelper.isFlexibleFontAvailableReplaced(0)				// カセットフォントの設定値がfalseか?
		  && !m_objExFontHelper.isExtendCodepageAvailable() ) {					// コードページ拡張がfalseか？
			// 【接続の種類　：　通常】の場合
			setCharacterSetProperties(objLanguageType);
		}
		else {
			// 【接続の種類　：　拡張】の場合
			setCharacterSetPropertiesByExtentionFont(objLanguageType);
		}

		// Slipを持っている機種には以下の処理を行う。
		if( (iSlipFunction & 0x02) != 0 ) {
			// Bit 0x02 of the slip function selects this front-side slip setup. Without it,
			// station 4 is set up only when both-sides printing is supported. Otherwise no
			// capabilities are sent here.
			final int iStationIndex = 3;

			m_objCapStruct.setCapAlignment(true, iStationIndex);							// スリップ：文字列揃え　true
			m_objCapStruct.setCapLeftMargin(true, iStationIndex);							// スリップ：Left Margin Flag
			m_objCapStruct.setCapReverseVideo(false, iStationIndex);						// スリップ：Reverse Flag
			m_objCapStruct.setCapShading(false, iStationIndex);								// スリップ：Shading Flag
			m_objCapStruct.setCutterType(0, iStationIndex);								// スリップ：カット無し
			m_objCapStruct.setDistanceHeadToCutter(0, iStationIndex);						// スリップ：Distance from head to cutter:0
			m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);						// スリップ：Distance from stamp to cutter:0
			m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
			m_objCapStruct.setHeadType(1, iStationIndex);
			m_objCapStruct.setKanjiFontNumber(1, iStationIndex);							// スリップ：Kanji Font Number:1
			m_objCapStruct.setLineSpacingMax(255, iStationIndex);							// スリップ：Maximum Linespacing
			m_objCapStruct.setLineSpacingMin(0, iStationIndex);							// スリップ：Minimum Linespacing:0
			m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);						// スリップ：Maximum Times of Font Height:2
			m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);							// スリップ：Maximum Times of Font Width:2
			m_objCapStruct.setPrintDpiX(80, iStationIndex);								// スリップ：horizontal print dots per inch:80
			m_objCapStruct.setPrintDpiY(72, iStationIndex);								// スリップ：vertical print dots per inch:72
			m_objCapStruct.setReverseFeedMax(255, iStationIndex);							// スリップ：Maximum Linefeed Reverse: 0xFF
			m_objCapStruct.setStationPresent(true, iStationIndex);							// スリップ ステーションの存在：有り
			m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);						// スリップ：Underlineの最大数:1
			m_objCapStruct.setBaseLineDots(9, iStationIndex);								// スリップ：アンダーラインdots数
			// The front side allows a page height of 90, against 704 for station 4.
			m_objCapStruct.setMaxPageHeight(90, iStationIndex);							// Max Page Height

			// キャラクタプロパティ(Font情報)
			CharacterInformationStruct objFontA = new CharacterInformationStruct();
			objFontA.setFontType(0);                          							// Font Type(0:FontA)
			objFontA.setWidth(6);
			objFontA.setHeight(9);
			objFontA.setUnit(0);
			objFontA.setKanjiWidth(18);
			objFontA.setKanjiHeight(16);
			objFontA.setKanjiUnit(1);

			// Font B
			CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
			// FontB is cloned from the finished FontA, so it keeps FontA's kanji values.
			objFontB.setFontType(1);                        								// Font Type(1:FontB)
			objFontB.setWidth(9);
			objFontB.setHeight(9);
			objFontB.setUnit(1);

			// Here both fonts are always registered. On station 4, FontB is only added with the
			// endorse font.
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

			// Capabilities通知
			m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
			m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);
		}
		else {
			// 両面印字対応
			if(((PrinterCommonProperties)m_objProperties).getCapSlpBothSidesPrint() == true){
				// Reverse-side setup; the default char height is 7 unless the endorse font raises
				// it to 9.
				final int iStationIndex = 4;
				// スリップ：垂直ピッチ
				m_objCapStruct.setDefaultCharHeight(7, iStationIndex);

				// スリップ：デフォルトピッチ
				m_objCapStruct.setDefaultCharWidth(6, iStationIndex);

				// スリップ：文字列揃え　Justification Flag:no
				m_objCapStruct.setCapAlignment(false, iStationIndex);

				// スリップ：アンダーラインdots数
				m_objCapStruct.setBaseLineDots(9, iStationIndex);

				// スリップ：Left Margin Flag
				m_objCapStruct.setCapLeftMargin(true, iStationIndex);
				// スリップ：Reverse Flag
				m_objCapStruct.setCapReverseVideo(false, iStationIndex);
				// スリップ：Shading Flag
				m_objCapStruct.setCapShading(false, iStationIndex);
				// スリップ：カッター種類
				m_objCapStruct.setCutterType(0, iStationIndex);
				// スリップ：Distance from head to cutter:0
				m_objCapStruct.setDistanceHeadToCutter(0, iStationIndex);
				// スリップ：Distance from stamp to cutter:0
				m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
				m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
				// スリップ：ヘッド種類
				m_objCapStruct.setHeadType(1, iStationIndex);
				// スリップ：Kanji Font Number: 1
				m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
				// スリップ：文字サイズの垂直倍率:1
				m_objCapStruct.setMaxTimesFontHeight(1, iStationIndex);
				// スリップ：文字サイズの水平倍率:1
				m_objCapStruct.setMaxTimesFontWidth(1, iStationIndex);
				// スリップ：水平方向DPI
				m_objCapStruct.setPrintDpiX(80, iStationIndex);
				// スリップ：垂直方向DPI
				m_objCapStruct.setPrintDpiY(72, iStationIndex);

				// スリップ：Maximum Linefeed Reverse: 255
				m_objCapStruct.setReverseFeedMax(255, iStationIndex);
				// スリップ ステーションの存在：有り
				m_objCapStruct.setStationPresent(true, iStationIndex);
				// スリップ：Underlineの最大数:0
				m_objCapStruct.setUnderLineThicknessMax(0, iStationIndex);
				// ページ高さ（単位dot）
				m_objCapStruct.setMaxPageHeight(704, iStationIndex);
				CharacterInformationStruct objFontChInfo = null;

				// 文字Font情報(FontA/FontBの情報)
				CharacterInformationStruct objFontA;
				objFontA = new CharacterInformationStruct();
				objFontA.setFontType(0);                          // Font Type(0:FontA)
				objFontA.setUnit(0);
				objFontA.setKanjiUnit(1);
				// Without the endorse font, line spacing is fixed at 10 and FontA has no kanji
				// size.
				m_objCapStruct.setLineSpacingMax(10, iStationIndex);
				m_objCapStruct.setLineSpacingMin(10, iStationIndex);
				objFontA.setWidth(6);
				objFontA.setHeight(7);
				objFontA.setKanjiWidth(0);
				objFontA.setKanjiHeight(0);

				objFontChInfo = objFontA;
				m_objCapStruct.setFontInfo(objFontChInfo, 0, iStationIndex);

				// The endorse font replaces the pitch, scaling, spacing range, underline and
				// alignment values set above, and adds FontB.
				if(m_bEndorseFont) {
					// スリップ：垂直ピッチ:9
					m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
					// スリップ：デフォルトピッチ:6
					m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
					// endorse用FontA/Bを使用する場合は対応値を設定。
					// スリップ：文字サイズの垂直倍率:2
					m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);
					// スリップ：文字サイズの水平倍率:2
					m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);
					m_objCapStruct.setLineSpacingMax(255, iStationIndex);			   	// Line Spacing
					m_objCapStruct.setLineSpacingMin(0, iStationIndex); 		// Line Spacing
					// スリップ：Underlineの最大数:1
					m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
					// スリップ：文字列揃え　true
					m_objCapStruct.setCapAlignment(true, iStationIndex);

					// FontAの定義
					objFontA.setWidth(6);
					objFontA.setHeight(9);
					objFontA.setKanjiWidth(18);
					objFontA.setKanjiHeight(16);

					objFontChInfo = objFontA;
					m_objCapStruct.setFontInfo(objFontChInfo, 0, iStationIndex);

					// FontBの定義
					objFontChInfo = (CharacterInformationStruct)objFontA.clone();
					// Font Type(1:FontB)
					objFontChInfo.setFontType(1);
					objFontChInfo.setWidth(9);
					objFontChInfo.setHeight(9);
					objFontChInfo.setUnit(1);

					m_objCapStruct.setFontInfo(objFontChInfo, 1, iStationIndex);
				}
				// Capabilities通知
				m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
				m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);
			}
		}
	}

	/* (非 Javadoc)
	 * @see CommonPrinterService#setInitInformation()
	 */
	@Override
	protected void setInitInformation() {
		// Bit 0 is always set and bit 1 is added for two-color, giving 1 or 3.
		int iColor = 1;

		if (m_bXmlTwoColor) {
			iColor |= 2;
		}
		m_objPrinterInit.setDeviceSetting(1, new Integer(iColor));

		// 58 and 80 are kept and any other positive size becomes 80; the result is scaled by 100,
		// so 58 gives 5800 and 72 gives 8000. Zero or negative values pass through unchanged.
		int iPaperSize = m_iXmlRecPaperSize;
		if (0 < iPaperSize) {
			switch (iPaperSize) {
			case 58:
			case 80:
				break;
			default:
				iPaperSize = 80;
				break;
			}
			iPaperSize *= 100;
		}
		Integer objPaperSize = new Integer(iPaperSize);
		m_objPrinterInit.setDeviceSetting(3, objPaperSize);

		byte byCommand[] = {0x1D, 0x28, 0x7A, 0x02, 0x00, 0x30, 0x00};
		// Only the last byte depends on the endorse font: 0x30 with it, 0x31 without.
		if(m_bEndorseFont) {
			byCommand[6] = 0x30;
		}
		else {
			byCommand[6] = 0x31;
		}

		// endorseかどうかのパラメータを初期化コマンドに追加
		try {
			ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
			// The command is appended after any existing initialize command; with none, it is the
			// whole command. ByteArrayOutputStream writes to memory, so the catch only satisfies
			// the declared IOException.
			if( m_abyInitializeCommand != null ) {
				objOutStream.write( m_abyInitializeCommand );
			}
			objOutStream.write( byCommand );
			m_abyInitializeCommand = objOutStream.toByteArray();
		}
		catch( IOException e ) {

		}
		// Runs after the device settings and the extended initialize command are in place.
		super.setInitInformation();
	}

	/**
	 * 設定されているイメージ印刷コマンドを取得し、ImageCommandSpecificationに登録
	 * @see CommonPrinterService#createImageCommandStruct()
	 */
	@Override
	protected void createImageCommandStruct(){
		// 変数宣言
		ImageCommandInfo[]		aobjRecCommandInfo;												// Receipt コマンド情報配列
		ImageCommandInfo[]		aobjSlpCommandInfo;												// Slip コマンド情報配列
		ImageCommandInfo		objCommandInfo;													// イメージ情報構造体
		ImageCommandStruct		objCommandStruct;												// イメージコマンド構造体
		int						iIndex;															// 配列Index


		// 変数初期化
		aobjRecCommandInfo = new ImageCommandInfo[3];
		// Arrays hold NV, RAM and Epson commands in that order; without NV control they shrink to
		// two, and the index count must match the array length.
		aobjSlpCommandInfo = new ImageCommandInfo[3];
		iIndex = 0;

		if( m_objNVControl == null ) {
			// NVコマンドなしの場合、コマンド数を減らす。
			aobjRecCommandInfo = new ImageCommandInfo[2];
			aobjSlpCommandInfo = new ImageCommandInfo[2];
		}

		// These instances are used for the receipt NV command; without NV control they are
		// replaced below before any use.
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		// NVコマンド
		if( m_objNVControl != null ) {
			objCommandStruct.setCommandType(802);												// コマンド種別
			objCommandStruct.setHeightScale(1);													// 拡大倍率(垂直)
			objCommandStruct.setWidthScale(1);													// 拡大倍率(水平)
			objCommandInfo.setNormal(true);														// 通常モード対応
			objCommandInfo.setSideway(true);													// 縦倍角モード対応
			objCommandInfo.setPrintBitmap(false);												// BitmapPrintコマンド非対応
			objCommandInfo.setSetBitmap(true);													// BitmapSetコマンド対応
			objCommandInfo.setImageCommandStruct(objCommandStruct);								// 登録イメージコマンド
			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}

		// RAMコマンド
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(257);													// コマンド種別
		objCommandStruct.setHeightScale(1);														// 拡大倍率(垂直)
		objCommandStruct.setWidthScale(1);														// 拡大倍率(水平)
		// Receipt RAM uses function type 0 and slip RAM uses function type 1.
		objCommandStruct.setFunctionType(0);
		objCommandInfo.setNormal(true);															// 通常モード対応
		objCommandInfo.setSideway(true);														// 縦倍角モード対応
		objCommandInfo.setPrintBitmap(false);													// BitmapPrintコマンド非対応
		objCommandInfo.setSetBitmap(true);														// BitmapSetコマンド対応
		objCommandInfo.setImageCommandStruct(objCommandStruct);									// 登録イメージコマンド
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// Epsonコマンド
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(34);													// コマンド種別
		objCommandStruct.setHeightScale(1);														// 拡大倍率(垂直)
		objCommandStruct.setWidthScale(1);														// 拡大倍率(水平)
		// Only the receipt Epson command limits command height, to 128.
		objCommandStruct.setMaxCommandHeight(128);
		objCommandInfo.setNormal(true);															// 通常モード対応
		objCommandInfo.setSideway(true);														// 縦倍角モード対応
		objCommandInfo.setPrintBitmap(true);													// BitmapPrintコマンド対応
		objCommandInfo.setSetBitmap(true);														// BitmapSetコマンド対応
		objCommandInfo.setImageCommandStruct(objCommandStruct);									// 登録イメージコマンド
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// 変数初期化
		iIndex = 0;

		// Slip設定
		// NVコマンド
		if( m_objNVControl != null ) {
			objCommandInfo = new ImageCommandInfo();
			objCommandStruct = new ImageCommandStruct();
			objCommandStruct.setCommandType(802);												// コマンド種別
			objCommandStruct.setHeightScale(1);													// 拡大倍率(垂直)
			objCommandStruct.setWidthScale(1);													// 拡大倍率(水平)
			objCommandInfo.setNormal(true);														// 通常モード対応
			objCommandInfo.setSideway(true);													// 縦倍角モード対応
			objCommandInfo.setPrintBitmap(false);												// BitmapPrintコマンド非対応
			objCommandInfo.setSetBitmap(true);													// BitmapSetコマンド対応
			objCommandInfo.setImageCommandStruct(objCommandStruct);								// 登録イメージコマンド
			aobjSlpCommandInfo[iIndex++] = objCommandInfo;
		}

		// RAMコマンド
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(257);													// コマンド種別
		objCommandStruct.setHeightScale(1);														// 拡大倍率(垂直)
		objCommandStruct.setWidthScale(1);														// 拡大倍率(水平)
		objCommandStruct.setFunctionType(1);
		objCommandInfo.setNormal(true);															// 通常モード対応
		objCommandInfo.setSideway(true);														// 縦倍角モード対応
		objCommandInfo.setPrintBitmap(false);													// BitmapPrintコマンド非対応
		objCommandInfo.setSetBitmap(true);														// BitmapSetコマンド対応
		objCommandInfo.setImageCommandStruct(objCommandStruct);									// 登録イメージコマンド
		aobjSlpCommandInfo[iIndex++] = objCommandInfo;

		// Epsonコマンド
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(1);														// コマンド種別
		objCommandStruct.setHeightScale(1);														// 拡大倍率(垂直)
		objCommandStruct.setWidthScale(1);														// 拡大倍率(水平)
		// The slip Epson command uses type 1 instead of the receipt's 34 and feeds 8 dots per
		// line.
		objCommandStruct.setFunctionType(0);
																								// 次ライン送りdot数
		objCommandStruct.setLineFeedDots(8);
		objCommandInfo.setNormal(true);															// 通常モード対応
		objCommandInfo.setSideway(true);														// 縦倍角モード対応
		objCommandInfo.setPrintBitmap(true);													// BitmapPrintコマンド対応
		objCommandInfo.setSetBitmap(true);														// BitmapSetコマンド対応
		objCommandInfo.setImageCommandStruct(objCommandStruct);									// 登録イメージコマンド
		aobjSlpCommandInfo[iIndex++] = objCommandInfo;

		// ImageCommandSpecificationに情報を登録する
		m_objImageCommandControl.setIndependedStation(true);									// ステーション毎にメモリは独立しているか
		// Receipt
		m_objImageCommandControl.setStationIndex(0);											// Receipt
		// setStationIndex selects the station for the following calls, so each station's info and
		// memory size must follow its own index; image control uses 0 for receipt and 1 for slip.
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);						// Receiptのイメージコマンド
		// Receipt download memory is 1536, slip memory is 512, and the memories are kept per
		// station.
		m_objImageCommandControl.setDownloadMemorySize(1536);									// Receiptのダウンロード可能なメモリサイズ
		// Slip
		m_objImageCommandControl.setStationIndex(1);											// Slip
		m_objImageCommandControl.setImageCommandInfo(aobjSlpCommandInfo);						// Slipのイメージコマンド
		m_objImageCommandControl.setDownloadMemorySize(512);									// Slipのダウンロード可能なメモリサイズ
	}
}
