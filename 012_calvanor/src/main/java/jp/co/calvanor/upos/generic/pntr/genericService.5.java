package jp.co.calvanor.upos.generic.pntr;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

public class genericService extends CommonPrinterService implements UPOSPOSPrinterConst
{

	/** Page Mode Area Height, Maximum */
	protected int m_iPropPageModeMaxHeight = 0;

	/** Character Width, ANKFontA */
	protected int m_iPropCharacterWidthANKFontA = 0;

	/** Character Height, ANKFontA */
	protected int m_iPropCharacterHeightANKFontA = 0;

	/** Character Width, ANKFontB */
	protected int m_iPropCharacterWidthANKFontB = 0;

	/** Character Height, ANKFontB */
	protected int m_iPropCharacterHeightANKFontB = 0;

	/** printer property, m_iPropBaseLineDotsANKFontB */
	protected int m_iPropBaseLineDotsANKFontB = 0;

	/** Character Width, ANKFontC */
	protected int m_iPropCharacterWidthANKFontC = 0;

	/** Character Height, ANKFontC */
	protected int m_iPropCharacterHeightANKFontC = 0;

	/** Character Width, JPFontA */
	protected int m_iPropCharacterWidthJPFontA = 0;

	/** Character Height, JPFontA */
	protected int m_iPropCharacterHeightJPFontA = 0;

	/** Character Width, JPFontB */
	protected int m_iPropCharacterWidthJPFontB = 0;

	/** Character Height, JPFontB */
	protected int m_iPropCharacterHeightJPFontB = 0;

	/** Character Width, JPFontC */
	protected int m_iPropCharacterWidthJPFontC = 0;

	/** Character Height, JPFontC */
	protected int m_iPropCharacterHeightJPFontC = 0;

	/** Character Width, TCFontA */
	protected int m_iPropCharacterWidthTCFontA = 0;

	/** Character Height, TCFontA */
	protected int m_iPropCharacterHeightTCFontA = 0;

	/** Character Width, TCFontB */
	protected int m_iPropCharacterWidthTCFontB = 0;

	/** Character Height, TCFontB */
	protected int m_iPropCharacterHeightTCFontB = 0;

	/** Character Width, TCFontC */
	protected int m_iPropCharacterWidthTCFontC = 0;

	/** Character Height, TCFontC */
	protected int m_iPropCharacterHeightTCFontC = 0;

	/** Character Width, SCFontA */
	protected int m_iPropCharacterWidthSCFontA = 0;

	/** Character Height, SCFontA */
	protected int m_iPropCharacterHeightSCFontA = 0;

	/** Character Width, SCFontB */
	protected int m_iPropCharacterWidthSCFontB = 0;

	/** Character Height, SCFontB */
	protected int m_iPropCharacterHeightSCFontB = 0;

	/** Character Width, SCFontC */
	protected int m_iPropCharacterWidthSCFontC = 0;

	/** Character Height, SCFontC */
	protected int m_iPropCharacterHeightSCFontC = 0;

	/** Character Width, KOFontA */
	protected int m_iPropCharacterWidthKOFontA = 0;

	/** Character Height, KOFontA */
	protected int m_iPropCharacterHeightKOFontA = 0;

	/** Character Width, KOFontB */
	protected int m_iPropCharacterWidthKOFontB = 0;

	/** Character Height, KOFontB */
	protected int m_iPropCharacterHeightKOFontB = 0;

	/** Character Width, ANKFontA(Column Emulation 80mm) */
	protected int m_iPropCharacterWidthANKFontA_ColumnEmulate = 0;

	/** Character Height, ANKFontA(Column Emulation 80mm) */
	protected int m_iPropCharacterHeightANKFontA_ColumnEmulate = 0;

	/** Character Width, ANKFontA(Column Emulation 58mm) */
	protected int m_iPropCharacterWidthANKFontA_ColumnEmulate58mm = 0;

	/** Character Height, ANKFontA(Column Emulation 58mm) */
	protected int m_iPropCharacterHeightANKFontA_ColumnEmulate58mm = 0;

	/** Character Base Dots, ANKFontA(Column Emulation 58mm) */
	protected int m_iPropBaseLineDotsANKFontA_ColumnEmulate58mm = 0;

	/** Character Width, ANKFontB(Column Emulation 80mm) */
	protected int m_iPropCharacterWidthANKFontB_ColumnEmulate = 0;

	/** Character Height, ANKFontB(Column Emulation 80mm) */
	protected int m_iPropCharacterHeightANKFontB_ColumnEmulate = 0;

	/** Character Width, ANKFontB(Column Emulation 58mm) */
	protected int m_iPropCharacterWidthANKFontB_ColumnEmulate58mm = 0;

	/** Character Height, ANKFontB(Column Emulation 58mm) */
	protected int m_iPropCharacterHeightANKFontB_ColumnEmulate58mm = 0;

	/** Character Width, ANKFontC(Column Emulation 80mm) */
	protected int m_iPropCharacterWidthANKFontC_ColumnEmulate = 0;

	/** Character Height, ANKFontC(Column Emulation 80mm) */
	protected int m_iPropCharacterHeightANKFontC_ColumnEmulate = 0;

	/** Character Width, ANKFontC(Column Emulation 58mm) */
	protected int m_iPropCharacterWidthANKFontC_ColumnEmulate58mm = 0;

	/** Character Height, ANKFontC(Column Emulation 58mm) */
	protected int m_iPropCharacterHeightANKFontC_ColumnEmulate58mm = 0;

	/** Character Width, JPFontA(Column Emulation) */
	protected int m_iPropCharacterWidthJPFontA_ColumnEmulate = 0;

	/** Character Height, JPFontA(Column Emulation) */
	protected int m_iPropCharacterHeightJPFontA_ColumnEmulate = 0;

	/** Character Width, JPFontB(Column Emulation) */
	protected int m_iPropCharacterWidthJPFontB_ColumnEmulate = 0;

	/** Character Height, JPFontB(Column Emulation) */
	protected int m_iPropCharacterHeightJPFontB_ColumnEmulate = 0;

	/** Character Width, JPFontC(Column Emulation) */
	protected int m_iPropCharacterWidthJPFontC_ColumnEmulate = 0;

	/** Character Height, JPFontC(Column Emulation) */
	protected int m_iPropCharacterHeightJPFontC_ColumnEmulate = 0;

	/** Character Width, TCFontA(Column Emulation) */
	protected int m_iPropCharacterWidthTCFontA_ColumnEmulate = 0;

	/** Character Height, TCFontA(Column Emulation) */
	protected int m_iPropCharacterHeightTCFontA_ColumnEmulate = 0;

	/** Character Width, TCFontB(Column Emulation) */
	protected int m_iPropCharacterWidthTCFontB_ColumnEmulate = 0;

	/** Character Height, TCFontB(Column Emulation) */
	protected int m_iPropCharacterHeightTCFontB_ColumnEmulate = 0;

	/** Character Width, TCFontC(Column Emulation) */
	protected int m_iPropCharacterWidthTCFontC_ColumnEmulate = 0;

	/** Character Height, TCFontC(Column Emulation) */
	protected int m_iPropCharacterHeightTCFontC_ColumnEmulate = 0;

	/** Character Width, SCFontA(Column Emulation) */
	protected int m_iPropCharacterWidthSCFontA_ColumnEmulate = 0;

	/** Character Height, SCFontA(Column Emulation) */
	protected int m_iPropCharacterHeightSCFontA_ColumnEmulate = 0;

	/** Character Width, SCFontB(Column Emulation) */
	protected int m_iPropCharacterWidthSCFontB_ColumnEmulate = 0;

	/** Character Height, SCFontB(Column Emulation) */
	protected int m_iPropCharacterHeightSCFontB_ColumnEmulate = 0;

	/** Character Width, SCFontC(Column Emulation) */
	protected int m_iPropCharacterWidthSCFontC_ColumnEmulate = 0;

	/** Character Height, SCFontC(Column Emulation) */
	protected int m_iPropCharacterHeightSCFontC_ColumnEmulate = 0;

	/** Character Width, KOFontA(Column Emulation) */
	protected int m_iPropCharacterWidthKOFontA_ColumnEmulate = 0;

	/** Character Height, KOFontA(Column Emulation) */
	protected int m_iPropCharacterHeightKOFontA_ColumnEmulate = 0;

	/** Character Width, KOFontB(Column Emulation) */
	protected int m_iPropCharacterWidthKOFontB_ColumnEmulate = 0;


	/**
	 * Perform initial settings when using the printer's command.<br>
	 *
	 * @exception jpos.JposException Setting a command definition failed.
	 */
	protected void initializeRecUsingCommand() throws JposException
	{
		/* set for DeviceCapability class */
		int iStationIndex = 0;

		m_objCapStruct.setDefaultCharHeight(m_iPropCharacterHeightANKFontB, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(m_iPropCharacterWidthANKFontB, iStationIndex);
		m_objCapStruct.setCapAlignment(m_bPropCapAlignment, iStationIndex);
		m_objCapStruct.setBaseLineDots(m_iPropBaseLineDotsANKFontB, iStationIndex);
		m_objCapStruct.setCapLeftMargin(m_bPropCapLeftMargin, iStationIndex);
		m_objCapStruct.setCapReverseVideo(m_bPropCapReverseVideo, iStationIndex);
		m_objCapStruct.setCapShading(m_bPropCapShading, iStationIndex);
		m_objCapStruct.setCutterType(m_iPropSupportSupportCutterFunction, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(m_iPropDistanceHeadToCutter, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(3, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(0, iStationIndex);// if kanji,set later.
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		m_objCapStruct.setPrintDpiX(m_iPropPrintDpiX, iStationIndex);
		m_objCapStruct.setPrintDpiY(m_iPropPrintDpiY, iStationIndex);
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
		m_objCapStruct.setARPInstall(1, iStationIndex);

		m_objCapStruct.setStrikeThrough(iStationIndex, true);

	    int iMaxPageHeight =m_iPropPageModeMaxHeight;
		m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);
		
		if (!m_bPropSupportUTF8) {
			if (!m_bColumnEmulation) {
				CharacterInformationStruct objFontA = new CharacterInformationStruct();
				objFontA.setFontType(0);
				objFontA.setWidth(m_iPropCharacterWidthANKFontA);
				objFontA.setHeight(m_iPropCharacterHeightANKFontA);
				objFontA.setUnit(0);

				CharacterInformationStruct objFontB = new CharacterInformationStruct();
				objFontB.setFontType(1);
				objFontB.setWidth(m_iPropCharacterWidthANKFontB);
				objFontB.setHeight(m_iPropCharacterHeightANKFontB);
				objFontB.setUnit(0);

				CharacterInformationStruct objFontC = new CharacterInformationStruct();
				objFontC.setFontType(2);
				objFontC.setWidth(m_iPropCharacterWidthANKFontC);
				objFontC.setHeight(m_iPropCharacterHeightANKFontC);
				objFontC.setUnit(0);

				if (m_iXmlTwoByteCharacter != 0) {
					if (m_iXmlTwoByteCharacter == 1) {
						if (m_iGenericServiceSupportKanjiFontNum == 1) {
							m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
						} else {
							m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
						}
						objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA);
						objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA);
						objFontA.setKanjiUnit(0);
						objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB);
						objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB);
						objFontB.setKanjiUnit(0);
						objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontC);
						objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontC);
						objFontC.setKanjiUnit(0);

					} else if (m_iXmlTwoByteCharacter == 3) {
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
						objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontA);
						objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontA);
						objFontA.setKanjiUnit(0);
						objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontB);
						objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontB);
						objFontB.setKanjiUnit(0);
						objFontC.setKanjiWidth(m_iPropCharacterWidthTCFontC);
						objFontC.setKanjiHeight(m_iPropCharacterHeightTCFontC);
						objFontC.setKanjiUnit(0);

					} else if (m_iXmlTwoByteCharacter == 4) {
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
						objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA);
						objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA);
						objFontA.setKanjiUnit(0);
						objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontB);
						objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontB);
						objFontB.setKanjiUnit(0);
						objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontC);
						objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontC);
						objFontC.setKanjiUnit(0);
					}
				}
				m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
				m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
				m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
			} else {
				CharacterInformationStruct objFontA = new CharacterInformationStruct();
				CharacterInformationStruct objFontB = new CharacterInformationStruct();
				CharacterInformationStruct objFontC = new CharacterInformationStruct();

				if (m_iXmlRecPaperSize == 80) {
					objFontA.setFontType(0);
					objFontA.setWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
					objFontA.setHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
					objFontA.setUnit(0);

					objFontB.setFontType(1);
					objFontB.setWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
					objFontB.setHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
					objFontB.setUnit(0);

					objFontC.setFontType(2);
					objFontC.setWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate);
					objFontC.setHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate);
					objFontC.setUnit(0);
				} else { // 58mm
					objFontA.setFontType(0);
					objFontA.setWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate58mm);
					objFontA.setHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate58mm);
					objFontA.setUnit(0);

					objFontB.setFontType(1);
					objFontB.setWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
					objFontB.setHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
					objFontB.setUnit(0);

					objFontC.setFontType(2);
					objFontC.setWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate58mm);
					objFontC.setHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate58mm);
					objFontC.setUnit(0);
					m_objCapStruct.setBaseLineDots(m_iPropBaseLineDotsANKFontA_ColumnEmulate58mm,iStationIndex);
				}
				if (m_iXmlTwoByteCharacter != 0) {
					if (m_iXmlTwoByteCharacter == 1) {
						if (m_iGenericServiceSupportKanjiFontNum == 1) {
							m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
						} else {
							m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
						}
						objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
						objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
						objFontA.setKanjiUnit(0);
						objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB_ColumnEmulate);
						objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB_ColumnEmulate);
						objFontB.setKanjiUnit(0);
						objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontC_ColumnEmulate);
						objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontC_ColumnEmulate);
						objFontC.setKanjiUnit(0);

					} else if (m_iXmlTwoByteCharacter == 3) {
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
						objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontA_ColumnEmulate);
						objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontA_ColumnEmulate);
						objFontA.setKanjiUnit(0);
						objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontB_ColumnEmulate);
						objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontB_ColumnEmulate);
						objFontB.setKanjiUnit(0);
						objFontC.setKanjiWidth(m_iPropCharacterWidthTCFontC_ColumnEmulate);
						objFontC.setKanjiHeight(m_iPropCharacterHeightTCFontC_ColumnEmulate);
						objFontC.setKanjiUnit(0);

					} else if (m_iXmlTwoByteCharacter == 4) {
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
						objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
						objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
						objFontA.setKanjiUnit(0);
						objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontB_ColumnEmulate);
						objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontB_ColumnEmulate);
						objFontB.setKanjiUnit(0);
						objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontC_ColumnEmulate);
						objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontC_ColumnEmulate);
						objFontC.setKanjiUnit(0);
					}
				}
				m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
				m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
				m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
			}
		} else {
			if (!m_bColumnEmulation) {

				CharacterInformationStruct objFontA = new CharacterInformationStruct();
				objFontA.setFontType(0);
				objFontA.setWidth(m_iPropCharacterWidthANKFontA);
				objFontA.setHeight(m_iPropCharacterHeightANKFontA);
				objFontA.setUnit(0);

				objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA);
				objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA);
				objFontA.setKanjiUnit(0);

				CharacterInformationStruct objFontB = (CharacterInformationStruct) objFontA.clone();
				objFontB.setFontType(1);
				objFontB.setWidth(m_iPropCharacterWidthANKFontB);
				objFontB.setHeight(m_iPropCharacterHeightANKFontB);
				objFontB.setUnit(0);

				objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontA);
				objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontA);
				objFontB.setKanjiUnit(0);

				CharacterInformationStruct objFontC = (CharacterInformationStruct) objFontA.clone();
				objFontC.setFontType(2);
				objFontC.setWidth(m_iPropCharacterWidthANKFontC);
				objFontC.setHeight(m_iPropCharacterHeightANKFontC);
				objFontC.setUnit(0);

				objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontA);
				objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontA);
				objFontC.setKanjiUnit(0);

				if (m_iXmlDefaultCodePage == 932) {

					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
					} else {
						m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
					}

					objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB);
					objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontC);
					objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontC);
					objFontC.setKanjiUnit(0);
				} else if (m_iXmlDefaultCodePage == 949) {

					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
					} else {
						m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
					}

					objFontA.setKanjiWidth(m_iPropCharacterWidthKOFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightKOFontA);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthKOFontB);
					objFontB.setKanjiHeight(m_iPropCharacterHeightKOFontB);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthKOFontB);
					objFontC.setKanjiHeight(m_iPropCharacterHeightKOFontB);
					objFontC.setKanjiUnit(0);
				} else {
					m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

					objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontC.setKanjiUnit(0);
				}

				m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
				m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
				m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
			} else {

				CharacterInformationStruct objFontA = new CharacterInformationStruct();
				CharacterInformationStruct objFontB = (CharacterInformationStruct) objFontA.clone();
				CharacterInformationStruct objFontC = (CharacterInformationStruct) objFontA.clone();

				if (m_iXmlRecPaperSize == 80) {
					objFontA.setFontType(0);
					objFontA.setWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
					objFontA.setHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
					objFontA.setUnit(0);

					objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
					objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
					objFontA.setKanjiUnit(0);

					objFontB.setFontType(1);
					objFontB.setWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
					objFontB.setHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
					objFontB.setUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
					objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
					objFontB.setKanjiUnit(0);

					objFontC.setFontType(2);
					objFontC.setWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate);
					objFontC.setHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate);
					objFontC.setUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
					objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
					objFontC.setKanjiUnit(0);
				} else { // 58mm
					objFontA.setFontType(0);
					objFontA.setWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate58mm);
					objFontA.setHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate58mm);
					objFontA.setUnit(0);

					objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
					objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
					objFontA.setKanjiUnit(0);

					objFontB.setFontType(1);
					objFontB.setWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
					objFontB.setHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
					objFontB.setUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
					objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
					objFontB.setKanjiUnit(0);

					objFontC.setFontType(2);
					objFontC.setWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate58mm);
					objFontC.setHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate58mm);
					objFontC.setUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
					objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
					objFontC.setKanjiUnit(0);
				}

				if (m_iXmlDefaultCodePage == 932) {

					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
					} else {
						m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
					}

					objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
					objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB_ColumnEmulate);
					objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB_ColumnEmulate);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontC_ColumnEmulate);
					objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontC_ColumnEmulate);
					objFontC.setKanjiUnit(0);
				} else if (m_iXmlDefaultCodePage == 949) {

					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
					} else {
						m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
					}

					objFontA.setKanjiWidth(m_iPropCharacterWidthKOFontA_ColumnEmulate);
					objFontA.setKanjiHeight(m_iPropCharacterHeightKOFontA_ColumnEmulate);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthKOFontB_ColumnEmulate);
					objFontB.setKanjiHeight(m_iPropCharacterHeightKOFontB_ColumnEmulate);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthKOFontB_ColumnEmulate);
					objFontC.setKanjiHeight(m_iPropCharacterHeightKOFontB_ColumnEmulate);
					objFontC.setKanjiUnit(0);
				} else {
					m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

					objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
					objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
					objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
					objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
					objFontC.setKanjiUnit(0);
				}

				m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
				m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
				m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
			}
		}

		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
			m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}

		// Set DeviceCapability
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		/* set for command definition */
		try {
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
			if (m_bGenericServiceSupportGS28V) {
				m_aobjCommandSetter[iStationIndex].setCommandCutter("");
				m_aobjCommandSetter[iStationIndex].setCommandCutterFuncB("");
			} else {
				m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			}
			if (m_bGenericServiceSupportESCM) {
				m_aobjCommandSetter[iStationIndex].setCommandFont("");
			} else {
				m_aobjCommandSetter[iStationIndex].setCommandFont("");
			}

			if (m_bGenericServiceSupportReservedCut) {
				m_aobjCommandSetter[iStationIndex].setReservedCutCommand("");
			}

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
			m_aobjCommandSetter[iStationIndex].setCommandPosition(0,                 "");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap2("");
			m_aobjCommandSetter[iStationIndex].setCommandPosition( 1,  "");
			m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
			m_aobjCommandSetter[iStationIndex].setCommandQuality("");
			m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0,"");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");

			// for Asian Language
			if (m_iXmlTwoByteCharacter == 2 || m_bPropSupportUTF8) {
				m_aobjCommandSetter[iStationIndex].setCommandKanjiFont("");
			}

			m_aobjCommandSetter[iStationIndex].setSoundMelodyCommand("");

		} catch (IllegalParameterException exception) {
			throw new JposException(-1, 0, exception.getMessage(), exception);   
		}

		// Set value to extention property.
		int iKanjiType = 1;
		if (!m_bPropSupportUTF8) {
			switch (m_iXmlTwoByteCharacter) {
				case 1:
					iKanjiType = 2;
					break;
				case 2:
					iKanjiType = 8;
					break;
				case 3:
					iKanjiType = 4;
					break;
				case 4:
					iKanjiType = 16;
					break;
				case 5:
					iKanjiType = 32;
					break;
				default:
					iKanjiType = 1;
					break;
			}
		} else {
			iKanjiType = 64;
		}
		setCharacterSetPropertiesByExtentionFont(iKanjiType);

		// melody parameters for sound
		m_iMelodyParameter = new int[7][];
		m_iMelodyParameter[0] = new int[] { 1, 1, 1200 };
		m_iMelodyParameter[1] = new int[] { 2, 2, 1200 };
		m_iMelodyParameter[2] = new int[] { 3, 3, 1500 };
		m_iMelodyParameter[3] = new int[] { 4, 4, 800 };
		m_iMelodyParameter[4] = new int[] { 5, 5, 1200 };
		m_iMelodyParameter[5] = new int[] { 100, 6, 600 };
		m_iMelodyParameter[6] = new int[] { 101, 7, 600 };
	}
}
