package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonPrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;

/**
 * The escape sequence reset of getAppendedCommand (difference bit 0x0800) puts the attributes of
 * the data back to their start, the print color among them.
 */
class CommonCommandCreatorTest {

    @Test
    void escapeSequenceResetSelectsTheFirstColor() {
        List<Integer> listColor = new ArrayList<>();
        CommonCommandCreator objCreator = new CommonCommandCreator() {
            @Override
            public byte[] getCommandColor(int iColor, int iStationIndex) {
                listColor.add(iColor);
                return super.getCommandColor(iColor, iStationIndex);
            }
        };
        objCreator.setDeviceCapability(new DeviceCapabilityStruct());
        CommonPrinterSetting objSetting = new CommonPrinterSetting(0x02);
        objSetting.setStation(0);

        objCreator.getAppendedCommand(0x0800L, objSetting);

        // Color 1 is the printer's first color; 0 names no color and gives no command.
        assertEquals(List.of(1), listColor);
    }
}
