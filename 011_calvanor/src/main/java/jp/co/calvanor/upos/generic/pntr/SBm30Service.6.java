package jp.co.calvanor.upos.generic.pntr;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;

import jpos.JposException;

public class SBm30Service extends genericService implements UPOSPOSPrinterConst
{
	protected boolean				m_bColumnEmulation36 = false;
	protected boolean				m_bColumnEmulation34 = false;
	protected boolean				m_bColumnEmulation30 = false;

	protected int					m_iPropCharacterWidthANKFontAColumnEmulate36 = 0;
	protected int					m_iPropCharacterHeightANKFontAColumnEmulate36 = 0;
	protected int					m_iPropCharacterWidthANKFontBColumnEmulate36 = 0;
	protected int					m_iPropCharacterHeightANKFontBColumnEmulate36 = 0;
	protected int					m_iPropCharacterWidthANKFontCColumnEmulate36 = 0;
	protected int					m_iPropCharacterHeightANKFontCColumnEmulate36 = 0;
	protected int					m_iPropCharacterWidthJPFontAColumnEmulate36 = 0;
	protected int					m_iPropCharacterHeightJPFontAColumnEmulate36 = 0;
	protected int					m_iPropCharacterWidthJPFontBColumnEmulate36 = 0;
	protected int					m_iPropCharacterHeightJPFontBColumnEmulate36 = 0;
	protected int					m_iPropCharacterWidthJPFontCColumnEmulate36 = 0;
	protected int					m_iPropCharacterHeightJPFontCColumnEmulate36 = 0;
	protected int					m_iPropCharacterWidthTCFontAColumnEmulate36 = 0;
	protected int					m_iPropCharacterHeightTCFontAColumnEmulate36 = 0;
	protected int					m_iPropCharacterWidthSCFontAColumnEmulate36 = 0;
	protected int					m_iPropCharacterHeightSCFontAColumnEmulate36 = 0;

	protected int					m_iPropCharacterWidthANKFontAColumnEmulate34 = 0;
	protected int					m_iPropCharacterHeightANKFontAColumnEmulate34 = 0;
	protected int					m_iPropCharacterWidthANKFontBColumnEmulate34 = 0;
	protected int					m_iPropCharacterHeightANKFontBColumnEmulate34 = 0;
	protected int					m_iPropCharacterWidthJPFontAColumnEmulate34 = 0;
	protected int					m_iPropCharacterHeightJPFontAColumnEmulate34 = 0;
	protected int					m_iPropCharacterWidthJPFontBColumnEmulate34 = 0;
	protected int					m_iPropCharacterHeightJPFontBColumnEmulate34 = 0;
	protected int					m_iPropCharacterWidthTCFontAColumnEmulate34 = 0;
	protected int					m_iPropCharacterHeightTCFontAColumnEmulate34 = 0;
	protected int					m_iPropCharacterWidthSCFontAColumnEmulate34 = 0;
	protected int					m_iPropCharacterHeightSCFontAColumnEmulate34 = 0;

	protected int					m_iPropCharacterWidthANKFontAColumnEmulate30 = 0;
	protected int					m_iPropCharacterHeightANKFontAColumnEmulate30 = 0;
	protected int					m_iPropCharacterWidthANKFontBColumnEmulate30 = 0;
	protected int					m_iPropCharacterHeightANKFontBColumnEmulate30 = 0;
	protected int					m_iPropCharacterWidthANKFontCColumnEmulate30 = 0;
	protected int					m_iPropCharacterHeightANKFontCColumnEmulate30 = 0;
	protected int					m_iPropCharacterWidthJPFontAColumnEmulate30 = 0;
	protected int					m_iPropCharacterHeightJPFontAColumnEmulate30 = 0;
	protected int					m_iPropCharacterWidthJPFontBColumnEmulate30 = 0;
	protected int					m_iPropCharacterHeightJPFontBColumnEmulate30 = 0;
	protected int					m_iPropCharacterWidthJPFontCColumnEmulate30 = 0;
	protected int					m_iPropCharacterHeightJPFontCColumnEmulate30 = 0;
	protected int					m_iPropCharacterWidthTCFontAColumnEmulate30 = 0;
	protected int					m_iPropCharacterHeightTCFontAColumnEmulate30 = 0;
	protected int					m_iPropCharacterWidthSCFontAColumnEmulate30 = 0;
	protected int					m_iPropCharacterHeightSCFontAColumnEmulate30 = 0;

	@Override
	protected void updateUsingCommand() throws JposException
	{
		if (m_bColumnEmulation36 || m_bColumnEmulation34 || m_bColumnEmulation30) {

			// Update the Font Information
			int iStationIndex = 0;
			int iLanguageType = 1;
			int iKanjiFontNumber = 0;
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

			if (!m_bPropSupportUTF8) {
				try {
					iLanguageType = ((Integer)(m_objPrinterInit.getDeviceSetting(2))).intValue();

					if (m_bColumnEmulation36) {
						objFontA.setWidth(m_iPropCharacterWidthANKFontAColumnEmulate36);
						objFontA.setHeight(m_iPropCharacterHeightANKFontAColumnEmulate36);
						objFontA.setUnit(0);
						objFontB.setWidth(m_iPropCharacterWidthANKFontBColumnEmulate36);
						objFontB.setHeight(m_iPropCharacterHeightANKFontBColumnEmulate36);
						objFontB.setUnit(0);
						objFontC.setWidth(m_iPropCharacterWidthANKFontCColumnEmulate36);
						objFontC.setHeight(m_iPropCharacterHeightANKFontCColumnEmulate36);
						objFontC.setUnit(0);

						if (iLanguageType == 1){
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								0,
								iStationIndex
							);
						} else if (iLanguageType == 2){
							iKanjiFontNumber = 3;
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								3,
								iStationIndex
							);
							objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate36);
							objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate36);
							objFontA.setKanjiUnit(0);
							objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontBColumnEmulate36);
							objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontBColumnEmulate36);
							objFontB.setKanjiUnit(0);
							objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontCColumnEmulate36);
							objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontCColumnEmulate36);
							objFontC.setKanjiUnit(0);
						} else if (iLanguageType == 4){
							iKanjiFontNumber = 1;
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								1,
								iStationIndex
							);
							CharacterInformationStruct objFontInfo = null;
							for( int i = 0; i < 3; i++ ){
								objFontInfo = m_objCapStruct.getFontInfo(i, iStationIndex);
								objFontInfo.setKanjiWidth(24);
								objFontInfo.setKanjiHeight(24);
								objFontInfo.setKanjiUnit(0);
								m_objCapStruct.setFontInfo(objFontInfo, i, iStationIndex);
							}
							iKanjiFontNumber = 1;
							objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate36);
							objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate36);
							objFontA.setKanjiUnit(0);
							objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate36);
							objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate36);
							objFontB.setKanjiUnit(0);
							objFontC.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate36);
							objFontC.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate36);
							objFontC.setKanjiUnit(0);
						}
						else if (iLanguageType == 16) {
							iKanjiFontNumber = 1;
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
								);
							m_objCapStruct.setKanjiFontNumber(
								1,
								iStationIndex
								);
							CharacterInformationStruct objFontInfo = null;
							for (int i = 0; i < 3; i++) {
								objFontInfo = m_objCapStruct.getFontInfo(i, iStationIndex);
								objFontInfo.setKanjiWidth(24);
								objFontInfo.setKanjiHeight(24);
								objFontInfo.setKanjiUnit(0);
								m_objCapStruct.setFontInfo(objFontInfo, i, iStationIndex);
							}
							iKanjiFontNumber = 1;
							objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate36);
							objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate36);
							objFontA.setKanjiUnit(0);
							objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate36);
							objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate36);
							objFontB.setKanjiUnit(0);
							objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate36);
							objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate36);
							objFontC.setKanjiUnit(0);
						}
						else {
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								0,
								iStationIndex
							);
						}
						m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
						m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
						m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);

					} else if (m_bColumnEmulation34) {
						objFontA.setWidth(m_iPropCharacterWidthANKFontAColumnEmulate34);
						objFontA.setHeight(m_iPropCharacterHeightANKFontAColumnEmulate34);
						objFontA.setUnit(0);
						objFontB.setWidth(m_iPropCharacterWidthANKFontBColumnEmulate34);
						objFontB.setHeight(m_iPropCharacterHeightANKFontBColumnEmulate34);
						objFontB.setUnit(0);

						if (iLanguageType == 1){
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								0,
								iStationIndex
							);
						} else if (iLanguageType == 2){
							iKanjiFontNumber = 2;
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								2,
								iStationIndex
							);
							objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate34);
							objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate34);
							objFontA.setKanjiUnit(0);
							objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontBColumnEmulate34);
							objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontBColumnEmulate34);
							objFontB.setKanjiUnit(0);
						} else if (iLanguageType == 4){
							iKanjiFontNumber = 1;
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								1,
								iStationIndex
							);
							CharacterInformationStruct objFontInfo = null;
							for( int i = 0; i < 2; i++ ){
								objFontInfo = m_objCapStruct.getFontInfo(i, iStationIndex);
								objFontInfo.setKanjiWidth(24);
								objFontInfo.setKanjiHeight(24);
								objFontInfo.setKanjiUnit(0);
								m_objCapStruct.setFontInfo(objFontInfo, i, iStationIndex);
							}
							iKanjiFontNumber = 1;
							objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate34);
							objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate34);
							objFontA.setKanjiUnit(0);
							objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate34);
							objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate34);
							objFontB.setKanjiUnit(0);
						}
						else if (iLanguageType == 16) {
							iKanjiFontNumber = 1;
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
								);
							m_objCapStruct.setKanjiFontNumber(
								1,
								iStationIndex
								);
							CharacterInformationStruct objFontInfo = null;
							for (int i = 0; i < 2; i++) {
								objFontInfo = m_objCapStruct.getFontInfo(i, iStationIndex);
								objFontInfo.setKanjiWidth(24);
								objFontInfo.setKanjiHeight(24);
								objFontInfo.setKanjiUnit(0);
								m_objCapStruct.setFontInfo(objFontInfo, i, iStationIndex);
							}
							iKanjiFontNumber = 1;
							objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate34);
							objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate34);
							objFontA.setKanjiUnit(0);
							objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate34);
							objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate34);
							objFontB.setKanjiUnit(0);
						}
						else {
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								0,
								iStationIndex
							);
						}
						m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
						m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

					} else if (m_bColumnEmulation30) {
						objFontA.setWidth(m_iPropCharacterWidthANKFontAColumnEmulate30);
						objFontA.setHeight(m_iPropCharacterHeightANKFontAColumnEmulate30);
						objFontA.setUnit(0);
						objFontB.setWidth(m_iPropCharacterWidthANKFontBColumnEmulate30);
						objFontB.setHeight(m_iPropCharacterHeightANKFontBColumnEmulate30);
						objFontB.setUnit(0);
						objFontC.setWidth(m_iPropCharacterWidthANKFontCColumnEmulate30);
						objFontC.setHeight(m_iPropCharacterHeightANKFontCColumnEmulate30);
						objFontC.setUnit(0);

						if (iLanguageType == 1){
							m_aobjCommandSetter[0].setCommandKanjiFont(
							""
						);
						m_objCapStruct.setKanjiFontNumber(
							0,
							iStationIndex
						);
						} else if (iLanguageType == 2){
							iKanjiFontNumber = 3;
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								3,
								iStationIndex
							);
							objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate30);
							objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate30);
							objFontA.setKanjiUnit(0);
							objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontBColumnEmulate30);
							objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontBColumnEmulate30);
							objFontB.setKanjiUnit(0);
							objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontCColumnEmulate30);
							objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontCColumnEmulate30);
							objFontC.setKanjiUnit(0);
						} else if (iLanguageType == 4){
							iKanjiFontNumber = 1;
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								1,
								iStationIndex
							);
							CharacterInformationStruct objFontInfo = null;
							for( int i = 0; i < 3; i++ ){
								objFontInfo = m_objCapStruct.getFontInfo(i, iStationIndex);
								objFontInfo.setKanjiWidth(24);
								objFontInfo.setKanjiHeight(24);
								objFontInfo.setKanjiUnit(0);
								m_objCapStruct.setFontInfo(objFontInfo, i, iStationIndex);
							}
							iKanjiFontNumber = 1;
							objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate30);
							objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate30);
							objFontA.setKanjiUnit(0);
							objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate30);
							objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate30);
							objFontB.setKanjiUnit(0);
							objFontC.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate30);
							objFontC.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate30);
							objFontC.setKanjiUnit(0);
						}
						else if (iLanguageType == 16) {
							iKanjiFontNumber = 1;
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								1,
								iStationIndex
							);
							CharacterInformationStruct objFontInfo = null;
							for( int i = 0; i < 3; i++ ){
								objFontInfo = m_objCapStruct.getFontInfo(i, iStationIndex);
								objFontInfo.setKanjiWidth(24);
								objFontInfo.setKanjiHeight(24);
								objFontInfo.setKanjiUnit(0);
								m_objCapStruct.setFontInfo(objFontInfo, i, iStationIndex);
							}
							iKanjiFontNumber = 1;
							objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate30);
							objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate30);
							objFontA.setKanjiUnit(0);
							objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate30);
							objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate30);
							objFontB.setKanjiUnit(0);
							objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate30);
							objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate30);
							objFontC.setKanjiUnit(0);
						}
						else {
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								0,
								iStationIndex
							);
						}
						m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
						m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
						m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
					}
				} catch (Exception ex) {
				}
				// Apply the font information gathered above
				m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber, iStationIndex);
				m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

				// Code pages left out of the command set, closed by a 0xff marker
				int[]	aiOutofTargetCodePagesCommand;
				int[]	aiOutofTargetCodePages = m_objExFontHelper
					.getFlexibleOnlyCodepage(0);
				if (aiOutofTargetCodePages != null) {
					aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 1];
					for (int i = 0; i < aiOutofTargetCodePages.length; i++) {
						aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
					}
				} else {
					aiOutofTargetCodePagesCommand = new int[1];
				}

				aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0xff;
				UnicodeByteArray.EnabledModule(
					getDeviceInfoFileName(),
					m_objExFontHelper.getExtendedBlankSet(),
					aiOutofTargetCodePagesCommand
				);
			}

		} else {
			super.updateUsingCommand();
		}
	}

	@Override
	protected void initializeUsingCommand() throws JposException
	{
		// Code pages left out of the command set, closed by 0xff and 0xfe markers
		int[]	aiOutofTargetCodePagesCommand;
		int[]	aiOutofTargetCodePages = m_objExFontHelper
			.getFlexibleOnlyCodepage(0);
		if (aiOutofTargetCodePages != null) {
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 2];
			for (int i = 0; i < aiOutofTargetCodePages.length; i++) {
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		} else {
			aiOutofTargetCodePagesCommand = new int[2];
		}

		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 2] = 0xff;
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0xfe;

		initializeRecUsingCommand();
	}


};
