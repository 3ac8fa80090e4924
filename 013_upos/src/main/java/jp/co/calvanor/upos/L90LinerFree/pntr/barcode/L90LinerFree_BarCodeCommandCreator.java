/*
 * Builds the printer byte command for 1D and 2D barcodes on this model. It passes the shared size,
 * HRI and font settings inherited from the parent creator to the barcode object, lets that object
 * build the raw barcode bytes, and then wraps them in alignment or left-margin commands. Both
 * builders write the resolved width, height and alignment back into the inherited fields, so later
 * calls see the adjusted values. The result is a BarCodeCommandStruct holding the command bytes
 * and the layout numbers the caller needs to place the barcode.
 */
package jp.co.calvanor.upos.L90LinerFree.pntr.barcode;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BarCodeCommandCreator_192;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.Base1DCode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.Base2DCode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * <p>
 * LinerFree機種でのバーコードコマンドを作成するクラスです。
 * </p>
 */
public class L90LinerFree_BarCodeCommandCreator extends BarCodeCommandCreator_192 {
    /**
     * <p>
     * コンストラクタ。
     * </p>
     * @param objClassStruct    クラス情報
     */
    public L90LinerFree_BarCodeCommandCreator(BarCodeNameStruct objClassStruct){
        super(objClassStruct);
    }

    /**
     * <p>
     * QRコード以外の、通常のコマンドを作成します。
     * </p>
     * @param   objBaseCode Base1DCodeインスタンス
     * @param   iSymbologyType  シンボル体系
     * @param   abyBarCodeData  バーコードデータ
     * @return  通常のコマンド情報
     * @throws  IllegalParameterException   コマンド作成時にパラメータ異常を検出した場合
     * @throws  PrintBarCodeException   コマンド作成時に例外が発生した場合
     */
    protected BarCodeCommandStruct getNormalCommand_1D(
            Base1DCode objBaseCode, int iSymbologyType, byte[] abyBarCodeData
        ) throws IllegalParameterException, PrintBarCodeException {

        // The inherited fields must be set before they are copied here. Widths are kept in the
        // inherited fields in units of m_iResolution and multiplied into dots for the barcode
        // object, while heights are passed unchanged.
        objBaseCode.setMaxHeight(m_iMaxHeight);
        objBaseCode.setMaxWidth(m_iMaxWidth * m_iResolution);
        objBaseCode.setHeight(m_iHeight);
        objBaseCode.setWidth(m_iWidth * m_iResolution);

        // HRIキャラクタ位置を設定
        objBaseCode.setText(m_iText);

        objBaseCode.setSymbologyType(iSymbologyType);

        // ＨＲＩキャラクタフォントを設定
        objBaseCode.setFont(m_iFont);


        // シンボル体系123でコンパクト印字モードが2または4ならば最小モジュール幅を1にする
        if (iSymbologyType == 123 &&
                (m_iCode128CompactPrintMode == 2 ||
                 m_iCode128CompactPrintMode == 4) ){
            // The override happens only for symbology 123 when m_iCode128CompactPrintMode is 2 or
            // 4; every other mode keeps the barcode object's own minimum module size.
            objBaseCode.setMinimumModuleSize(1);
        }

        // バーコードコマンドを作成
        byte[] abyCommand = objBaseCode.createBarCodeCommand(abyBarCodeData);

        // createBarCodeCommand may have changed the width, so it is read back and converted to
        // resolution units, rounding up. For example, 401 dots at resolution 2 gives 201, which
        // stops the overflow check below from understating the barcode's width.
        if (objBaseCode.getWidth() % m_iResolution == 0) {
            m_iWidth = objBaseCode.getWidth() / m_iResolution;
        } else {
            m_iWidth = (objBaseCode.getWidth() / m_iResolution) + 1;
        }
        // Height is stored back as returned, because heights are already in dots.
        m_iHeight = objBaseCode.getHeight();

        // ESC a 0  左寄せ
        byte[] ESC_a_0 = {0x1b, 0x61, 0x0};
        // ESC a 1  中央寄せ
        byte[] ESC_a_1 = {0x1b, 0x61, 0x1};
        // ESC a 2  右寄せ
        byte[] ESC_a_2 = {0x1b, 0x61, 0x2};

        // GS L M  左マージン指定
        byte[] GS_L = {0x1d, 0x4c, 0x00, 0x00};
        int iTempAlignment = m_iAlignment;
        // Scales the position by 414/203, rounding up for non-negative input. For example, 100
        // becomes (41400 + 202) / 203 = 204, which fills the low byte 204 and the high byte 0. For
        // the negative alignment codes the command is still built but is used only in the default
        // branch, and only when alignment is positive.
        iTempAlignment = ((iTempAlignment * 414) + 202) / 203;
        GS_L[2] = (byte) (iTempAlignment % 256);
        GS_L[3] = (byte) (iTempAlignment / 256);
        // GS L 0 0  左マージン解除
        byte[] GS_L_0 = {0x1d, 0x4c, 0x00, 0x00};

        // バーコード幅が、用紙幅より大きい場合は右寄せにする
        if ((m_iAlignment + m_iWidth) > m_iMaxWidth) {
            // An overflowing barcode is forced to right alignment only when the rotate mode is 1
            // or 259; otherwise the alignment is left as it is and the switch below decides.
            if ((m_iRotateMode == 1) ||
                (m_iRotateMode == 259)) {
                // バーコードを縦にした場合は、右寄せに変更する
                m_iAlignment = -3;
            }
        }

        // 寄せコマンドを追加
        switch (m_iAlignment) {
            // Each alignment command is wrapped around the barcode and followed by ESC a 0, so
            // text printed afterwards returns to left alignment.
            case -3:
                // バーコード右寄せ
                if ((4 & m_iCapAlignment) != 0) {
                    abyCommand = append(ESC_a_2, abyCommand);
                    abyCommand = append(abyCommand, ESC_a_0);
                } else {
                    // When the capability bit is missing, the struct reports left alignment (-1)
                    // and no alignment command is added.
                    m_iAlignment = -1;
                }
                break;
            case -2:
                // バーコード中央寄せ
                if ((2 & m_iCapAlignment) != 0) {
                    abyCommand = append(ESC_a_1, abyCommand);
                    abyCommand = append(abyCommand, ESC_a_0);
                } else {
                    m_iAlignment = -1;
                }
                break;
            case -1:
                // バーコード左寄せ
                break;
            // When capability bit 8 is clear, neither the command nor m_iAlignment is changed
            // here. When it is set, a position of zero or less, or one that does not fit, falls
            // back to -1.
            default:
                // バーコード位置指定
                if ((8 & m_iCapAlignment) != 0) {
                    // 指定位置から用紙幅に収まる場合は位置指定で印字
                    if ((m_iAlignment > 0) && ((m_iAlignment + m_iWidth) <= m_iMaxWidth)) {
                        abyCommand = append(GS_L, abyCommand);
                        abyCommand = append(abyCommand, GS_L_0);
                    } else {
                        m_iAlignment = -1;
                    }
                }
        }

        BarCodeCommandStruct struct = new BarCodeCommandStruct();

        // The HRI text takes the font height plus 2 dots. For example, font 24 with barcode height
        // 100 gives 126 above and 0 below for -12, and 100 above and 26 below for -13. Any other
        // m_iText value zeroes the HRI height, so the struct height is the barcode height alone.
        int iHRIHeight = m_iFontHeight + 2 ; // HRIキャラクタ印字高さ
        int iAboveLine = 0;
        int iBelowLine = 0;

        // HRIキャラクタ位置上の場合
        if (m_iText == -12) {
            iAboveLine = objBaseCode.getHeight() + iHRIHeight;
            iBelowLine = 0;
        } else if (m_iText == -13) {
            iAboveLine = objBaseCode.getHeight();
            iBelowLine = iHRIHeight;
        } else {
            iAboveLine = objBaseCode.getHeight();
            iBelowLine = 0;
            iHRIHeight = 0;
        }

        struct.setCommand(abyCommand);
        struct.setWidth(m_iWidth);
        struct.setHeight(m_iHeight + iHRIHeight); // HRIキャラクタフォントの高さ
        struct.setAlignment(m_iAlignment);
        struct.setTopMargin(0);
        struct.setBottomMargin(0);
        struct.setAboveLine(iAboveLine);
        struct.setBelowLine(iBelowLine);

        if (m_bWithMargin) { // マージン付きで印刷
            // Margins are converted into resolution units with integer division, so any remainder
            // is dropped.
            struct.setLeftMargin(objBaseCode.getLeftMargin() / m_iResolution);
            struct.setRightMargin(objBaseCode.getRightMargin() / m_iResolution);
        } else { // マージンなしで印刷
            struct.setLeftMargin(0);
            struct.setRightMargin(0);
        }

        return struct;
    }

    /**
     * <p>
     * QRコード以外の、通常のコマンドを作成します。
     * </p>
     * @param   objBaseCode Base2DCodeインスタンス
     * @param   abyBarCodeData  バーコードデータ
     * @return  通常のコマンド情報
     * @throws  IllegalParameterException   コマンド作成時にパラメータ異常を検出した場合
     * @throws  PrintBarCodeException   コマンド作成時に例外が発生した場合
     */
    protected BarCodeCommandStruct getNormalCommand_2D(
            Base2DCode objBaseCode, byte[] abyBarCodeData
        ) throws IllegalParameterException, PrintBarCodeException {

        // Uses the same unit rule as the 1D builder: width in resolution units scaled into dots,
        // height passed through.
        objBaseCode.setMaxHeight(m_iMaxHeight);
        objBaseCode.setMaxWidth(m_iMaxWidth * m_iResolution);
        objBaseCode.setHeight(m_iHeight);
        objBaseCode.setWidth(m_iWidth * m_iResolution);

        // バーコードコマンドを作成
        byte[] abyCommand = objBaseCode.createBarCodeCommand(abyBarCodeData);

        // Unlike the 1D builder, the width here is truncated rather than rounded up, so a 2D width
        // that is not a multiple of the resolution is reported one unit narrower.
        m_iWidth = objBaseCode.getWidth() / m_iResolution;
        m_iHeight = objBaseCode.getHeight();

        // ESC a 0  左寄せ
        byte[] ESC_a_0 = {0x1b, 0x61, 0x0};
        // ESC a 1  中央寄せ
        byte[] ESC_a_1 = {0x1b, 0x61, 0x1};
        // ESC a 2  右寄せ
        byte[] ESC_a_2 = {0x1b, 0x61, 0x2};

        // GS L M  左マージン指定
        byte[] GS_L = {0x1d, 0x4c, 0x00, 0x00};
        int iTempAlignment = m_iAlignment;
        iTempAlignment = ((iTempAlignment * 414) + 202) / 203;
        GS_L[2] = (byte) (iTempAlignment % 256);
        GS_L[3] = (byte) (iTempAlignment / 256);
        // GS L 0 0  左マージン解除
        byte[] GS_L_0 = {0x1d, 0x4c, 0x00, 0x00};

        // バーコード幅が、用紙幅より大きい場合は右寄せにする
        if ((m_iAlignment + m_iWidth) > m_iMaxWidth) {
            // For 2D codes an overflowing width forces right alignment regardless of rotate mode.
            // If capability bit 4 is missing, the case below then falls back to left alignment.
            m_iAlignment = -3;
        }

        // 寄せコマンドを追加
        switch (m_iAlignment) {
            case -3:
                // バーコード右寄せ
                if ((4 & m_iCapAlignment) != 0) {
                    abyCommand = append(ESC_a_2, abyCommand);
                    abyCommand = append(abyCommand, ESC_a_0);
                } else {
                    m_iAlignment = -1;
                }
                break;
            case -2:
                // バーコード中央寄せ
                if ((2 & m_iCapAlignment) != 0) {
                    abyCommand = append(ESC_a_1, abyCommand);
                    abyCommand = append(abyCommand, ESC_a_0);
                } else {
                    m_iAlignment = -1;
                }
                break;
            case -1:
                // バーコード左寄せ
                break;
            default:
                // バーコード位置指定
                if ((8 & m_iCapAlignment) != 0) {
                    // 指定位置から用紙幅に収まる場合は位置指定で印字
                    if ((m_iAlignment > 0) && ((m_iAlignment + m_iWidth) <= m_iMaxWidth)) {
                        abyCommand = append(GS_L, abyCommand);
                        abyCommand = append(abyCommand, GS_L_0);
                    } else {
                        m_iAlignment = -1;
                    }
                }
        }

        BarCodeCommandStruct struct = new BarCodeCommandStruct();

        m_iWidth = objBaseCode.getWidth() / m_iResolution;
        m_iHeight = objBaseCode.getHeight();

        struct.setCommand(abyCommand);
        struct.setWidth(m_iWidth);
        struct.setHeight(m_iHeight);
        struct.setAlignment(m_iAlignment);
        struct.setAboveLine(0);
        // The whole 2D symbol is reported as below the line, with nothing above it.
        struct.setBelowLine(objBaseCode.getHeight());

        if (m_bWithMargin) { // マージン付きで印刷
            struct.setLeftMargin(objBaseCode.getLeftMargin() / m_iResolution);
            struct.setRightMargin(objBaseCode.getRightMargin() / m_iResolution);
            // Top and bottom margins are passed through in dots without division, while left and
            // right margins are converted into resolution units.
            struct.setTopMargin(objBaseCode.getTopMargin());
            struct.setBottomMargin(objBaseCode.getBottomMargin());
        } else { // マージンなしで印刷
            struct.setLeftMargin(0);
            struct.setRightMargin(0);
            struct.setTopMargin(0);
            struct.setBottomMargin(0);
        }

        return struct;
    }


}
