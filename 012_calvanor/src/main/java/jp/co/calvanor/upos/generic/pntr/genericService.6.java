package jp.co.calvanor.upos.generic.pntr;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

import jpos.JposException;

/**
 * Printer service that adjusts how LineChars is chosen, with optional column emulation and UTF8
 * character-set handling.
 */
public class genericService extends CommonPrinterService implements UPOSPOSPrinterConst {
    /**
     * UTF8
     */
    protected boolean m_bPropSupportUTF8=false;
    /**
     * Column emulation
     */
    protected boolean m_bColumnEmulation=false;

    /**
     * <p>Setting Line Characters.</p>
     *
     * @param iStationIndex   : Station index.
     * @param iLineChars : Line characters.
     * @throws JposException jpos exception
     */
    @Override
    protected void setLineChars(int iStationIndex, int iLineChars) throws JposException {

        // The list is comma separated, such as "42,56". The checks below treat the last entry as
        // the widest.
        String strLineChars = getLineCharsList(iStationIndex);

        String[] astrLineChars = strLineChars.split(",");

        int iFontIndex = 0;
        int iLineSpacing = 0;
        int[] aiLineCharsDif = new int[astrLineChars.length];

        // Check the setting value validity
        if (!m_bColumnEmulation) {
            // The setting value must not exceed the last entry of the list
            if ((iLineChars <= 0) || (iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length - 1]))) {
                throw new JposException(106, 1004, "Parameter is illegal.");
            }
        } else {
            // Calculate the difference between number of characters in a line per element of arrangements and setting value
            for (int i = 0; i <= astrLineChars.length - 1; i++) {
                // A difference of zero or more marks an entry that can hold the request. For
                // example, "42,56" with a request of 50 gives -8 and 6.
                aiLineCharsDif[i] = Integer.parseInt(astrLineChars[i].trim()) - iLineChars;
            }

            // Identify the max number of characters in a line within the numbers of characters in a line that are not less than the setting value
            for (int i = 0; i <= aiLineCharsDif.length - 1; i++) {
                if (aiLineCharsDif[i] >= 0) {
                    if (Integer.parseInt(astrLineChars[iFontIndex].trim()) < Integer.parseInt(astrLineChars[i].trim())) {
                        iFontIndex = i;
                    }
                }
            }

            // A request wider than the widest entry that can hold it is rejected.
            if ((iLineChars <= 0) || (iLineChars > Integer.parseInt(astrLineChars[iFontIndex]))) {
                throw new JposException(106, 1004, "Parameter is illegal.");
            }
        }
		// When a flexible font replaces the standard one, widths come from the font structures
		// instead of the list.
		if(	(m_objExFontHelper != null) &&
			(m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) ){
			//Select the closest matching layout
			boolean bHit = false;
			int iCharsMax = 0;
			int iSelectSpacing = 0;
			iFontIndex=0;
			CharacterInformationStruct cs;
			for(;;){
				cs = m_objCapStruct.getFontInfo(iFontIndex,iStationIndex);
				if(cs == null) break;
				// Characters per line is the station line width divided by the character width.
				// For example, 504 / 12 gives 42.
				if((cs instanceof ExtentionCharacterStruct)){
					//Calculate maximum number of characters print
					int iChars = (((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex) /
								((ExtentionCharacterStruct)cs).getWidth());
					if(iChars > iCharsMax){
						iFontIndex=0;
						iCharsMax = iChars;
						iSelectSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
					}
					// On an exact width match, the font's print command becomes the font index.
					if(iLineChars == iChars){
						iFontIndex = ((ExtentionCharacterStruct)cs).getPrintCommand();
						iLineSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
						bHit = true;
						break;
					}
				}
				iFontIndex++;
			}
			//If a match is not found
			if(!bHit){
				//Modify to the maximum number of characters can be taken
				iFontIndex = 0;
				// Without an exact match, the widest layout found is used, along with its line
				// feed.
				iLineChars = iCharsMax;
				iLineSpacing = iSelectSpacing;
			}
			// A line feed of zero falls back to m_iXmlRecLineSpacing.
			if(iLineSpacing == 0){
				iLineSpacing = m_iXmlRecLineSpacing;
			}
		}
		else{
            iLineSpacing = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);
            // Select the closest matching layout
            if (!m_bColumnEmulation) {
                // Takes the first entry not less than the request, so "42,56" with 50 gives 56 at
                // index 1. The earlier check ensures at least one entry qualifies.
                for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++) {
                    if (iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
                        iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
                        break;
                    }
                }
            } else {
                iFontIndex = 0;
                // Picks the smallest non-negative difference, so "42,56" with 40 gives 42 at index
                // 0.
                for (int i = 0; i <= aiLineCharsDif.length - 1; i++) {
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

        m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);

        // Value setting of LineChars property
        ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);

        // Value setting of LineSpcing property
        ((PrinterCommonProperties)m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);
        m_objPrinterSetting.getStationSettingObject(iStationIndex).setLineSpacing(iLineSpacing);

        //
        // Setting from CharacterStructInformation
        //
        setCharcterFontInfo(iStationIndex);

        // In case of changing line configuration, replace the default value
        if(m_objExFontHelper != null){
			// Without UTF8 support, the character set follows the printable set of the station's
			// current font. Otherwise the CharacterSet property value is used.
			if(!m_bPropSupportUTF8){
				int iPrintableChar = m_objExFontHelper.getPrintableCharacterSet( iStationIndex, m_aobjStationSetting[iStationIndex].getFontIndex() );
				m_objPrinterSetting.setCharacterSet(iPrintableChar);
			}
			else{
				m_objPrinterSetting.setCharacterSet( ((PrinterCommonProperties)(m_objProperties)).getCharacterSet() );
			}
		}

		updateRecLinesToPaperCut();
    }
}
