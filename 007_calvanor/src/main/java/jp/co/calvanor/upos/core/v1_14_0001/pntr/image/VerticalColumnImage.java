/*
 * Builds a printer command stream from image data split into bands of at most getMaxCommandHeight
 * rows. Each band can start with a position command, depending on the inherited alignment fields,
 * followed by an 8-byte header and the band's data from getData. The header carries the function
 * type, row length and band height. When a sideways struct is passed, a line-feed command is
 * appended after the bands and the struct receives the dot sizes, line feed and the stream. The
 * method returns null for invalid input or on a write failure.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import java.io.ByteArrayOutputStream;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;

public class VerticalColumnImage extends ColumnImage implements BaseImageCommand10 {
    @Override
    public byte[] getImageCommand(byte[][] imageData, byte[][] monoColorData, ImageCommandStruct imageCmdStruct, SidewayPrintImageStruct sidePrintImageStruct) {
        if (imageData == null || imageData.length == 0 || imageData[0].length == 0 || imageCmdStruct == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] settingCmdHeader1 = new byte[]{(byte) 29, (byte) 81, (byte) 48, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        byte[] settingCmd = new byte[]{(byte) 27, (byte) 74, (byte) 0};
        int functionType = imageCmdStruct.getFunctionType();
        int height = imageCmdStruct.getMaxCommandHeight();
        int imageHeight = imageData.length;
        int widthScale = 0;
        // Function types 0 and 48 use width scale 1, and types 3 and 51 use width scale 2; any
        // other type makes the method return null.
        switch (functionType) {
            case 0:
            case 48:
                widthScale = 1;
                break;
            case 3:
            case 51:
                widthScale = 2;
                break;
            default:
                return null;
        }
        // The row length is split into a low byte and a high byte in the header, so it must fit in
        // 16 bits.
        if (imageData[0].length > 65535) {
            return null;
        }
        int lfDot = 0;
        int lastLfDot = 0;
        boolean oneCommand = false;
        if (sidePrintImageStruct != null) {
            // Line feed dots after each command block when printing sideways.
            lfDot = height * 8 * widthScale;
            int remainder = imageHeight % height;
            if (remainder != 0) {
                lastLfDot = remainder * 8 * widthScale;
            } else {
                lastLfDot = lfDot;
            }
            if (imageHeight / height == 0) {
                oneCommand = true;
            } else if (imageHeight / height == 1 && remainder == 0) {
                oneCommand = true;
            }
            settingCmd[2] = (byte) lfDot;
        }
        int dataLength = imageData[0].length * height;
        settingCmdHeader1[3] = (byte) functionType;
        settingCmdHeader1[4] = (byte) (imageData[0].length & 255);
        settingCmdHeader1[5] = (byte) ((imageData[0].length & 65280) >> 8);
        settingCmdHeader1[6] = (byte) (height & 255);
        settingCmdHeader1[7] = (byte) ((height & 65280) >> 8);
        try {
            int count = 0;
            int imageLengthLeft = imageHeight;
            int ws = 0;
            // The band count rounds up, so 25 rows with height 10 give 3 bands, starting at rows
            // 0, 10 and 20.
            int maxCount = (imageLengthLeft + (height - 1)) / height;
            for (int i = 0; i < imageLengthLeft; i += height) {
                ws += height;
                count++;
                // The band that would pass the last row is shortened to the remainder, and its
                // header is rewritten; with 25 rows the third band gets height 5.
                if (ws > imageHeight) {
                    height = imageHeight % height;
                    settingCmdHeader1[6] = (byte) (height & 255);
                    settingCmdHeader1[7] = (byte) ((height & 65280) >> 8);
                }
                if (this.m_bAlignment) {
                    stream.write(getPositionCommand(this.m_iHorizontalPosition));
                }
                stream.write(settingCmdHeader1);
                stream.write(getData(imageData, i, height));
                // With 3 bands, band 1 gets a feed of lfDot and band 2 a feed of lastLfDot; band 3
                // (count equal to maxCount) gets no feed.
                if (sidePrintImageStruct != null) {
                    if (count == maxCount - 1) {
                        settingCmd[2] = (byte) lastLfDot;
                        stream.write(settingCmd);
                    } else if (count < maxCount) {
                        stream.write(settingCmd);
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        if (sidePrintImageStruct != null) {
            // The dot width is the row length times the scale, and the dot height is rows × 8 ×
            // scale; the line feed is lastLfDot only when there is a single command.
            sidePrintImageStruct.setCommandType(33);
            sidePrintImageStruct.setDotWidth(imageData[0].length * widthScale);
            sidePrintImageStruct.setDotHeight((imageData.length * 8) * widthScale);
            if (oneCommand) {
                sidePrintImageStruct.setLineFeedDots(lastLfDot);
            } else {
                sidePrintImageStruct.setLineFeedDots(lfDot);
            }
            sidePrintImageStruct.setPrintingCommand(stream.toByteArray());
        }
        // Returns a separate copy of the same bytes that were stored as the sideways printing
        // command.
        return stream.toByteArray();
    }
}
