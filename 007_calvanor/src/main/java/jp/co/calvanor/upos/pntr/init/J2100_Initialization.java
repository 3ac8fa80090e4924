package jp.co.calvanor.upos.pntr.init;

/**
 * J2100 Initialization Process
 */
public class J2100_Initialization extends J2000_Initialization {
    /**
     * The function that a concrete class indivisually sets up.
     * @param iPortType printer port type
     */
    @Override
    protected void initializeObject(int iPortType) {
        super.initializeObject(iPortType);

        // This fills the empty index 5 left by the superclass, so the superclass call must come
        // first.
        m_abyDLEEOTSupportFunction[5] = new byte[] {7, 0x02};
    }

    /**
     * Initialize ASB information of printer.
     */
    @Override
    protected void initializeASBInformation() {
        // The count of 2 must be set after the superclass call, which sets it to 1.
        super.initializeASBInformation();

        // number of ink cartridges
        m_PrinterStateCapStruct.setCartridgeNumber(2);
    }
}
