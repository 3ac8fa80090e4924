/*
 * Produces printer command byte arrays for a generic printer, building on the Unicode command
 * creator and adjusted by settings read from a UPOSEntry. setCommandCreatorObjectByUposEntry has
 * to run first to load the creator type, cutter flag and kanji font table type. Until it does,
 * each field keeps its initial value, so getCommandFont defers to the superclass, the cutter
 * command is not padded, and kanji mapping uses table 0. With creator type 2, getCommandFont
 * writes the font command and then a kanji font command from getCommandKanjiFont, which turns a
 * font index into one type byte.
 */
package jp.co.calvanor.upos.generic.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeCommandCreator;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

public class generic_CommandCreator extends UnicodeCommandCreator implements Base_genericCommandCreator {

	//-----------------------------------------------------------------------------------------------
	//		Member
	//-----------------------------------------------------------------------------------------------
    // UPOSEntry for gettin data from XMl.
    protected UPOSEntry m_objEntry = null;

    // Command Creator Type
    protected int m_iGenericCommandCreatorType = 0;

    // Font-height change
    protected boolean m_bGenericCommand_FontHeight_Change = false;

    // Cutter
    protected boolean m_bGenericCommand_Cutter = false;

    // Kanji Font Type
    protected int m_iGenericCommand_KanjiFont_Type = 0;

    //Font height
    protected int m_FontHeight = 0;

	//-----------------------------------------------------------------------------------------------
	//		Constructor
	//-----------------------------------------------------------------------------------------------
    public generic_CommandCreator() {
        // Initialize the supered class from base class
        super();
    }
    /**
     * Polymorphism Method
     */
    public byte[] getCommandFont(
            int iFontIndex, boolean bBold, int iUnderline, int iHeight, int iWidth, int iStationIndex) {
        // Creator type 2 builds the font command here instead of the superclass
        if (m_iGenericCommandCreatorType == 2) {
            // Stays empty when no font command string is set, so the caller gets a zero-length
            // array and the kanji step is skipped.
            byte[] abyRet = new byte[0];
            ByteArray objByteArray = new ByteArray();

            if (!m_strFontCommand.equals("")) {
                // The font type held in the device capability for this font and station is the
                // only parameter byte; the cast keeps just its low 8 bits.
                int iParam = this.m_objDeviceCapabilityStruct.getFontInfo(iFontIndex,iStationIndex).getFontType();
                objByteArray.append(m_strFontCommand);
                objByteArray.append((byte)iParam);
                abyRet = objByteArray.getBytes();
            }

            // Kanji Font
            if (abyRet.length > 0) {
                // With one kanji font, index 0 is always requested. With two or more, a nonzero
                // fixed font is 1-based, so fixed 2 selects kanji index 1, and 0 lets the kanji
                // font follow iFontIndex. With zero kanji fonts nothing is appended.
                int iNumberKanjiFont = m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex);
                int iFixedFontIndex = m_objDeviceCapabilityStruct.getFixedKanjiFont(iStationIndex);
                if (iNumberKanjiFont == 1) {
                    objByteArray.append(getCommandKanjiFont(0));
                }
                else if (iNumberKanjiFont >= 2) {
                    if (iFixedFontIndex == 0) {
                        objByteArray.append(getCommandKanjiFont(iFontIndex));
                    }
                    else {
                        objByteArray.append(getCommandKanjiFont(iFixedFontIndex-1));
                    }
                }

                // Taken again because the kanji bytes were appended after abyRet was first read;
                // an empty kanji result leaves the font command as it was.
                abyRet = objByteArray.getBytes();
            }
            return abyRet;
        }

        // In the type 2 path above, bBold, iUnderline, iHeight and iWidth are not used; only this
        // call passes them on.
        return super.getCommandFont(iFontIndex, bBold, iUnderline, iHeight, iWidth, iStationIndex);
    }

    /**
     * This method set object and data for creating command.
     */
    public void setCommandCreatorObjectByUposEntry(UPOSEntry objEntry){
    	// Stored before any value is read, so the entry is kept even if a read fails.
    	m_objEntry = objEntry;
        // The four reads share one try. If one throws, the fields after it keep their earlier
        // values and the exception is dropped.
        try {
			m_iGenericCommandCreatorType = m_objEntry.getIntValue("GenericCommandCreatorType");
			m_bGenericCommand_FontHeight_Change = m_objEntry.getBooleanValue("GenericCommandFontHeightChange");
			m_bGenericCommand_Cutter = m_objEntry.getBooleanValue("GenericCommandCutter");
			m_iGenericCommand_KanjiFont_Type = m_objEntry.getIntValue("GenericCommandKanjiFontType");
		} catch (Exception e) {
		}
    }

    /**
     * <p>returns the cutter command</p>
     */
    public byte[] getCommandCutter(int iPercent) {
        // The padding adds six bytes to whatever the superclass returns, so a 4-byte cut command
        // becomes 10 bytes.
        byte[] abyRet = super.getCommandCutter(iPercent);

        // Pad the cutter command with three NUL bytes on each side
        if (m_bGenericCommand_Cutter){
        	ByteArray objByteArray = new ByteArray(abyRet);
        	objByteArray.insert(0x00, new byte[] {(byte) 0x00,(byte) 0x00,(byte) 0x00});
        	objByteArray.append(new byte[] {(byte) 0x00,(byte) 0x00,(byte) 0x00});
        	abyRet = objByteArray.getBytes();
        }

        return abyRet;
    }

    /**
     * Override Method
     */
    protected byte[] getCommandKanjiFont(int iIndex) {
        byte[] abyRet = new byte[0];
        ByteArray objByteArray = new ByteArray();
        byte byType = 0;

        // The table type sets the index-to-byte mapping. Type 0 folds 1 and 2 into 1, type 1
        // passes 0 to 2 through, type 2 maps 0 to 4 as 0,1,2,1,2, and any other type always sends
        // 0.
        if (m_iGenericCommand_KanjiFont_Type == 0) {
            if (!m_strKanjiFontCommand.equals("")) {
                switch(iIndex) {
                    case 0:
                        byType = 0;
                        break;
                    case 1:
                        byType = 1;
                        break;
                    case 2:
                        byType = 1;
                        break;
                    default:
                        // An index outside the table returns an empty array, so getCommandFont
                        // sends the font command with no kanji part.
                        return abyRet;
                }

                objByteArray.append(m_strKanjiFontCommand);
                objByteArray.append(byType);
                abyRet = objByteArray.getBytes();
            }
        }
        else if (m_iGenericCommand_KanjiFont_Type == 1) {
            if(!m_strKanjiFontCommand.equals("")){
                switch(iIndex) {
                    case 0:
                        byType = 0;
                        break;
                    case 1:
                        byType = 1;
                        break;
                    case 2:
                        byType = 2;
                        break;
                    default:
                        return abyRet;
                }

                objByteArray.append(m_strKanjiFontCommand);
                objByteArray.append(byType);
                abyRet = objByteArray.getBytes();
            }
        }
        else if(m_iGenericCommand_KanjiFont_Type == 2) {
            if(!m_strKanjiFontCommand.equals("")){
                switch(iIndex) {
                    case 0:
                        byType = 0;
                        break;
                    case 1:
                        byType = 1;
                        break;
                    case 2:
                        byType = 2;
                        break;
                    case 3:
                        byType = 1;
                        break;
                    case 4:
                        byType = 2;
                        break;
                    default:
                        return abyRet;
                }

                objByteArray.append(m_strKanjiFontCommand);
                objByteArray.append(byType);
                abyRet = objByteArray.getBytes();
            }
        }
        else{
            // iIndex is ignored here, so any index, even a negative one, yields the command
            // followed by a zero byte.
            if(!m_strKanjiFontCommand.equals("")){
                objByteArray.append(m_strKanjiFontCommand);
                objByteArray.append((byte)0x00);
                abyRet = objByteArray.getBytes();
            }
        }

        // Empty whenever the kanji font command string is empty, whatever the table type.
        return abyRet;
    }
}
