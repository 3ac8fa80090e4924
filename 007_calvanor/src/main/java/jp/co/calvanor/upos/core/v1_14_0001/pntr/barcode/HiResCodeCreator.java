package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

/**
 * This class has functions to create commands for the barcodes and print.
 * It inherits the Normal1DCodeCreator class and overrides several member variables
 * with values for 360 dpi.
 */
public class HiResCodeCreator extends Normal1DCodeCreator {

    /**
     * Member variable to define for each symbology, indexed by module width
     */
    private static final int[] ITF_PROP_CONST_360DPI = {0, 0, 0, 0, 34, 43, 52, 60, 69, 77, 86, 95, 103};
    /**
     * Entries 0-3 are zero, and the minimums set below are 4, so widths start at index 4.
     */
    private static final int[] ITF_PROP_WIDTH_360DPI = {0, 0, 0, 0, 32, 41, 50, 57, 66, 73, 82, 91, 98};

    private static final int[] CODABAR_PROP_MWIDE_360DPI = {0, 0, 0, 0, 50, 64, 78, 89, 103, 114, 128, 142, 153};
    private static final int[] CODABAR_PROP_NWIDE_360DPI = {0, 0, 0, 0, 44, 56, 68, 78, 90, 100, 112, 124, 134};

    private static final int[] CODE39_PROP_360DPI = {0, 0, 0, 0, 58, 74, 90, 103, 119, 132, 148, 164, 177};

    /**
     * Constructor for HiResCodeCreator class.
     * Member variable for defining each symbology is initialized.
     */
    public HiResCodeCreator() {
        // Base-class values are set first and then replaced here with the 360 dpi tables and
        // limits.
        super();

        m_aiITF_PROP_CONST = ITF_PROP_CONST_360DPI;
        m_aiITF_PROP_WIDTH = ITF_PROP_WIDTH_360DPI;
        m_aiCODABAR_PROP_MWIDE = CODABAR_PROP_MWIDE_360DPI;
        m_aiCODABAR_PROP_NWIDE = CODABAR_PROP_NWIDE_360DPI;
        m_aiCODE39_PROP = CODE39_PROP_360DPI;

        //Member variable for painting the HRI
        m_iFontHeight_FONTA = 24;                            //The size of Font A when the print density is (x*y) : (360*360)
        m_iFontHeight_FONTB = 17;                            //The size of Font B when the print density is (x*y) : (360*360)
        m_iFontHeight_FONTC = 16;                            //The size of Font C when the print density is (x*y) : (360*360)
        m_iAdjustor = 0;

        //Barcode limit
        m_iMin_UPC_EAN_Code93_Code128 = 4;
        m_iMin_ITF = 4;
        m_iMin_Codabar = 4;
        m_iMin_Code39 = 4;
        m_iMax_UPC_EAN_Code93_Code128 = 12;
        // The maximums follow the table lengths, so lengthening a table raises the limit; ITF,
        // Codabar and Code39 all reach 12.
        m_iMax_ITF = m_aiITF_PROP_CONST.length - 1;
        m_iMax_Codabar = m_aiCODABAR_PROP_MWIDE.length - 1;
        m_iMax_Code39 = m_aiCODE39_PROP.length - 1;

    }

    /**
     * Transform the width parameter to command value.
     *
     * @param iWidth Bar width
     * @return command value (width + 0x40)
     */
    @Override
    protected byte getByWidth(int iWidth) {
        // Example: a width of 4 gives 0x44.
        return (byte) (iWidth + 0x40);
    }

}
