/*
 * Uses the same symbology-to-generator table as CodeFactory, except that the 1D numbers build
 * HiResCodeCreator and so get its 360 dpi tables and limits. The 2D numbers map to the same
 * classes as the base factory. Unknown numbers and reflection failures return null. The whole
 * method is replaced, and super.create is not called.
 */
package jp.co.calvanor.upos.pntr.barcode;

/**
 * 高解像度で使用する場合のバーコード生成クラスを生成するクラス
 */
public class HiResCodeFactory extends CodeFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BaseCode create(int iSymbologyType) {

        // クラス名生成用の文字列
        String strClassName = null;

        // 101–104, 106–110 and 123 select HiResCodeCreator; any other number not listed below,
        // such as 105, returns null.
        switch (iSymbologyType) {
        case 101:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.HiResCodeCreator";
            break;
        case 102:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.HiResCodeCreator";
            break;
        case 103:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.HiResCodeCreator";
            break;
        case 104:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.HiResCodeCreator";
            break;
        case 106:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.HiResCodeCreator";
            break;
        case 107:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.HiResCodeCreator";
            break;
        case 108:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.HiResCodeCreator";
            break;
        case 109:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.HiResCodeCreator";
            break;
        case 110:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.HiResCodeCreator";
            break;
        case 123:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.HiResCodeCreator";
            break;
        // These 2D classes match CodeFactory, so the resolution change applies only to the 1D
        // codes.
        case 201:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.PDF417Creator";
            break;
        case 202:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.Maxi2Creator";
            break;
        case 501:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.Maxi3Creator";
            break;
        case 502:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.Maxi4_5Creator";
            break;
        case 503:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.Maxi6Creator";
            break;
        case 504:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.QR1Creator";
            break;
        case 505:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.QR2Creator";
            break;
        default:
            // それ以外のバーコードは実装しない
            return null;
        }

        BaseCode objCreator = null;

        try {
            // A new object is built on each call, and its constructor assigns the 360 dpi values
            // before it is returned.
            objCreator = (BaseCode) Class.forName(strClassName).newInstance();
        } catch (Exception e) {
            // Covers a class that cannot be found, a constructor that fails, or a failed cast to
            // BaseCode.
            return null;
        }

        return objCreator;
    }
}
