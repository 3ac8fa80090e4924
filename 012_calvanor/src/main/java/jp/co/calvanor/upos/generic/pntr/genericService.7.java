package jp.co.calvanor.upos.generic.pntr;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

/**
 * Sets the receipt station font metrics for this printer service. ANK values feed the single-byte
 * setters, and JP, KO or SC values feed the double-byte setters. The choice depends on language
 * type, character set, column emulation and paper width.
 */
public class genericService extends CommonPrinterService implements UPOSPOSPrinterConst {

	//----------------------------------------------------------------------
	// Internal Common Data of Method
	//----------------------------------------------------------------------

	// Property Save Area

	protected int m_iPropRecLineCharsA58mm_ColumnEmulate = 0;
	/**
	 * Read only in the single-byte column-emulation path for font B on non-80 mm paper, where it
	 * is compared with the A count.
	 */
	protected int m_iPropRecLineCharsB58mm_ColumnEmulate = 0;

	/**
	 * This class only reads these metric fields. They stay 0 until assigned, and a 0 here becomes
	 * a 0 line height, width or baseline for the station.
	 */
	protected int m_iPropCharacterWidthANKFontA = 0;
	protected int m_iPropCharacterHeightANKFontA = 0;
	protected int m_iPropBaseLineDotsANKFontA = 0;

	protected int m_iPropCharacterWidthANKFontB = 0;
	protected int m_iPropCharacterHeightANKFontB = 0;
	protected int m_iPropBaseLineDotsANKFontB = 0;

	protected int m_iPropCharacterWidthANKFontC = 0;
	protected int m_iPropCharacterHeightANKFontC = 0;
	protected int m_iPropBaseLineDotsANKFontC = 0;

	/**
	 * JP values are used as double-byte metrics only in the Japanese branches. They never change
	 * the line height, which always comes from the ANK height.
	 */
	protected int m_iPropCharacterWidthJPFontA = 0;
	protected int m_iPropCharacterHeightJPFontA = 0;
	protected int m_iPropBaseLineDotsJPFontA = 0;

	protected int m_iPropCharacterWidthJPFontB = 0;
	protected int m_iPropCharacterHeightJPFontB = 0;
	protected int m_iPropBaseLineDotsJPFontB = 0;

	protected int m_iPropCharacterWidthJPFontC = 0;
	protected int m_iPropCharacterHeightJPFontC = 0;
	protected int m_iPropBaseLineDotsJPFontC = 0;

	/**
	 * SC values are used as double-byte metrics for every language type that lands in the Chinese
	 * branch, including 936 and 950 under UTF-8.
	 */
	protected int m_iPropCharacterWidthSCFontA = 0;
	protected int m_iPropCharacterHeightSCFontA = 0;
	protected int m_iPropBaseLineDotsSCFontA = 0;

	protected int m_iPropCharacterWidthSCFontB = 0;
	protected int m_iPropCharacterHeightSCFontB = 0;
	protected int m_iPropBaseLineDotsSCFontB = 0;

	protected int m_iPropCharacterWidthSCFontC = 0;
	protected int m_iPropCharacterHeightSCFontC = 0;
	protected int m_iPropBaseLineDotsSCFontC = 0;

	/**
	 * KO values are reached only when UTF-8 is on and the character set is 949. No non-UTF-8
	 * language type selects them.
	 */
	protected int m_iPropCharacterWidthKOFontA = 0;
	protected int m_iPropCharacterHeightKOFontA = 0;
	protected int m_iPropBaseLineDotsKOFontA = 0;

	protected int m_iPropCharacterWidthKOFontB = 0;
	protected int m_iPropCharacterHeightKOFontB = 0;
	protected int m_iPropBaseLineDotsKOFontB = 0;

	protected int m_iPropCharacterWidthKOFontC = 0;
	protected int m_iPropCharacterHeightKOFontC = 0;
	protected int m_iPropBaseLineDotsKOFontC = 0;

	// Fields for column emulation
	protected int m_iPropCharacterWidthANKFontA_ColumnEmulate = 0;
	protected int m_iPropCharacterHeightANKFontA_ColumnEmulate = 0;
	protected int m_iPropBaseLineDotsANKFontA_ColumnEmulate = 0;

	/**
	 * The 58mm sets are chosen for any paper width other than exactly 80, not only for 58.
	 */
	protected int m_iPropCharacterWidthANKFontA_ColumnEmulate58mm = 0;
	protected int m_iPropCharacterHeightANKFontA_ColumnEmulate58mm = 0;
	protected int m_iPropBaseLineDotsANKFontA_ColumnEmulate58mm = 0;

	protected int m_iPropCharacterWidthANKFontB_ColumnEmulate = 0;
	protected int m_iPropCharacterHeightANKFontB_ColumnEmulate = 0;
	protected int m_iPropBaseLineDotsANKFontB_ColumnEmulate = 0;

	protected int m_iPropCharacterWidthANKFontB_ColumnEmulate58mm = 0;
	protected int m_iPropCharacterHeightANKFontB_ColumnEmulate58mm = 0;
	protected int m_iPropBaseLineDotsANKFontB_ColumnEmulate58mm = 0;

	protected int m_iPropCharacterWidthANKFontC_ColumnEmulate = 0;
	protected int m_iPropCharacterHeightANKFontC_ColumnEmulate = 0;
	protected int m_iPropBaseLineDotsANKFontC_ColumnEmulate = 0;

	protected int m_iPropCharacterWidthANKFontC_ColumnEmulate58mm = 0;
	protected int m_iPropCharacterHeightANKFontC_ColumnEmulate58mm = 0;
	protected int m_iPropBaseLineDotsANKFontC_ColumnEmulate58mm = 0;

	/**
	 * For Japanese and Korean, the double-byte emulation metrics are the same on 80 mm and on any
	 * other width. Only the ANK values switch to the 58mm set.
	 */
	protected int m_iPropCharacterWidthJPFontA_ColumnEmulate = 0;
	protected int m_iPropCharacterHeightJPFontA_ColumnEmulate = 0;
	protected int m_iPropBaseLineDotsJPFontA_ColumnEmulate = 0;

	protected int m_iPropCharacterWidthJPFontB_ColumnEmulate = 0;
	protected int m_iPropCharacterHeightJPFontB_ColumnEmulate = 0;
	protected int m_iPropBaseLineDotsJPFontB_ColumnEmulate = 0;

	protected int m_iPropCharacterWidthJPFontC_ColumnEmulate = 0;
	protected int m_iPropCharacterHeightJPFontC_ColumnEmulate = 0;

	// Whether UTF-8 is supported
	protected boolean m_bPropSupportUTF8 = false;

	//------------------------------------------------------------------
	// Sets the character size information of the receipt station font
	//------------------------------------------------------------------
	@Override
	protected void setRecCharcterFontInfo() {

		//------------------------------------------
		// Dynamic Font
		//------------------------------------------
		if (m_objExFontHelper != null &&
				m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
			// Returning here skips the parent call and every assignment below, including the
			// setPrinterSetting call at the end. The extension-font method must therefore leave
			// the station fully configured on its own.
			setRecCharcterFontInfoByExtentionFont();
			return;
		}

		//------------------------------------------
		// Ordinary Font
		//------------------------------------------
		// Call ParentClass Method
		super.setRecCharcterFontInfo();

		// The parent call above runs first, so every value assigned below overrides what it stored
		// for the receipt station. m_objProperties must be a PrinterCommonProperties or this cast
		// throws ClassCastException.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		// Every setter below targets index 0, so only the receipt entry of m_aobjStationSetting is
		// touched.
		int iStationIndex = 0; // Receipt

		// Get language type
		int iLanguageType;
		// With UTF-8 the device and XML language settings are not consulted. The type is fixed at
		// 64, and the character set alone picks the branch below.
		if( !m_bPropSupportUTF8 ) {
			// Not UTF-8

			// Refer to the device setting if the printer init object exists.
			// Refer to the setting from the XML file if it does not.
			if( m_objPrinterInit != null ){
				// The device value must be a non-null Integer. A null throws NullPointerException
				// on unboxing, and another type throws ClassCastException.
				iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting( 2 );
			}else{
				// Maps the XML code to a language type: 1 to 2, 2 to 8, 3 to 4, 4 to 16, 5 to 32,
				// and anything else, including 0 or negative codes, to 1. The mapping is not in
				// order. Code 3 gives 4 and lands in the Chinese branch, while code 2 gives 8 and
				// lands in the single-byte branch.
				switch( m_iXmlTwoByteCharacter ){
				case 1:
					iLanguageType = 2;
					break;
				case 2:
					iLanguageType = 8;
					break;
				case 3:
					iLanguageType = 4;
					break;
				case 4:
					iLanguageType = 16;
					break;
				case 5:
					iLanguageType = 32;
					break;
				default:
					// Type 1, like 8 and 32, matches none of the double-byte tests below, so it
					// gets ANK metrics only.
					iLanguageType = 1;
					break;
				}
			}
		}
		else {
			// UTF-8
			iLanguageType = 64;
		}
		// Paper size (mm)
		Integer objPaperSize = -1;
		// Both branches below overwrite this. The value is used only when column emulation is on.
		int iPaperSize = -1;
		// Without a printer init object, the XML paper size is taken as is, with no zero check.
		// Any value other than 80 later selects the 58mm metrics.
		if(m_objPrinterInit == null) {
			iPaperSize = m_iXmlRecPaperSize;
		}
		else {
			// This device read happens even when column emulation is off. A null or non-Integer
			// result still throws here, although the width would not be used.
			objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting( 3 );
			
			// Only the low 16 bits count, divided by 100 with truncation. For example, 0x00011F40
			// keeps 0x1F40 = 8000, giving 80. A value of 5899 gives 58.
			iPaperSize = (objPaperSize.intValue() & 0x0000ffff) / 100;
			// A low half under 100 truncates to 0, so the XML size is used instead. For example,
			// 50 / 100 = 0.
			if( iPaperSize == 0 )
				iPaperSize = m_iXmlRecPaperSize;
		}


		// Branch order matters. Japanese is tested first, then Korean, then single-byte, and
		// Chinese takes whatever is left. In the Japanese test, && binds tighter than ||, so it
		// reads as type 2, or type 64 with character set 932. Types 4 and 16, and 64 with 936 or
		// 950, fall through to Chinese. Every other combination, including 64 with an unlisted
		// set, gets single-byte metrics.
		if( !m_bColumnEmulation ) {
			// Column Emulation is not in progress

			if( iLanguageType == 2 ||
				iLanguageType == 64 && ((PrinterCommonProperties)m_objProperties).getCharacterSet() == 932 ) {
				// Japanese

				// Get information on font currently set for the receipt station
				switch( m_aobjStationSetting[iStationIndex].getFontIndex() ) {
				// Font index 0, 1 and 2 select the A, B and C fields. Any other index matches no
				// case, so nothing is set here and the parent's values remain. The line height
				// always comes from the ANK height, even when taller double-byte metrics are also
				// set.
				case 0:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
					// Width and height of double-byte characters
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontA);
					break;
				case 1:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
					// Width and height of double-byte characters
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB);
					break;
				case 2:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC);
					// Width and height of double-byte characters
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontC);
					break;
				}
			}
			else if( iLanguageType == 64 && ((PrinterCommonProperties)m_objProperties).getCharacterSet() == 949 ) {
				// Korean

				// Get information on font currently set for the receipt station
				switch( m_aobjStationSetting[iStationIndex].getFontIndex() ) {
				// Same layout as the Japanese branch, with KO values as the double-byte metrics.
				case 0:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
					// Width and height of double-byte characters
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontA);
					break;
				case 1:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
					// Width and height of double-byte characters
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontB);
					break;
				case 2:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC);
					// Width and height of double-byte characters
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontC);
					break;
				}
			}
			else if( iLanguageType != 4 && iLanguageType != 16 &&
					!(iLanguageType == 64 && ((PrinterCommonProperties)m_objProperties).getCharacterSet() == 936) &&
					!(iLanguageType == 64 && ((PrinterCommonProperties)m_objProperties).getCharacterSet() == 950) ) {
				// Single-byte characters only

				// Get information on font currently set for the receipt station
				switch( m_aobjStationSetting[iStationIndex].getFontIndex() ) {
				// This branch never calls the double-byte setters. The station keeps whatever
				// double-byte values it already held, including any the parent call stored.
				case 0:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
					break;
				case 1:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
					break;
				case 2:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC);
					break;
				}
			}
			else {
				// Chinese
				// Get information on font currently set for the receipt station
				switch( m_aobjStationSetting[iStationIndex].getFontIndex() ) {
				// Reached for types 4 and 16, and for type 64 with character set 936 or 950.
				case 0:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
					// Width and height of double-byte characters
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
					break;
				case 1:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
					// Width and height of double-byte characters
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontB);
					break;
				case 2:
					// Set height of character line on receipt station
					objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC, iStationIndex );

					// Width and height of single-byte characters
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC);
					// Width and height of double-byte characters
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontC);
					break;
				}
			}

		}
		else {
			// Column Emulation is in progress

			if( iLanguageType == 2 ||
					iLanguageType == 64 && ((PrinterCommonProperties)m_objProperties).getCharacterSet() == 932 ) {
				// Japanese

				// Get information on font currently set for the receipt station
				switch( m_aobjStationSetting[iStationIndex].getFontIndex() ) {
				// Same font index rule as without emulation. An index outside 0 to 2 leaves the
				// station unchanged by this method.
				case 0:
					// Only an exact 80 picks the ColumnEmulate set. Every other width, including a
					// fallback XML value, takes the 58mm branch.
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA_ColumnEmulate, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontA_ColumnEmulate);
					}
					// 58mm
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA_ColumnEmulate58mm, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate58mm);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontA_ColumnEmulate);
					}
					break;
				case 1:
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB_ColumnEmulate, iStationIndex );

						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB_ColumnEmulate);
					}
					// 58mm
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB_ColumnEmulate58mm, iStationIndex );

						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate58mm);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB_ColumnEmulate);
					}
					break;
				case 2:
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC_ColumnEmulate, iStationIndex );

						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC_ColumnEmulate);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontC_ColumnEmulate);
					}
					// 58mm
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC_ColumnEmulate58mm, iStationIndex );

						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC_ColumnEmulate58mm);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontC_ColumnEmulate);
					}
					break;
				}
			}
			else if( iLanguageType == 64 && ((PrinterCommonProperties)m_objProperties).getCharacterSet() == 949 ) {
				// Korean

				// Get information on font currently set for the receipt station
				switch( m_aobjStationSetting[iStationIndex].getFontIndex() ) {
				case 0:
					// As in the Japanese emulation branch, the double-byte KO values do not change
					// with paper width.
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA_ColumnEmulate, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontA_ColumnEmulate);
					}
					// 58mm
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA_ColumnEmulate58mm, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate58mm);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontA_ColumnEmulate);
					}
					break;
				case 1:
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB_ColumnEmulate, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontB_ColumnEmulate);
					}
					// 58mm
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB_ColumnEmulate58mm, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate58mm);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontB_ColumnEmulate);
					}
					break;
				case 2:
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC_ColumnEmulate, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC_ColumnEmulate);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontC_ColumnEmulate);
					}
					// 58mm
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC_ColumnEmulate58mm, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC_ColumnEmulate58mm);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontC_ColumnEmulate);
					}
					break;
				}
			}
			else if( iLanguageType != 4 && iLanguageType != 16 &&
					!(iLanguageType == 64 && ((PrinterCommonProperties)m_objProperties).getCharacterSet() == 936) &&
					!(iLanguageType == 64 && ((PrinterCommonProperties)m_objProperties).getCharacterSet() == 950) ) {
				// Single-byte characters only

				// Get information on font currently set for the receipt station
				switch( m_aobjStationSetting[iStationIndex].getFontIndex() ) {
				case 0:
					// Only ANK emulation metrics are set here, so the double-byte values keep
					// their prior state, as in the non-emulation single-byte branch.
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA_ColumnEmulate, iStationIndex );

						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate);
					}
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA_ColumnEmulate58mm, iStationIndex );

						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate58mm);
					}
					break;
				case 1:
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB_ColumnEmulate, iStationIndex );

						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate);
					}
					else {
						// Set height of character line on receipt station
						if( this.m_iPropRecLineCharsA58mm_ColumnEmulate > this.m_iPropRecLineCharsB58mm_ColumnEmulate ) {
							objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB_ColumnEmulate58mm, iStationIndex );

							// Width and height of single-byte characters
							m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
							m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
							m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate58mm);
						}
						else {
							objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB_ColumnEmulate58mm, iStationIndex );

							// Width and height of single-byte characters
							m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
							m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
							m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate58mm);
						}
					}
					break;
				case 2:
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC_ColumnEmulate, iStationIndex );

						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC_ColumnEmulate);
					}
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC_ColumnEmulate58mm, iStationIndex );

						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC_ColumnEmulate58mm);
					}
					break;
				}
			}
			else {
				// Chinese

				// Get information on font currently set for the receipt station
				switch( m_aobjStationSetting[0].getFontIndex() ) {
				case 0:
					// For fonts A and B, both the ANK and SC metrics switch to their 58mm sets
					// when the width is not 80.
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA_ColumnEmulate, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA_ColumnEmulate);
					}
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontA_ColumnEmulate58mm, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate58mm);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA_ColumnEmulate58mm);
					}
					break;
				case 1:
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB_ColumnEmulate, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontB_ColumnEmulate);
					}
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontB_ColumnEmulate58mm, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate58mm);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontB_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontB_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontB_ColumnEmulate58mm);
					}
					break;
				case 2:
					if( iPaperSize == 80 ) {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC_ColumnEmulate, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC_ColumnEmulate);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontC_ColumnEmulate);
					}
					else {
						// Set height of character line on receipt station
						objProperties.setStnLineHeight( m_iPropCharacterHeightANKFontC_ColumnEmulate58mm, iStationIndex );
						// Width and height of single-byte characters
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC_ColumnEmulate58mm);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC_ColumnEmulate58mm);
						// Width and height of double-byte characters
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontC_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontC_ColumnEmulate);
					}
					break;
				}
			}

		}

		// Setting printer driver
		setPrinterSetting(iStationIndex);
	}
}
