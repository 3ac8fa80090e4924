package jp.co.calvanor.upos.m30II_MltFont.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.RotateLineFeedInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeRotatePrint_UTF8;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jpos.POSPrinterConst;

/**
 * This class creates RotatePrint command for OPOS.
 */
public class m30II_MltFontM42CRotatePrint extends UnicodeRotatePrint_UTF8
{
    /**
     * Sets the print data and sets the code when intermediate data code is included.
     * @return byte[] Print command
     */
    @Override
    public byte[] getRotateData()
    {
        // If there are no rotation data, return an empty array.
        // (Since an empty character string is sent when returning, a check is needed.)
        if(m_listRotateData.isEmpty()) {
            return new byte[0];
        }

        ByteArray	objOutputData = new ByteArray();
        ByteArray	objBufferData = new ByteArray();
        int			iStationIndex;
        int			iLineFeedDots = 0;
        boolean		bFirst = true;

        iStationIndex = m_objCurrentPrinterSetting.getStation();

        // Output buffered (using LineSpacing)
        saveRotateData();
        CRLF(m_objCurrentPrinterSetting.getLineSpacing());

        // Set the margin. (Since the Unit feed is in inverse direction, switch the margin when landscape.)
        int iTopMarginDots = m_iBarCodeLeftMarginDots;
        int iBottomMarginDots = m_iBarCodeRightMarginDots;
        if(getModeDirection() == POSPrinterConst.PTR_RP_LEFT90) {
            iTopMarginDots = m_iBarCodeRightMarginDots;
            iBottomMarginDots = m_iBarCodeLeftMarginDots;
        }
        if(iTopMarginDots != 0) {
            // Set the top magin.
            objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iTopMarginDots));
        }

        // Set the basic information of fixed-term mode printing.
        objOutputData.append(m_objCommandCreator.getCommandPagePrintableAreaSize(
                                                     m_iPageModeMaxHeight,
                                                     m_iPageModeWidth,
                                                     0,
                                                     1));
        objOutputData.append(m_objCommandCreator.getCommandPageBegin(
                                                        getModeDirection(),
                                                        m_iPageModeMaxHeight,
                                                        m_iPageModeWidth));

        // Restore the line height of the download character to the default value.
        objOutputData.append("\u001d\u0024\u0014\u0000");

        for(int i = 0; i < m_listRotateData.size(); i++){
            // If the data is a character, create the command.
            Object objData = m_listRotateData.get(i);
            if(objData instanceof ByteArray){
                objBufferData.append(((ByteArray)objData).getBytes());
                // If it is UnicodeByteArray
                if(objData instanceof UnicodeByteArray){
                    // Switch the character table, international character set and Kanji mode
                    m_objCurrentPrinterSetting.setCharacterTableForUnicode(((UnicodeByteArray)objData).getCharacterTable());
                    m_objCurrentPrinterSetting.setInternationalCharForUnicode(((UnicodeByteArray)objData).getInternationalCharset());
                    m_objCurrentPrinterSetting.setKanjiModeForUnicode(((UnicodeByteArray)objData).getKanjiMode());
                }
            }
            else if(objData instanceof RotateLineFeedInfo){
                // Get the line feed information and create a line feed command.
                RotateLineFeedInfo objRotateLineFeedInfo = (RotateLineFeedInfo) objData;
                // If the data is a line feed character, add the line feed data.
                if(objRotateLineFeedInfo.getWidthCursor() == 0){
                    iLineFeedDots += objRotateLineFeedInfo.getLineFeedDots();
                }
                else{
                    if(bFirst){
                        // If the base line of the font above the character is greater than the base line of the
                        // included printer, set the different amount as the line feed amount.
                        if(objRotateLineFeedInfo.getAboveBaseLineDots() > m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex)){
                            iLineFeedDots = objRotateLineFeedInfo.getAboveBaseLineDots() - m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
                        }
                        else{
                            iLineFeedDots = 0;
                        }
                    }
                    else{
                        iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots();
                    }

                    // Perform printing.
                    // Set the lineFeed.
                    objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iLineFeedDots));
                    // Add the accumulated character strings.
                    objOutputData.append(objBufferData.getBytes());
                    // Initialize ByteArray.
                    objBufferData = new ByteArray();

                    iLineFeedDots = 0;

                    // Set the next LineFeed amount.
                    if(objRotateLineFeedInfo.getMaxCharHeightDots() > objRotateLineFeedInfo.getLineFeedDots()){
                        // If ther is a character that is larger than line spacing.
                        if(objRotateLineFeedInfo.getMaxCharHeightDots() != objRotateLineFeedInfo.getAboveBaseLineDots()){
                            // If a line including a character included an download character.
                            iLineFeedDots = objRotateLineFeedInfo.getMaxCharHeightDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
                        }
                        else{
                            // If a line including no download character.
                            // Print characters that are larger than line spacing. (If the line height is less than default, subtract the line height.)
                            iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - m_objCurrentPrinterSetting.getCurrentCharHeight();
                        }
                    }
                    else{
                        iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
                    }
                    // If the amount of line feed is a negative number.
                    if(iLineFeedDots < 0){
                        // If the font at the top is smaller than the baseline of the included printer.
                        iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getMaxCharHeightDots();
                        iLineFeedDots = objRotateLineFeedInfo.getInitialBaseLineDots();
                    }
                    iLineFeedDots += objRotateLineFeedInfo.getAddedBelowBaseLineDots();

                    bFirst = false;
                }
            }
        }

        // Set the accumulated character string.
        if(objBufferData.getBytes().length != 0) {
            objOutputData.append(objBufferData.getBytes());
        }

        // If the slip :emphasis of typeface was set.
        if(getSlipEmphasis()){
            // Sets the emphasis.
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex,
                                                                    true,
                                                                    0,
                                                                    0,
                                                                    0,
                                                                    iStationIndex));
        }

        // Execute fixed-term mode printing.
        objOutputData.append(m_objCommandCreator.getCommandPagePrint());

        // If the slip :emphasis of typeface was set.
        if(getSlipEmphasis()){
            // Cancels the emphasis.
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex,
                                                                    false,
                                                                    0,
                                                                    0,
                                                                    0,
                                                                    iStationIndex));
        }

        // Set the bottom margin
        if(iBottomMarginDots != 0) {
            objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iBottomMarginDots));
        }

        return objOutputData.getBytes();
    }
}
