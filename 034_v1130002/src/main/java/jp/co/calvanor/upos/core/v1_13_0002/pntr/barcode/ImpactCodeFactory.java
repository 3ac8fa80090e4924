/*
 * Maps a symbology number to a creator for impact printers and builds it by reflection with its
 * no-argument constructor. The 1D numbers share ImpactCodeCreator, and five GS1 numbers share a
 * data creator. The five stacked numbers share GS1DataStackedCreator, which always starts on 133,
 * so for 134, 508, 509 or 510 the caller must still call setSymbologyType. Unknown numbers and any
 * load, construct or cast failure return null.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

public class ImpactCodeFactory extends CodeFactory {
    private static final String NORMAL1D_CLASS =
        "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.ImpactCodeCreator";
    private static final String GS1DATA_CLASS =
        "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.GS1DataCreator";
    private static final String GS1DATASTACKED_CLASS =
        "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.GS1DataStackedCreator";

    public BaseCode create(int symbolgy) {
        String productClass = null;
        switch (symbolgy) {
        // normal 1D barcode
        case 101:
        case 102:
        case 103:
        case 104:
        case 106:
        case 107:
        case 108:
        case 109:
        case 110:
        case 123:
            productClass = NORMAL1D_CLASS;
            break;

        // GS1 barcode
        case 120:
        case 131:
        case 132:
        case 506:
        case 507:
            productClass = GS1DATA_CLASS;
            break;

        case 133:
        case 134:
        case 508:
        case 509:
        case 510:
            // These five numbers are exactly the set that GS1DataStackedCreator.setSymbologyType
            // accepts.
            productClass = GS1DATASTACKED_CLASS;
            break;

        // 2D barcode
        case 201:
            productClass = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.PDF417Creator";
            break;

        case 202:
            productClass = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.Maxi2Creator";
            break;

        case 501:
            productClass = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.Maxi3Creator";
            break;

        case 502:
            productClass = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.Maxi4_5Creator";
            break;

        case 503:
            productClass = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.Maxi6Creator";
            break;

        case 504:
            productClass = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.QR1Creator";
            break;

        case 505:
            productClass = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.QR2Creator";
            break;

        default:
            break;
        }

        // The default case leaves productClass null, so unknown numbers stop here before any class
        // lookup.
        if (productClass == null) return null;
        try {
            Class paramFactory = Class.forName(productClass);
            return (BaseCode) paramFactory.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
