/*
 * Registers prefixes with their type numbers in a SymbologyInfo, gives it to ScanDataDecoder, and
 * reads back the type, label and raw data after each decodeData call. setSymbologyInfo comes
 * before any decoding, and one decoder serves several inputs in turn.
 */
package jp.co.calvanor.upos.scan.decode;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The scanner's data is split into its symbology prefix and label; UPC/EAN labels get their check digit. */
class ScanDataDecoderTest {

    private static ScanDataDecoder decoder() throws Exception {
        SymbologyInfo objInfo = new SymbologyInfo();
        objInfo.add("A", 101);   // UPC-A
        objInfo.add("F", 104);   // EAN-13
        objInfo.add("FF", 103);  // EAN-8
        ScanDataDecoder objDecoder = new ScanDataDecoder();
        objDecoder.setSymbologyInfo(objInfo);
        return objDecoder;
    }

    @Test
    void thePrefixGivesTheTypeAndTheLabelGetsItsCheckDigit() throws Exception {
        ScanDataDecoder objDecoder = decoder();

        objDecoder.decodeData("A03600029145");
        assertEquals(101, objDecoder.getScanDataType());
        // After the prefix A, the 11 digits 03600029145 gain the check digit 2: the odd places
        // 0+6+0+2+1+5=14, times 3, give 42; the even places add 3+0+0+9+4=16; the total is 58, and
        // 60-58=2.
        assertEquals("036000291452", new String(objDecoder.getScanDataLabel()));
        assertEquals("A03600029145", new String(objDecoder.getScanData()));

        // The longer of two matching prefixes wins.
        objDecoder.decodeData("FF9638507");
        assertEquals(103, objDecoder.getScanDataType());
        // The EAN-8 digits 9638507, weighted 3,1,3,... from the left, give 27+6+9+8+15+0+21=86, so
        // the check digit is 4.
        assertEquals("96385074", new String(objDecoder.getScanDataLabel()));

        // Unknown prefix: the whole data is the label, type unknown.
        objDecoder.decodeData("Z123");
        assertEquals(0, objDecoder.getScanDataType());
        // The label is unchanged and no check digit is added.
        assertEquals("Z123", new String(objDecoder.getScanDataLabel()));
    }

    @Test
    void aUpcELabelGetsTheCheckDigitOfItsUpcAForm() throws Exception {
        SymbologyInfo objInfo = new SymbologyInfo();
        objInfo.add("E", 102);   // UPC-E
        ScanDataDecoder objDecoder = new ScanDataDecoder();
        objDecoder.setSymbologyInfo(objInfo);

        // 425261 is UPC-A 04210000526, whose check digit is 4.
        objDecoder.decodeData("E425261");
        assertEquals(102, objDecoder.getScanDataType());
        // The label is the six UPC-E digits plus 4. The UPC-A form only feeds the sum:
        // 0+2+0+0+5+6=13, times 3, is 39; adding 4+1+0+0+2=7 makes 46, so the check digit is 4.
        assertEquals("4252614", new String(objDecoder.getScanDataLabel()));
    }
}
