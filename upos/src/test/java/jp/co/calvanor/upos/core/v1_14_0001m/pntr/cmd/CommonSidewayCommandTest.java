/*
 * Checks three CommonSidewayCommand classes from different packages in the same way. Each must
 * reject the page print string "x" with IllegalParameterException, and each getter must then
 * return an empty byte array.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/** A refused page print command leaves no command, and the getter still answers. */
class CommonSidewayCommandTest {

    @Test
    void refusedPagePrintLeavesNoCommand() {
        CommonSidewayCommand objM = new CommonSidewayCommand();
        jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CommonSidewayCommand objT1 =
                new jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CommonSidewayCommand();
        assertThrows(IllegalParameterException.class, () -> objM.setCommandPagePrint("x"));
        assertThrows(IllegalParameterException.class, () -> objT1.setCommandPagePrint("x"));
        jp.co.calvanor.upos.pntr.cmd.CommonSidewayCommand objU = new jp.co.calvanor.upos.pntr.cmd.CommonSidewayCommand();
        assertThrows(IllegalParameterException.class, () -> objU.setCommandPagePrint("x"));
        // The getters are read only after every rejected set, so each empty result shows the state
        // that the refused call left behind.
        assertArrayEquals(new byte[0], objU.getCommandPagePrint());
        assertArrayEquals(new byte[0], objM.getCommandPagePrint());
        assertArrayEquals(new byte[0], objT1.getCommandPagePrint());
    }
}
