/*
 * Picks the barcode creator for impact printing. Ten listed symbology codes all resolve to
 * ImpactCodeCreator, which is loaded by name and built through its no-argument constructor, while
 * any other code is handed unchanged to CodeFactory.create. For the listed codes a new creator is
 * built on every call, so no sizing state carries over between barcodes.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

/**
 * This class has functions to select barcode printing class for the requested
 * barcode type.
 *
 */

public class ImpactCodeFactory extends CodeFactory {

    /**
     * Select barcode printing class for the requested barcode.
     *
     * @param iSymbologyType symbol type
     * @return an instance which created by symbol type
     */
    @Override
    public BaseCode create(int iSymbologyType) {
        String strClassName = null;

        // Any code outside these ten, including 105 and 111 to 122, takes the parent's path
        // through the default branch.
        switch (iSymbologyType) {
            case 101:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactCodeCreator";
                break;
            case 102:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactCodeCreator";
                break;
            case 103:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactCodeCreator";
                break;
            case 104:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactCodeCreator";
                break;
            case 106:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactCodeCreator";
                break;
            case 107:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactCodeCreator";
                break;
            case 108:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactCodeCreator";
                break;
            case 109:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactCodeCreator";
                break;
            case 110:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactCodeCreator";
                break;
            case 123:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactCodeCreator";
                break;
            default:
                return super.create(iSymbologyType);
        }

        try {
            // Class.forName resolves the string only at run time, so a class moved to another
            // package without updating the name fails here and not at compile time.
            return (BaseCode) Class.forName(strClassName).newInstance();
        } catch (Exception ex) {
            // Every reflective failure collapses to null and the cause is discarded.
            return null;
        }
    }
}
