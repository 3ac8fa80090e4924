/*
 * Uses the same symbology-to-generator table as ImpactCodeFactory, except that the 1D numbers
 * build ImpactNoAdjustmentCodeCreator, which keeps the impact tables but has a zero adjustor. The
 * 2D numbers map to the same classes as the other factories. Unknown numbers and reflection
 * failures return null. The method replaces the parent's create entirely instead of delegating to
 * it.
 */
package jp.co.calvanor.upos.pntr.barcode;

/**
 * 調整値なしのインパクトドット方式で使用する場合のバーコード生成クラスを生成するクラス
 */
public class ImpactNoAdjustmentCodeFactory extends ImpactCodeFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BaseCode create(int iSymbologyType) {

        // クラス名生成用の文字列
        String strClassName = null;

        // 101–104, 106–110 and 123 select ImpactNoAdjustmentCodeCreator; any unlisted number, such
        // as 105, returns null.
        switch (iSymbologyType) {
        case 101:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
            break;
        case 102:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
            break;
        case 103:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
            break;
        case 104:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
            break;
        case 106:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
            break;
        case 107:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
            break;
        case 108:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
            break;
        case 109:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
            break;
        case 110:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
            break;
        case 123:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
            break;
        // These 2D classes are identical to those in every other factory shown, so only the 1D
        // codes differ.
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
            // The class needs a public no-argument constructor; ImpactNoAdjustmentCodeCreator's
            // constructor runs after ImpactCodeCreator's, which sets the tables before the
            // adjustor is cleared.
            objCreator = (BaseCode) Class.forName(strClassName).newInstance();
        } catch (Exception e) {
            // Any reflection or cast failure gives null, the same result as an unsupported
            // symbology.
            return null;
        }

        return objCreator;
    }
}
