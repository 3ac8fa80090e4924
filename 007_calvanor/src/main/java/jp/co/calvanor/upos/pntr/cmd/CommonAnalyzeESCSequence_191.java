package jp.co.calvanor.upos.pntr.cmd;

public class CommonAnalyzeESCSequence_191 extends CommonAnalyzeESCSequence
        implements
            BaseAnalyzeESCSequence {

    @Override
    /**
     * Generate ESC/POS command (bitmap data)
     * @param iNumber Bitmap number
     * @param blnTransactionPrint Passed through to the base implementation
     * @return ESC/POS command
     * @throws PrinterCommandException Printer command error
     */
    protected byte[] createBitmapCommand(int iNumber, boolean blnTransactionPrint)
            throws PrinterCommandException {

        byte[] byCommand = new byte[0];

        // The base command is always built first, then replaced by an empty array when the
        // resolved station is 4.
        byCommand = super.createBitmapCommand(iNumber, blnTransactionPrint);

        // no bitmap command when the resolved station is 4
        int iStation = m_objPrinterSetting.getStation();
        // Station 1 is resolved through the slip selection, so the check for 4 tests the selected
        // slip value in that case.
        if (iStation == 1) {
            iStation = m_objPrinterSetting.getSlipSelection();
        }
        if (iStation == 4) {
            byCommand = new byte[0];
        }
        return byCommand;
    }

}
