/*
 * Maps a symbology number to a creator class name and instantiates that class by reflection
 * through its no-argument constructor. The ten listed 1D numbers all share one class. An unknown
 * number returns null straight from the switch. Any failure to load, construct or cast the class
 * is caught and also returns null, so callers must check for null.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

public class HiResCodeFactory extends CodeFactory {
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
            // These names are resolved at run time with Class.forName, so a typo or a moved class
            // shows up only as a null result.
            productClass = "jp.co.calvanor.upos.pntr.barcode.HiResCodeCreator";
            break;

        // 2D barcode
        case 201:
            productClass = "jp.co.calvanor.upos.pntr.barcode.PDF417Creator";
            break;

        case 202:
            productClass = "jp.co.calvanor.upos.pntr.barcode.Maxi2Creator";
            break;

        case 501:
            productClass = "jp.co.calvanor.upos.pntr.barcode.Maxi3Creator";
            break;

        case 502:
            productClass = "jp.co.calvanor.upos.pntr.barcode.Maxi4_5Creator";
            break;

        case 503:
            productClass = "jp.co.calvanor.upos.pntr.barcode.Maxi6Creator";
            break;

        case 504:
            productClass = "jp.co.calvanor.upos.pntr.barcode.QR1Creator";
            break;

        case 505:
            productClass = "jp.co.calvanor.upos.pntr.barcode.QR2Creator";
            break;

        default:
            return null;
        }

        try {
            Class paramFactory = Class.forName(productClass);
            return (BaseCode) paramFactory.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
