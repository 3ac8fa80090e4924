/*
 * Builds printer byte sequences that first store an image in the printer under a key code and then
 * print it by that key. getImageCommand checks the bitmap planes and the ImageCommandStruct, and
 * builds a store command in a long or short header form, chosen by bit 0x100 of the function type,
 * followed by one or two planes. In the same call it builds the matching print-by-key command and
 * keeps it for getPrintingCommand(). The overload getPrintingCommand(ImageCommandStruct) rebuilds
 * only that print command, and getCheckFreeSizeCommand returns a fixed query per command type.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

import java.io.ByteArrayOutputStream;

public class DownloadGraphRasterImage extends RasterImage implements BaseNVDownloadImageCommand10
{
    /**
     * Set only by a getImageCommand call that succeeds, so it stays null until then and is kept
     * unchanged when a call returns null.
     */
    private byte[] m_abyPrintingCommand = null;

    //---------- DownloadGraphRasterImage() ----------
    public DownloadGraphRasterImage()
    {
    }

    // ========== public Method ==========

    //---------- getImageCommand() ----------
    public byte[] getImageCommand(byte[][] abyPrimaryColor, byte[][] abyCustomColor, ImageCommandStruct commandStruct, SidewayPrintImageStruct sidewayPrintImageStruct)
    {

        // The outer index is rows and the inner is bytes per row; only the first row's length is
        // read. A second plane must match the first in row count and first-row length.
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


        ByteArrayOutputStream baoRegistData = new ByteArrayOutputStream();
        byte[] abyCommandHeader = {29, 56, 76, 0, 0, 0, 0, 48, 0, 48, 0, 0, 1, 0, 0, 0, 0};
        // Every header index after the length field is written below as an offset minus
        // iCommandSelect, so the same offsets serve both forms.
        if(iCommandSelect == 0x02){
            abyCommandHeader =  new byte[]{29, 40, 76, 0, 0, 48, 0, 48, 0, 0, 1, 0, 0, 0, 0};
        }else{
            abyCommandHeader =  new byte[]{29, 56, 76, 0, 0, 0, 0, 48, 0, 48, 0, 0, 1, 0, 0, 0, 0};
        }
        byte[] abyPrintData = {29, 40, 76, 6, 0, 48, 0, 0, 0, 0, 0};




        // Width comes from the struct, while the height in dots is the row count and the byte
        // width is the first row's length.
        int iImagePixWidth = commandStruct.getImageWidth();
        int iImageByteWidth = abyPrimaryColor[0].length;
        int iImagePixHeight = abyPrimaryColor.length;
        int iWidthScale     = commandStruct.getWidthScale();
        int iHeightScale    = commandStruct.getHeightScale();
        int iCommandType    = commandStruct.getCommandType();
        // Only command types 290 and 802 are accepted, each mapped to the function byte noted
        // beside it; any other value returns null.
        switch (iCommandType) {
            case 290:
                iCommandType = 0x53;    //'S'
                break;
            case 802:
                iCommandType = 0x43;    //'C'
                break;
            default:
                return null;
        }
        if(iImagePixWidth  > 0xffff){
            return null;
        }
        if(iImagePixHeight > 0xffff){
            return null;
        }
        if(iWidthScale  < 1 || iWidthScale  > 16){
            return null;
        }
        if(iHeightScale < 1 || iHeightScale > 16){
            return null;
        }

        int iKeycode = commandStruct.getKeyCode();
        // The key code is split in base 95 with 0x20 added to each digit: key code 100 gives kc1 =
        // 1 + 0x20 = 0x21 and kc2 = 5 + 0x20 = 0x25.
        int iKc1 = (iKeycode / 95) + 0x20;      //kc1
        int iKc2 = (iKeycode % 95) + 0x20;      //kc2


        // The length counts every byte after the length field: 10 remaining header bytes, the 0x31
        // byte and the plane data. With 4 bytes per row and 10 rows this is 40 + 1 + 10 = 51, or
        // 92 with a second plane.
        int iCommandLength = (iImageByteWidth * iImagePixHeight) + 1 + 10;
        if(abyCustomColor != null){
            iCommandLength +=  (iImageByteWidth * iImagePixHeight) + 1;  //m<50> parameter
            abyCommandHeader[12-iCommandSelect] = 0x02; //number of colors
        }
        // The short header has room for only a 16-bit length, so longer data is rejected.
        if(iCommandSelect == 0x02){
            // For example, 1000 rows of 100 bytes give 100011 and return null in the short form,
            // while the long form takes it.
            if(iCommandLength > 65535){
                return null;
            }
            abyCommandHeader[3] = (byte)(iCommandLength & 0xff);
            abyCommandHeader[4] = (byte)((iCommandLength & 0xff00)>>8);
        }else {
            abyCommandHeader[3] = (byte) (iCommandLength & 0xff);
            abyCommandHeader[4] = (byte) ((iCommandLength & 0xff00) >> 8);
            abyCommandHeader[5] = (byte) ((iCommandLength & 0xff0000) >> 16);
            abyCommandHeader[6] = (byte) ((iCommandLength & 0xff000000) >> 24);
        }
        // Function byte, key code and the little-endian width and height in dots fill the rest of
        // the header.
        abyCommandHeader[8-iCommandSelect] = (byte)iCommandType;            //fn
        abyCommandHeader[10-iCommandSelect] = (byte)iKc1;
        abyCommandHeader[11-iCommandSelect] = (byte)iKc2;
        abyCommandHeader[13-iCommandSelect] = (byte)(iImagePixWidth  & 0xff);
        abyCommandHeader[14-iCommandSelect] = (byte)((iImagePixWidth  & 0xff00)>>8);
        abyCommandHeader[15-iCommandSelect] = (byte)(iImagePixHeight & 0xff);
        abyCommandHeader[16-iCommandSelect] = (byte)((iImagePixHeight & 0xff00)>>8);


        try{

            // The write order must match the length above: header, 0x31, primary plane, then 0x32
            // and the second plane when present.
            baoRegistData.write(abyCommandHeader);
            baoRegistData.write(0x31);                  //m<31> parameter
            baoRegistData.write(getData(abyPrimaryColor, 0, iImagePixHeight));

            if(abyCustomColor != null){
                baoRegistData.write(0x32);              //m<32> parameter
                baoRegistData.write(getData(abyCustomColor, 0, iImagePixHeight));
            }

        }
        catch (Exception ex) {
            // Any failure returns null before the print command field or the sideway struct is
            // touched.
            return null;
        }


        //printing command

        abyPrintData[6] = (byte)(iCommandType + 2);


        // The function byte set just above is the store function plus 2, so 0x53 becomes 0x55. The
        // same key code is reused so the print command refers to the image just stored.
        abyPrintData[7] = (byte)iKc1;
        abyPrintData[8] = (byte)iKc2;
        abyPrintData[9] = (byte)iWidthScale;
        abyPrintData[10] = (byte)iHeightScale;

        m_abyPrintingCommand = abyPrintData;

        // For 100 x 40 dots at scales 2 and 3 the struct gets 200 x 120 dots and a 120-dot line
        // feed, plus the caller's original command type.
        if(sidewayPrintImageStruct != null){
            sidewayPrintImageStruct.setCommandType(commandStruct.getCommandType());
            sidewayPrintImageStruct.setDotWidth(iImagePixWidth * iWidthScale);
            sidewayPrintImageStruct.setDotHeight(iImagePixHeight * iHeightScale);
            sidewayPrintImageStruct.setLineFeedDots(sidewayPrintImageStruct.getDotHeight());
        }

        return baoRegistData.toByteArray();
    }

    //---------- getPrintingCommand() ----------
    public byte[] getPrintingCommand()
    {
        return m_abyPrintingCommand;
    }


    /**
     * Rebuilds the print command without the bitmap, using the same type mapping, scale checks and
     * key split. It returns a new array and leaves the stored field unchanged; a null struct
     * throws NullPointerException at the first getter.
     */
    public byte[] getPrintingCommand(ImageCommandStruct imageCommandStruct)
    {
        byte[] abyPrintData =  {29, 40, 76, 6, 0, 48, 0, 0, 0, 0, 0};
        int iWidthScale     = imageCommandStruct.getWidthScale();
        int iHeightScale    = imageCommandStruct.getHeightScale();
        int iCommandType    = imageCommandStruct.getCommandType();
        switch (iCommandType) {
            case 290:
                iCommandType = 0x53;    //'S'
                break;
            case 802:
                iCommandType = 0x43;    //'C'
                break;
            default:
                return null;
        }
        if(iWidthScale  < 1 || iWidthScale  > 16){
            return null;
        }
        if(iHeightScale < 1 || iHeightScale > 16){
            return null;
        }

        int iKeycode = imageCommandStruct.getKeyCode();
        int iKc1 = (iKeycode / 95) + 0x20;      //kc1
        int iKc2 = (iKeycode % 95) + 0x20;      //kc2

        abyPrintData[6] = (byte)(iCommandType + 2);


        abyPrintData[7] = (byte)iKc1;
        abyPrintData[8] = (byte)iKc2;
        abyPrintData[9] = (byte)iWidthScale;
        abyPrintData[10] = (byte)iHeightScale;

        return abyPrintData;
    }

    /**
     * Returns a new fixed command for type 290 or 802 that differs only in its last byte, and null
     * for any other type.
     */
    public byte[] getCheckFreeSizeCommand(int commandType)
    {
        byte[] abyCommand = null;
        switch (commandType)
        {
            case 290:
                abyCommand = new byte[]{29, 40, 76, 2, 0, 48, 52};
                break;
            case 802:
                abyCommand = new byte[]{29, 40, 76, 2, 0, 48, 51};
                break;
            default:
                return null;
        }

        return abyCommand;
    }
}
