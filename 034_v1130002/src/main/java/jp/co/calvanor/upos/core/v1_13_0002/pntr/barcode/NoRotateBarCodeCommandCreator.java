package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

/**
 * This is the command creator which doesn't rotate a text.
 */
public class NoRotateBarCodeCommandCreator extends BarCodeCommandCreator{

    public NoRotateBarCodeCommandCreator(BarCodeNameStruct barCodeProperty){
        super(barCodeProperty);
        // Set after super() so it replaces whatever the base constructor assigned.
        m_iCapRotateMode = 4;
    }
}
