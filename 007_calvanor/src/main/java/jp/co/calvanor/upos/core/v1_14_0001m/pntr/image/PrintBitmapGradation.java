/*
 * Builds a printer command for a grayscale bitmap when the gradation type is 1, and otherwise
 * hands the whole call to PrintBitmap. On the grayscale path it checks that the file can be opened
 * and, for a ".bmp" name with a BM signature, that it is 24 bits per pixel. It then validates
 * width, alignment and rotation, and uses the inherited m_CheckImageFile to load, scale and reduce
 * the image to 16 levels. From that data it rebuilds an uncompressed 24-bit BMP in memory and
 * encodes it with PrintBitmapGradationInfo.EncodeBitmap. The result is wrapped between alignment
 * set and reset commands, and the inherited pixel and dot size fields are left updated.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.bitmap.V1.PrintBitmapGradationInfo;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * <p>概要 : Bitmap(グレースケール画像)印刷用イメージコマンド作成情報クラス</p>
 */
public class PrintBitmapGradation extends PrintBitmap
                                  implements BaseBitmapGradation {
    /** <p>階調タイプ</p> */
    protected long m_lGradationType = 0;

    /**
     * <p>階調タイプを取得する。</p>
     */
    @Override
    public long getGradationType() {
        return m_lGradationType;
    }

    /**
     * <p>階調タイプを設定する。</p>
     */
    @Override
    public void setGradationType(long lGradationType) {
        // Only the value 1 selects the grayscale path in getImageCommand; any other value,
        // including the default 0, falls through to PrintBitmap's processing.
        m_lGradationType = lGradationType;
    }

    /**
     * <p>ファイル名、幅、寄せ位置、回転モード、イメージ画像に関する情報からイメージコマンドを作成する。</p>
     */
    @Override
    public byte[] getImageCommand(String strFileName, int iWidth, int iAlignment, int iRotateMode,
                                  ImageDataStruct imageDataStruct, ImageCommandStruct imageCommandStruct)
        throws IllegalParameterException, PrinterImageException {

        // グレースケール解像度指定でない場合は以下の処理は行わず、PrintBitmapの処理を行う。
        if (m_lGradationType != 1L) {
            return super.getImageCommand(strFileName, iWidth, iAlignment, iRotateMode,
                                         imageDataStruct, imageCommandStruct);
        }

        ////////////////////////////////////////////////////////////////////////
        // 入力パラメータチェック
        ////////////////////////////////////////////////////////////////////////
        if (imageDataStruct == null) {
            throw new IllegalParameterException(1004, "imageDataStruct");
        }

        if (imageCommandStruct == null) {
            throw new IllegalParameterException(1004, "imageCommandStruct");
        }

        // The caller's struct is forced to 1x1 scale before it is cloned, so every later
        // scale-based step here sees 1, and the caller also observes the change.
        imageCommandStruct.setWidthScale(1);
        imageCommandStruct.setHeightScale(1);

        if ((strFileName == null) ||
            (strFileName.equals(""))) {

            throw new IllegalParameterException(1004, "strFileName");
        }

        try {
            if (strFileName.toLowerCase().endsWith(".bmp")) {
                // Thirty bytes reach offset 28, the bits-per-pixel field of a BMP info header; a
                // single read may fill fewer bytes, and any unfilled positions stay 0.
                byte[] byBuf = new byte[30];
                URL url = null;

                // Only names starting with http:, ftp: or file: are opened as URLs; every other
                // name is read as a local path.
                if (strFileName.startsWith("http:") ||
                    strFileName.startsWith("ftp:") ||
                    strFileName.startsWith("file:")) {

                    url = new URL(strFileName);

                    if (url != null) {
                        URLConnection uc = url.openConnection();
                        Object content = uc.getContent();
                        // リソースから読み込みのストリームを取得
                        InputStream is = uc.getInputStream();

                        is.read(byBuf);
                        is.close();

                        content = null;
                        uc = null;
                    }
                } else {
                    FileInputStream fis = new FileInputStream(strFileName);
                    fis.read(byBuf);
                    fis.close();
                }

                // BM ならば、ファイルの種類をチェックする。
                if (((byBuf[0] == 'B') && (byBuf[1] == 'M'))) {
                    // A BM file must carry 24 in its bits-per-pixel byte or it is rejected with
                    // extended code 207; names without a .bmp extension or files without the BM
                    // signature skip this check and go straight to m_CheckImageFile.
                    if (byBuf[28] != 24) {

                        throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
                                                        207,
                                                        PrinterImageErrorStringConst.
                                                        ERROR_STR_IMG_INVALID_FILE_TYPE);
                    }
                }
            }
        } catch (FileNotFoundException e) {

            // A missing local file becomes JPOS_E_NOEXIST with the not-found message rather than
            // escaping as an I/O exception.
            throw new PrinterImageException(JposConst.JPOS_E_NOEXIST,
                                            PrinterImageErrorStringConst.
                                            ERROR_STR_IMG_NOEXISTS_FILE);
        } catch (IOException e) {

            // Any other I/O failure, whether from a URL or from reading a local file, is reported
            // as JPOS_E_NOEXIST with the URL access message.
            throw new PrinterImageException(JposConst.JPOS_E_NOEXIST,
                                            PrinterImageErrorStringConst.
                                            ERROR_STR_IMG_NOT_ACCESS_URL);
        }

        // イメージコマンド情報を複製
        ImageCommandStruct imageCommandStructClone = (ImageCommandStruct)imageCommandStruct.clone();

        // Both objects are inherited state from the parent class; without them nothing can be
        // converted, so the call fails with code -1.
        if ((m_CheckImageFile == null) ||
            (m_ImageCommandFactory == null)) {

            throw new PrinterImageException(-1, "Was not initialized.");
        }

        // A width of -11 means "use the image's own width"; any other width must be positive, and
        // the next check also caps it at the maximum paper width (-11 passes that check because it
        // is negative).
        if ((iWidth != -11) &&
            (iWidth <= 0)) {

            throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
                                            1004,
                                            PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_WIDTH);
        }

        if (iWidth > imageDataStruct.getMaxPaperWidth()) {

            throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
                                            1004,
                                            PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_WIDTH);
        }

        // Alignment is rejected only when it is negative and none of the three PTR_BM constants;
        // non-negative values pass through and are later added to the image width in the too-big
        // check.
        if ((iAlignment < 0) &&
            (iAlignment != POSPrinterConst.PTR_BM_LEFT) &&
            (iAlignment != POSPrinterConst.PTR_BM_CENTER) &&
            (iAlignment != POSPrinterConst.PTR_BM_RIGHT)) {

            throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
                                            1004,
                                            PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_ALIGNMENT);
        }

        // The checker is shared instance state, so it is cleared and then loaded with this file
        // before any width or height is read from it.
        m_CheckImageFile.clear();
        m_CheckImageFile.checkFile(strFileName);

        // 指定されたFileのImageをチェック
        int iNewWidth = iWidth;

        // With -11 the image's own width is used, and it is too big if it, or it plus the
        // alignment, exceeds the paper width; for example, a maximum of 576, an image 500 wide and
        // an alignment of 100 give 600, which fails with code 206.
        if (iNewWidth == -11) {
            iNewWidth = m_CheckImageFile.getWidth();

            if ((iNewWidth > imageDataStruct.getMaxPaperWidth()) ||
                ((iNewWidth + iAlignment) > imageDataStruct.getMaxPaperWidth())) {

                throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
                                                206,
                                                PrinterImageErrorStringConst.ERROR_STR_IMG_TOOBIG);
            }
        }

        // The original size is recorded here because convImageToPixels later changes what getWidth
        // and getHeight return.
        imageDataStruct.setOrgImageHeight(m_CheckImageFile.getHeight());
        imageDataStruct.setOrgImageWidth(m_CheckImageFile.getWidth());

        if (iNewWidth > imageCommandStructClone.getWidthScale()) {
            // Because the width scale was forced to 1 above, this division leaves the width
            // unchanged.
            iNewWidth = iNewWidth / imageCommandStructClone.getWidthScale();
        } // endif

        // 拡張印刷（DRAFT）の2段階拡大の場合
        if (((imageCommandStructClone.getCommandType() & 0x21) == 33) &&
            ((imageCommandStructClone.getFunctionType() & 0x80000000) != 0)) {

            // In the DRAFT two-step enlargement case (both bits of 0x21 set in the command type
            // and the top bit set in the function type), the image is converted at double width;
            // the dot size is halved back below.
            iNewWidth = iNewWidth * 2;
        }// endif

        float fRatio = imageDataStruct.getDPIRatio();

        // As written, RIGHT90 is always rejected, and LEFT90 is rejected only when the DPI ratio
        // is not exactly 1.0; both fail with extended code 1003.
        if (((fRatio != (float)1.0)  &&
             (iRotateMode == POSPrinterConst.PTR_RP_LEFT90)) ||
            (iRotateMode == POSPrinterConst.PTR_RP_RIGHT90)) {

            throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
                                            1003,
                                            "There is no function.");
        }

        // The width-to-height scale factor is 1/1 here, so the DPI ratio passes through unchanged.
        fRatio = fRatio * ((float)imageCommandStructClone.getWidthScale() /
                           (float)imageCommandStructClone.getHeightScale());

        // イメージを、指定されたサイズに変換
        m_CheckImageFile.convImageToPixels(iNewWidth, fRatio);
        // 指定されたサイズの検証
        m_iPixelWidth = m_CheckImageFile.getWidth();
        // The converted image size becomes the pixel size, and the dot size is that size times the
        // clone's scales.
        m_iPixelHeight = m_CheckImageFile.getHeight();

        m_iDotWidth = m_iPixelWidth * imageCommandStructClone.getWidthScale();
        m_iDotHeight = m_iPixelHeight * imageCommandStructClone.getHeightScale();

        // 拡張印刷（DRAFT）の2段階拡大を考慮する。
        if (((imageCommandStructClone.getCommandType() & 0x21) == 33) &&
            ((imageCommandStructClone.getFunctionType() & 0x80000000) != 0)) {

            // This undoes the doubling above: a requested width of 200 converts to 400 pixels and
            // gives 400 dots, and halving yields 200 dots, with integer division dropping any odd
            // remainder.
            m_iDotWidth /= 2;
            m_iDotHeight /= 2;
        }// endif

        // Height is checked only when the maximum paper height is not -1; an oversize image
        // reports TOOBIG (206) when the width was -11 and an invalid width (1004) otherwise.
        if ((m_iDotWidth > imageDataStruct.getMaxPaperWidth()) ||
            ((imageDataStruct.getMaxPaperHeight() != -1) &&
             (m_iDotHeight > imageDataStruct.getMaxPaperHeight()))) {

            if (iWidth == -11) {

                throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
                                                206,
                                                PrinterImageErrorStringConst.ERROR_STR_IMG_TOOBIG);
            }

            throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,
                                            1004,
                                            PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_WIDTH);
        }

        // 対象カラーを最初にチェック
        m_CheckImageFile.reduceColor(imageDataStruct.getColor(), 16);
        // The image is reduced to 16 levels of the struct's colour; the rotated branch below reads
        // each row of this data as three bytes per pixel.
        byte[][] abyPrimaryColor = m_CheckImageFile.getPrimaryColorData();

        imageCommandStructClone.setImageWidth(m_iPixelWidth);
        imageCommandStructClone.setImageHeight(m_iPixelHeight);

        byte[] abyBitmap = null;

        // The buffer size is the 54-byte header plus height rows of 3 bytes per pixel and padding;
        // for example, width 2 and height 3 give 6 % 4 = 2, a padding of 2, 8-byte rows and 54 +
        // 24 = 78 bytes.
        int iBufSize = 54;
        int iBlackWidth = (m_iPixelWidth * 3) % 4;

        iBlackWidth = 4 - iBlackWidth;

        iBufSize += ((m_iPixelWidth * 3) + iBlackWidth) * m_iPixelHeight;

        abyBitmap = new byte[iBufSize];

        // ビットマップヘッダ（14byte）
        // ＢＭ
        abyBitmap[0] = 'B';
        abyBitmap[1] = 'M';
        // ファイルサイズ
        abyBitmap[2] = (byte)(iBufSize & 0xff);
        // The file size is stored as a little-endian 32-bit value; the reserved bytes 6 to 9 stay
        // 0 from array initialisation.
        abyBitmap[3] = (byte)((iBufSize & 0xff00) >> 8);
        abyBitmap[4] = (byte)((iBufSize & 0xff0000) >> 16);
        abyBitmap[5] = (byte)((iBufSize & 0xff000000) >> 24);
        // 予約(0)
        // 予約(0)
        // ファイルオフセット
        abyBitmap[10] = 54;

        // ビットマップインフォヘッダ（40byte）
        // サイズ(40固定)
        abyBitmap[14] = 40;
        // 幅
        abyBitmap[18] = (byte)(m_iPixelWidth & 0xff);
        // Width and height are written little-endian into offsets 18 to 21 and 22 to 25; a
        // positive height marks bottom-up row order in the BMP format.
        abyBitmap[19] = (byte)((m_iPixelWidth & 0xff00) >> 8);
        abyBitmap[20] = (byte)((m_iPixelWidth & 0xff0000) >> 16);
        abyBitmap[21] = (byte)((m_iPixelWidth & 0xff000000) >> 24);
        // 高さ
        abyBitmap[22] = (byte)(m_iPixelHeight & 0xff);
        abyBitmap[23] = (byte)((m_iPixelHeight & 0xff00) >> 8);
        abyBitmap[24] = (byte)((m_iPixelHeight & 0xff0000) >> 16);
        abyBitmap[25] = (byte)((m_iPixelHeight & 0xff000000) >> 24);

        // プレーン数
        abyBitmap[26] = 1;

        // ｂｉｔ／ｄｏｔ
        abyBitmap[28] = 24;

        // 圧縮無し(0)
        // ファイルサイズ(0)
        // ＸｐｐｍＨ(0)
        // ＹｐｐｍＨ(0)
        // カラー数(0)
        // 重要色数(0)

        // データ格納
        int nCount = 54;    // (14)+(40) = 54

        // Normal rotation copies each row whole, last row first, to match the bottom-up order,
        // taking the bytes exactly as stored in each row.
        if (iRotateMode == POSPrinterConst.PTR_RP_NORMAL) {
            for (int i = (abyPrimaryColor.length -1); i >= 0; i--) {
                for (int j = 0; j < abyPrimaryColor[i].length; j++) {
                    abyBitmap[nCount++] = abyPrimaryColor[i][j];
                }
            }
        }
        else {
            // Any other rotation that reaches this point writes rows top first and reverses pixel
            // order within each row, keeping each pixel's three bytes in their order, then pads
            // the row.
            for (int i = 0; i < abyPrimaryColor.length; i++) {
                // 画素数分の３ｂｙｔｅとする。
                int iWidthBlock = m_iPixelWidth;
                int iBlank = 0;
                
                // The row is padded to a multiple of 4 bytes. For example, 2 pixels give 6 bytes,
                // so j runs 3 then 0, followed by 2 zero bytes.
                iBlank = (4 - ((iWidthBlock * 3) % 4)) % 4;

                for (int j = ((iWidthBlock * 3) - 3); j >= 0; j -= 3) {
                    // 右端の画素から順に格納
                    abyBitmap[nCount++] = abyPrimaryColor[i][j];
                    abyBitmap[nCount++] = abyPrimaryColor[i][j+1];
                    abyBitmap[nCount++] = abyPrimaryColor[i][j+2];
                }

                // ３ｂｙｔｅの倍数に合わせて余った部分を0で埋める。
                for (int k = 0; k < iBlank; k++) {
                    abyBitmap[nCount++] = 0;
                }
            }
        }

        int[] iP = new int[4];
        // 境界値
        iP[0] = 112;
        // インデックス幅
        iP[1] = 1;
        // テキスト－グラフィック間隔
        iP[2] = 1;
        // 印影をつける場合
        iP[3] = 0;
        int iOption = 0;

        // The level count of 16 matches the reduceColor call above, and iP carries the four
        // settings named in the comments just before it.
        byte[] abyCommand = PrintBitmapGradationInfo.EncodeBitmap(abyBitmap, 16, iP, iOption);

        ByteArrayOutputStream baoResult = new ByteArrayOutputStream();

        try{
            // The order is alignment set, then image, then alignment reset; if any write throws,
            // the stream is emptied and an empty array is returned instead of an exception.
            baoResult.write(setAlignmentCommand(iAlignment));

            // イメージコマンド作成
            baoResult.write(abyCommand);

            baoResult.write(resetAlignmentCommand(iAlignment));

        }
        catch(Exception ex) {
            baoResult.reset();
        }

        return(baoResult.toByteArray());
    }
}
