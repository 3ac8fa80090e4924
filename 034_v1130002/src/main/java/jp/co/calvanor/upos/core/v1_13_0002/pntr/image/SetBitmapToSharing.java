/*
 * Builds and caches printer image commands for a bitmap number when no file name is given,
 * extending SetBitmap, which handles calls that do have a file name. checkImage checks its
 * arguments, clears the image cache and the temporary bitmap struct, and then calls
 * checkAndGetImageNoReg. That call runs once for normal printing and, when a sideways command
 * struct is needed, a second time for the rotated form. The normal pass validates width and
 * alignment, converts the image size to dots, stores size, alignment and commands in
 * m_TempSetBitmapStruct, and returns the setting command. The sideways pass skips the parameter
 * checks and only stores the raw color planes and its command struct. Both passes share the
 * inherited m_CheckImageFile, m_ImageCommandFactory and m_TempSetBitmapStruct, which must be set
 * up before checkImage runs.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.image;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ConvertImageArray;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.SidewayPrintImageStruct;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseDownloadImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.SetBitmap;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * This class updates the information for printint the imge into cache and keeps in memory.
 *
 *
 */
public class SetBitmapToSharing extends SetBitmap {

    /********************************************************************************/
    /** イメージREAD <br>
     *
     *  @param  number              (int)引数
     *  @param  fileName            (String)引数
     *  @param  width               (int)引数
     *  @param  alignment           (int)引数
     *  @param  m_ImageDataStruct
     *  @param  m_ImageCommandStruct
     *  @param  SidewayImageCommandStruct
     *
     *  @return                     (byte[])戻り値
     *
     *  @exception  IllegalParameterException
     *  @exception  PrinterImageException
     ********************************************************************************/
    public byte[] checkImage(int number,
                             String fileName,
                             int width,
                             int alignment,
                             ImageDataStruct m_ImageDataStruct,
                             ImageCommandStruct m_ImageCommandStruct,
                             ImageCommandStruct SidewayImageCommandStruct)
                                throws IllegalParameterException, PrinterImageException {

        // A non-empty file name takes the inherited file-based path unchanged; only an empty name
        // reaches the code below.
        if(fileName.length() > 0) {
            return super.checkImage(number,
                                    fileName,
                                    width,
                                    alignment,
                                    m_ImageDataStruct,
                                    m_ImageCommandStruct,
                                    SidewayImageCommandStruct);
        }
        // Both structs are required. Code 1004 is the same code the later illegal-parameter errors
        // carry.
        if (m_ImageDataStruct == null) {
            throw new IllegalParameterException(1004, "imageDataStruct");
        }

        if (m_ImageCommandStruct == null) {
            throw new IllegalParameterException(1004, "imageCommandStruct");
        }
        // The passes work on a copy so the dot calculations leave the caller's command struct
        // alone; only the final image width and height are copied back after the normal pass.
        ImageCommandStruct clonedImageCommandStruct = (ImageCommandStruct)m_ImageCommandStruct.clone();
        ImageCommandStruct clonedSidewayImageCommandStruct = null;
        // A sideways pass runs when the caller passes a sideways struct. It also runs when the DPI
        // ratio is not exactly 1.0, using a second copy of the main command struct.
        if (SidewayImageCommandStruct != null) {
            clonedSidewayImageCommandStruct = (ImageCommandStruct)SidewayImageCommandStruct.clone();
        } else if (m_ImageDataStruct.getDPIRatio() != 1.0f){
            clonedSidewayImageCommandStruct = (ImageCommandStruct)m_ImageCommandStruct.clone();
        }

        if (m_CheckImageFile == null || m_ImageCommandFactory == null) {
            throw new PrinterImageException(-1, "Was not initialized.");
        }
        // Bitmap numbers 1 to 20 are accepted. The temporary struct is reset before throwing, so
        // no partial data from an earlier call remains.
        if (number < 1 || number > 20) {
            m_TempSetBitmapStruct.reset();
            throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"bitmapNumber\" parameter is illegal.");
        }

        // イメージキャッシュのクリア
        clearImageData();
        // Clearing the cache and the temporary struct before the passes keeps fields of a previous
        // image from mixing with this one.
        m_TempSetBitmapStruct.reset();        // 一時格納領域のクリア

        // The size is read before the normal pass because that pass overwrites the
        // ImageDataStruct's height and width with dot counts, and the sideways pass still needs
        // the original size.
        int l_iImageHeight = m_ImageDataStruct.getImageHeight();
        int l_iImageWidth  = m_ImageDataStruct.getImageWidth();

        // The normal pass returns the setting command, which checkImage passes back to its caller.
        byte[] l_abyRet = checkAndGetImageNoReg(number,
                                                l_iImageHeight,
                                                l_iImageWidth,
                                                alignment,
                                                m_ImageDataStruct,
                                                clonedImageCommandStruct,
                                                false);

        // Copies the image size worked out on the clone back into the caller's struct; this is the
        // only change made to that struct.
        m_ImageCommandStruct.setImageWidth(clonedImageCommandStruct.getImageWidth());
        m_ImageCommandStruct.setImageHeight(clonedImageCommandStruct.getImageHeight());

        if(clonedSidewayImageCommandStruct != null) {

            // The sideways pass returns an empty array, which is discarded; its effect is the data
            // it stores in m_TempSetBitmapStruct.
            checkAndGetImageNoReg(number,
                                    l_iImageHeight,
                                    l_iImageWidth,
                                    alignment,
                                    m_ImageDataStruct,
                                    clonedSidewayImageCommandStruct,
                                    true);
        }

        return  l_abyRet;
    }

    /********************************************************************************/
    /** イメージREAD <br>
     *
     *  @param  number              (int)引数
     *  @param  height              (int)引数
     *  @param  width               (int)引数
     *  @param  alignment           (int)引数
     *  @param  m_ImageDataStruct
     *  @param  m_ImageCommandStruct
     *  @param  bSidewayCommand
     *
     *  @return                     (byte[])戻り値
     *
     *  @exception  IllegalParameterException
     *  @exception  PrinterImageException
     ********************************************************************************/
    protected byte[] checkAndGetImageNoReg(int number,
                                           int height,
                                           int width,
                                           int alignment,
                                           ImageDataStruct m_ImageDataStruct,
                                           ImageCommandStruct m_ImageCommandStruct,
                                           boolean bSidewayCommand)
                                            throws IllegalParameterException, PrinterImageException {

        // パラメータチェック
        //--------------------------------------------------------------------------
        int iXScale = 0;
        int iYScale = 0;
        int iImageWidth = 0;
        int iImageHeight = 0;
        int iDotWidth = 0;
        int iDotHeight = 0;
        int iCalcWidth = width;
        // Parameter checks run only on the normal pass. A width of -11 means the image's own width
        // is used; any other width must be positive and no wider than the maximum paper width.
        if(!bSidewayCommand) {
            if (iCalcWidth != -11) {
                if(iCalcWidth <= 0) {
                    throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
                }
            }

            if (iCalcWidth > m_ImageDataStruct.getMaxPaperWidth()) {
                throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
            }
            // A non-negative alignment is a dot offset no larger than the paper width. A negative
            // alignment must be one of the JavaPOS left, right or center constants.
            if (alignment >= 0) {
                if (alignment > m_ImageDataStruct.getMaxPaperWidth()) {
                    throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
                }
            } else {
                if (!(alignment == POSPrinterConst.PTR_BM_LEFT ||
                      alignment == POSPrinterConst.PTR_BM_RIGHT ||
                      alignment == POSPrinterConst.PTR_BM_CENTER)) {
                        throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
                }
            }
        }
        m_CheckImageFile.clear();

        //--------------------------------------------------------------------------
        // イメージよみこみ
        //--------------------------------------------------------------------------

        // 指定サイズが-11の場合は、イメージサイズを取得
        if (iCalcWidth == -11) {
            // For width -11 the width comes from m_CheckImageFile, and both that width and its sum
            // with the alignment must fit the paper. For example, paper 576, image 500 and
            // alignment 100 give 600, which throws the too-big error.
            iCalcWidth = m_CheckImageFile.getWidth();

            // 画像の幅が用紙幅に収まれば次へ。
            // イメージの幅が用紙幅-印刷開始点にも収まらないときは エラーメッセージ
            if (iCalcWidth <= m_ImageDataStruct.getMaxPaperWidth() &&
                (iCalcWidth + alignment) <= m_ImageDataStruct.getMaxPaperWidth()) {
            }
            else {
                throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, "This image is too big.");
            }
        }

        // The recorded original width is the requested width, which can still be -11.
        m_ImageDataStruct.setOrgImageHeight(height);
        m_ImageDataStruct.setOrgImageWidth(width);

        iXScale = m_ImageCommandStruct.getWidthScale();
        iYScale = m_ImageCommandStruct.getHeightScale();

        // 入力値が実サイズの場合は拡大倍率で割る
        if (iCalcWidth > iXScale) {
            iCalcWidth = iCalcWidth / iXScale;
        }

        // 機能タイプの最上位ビット指定時は幅を2倍とする
        if(((m_ImageCommandStruct.getCommandType() & 0x21) == 0x21) &&
                ((m_ImageCommandStruct.getFunctionType() & 0x80000000) != 0)) {
            iCalcWidth = iCalcWidth * 2;
        }

        // The image width is the requested width, or the image's own width for -11. Dot sizes
        // multiply by the scales; for example, width 200 with x scale 2 gives 400 dots.
        iImageWidth = (width == -11) ? m_CheckImageFile.getWidth() : width;
        iImageHeight = height;
        iDotWidth = iImageWidth * iXScale;
        iDotHeight = iImageHeight * iYScale;

        // 機能タイプの最上位ビット指定時はドット数を1/2とする
        if(((m_ImageCommandStruct.getCommandType() & 0x21) == 0x21) &&
           ((m_ImageCommandStruct.getFunctionType() & 0x80000000) != 0)) {
            // When the command type has both the 0x20 and 0x01 bits and the function type has its
            // top bit set, both dot counts are halved, so 400 becomes 200.
            iDotWidth /= 2;
            iDotHeight /= 2;
        }

        // 最大印字ドット数チェック
        if (iDotWidth > m_ImageDataStruct.getMaxPaperWidth() ||
            (m_ImageDataStruct.getMaxPaperHeight() != -1 && iDotHeight > m_ImageDataStruct.getMaxPaperHeight())) {
            // A maximum paper height of -1 turns off the height check. An oversized image raises
            // the too-big error when its width came from the image, and an illegal width error
            // otherwise.
            if (width == -11) {
                throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, "This image is too big.");
            }
            throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
        }

        // alignmentチェック
        if (alignment > 0) {
            // A positive offset must leave room for the whole image. Offset 200 with 400 dots on
            // 576-dot paper gives 600, so it throws.
            if ((alignment + iDotWidth) > m_ImageDataStruct.getMaxPaperWidth()) {
                throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
            }
        } else {
            // Alignment 0 matches none of the three constants and stays 0; LEFT becomes offset 0.
            if (alignment == POSPrinterConst.PTR_BM_LEFT) {
                alignment = 0;
            } else if (alignment == POSPrinterConst.PTR_BM_CENTER) {
                if (m_ImageDataStruct.getAdjustingWithDMA()) {
                    // Center and right become dot offsets only when DMA adjustment is on. Paper
                    // 576 with 400 dots gives 88 for center and 176 for right; without DMA
                    // adjustment the negative constant is stored unchanged.
                    alignment = (m_ImageDataStruct.getMaxPaperWidth() - iDotWidth) / 2;
                }
            } else if (alignment == POSPrinterConst.PTR_BM_RIGHT) {
                if (m_ImageDataStruct.getAdjustingWithDMA()) {
                    alignment = m_ImageDataStruct.getMaxPaperWidth() - iDotWidth;
                }
            }
        }

        // The normal pass records size, alignment and paper width in the temporary struct. It also
        // replaces the ImageDataStruct's height and width with dot counts, which the caller of
        // checkImage sees afterwards.
        if(!bSidewayCommand) {
            m_ImageCommandStruct.setImageWidth(iImageWidth);
            m_ImageCommandStruct.setImageHeight(iImageHeight);
            m_TempSetBitmapStruct.setImageCommandStruct(m_ImageCommandStruct);
            m_TempSetBitmapStruct.setAdjustingWithDMA(m_ImageDataStruct.getAdjustingWithDMA());
            m_TempSetBitmapStruct.setAlignment(alignment);
            m_TempSetBitmapStruct.setMaxPaperWidth(m_ImageDataStruct.getMaxPaperWidth());
            m_TempSetBitmapStruct.setImageWidth(iImageWidth);
            m_TempSetBitmapStruct.setImageHeight(iImageHeight);
            m_ImageDataStruct.setImageHeight(iDotHeight);
            m_ImageDataStruct.setImageWidth(iDotWidth);

            byte[] abyData = new byte[0];
            // Without bit 0x100 in the command type, no download command is built and an empty
            // array is returned, so the setting and printing commands stay unset.
            if((m_ImageCommandStruct.getCommandType() & 0x100) != 0x100) {
                return  abyData;
            }

            // Command type 0x101 also yields no command unless exactly one color is given.
            if ((m_ImageCommandStruct.getCommandType() == 0x101 ) &&
                (m_ImageDataStruct.getColor().length != 1)){
                return  abyData;
            }

            // The factory picks the command builder by command type. The cast means the factory
            // has to return a BaseDownloadImageCommand10 for every type that reaches this point.
            SidewayPrintImageStruct SidewayPrintImageStruct = new SidewayPrintImageStruct();
            BaseDownloadImageCommand10 dic = 
            (BaseDownloadImageCommand10)m_ImageCommandFactory.create(m_ImageCommandStruct.getCommandType());
            if (dic == null) {
                throw new PrinterImageException(-1, "Can not create instance.");
            }
            byte[][] abyPrimaryColorData = m_CheckImageFile.getPrimaryColorData();
            byte[][] abyCostom1ColorData = m_CheckImageFile.getCostom1ColorData();

            // Bit 0x01 in the command type selects column layout, so the raster planes are
            // rearranged with ConvertImageArray; a null or empty custom plane is left as it is.
            if((m_ImageCommandStruct.getCommandType() & 0x00000001) == 0x00000001) {
                abyPrimaryColorData = ConvertImageArray.convRasterToColumn(abyPrimaryColorData, iImageWidth, iImageHeight);
                if(abyCostom1ColorData != null && abyCostom1ColorData.length != 0) {
                    abyCostom1ColorData = ConvertImageArray.convRasterToColumn(abyCostom1ColorData, iImageWidth, iImageHeight);
                }
            }
            // The builder returns the setting command and receives the new sideways struct to
            // fill.
            m_TempSetBitmapStruct.setSettingCommand(dic.getImageCommand(abyPrimaryColorData, abyCostom1ColorData, m_ImageCommandStruct, SidewayPrintImageStruct));
            if(SidewayPrintImageStruct != null) {
                // The sideways struct then gets this pass's command type and dot size, with the
                // line feed set to the full dot height.
                SidewayPrintImageStruct.setCommandType(m_ImageCommandStruct.getCommandType());
                SidewayPrintImageStruct.setDotWidth(iDotWidth);
                SidewayPrintImageStruct.setDotHeight(iDotHeight);
                SidewayPrintImageStruct.setLineFeedDots(SidewayPrintImageStruct.getDotHeight());
            }
            // The printing command is read from the same builder after getImageCommand has run.
            m_TempSetBitmapStruct.setPrintingCommand(dic.getPrintingCommand());
            m_TempSetBitmapStruct.setSidewayPrintImageStruct(SidewayPrintImageStruct);
            return  m_TempSetBitmapStruct.getSettingCommand();
        }

        // The sideways pass stores the planes from m_CheckImageFile as the 90-degree data, without
        // conversion, along with its command struct carrying the image size. It builds no command
        // bytes.
        m_TempSetBitmapStruct.setPrimaryColorData90(m_CheckImageFile.getPrimaryColorData());
        m_TempSetBitmapStruct.setCostomColorData90(m_CheckImageFile.getCostom1ColorData());
        m_ImageCommandStruct.setImageWidth(iImageWidth);
        m_ImageCommandStruct.setImageHeight(iImageHeight);
        m_TempSetBitmapStruct.setSidewayImageCommandStruct(m_ImageCommandStruct);

        return  new byte[0];
    }

}
