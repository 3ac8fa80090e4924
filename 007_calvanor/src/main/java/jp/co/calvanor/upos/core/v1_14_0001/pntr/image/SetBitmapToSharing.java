/*
 * Validates a bitmap request whose image comes from an ImageDataStruct instead of a file, and
 * builds the printer commands for it. checkImage hands a non-empty file path to the parent
 * SetBitmap. Otherwise it clones the caller's command structs, clears earlier results and runs
 * checkAndGetImageNoReg once for normal printing. When a conversion struct is supplied, or the DPI
 * ratio is not 1.0, it runs the method a second time in sideways mode. Both passes write into the
 * inherited m_TempSetBitmapStruct, and only the normal pass produces the setting command that is
 * returned.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.pntr.image.ConvertImageArray;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseDownloadImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;

import jpos.JposConst;
import jpos.POSPrinterConst;

public class SetBitmapToSharing extends SetBitmap {
    @Override
    public byte[] checkImage(int bitmapNumber, String filePath, int width, int alignment, ImageDataStruct dataStruct, ImageCommandStruct downloadCmdStruct, ImageCommandStruct convertCmdStruct) throws IllegalParameterException, PrinterImageException {
        // A non-empty path means a file-based image, which the parent handles entirely; everything
        // below serves the empty-path case.
        if (filePath.length() > 0) {
            return super.checkImage(bitmapNumber, filePath, width, alignment, dataStruct, downloadCmdStruct, convertCmdStruct);
        }
        if (dataStruct == null) {
            throw new IllegalParameterException(1004, "imageDataStruct");
        } else if (downloadCmdStruct == null) {
            throw new IllegalParameterException(1004, "imageCommandStruct");
        } else {
            // Works on copies so the sizing done later does not change the caller's structs; only
            // the resulting width and height are copied back to downloadCmdStruct.
            ImageCommandStruct cpyDownloadCmdStruct = (ImageCommandStruct) downloadCmdStruct.clone();
            ImageCommandStruct cpyConvertCmdStruct = null;
            if (convertCmdStruct != null) {
                cpyConvertCmdStruct = (ImageCommandStruct) convertCmdStruct.clone();
            } else if (dataStruct.getDPIRatio() != 1.0f) {
                cpyConvertCmdStruct = (ImageCommandStruct) downloadCmdStruct.clone();
            }
            // The inherited image checker and command factory must be set before this call.
            if (this.m_CheckImageFile == null || this.m_ImageCommandFactory == null) {
                throw new PrinterImageException(-1, "Was not initialized.");
            } else if (bitmapNumber < 1 || bitmapNumber > 20) {
                this.m_TempSetBitmapStruct.reset();
                throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"bitmapNumber\" parameter is illegal.");
            } else {
                clearImageData();
                this.m_TempSetBitmapStruct.reset();
                // Without a file, the image size comes from the data struct.
                int orgHeight = dataStruct.getImageHeight();
                int orgWidth = dataStruct.getImageWidth();
                // The returned setting command comes from this normal pass only, because the
                // sideways pass always returns an empty array.
                byte[] tmpSettingCommand = checkAndGetImageNoReg(bitmapNumber, orgHeight, orgWidth, alignment, dataStruct, cpyDownloadCmdStruct, false);
                downloadCmdStruct.setImageWidth(cpyDownloadCmdStruct.getImageWidth());
                downloadCmdStruct.setImageHeight(cpyDownloadCmdStruct.getImageHeight());
                if (cpyConvertCmdStruct != null) {
                    // The sideways pass skips the parameter checks and stores only the 90 color
                    // data and its command struct in the temp result.
                    checkAndGetImageNoReg(bitmapNumber, orgHeight, orgWidth, alignment, dataStruct, cpyConvertCmdStruct, true);
                }
                return tmpSettingCommand;
            }
        }
    }

    /**
     * Checks width and alignment against the paper limits in dataStruct, scales the image size by
     * the command struct's scales and turns the alignment into an offset. It records the results
     * in m_TempSetBitmapStruct and also writes the original and scaled sizes back into dataStruct.
     */
    protected byte[] checkAndGetImageNoReg(int bitmapNumber, int fileHeight, int width, int alignment, ImageDataStruct dataStruct, ImageCommandStruct imageCommandStruct, boolean bSideWay) throws IllegalParameterException, PrinterImageException {
        int tmpWidth = width;
        int command_DPI_width = 0;
        int command_DPI_height = 0;
        int tmpWidthForMsg = 0;
        int tmpHeightForMsg = 0;
        // Parameter checks run only on the normal pass. The only non-positive width allowed
        // through is -11, and in that case the width is read from the image checker.
        if (!bSideWay) {
            if (tmpWidth != -11 && tmpWidth <= 0) {
                throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
            } else if (tmpWidth > dataStruct.getMaxPaperWidth()) {
                throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
            } else if (alignment < 0) {
                // Of the negative alignments, only -1, -2 and -3 pass; a positive alignment is an
                // offset that must not exceed the max paper width.
                switch (alignment) {
                    case -2:
                    case -1:
                    case -3:
                        break;
                    default:
                        throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
                }
            } else if (alignment > dataStruct.getMaxPaperWidth()) {
                throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
            }
        }
        this.m_CheckImageFile.clear();
        // When the width is -11, the checker's width is used and must still fit once the alignment
        // is added; a failure is reported as a too-big image, not as an illegal parameter.
        if (tmpWidth == -11) {
            tmpWidth = this.m_CheckImageFile.getWidth();
            if (tmpWidth > dataStruct.getMaxPaperWidth() || tmpWidth + alignment > dataStruct.getMaxPaperWidth()) {
                throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, "This image is too big.");
            }
        }
        // The unscaled sizes are kept in tmpWidthForMsg and tmpHeightForMsg and are what the
        // command struct and temp result receive.
        dataStruct.setOrgImageHeight(fileHeight);
        dataStruct.setOrgImageWidth(tmpWidth);
        tmpWidthForMsg = tmpWidth;
        tmpHeightForMsg = fileHeight;
        if (tmpWidth > imageCommandStruct.getWidthScale()) {
            tmpWidth /= imageCommandStruct.getWidthScale();
        }
        if ((imageCommandStruct.getCommandType() & 33) == 33 && (imageCommandStruct.getFunctionType() & 0x80000000) != 0) {
            tmpWidth *= 2;
        }
        // The dot size is the original size times each scale, halved when command type has both
        // bits of 33 and the function type's top bit is set. For example, width 200 with width
        // scale 2 gives 400, or 200 when halved.
        command_DPI_width = tmpWidthForMsg * imageCommandStruct.getWidthScale();
        command_DPI_height = tmpHeightForMsg * imageCommandStruct.getHeightScale();
        if ((imageCommandStruct.getCommandType() & 33) == 33 && (imageCommandStruct.getFunctionType() & 0x80000000) != 0) {
            command_DPI_width /= 2;
            command_DPI_height /= 2;
        }
        // A max paper height of -1 turns the height limit off; the dot width is checked against
        // the max paper width in every case.
        if (command_DPI_width > dataStruct.getMaxPaperWidth() || !(dataStruct.getMaxPaperHeight() == -1 || command_DPI_height <= dataStruct.getMaxPaperHeight())) {
            // If the width came from the image (-11), the error is a too-big image; otherwise the
            // width parameter is reported as illegal.
            if (width == -11) {
                throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, "This image is too big.");
            }
            throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
        } else if (alignment > 0 && command_DPI_width + alignment > dataStruct.getMaxPaperWidth()) {
            throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
        } else {
            // Left alignment becomes offset 0. Center and right become dot offsets only when DMA
            // adjusting is on and otherwise keep their values. For example, max width 576 and dot
            // width 400 centered gives (576-400)/2 = 88.
            if (alignment == POSPrinterConst.PTR_BM_LEFT) {
                alignment = 0;
            } else if (alignment == POSPrinterConst.PTR_BM_CENTER) {
                if (dataStruct.getAdjustingWithDMA()) {
                    alignment = (dataStruct.getMaxPaperWidth() - command_DPI_width) / 2;
                }
            } else if (alignment == POSPrinterConst.PTR_BM_RIGHT && dataStruct.getAdjustingWithDMA()) {
                alignment = dataStruct.getMaxPaperWidth() - command_DPI_width;
            }
            // The sideways pass records only the 90 color data and its command struct and builds
            // no commands.
            if (bSideWay) {
                this.m_TempSetBitmapStruct.setPrimaryColorData90(this.m_CheckImageFile.getPrimaryColorData());
                this.m_TempSetBitmapStruct.setCostomColorData90(this.m_CheckImageFile.getCostom1ColorData());
                imageCommandStruct.setImageWidth(tmpWidthForMsg);
                imageCommandStruct.setImageHeight(tmpHeightForMsg);
                this.m_TempSetBitmapStruct.setSidewayImageCommandStruct(imageCommandStruct);
                return new byte[0];
            } else {
                imageCommandStruct.setImageWidth(tmpWidthForMsg);
                imageCommandStruct.setImageHeight(tmpHeightForMsg);
                this.m_TempSetBitmapStruct.setImageCommandStruct(imageCommandStruct);
                this.m_TempSetBitmapStruct.setAdjustingWithDMA(dataStruct.getAdjustingWithDMA());
                this.m_TempSetBitmapStruct.setAlignment(alignment);
                this.m_TempSetBitmapStruct.setMaxPaperWidth(dataStruct.getMaxPaperWidth());
                this.m_TempSetBitmapStruct.setImageWidth(tmpWidthForMsg);
                this.m_TempSetBitmapStruct.setImageHeight(tmpHeightForMsg);
                // After this, dataStruct holds the scaled dot size instead of the size that was
                // passed in.
                dataStruct.setImageHeight(command_DPI_height);
                dataStruct.setImageWidth(command_DPI_width);
                // Commands are built only when bit 256 is set in the command type. For command
                // type exactly 257, an empty array is returned unless there is exactly one color.
                if ((imageCommandStruct.getCommandType() & 256) == 256) {
                    if (imageCommandStruct.getCommandType() == 257 && dataStruct.getColor().length != 1) {
                        return new byte[0];
                    }
                    SidewayPrintImageStruct sideway = new SidewayPrintImageStruct();
                    BaseDownloadImageCommand10 imageCmd = (BaseDownloadImageCommand10) this.m_ImageCommandFactory.create(imageCommandStruct.getCommandType());
                    if (imageCmd == null) {
                        throw new PrinterImageException(-1, "Can not create instance.");
                    }
                    byte[][] tmpPrimaryColorData = this.m_CheckImageFile.getPrimaryColorData();
                    byte[][] tmpCostomColorData = this.m_CheckImageFile.getCostom1ColorData();
                    // When bit 1 is set, the raster rows are converted with
                    // ConvertImageArray.convRasterToColumn using the unscaled size; the custom
                    // color data is converted only when it is present.
                    if ((imageCommandStruct.getCommandType() & 1) == 1) {
                        tmpPrimaryColorData = ConvertImageArray.convRasterToColumn(tmpPrimaryColorData, tmpWidthForMsg, tmpHeightForMsg);
                        if (!(tmpCostomColorData == null || tmpCostomColorData.length == 0)) {
                            tmpCostomColorData = ConvertImageArray.convRasterToColumn(tmpCostomColorData, tmpWidthForMsg, tmpHeightForMsg);
                        }
                    }
                    // getImageCommand may fill the sideway struct, but its command type, dot size
                    // and line feed are then overwritten with the scaled totals, with the line
                    // feed set to the full dot height.
                    this.m_TempSetBitmapStruct.setSettingCommand(imageCmd.getImageCommand(tmpPrimaryColorData, tmpCostomColorData, imageCommandStruct, sideway));
                    if (sideway != null) {
                        sideway.setCommandType(imageCommandStruct.getCommandType());
                        sideway.setDotWidth(command_DPI_width);
                        sideway.setDotHeight(command_DPI_height);
                        sideway.setLineFeedDots(sideway.getDotHeight());
                    }
                    this.m_TempSetBitmapStruct.setPrintingCommand(imageCmd.getPrintingCommand());
                    this.m_TempSetBitmapStruct.setSidewayPrintImageStruct(sideway);
                    // getSettingCommand replaces a null setting command with an empty array, so
                    // this branch never returns null.
                    return this.m_TempSetBitmapStruct.getSettingCommand();
                } else {
                    return new byte[0];
                }
            }
        }
    }
}
