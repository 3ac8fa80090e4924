/*
 * Turns a column-format bitmap into print commands by cutting it into bands of at most 64 dots,
 * which is 8 rows of the plane array, or 128 dots (16 rows) when bit 0x80000000 of the function
 * type selects high resolution. For each band it writes an optional position command, a header
 * sized for that band, the primary plane and an optional second plane, then a print command. In
 * sideways mode line feeds are placed between bands, and writeLineFeed splits any feed above 255.
 * High-resolution output is wrapped in resolution switch commands. When a sideway struct is
 * supplied it receives the printed size, the feed per band and a copy of the whole output.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class GraphColumnImage extends ColumnImage implements BaseImageCommand10
{
    // ========== public Method ==========

    //---------- getImageCommand() ----------
    public byte[] getImageCommand(byte[][] abyPrimaryColor, byte[][] abyCustomColor, ImageCommandStruct commandStruct, SidewayPrintImageStruct sidewayPrintImageStruct)
    {


        // Only the first row's length is read; a second plane must match the first in row count
        // and first-row length.
        if((abyPrimaryColor == null) || (abyPrimaryColor.length == 0) || (abyPrimaryColor[0].length == 0)){
            return null;
        }
        if(abyCustomColor != null){
            if((abyCustomColor.length != abyPrimaryColor.length) || (abyCustomColor[0].length != abyPrimaryColor[0].length)){
                return null;
            }
        }
        if(commandStruct == null){
            return null;
        }

        ByteArrayOutputStream baoPrintData = new ByteArrayOutputStream();
        byte[] abyCommandHeader = {29, 56, 76, 0, 0, 0, 0, 48, 113, 48, 0, 0, 49, 0, 0, 0, 0};
        byte[] abyPrintData     = {29, 40, 76, 2, 0, 48, 50};
        byte[] abyChangeDPIData = {29, 40, 76, 4, 0, 48, 49, 51, 51};                   //select resolution "33"; "22" is restored afterwards
        byte[] abyLFData        = {27, 74, 0};                                          //ESC('J', d) : [0<=d<=255]


        boolean bHiResolution = false;

        int iFunctionType = commandStruct.getFunctionType();
        // Only the top bit is tested; it doubles the band size and halves every feed and the
        // reported size.
        if((iFunctionType & 0x80000000) == 0x80000000){
            bHiResolution = true;
        }

        int iCommandMaxPixHeight   = 64;
        int iCommandMaxByteHeight  = 8;


        if (bHiResolution) { // high resolution sends twice the rows per command
            iCommandMaxPixHeight   = 128;
            iCommandMaxByteHeight  = 16;

        }


        // Dot height comes from the struct and byte height from the row count; for example, 150
        // dots fill 19 rows, the last one partly.
        int iImagePixHeight = commandStruct.getImageHeight();           //iHeightDot
        int iImageByteHeight  = abyPrimaryColor.length;                 //iByteHeight


        // Scales are put straight into the header and range-checked as byte values there.
        abyCommandHeader[10] = (byte) commandStruct.getWidthScale();
        abyCommandHeader[11] = (byte) commandStruct.getHeightScale();

        if(abyCommandHeader[10] < 1 || abyCommandHeader[10] > 16){
            return null;
        }
        if(abyCommandHeader[11] < 1 || abyCommandHeader[11] > 16){
            return null;
        }
        // Row length is the width in dots, written to header bytes 13 and 14, so it must fit 16
        // bits.
        if(abyPrimaryColor[0].length > 0xffff){
            return null;
        }

        boolean bSidewayPrint = false;
        if(sidewayPrintImageStruct != null){
            bSidewayPrint = true;
        }



        int iLFDot = 0x00;
        int iLastLFDot = 0x00;
        boolean bOneCommand = false;


        if(bSidewayPrint){
            // A full band feeds its dot height times the vertical scale, and the last band feeds
            // its remainder times that scale. For 150 dots, bands of 64 and scale 2, this gives
            // 128 per band and 22 x 2 = 44 for the last.
            iLFDot = iCommandMaxPixHeight * abyCommandHeader[11];
            int iRemainder = iImagePixHeight % iCommandMaxPixHeight;
            if(iRemainder != 0){
                iLastLFDot = iRemainder * abyCommandHeader[11];
            }else{
                iLastLFDot = iCommandMaxPixHeight * abyCommandHeader[11];
            }

            // True when the image is shorter than one band or is exactly one band.
            if(iImagePixHeight / iCommandMaxPixHeight == 0){
                bOneCommand = true;
            }else if(iImagePixHeight / iCommandMaxPixHeight == 1 && iRemainder ==0){
                bOneCommand = true;
            }
            if (bHiResolution) { // feed amount is given at normal resolution
                iLFDot = iLFDot / 2;
                iLastLFDot = iLastLFDot / 2;
            }

            // writeLineFeed overwrites this byte on each call.
            abyLFData[2] = (byte) iLFDot;
        }

        // A full band holds width times band rows plus the 10 header bytes after the length field;
        // width 200 at 8 rows gives 1610.
        int iCommandLength = abyPrimaryColor[0].length * iCommandMaxByteHeight + 10;
        abyCommandHeader[3] = (byte)(iCommandLength & 0xff);
        abyCommandHeader[4] = (byte)((iCommandLength & 0xff00)>>8);
        abyCommandHeader[5] = (byte)((iCommandLength & 0xff0000)>>16);
        abyCommandHeader[6] = (byte)((iCommandLength & 0xff000000)>>24);
        abyCommandHeader[13] = (byte)(abyPrimaryColor[0].length & 0xff);
        abyCommandHeader[14] = (byte)((abyPrimaryColor[0].length & 0xff00)>>8);
        abyCommandHeader[15] = (byte)(iCommandMaxPixHeight  & 0xff);
        abyCommandHeader[16] = (byte)((iCommandMaxPixHeight  & 0xff00)>>8);



        try{


            if (bHiResolution) {
                baoPrintData.write(abyChangeDPIData);
            }


            int iNextOffset = 0x00;
            // Band count is rounded up: 19 rows in bands of 8 give 3.
            int iLoopMax = ((iImageByteHeight + (iCommandMaxByteHeight - 1)) / iCommandMaxByteHeight);
            int iLoopCnt = 0x00;
            int iCommandByteHeight = iCommandMaxByteHeight;

            for (int i = 0x00; i < iImageByteHeight; i += iCommandMaxByteHeight) {
                iNextOffset += iCommandMaxByteHeight;
                iLoopCnt++;


                // On the last band, when the dot height is not a multiple of the band height, the
                // header is rewritten for the shorter band. For 150 dots that is 22 dots, and 19 %
                // 8 = 3 rows. The loop step still uses the full byte height.
                if (iNextOffset >= iImageByteHeight && (iImagePixHeight % iCommandMaxPixHeight) != 0) {
                    iCommandMaxPixHeight = (iImagePixHeight % iCommandMaxPixHeight);
                    iCommandByteHeight = (iImageByteHeight % iCommandMaxByteHeight);
                    // A zero row remainder means the rows fill the band exactly.
                    if (iCommandByteHeight == 0x00) {
                        iCommandByteHeight = iCommandMaxByteHeight;
                    }
                    iCommandLength = abyPrimaryColor[0].length * iCommandByteHeight + 10;
                    abyCommandHeader[3] = (byte) (iCommandLength & 0xff);
                    abyCommandHeader[4] = (byte) ((iCommandLength & 0xff00) >> 8);
                    abyCommandHeader[5] = (byte) ((iCommandLength & 0xff0000) >> 16);
                    abyCommandHeader[6] = (byte) ((iCommandLength & 0xff000000) >> 24);
                    abyCommandHeader[15] = (byte) (iCommandMaxPixHeight & 0xff);
                    abyCommandHeader[16] = (byte) ((iCommandMaxPixHeight & 0xff00) >> 8);
                }


                // This byte is reset on every band because the second-plane pass below leaves 0x32
                // in it.
                abyCommandHeader[12] = 0x31;   //FNm<31>

                // The inherited alignment flag puts a position command before every header,
                // including the second plane's.
                if (m_bAlignment) {
                    baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
                }

                baoPrintData.write(abyCommandHeader);

                baoPrintData.write(getData(abyPrimaryColor, i, iCommandByteHeight));



                if (abyCustomColor != null) {

                    abyCommandHeader[12] = 0x32;   //FNm<32>

                    if (m_bAlignment) {
                        baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
                    }

                    baoPrintData.write(abyCommandHeader);
                    baoPrintData.write(getData(abyCustomColor, i, iCommandByteHeight));

                }


                baoPrintData.write(abyPrintData);


                // With 3 bands, the full feed follows band 1 and the last-band feed follows band
                // 2. No feed follows band 3, and a single band gets none.
                if(bSidewayPrint){
                    if(iLoopCnt == iLoopMax - 1){
                        writeLineFeed(baoPrintData, abyLFData, iLastLFDot);
                    }else if(iLoopCnt < iLoopMax){
                        writeLineFeed(baoPrintData, abyLFData, iLFDot);
                    }
                }

            }

            // Resolution is restored only after all bands, by reusing the array with its last two
            // bytes changed.
            if (bHiResolution) {
                abyChangeDPIData[7] = 0x32;     //'2'
                abyChangeDPIData[8] = 0x32;     //'2'
                baoPrintData.write(abyChangeDPIData);

            }

        }
        catch (Exception ex) {
            // Failure returns null before the sideway struct is updated.
            return null;
        }










        // The struct gets command type 33, a size scaled from the struct's width and height and
        // halved in high resolution, a single-band or per-band feed, and a copy of the full
        // output.
        if(bSidewayPrint){
            sidewayPrintImageStruct.setCommandType(33);
            sidewayPrintImageStruct.setDotWidth(commandStruct.getImageWidth() * commandStruct.getWidthScale());
            sidewayPrintImageStruct.setDotHeight(commandStruct.getImageHeight() * commandStruct.getHeightScale());
            if (bHiResolution) {
                sidewayPrintImageStruct.setDotWidth(sidewayPrintImageStruct.getDotWidth()/2);
                sidewayPrintImageStruct.setDotHeight(sidewayPrintImageStruct.getDotHeight()/2);
            }
            if(bOneCommand){
                sidewayPrintImageStruct.setLineFeedDots(iLastLFDot);
            }else{
                sidewayPrintImageStruct.setLineFeedDots(iLFDot);

            }
            sidewayPrintImageStruct.setPrintingCommand(baoPrintData.toByteArray());
        }

        return baoPrintData.toByteArray();
    }

    /* 1バイトで表現できないドット数はLFコマンドを分けて送信する */
    private static void writeLineFeed(ByteArrayOutputStream bao, byte[] abyLFData, int iDot)
            throws IOException {
        // For example, 300 dots give a feed of 255 and then one of 45, and 0 dots gives one feed
        // of 0. Byte 2 of the caller's array is changed.
        int iRest = iDot;
        while (iRest > 255) {
            abyLFData[2] = (byte)255;
            bao.write(abyLFData);
            iRest -= 255;
        }
        abyLFData[2] = (byte)iRest;
        bao.write(abyLFData);
    }
}
