package jp.co.calvanor.upos.generic.pntr;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

public class SBm30Service extends genericService implements UPOSPOSPrinterConst
{

	/**
	 * <p>Declares whether the various column emulation modes are in use. </p>
	 */
	protected boolean m_bColumnEmulation36 = false;
	protected boolean m_bColumnEmulation34 = false;
	protected boolean m_bColumnEmulation30 = false;

	/**
	 * <p>Receipt character width and height in 36 column emulation mode. </p>
	 */
	protected int m_iPropCharacterWidthANKFontAColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightANKFontAColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthANKFontBColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightANKFontBColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthANKFontCColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightANKFontCColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthJPFontAColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightJPFontAColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthJPFontBColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightJPFontBColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthJPFontCColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightJPFontCColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthTCFontAColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightTCFontAColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthTCFontBColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightTCFontBColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthTCFontCColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightTCFontCColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthSCFontAColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightSCFontAColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthSCFontBColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightSCFontBColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthSCFontCColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightSCFontCColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthKOFontAColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightKOFontAColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthKOFontBColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightKOFontBColumnEmulate36 = 0;

	/**
	 * <p>Receipt character width and height in 34 column emulation mode. </p>
	 */
	protected int m_iPropCharacterWidthANKFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightANKFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterWidthANKFontBColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightANKFontBColumnEmulate34 = 0;
	protected int m_iPropCharacterWidthJPFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightJPFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterWidthJPFontBColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightJPFontBColumnEmulate34 = 0;
	protected int m_iPropCharacterWidthTCFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightTCFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterWidthTCFontBColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightTCFontBColumnEmulate34 = 0;
	protected int m_iPropCharacterWidthSCFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightSCFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterWidthSCFontBColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightSCFontBColumnEmulate34 = 0;
	protected int m_iPropCharacterWidthKOFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightKOFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterWidthKOFontBColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightKOFontBColumnEmulate34 = 0;

	/**
	 * <p>Receipt character width and height in 30 column emulation mode. </p>
	 */
	protected int m_iPropCharacterWidthANKFontAColumnEmulate30 = 0;
	protected int m_iPropCharacterHeightANKFontAColumnEmulate30 = 0;
	protected int m_iPropCharacterWidthANKFontBColumnEmulate30 = 0;
	protected int m_iPropCharacterHeightANKFontBColumnEmulate30 = 0;
	protected int m_iPropCharacterWidthANKFontCColumnEmulate30 = 0;
	protected int m_iPropCharacterHeightANKFontCColumnEmulate30 = 0;
	protected int m_iPropCharacterWidthJPFontAColumnEmulate30 = 0;

	/**
	 * <p>Settings used when integrating commands.</p>
	 */
	@Override
	protected void initializeRecUsingCommand() throws JposException
	{
		if ( (!m_bColumnEmulation36) && (!m_bColumnEmulation34) && (!m_bColumnEmulation30)){

			// No column emulation mode is in use
			super.initializeRecUsingCommand();
			return;
		}

		int iStationIndex = 0;

		// Settings for m_objCapStruct specifying the print station of the receipt
		m_objCapStruct.setDefaultCharHeight( m_iPropCharacterHeightANKFontB, iStationIndex );
		m_objCapStruct.setDefaultCharWidth( m_iPropCharacterWidthANKFontB, iStationIndex );
		m_objCapStruct.setCapAlignment( m_bPropCapAlignment, iStationIndex );
		m_objCapStruct.setBaseLineDots( m_iPropBaseLineDotsANKFontB, iStationIndex );
		m_objCapStruct.setCapLeftMargin( m_bPropCapLeftMargin, iStationIndex );
		m_objCapStruct.setCapReverseVideo( m_bPropCapReverseVideo, iStationIndex );
		m_objCapStruct.setCapShading( m_bPropCapShading, iStationIndex );
		m_objCapStruct.setCutterType( m_iPropSupportSupportCutterFunction, iStationIndex );
		m_objCapStruct.setDistanceHeadToCutter( m_iPropDistanceHeadToCutter, iStationIndex );
		m_objCapStruct.setDistanceStampToCutter( 0, iStationIndex );
		m_objCapStruct.setFixedKanjiFont( 0, iStationIndex );
		m_objCapStruct.setHeadType( 3, iStationIndex );
		m_objCapStruct.setKanjiFontNumber( 0, iStationIndex );
		m_objCapStruct.setLineSpacingMax( 0x0ff, iStationIndex );
		m_objCapStruct.setLineSpacingMin( 1, iStationIndex );
		m_objCapStruct.setMaxTimesFontHeight( 8, iStationIndex );
		m_objCapStruct.setMaxTimesFontWidth( 8, iStationIndex );
		m_objCapStruct.setPrintDpiX( m_iPropPrintDpiX, iStationIndex );
		m_objCapStruct.setPrintDpiY( m_iPropPrintDpiY, iStationIndex );
		m_objCapStruct.setReverseFeedMax( 0, iStationIndex );
		m_objCapStruct.setStationPresent( true, iStationIndex );
		m_objCapStruct.setUnderLineThicknessMax( 2, iStationIndex );
		m_objCapStruct.setARPInstall( 1, iStationIndex);
		m_objCapStruct.setStrikeThrough(iStationIndex, true);

		int iTemp = m_iPropPageModeMaxHeight;

		m_objCapStruct.setMaxPageHeight( iTemp, iStationIndex );

		if(!m_bPropSupportUTF8 ){
			//Case UTF-8 is not supported
			if(m_bColumnEmulation36 ){
				CharacterInformationStruct objCharInfoFontA = new CharacterInformationStruct();
				/********** Font A                                *******/
				/**********************************************************/
				objCharInfoFontA.setFontType( 0);
				objCharInfoFontA.setWidth(m_iPropCharacterWidthANKFontAColumnEmulate36);
				objCharInfoFontA.setHeight(m_iPropCharacterHeightANKFontAColumnEmulate36);
				objCharInfoFontA.setUnit(0);

				CharacterInformationStruct objCharInfoFontB = new CharacterInformationStruct();
				/********** Font B                                *******/
				/**********************************************************/
				objCharInfoFontB.setFontType( 1);
				objCharInfoFontB.setWidth(m_iPropCharacterWidthANKFontBColumnEmulate36);
				objCharInfoFontB.setHeight(m_iPropCharacterHeightANKFontBColumnEmulate36);
				objCharInfoFontB.setUnit(0);

				CharacterInformationStruct objCharInfoFontC = new CharacterInformationStruct();
				/********** Font C                                *******/
				/**********************************************************/
				objCharInfoFontC.setFontType( 2);
				objCharInfoFontC.setWidth(m_iPropCharacterWidthANKFontCColumnEmulate36);
				objCharInfoFontC.setHeight(m_iPropCharacterHeightANKFontCColumnEmulate36);
				objCharInfoFontC.setUnit(0);

				if (m_iXmlTwoByteCharacter != 0) {
					if(m_iXmlTwoByteCharacter == 1 ){
						if (m_iGenericServiceSupportKanjiFontNum == 1) {
							m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);
						}else{
							m_objCapStruct.setKanjiFontNumber( 2 , iStationIndex);
						}

						objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate36);
						objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate36);
						objCharInfoFontA.setKanjiUnit(0);

						objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthJPFontBColumnEmulate36);
						objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightJPFontBColumnEmulate36);
						objCharInfoFontB.setKanjiUnit(0);

						objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthJPFontCColumnEmulate36);
						objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightJPFontCColumnEmulate36);
						objCharInfoFontC.setKanjiUnit(0);


					}else if(m_iXmlTwoByteCharacter == 3 ){
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

						objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate36);
						objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate36);
						objCharInfoFontA.setKanjiUnit(0);

						objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthTCFontBColumnEmulate36);
						objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightTCFontBColumnEmulate36);
						objCharInfoFontB.setKanjiUnit(0);

						objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthTCFontCColumnEmulate36);
						objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightTCFontCColumnEmulate36);
						objCharInfoFontC.setKanjiUnit(0);

					}else if(m_iXmlTwoByteCharacter == 4 ){
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

						objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate36);
						objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate36);
						objCharInfoFontA.setKanjiUnit(0);

						objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthSCFontBColumnEmulate36);
						objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightSCFontBColumnEmulate36);
						objCharInfoFontB.setKanjiUnit(0);

						objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthSCFontCColumnEmulate36);
						objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightSCFontCColumnEmulate36);
						objCharInfoFontC.setKanjiUnit(0);
					}
				}
				m_objCapStruct.setFontInfo(objCharInfoFontA , 0 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontB , 1 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontC , 2 , iStationIndex );

			}else if( m_bColumnEmulation34 ){
				CharacterInformationStruct objCharInfoFontA = new CharacterInformationStruct();
				/********** Font A                                *******/
				/**********************************************************/
				objCharInfoFontA.setFontType( 0);
				objCharInfoFontA.setWidth(m_iPropCharacterWidthANKFontAColumnEmulate34);
				objCharInfoFontA.setHeight(m_iPropCharacterHeightANKFontAColumnEmulate34);
				objCharInfoFontA.setUnit(0);

				CharacterInformationStruct objCharInfoFontB = new CharacterInformationStruct();
				/********** Font B                                *******/
				/**********************************************************/
				objCharInfoFontB.setFontType( 1);
				objCharInfoFontB.setWidth(m_iPropCharacterWidthANKFontBColumnEmulate34);
				objCharInfoFontB.setHeight(m_iPropCharacterHeightANKFontBColumnEmulate34);
				objCharInfoFontB.setUnit(0);

				if (m_iXmlTwoByteCharacter != 0) {
					if(m_iXmlTwoByteCharacter == 1 ){
						if (m_iGenericServiceSupportKanjiFontNum == 1) {
							m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);
						}else{
							m_objCapStruct.setKanjiFontNumber( 2 , iStationIndex);
						}

						objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate34);
						objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate34);
						objCharInfoFontA.setKanjiUnit(0);

						objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthJPFontBColumnEmulate34);
						objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightJPFontBColumnEmulate34);
						objCharInfoFontB.setKanjiUnit(0);

					}else if(m_iXmlTwoByteCharacter == 3 ){
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

						objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate34);
						objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate34);
						objCharInfoFontA.setKanjiUnit(0);

						objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthTCFontBColumnEmulate34);
						objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightTCFontBColumnEmulate34);
						objCharInfoFontB.setKanjiUnit(0);

					}else if(m_iXmlTwoByteCharacter == 4 ){
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

						objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate34);
						objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate34);
						objCharInfoFontA.setKanjiUnit(0);

						objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthSCFontBColumnEmulate34);
						objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightSCFontBColumnEmulate34);
						objCharInfoFontB.setKanjiUnit(0);
					}
				}
				m_objCapStruct.setFontInfo(objCharInfoFontA , 0 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontB , 1 , iStationIndex );
			}
			else if( m_bColumnEmulation30 ){
				CharacterInformationStruct objCharInfoFontA = new CharacterInformationStruct();
				/********** Font A                                *******/
				/**********************************************************/
				objCharInfoFontA.setFontType( 0);
				objCharInfoFontA.setWidth(m_iPropCharacterWidthANKFontAColumnEmulate30);
				objCharInfoFontA.setHeight(m_iPropCharacterHeightANKFontAColumnEmulate30);
				objCharInfoFontA.setUnit(0);

				CharacterInformationStruct objCharInfoFontB = new CharacterInformationStruct();
				/********** Font B                                *******/
				/**********************************************************/
				objCharInfoFontB.setFontType( 1);
				objCharInfoFontB.setWidth(m_iPropCharacterWidthANKFontBColumnEmulate30);
				objCharInfoFontB.setHeight(m_iPropCharacterHeightANKFontBColumnEmulate30);
				objCharInfoFontB.setUnit(0);

				CharacterInformationStruct objCharInfoFontC = new CharacterInformationStruct();
				/********** Font C                                *******/
				/**********************************************************/
				objCharInfoFontC.setFontType( 2);
				objCharInfoFontC.setWidth(m_iPropCharacterWidthANKFontCColumnEmulate30);
				objCharInfoFontC.setHeight(m_iPropCharacterHeightANKFontCColumnEmulate30);
				objCharInfoFontC.setUnit(0);

				if (m_iXmlTwoByteCharacter != 0) {
					if(m_iXmlTwoByteCharacter == 1 ){
						if (m_iGenericServiceSupportKanjiFontNum == 1) {
							m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);
						}else{
							m_objCapStruct.setKanjiFontNumber( 2 , iStationIndex);
						}

						objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate30);
						objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate30);
						objCharInfoFontA.setKanjiUnit(0);

						objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthJPFontBColumnEmulate30);
						objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightJPFontBColumnEmulate30);
						objCharInfoFontB.setKanjiUnit(0);

						objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthJPFontCColumnEmulate30);
						objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightJPFontCColumnEmulate30);
						objCharInfoFontC.setKanjiUnit(0);


					}else if(m_iXmlTwoByteCharacter == 3 ){
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

						objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate30);
						objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate30);
						objCharInfoFontA.setKanjiUnit(0);

						objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthTCFontBColumnEmulate30);
						objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightTCFontBColumnEmulate30);
						objCharInfoFontB.setKanjiUnit(0);

						objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthTCFontCColumnEmulate30);
						objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightTCFontCColumnEmulate30);
						objCharInfoFontC.setKanjiUnit(0);

					}else if(m_iXmlTwoByteCharacter == 4 ){
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

						objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate30);
						objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate30);
						objCharInfoFontA.setKanjiUnit(0);

						objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthSCFontBColumnEmulate30);
						objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightSCFontBColumnEmulate30);
						objCharInfoFontB.setKanjiUnit(0);

						objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthSCFontCColumnEmulate30);
						objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightSCFontCColumnEmulate30);
						objCharInfoFontC.setKanjiUnit(0);
					}
				}
				m_objCapStruct.setFontInfo(objCharInfoFontA , 0 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontB , 1 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontC , 2 , iStationIndex );

			}
		}//End of the case UTF-8 is not supported
		//Case UTF-8 is supported
		else{
			if(m_bColumnEmulation36 ){

				CharacterInformationStruct objCharInfoFontA = new CharacterInformationStruct();
				objCharInfoFontA.setFontType( 0);
				objCharInfoFontA.setWidth(m_iPropCharacterWidthANKFontAColumnEmulate36);
				objCharInfoFontA.setHeight(m_iPropCharacterHeightANKFontAColumnEmulate36);
				objCharInfoFontA.setUnit(0);
				objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate36);
				objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate36);
				objCharInfoFontA.setKanjiUnit(0);

				CharacterInformationStruct objCharInfoFontB = (CharacterInformationStruct)objCharInfoFontA.clone();

				objCharInfoFontB.setFontType( 1);
				objCharInfoFontB.setWidth(m_iPropCharacterWidthANKFontBColumnEmulate36);
				objCharInfoFontB.setHeight(m_iPropCharacterHeightANKFontBColumnEmulate36);
				objCharInfoFontB.setUnit(0);
				objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate36);
				objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate36);
				objCharInfoFontB.setKanjiUnit(0);

				CharacterInformationStruct objCharInfoFontC = (CharacterInformationStruct)objCharInfoFontA.clone();

				objCharInfoFontC.setFontType( 2);
				objCharInfoFontC.setWidth(m_iPropCharacterWidthANKFontCColumnEmulate36);
				objCharInfoFontC.setHeight(m_iPropCharacterHeightANKFontCColumnEmulate36);
				objCharInfoFontC.setUnit(0);
				objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate36);
				objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate36);
				objCharInfoFontC.setKanjiUnit(0);

				if(m_iXmlDefaultCodePage == 932      ){
					//Case code page 932 (Japanese)

					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);
					}else{
						m_objCapStruct.setKanjiFontNumber( 2 , iStationIndex);
					}
					objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate36);
					objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate36);
					objCharInfoFontA.setKanjiUnit(0);

					objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthJPFontBColumnEmulate36);
					objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightJPFontBColumnEmulate36);
					objCharInfoFontB.setKanjiUnit(0);

					objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthJPFontCColumnEmulate36);
					objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightJPFontCColumnEmulate36);
					objCharInfoFontC.setKanjiUnit(0);

				}else if(m_iXmlDefaultCodePage == 949 ){
					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

					}else{
						m_objCapStruct.setKanjiFontNumber( 2 , iStationIndex);
					}
					objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthKOFontAColumnEmulate36);
					objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightKOFontAColumnEmulate36);
					objCharInfoFontA.setKanjiUnit(0);

					objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthKOFontBColumnEmulate36);
					objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightKOFontBColumnEmulate36);
					objCharInfoFontB.setKanjiUnit(0);

					objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthKOFontBColumnEmulate36);
					objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightKOFontBColumnEmulate36);
					objCharInfoFontC.setKanjiUnit(0);

				}else{ //Other code pages
					m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

					objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate36);
					objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate36);
					objCharInfoFontA.setKanjiUnit(0);

					objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate36);
					objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate36);
					objCharInfoFontB.setKanjiUnit(0);

					objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate36);
					objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate36);
					objCharInfoFontC.setKanjiUnit(0);
				}


				m_objCapStruct.setFontInfo(objCharInfoFontA , 0 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontB , 1 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontC , 2 , iStationIndex );

			}else if(m_bColumnEmulation34 ){

				CharacterInformationStruct objCharInfoFontA = new CharacterInformationStruct();
				objCharInfoFontA.setFontType( 0);
				objCharInfoFontA.setWidth(m_iPropCharacterWidthANKFontAColumnEmulate34);
				objCharInfoFontA.setHeight(m_iPropCharacterHeightANKFontAColumnEmulate34);
				objCharInfoFontA.setUnit(0);
				objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate34);
				objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate34);
				objCharInfoFontA.setKanjiUnit(0);

				CharacterInformationStruct objCharInfoFontB = (CharacterInformationStruct)objCharInfoFontA.clone();

				objCharInfoFontB.setFontType( 1);
				objCharInfoFontB.setWidth(m_iPropCharacterWidthANKFontBColumnEmulate34);
				objCharInfoFontB.setHeight(m_iPropCharacterHeightANKFontBColumnEmulate34);
				objCharInfoFontB.setUnit(0);
				objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate34);
				objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate34);
				objCharInfoFontB.setKanjiUnit(0);

				if(m_iXmlDefaultCodePage == 932    ){
					//Case code page 932 (Japanese)

					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);
					}else{
						m_objCapStruct.setKanjiFontNumber( 2 , iStationIndex);
					}
					objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate34);
					objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate34);
					objCharInfoFontA.setKanjiUnit(0);

					objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthJPFontBColumnEmulate34);
					objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightJPFontBColumnEmulate34);
					objCharInfoFontB.setKanjiUnit(0);

				}else if(m_iXmlDefaultCodePage == 949 ){
					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

					}else{
						m_objCapStruct.setKanjiFontNumber( 2 , iStationIndex);
					}
					objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthKOFontAColumnEmulate34);
					objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightKOFontAColumnEmulate34);
					objCharInfoFontA.setKanjiUnit(0);

					objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthKOFontBColumnEmulate34);
					objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightKOFontBColumnEmulate34);
					objCharInfoFontB.setKanjiUnit(0);

				}else{ //Other code pages
					m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

					objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate34);
					objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate34);
					objCharInfoFontA.setKanjiUnit(0);

					objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate34);
					objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate34);
					objCharInfoFontB.setKanjiUnit(0);

				}

				m_objCapStruct.setFontInfo(objCharInfoFontA , 0 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontB , 1 , iStationIndex );

			}else if(m_bColumnEmulation30){

				CharacterInformationStruct objCharInfoFontA = new CharacterInformationStruct();
				objCharInfoFontA.setFontType( 0);
				objCharInfoFontA.setWidth(m_iPropCharacterWidthANKFontAColumnEmulate30);
				objCharInfoFontA.setHeight(m_iPropCharacterHeightANKFontAColumnEmulate30);
				objCharInfoFontA.setUnit(0);
				objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate30);
				objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate30);
				objCharInfoFontA.setKanjiUnit(0);

				CharacterInformationStruct objCharInfoFontB = (CharacterInformationStruct)objCharInfoFontA.clone();

				objCharInfoFontB.setFontType( 1);
				objCharInfoFontB.setWidth(m_iPropCharacterWidthANKFontBColumnEmulate30);
				objCharInfoFontB.setHeight(m_iPropCharacterHeightANKFontBColumnEmulate30);
				objCharInfoFontB.setUnit(0);
				objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate30);
				objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate30);
				objCharInfoFontB.setKanjiUnit(0);

				CharacterInformationStruct objCharInfoFontC = (CharacterInformationStruct)objCharInfoFontA.clone();

				objCharInfoFontC.setFontType( 2);
				objCharInfoFontC.setWidth(m_iPropCharacterWidthANKFontCColumnEmulate30);
				objCharInfoFontC.setHeight(m_iPropCharacterHeightANKFontCColumnEmulate30);
				objCharInfoFontC.setUnit(0);
				objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate30);
				objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate30);
				objCharInfoFontC.setKanjiUnit(0);

				if(m_iXmlDefaultCodePage == 932      ){
					//Case code page 932 (Japanese)

					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);
					}else{
						m_objCapStruct.setKanjiFontNumber( 2 , iStationIndex);
					}
					objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate30);
					objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate30);
					objCharInfoFontA.setKanjiUnit(0);

					objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthJPFontBColumnEmulate30);
					objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightJPFontBColumnEmulate30);
					objCharInfoFontB.setKanjiUnit(0);

					objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthJPFontCColumnEmulate30);
					objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightJPFontCColumnEmulate30);
					objCharInfoFontC.setKanjiUnit(0);

				}else if(m_iXmlDefaultCodePage == 949 ){
					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

					}else{
						m_objCapStruct.setKanjiFontNumber( 2 , iStationIndex);
					}
					objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthKOFontAColumnEmulate30);
					objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightKOFontAColumnEmulate30);
					objCharInfoFontA.setKanjiUnit(0);

					objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthKOFontBColumnEmulate30);
					objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightKOFontBColumnEmulate30);
					objCharInfoFontB.setKanjiUnit(0);

					objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthKOFontBColumnEmulate30);
					objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightKOFontBColumnEmulate30);
					objCharInfoFontC.setKanjiUnit(0);

				}else{ //Other code pages
					m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

					objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate30);
					objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate30);
					objCharInfoFontA.setKanjiUnit(0);

					objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate30);
					objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate30);
					objCharInfoFontB.setKanjiUnit(0);

					objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate30);
					objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate30);
					objCharInfoFontC.setKanjiUnit(0);
				}

				m_objCapStruct.setFontInfo(objCharInfoFontA , 0 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontB , 1 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontC , 2 , iStationIndex );
			}

		}
		//Case flexible font is enabled
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)){
			m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}

		m_aobjCommandSetter[iStationIndex].setDeviceCapability( m_objCapStruct );

		// Commands for the receipt
		try{
			m_aobjCommandSetter[iStationIndex].setCommandAlignment( "" );
			m_aobjCommandSetter[iStationIndex].setCommandBold( "" );
			m_aobjCommandSetter[iStationIndex].setCommandClearData( "" );
			m_aobjCommandSetter[iStationIndex].setCommandClearError( "" );
			m_aobjCommandSetter[iStationIndex].setCommandCodepage( "" );
			// Whether there are 2 colors
			if( m_bXmlTwoColor ){
				m_aobjCommandSetter[iStationIndex].setCommandColor( "" );
			}
			else{
				m_aobjCommandSetter[iStationIndex].setCommandColor( "" );
			}
			if (m_bGenericServiceSupportGS28V)
			{
				m_aobjCommandSetter[iStationIndex].setCommandCutter("");
				m_aobjCommandSetter[iStationIndex].setCommandCutterFuncB("");
			}
			else{
				m_aobjCommandSetter[iStationIndex].setCommandCutter( "" );
			}

			// for ESC/m
			if ( m_bGenericServiceSupportESCM ) {
				m_aobjCommandSetter[iStationIndex].setCommandFont( "" );
			}
			else{
				m_aobjCommandSetter[iStationIndex].setCommandFont( "" );
			}

			if (m_bGenericServiceSupportReservedCut) {
				m_aobjCommandSetter[iStationIndex].setReservedCutCommand("");
			}
			m_aobjCommandSetter[iStationIndex].setCommandFontSize( "" );
			m_aobjCommandSetter[iStationIndex].setCommandFontType( "" );
			m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance( "" );
			m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime( "" );
			m_aobjCommandSetter[iStationIndex].setCommandInternationalChar( "" );
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline( "" );
			m_aobjCommandSetter[iStationIndex].setCommandLeftMargin( "" );
			m_aobjCommandSetter[iStationIndex].setCommandLineHead( "" );
			m_aobjCommandSetter[iStationIndex].setCommandPageBegin( "" );
			m_aobjCommandSetter[iStationIndex].setCommandPageCancel( "" );
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint( "\f" );
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch( "" );
			m_aobjCommandSetter[iStationIndex].setCommandPosition( 0 , "" );
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap( "" );
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap2( "" );
			m_aobjCommandSetter[iStationIndex].setCommandPosition( 1 , "" );
			m_aobjCommandSetter[iStationIndex].setCommandPrintLF( "" );
			m_aobjCommandSetter[iStationIndex].setCommandQuality( "" );
			m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance( "" );
			m_aobjCommandSetter[iStationIndex].setCommandReverseVideo( "" );
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter( "" );
			m_aobjCommandSetter[iStationIndex].setCommandSetLF( "" );
			m_aobjCommandSetter[iStationIndex].setCommandUnderline( "" );
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed( "" );
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown( "" );
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin( 0 , "" );
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear( "" );
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection( "" );
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea( "" );

			if ( (m_iXmlTwoByteCharacter == 2)
				|| m_bPropSupportUTF8) {
				m_aobjCommandSetter[iStationIndex].setCommandKanjiFont( "" );
				
			} 
			m_aobjCommandSetter[iStationIndex].setSoundMelodyCommand( "" );
		}
		catch( IllegalParameterException objException ){
			throw new JposException( -1, 0,
					objException.getMessage(), objException );
		}

		int iType = 1;

		if (!m_bPropSupportUTF8) {
			switch (m_iXmlTwoByteCharacter) {
			case 1:
				iType = 2;
				break;
			case 2:
				iType = 8;
				break;
			case 3:
				iType = 4;
				break;
			case 4:
				iType = 16;
				break;
			case 5:
				iType = 32;
				break;
			default:
				iType = 1;
				break;
			}
		}		
		else{
			iType = 64 ;
		}
		setCharacterSetPropertiesByExtentionFont(iType );

		//Melody Parameter: ID, Sound, Interval  
		m_iMelodyParameter = new int[7][];
		m_iMelodyParameter[0] = new int[] {1, 1, 1200};
		m_iMelodyParameter[1] = new int[] {2, 2, 1200};
		m_iMelodyParameter[2] = new int[] {3, 3, 1500};
		m_iMelodyParameter[3] = new int[] {4, 4, 800};
		m_iMelodyParameter[4] = new int[] {5, 5, 1200};
		m_iMelodyParameter[5] = new int[] {100, 6, 600};
		m_iMelodyParameter[6] = new int[] {101, 7, 600};

	}//end of initializeRecUsingCommand()

}
