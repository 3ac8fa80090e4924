/*
 * Uses the same symbology-to-generator table as CodeFactory, except that the 1D numbers build
 * ImpactCodeCreator and so get impact dot tables, adjustor and limits. The 2D numbers map to the
 * same classes as every other factory shown. Unknown numbers and reflection failures give null.
 * create is fully replaced, and ImpactNoAdjustmentCodeFactory overrides it again for its own 1D
 * class.
 */
package jp.co.calvanor.upos.pntr.barcode;

/**
 * インパクトドット方式で使用する場合のバーコード生成クラスを生成するクラス
 */
public class ImpactCodeFactory extends CodeFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public BaseCode create(int iSymbologyType) {

        // クラス名生成用の文字列
        String strClassName = null;

        // 101–104, 106–110 and 123 select ImpactCodeCreator; a gap such as 105 goes to default and
        // returns null.
        switch (iSymbologyType) {
        case 101:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactCodeCreator";
            break;
        case 102:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactCodeCreator";
            break;
        case 103:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactCodeCreator";
            break;
        case 104:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactCodeCreator";
            break;
        case 106:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactCodeCreator";
            break;
        case 107:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactCodeCreator";
            break;
        case 108:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactCodeCreator";
            break;
        case 109:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactCodeCreator";
            break;
        case 110:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactCodeCreator";
            break;
        case 123:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.ImpactCodeCreator";
            break;
        // The 2D numbers are unaffected by the impact settings; they use the same classes as
        // CodeFactory.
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
            // A new instance is built per call, so a minimum module size set on one result does
            // not carry over to the next.
            objCreator = (BaseCode) Class.forName(strClassName).newInstance();
        } catch (Exception e) {
            // A missing class, a failed constructor or a failed cast to BaseCode all come out as
            // null.
            return null;
        }

        return objCreator;
    }

}
