/*
 * Turns a raster bitmap, with eight horizontal dots per byte, into bands of image and print
 * commands. It picks a long or short header form by bit 0x100 of the function type. Band height is
 * the struct's maximum command height divided by the vertical scale. For each band it writes an
 * optional position command, the header, the primary plane and an optional second plane, then a
 * print command. In sideways mode it adds a single-byte line feed between bands and reports the
 * printed size, the feed and the full output to the sideway struct.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

import java.io.ByteArrayOutputStream;

public class GraphRasterImage extends RasterImage  implements BaseImageCommand10
{
    //---------- GraphRasterImage() ----------
    public GraphRasterImage()
    {
        super();
    }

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




        // 2 selects the GS ( L form, whose header is two bytes shorter than GS 8 L
        int iCommandSelect = 0x00;

        int iFunctionType = commandStruct.getFunctionType();
        if((iFunctionType & 0x100) != 0){
            iCommandSelect = 0x02;
        }


        ByteArrayOutputStream baoPrintData = new ByteArrayOutputStream();
        byte[] abyCommandHeader = null;
        byte[] abyPrintData = null;
        if(iCommandSelect == 0x02){
            // The short form lacks two length bytes, so each later index is written as an offset
            // minus iCommandSelect. Its print command also differs in the last byte.
            abyCommandHeader = new byte[]{29, 40, 76, 0, 0, 48, 112, 48, 0, 0, 0, 0, 0, 0, 0};
            abyPrintData = new byte[]{29, 40, 76, 2, 0, 48, 2};
        }else{
            abyCommandHeader = new byte[]{29, 56, 76, 0, 0, 0, 0, 48, 112, 48, 0, 0, 49, 0, 0, 0, 0};
            abyPrintData = new byte[]{29, 40, 76, 2, 0, 48, 50};
        }
        byte[] abyLFData        = {27, 74, 0};                                          //ESC('J', d) : [0<=d<=255]

        int iCommandMaxHeight  = commandStruct.getMaxCommandHeight();

        boolean bSidewayPrint = false;
        if(sidewayPrintImageStruct != null){
            bSidewayPrint = true;
        }

        // When sideways with a feed requested, the band is capped at 254 rows. Since the feed is
        // band height times scale after the division below, it stays within the one feed byte.
        if(bSidewayPrint && (commandStruct.getLineFeedDots() != 0) && (iCommandMaxHeight > 254)){
            iCommandMaxHeight = 254;
        }

        int iImageHeight = abyPrimaryColor.length;
        abyCommandHeader[10-iCommandSelect] = (byte)commandStruct.getWidthScale();
        abyCommandHeader[11-iCommandSelect] = (byte)commandStruct.getHeightScale();

        if(abyCommandHeader[10-iCommandSelect] < 1 || abyCommandHeader[10-iCommandSelect] > 16){
            return null;
        }
        if(abyCommandHeader[11-iCommandSelect] < 1 || abyCommandHeader[11-iCommandSelect] > 16){
            return null;
        }
        // For example, 254 rows at scale 3 become 84 rows, which feed 252 dots.
        if(abyCommandHeader[11-iCommandSelect] != 1){
            iCommandMaxHeight = iCommandMaxHeight / abyCommandHeader[11-iCommandSelect];
        }
        // Width in dots is eight per byte and must fit the 16-bit header field.
        if((abyPrimaryColor[0].length * 8) > 0xffff){
            return null;
        }


        int iLFDot = 0x00;
        int iLastLFDot = 0x00;
        boolean bOneCommand = false;

        if(bSidewayPrint){
            // For 200 rows in bands of 84 at scale 3, the full-band feed is 252 and the last-band
            // feed is 32 x 3 = 96.
            iLFDot = iCommandMaxHeight * abyCommandHeader[11-iCommandSelect];
            abyLFData[2] = (byte) iLFDot;
            int iRemainder = iImageHeight % iCommandMaxHeight;
            if(iRemainder != 0){
                iLastLFDot = iRemainder * abyCommandHeader[11-iCommandSelect];
            }else{
                iLastLFDot = iCommandMaxHeight * abyCommandHeader[11-iCommandSelect];
            }

            // True when the image is shorter than one band or is exactly one band.
            if(iImageHeight / iCommandMaxHeight == 0){
                bOneCommand = true;
            }else if(iImageHeight / iCommandMaxHeight == 1 && iRemainder ==0){
                bOneCommand = true;
            }
        }


        // A full band holds bytes per row times band rows plus the 10 header bytes after the
        // length field; 25 bytes at 84 rows give 2110.
        int iCommandLength = abyPrimaryColor[0].length * iCommandMaxHeight + 10;
        if(iCommandSelect == 0x02) {
            abyCommandHeader[3] = (byte) (iCommandLength & 0xff);
            abyCommandHeader[4] = (byte) ((iCommandLength & 0xff00) >> 8);
        }else {
            abyCommandHeader[3] = (byte) (iCommandLength & 0xff);
            abyCommandHeader[4] = (byte) ((iCommandLength & 0xff00) >> 8);
            abyCommandHeader[5] = (byte) ((iCommandLength & 0xff0000) >> 16);
            abyCommandHeader[6] = (byte) ((iCommandLength & 0xff000000) >> 24);
        }

        abyCommandHeader[13-iCommandSelect] = (byte)(abyPrimaryColor[0].length * 8 & 0xff);
        abyCommandHeader[14-iCommandSelect] = (byte)((abyPrimaryColor[0].length * 8 & 0xff00)>>8);
        abyCommandHeader[15-iCommandSelect] = (byte)(iCommandMaxHeight  & 0xff);
        abyCommandHeader[16-iCommandSelect] = (byte)((iCommandMaxHeight  & 0xff00)>>8);

        try{

            int iNextOffset = 0x00;
            // Band count is rounded up: 200 rows in bands of 84 give 3.
            int iLoopMax = ((iImageHeight + (iCommandMaxHeight - 1)) / iCommandMaxHeight);
            int iLoopCnt = 0x00;
   

            for(int i = 0x00; i < iImageHeight; i += iCommandMaxHeight){
                iNextOffset += iCommandMaxHeight;
                iLoopCnt++;
                // The test is strict, so a band ending exactly at the image height keeps its full
                // size. Otherwise the header is rewritten for the remainder, 200 % 84 = 32 rows.
                // The loop step then uses that smaller value, but only after the last pass.
                if(iNextOffset > iImageHeight){
                    iCommandMaxHeight = (iImageHeight % iCommandMaxHeight);
                    iCommandLength = abyPrimaryColor[0].length * iCommandMaxHeight + 10;
                    if(iCommandSelect == 0x02) {
                        abyCommandHeader[3] = (byte) (iCommandLength & 0xff);
                        abyCommandHeader[4] = (byte) ((iCommandLength & 0xff00) >> 8);

                    }else {
                        abyCommandHeader[3] = (byte) (iCommandLength & 0xff);
                        abyCommandHeader[4] = (byte) ((iCommandLength & 0xff00) >> 8);
                        abyCommandHeader[5] = (byte) ((iCommandLength & 0xff0000) >> 16);
                        abyCommandHeader[6] = (byte) ((iCommandLength & 0xff000000) >> 24);
                    }
                    abyCommandHeader[15-iCommandSelect] = (byte)(iCommandMaxHeight  & 0xff);
                    abyCommandHeader[16-iCommandSelect] = (byte)((iCommandMaxHeight  & 0xff00)>>8);
                }

                // This byte is reset on every band because the second-plane pass leaves 0x32 in
                // it.
                abyCommandHeader[12-iCommandSelect] = 0x31;   //FNm<31>


                // The inherited alignment flag puts a position command before every header,
                // including the second plane's.
                if (m_bAlignment) {
                    baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
                }


                baoPrintData.write(abyCommandHeader);

                // getData gets the band's start row and the current band height, which is already
                // reduced on the last pass.
                baoPrintData.write(getData(abyPrimaryColor, i, iCommandMaxHeight));


                if(abyCustomColor != null){

                    abyCommandHeader[12-iCommandSelect] = 0x32;   //FNm<32>

                    if (m_bAlignment) {
                        baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
                    }
                    baoPrintData.write(abyCommandHeader);
                    baoPrintData.write(getData(abyCustomColor, i, iCommandMaxHeight));
                }

                baoPrintData.write(abyPrintData);


                // With 3 bands, the full feed follows band 1 and the last-band feed follows band
                // 2. No feed follows band 3, so the overwritten feed byte is never read again.
                if(bSidewayPrint){
                    if(iLoopCnt == iLoopMax - 1){
                        abyLFData[2] = (byte)iLastLFDot;
                        baoPrintData.write(abyLFData);
                    }else if(iLoopCnt < iLoopMax){
                        baoPrintData.write(abyLFData);
                    }
                }


            }

        }
        catch (Exception ex) {
            // Failure returns null before the sideway struct is updated.
            return null;
        }


        // The struct gets command type 34, the struct's width and height times the scales, a
        // single-band or per-band feed, and a copy of the full output.
        if(bSidewayPrint){
            sidewayPrintImageStruct.setCommandType(34);
            sidewayPrintImageStruct.setDotWidth(commandStruct.getImageWidth() * commandStruct.getWidthScale());
            sidewayPrintImageStruct.setDotHeight(commandStruct.getImageHeight() * commandStruct.getHeightScale());
            if(bOneCommand){
                sidewayPrintImageStruct.setLineFeedDots(iLastLFDot);
            }else{
                sidewayPrintImageStruct.setLineFeedDots(iLFDot);
            }
            sidewayPrintImageStruct.setPrintingCommand(baoPrintData.toByteArray());
        }

        return baoPrintData.toByteArray();
    }

}
