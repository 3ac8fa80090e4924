/*
 * Picks which registered bitmap command, the normal or the sideways one, to turn into a page-mode
 * image for a slot and print direction. Directions 1 and 3 map to rotate mode 1; direction 2 maps
 * to 258 and direction 4 to 257, and both of those request sideways printing. A struct counts as
 * page mode when bit 0x100 is set in its command type or getPageMode is true. The sideways struct
 * is used only if it exists and is page mode; otherwise the normal struct is tried, and then the
 * sideways struct again if its scales are equal. Alignment and width are stored in inherited
 * fields, and the creation flag is raised only while createPageModeImageStruct runs.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * <p>概要 : Ex2 ページモード用</p>
 */

public class SetBitmapEx2 extends SetBitmap
                          implements BaseSetBitmap {


    /**
     * <p>PageModeイメージコマンドを作成する</p>
     */
    @Override
    public PageModeImageStruct getPageModeImageStruct(int iRegistNum,
                                                      int iDirection,
                                                      int iAlignment,
                                                      int iMaxWidth)

        throws IllegalParameterException, PrinterImageException {

        ////////////////////////////////////////////////////////////////////////
        // 入力パラメータチェック
        ////////////////////////////////////////////////////////////////////////
        // 登録番号チェック
        if ((iRegistNum < 1) || (iRegistNum > 20)) {
            // Registration numbers 1 to 20 map to array indexes 0 to 19, so anything outside that
            // range would index past the array.
            throw new IllegalParameterException(1004, "iRegistNum");
        }

        // 印刷方向チェック
        int iRotateMode = iDirection;
        boolean bSideway = false;

        // Directions 1 and 3 are handled identically; any other value is rejected, with the
        // parameter reported as "iRotateMode".
        switch (iDirection) {
        case 1:
        case 3:
            iRotateMode = 1;
            bSideway = false;
            break;
        case 2:
            iRotateMode = 258;
            bSideway = true;
            break;
        case 4:
            iRotateMode = 257;
            bSideway = true;
            break;
        default:
            throw new IllegalParameterException(1004, "iRotateMode");
        }

        ////////////////////////////////////////////////////////////////
        // 登録イメージ情報のチェック
        ////////////////////////////////////////////////////////////////
        SetBitmapStruct tempSetBitmapStruct = m_SetBitmapStruct[iRegistNum - 1];
        ImageCommandStruct imageCommandStruct = null;

        // 回転か？
        if (bSideway) {
            imageCommandStruct = tempSetBitmapStruct.getSidewayImageCommandStruct();
            if (imageCommandStruct == null) {
                bSideway = false;
            } else {
                // Unless the sideways struct is page mode, the request falls back to the
                // non-sideways path below.
                if (((imageCommandStruct.getCommandType() &
                      0x100) ==
                     256)||
                    imageCommandStruct.getPageMode()) {

                    // PageMode指定がされている
                } else {
                    // PageMode指定がされていない
                    bSideway = false;
                }
            }
        } // endif (bSideway)

        // SidewaysImageCommandStructがない場合の処理
        if (!bSideway) {
            // Rotate mode is reset to 1 on every fallback, and it stays 1 even when the sideways
            // struct is chosen further down.
            iRotateMode = 1;

            // 登録した通常イメージコマンド作成時のPAGE MODEモードがどうか。
            imageCommandStruct = tempSetBitmapStruct.getImageCommandStruct();
            if (imageCommandStruct == null) {

                // A null result, rather than an exception, signals that nothing usable is
                // registered for this slot.
                return null;
            } else {
                if (((imageCommandStruct.getCommandType() &
                      0x100) ==
                     256) ||
                    imageCommandStruct.getPageMode()) {

                 // PageMode指定がされている
               } else {

                    // 登録したSIDEWAY イメージコマンド作成時のPAGE MODEモードがどうか。
                    // 90度回転取得。とりあえず本実装では水平拡大率=垂直拡大率のみをサポート。
                    imageCommandStruct = tempSetBitmapStruct.getSidewayImageCommandStruct();
                    if (imageCommandStruct == null) {

                       return null;
                    } else {
                        if (imageCommandStruct.getHeightScale()
                            != imageCommandStruct.getWidthScale()) {

                            // 水平拡大率<>垂直拡大率はサポートしない
                            return null;
                        }

                        // PageMode指定がされているかどうか
                        if (((imageCommandStruct.getCommandType() &
                              0x100) ==
                                  256) ||
                             imageCommandStruct.getPageMode()) {

                        } else {
                            // Page Mode指定がされていないのでエラー
                            return null;
                        }
                    }
                }
            }
        } // end of if (!bSideway)

        // The alignment and width are stored in inherited fields before the struct is built, not
        // passed as arguments.
        m_iPageModeAlignment = iAlignment;
        m_iPageModeWidth = iMaxWidth;

        PageModeImageStruct pageModeImageStruct = null;

        // PageModeイメージコマンド作成
        try {
            // The flag is true only during creation; the finally block clears it even if
            // createPageModeImageStruct throws.
            m_bPageModeCommandCreate = true;

            pageModeImageStruct = createPageModeImageStruct(tempSetBitmapStruct,
                                                                  imageCommandStruct,
                                                                  iRotateMode);
        } finally {
            m_bPageModeCommandCreate = false;
        }

        return pageModeImageStruct;
    }
}
