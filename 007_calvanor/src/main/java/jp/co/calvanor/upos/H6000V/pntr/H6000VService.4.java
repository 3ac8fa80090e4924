package jp.co.calvanor.upos.H6000V.pntr;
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
 * POS printer service that sets station capabilities, fonts, image commands and initialize bytes
 * for this printer.
 */
public class H6000VService extends CommonPrinterService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {

	/**
	 * Sets up station 4 capabilities. Without the endorse font, there is a single 6x7 font with no
	 * kanji and a fixed line spacing of 10. With it, there are two fonts, spacing 0 to 255, double
	 * scaling and 80 dpi horizontally.
	 */
	protected void initializeSlipReverseUsingCommand() throws JposException {
		int iStationIndex = 4;

		//---- 共通設定を設定
		m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
		m_objCapStruct.setCapAlignment(false, iStationIndex);
		m_objCapStruct.setBaseLineDots(9, iStationIndex);
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(false, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		m_objCapStruct.setCutterType(0, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(0, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(1, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(1, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(1, iStationIndex);
		m_objCapStruct.setPrintDpiX(64, iStationIndex);
		m_objCapStruct.setPrintDpiY(72, iStationIndex);
		m_objCapStruct.setReverseFeedMax(255, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(0, iStationIndex);
		m_objCapStruct.setMaxPageHeight(704, iStationIndex);
		m_objCapStruct.setStrikeThrough(iStationIndex, true);

		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setUnit(0);
		objFontA.setKanjiUnit(1);
		CharacterInformationStruct objFontB = null;

		//-----フォント情報1（標準）を登録
		m_objCapStruct.setLineSpacingMax(10, iStationIndex);
		m_objCapStruct.setLineSpacingMin(10, iStationIndex);
		objFontA.setWidth(6);
		objFontA.setHeight(7);
		objFontA.setKanjiWidth(0);
		objFontA.setKanjiHeight(0);
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

		if (m_bEndorseFont) {
			//-----フォント情報1（標準）を登録
			m_objCapStruct.setLineSpacingMax(255, iStationIndex);
			m_objCapStruct.setLineSpacingMin(0, iStationIndex);
			m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);
			m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);
			m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
			m_objCapStruct.setPrintDpiX(80, iStationIndex);
			m_objCapStruct.setPrintDpiY(72, iStationIndex);
			m_objCapStruct.setCapAlignment(true, iStationIndex);

			objFontA.setWidth(6);
			objFontA.setHeight(9);
			objFontA.setKanjiWidth(18);
			objFontA.setKanjiHeight(16);
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

			// Font B is cloned from the finished font A, so it inherits the kanji size.
			objFontB = (CharacterInformationStruct) objFontA.clone();
			objFontB.setFontType(1);
			objFontB.setWidth(9);
			objFontB.setHeight(9);
			objFontB.setUnit(1);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		}

		m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
		m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);
	}

	@Override
	protected void setLineChars(int iStationIndex, int iLineChars) throws JposException {
		int iFontIndex = 0;
		int iLineSpacing = 0;

		//特殊指定
		int[] aiRecFontIndex = { 0, 2, 1 };

		String strLineChars = getLineCharsList(iStationIndex);

		String[] astrLineChars = strLineChars.split(",");

		// The comma list must be ascending, because its last entry is taken as the maximum. Zero,
		// negative or larger requests are rejected before any state changes.
		if (iLineChars <= 0 || iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length - 1]))
			throw new JposException(106, 1004, "Parameter is illegal.");

		if (m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {

			boolean bHit = false;

			int iCharsMax = 0;
			int iSelectSpacing = 0;

			// Walks the registered fonts until getFontInfo returns null. Only
			// ExtentionCharacterStruct entries count, and each gives line width divided by font
			// width characters, e.g. 512 / 12 = 42.
			for (iFontIndex = 0; true; iFontIndex++) {
				CharacterInformationStruct cs = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);

				if (cs == null)
					break;

				if (cs instanceof ExtentionCharacterStruct) {
					int iChars = ((PrinterCommonProperties) m_objProperties).getStnLineWidth(iStationIndex) / ((ExtentionCharacterStruct) cs).getWidth();

					if (iChars > iCharsMax) {
						iFontIndex = 0;
						iCharsMax = iChars;
						iSelectSpacing = ((ExtentionCharacterStruct) cs).getLineFeed();
					}

					// On an exact match, the font index becomes the entry's print command rather
					// than its position in the list.
					if (iLineChars == iChars) {
						iFontIndex = ((ExtentionCharacterStruct) cs).getPrintCommand();
						iLineSpacing = ((ExtentionCharacterStruct) cs).getLineFeed();
						bHit = true;
						break;
					}
				}
			}

			// With no exact match, the widest font's character count and line feed are used
			// instead, with font index 0.
			if (!bHit) {
				iFontIndex = 0;
				iLineChars = iCharsMax;
				iLineSpacing = iSelectSpacing;
			}

			// A font with no line feed of its own takes the XML receipt line spacing.
			if (iLineSpacing == 0) {
				iLineSpacing = m_iXmlRecLineSpacing;
			}
		} else {
			iLineSpacing = ((PrinterCommonProperties) m_objProperties).getStnLineSpacing(iStationIndex);

			// Rounds the request up to the first listed value that is not smaller. For example,
			// list "42,56" and request 50 give 56 with font index 1. The range check above
			// guarantees a hit.
			for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++) {
				if (iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
					iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
					break;
				}
			}
		}

		// On the receipt station, font index 1 is stored as 2 and 2 as 1. Other stations store the
		// index unchanged.
		if (iStationIndex == 0) {
			m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(aiRecFontIndex[iFontIndex]);
		} else {
			m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);
		}

		((PrinterCommonProperties) m_objProperties).setStnLineChars(iLineChars, iStationIndex);
		((PrinterCommonProperties) m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);

		m_objPrinterSetting.getStationSettingObject(iStationIndex).setLineSpacing(iLineSpacing);

		// Font info is refreshed after the new index and spacing are stored, and the character set
		// is read from that stored index.
		setCharcterFontInfo(iStationIndex);

		if (m_objExFontHelper != null) {
			int iPrintableChar = m_objExFontHelper.getPrintableCharacterSet(iStationIndex,
					m_aobjStationSetting[iStationIndex].getFontIndex());

			m_objPrinterSetting.setCharacterSet(iPrintableChar);
		}

		updateRecLinesToPaperCut();
	}

	@Override
	protected void updateUsingCommand() {

		int[] aiOutofTargetCodePages;

		// m_objExFontHelper is used here without a null check, so it must be set before this runs.
		aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);

		int[] aiOutofTargetCodePagesCommand;
		if (aiOutofTargetCodePages != null) {
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 2];
			for (int i = 0; i < aiOutofTargetCodePages.length; i++) {
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		} else {
			aiOutofTargetCodePagesCommand = new int[2];
		}

		// The last two entries are always 255 and 254. They follow any flexible-only code pages,
		// or stand alone when there are none.
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 2] = 255;
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 254;

		UnicodeByteArray.EnabledModule(getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(),
				aiOutofTargetCodePagesCommand);

		//スリップ設定の取得
		int iSlipFunction = m_objPrinterInit.getSlipFunction();
		Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);

		// The plain character set setup is used only when neither flexible fonts on station 0 nor
		// extended code pages are available.
		if (!m_objExFontHelper.isFlexibleFontAvailableReplaced(0) && !m_objExFontHelper.isExtendCodepageAvailable()) {
			setCharacterSetProperties(objLanguageType);
		}
		else {
			setCharacterSetPropertiesByExtentionFont(objLanguageType);
		}

		// Bit 2 of the slip function selects the station 3 setup. Otherwise station 4 is set up
		// only when both-sides printing is supported.
		if ((iSlipFunction & 2) != 0) {
			// 詳細情報設定
			int iStationIndex = 3;

			m_objCapStruct.setCapAlignment(true, iStationIndex);
			m_objCapStruct.setCapLeftMargin(true, iStationIndex);
			m_objCapStruct.setCapReverseVideo(false, iStationIndex);
			m_objCapStruct.setCapShading(false, iStationIndex);
			m_objCapStruct.setCutterType(0, iStationIndex);
			m_objCapStruct.setDistanceHeadToCutter(0, iStationIndex);
			m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
			m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
			m_objCapStruct.setHeadType(1, iStationIndex);
			m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
			m_objCapStruct.setLineSpacingMax(255, iStationIndex);
			m_objCapStruct.setLineSpacingMin(0, iStationIndex);
			m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);
			m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);
			m_objCapStruct.setPrintDpiX(80, iStationIndex);
			m_objCapStruct.setPrintDpiY(72, iStationIndex);
			m_objCapStruct.setReverseFeedMax(255, iStationIndex);
			m_objCapStruct.setStationPresent(true, iStationIndex);
			m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
			m_objCapStruct.setBaseLineDots(9, iStationIndex);
			m_objCapStruct.setMaxPageHeight(90, iStationIndex);

			//----フォント情報1を登録
			CharacterInformationStruct objFontInfo = new CharacterInformationStruct();
			objFontInfo.setFontType(0);
			objFontInfo.setWidth(6);
			objFontInfo.setHeight(9);
			objFontInfo.setUnit(0);
			objFontInfo.setKanjiWidth(18);
			objFontInfo.setKanjiHeight(16);
			objFontInfo.setKanjiUnit(1);

			//----フォント情報2を登録
			CharacterInformationStruct objFontInfo2 = (CharacterInformationStruct)objFontInfo.clone();
			objFontInfo2.setFontType(1);
			objFontInfo2.setWidth(9);
			objFontInfo2.setHeight(9);
			objFontInfo2.setUnit(1);

			//----フォント情報をセット
			m_objCapStruct.setFontInfo(objFontInfo, 0, iStationIndex);
			m_objCapStruct.setFontInfo(objFontInfo2, 1, iStationIndex);

			// Both command setters receive the capabilities only after every change, so they never
			// see a partial setup.
			m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
			m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);

		} else {

			// 両面印刷をサポートしているか否か
			if (((PrinterCommonProperties) m_objProperties).getCapSlpBothSidesPrint() == true) {
				// 詳細情報設定
				int iStationIndex = 4;

				m_objCapStruct.setDefaultCharHeight(7, iStationIndex);
				m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
				m_objCapStruct.setCapAlignment(false, iStationIndex);
				m_objCapStruct.setBaseLineDots(9, iStationIndex);
				m_objCapStruct.setCapLeftMargin(true, iStationIndex);
				m_objCapStruct.setCapReverseVideo(false, iStationIndex);
				m_objCapStruct.setCapShading(false, iStationIndex);
				m_objCapStruct.setCutterType(0, iStationIndex);
				m_objCapStruct.setDistanceHeadToCutter(0, iStationIndex);
				m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
				m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
				m_objCapStruct.setHeadType(1, iStationIndex);
				m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
				m_objCapStruct.setMaxTimesFontHeight(1, iStationIndex);
				m_objCapStruct.setMaxTimesFontWidth(1, iStationIndex);
				m_objCapStruct.setPrintDpiX(80, iStationIndex);
				m_objCapStruct.setPrintDpiY(72, iStationIndex);
				m_objCapStruct.setReverseFeedMax(255, iStationIndex);
				m_objCapStruct.setStationPresent(true, iStationIndex);
				m_objCapStruct.setUnderLineThicknessMax(0, iStationIndex);
				m_objCapStruct.setMaxPageHeight(704, iStationIndex);

				CharacterInformationStruct objFontA = new CharacterInformationStruct();
				objFontA.setFontType(0);
				objFontA.setUnit(0);
				objFontA.setKanjiUnit(1);
				CharacterInformationStruct objFontB = null;

				//----フォント情報1（標準）を登録
				m_objCapStruct.setLineSpacingMax(10, iStationIndex);
				m_objCapStruct.setLineSpacingMin(10, iStationIndex);
				objFontA.setWidth(6);
				objFontA.setHeight(7);
				objFontA.setKanjiWidth(0);
				objFontA.setKanjiHeight(0);
				m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

				// The endorse font overrides the plain 6x7 font registered just above and raises
				// the default character height to 9.
				if (m_bEndorseFont) {
					m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
					m_objCapStruct.setDefaultCharWidth(6, iStationIndex);

					//----フォント情報1（標準）を登録
					m_objCapStruct.setLineSpacingMax(255, iStationIndex);
					m_objCapStruct.setLineSpacingMin(0, iStationIndex);
					m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);
					m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);
					m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
					m_objCapStruct.setCapAlignment(true, iStationIndex);

					objFontA.setWidth(6);
					objFontA.setHeight(9);
					objFontA.setKanjiWidth(18);
					objFontA.setKanjiHeight(16);
					m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

					objFontB = (CharacterInformationStruct) objFontA.clone();
					objFontB.setFontType(1);
					objFontB.setWidth(9);
					objFontB.setHeight(9);
					objFontB.setUnit(1);
					m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
				}

				m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
				m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);
			}
		}
	}

	@Override
	protected void setInitInformation() {
		// 印刷色情報
		int iColor = 1; // 黒固定

		if (m_bXmlTwoColor) {
			iColor |= 0x02;
		}
		
		m_objPrinterInit.setDeviceSetting(1, new Integer(iColor));

		// 用紙サイズを取得
		int iPaperSize = m_iXmlRecPaperSize;
		// 58 and 80 become 5800 and 8000. Any other positive size becomes 8000, and zero or
		// negative values are passed on unchanged.
		if (0 < iPaperSize) {
			switch (iPaperSize) {
			case 58:
			case 80:
				iPaperSize *= 100;
				break;
			default:
				iPaperSize = 80;
				iPaperSize *= 100;
				break;
			}
		}
		// 用紙サイズの設定
		Integer objPaperSize = new Integer(iPaperSize);
		m_objPrinterInit.setDeviceSetting(3, objPaperSize);

		byte[] byCommand = {0x1D, 0x28, 0x7A, 0x02, 0x00, 0x30, 0x00};

		// Only the last byte depends on the endorse font: 0x30 with it, 0x31 without.
		if (m_bEndorseFont) {
			byCommand[6] = 0x30;
		} else {
			byCommand[6] = 0x31;
		}

		try {
			ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();

			// The new command is appended after any existing initialize bytes, never placed in
			// front of them.
			if (m_abyInitializeCommand != null)
				objOutStream.write(m_abyInitializeCommand);

			objOutStream.write(byCommand);

			m_abyInitializeCommand = objOutStream.toByteArray();

		} catch (IOException e) {
		}

		// The base class runs only after the device settings and initialize bytes above are
		// stored.
		super.setInitInformation();
	}

	@Override
	protected void createImageCommandStruct() {

		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
		ImageCommandInfo[] aobjSlpCommandInfo = new ImageCommandInfo[3];

		int iIndex = 0;
		
		// The arrays hold exactly as many entries as are filled. The NV logo entry, when present,
		// takes slot 0 and shifts the others up by one.
		if ( m_objNVControl == null )
		{
			aobjRecCommandInfo = new ImageCommandInfo[2];
			aobjSlpCommandInfo = new ImageCommandInfo[2];
		}

		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();

		// NVロゴ追加
		if ( m_objNVControl != null )
		{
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
		objCommandStruct.setMaxCommandHeight(128);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// The index restarts so the slip array fills from slot 0 in the same way.
		iIndex = 0;
		if ( m_objNVControl != null )
		{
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

			aobjSlpCommandInfo[iIndex++] = objCommandInfo;
		}

		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(1);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjSlpCommandInfo[iIndex++] = objCommandInfo;

		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(1);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(0);
		objCommandStruct.setLineFeedDots(8);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjSlpCommandInfo[iIndex++] = objCommandInfo;

		//----------------------------------------------
		//レシート側設定
		//----------------------------------------------
		m_objImageCommandControl.setIndependedStation(true);
		// Each station's command info and memory size are set right after selecting its index, so
		// keep these calls in this order.
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(1536);	// ダウンロードできるメモリサイズ
		//----------------------------------------------
		//スリップ側設定
		//----------------------------------------------
		m_objImageCommandControl.setStationIndex(1);
		m_objImageCommandControl.setImageCommandInfo(aobjSlpCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(512);	// ダウンロードできるメモリサイズ
	}

	@Override
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor,
			int iDownloadFreeSize) {
		// The estimate is height times bytes per row (width rounded up to whole bytes) times
		// colour count, plus 24 bytes. For example, width 100, height 50 and one colour gives 50 *
		// 13 * 1 + 24 = 674 bytes.
		int iImageSize = (iHeight
				* ((iWidth + 7)
				/ 8) * iColor) + 24;

		// 2色の場合は1バイト加算
		if (iColor == 2) {
			iImageSize++;
		}

		// An image exactly the size of the free space still fits; only a larger one is rejected.
		if (iImageSize > iDownloadFreeSize)
			return false;

		return true;
	}

}
