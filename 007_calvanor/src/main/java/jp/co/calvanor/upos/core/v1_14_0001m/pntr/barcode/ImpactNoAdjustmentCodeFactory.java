/*
 * Turns a symbology type number into a barcode creator object by loading a class by name and
 * instantiating it reflectively. The ten listed types, 101 to 104, 106 to 110 and 123, all name
 * the same creator class. Every other number, 105 included, goes to the parent factory unchanged.
 * Callers must be ready for a null result, which comes back whenever loading, instantiating or
 * casting the named class throws.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

public class ImpactNoAdjustmentCodeFactory extends ImpactCodeFactory {


    /**
     * {@inheritDoc}
     */
    @Override
    public BaseCode create(int iSymbologyType) {
        String strClassName = null;

        switch(iSymbologyType) {
            case 101:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;

            case 102:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;

            case 103:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;

            case 104:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;

            case 106:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;

            case 107:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;

            case 108:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;

            case 109:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;

            case 110:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;

            case 123:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;

            default:
                // Unlisted types skip the reflective path below entirely and get whatever the
                // parent factory returns.
                return super.create(iSymbologyType);
        }
        try {
            // Any exception here becomes a null result, including a ClassCastException when the
            // loaded class is not a BaseCode.
            return (BaseCode)Class.forName(strClassName).newInstance();
        } catch(Exception ex) {
            return null;
        }
    }
}
