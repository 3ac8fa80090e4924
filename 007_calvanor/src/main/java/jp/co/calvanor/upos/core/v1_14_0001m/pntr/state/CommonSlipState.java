/*
 * Tracks the slip station of a POS printer, along with its MICR, check-scanner and card paths, as
 * a mode state machine driven by printer status words. setPrinterCapStruct loads the bit masks.
 * analyzeASB and analyzeExtASB then decode each status word into boolean sensor flags, advance
 * m_iCurrentSlipMode, derive the paper state and print side, and send changes to the registered
 * StateCallback. Command code moves the mode through setSelect. Before a command runs, it can call
 * setFormControlMode and then confirmCondition, which checks the current mode against the target
 * station and consumes that form-control value. The status-analysis, selection and callback
 * methods are synchronized on the instance; confirmCondition, setFormControlMode, isRemovalSuccess
 * and the getters are not.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jpos.POSPrinterConst;

/**
 * Every field and helper is protected, so a subclass can change the masks, the decoding and the
 * transitions while keeping the condition checks and the event firing defined here.
 */
public class CommonSlipState implements BaseSlipState {

    //**************************************************************************
    //* Member fields
    //**************************************************************************

    protected int m_iASB_TOF_Bit = 0;                 // TOF
    /**
     * These m_iASB_* masks select bits of the main status word and are filled by
     * setPrinterCapStruct. A mask left at 0 tells parseASB to leave the matching flag unchanged,
     * so a model without that sensor keeps the flag at its initial false.
     */
    protected int m_iASB_BOF_Bit = 0;                 // BOF
    protected int m_iASB_SelectSlip_Bit = 0;          // Slip Select
    protected int m_iASB_PrintableSlip_Bit = 0;       // Slip Printable
    protected int m_iASB_Vali_Bit = 0;                // VALI
    protected int m_iASB_Ejection_Bit = 0;            // Paper Discharge
    protected int m_iASB_SelectVali_Bit = 0;          // Validate Paper Select
    protected int m_iASB_PrintableVali_Bit = 0;       // Validate Paper Printable
    protected int m_iASB_WaitInsertion_Bit = 0;       // Insertion Waiting Condition
    protected int m_iASB_WaitRemoval_Bit = 0;         // Waiting for Paper Removal
    protected int m_iASB_Card_Bit = 0;                // Card Set Sensor
    protected int m_iASB_PaperWidth_Bit = 0;          // Paper Width Sensor
    /**
     * Not part of m_iUsingASBBits, so a change in only this bit does not trigger parseASB.
     * checkPaperEmpty reads it straight from m_iNewASB and needs every bit of the mask to be set.
     */
    protected int m_iASB_SlipNearEnd = 0;             // SlipNearEnd

    /**
     * Decoded sensor and selection flags. Most are true when their masked bit is 0.
     * m_bWaitInsertion and m_bWaitRemoval are the exceptions: they are true when all their mask
     * bits are set.
     */
    protected boolean m_bTOFSensor = false;
    protected boolean m_bBOFSensor = false;
    protected boolean m_bSelectSlip = false;
    protected boolean m_bPrintableSlip = false;
    protected boolean m_bValiSensor = false;
    protected boolean m_bEjectionSensor = false;
    protected boolean m_bSelectVali = false;
    protected boolean m_bPrintableVali = false;
    protected boolean m_bWaitInsertion = false;
    protected boolean m_bWaitRemoval = false;
    protected boolean m_bCardSensor = false;
    protected boolean m_bPaperWidthSensor = false;

    /**
     * -1 means no status word has been analyzed yet, and parseASB then treats every used bit as
     * changed. It is committed only at the end of analyzeASB, so during analysis it still holds
     * the previous word.
     */
    protected int m_iCurrentASB = -1;                           // Last Status
    /**
     * Set first in analyzeASB. setPrinterCapStruct re-parses flags only once this is no longer -1,
     * that is, after at least one status word has arrived.
     */
    protected int m_iNewASB = -1;                               // Current Status
    /**
     * Union of the main-status masks, excluding the near-end mask. Used to filter the XOR of old
     * and new status words in parseASB.
     */
    protected int m_iUsingASBBits = 0;

    /**
     * Unlike the main masks, these extended masks start out as single fixed bits.
     * setPrinterCapStruct replaces all four with the model's values.
     */
    protected int m_iExtASB_SelectMICR_Bit = 0x01000000;
    protected int m_iExtASB_SelectCard_Bit = 0x02000000;
    protected int m_iExtASB_SelectReverse_Bit = 0x20000000;
    /**
     * Offline is active-high: m_bSlpOffline is true when the masked bit is set. getStnOffline
     * returns it.
     */
    protected int m_iExtASB_SlpOffline_Bit = 0x08000000;
    protected boolean m_bSelectMICR = false;
    protected boolean m_bSelectCard = false;
    protected boolean m_bSelectReverse = false;
    protected boolean m_bSlpOffline = false;

    /**
     * Previous extended status word. It is still the old value while renewSlipState runs, which
     * lets case 1132 detect MICR or card select bits that just changed.
     */
    protected int m_iCurrentExtASB = -1;                        // Last Status
    protected int m_iNewExtASB = -1;                            // Current Status
    /**
     * Union of the four extended masks, including the offline mask that setPrinterCapStruct loads
     * last.
     */
    protected int m_iUsingExtASBBits = 0;

    /**
     * Current slip mode; -1 means unselected. It is changed by setSelect and by the check*
     * transition helpers run from renewSlipState. Each confirm*, getSelect and setSelect method
     * switches on it.
     */
    protected volatile int m_iCurrentSlipMode = -1;             // Slip Paper's Station
    /**
     * -1 outside modes 1113, 1124 and 1116. Inside them, checkPaperSide sets 1 or 2 from the
     * reverse flag, or 3 when the slip is selected but not printable. setPrintSide may also store
     * 1 or 2.
     */
    protected int m_iSlipPrintSide = -1;                        // Paper Orientation
    /**
     * Compared with m_iSlipPrintSide in fireEvent, then overwritten at the end of each analyze
     * call.
     */
    protected int m_iLastSlipPrintSide = -1;                    // Last Paper Orientation
    /**
     * 0, 1 or 2, used as an index into m_aiStateBase when an event is fired. It starts at 2, so
     * the first analysis that yields 0 fires a paper-state event.
     */
    protected int m_iSlipPaperState = 2;                        // Slip Paper's State
    protected int m_iLastSlipPaperState = 2;                    // Last Slip Paper's State
    /**
     * -1 until setCheckMode stores 1 or 2. Value 2 makes the check-scanner paths consult card
     * flags; value 1 is also forced by some confirmCheckScannerCondition branches when form
     * control is 3.
     */
    protected int m_iCheckScannerMode = -1;                     // Check Scannerの動作Mode
    /**
     * Single listener. addStateCallback replaces it, removeStateCallback clears it, and fireEvent
     * skips notification when it is null.
     */
    protected StateCallback m_objStateCallBack = null;          // StateCallback

    // state event base, indexed by the slip paper state
    protected final int[] m_aiStateBase =
    {
            POSPrinterConst.PTR_SUE_SLP_PAPEROK, POSPrinterConst.PTR_SUE_SLP_NEAREMPTY, POSPrinterConst.PTR_SUE_SLP_EMPTY
    };

    /**
     * Set when a slip or check removal is detected (modes 1115 or 1135). isRemovalSuccess reads
     * and clears it; setSelect and confirmCondition with form control 4 also clear it.
     */
    protected boolean m_bRemovalMode = false;
    /**
     * -1 or 1 to 6, as stored by setFormControlMode. confirmCondition resets it to -1 after each
     * check unless it is 5, so a value normally governs a single check.
     */
    protected int m_iFormControl = -1;                          // for setFormControlMode();
    /**
     * In the code shown here it is only reset, by setSelect(1133).
     */
    protected boolean m_bPreScanFlag = false;                   // CHECK_PRESCAN中を示すフラグ
    /**
     * Loaded from the capability struct. When true, modes 1114 and 1115 let more commands through
     * in confirmJournalReceiptCondition, confirmSlipCondition and confirmCmdExecCondition.
     */
    protected boolean m_bOfflineCommandExecuteFunction = false;

    /**
     * Uses station -1, which reaches the default branch and therefore confirmCmdExecCondition.
     */
    @Override
    public void confirmCondition() throws PrinterStateException {
        confirmCondition(-1);
    }

    // ************************************************************************
    //
    // Confirmating Status Method
    //
    // ************************************************************************

    /**
     * <p> 伝票の状態をコマンド実行条件と比較し，コマンドが実行可能かどうかを確認します．
     * <p> 引数に渡された条件と状態が矛盾する場合例外を発生します．
     *
     * @param iStation 対象部
     * @exception PrinterStateException
     *                   コマンドを実行不可能な場合に発生
     */
    @Override
    public void confirmCondition(int iStation) throws PrinterStateException {
        // The finally block runs whether the check passes or throws, so the form-control value is
        // consumed by every call, not only by successful ones.
        try{

            // Stations 0 and 2 share the journal/receipt check, 1 uses the slip check, 5 the
            // check-scanner check, 6 the MICR check, and any other value the general command
            // check.
            switch (iStation)
            {
                case 0:
                    confirmJournalReceiptCondition();
                    break;

                case 1:
                    confirmSlipCondition();
                    break;

                case 2:
                    confirmJournalReceiptCondition();
                    break;

                case 5:
                    confirmCheckScannerCondition();
                    break;

                case 6:
                    confirmMICRCondition();
                    break;

                default:
                    confirmCmdExecCondition();
                    break;
            }

            //for FormControl
            if (m_iFormControl == 4)
            {
                // Reached only when the station check did not throw. With form control 4, a
                // pending removal flag is dropped, so a later isRemovalSuccess returns false.
                if (m_bRemovalMode)
                    m_bRemovalMode = false;
            }
        }catch(PrinterStateException e){
            // Rethrows unchanged; catching it here does not stop the finally block from resetting
            // the form-control value.
            throw e;
        }finally{
            // Example: after setFormControlMode(5), every confirmCondition call keeps 5 until
            // another value is set. After setFormControlMode(2), the first call sees 2 and later
            // calls see -1.
            if (m_iFormControl != 5)
            {
                m_iFormControl = -1;
            }
        }
    }

    /**
     * Lets journal or receipt commands run only while the slip path does not block the printer.
     * They pass when unselected, in 1100 or 1111 only if no select, printable or wait flag is set,
     * and in 1114 or 1115 only with the offline-command function. Every other mode throws.
     */
    protected void confirmJournalReceiptCondition() throws PrinterStateException {

        // When the property equals "true", the two-argument exception is used; any other value
        // adds the extra code 1024 to the form-removal error below.
        String ver_info = CommonProperties.getUposVersion();

        switch (m_iCurrentSlipMode)
        {
            case -1:        // Unselected
                break;
            case 1100:
            case 1111:
                // checkUnSelected tests the same eight flags that checkUnSelectedMode uses, so a
                // mode can still read 1100 or 1111 while a flag already shows a selection.
                if (!checkUnSelected()) {
                    throw new PrinterStateException(1, "Slip mode is selected.");
                }
                break;
            case 1112:
                throw new PrinterStateException(1, "Waiting for the completion of a form insertion.");

            case 1113:
            case 1124:
                // Same error code 1 either way; only the message depends on whether the paper
                // state is 2.
                if(m_iSlipPaperState == 2) {
                    throw new PrinterStateException(1, "Out of slip form");
                }
                else{
                    throw new PrinterStateException(1, "Slip mode is selected.");
                }
            case 1114:
            case 1115:
                // With the offline-command function, a pending removal does not block journal or
                // receipt commands.
                if (m_bOfflineCommandExecuteFunction) {
                    break;
                }
                if(ver_info.equals("true"))
                {
                    throw new PrinterStateException(1, "Waiting for the completion of a form removal.");
                }
                else
                {
                    throw new PrinterStateException(1, 1024, "Waiting for the completion of a form removal.");
                }
            case 1116:
                throw new PrinterStateException(1, "Switching the print side.");
            case 1123:
                throw new PrinterStateException(1, "Under MICR mode operation.");
            case 1132:
            case 1133:
                throw new PrinterStateException(1, "Under CheckScanner mode operation.");
            case 1135:
                throw new PrinterStateException(1, "Waiting for the completion of a check paper removal.");
            default:
                throw new PrinterStateException(1, "Unknown");
        }
    }

    /**
     * Decides whether a slip command may run, mainly from the pending form-control value. Error
     * code 204 is used when the slip is absent or unprintable; code 1 is used for mode conflicts.
     */
    protected void confirmSlipCondition() throws PrinterStateException{

        switch (m_iCurrentSlipMode)
        {
            case -1:        // Unselected
                // In the unselected mode a printable slip is needed, unless a form-control value
                // is pending, in which case the check passes whatever the sensors say.
                if (!m_bPrintableSlip && m_iFormControl == -1)
                {
                    throw new PrinterStateException(204, "Out of slip form");
                }
                break;

            case 1100:
                // Mode 1100 accepts form control 1, 4 or 6; mode 1111 below accepts 1, 2 or 6.
                // Every other value, including -1, throws.
                if (m_iFormControl == 1
                        || m_iFormControl == 4
                        || m_iFormControl == 6) {
                    break;
                }else{
                    throw new PrinterStateException(1, "Slip form is not inserted.");
                }

            case 1111:
                if (m_iFormControl == 1
                        || m_iFormControl == 2
                        || m_iFormControl == 6)
                {
                    break;
                }else{
                    throw new PrinterStateException(1, "Slip form is not inserted.");
                }

            case 1112:
                // While mode 1112 is active, only form control 2 may proceed.
                if (m_iFormControl == 2) {
                    break;
                }
                throw new PrinterStateException(1, "Waiting for the completion of a form insertion.");

            case 1113:
            case 1124:
                // Form control 1 or 4 always throws here. Otherwise, 1113 with control 2 throws,
                // and the remaining cases need paper state other than 2 and a printable slip.
                // Example: mode 1124, control 2, paper state 0, printable slip, so the check
                // passes.
                if (m_iFormControl != 1 && m_iFormControl != 4) {
                    if(m_iCurrentSlipMode == 1113 && m_iFormControl == 2)
                    {
                        throw new PrinterStateException(1, "Slip mode is selected.");
                    }else if(m_iSlipPaperState == 2) {
                        throw new PrinterStateException(204, "Out of slip form");
                    }else if (!m_bPrintableSlip) {
                        throw new PrinterStateException(204, "Out of slip form");
                    }
                    else{
                        break;
                    }
                }else {
                    throw new PrinterStateException(1, "Slip mode is selected.");
                }

            case 1114:
            case 1115:
                // Offline-command variant: control 3 or 6 passes; an unprintable selected slip
                // with no control gives 204; controls 1, 2, 4 and 5 give 1. Anything else, such as
                // -1 with a printable slip, falls through to the MICR-mode message.
                if(m_bOfflineCommandExecuteFunction)
                {
                    if (m_iFormControl == 3) {
                        break;
                    }
                    if (!m_bPrintableSlip && m_bSelectSlip && m_iFormControl == -1) {
                        throw new PrinterStateException(204, "Waiting for the completion of a form removal.");
                    }else if (m_iFormControl == 6) {
                        break;
                    }else if (m_iFormControl == 1
                            || m_iFormControl == 2
                            || m_iFormControl == 5
                            || m_iFormControl == 4) {
                        throw new PrinterStateException(1, "Waiting for the completion of a form removal.");
                    }
                    throw new PrinterStateException(1, "Under MICR mode operation.");
                }
                else
                {
                    // Without the offline-command function only control 3 passes. Control 6 yields
                    // code 204, and every other value yields code 1.
                    if (m_iFormControl == 3) {
                        break;
                    }
                    if (!m_bPrintableSlip && m_bSelectSlip && m_iFormControl == -1) {
                        throw new PrinterStateException(204, "Waiting for the completion of a form removal.");
                    }else if (m_iFormControl == 6) {
                        throw new PrinterStateException(204, "Waiting for the completion of a form removal.");
                    }else{
                        throw new PrinterStateException(1, "Waiting for the completion of a form removal.");
                    }
                }

            case 1116:
                throw new PrinterStateException(1, "Switching the print side.");

            case 1123:
                throw new PrinterStateException(1, "Under MICR mode operation.");

            case 1132:
            case 1133:
                throw new PrinterStateException(1, "Under CheckScanner mode operation.");

            case 1135:
                // Mode 1135 accepts only form control 3 for slip commands.
                if (m_iFormControl == 3) {
                    break;
                }
                throw new PrinterStateException(1, "Waiting for the completion of a check paper removal.");

            default:
                throw new PrinterStateException(1, "Unknown");
        }
    }

    /**
     * Checks check-scanner commands. The mode is combined with m_iCheckScannerMode, where 2 means
     * card handling and checks card flags, and with the pending form-control value. Form control 3
     * in modes 1113, 1124, 1114 and 1115 also switches the check-scanner mode to 1.
     */
    protected void confirmCheckScannerCondition() throws PrinterStateException {

        String ver_info = CommonProperties.getUposVersion();

        switch (m_iCurrentSlipMode)
        {
            case -1:        // Unselected
                break;
            case 1100:
            case 1111:
                // With card handling (mode 2), the accepted controls depend on
                // checkCardWaitInsertionMode, not on the slip mode: 1 or 4 when it is false, 1 or
                // 2 when true. Otherwise mode 1100 accepts 1 or 4 and mode 1111 accepts 1 or 2.
                if (m_iCheckScannerMode == 2){
                    if (!checkCardWaitInsertionMode())
                    {
                        if (m_iFormControl == 1
                                || m_iFormControl == 4)
                        {
                            break;
                        }else{
                            throw new PrinterStateException(1, "Card is not inserted.");
                        }
                    }else{
                        if (m_iFormControl == 1
                                || m_iFormControl == 2)
                        {
                            break;
                        }else{
                            throw new PrinterStateException(1, "Card is not inserted.");
                        }
                    }
                }else{
                    if(m_iCurrentSlipMode == 1100){
                        if (m_iFormControl == 1
                                || m_iFormControl == 4)
                        {
                            break;
                        }else{
                            throw new PrinterStateException(1, "Check paper is not inserted.");
                        }
                    }else{
                        if (m_iFormControl == 1
                                || m_iFormControl == 2)
                        {
                            break;
                        }else{
                            throw new PrinterStateException(1, "Check paper is not inserted.");
                        }
                    }
                }

            case 1112:
                // When the version property is not "true", this case reports the form-removal
                // message with extra code 1024 instead of the insertion message.
                if(ver_info.equals("true"))
                {
                    throw new PrinterStateException(1, "Waiting for the completion of a form insertion.");
                }
                else
                {
                    throw new PrinterStateException(1, 1024, "Waiting for the completion of a form removal.");
                }

            case 1113:
            case 1124:
                // Form control 3 passes and forces check-scanner mode 1 as a side effect. Without
                // it, only check mode 1 with control 1 or 2 passes; everything else reaches the
                // throw below.
                if (m_iFormControl == 3) {
                    m_iCheckScannerMode = 1;
                    break;
                }else if(m_iCheckScannerMode == 1){
                    if (m_iFormControl == 1
                                || m_iFormControl == 2)
                    {
                        break;
                    }
                }
                throw new PrinterStateException(1, "Slip mode is selected.");

            case 1114:
            case 1115:
                // As in 1113, form control 3 passes and forces check-scanner mode 1 before
                // returning.
                if (m_iFormControl == 3) {
                    m_iCheckScannerMode = 1;
                    break;
                }
                if(ver_info.equals("true"))
                {
                    throw new PrinterStateException(1, "Waiting for the completion of a form removal.");
                }
                else
                {
                    throw new PrinterStateException(1, 1024, "Waiting for the completion of a form removal.");
                }

            case 1116:
                throw new PrinterStateException(1, "Switching the print side.");

            case 1123:
                throw new PrinterStateException(1, "Under MICR mode operation.");

            case 1132:
            case 1133:
                // Modes 1132 and 1133 pass unless the flags show paper still waiting. In check
                // mode 1 that is a selected slip with all four sensors off; in check mode 2 it is
                // a selected card without the card sensor, while waiting for insertion or removal.
                // Check mode -1 always passes.
                if (m_iCheckScannerMode == 1) {
                    // 伝票が選択状態で，TOF・BOF・バリデート・排出センサーがすべてOFFのときはエラーとする。
                    if(m_bSelectSlip
                            && !m_bTOFSensor
                            && !m_bBOFSensor
                            && !m_bValiSensor
                            && !m_bEjectionSensor)
                    {
                        throw new PrinterStateException(1, "Waiting for the completion of a form removal.");
                    }
                }
                else if (m_iCheckScannerMode == 2) {
                    if(m_bSelectCard && !m_bCardSensor
                        && (m_bWaitInsertion || m_bWaitRemoval))
                    {
                        throw new PrinterStateException(1, "Waiting for the completion of a form removal.");
                    }
                }
                break;

            case 1135:
                // Mode 1135 accepts check-scanner commands only with form control 3.
                if (m_iFormControl == 3) {
                    break;
                }
                throw new PrinterStateException(1, "Waiting for the completion of a check paper removal.");

            default:
                throw new PrinterStateException(1, "Unknown");
        }
    }

    /**
     * Checks MICR commands. Modes 1100 and 1111 need a matching form-control value, 1113, 1124,
     * 1114 and 1115 need control 3, and 1123 needs at least one paper sensor on.
     */
    protected void confirmMICRCondition() throws PrinterStateException {

        switch (m_iCurrentSlipMode)
        {
            case -1:        // Unselected
                break;
            case 1100:
                if (m_iFormControl == 1
                        || m_iFormControl == 4){
                    break;
                }else{
                    throw new PrinterStateException(1, "Check paper is not inserted.");
                }
            case 1111:
                if(m_iFormControl == 1
                        || m_iFormControl == 2)
                {
                    break;
                }else{
                    throw new PrinterStateException(1, "Check paper is not inserted.");
                }
            case 1112:
                 throw new PrinterStateException(1, "Waiting for the completion of a form insertion.");

            case 1113:
            case 1124:
                if (m_iFormControl == 3)
                {
                    break;
                }
                throw new PrinterStateException(1, "Slip mode is selected.");
            // The braces give the local ver_info its own scope; only this case reads the version
            // property.
            case 1114:
            case 1115:
            {
                if (m_iFormControl == 3) {
                    break;
                }
                String ver_info = CommonProperties.getUposVersion();
                if(ver_info.equals("true"))
                {
                    throw new PrinterStateException(1, "Waiting for the completion of a form removal.");
                }
                else
                {
                    throw new PrinterStateException(1, 1024, "Waiting for the completion of a form removal.");
                }
            }
            case 1116:
                throw new PrinterStateException(1, "Switching the print side.");

            case 1123:
                // Example: in mode 1123 with TOF, BOF, validation and ejection sensors all off,
                // the paper is treated as gone and the command is refused.
                if(!m_bTOFSensor && !m_bBOFSensor
                    && !m_bValiSensor && !m_bEjectionSensor)
                {
                    throw new PrinterStateException(1, "Waiting for the completion of a form removal.");
                }
                break;

            case 1132:
            case 1133:
                throw new PrinterStateException(1, "Under CheckScanner mode operation.");

            case 1135:
                throw new PrinterStateException(1, "Waiting for the completion of a check paper removal.");
            default:
                throw new PrinterStateException(1, "Unknown");
        }
    }

    /**
     * General check used for stations without a dedicated method, and by confirmCondition(). Modes
     * -1, 1100 and 1111 always pass; 1113 and 1124 pass unless the paper state is 2.
     */
    protected void confirmCmdExecCondition() throws PrinterStateException
    {
        switch (m_iCurrentSlipMode)
        {
            case -1:        // Unselected
            case 1100:
            case 1111:
                break;

            case 1112:
                throw new PrinterStateException(1, "Waiting for the completion of a form insertion.");

            case 1113:
            case 1124:
                if(m_iSlipPaperState == 2) {
                    throw new PrinterStateException(1, "Out of slip form");
                }else{
                    break;
                }

            case 1114:
            case 1115:
                // With the offline-command function, only controls 1, 2, 4 and 5 are refused.
                // Controls 3, 6 and -1 pass, so commands with no pending form control still run
                // during removal.
                if (m_bOfflineCommandExecuteFunction)
                {
                    if (m_iFormControl == 3) {
                        break;
                    }else if (m_iFormControl == 1
                            || m_iFormControl == 2
                            || m_iFormControl == 5
                            || m_iFormControl == 4) {
                        throw new PrinterStateException(1, "Waiting for the completion of a form removal.");
                    }
                    break;
                }
                else
                {
                    if (m_iFormControl == 3) {
                        break;
                    } else {
                        throw new PrinterStateException(1, "Waiting for the completion of a form removal.");
                    }
                }

            case 1116:
                throw new PrinterStateException(1, "Switching the print side.");

            case 1123:
                throw new PrinterStateException(1, "Under MICR mode operation.");

            case 1132:
            case 1133:
                throw new PrinterStateException(1, "Under CheckScanner mode operation.");

            case 1135:
                // Mode 1135 passes only with form control 3.
                if (m_iFormControl == 3) {
                    break;
                }
                throw new PrinterStateException(1, "Waiting for the completion of a check paper removal.");

            default:
                throw new PrinterStateException(1, "Unknown");
        }
    }

    //**************************************************************************
    //* Setting method for peculiar parameter to state class (if need)
    //**************************************************************************
    @Override
    public void setLastInstance(Object objLastInstance) {
        // no operation
        return;
    }

    // ************************************************************************
    // Initialization Method
    // ************************************************************************
    /**
     * <p> 機種情報を元に，内部情報を構築します．
     * @param objCapStruct プリンタ情報をもつオブジェクト. nullは受け付けません.
     * @exception IllegalParameterException
     *                   objCapStructがnullだった場合に発生
     */
    @Override
    public synchronized void setPrinterCapStruct(PrinterStateCapStruct objCapStruct)
            throws IllegalParameterException {
        // A null struct is rejected before any mask changes, leaving the previous configuration
        // intact.
        if (objCapStruct == null) {
            throw new IllegalParameterException(1004, "objCapStruct");
        }
        // Copies every main-status mask. A 0 from the struct disables the matching flag update in
        // parseASB.
        m_iASB_TOF_Bit = objCapStruct.getASB_TOF();
        m_iASB_BOF_Bit = objCapStruct.getASB_BOF();
        m_iASB_SelectSlip_Bit = objCapStruct.getASB_SelectSlip();
        m_iASB_PrintableSlip_Bit = objCapStruct.getASB_PrintableSlip();

        m_iASB_Vali_Bit = objCapStruct.getASB_Vali();

        m_iASB_Ejection_Bit = objCapStruct.getASB_Ejection();
        m_iASB_SelectVali_Bit = objCapStruct.getASB_SelectVali();
        m_iASB_PrintableVali_Bit = objCapStruct.getASB_PrintableVali();
        m_iASB_WaitInsertion_Bit = objCapStruct.getASB_WaitInsertion();
        m_iASB_WaitRemoval_Bit = objCapStruct.getASB_WaitRemoval();
        m_iASB_Card_Bit = objCapStruct.getASB_Card();
        m_iASB_PaperWidth_Bit = objCapStruct.getASB_PaperWidth();
        m_iASB_SlipNearEnd = objCapStruct.getASB_SlipNearEnd();

        // The struct values replace the built-in extended defaults, including with 0, which
        // disables that flag.
        m_iExtASB_SelectMICR_Bit = objCapStruct.getExtASB_SelectMICR();
        m_iExtASB_SelectCard_Bit = objCapStruct.getExtASB_SelectCard();
        m_iExtASB_SelectReverse_Bit = objCapStruct.getExtASB_SelectReverse();

        // Using ASB Bits : 使用するビットのみ生き残る
        m_iUsingASBBits = m_iASB_TOF_Bit;
        // Builds the change filter used by parseASB. The near-end mask is not included, so that
        // bit alone never triggers a re-parse.
        m_iUsingASBBits |= this.m_iASB_BOF_Bit;
        m_iUsingASBBits |= this.m_iASB_SelectSlip_Bit;
        m_iUsingASBBits |= this.m_iASB_PrintableSlip_Bit;
        m_iUsingASBBits |= this.m_iASB_Vali_Bit;

        m_iUsingASBBits |= this.m_iASB_Ejection_Bit;
        m_iUsingASBBits |= this.m_iASB_SelectVali_Bit;
        m_iUsingASBBits |= this.m_iASB_PrintableVali_Bit;
        m_iUsingASBBits |= this.m_iASB_WaitInsertion_Bit;
        m_iUsingASBBits |= this.m_iASB_WaitRemoval_Bit;
        m_iUsingASBBits |= this.m_iASB_Card_Bit;
        m_iUsingASBBits |= this.m_iASB_PaperWidth_Bit;

        m_iUsingExtASBBits = m_iExtASB_SelectMICR_Bit;
        m_iUsingExtASBBits |= m_iExtASB_SelectCard_Bit;
        m_iUsingExtASBBits |= m_iExtASB_SelectReverse_Bit;

        // Loaded after the other three extended masks but still added to m_iUsingExtASBBits, so
        // offline changes trigger parseExtASB.
        m_iExtASB_SlpOffline_Bit = objCapStruct.getExtASB_SlpOffline();
        m_iUsingExtASBBits |= m_iExtASB_SlpOffline_Bit;

        m_bOfflineCommandExecuteFunction = objCapStruct.getOfflineCommandExecuteFunction();

        // reload StatusProperty()
        if (m_iNewASB != -1) {
            // Re-decodes the last main status word with the new masks, even when no bit differs.
            // It does not run renewSlipState, the paper-state update or fireEvent, and it does not
            // re-parse the extended word, so mode and events change only on the next analyze call.
            parseASB(true /*re-analyze ASB*/);
        }
    }

    //**************************************************************************
    //* for StateCallback
    //**************************************************************************
    /**
     * <p> 内部にあるコールバックリスナ変数に，状態変化を通知するためのリスナをセットします．
     * @param objCallback コールバックをうけとるリスナ．すでにリスナが存在した場合は置き換えます．
     * @exception IllegalParameterException
     *                  不正なコールバック（null）による呼び出し．
     */
    @Override
    public synchronized void addStateCallback(StateCallback objCallback)
            throws IllegalParameterException {
        if (objCallback == null) {
            throw new IllegalParameterException(1004, "objCallback");
        }
        // Only one listener is kept; a second call replaces the first.
        m_objStateCallBack = objCallback;
    }

    /**
     * <p> 内部にあるコールバックリスナ変数から，状態変化を通知するためのリスナを除去します．
     * @param objCallback 無視されます．常にリスナが除去されます．
     *
     */
    @Override
    public synchronized void removeStateCallback(StateCallback objCallback)
            throws IllegalParameterException {

        // Clears the listener whatever argument is passed, including null, and never throws.
        m_objStateCallBack = null;
    }

    // ************************************************************************
    //
    // Get Status Method
    //
    // ************************************************************************

    @Override
    public int getPaperState() {
        // 0, 1 or 2 as computed by checkPaperEmpty on the last analysis.
        return m_iSlipPaperState;
    }

    /**
     * Always reports 0 in this class.
     */
    @Override
    public int getPaperJamState() {
        return 0;
    }

    /**
     * Reflects the offline bit of the last extended status word that changed a used bit.
     */
    @Override
    public boolean getStnOffline() {
        return m_bSlpOffline;
    }

    /**
     * May hold a value set by setPrintSide until the next analysis recomputes it in
     * checkPaperSide.
     */
    @Override
    public int getPrintSide() {
        return m_iSlipPrintSide;
    }

    /**
     * Only 1 or 2 are accepted. Side 2 also requires mode 1113 or 1124. The stored value can be
     * overwritten by the next analyze call, because checkPaperSide recomputes the side from the
     * reverse flag in those modes.
     */
    @Override
    public synchronized void setPrintSide(int iPrintSide)
            throws PrinterStateException, IllegalParameterException {

        if(iPrintSide != 1 && iPrintSide != 2){
            throw new IllegalParameterException(1004, "iPrintSide(" + iPrintSide + ")");
        }
        if(iPrintSide == 2 && m_iCurrentSlipMode != 1113
                && m_iCurrentSlipMode != 1124){
            throw new PrinterStateException(1, "Slip mode is not selected.");
        }
        m_iSlipPrintSide = iPrintSide;
    }

    @Override
    public int getCheckMode(){
        return m_iCheckScannerMode;
    }

    @Override
    public synchronized void setCheckMode(int iCheckMode) throws PrinterStateException, IllegalParameterException {
        // Values other than 1 and 2 throw; a mode change is refused during modes 1132 and 1133.
        // Card mode 2 is also refused while in slip modes 1113 and 1124.
        if(iCheckMode != 1 && iCheckMode != 2){
            throw new IllegalParameterException(1004, "iCheckMode(" + iCheckMode + ")");
        }
        if(m_iCurrentSlipMode == 1132 || m_iCurrentSlipMode == 1133){
            throw new PrinterStateException(1, "Under CheckScanner mode operation.");
        }else {
            if(iCheckMode == 2 && (m_iCurrentSlipMode == 1113
                    || m_iCurrentSlipMode == 1124)) {
                throw new PrinterStateException(1, "Slip mode is selected.");
            }
            m_iCheckScannerMode = iCheckMode;
        }
    }

    @Override
    public int getSelect(int iStation, boolean bCallService)
    {
        int iSelect = -1;

        // Station 5 maps to the check-scanner view, station 6 to the MICR view, and every other
        // station to the slip view of the same internal mode.
        switch (iStation)
        {
            case 5:
                iSelect = getCheckScannerSelect();
                break;
            case 6:
                iSelect = getMICRSelect();
                break;
            default:
                iSelect = getSlipSelect();
                break;
        }
        return iSelect;
    }

    protected int getSlipSelect() {
        int iSelect = -1;

        // Returns most modes unchanged. 1135 is reported as 1115, and modes not listed, such as
        // 1123, 1132 or 1133, are reported as 1101.
        switch (m_iCurrentSlipMode)
        {
            case -1:        // 未選択
                iSelect = -1;
                break;
            case 1100:
                iSelect = 1100;
                break;
            case 1110:
                iSelect = 1110;
                break;
            case 1111:
                iSelect = 1111;
                break;
            case 1112:
                iSelect = 1112;
                break;
            case 1113:
                iSelect = 1113;
                break;
            case 1114:
                iSelect = 1114;
                break;
            case 1115:
            case 1135:
                iSelect = 1115;
                break;
            case 1116:
                iSelect = 1116;
                break;
            case 1124:
                iSelect = 1124;
                break;
            default:
                iSelect = 1101;
                break;
        }

        return iSelect;
    }

    protected int getMICRSelect(){

        int iSelect = -1;
        // Translates the internal mode for MICR callers. For example 1110 becomes 1120, 1111
        // becomes 1121, 1113 and 1124 become 1124, 1114 becomes 1125, and 1115 and 1135 become
        // 1126. Unlisted modes are reported as 1101.
        switch (this.m_iCurrentSlipMode)
        {
            case -1:        // Unselected
                iSelect = -1;
                break;
            case 1100:
                iSelect = 1100;
                break;
            case 1110:
                iSelect = 1120;
                break;
            case 1111:
                iSelect = 1121;
                break;
            case 1113:
            case 1124:
                iSelect = 1124;
                break;
            case 1114:
                iSelect = 1125;
                break;
            case 1115:
            case 1135:
                iSelect = 1126;
                break;
            case 1122:
                iSelect = 1122;
                break;
            case 1123:
                iSelect = 1123;
                break;

            default:
                iSelect = 1101;
                break;
        }
        return iSelect;
    }

    protected int getCheckScannerSelect()
    {
        int iSelect = -1;

        // Translation for check-scanner callers; card mode 2 swaps the result using
        // checkCardWaitInsertionMode. Example: mode 1111 normally gives 1131, but in card mode
        // with no card waiting it gives 1100. Mode 1100 in card mode with a card waiting gives
        // 1131.
        switch (m_iCurrentSlipMode)
        {
            case -1:		// 未選択
                iSelect = -1;
                break;
            case 1100:
                iSelect = 1100;
                if (m_iCheckScannerMode == 2 && checkCardWaitInsertionMode()) {
                    iSelect = 1131;
                }
                break;
            case 1110:
                iSelect = 1130;
                if (m_iCheckScannerMode == 2 && !checkCardWaitInsertionMode()) {
                    iSelect = 1100;
                }
                break;
            case 1111:
                iSelect = 1131;
                if (m_iCheckScannerMode == 2 && !checkCardWaitInsertionMode()) {
                    iSelect = 1100;
                }
                break;
            case 1113:
            case 1124:
                // Modes 1113 and 1124 count as check selection only in check mode 1; otherwise
                // they are reported as 1101.
                if (m_iCheckScannerMode == 1) {
                    iSelect = 1131;
                    break;
                }
                iSelect = 1101;
                break;
            case 1114:
                iSelect = 1135;
                break;
            case 1115:
                iSelect = 1135;
                break;
            case 1132:
                iSelect = 1132;
                break;
            case 1133:
                iSelect = 1133;
                break;
            case 1135:
                iSelect = 1135;
                break;

            default:
                iSelect = 1101;
                break;
        }
        return iSelect;
    }

    protected boolean checkCardWaitInsertionMode() {
        // True only when the card sensor flag is on and all eight select, printable and wait flags
        // are off. The paper sensors are not consulted.
        boolean bExist = false;

        if(this.m_bCardSensor && !this.m_bSelectSlip && !this.m_bPrintableSlip &&
                !this.m_bSelectVali && !this.m_bPrintableVali &&
                !this.m_bWaitInsertion && !this.m_bWaitRemoval &&
                !this.m_bSelectMICR && !this.m_bSelectCard)
        {
            bExist = true;
        }

        return bExist;
    }

    @Override
    public synchronized void setSelect(int iSelect)
            throws PrinterStateException, IllegalParameterException
    {
        // Requests a mode change and validates it against the current mode. Requests 1110, 1120
        // and 1130 only validate that the mode is 1100 or 1111 and leave the mode unchanged.
        // Unknown values throw IllegalParameterException, and invalid transitions throw
        // PrinterStateException.
        switch (iSelect)
        {
            case -1:
                // Resets to unselected from any mode without checks.
                this.m_iCurrentSlipMode = -1;
                break;

            case 1110:
                if (this.m_iCurrentSlipMode != 1100 &&
                        this.m_iCurrentSlipMode != 1111) {
                    throw new PrinterStateException(111, 1008, "An Error occured while transmitting data");
                }
                break;

            case 1112:
                // Allowed from 1111, 1112 or 1124. From 1124 the mode becomes 1113; from 1111 or
                // 1112 it becomes 1112.
                if (this.m_iCurrentSlipMode != 1111 &&
                        this.m_iCurrentSlipMode != 1124 &&
                        this.m_iCurrentSlipMode != 1112) {
                    throw new PrinterStateException(111, 1008, "An Error occured while transmitting data");
                }
                if (this.m_iCurrentSlipMode == 1124) {
                    this.m_iCurrentSlipMode = 1113;
                } else {
                    this.m_iCurrentSlipMode = 1112;
                }
                break;

            case 1114:
                // Allowed from 1113, 1124 or 1114 (repeating it is harmless). Requests 1125 and
                // 1134 below end in the same mode 1114.
                if (this.m_iCurrentSlipMode != 1113 &&
                        this.m_iCurrentSlipMode != 1124 &&
                        this.m_iCurrentSlipMode != 1114) {
                    throw new PrinterStateException(
                            -1,
                            "SLIP_EJECT is not set in " + this.m_iCurrentSlipMode + " mode.");
                }
                this.m_iCurrentSlipMode = 1114;
                break;

            case 1116:
                if (this.m_iCurrentSlipMode != 1113 &&
                        this.m_iCurrentSlipMode != 1124) {
                    throw new PrinterStateException(
                            -1,
                            "SLIP_CHANGING is not set in " + this.m_iCurrentSlipMode + " mode."
                    );
                }
                this.m_iCurrentSlipMode = 1116;
                break;

            case 1120:
                if (this.m_iCurrentSlipMode != 1100 &&
                        this.m_iCurrentSlipMode != 1111) {
                    throw new PrinterStateException(
                            -1,
                            "MICR_WAIT_INSERTION is not set in " + this.m_iCurrentSlipMode + " mode."
                    );
                }
                break;

            // Allowed from 1111, or again from 1123; the mode then stays at 1123 until
            // checkValidationPrintMode moves it to 1124.
            case 1123:
                if (this.m_iCurrentSlipMode != 1111 &&
                        this.m_iCurrentSlipMode != 1123) {
                    throw new PrinterStateException(
                            -1,
                            "MICR_SELECTED is not set in " + this.m_iCurrentSlipMode + " mode."
                    );
                }
                this.m_iCurrentSlipMode = 1123;
                break;

            case 1125:
                if (this.m_iCurrentSlipMode != 1113 &&
                        this.m_iCurrentSlipMode != 1124 &&
                        this.m_iCurrentSlipMode != 1114) {
                    throw new PrinterStateException(
                            -1,
                            "MICR_EJECT is not set in " + this.m_iCurrentSlipMode + " mode."
                    );
                }
                this.m_iCurrentSlipMode = 1114;
                break;

            case 1130:
                if (this.m_iCurrentSlipMode != 1100 &&
                        this.m_iCurrentSlipMode != 1111) {
                    throw new PrinterStateException(
                            -1,
                            "CHECK_WAIT_INSERTION is not set in " + this.m_iCurrentSlipMode + " mode."
                    );
                }
                break;

            case 1132:
                // In card mode 2, the request is accepted from 1100 or 1111 only while
                // checkCardWaitInsertionMode holds, or when already in 1132. Otherwise it needs
                // 1111, 1113, 1124 or 1132. Example: mode 1100 with check mode 1 throws.
                if (this.m_iCheckScannerMode == 2) {
                    if (!((this.m_iCurrentSlipMode == 1100 ||
                            this.m_iCurrentSlipMode == 1111) &&
                            this.checkCardWaitInsertionMode()) &&
                            this.m_iCurrentSlipMode != 1132) {
                        throw new PrinterStateException(
                                -1,
                                "CHECK_SELECTED is not set in " + this.m_iCurrentSlipMode + " mode."
                        );
                    }
                } else if (this.m_iCurrentSlipMode != 1111 &&
                        this.m_iCurrentSlipMode != 1113 &&
                        this.m_iCurrentSlipMode != 1124 &&
                        this.m_iCurrentSlipMode != 1132) {
                    throw new PrinterStateException(
                            -1,
                            "CHECK_SELECTED is not set in " + this.m_iCurrentSlipMode + " mode."
                    );
                }
                this.m_iCurrentSlipMode = 1132;
                break;

            case 1133:
                // Prescan is refused in card mode 2 and otherwise needs mode 1113 or 1124.
                if (this.m_iCheckScannerMode == 2) {
                    throw new PrinterStateException(
                            -1,
                            "CHECK_PRESCAN is not set in " + this.m_iCurrentSlipMode + " mode."
                    );
                }
                if (this.m_iCurrentSlipMode != 1113 &&
                        this.m_iCurrentSlipMode != 1124) {
                    throw new PrinterStateException(
                            -1,
                            "CHECK_PRESCAN is not set in " + this.m_iCurrentSlipMode + " mode."
                    );
                }
                this.m_iCurrentSlipMode = 1133;
                this.m_bPreScanFlag = false;		// CHECK_PRESCAN中フラグをリセット
                break;

            case 1134:
                if (this.m_iCurrentSlipMode != 1113 &&
                        this.m_iCurrentSlipMode != 1124 &&
                        this.m_iCurrentSlipMode != 1114) {
                    throw new PrinterStateException(
                            -1,
                            "CHECK_EJECT is not set in " + this.m_iCurrentSlipMode + " mode."
                    );
                }
                this.m_iCurrentSlipMode = 1114;
                break;

            default:
                // Values without a case, such as 1100, 1111, 1113 or 1115, are rejected as
                // parameters even though they are valid internal modes.
                throw new IllegalParameterException(1004, "iSelect(" + iSelect + ")");
        }
        // Runs only after an accepted request. The eject-type requests 1114, 1125 and 1134, and
        // 1132, keep a pending removal flag; every other accepted request drops it.
        if (iSelect != 1114 &&
                iSelect != 1125 &&
                iSelect != 1134 && iSelect != 1132)
        {
            this.m_bRemovalMode = false;
        }
    }

    /**
     * <p> 伝票排出成功判定とリセットをします．
     * @return					伝票排出が完了したことを判定する
     *
     */
    @Override
    public boolean isRemovalSuccess(){
        // Read-and-clear: after a removal is detected, the first call returns true and any later
        // call returns false until a new removal sets the flag.
        boolean bRet = m_bRemovalMode;
        m_bRemovalMode = false;
        return bRet;
    }

    /**
     * <p> 要求対象部挿入状態を受け取ります．
     * <p> 1から6以外の値は-1として扱います．
     *
     * @param iFormControl 挿入状態
     *
     */
    @Override
    public void setFormControlMode(int iFormControl){

        // Example: 0 or 7 are stored as -1, meaning no pending form control, which
        // confirmCondition then treats like a plain check.
        if(iFormControl != 1 &&
                iFormControl != 2 &&
                iFormControl != 3 &&
                iFormControl != 4 &&
                iFormControl != 5 &&
                iFormControl != 6){
            m_iFormControl = -1;
        }else{
            m_iFormControl = iFormControl;
        }

    }

    // ************************************************************************
    //
    // State Analyzer Method
    //
    // ************************************************************************

    /**
     * <p> ASB値を解析し、プリンタの状態を判断します．
     *  内部ステートセットに基づき，コールバックリスナを呼び出します．
     * @param iASB ASB値
     *
     */
    @Override
    public synchronized void analyzeASB(int iASB) {
        // Stored before parsing because parseASB and the paper helpers read the new word from this
        // field.
        m_iNewASB = iASB;

        // ASBコード解析
        parseASB(false /*first analyze ASB*/);

        // RESET SLIP STATUS TO LOCAL PROPERTY
        renewSlipState();

        // RENEW SLIP STATUS TO PUBLIC PROPERTY
        renewSlipPaperState();

        // イベント発行
        fireEvent();

        // Committed only after fireEvent. fireEvent compares the last and new paper state and
        // side, and renewSlipState case 1116 compares m_iNewASB with m_iCurrentASB. Committing
        // earlier would hide every change.
        m_iCurrentASB = iASB;
        m_iLastSlipPaperState = m_iSlipPaperState;
        m_iLastSlipPrintSide = m_iSlipPrintSide;
    }

    /**
     * <p> 拡張ステータスを解析し、プリンタの状態を判断します．
     *  内部ステートセットに基づき，コールバックリスナを呼び出します．
     * @param iExtASB 拡張ステータス
     *
     */
    @Override
    public synchronized void analyzeExtASB(int iExtASB)
    {
        // Same sequence as analyzeASB, but only the extended flags are re-parsed; the main-status
        // flags keep their last values.
        m_iNewExtASB = iExtASB;

        // ASBコード解析
        this.parseExtASB();

        // reset Slip State to local Property
        renewSlipState();

        // renew Slip State to public Property
        renewSlipPaperState();

        // イベント発行
        fireEvent();

        // Committed last so that renewSlipState case 1132 can still see which extended select bits
        // changed.
        m_iCurrentExtASB = iExtASB;
        m_iLastSlipPaperState = m_iSlipPaperState;
        m_iLastSlipPrintSide = m_iSlipPrintSide;
    }

    // 機種毎にオーバーライドが必要
    @Override
    public void analyze37Header(byte[] abyData)
            throws IllegalParameterException {
        //Do Nothing...
        return;
    }

    protected void parseASB(boolean bReAnalyze){
        // Change mask. Example: previous word 0x00, new word 0x04, used bits 0x06, giving a change
        // of 0x04, so every configured flag is re-decoded from the new word, not only the changed
        // one.
        int iChangeASBBits = 0;
        if (this.m_iCurrentASB == -1) {
            iChangeASBBits = this.m_iUsingASBBits;
        } else {
            iChangeASBBits = (this.m_iCurrentASB ^ m_iNewASB);
            iChangeASBBits &= m_iUsingASBBits;
        }
        // With no used bit changed and no forced re-analysis, all flags keep their previous
        // values.
        if(bReAnalyze || iChangeASBBits != 0)
        {

            if (this.m_iASB_TOF_Bit != 0) {
                // Active-low decoding. Example: with a TOF mask of 0x01 and a new word of 0x00,
                // m_bTOFSensor becomes true.
                this.m_bTOFSensor = (this.m_iNewASB & this.m_iASB_TOF_Bit) == 0;
            }
            if (this.m_iASB_BOF_Bit != 0) {
                this.m_bBOFSensor = (this.m_iNewASB & this.m_iASB_BOF_Bit) == 0;
            }
            if (this.m_iASB_SelectSlip_Bit != 0) {
                this.m_bSelectSlip = (this.m_iNewASB & this.m_iASB_SelectSlip_Bit) == 0;
            }
            if (this.m_iASB_PrintableSlip_Bit != 0) {
                this.m_bPrintableSlip = (this.m_iNewASB & this.m_iASB_PrintableSlip_Bit) == 0;
            }
            if (this.m_iASB_Vali_Bit != 0) {
                this.m_bValiSensor = (this.m_iNewASB & this.m_iASB_Vali_Bit) == 0;
            }
            if (this.m_iASB_Ejection_Bit != 0) {
                this.m_bEjectionSensor = (this.m_iNewASB & this.m_iASB_Ejection_Bit) == 0;
            }
            if (this.m_iASB_SelectVali_Bit != 0) {
                this.m_bSelectVali = (this.m_iNewASB & this.m_iASB_SelectVali_Bit) == 0;
            }
            if (this.m_iASB_PrintableVali_Bit != 0) {
                this.m_bPrintableVali = (this.m_iNewASB & this.m_iASB_PrintableVali_Bit) == 0;
            }
            if (this.m_iASB_WaitInsertion_Bit != 0) {
                // Active-high and all-bits: with a multi-bit mask, every bit must be set for the
                // flag to be true.
                this.m_bWaitInsertion = (this.m_iNewASB & this.m_iASB_WaitInsertion_Bit) == m_iASB_WaitInsertion_Bit;
            }
            if (this.m_iASB_WaitRemoval_Bit != 0) {
                this.m_bWaitRemoval = (this.m_iNewASB & this.m_iASB_WaitRemoval_Bit) == m_iASB_WaitRemoval_Bit;
            }
            if (this.m_iASB_Card_Bit != 0) {
                this.m_bCardSensor = (this.m_iNewASB & this.m_iASB_Card_Bit) == 0;
            }
            if (this.m_iASB_PaperWidth_Bit != 0) {
                this.m_bPaperWidthSensor = (this.m_iNewASB & this.m_iASB_PaperWidth_Bit) == 0;
            }
        }
    }


    protected void parseExtASB() {
        // Unlike parseASB, there is no forced re-analysis, so extended flags are only decoded on a
        // change in a used bit.
        int iChangeExtASBBits = 0;
        if (this.m_iCurrentExtASB == -1) {
            iChangeExtASBBits = this.m_iUsingExtASBBits;
        } else {
            iChangeExtASBBits = (this.m_iCurrentExtASB ^ m_iNewExtASB);
            iChangeExtASBBits &= m_iUsingExtASBBits;
        }
        if(iChangeExtASBBits == 0)
        {
            return;
        }

        if (this.m_iExtASB_SelectMICR_Bit != 0) {
            this.m_bSelectMICR = (this.m_iNewExtASB & this.m_iExtASB_SelectMICR_Bit) == 0;
        }
        if (this.m_iExtASB_SelectCard_Bit != 0) {
            this.m_bSelectCard = (this.m_iNewExtASB & this.m_iExtASB_SelectCard_Bit) == 0;
        }
        if (this.m_iExtASB_SelectReverse_Bit != 0) {
            // The reverse flag is updated only while neither MICR nor card is selected; those two
            // are decoded first from the same word, so a MICR or card selection freezes the last
            // print-side direction.
            if(!this.m_bSelectMICR && !this.m_bSelectCard){
                this.m_bSelectReverse = (this.m_iNewExtASB & this.m_iExtASB_SelectReverse_Bit) == m_iExtASB_SelectReverse_Bit;
            }
        }
        if (this.m_iExtASB_SlpOffline_Bit != 0) {
            this.m_bSlpOffline = (this.m_iNewExtASB & this.m_iExtASB_SlpOffline_Bit) != 0 ;
        }
    }

    /*
    *	currentSlipModeを保持変数に適用
    */
    protected void renewSlipState() {
        // Runs the transition helpers for the current mode. The helpers run in sequence and each
        // sees the mode set by the one before. Example: in mode -1 with all select flags off and
        // TOF and BOF sensors on, the mode moves to 1100, then 1111. Modes without a case, such as
        // 1113, 1124 or 1110, leave here only through setSelect.
        switch (m_iCurrentSlipMode) {
            case -1:        // Unselected
                checkUnSelectedMode();
                checkSlipWaitInsertionMode();
                checkSlipRemovalMode();
                break;
            case 1100:
                // Called first; it has no body in this class, so only checkSlipWaitInsertionMode
                // can move the mode here, to 1111.
                checkSlipWaitingInsertionMode();
                checkSlipWaitInsertionMode();
                break;
            case 1111:
                // All flags clear gives 1100, and paper sensors on then give 1111. A selected,
                // printable slip without waits gives 1113 through checkSelectMode.
                checkUnSelectedMode();
                checkSlipWaitInsertionMode();
                checkSelectMode();
                break;
            case 1112:
                // Mode 1112 leaves only when the slip is selected and printable with no wait
                // flags, moving to 1113.
                checkSelectMode();
                break;
            case 1114:
                // Removal is checked before the unselected test, so a detected removal reaches
                // 1115 and sets the removal flag. If it is not detected and all flags are clear,
                // the mode falls back to 1100.
                checkSlipRemovalMode();
                checkUnSelectedMode();
                break;
            case 1115:
                checkUnSelectedMode();
                break;
            case 1116:
                // 印字可能ビットが変化した場合のみ選択状態を確認する
                if (0 != ((this.m_iNewASB ^ this.m_iCurrentASB)
                        & this.m_iASB_PrintableSlip_Bit)) {
                    this.checkSelectMode();
                }
                break;
            case 1123:
                // Moves 1123 to 1124 once the slip is selected and printable with no wait flags.
                checkValidationPrintMode();
                break;
            case 1132:
            {
                checkCheckRemovalMode();

                // These change tests are non-zero only during analyzeExtASB, because analyzeASB
                // leaves both extended words equal.
                boolean bMICRChanged = ((this.m_iNewExtASB ^ this.m_iCurrentExtASB) & m_iExtASB_SelectMICR_Bit) != 0;
                boolean bCardChanged = ((this.m_iNewExtASB ^ this.m_iCurrentExtASB) & m_iExtASB_SelectCard_Bit) != 0;
                // The unselected fallback is taken only when a MICR or card select bit has just
                // cleared and the mode was not already moved to 1135 by the removal check. Even
                // then, it sets 1100 only if all eight flags are clear.
                if ((bMICRChanged || bCardChanged) && !m_bSelectMICR && !m_bSelectCard) {
                    checkUnSelectedMode();
                }
                break;
            }
            case 1133:
                checkValidationPrintMode();
                break;
            case 1135:
                checkUnSelectedMode();
                break;

            default:
                break;
        }
    }

    protected void checkUnSelectedMode()
    {
        // Only the select, printable and wait flags count. The TOF, BOF, validation and ejection
        // sensors are not consulted, so paper may still be present.
        if (!this.m_bSelectSlip && !this.m_bPrintableSlip &&
                !this.m_bSelectVali && !this.m_bPrintableVali &&
                !this.m_bWaitInsertion && !this.m_bWaitRemoval &&
                !this.m_bSelectMICR && !this.m_bSelectCard) {
            this.m_iCurrentSlipMode = 1100;
        }
    }

    /**
     * Same condition as checkUnSelectedMode, but it returns the result instead of changing the
     * mode; confirmJournalReceiptCondition uses it.
     */
    protected boolean checkUnSelected(){

        if (!this.m_bSelectSlip && !this.m_bPrintableSlip &&
                !this.m_bSelectVali && !this.m_bPrintableVali &&
                !this.m_bWaitInsertion && !this.m_bWaitRemoval &&
                !this.m_bSelectMICR && !this.m_bSelectCard) {
            return true;
        }

        return false;

    }

    protected void checkSlipWaitingInsertionMode() {

    }


    protected void checkSlipWaitInsertionMode() {
        // TOF and BOF count as satisfied when the model has no such mask. The validation sensor
        // must be off, and it is always off on models without that mask. Example: with a BOF mask
        // of 0, the TOF sensor alone plus the cleared flags give mode 1111.
        if (
                (this.m_iASB_TOF_Bit == 0 || this.m_bTOFSensor) &&
                        (this.m_iASB_BOF_Bit == 0 || this.m_bBOFSensor) &&
                        !this.m_bValiSensor &&

                        !this.m_bSelectSlip &&
                        !this.m_bPrintableSlip &&
                        !this.m_bSelectVali && !this.m_bPrintableVali &&
                        !this.m_bWaitInsertion && !this.m_bWaitRemoval &&
                        !this.m_bSelectMICR && !this.m_bSelectCard) {
            this.m_iCurrentSlipMode = 1111;

        }
    }


    protected void checkSelectMode() {
        // The slip must be both selected and printable with no wait flags before the mode becomes
        // 1113; a selected but unprintable slip keeps the current mode.
        if (this.m_bSelectSlip &&
                this.m_bPrintableSlip && !this.m_bWaitInsertion
                && !this.m_bWaitRemoval) {
            this.m_iCurrentSlipMode = 1113;
        }
    }


    protected void checkSlipRemovalMode() {
        // Only acts on models with a wait-removal mask. A set wait-removal flag forces 1115 from
        // any mode that calls this helper, and it sets the removal flag only if the mode was not
        // -1. Example: a slip still waiting at power-up gives 1115, while isRemovalSuccess stays
        // false.
        if (this.m_iASB_WaitRemoval_Bit != 0)		// 排出待ち検出センサーがある機種の場合
        {
            if (this.m_bWaitRemoval) {
                if (this.m_iCurrentSlipMode != -1) {
                    this.m_bRemovalMode = true;
                }
                this.m_iCurrentSlipMode = 1115;
            } else {
                switch (this.m_iCurrentSlipMode) {
                    case 1114:
                        // Without the wait-removal flag, mode 1114 still counts as removed when
                        // the slip or validation paper is selected but nothing is printable and no
                        // insertion is awaited.
                        if ((this.m_bSelectSlip || this.m_bSelectVali) &&
                                !this.m_bPrintableVali &&
                                !this.m_bPrintableSlip &&
                                !this.m_bWaitInsertion) {
                            this.m_bRemovalMode = true;
                            this.m_iCurrentSlipMode = 1115;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    protected void checkValidationPrintMode() {
        if( this.m_iCurrentSlipMode == 1123){
            if (this.m_bSelectSlip &&
                    this.m_bPrintableSlip &&
                    !this.m_bWaitInsertion && !this.m_bWaitRemoval) {
                this.m_iCurrentSlipMode = 1124;
            }
        }
    }

    protected void checkCheckRemovalMode() {
        if( this.m_iCurrentSlipMode == 1132)
        {
            // Removal of a check or card: wait-removal set, MICR or card still selected, and all
            // slip and validation flags clear. Both the mode change to 1135 and the removal flag
            // happen together.
            if (!this.m_bSelectSlip &&
                    !this.m_bPrintableSlip &&
                    !this.m_bSelectVali && !this.m_bPrintableVali &&
                    !this.m_bWaitInsertion && this.m_bWaitRemoval  &&
                    (this.m_bSelectMICR || this.m_bSelectCard)) {

                this.m_iCurrentSlipMode = 1135;
                this.m_bRemovalMode = true;
            }
        }
    }


    /*
    * --	RENEWING PAPER STATE AT FINISH TO ANALYZE ASB
    */
    protected void renewSlipPaperState() {
        checkPaperSide();
        checkPaperEmpty();
    }

    protected void checkPaperSide() {
        // Example: mode 1113, reverse flag off, slip selected but not printable, so the side first
        // becomes 1 and then 3. Mode 1116 never gets 3 and only takes 1 or 2. Every other mode
        // resets the side to -1.
        if( this.m_iCurrentSlipMode == 1113 ||
                this.m_iCurrentSlipMode == 1124 ||
                this.m_iCurrentSlipMode == 1116
        )
        {
            if(this.m_bSelectReverse)
            {
                this.m_iSlipPrintSide = 2;
            }
            else
            {
                this.m_iSlipPrintSide = 1;
            }
            if ((this.m_iCurrentSlipMode == 1113
                    || this.m_iCurrentSlipMode == 1124
            ) && !this.m_bPrintableSlip && this.m_bSelectSlip){
                this.m_iSlipPrintSide = 3;
            }
        }
        else
        {
            this.m_iSlipPrintSide = -1;
        }
    }

    protected void checkPaperEmpty() {
        // Modes -1, 1100, 1110, 1111 and 1112 use the plain sensor rule in the final branches.
        // Modes 1114 and 1115 can only move to 2. Modes 1116, 1123, 1132 and 1133 keep the
        // previous state. The remaining modes, such as 1113, 1124 and 1135, use the transition
        // logic below.
        if (this.m_iCurrentSlipMode != -1 &&
                this.m_iCurrentSlipMode != 1100 &&
                this.m_iCurrentSlipMode != 1110 &&
                this.m_iCurrentSlipMode != 1111 &&
                this.m_iCurrentSlipMode != 1112
        )
        {
            if (this.m_iCurrentSlipMode != 1114 &&
                    this.m_iCurrentSlipMode != 1115)
            {
                if(
                        this.m_iCurrentSlipMode != 1116 &&
                                this.m_iCurrentSlipMode != 1123 &&
                                this.m_iCurrentSlipMode != 1132 &&
                                this.m_iCurrentSlipMode != 1133
                ){

                    if(
                            this.m_iSlipPaperState == 2 ) {
                        if( ((this.m_iASB_TOF_Bit == 0 || this.m_bTOFSensor )&&
                                (this.m_iASB_BOF_Bit == 0 || this.m_bBOFSensor )) ) {
                            this.m_iSlipPaperState = 0;
                        }
                    }
                    else {
                        //---- スリップニアエンドの検出は別々に行う。
                        if( this.m_iASB_SlipNearEnd != 0 && (this.m_iNewASB & this.m_iASB_SlipNearEnd )== m_iASB_SlipNearEnd ) {
                            this.m_iSlipPaperState = 1;
                        }
                        // State 2 needs every sensor off while the slip remains selected but
                        // unprintable. The near-end result above is then overwritten in the same
                        // pass.
                        if( !this.m_bTOFSensor &&
                                !this.m_bBOFSensor &&
                                !this.m_bValiSensor &&
                                !this.m_bEjectionSensor &&

                                !this.m_bPrintableSlip &&	// OFF	SLIP PAPER IS NOT PRINTABLE
                                this.m_bSelectSlip &&
                                !this.m_bSelectVali &&		// OFF
                                !this.m_bPrintableVali &&	// OFF
                                !this.m_bWaitInsertion &&	// OFF
                                !this.m_bWaitRemoval &&		// OFF
                                !this.m_bSelectMICR && !this.m_bSelectCard) {
                            this.m_iSlipPaperState = 2;
                        }
                    }
                }
            }
            else if( !this.m_bTOFSensor &&
                    !this.m_bBOFSensor &&
                    !this.m_bValiSensor &&
                    !this.m_bSelectSlip &&
                    !this.m_bSelectVali &&
                    !this.m_bPrintableVali &&
                    !this.m_bWaitInsertion &&
                    !this.m_bWaitRemoval &&
                    !this.m_bSelectMICR && !this.m_bSelectCard)
            {
                this.m_iSlipPaperState = 2;
            }
        }
        else if( (this.m_iASB_TOF_Bit != 0 && !this.m_bTOFSensor ) ||
                (this.m_iASB_BOF_Bit != 0 && !this.m_bBOFSensor ) )
        {
            this.m_iSlipPaperState = 2;
        }
        else
        {
            this.m_iSlipPaperState = 0;
        }
    }
    //**************************************************************************
    //* Fire StatusUpdateEvent
    //**************************************************************************
    protected void fireEvent() {
        // The paper state is always 0, 1 or 2 in this class, which keeps the index inside the
        // three-entry JavaPOS status array. The state is sent with event type 1 and the value 16.
        if (this.m_iLastSlipPaperState != this.m_iSlipPaperState) {
            if (this.m_objStateCallBack != null) {
                StateEvent se = new StateEvent(1, m_aiStateBase[this.m_iSlipPaperState]);
                try {
                    m_objStateCallBack.updateState(
                            se,
                            16
                    );
                }
                // コールバック内の例外は無視し，このメソッドは例外をスローしません。
                catch (Exception e) {
                }
            }
        }
        // The print side, including -1 and 3, is sent as the event value with type 2 and the value
        // 32. No event is sent without a registered listener, and the change is not replayed
        // later.
        if (this.m_iLastSlipPrintSide != this.m_iSlipPrintSide) {
            if (this.m_objStateCallBack != null) {
                StateEvent se = new StateEvent(2, this.m_iSlipPrintSide);
                try {
                    m_objStateCallBack.updateState(
                            se,
                            32
                    );
                }
                // コールバック内の例外は無視し，このメソッドは例外をスローしません。
                catch (Exception e) {
                }
            }
        }

        // A side of 4 is announced once and then replaced by the previous side. Because the caller
        // commits m_iLastSlipPrintSide afterwards, the next analysis does not announce the change
        // back.
        if (m_iSlipPrintSide == 4)
        {
            m_iSlipPrintSide = m_iLastSlipPrintSide;
        }
    }

    @Override
    public void checkDetailsOfASB(int iASB) throws PrinterStateException {
    }

}
