package jp.co.calvanor.upos.EUm30.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.RotateLineFeedInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeRotatePrint_UTF8;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jpos.POSPrinterConst;

public class EUm30M42CRotatePrint extends UnicodeRotatePrint_UTF8 {

    @Override
    public byte[] getRotateData() {

        // Nothing buffered for rotated printing
        if(m_listRotateData.isEmpty()){
            return new byte[0];
        }

        ByteArray objOutputData = new ByteArray();

        ByteArray objBufferData = new ByteArray();

        RotateLineFeedInfo objRotateLineFeedInfo;

        int iLineFeedDots = 0;

        boolean bFirst = true;


        int iStationIndex
                = m_objCurrentPrinterSetting.getStation();


        saveRotateData();

        CRLF(m_objCurrentPrinterSetting.getLineSpacing());


        int iTopMarginDots = m_iBarCodeLeftMarginDots;
        int iBottomMarginDots = m_iBarCodeRightMarginDots;

        // For this rotation direction the margins are swapped
        if (getModeDirection() == POSPrinterConst.PTR_RP_LEFT90) {
            iTopMarginDots = m_iBarCodeRightMarginDots;
            iBottomMarginDots = m_iBarCodeLeftMarginDots;
        }

        if (iTopMarginDots != 0) {
            objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iTopMarginDots));
        }

        objOutputData.append(m_objCommandCreator.getCommandPagePrintableAreaSize(
                m_iPageModeMaxHeight,
                m_iPageModeWidth,
                0,
                1));

        objOutputData.append(m_objCommandCreator.getCommandPageBegin(
                getModeDirection() ,
                m_iPageModeMaxHeight,
                m_iPageModeWidth));

        objOutputData.append("\u001D\u0024\u0014\u0000");        // GS $ 20 0

        for (int i=0; i<m_listRotateData.size(); i++)
        {

            Object obj = m_listRotateData.get(i);

            if (obj instanceof ByteArray)
            {
                // Hold print data until the next line feed
                objBufferData.append(((ByteArray)obj).getBytes());

                // Keep the Unicode character settings in step with the data
                if (obj instanceof UnicodeByteArray)
                {
                    m_objCurrentPrinterSetting
                            .setCharacterTableForUnicode(((UnicodeByteArray)obj).getCharacterTable());
                    m_objCurrentPrinterSetting.
                            setInternationalCharForUnicode(((UnicodeByteArray)obj).getInternationalCharset());
                    m_objCurrentPrinterSetting
                            .setKanjiModeForUnicode(((UnicodeByteArray)obj).getKanjiMode());
                }
            }
            else if (obj instanceof RotateLineFeedInfo)
            {
                objRotateLineFeedInfo = (RotateLineFeedInfo)obj;

                // Empty line: only accumulate the feed amount
                if (objRotateLineFeedInfo.getWidthCursor() == 0)
                {
                    iLineFeedDots += objRotateLineFeedInfo.getLineFeedDots();
                }
                else
                {
                    if (bFirst)
                    {
                        // First line: feed only what exceeds the device base line
                        if (objRotateLineFeedInfo.getAboveBaseLineDots()>m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex))
                        {
                            iLineFeedDots =
                                    objRotateLineFeedInfo.getAboveBaseLineDots()-
                                            m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
                        }
                        else
                        {
                            iLineFeedDots = 0;
                        }
                    }
                    else
                    {
                        iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots();
                    }

                    objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iLineFeedDots));
                    objOutputData.append(objBufferData.getBytes());
                    objBufferData = new ByteArray();
                    iLineFeedDots = 0;


                    // Compute the feed below the base line for the next line
                    if (objRotateLineFeedInfo.getMaxCharHeightDots() > objRotateLineFeedInfo.getLineFeedDots())
                    {
                        if (objRotateLineFeedInfo.getMaxCharHeightDots() != objRotateLineFeedInfo.getAboveBaseLineDots()) {
                            iLineFeedDots = objRotateLineFeedInfo.getMaxCharHeightDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
                        } else {
                            iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - m_objCurrentPrinterSetting.getCurrentCharHeight();
                        }
                    }
                    else
                    {
                        iLineFeedDots
                                = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
                    }
                    if (iLineFeedDots < 0)
                    {
                        iLineFeedDots
                                = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getMaxCharHeightDots();
                        iLineFeedDots
                                = objRotateLineFeedInfo.getInitialBaseLineDots();
                    }

                    iLineFeedDots += objRotateLineFeedInfo.getAddedBelowBaseLineDots();

                    bFirst = false;
                }
            }
        }

        // Flush remaining data
        if (objBufferData.getBytes().length != 0)
        {
            objOutputData.append(objBufferData.getBytes());
        }


        if (getSlipEmphasis()) {
            int iFontIndex
                    = m_objCurrentPrinterSetting.getFontIndex();

            objOutputData.append(m_objCommandCreator.getCommandBold(
                    iFontIndex,
                    true,
                    0,
                    0,
                    0,
                    iStationIndex));
        }


        objOutputData.append(m_objCommandCreator.getCommandPagePrint());


        if (getSlipEmphasis()) {
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            objOutputData.append(m_objCommandCreator.getCommandBold(
                    iFontIndex,
                    false,
                    0,
                    0,
                    0,
                    iStationIndex));
        }


        if (iBottomMarginDots != 0)
        {
            objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iBottomMarginDots));
        }

        return objOutputData.getBytes();
    }
}
