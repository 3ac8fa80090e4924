/*
 * Builds Code128 commands through BarCodeCommandCreator with fixed sizes, once for each command
 * factory, and compares the resulting bytes. creator() fills the name struct and the size limits.
 * expected() rebuilds the byte sequence the extended factory should emit. The tests compare the
 * function byte and how each factory handles a data byte above 0x7F.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

import jpos.POSPrinterConst;

/**
 * A Code128 bar code as the printer service builds it: the command factory named in the device
 * settings picks the creator. The extended factory sends the data to the printer's Code128 (function 79)
 * at the fixed minimum module width; the plain one uses function 73.
 */
class Code128CommandTest {

    /**
     * The data is eight bytes, so the length byte in the command is 8.
     */
    private static final byte[] DATA = "{BABC123".getBytes();

    private static BarCodeCommandCreator creator(Class<?> factory) throws Exception {
        BarCodeNameStruct names = new BarCodeNameStruct();
        names.setCommandFactoryClassName(factory.getName());
        BarCodeCommandCreator creator = new BarCodeCommandCreator(names);
        creator.setMaxWidth(512);
        // The height of 80 set below is sent as is; the command's module width is 3, the minimum
        // set below, even though a width of 400 is asked for.
        creator.setMaxHeight(255);
        creator.setHeight(80);
        creator.setWidth(400);
        creator.setText(POSPrinterConst.PTR_BC_TEXT_NONE);
        creator.setMinimumModuleSize(3);
        return creator;
    }

    private static byte[] expected(int function, int moduleWidth) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {0x1D, 0x68, 80});                  // height
        out.writeBytes(new byte[] {0x1D, 0x77, (byte) moduleWidth});  // module width
        out.writeBytes(new byte[] {0x1D, 0x66, 0});                   // HRI font
        out.writeBytes(new byte[] {0x1D, 0x48, 0});                   // no HRI text
        // The function byte and the length byte come directly before the data, so the function
        // byte sits at index length - DATA.length - 2.
        out.writeBytes(new byte[] {0x1D, 0x6B, (byte) function, (byte) DATA.length});
        out.writeBytes(DATA);
        return out.toByteArray();
    }

    @Test
    void extendedFactorySendsCode128AtTheMinimumModuleWidth() throws Exception {
        BarCodeCommandStruct cmd = creator(CodeFactory_ExtendCode128.class)
                .createBarCodeCommand(POSPrinterConst.PTR_BCS_Code128, DATA, false);

        assertArrayEquals(expected(79, 3), cmd.getCommand());
        // getHeight reports the height that was passed to setHeight.
        assertEquals(80, cmd.getHeight());

        byte[] plain = creator(CodeFactory.class)
                .createBarCodeCommand(POSPrinterConst.PTR_BCS_Code128, DATA, false).getCommand();
        // For the plain factory only the function byte is compared; its other bytes are not
        // checked.
        assertEquals(73, plain[plain.length - DATA.length - 2]);
    }

    @Test
    void onlyThePlainCreatorRefusesDataOutsideSevenBitAscii() throws Exception {
        byte[] data = {'{', 'B', (byte) 0xC4};
        PrintBarCodeException e = assertThrows(PrintBarCodeException.class, () -> creator(CodeFactory.class)
                .createBarCodeCommand(POSPrinterConst.PTR_BCS_Code128, data, false));
        // The plain creator rejects the byte 0xC4 and throws code 1004.
        assertEquals(1004, e.getErrorCode());

        byte[] sent = creator(CodeFactory_ExtendCode128.class)
                .createBarCodeCommand(POSPrinterConst.PTR_BCS_Code128, data, false).getCommand();
        // The extended creator passes 0xC4 through unchanged as the last byte of the command.
        assertEquals((byte) 0xC4, sent[sent.length - 1]);
    }
}
