/*
 * Maps a symbology number to a BaseCode generator and builds a new instance by reflection on each
 * call. The listed 1D numbers share one generator class, and each 2D number maps to its own class.
 * Unlisted numbers and any instantiation failure both give null. HiResCodeFactory,
 * ImpactCodeFactory and ImpactNoAdjustmentCodeFactory repeat this table and change only the class
 * used for the 1D numbers.
 */
package jp.co.calvanor.upos.pntr.barcode;

/**
 * プリンタ種別ごとのコードを生成します<br>
 */
public class CodeFactory {
    
    /**
     * 一次元バーコード・二次元バーコードを生成します<br>
     * 
     * @param iSymbologyType
     *            コード種別
     * @return 一次元バーコード・二次元バーコード
     */
    public BaseCode create(int iSymbologyType) {

        // クラス名生成用の文字列
        String strClassName = null;

        // Numbers 101–104, 106–110 and 123 all select Normal1DCodeCreator; a gap such as 105 falls
        // to default and returns null.
        switch (iSymbologyType) {
        case 101:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.Normal1DCodeCreator";
            break;
        case 102:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.Normal1DCodeCreator";
            break;
        case 103:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.Normal1DCodeCreator";
            break;
        case 104:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.Normal1DCodeCreator";
            break;
        case 106:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.Normal1DCodeCreator";
            break;
        case 107:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.Normal1DCodeCreator";
            break;
        case 108:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.Normal1DCodeCreator";
            break;
        case 109:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.Normal1DCodeCreator";
            break;
        case 110:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.Normal1DCodeCreator";
            break;
        case 123:
            strClassName = "jp.co.calvanor.upos.pntr.barcode.Normal1DCodeCreator";
            break;
        // The 2D numbers (201, 202, 501–505) map to the same class names in every factory shown.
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
            // Class.newInstance needs a public no-argument constructor. A missing class, a
            // throwing constructor, or a class that is not a BaseCode (ClassCastException) all
            // land in the catch.
            objCreator = (BaseCode) Class.forName(strClassName).newInstance();
        } catch (Exception e) {
            // Callers cannot tell a load failure from an unsupported symbology, because both give
            // null.
            return null;
        }

        return objCreator;
    }
}
