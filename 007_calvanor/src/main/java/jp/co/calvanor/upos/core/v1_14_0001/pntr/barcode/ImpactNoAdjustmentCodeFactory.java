/*
 * Overrides the impact factory so the same ten symbology codes yield ImpactNoAdjustmentCodeCreator
 * instead of ImpactCodeCreator, built by name with its no-argument constructor, while any other
 * code goes to ImpactCodeFactory.create.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

public class ImpactNoAdjustmentCodeFactory extends ImpactCodeFactory {
    @Override
    public BaseCode create(int iSymbologyType) {
        String strClassName = null;

        // This case list matches the parent's exactly, so a code that falls to default finds no
        // match in ImpactCodeFactory either and ends in CodeFactory.create.
        switch (iSymbologyType) {
            case 101:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;
            case 102:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;
            case 103:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;
            case 104:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;
            case 106:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;
            case 107:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;
            case 108:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;
            case 109:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;
            case 110:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;
            case 123:
                strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.ImpactNoAdjustmentCodeCreator";
                break;
            default:
                return super.create(iSymbologyType);
        }

        try {
            // Each successful call builds a new creator, so separate barcodes never share one
            // instance's state.
            return (BaseCode) Class.forName(strClassName).newInstance();
        } catch (Exception ex) {
            // Any failure to load, construct or cast the class returns null with no exception, so
            // callers must test for null before printing.
            return null;
        }
    }
}
