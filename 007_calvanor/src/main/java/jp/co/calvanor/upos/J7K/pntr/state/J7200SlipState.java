/*
 * Holds the slip-mode rules for one printer family on top of CommonSlipState. The confirm methods
 * switch on the inherited m_iCurrentSlipMode and either return or throw PrinterStateException with
 * a numeric code and a message. setSelect moves the mode on explicit requests. renewSlipState and
 * the check methods move the mode and m_iSlipPaperState from sensor flags, status bits and
 * m_iFormControl. Every method reads and writes the same inherited fields, so what a confirm call
 * returns depends on the setSelect and renew calls that ran before it.
 */
package jp.co.calvanor.upos.J7K.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.CommonSlipState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * <p>スリップ状態クラス</p>
 */
public class J7200SlipState extends CommonSlipState {

    /**
     * Passes only in mode -1, or in mode 1100 when checkUnSelected() returns true; every other
     * mode throws. Modes 1113 and 1124 throw code 204 when m_iSlipPaperState is 204. For example,
     * mode 1113 with paper state 204 throws (204, "Out of slip form"), while the same mode with
     * any other paper state throws code 1.
     */
    @Override
    protected void confirmJournalReceiptCondition() throws PrinterStateException {
        switch (m_iCurrentSlipMode) {
            case -1:
                break;
            case 1100:
                if (!checkUnSelected()) {
                    throw new PrinterStateException(1, "Slip mode is selected.");
                }
                break;
            case 1110:
            case 1111:
            case 1112:
                throw new PrinterStateException(1, "Waiting for the completion of a form insertion.");
            case 1113:
            case 1124:
                if (m_iSlipPaperState == 204) {
                    throw new PrinterStateException(204, "Out of slip form");
                }
                throw new PrinterStateException(1, "Slip mode is selected.");
            case 1114:
            case 1115:
                throw new PrinterStateException(1, "Waiting for the completion of a form removal.");
            case 1116:
                throw new PrinterStateException(1, "Switching the print side.");
            case 1122:
            case 1123:
                throw new PrinterStateException(1, "Under MICR mode operation.");
            case 1132:
                throw new PrinterStateException(1, "Under CheckScanner mode operation.");
            case 1133:
                throw new PrinterStateException(1, "Under CheckScanner mode operation.");
            case 1135:
                throw new PrinterStateException(1, "Waiting for the completion of a check paper removal.");
            default:
                throw new PrinterStateException(1, "Unknown");
        }
    }

    /**
     * Decides per mode from m_iFormControl, the printable flag and the two sensor flags. Mode -1
     * fails with code 204 only when the slip is not printable and m_iFormControl is also -1.
     */
    @Override
    protected void confirmSlipCondition() throws PrinterStateException {
        switch (m_iCurrentSlipMode) {
            case -1:
                if (!m_bPrintableSlip && m_iFormControl == -1) {
                    throw new PrinterStateException(204, "Out of slip form");
                }
                break;
            case 1100:
                // Mode 1100 passes when m_iFormControl is 1 or 6, or when it is 4 and m_bTOFSensor
                // and m_bBOFSensor are both false. For example, form control 4 with m_bTOFSensor
                // true throws.
                if (m_iFormControl != 1 &&
                    m_iFormControl != 6 &&
                   (m_iFormControl != 4 || m_bTOFSensor || m_bBOFSensor)) {
                    throw new PrinterStateException(1, "Slip form is not inserted.");
                }
                break;
            case 1110:
                if (m_iFormControl != 1) {
                    throw new PrinterStateException(1, "Slip form is not inserted.");
                }
                break;
            case 1111:
                // Form control 1 or 2 breaks out of the switch and passes; any other value falls
                // through to the throw below.
                if (m_iFormControl == 1 || 
                    m_iFormControl == 2) {
                    break;
                }
                throw new PrinterStateException(1, "Waiting for the completion of a form insertion.");
            case 1112:
                if (m_iFormControl != 2) {
                    throw new PrinterStateException(1, "Waiting for the completion of a form insertion.");
                }
                break;
            case 1113:
            case 1124:
                // The tests run in order, so form control 1 or 4 reports code 1 even when paper
                // state is 2. Only after those tests does paper state 2 give code 204.
                if (m_iFormControl == 1 || m_iFormControl == 4) {
                    throw new PrinterStateException(1, "Slip mode is selected.");
                }
                else if (m_iCurrentSlipMode == 1113 && m_iFormControl == 2) {
                    throw new PrinterStateException(1, "Slip mode is selected.");
                }
                else if (m_iSlipPaperState == 2) {
                    throw new PrinterStateException(204, "Out of slip form");
                }
                else if (!m_bPrintableSlip && m_iCurrentSlipMode != 1124) {
                   throw new PrinterStateException(204, "Out of slip form");
                }
                break;
            case 1114:
            case 1115:
                // Modes 1114 and 1115 pass only with form control 3. Otherwise they throw the same
                // message with code 204 when the slip is selected but not printable, and with code
                // 1 in every other case.
                if (m_iFormControl == 3) {
                    break;
                }
                if (!m_bPrintableSlip && m_bSelectSlip) {
                    throw new PrinterStateException(204, "Waiting for the completion of a form removal.");
                }
                throw new PrinterStateException(1, "Waiting for the completion of a form removal.");
            case 1116:
                // Mode 1116 passes only with form control 5.
                if (m_iFormControl != 5) {
                    throw new PrinterStateException(1,"Switching the print side.");
                }
                break;
            case 1122:
                // Mode 1122 passes only with form control 2, while mode 1123 below always throws.
                if (m_iFormControl != 2) { 
                    throw new PrinterStateException(1, 
                                                             "Under MICR mode operation.");
                }
                break;
            case 1123:
                throw new PrinterStateException(1,"Under MICR mode operation.");
            case 1132:
                throw new PrinterStateException(1,"Under CheckScanner mode operation.");
            case 1133:
                throw new PrinterStateException(1,"Under CheckScanner mode operation.");
            case 1135:
                throw new PrinterStateException(1,"Waiting for the completion of a check paper removal.");
            default:
                throw new PrinterStateException(1,"Unknown");
        }
    }

    /**
     * Always throws code -1, whatever the mode. setSelect also rejects the 1130, 1132 and 1133
     * requests.
     */
    @Override
    protected void confirmCheckScannerCondition() throws PrinterStateException {
        throw new PrinterStateException(-1, "Can not use CheckScanner.");
    }

    /**
     * Follows the same mode grouping as confirmSlipCondition with its own form control rules.
     * Modes 1112 and 1116 always fail here. Modes 1113/1124 and 1114/1115 need form control 3.
     */
    @Override
    protected void confirmMICRCondition() throws PrinterStateException {
        switch (m_iCurrentSlipMode) {
            case -1:
                break;
            case 1100:
                // Unlike confirmSlipCondition, form control 6 is not accepted here. For example,
                // mode 1100 with form control 6 throws "Check paper is not inserted."
                if (m_iFormControl != 1
                        && (m_iFormControl != 4 || (m_bTOFSensor || m_bBOFSensor))) {
                    throw new PrinterStateException(1,
                            "Check paper is not inserted.");
                }
                break;
            case 1110:
                if (m_iFormControl != 1) {
                    throw new PrinterStateException(1,
                            "Check paper is not inserted.");
                }
                break;
            case 1111:
                if (m_iFormControl != 1
                        && m_iFormControl != 2) {
                    throw new PrinterStateException(1,
                            "Waiting for the completion of a form insertion.");
                }
                break;
            case 1112:
                throw new PrinterStateException(1,
                        "Waiting for the completion of a form insertion.");
            case 1113:
            case 1124:
                if (m_iFormControl != 3) {
                    throw new PrinterStateException(1,
                            "Slip mode is selected.");
                }
                break;
            case 1114:
            case 1115:
                if (m_iFormControl != 3) {
                    throw new PrinterStateException(1,
                            "Waiting for the completion of a form removal.");
                }
                break;
            case 1116:
                throw new PrinterStateException(1,
                        "Switching the print side.");
            case 1122:
            case 1123:
                // In modes 1122 and 1123 the check passes while any of the four sensor flags is
                // set, and throws only when all four are false.
                if (!m_bTOFSensor && !m_bBOFSensor && !m_bValiSensor && !m_bEjectionSensor) {
                    throw new PrinterStateException(1,
                            "Waiting for the completion of a form removal.");
                }
                break;
            case 1132:
                throw new PrinterStateException(1,
                        "Under CheckScanner mode operation.");
            case 1133:
                throw new PrinterStateException(1,
                        "Under CheckScanner mode operation.");
            case 1135:
                throw new PrinterStateException(1,
                        "Waiting for the completion of a check paper removal.");
            default:
                throw new PrinterStateException(1,
                        "Unknown");
        }
    }

    /**
     * Allows modes -1 and 1100 outright, and mode 1113 unless paper state is 2. Mode 1124 is
     * grouped with 1116 and always throws. The out-of-form case uses code 1 rather than 204.
     */
    @Override
    protected void confirmCmdExecCondition() throws PrinterStateException {
        switch (m_iCurrentSlipMode) {
            case -1:
            case 1100:
                break;
            case 1110:
            case 1111:
            case 1112:
                throw new PrinterStateException(1,
                        "Waiting for the completion of a form insertion.");
            case 1113:
                if (m_iSlipPaperState == 2) {
                    throw new PrinterStateException(1,
                            "Out of slip form");
                }
                break;
            case 1114:
            case 1115:
                throw new PrinterStateException(1,
                        "Waiting for the completion of a form removal.");
            case 1116:
            case 1124:
                throw new PrinterStateException(1,
                        "Switching the print side.");
            case 1122:
            case 1123:
                throw new PrinterStateException(1,
                        "Under MICR mode operation.");
            case 1132:
                throw new PrinterStateException(1,
                        "Under CheckScanner mode operation.");
            case 1133:
                throw new PrinterStateException(1,
                        "Under CheckScanner mode operation.");
            case 1135:
                throw new PrinterStateException(1,
                        "Waiting for the completion of a check paper removal.");
            default:
                throw new PrinterStateException(1,
                        "Unknown");
        }
    }

    /**
     * Returns 1101 regardless of bCallService and changes no state.
     */
    protected int getCheckScannerSelect(boolean bCallService) {
        return 1101;
    }

    /**
     * Synchronized on the instance, so mode changes from concurrent callers do not interleave.
     * Handles eight request values here and passes the rest to the superclass. Each accepted
     * request first checks the current mode and throws without changing it when the check fails.
     */
    @Override
    public synchronized void setSelect(int iSelect) throws PrinterStateException, IllegalParameterException {
        switch (iSelect) {
        case 1110:
            if (m_iCurrentSlipMode != 1100
                    && m_iCurrentSlipMode != 1110) {
                throw new PrinterStateException(111,
                        1008, "An Error occured while transmitting data");
            }
            m_iCurrentSlipMode = 1110;
            break;
        case 1112:
            if (m_iCurrentSlipMode != 1111
                    && m_iCurrentSlipMode != 1124
                    && m_iCurrentSlipMode != 1112) {
                throw new PrinterStateException(111,
                        1008, "An Error occured while transmitting data");
            }
            // Request 1112 from mode 1124 moves to 1116 instead of 1112; from 1111 or 1112 it
            // lands on 1112.
            if (m_iCurrentSlipMode == 1124)
                m_iCurrentSlipMode = 1116;
            else
                m_iCurrentSlipMode = 1112;
            break;
        case 1120:
            // Request 1120 ends in mode 1110, the same target as request 1110. It fails with code
            // -1 and a message naming the current mode, rather than codes 111 and 1008.
            if (m_iCurrentSlipMode != 1100
                    && m_iCurrentSlipMode != 1110) {
                throw new PrinterStateException(-1, "MICR_WAIT_INSERTION is not set in " + m_iCurrentSlipMode + " mode.");
            }
            m_iCurrentSlipMode = 1110;
            break;
        case 1122:
            if (m_iCurrentSlipMode != 1111
                    && m_iCurrentSlipMode != 1122) {
                throw new PrinterStateException(-1, "MICR_INITIALIZE is not set in " + m_iCurrentSlipMode + " mode.");
            }
            m_iCurrentSlipMode = 1122;
            break;
        case 1123:
            if (m_iCurrentSlipMode != 1122
                    && m_iCurrentSlipMode != 1123) {
                throw new PrinterStateException(-1, "MICR_SELECTED is not set in " + m_iCurrentSlipMode + " mode.");
            }
            m_iCurrentSlipMode = 1123;
            break;
        case 1130:
            throw new PrinterStateException(-1, "CHECK_WAIT_INSERTION is not set in this class.");
        case 1132:
            throw new PrinterStateException(-1, "CHECK_SELECTED is not set in this class.");
        case 1133:
            throw new PrinterStateException(-1, "CHECK_PRESCAN is not set in this class.");
        default:
            super.setSelect(iSelect);
            break;
        }
        // Reached only when no exception was thrown, including after super.setSelect.
        // m_bRemovalMode is cleared for every request except 1114, 1125, 1134 and 1132.
        if (iSelect != 1114 &&
            iSelect != 1125 &&
            iSelect != 1134 &&
            iSelect != 1132) {
            m_bRemovalMode = false;
        }
    }

    /**
     * Modes 1110 and 1111 are re-evaluated by local check methods in a fixed order, each of which
     * may overwrite m_iCurrentSlipMode. Modes 1113 and 1124 only run checkSlipRemovalMode. All
     * other modes defer to the superclass.
     */
    @Override
    protected void renewSlipState() {
        switch (m_iCurrentSlipMode) {
            case 1110:
                checkUnSelectedMode();
                checkSlipWaitInsertionMode();
                break;
            case 1111:
                // Order matters because each check reads the mode left by the previous one. The
                // two insertion checks share their flag conditions but have opposite sensor
                // conditions. With the slip selected, not printable, waiting for insertion and not
                // for removal, they leave 1110 if a configured sensor is off and 1111 if all are
                // on. checkSelectMode then starts from that result.
                checkUnSelectedMode();
                checkSlipWaitingInsertionMode();
                checkSlipWaitInsertionMode();
                checkSelectMode();
                break;
            case 1113:
            case 1124:
                checkSlipRemovalMode();
                break;
            default:
                super.renewSlipState();
                break;
        }
    }

    /**
     * Sets mode 1110 when a sensor whose bit is configured (m_iASB_TOF_Bit or m_iASB_BOF_Bit
     * non-zero) reads false and the flag conditions hold. A zero bit excludes that sensor, so with
     * both bits zero this never fires.
     */
    @Override
    protected void checkSlipWaitingInsertionMode() {
        if ((((m_iASB_TOF_Bit != 0) && !m_bTOFSensor)
                || ((m_iASB_BOF_Bit != 0) && !m_bBOFSensor))
            && m_bSelectSlip && !m_bPrintableSlip && m_bWaitInsertion && !m_bWaitRemoval) {
            m_iCurrentSlipMode = 1110;
        }
    }

    /**
     * Sets mode 1111 when every configured sensor reads true. A zero bit counts as satisfied, so
     * with both bits zero only the flag conditions decide.
     */
    @Override
    protected void checkSlipWaitInsertionMode() {
        if (((m_iASB_TOF_Bit == 0) || m_bTOFSensor)
            && ((m_iASB_BOF_Bit == 0) || m_bBOFSensor)
            && m_bSelectSlip && !m_bPrintableSlip && m_bWaitInsertion && !m_bWaitRemoval) {
            m_iCurrentSlipMode = 1111;
        }
    }

    /**
     * Moves 1123 to 1124 when the slip is selected but not printable and neither insertion nor
     * removal is awaited. Any other mode is left unchanged.
     */
    @Override
    protected void checkValidationPrintMode() {
        if (m_iCurrentSlipMode == 1123
             && m_bSelectSlip && !m_bPrintableSlip && !m_bWaitInsertion && !m_bWaitRemoval) {
            m_iCurrentSlipMode = 1124;
        }
    }

    /**
     * Resets m_iSlipPrintSide to -1 outside modes 1113, 1124 and 1116. In 1113 it becomes 3 only
     * when both sensor flags are false. Otherwise the side keeps its previous value.
     */
    @Override
    protected void checkPaperSide() {
        if (m_iCurrentSlipMode != 1113
            &&  m_iCurrentSlipMode != 1124
            &&  m_iCurrentSlipMode != 1116) {
            m_iSlipPrintSide = -1;
        }
        else if (m_iCurrentSlipMode == 1113 &&
            (!m_bTOFSensor && !m_bBOFSensor)) {
            m_iSlipPrintSide = 3;
        }
    }

    /**
     * Derives m_iSlipPaperState as 0, 1 or 2 from the mode group and the sensor flags. Some
     * branches leave the previous value in place.
     */
    @Override
    protected void checkPaperEmpty() {
        if (m_iCurrentSlipMode == -1
            || m_iCurrentSlipMode == 1100
            || m_iCurrentSlipMode == 1110
            || m_iCurrentSlipMode == 1111) {
            // Uses the same configured-bit test as checkSlipWaitingInsertionMode. For example,
            // m_iASB_TOF_Bit non-zero with m_bTOFSensor false gives 2, while both bits zero always
            // gives 0.
            if ((((m_iASB_TOF_Bit != 0) && !m_bTOFSensor)
                 || ((m_iASB_BOF_Bit != 0) && !m_bBOFSensor))){
                m_iSlipPaperState = 2;
            }
            else {
                m_iSlipPaperState = 0;
            }
        }
        else if (m_iCurrentSlipMode == 1112) {
            // Mode 1112 ignores the configured bits and gives 2 only when both sensor flags are
            // false.
            if (!m_bTOFSensor && !m_bBOFSensor) {
                m_iSlipPaperState = 2;
            }
            else {
                m_iSlipPaperState = 0;
            }
        }
        else if (m_iCurrentSlipMode == 1114
                 || m_iCurrentSlipMode == 1115) {
            // Modes 1114 and 1115 can only set 2, when every listed sensor and selection flag is
            // false; otherwise the previous state stays.
            if (!m_bTOFSensor && !m_bBOFSensor && !m_bValiSensor
                && !m_bSelectSlip && !m_bSelectVali && !m_bPrintableVali
                && !m_bWaitInsertion && !m_bWaitRemoval
                && !m_bSelectMICR && !m_bSelectCard) {
                m_iSlipPaperState = 2;
            }
        }
        // Paper state is left unchanged while switching sides or in MICR / CheckScanner modes.
        else if (m_iCurrentSlipMode != 1116
                 && m_iCurrentSlipMode != 1123
                 && m_iCurrentSlipMode != 1122
                 && m_iCurrentSlipMode != 1124
                 && m_iCurrentSlipMode != 1132
                 && m_iCurrentSlipMode != 1133) {
            // Once at 2, the state returns to 0 only when every configured sensor reads true. A
            // near-end reading cannot replace it directly.
            if (m_iSlipPaperState == 2) {
                if ((m_iASB_TOF_Bit == 0 || m_bTOFSensor) &&
                    (m_iASB_BOF_Bit == 0 || m_bBOFSensor)) {
                    m_iSlipPaperState = 0;
                }
            }
            else{
                // Near-end needs a non-zero mask, all of the mask's bits set in m_iNewASB, and
                // m_bSelectReverse false. For example, mask 0x0C with m_iNewASB 0x04 gives 0, and
                // with 0x0C gives 1.
                if (m_iASB_SlipNearEnd != 0 && 
                    (m_iNewASB & m_iASB_SlipNearEnd) ==
                        m_iASB_SlipNearEnd &&
                        !this.m_bSelectReverse) {
                    m_iSlipPaperState = 1;
                }
                else {
                    m_iSlipPaperState = 0;
                }
            // Runs after the near-end result and overrides it with 2 when all four sensor flags
            // are false, the slip is selected but not printable, and nothing else is selected or
            // awaited.
            if (!m_bTOFSensor && !m_bBOFSensor && !m_bValiSensor
                    && !m_bEjectionSensor
                    && !m_bPrintableSlip
                    && m_bSelectSlip
                    && !m_bSelectVali && !m_bPrintableVali
                    && !m_bWaitInsertion && !m_bWaitRemoval
                    && !m_bSelectMICR && !m_bSelectCard) {
                    m_iSlipPaperState = 2;
                }
            }
        }
    }
}
