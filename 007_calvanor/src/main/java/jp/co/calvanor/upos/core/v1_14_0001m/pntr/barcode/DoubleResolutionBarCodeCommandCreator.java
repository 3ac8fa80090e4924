/*
 * Constructs the inherited BarCodeCommandCreator from the given class names, then sets the
 * inherited m_iResolution to 2.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

public class DoubleResolutionBarCodeCommandCreator extends BarCodeCommandCreator {

    public DoubleResolutionBarCodeCommandCreator(BarCodeNameStruct objClassStruct) {
        super(objClassStruct);
        m_iResolution = 2;
    }
}
