// Replacement for the work of the barcode library EncodeBarcodeV1_001 (the library cannot be had):
// its native C_EncodeBarcode (src/main/c/EncodeBarcode.c) calls size here with the caller's
// uposcommon.ntv.barcode.V1.EncodeBarcode, whose public fields carry the symbol type, the message
// and the parameters in, and the symbol's size out: width and height in dots (modules times the
// module width; for PDF417 rows times module height times module width), module sizes, rows,
// columns, layers. PDF417, QR Code, DataMatrix, Aztec and GS1-128 are encoded with zxing to get
// their size; MaxiCode and the GS1 DataBar forms have the fixed sizes of their published
// structure. GS1 DataBar Expanded (and its stacked form) and the Composite symbols answer MKB_FAIL.
package local.pos.nativelib;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.pdf417.encoder.PDF417;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;

public final class BarcodeSizer {

    static final int MKB_OK = 0;
    static final int MKB_FAIL = -3;
    static final int MKB_INVALIDDATA = -5;
    static final int MKB_TOOMUCHDATA = -6;

    private BarcodeSizer() {
    }

    /** Called from the native C_EncodeBarcode: sizes the symbol described by the object's fields. */
    public static int size(Object encodeBarcode) {
        Fields f = new Fields(encodeBarcode);
        try {
            byte[] message = f.bytes("m_abyMessage");
            int length = Math.min(f.get("m_iMessageLen"), message.length);
            String data = new String(message, 0, length, StandardCharsets.ISO_8859_1);
            if (data.isEmpty()) {
                return MKB_INVALIDDATA;
            }
            switch (f.get("m_iType")) {
                case 0x101: return pdf417(f, data);
                case 0x102: return square(f, Encoder.encode(data, qrLevel(f.get("m_iErrorLevel"))).getVersion()
                        .getDimensionForVersion());
                case 0x107: return aztec(f, data);
                case 0x108: return dataMatrix(f, data);
                case 0x103: return fixed(f, 30, 33);        // MaxiCode: 30 columns of 33 rows
                case 9: return gs1_128(f, data);
                case 10: return fixed(f, 96, 33);           // GS1 DataBar: 96 modules
                case 11: return fixed(f, 96, 13);           // truncated
                case 12: return fixed(f, 74, 10);           // Limited: 74 modules
                case 140: return fixed(f, 79, 10);          // Limited with its 5-module right guard
                case 0x104: return fixed(f, 50, 13);        // stacked: two rows of 50 modules
                case 0x105: return fixed(f, 50, 69);        // stacked omnidirectional
                default: return MKB_FAIL;
            }
        } catch (WriterException | IllegalArgumentException e) {
            return MKB_TOOMUCHDATA;
        }
    }

    /** Error correction level 0 to 3 of the QR command: L, M, Q, H. */
    private static ErrorCorrectionLevel qrLevel(int level) {
        switch (level) {
            case 1: return ErrorCorrectionLevel.M;
            case 2: return ErrorCorrectionLevel.Q;
            case 3: return ErrorCorrectionLevel.H;
            default: return ErrorCorrectionLevel.L;
        }
    }

    /** A square matrix symbol of the given modules a side. */
    private static int square(Fields f, int modules) {
        return fixed(f, modules, modules);
    }

    /** A symbol of the given modules wide and high, in dots of the module width; wider than the maximum width fails. */
    private static int fixed(Fields f, int modulesWide, int modulesHigh) {
        int moduleWidth = Math.max(1, f.get("m_iModuleWidth"));
        int maxWidth = f.get("m_iMaxWidth");
        if (maxWidth > 0 && modulesWide > maxWidth) {
            return MKB_TOOMUCHDATA;
        }
        f.set("m_iWidth", modulesWide * moduleWidth);
        f.set("m_iHeight", modulesHigh * moduleWidth);
        f.set("m_iColumn", modulesWide);
        f.set("m_iRow", modulesHigh);
        return MKB_OK;
    }

    /**
     * PDF417: 17 modules a column plus 69 for start, stop and row indicators (35 when truncated);
     * the columns asked for, or as many as fit the width; the rows the data needs. The error level
     * is the level itself (type 0) or a percentage of the data codewords in tens (type 1).
     */
    private static int pdf417(Fields f, String data) throws WriterException {
        boolean truncated = f.get("m_iOption") != 0;
        int overhead = truncated ? 35 : 69;
        int moduleWidth = Math.max(1, f.get("m_iModuleWidth"));
        int moduleHeight = Math.max(1, f.get("m_iModuleHeight"));
        int maxColumns = Math.min(30, (f.get("m_iWidth") / moduleWidth - overhead) / 17);
        int columns = f.get("m_iColumn");
        int rows = f.get("m_iRow");
        if (columns > 0) {
            maxColumns = Math.min(maxColumns, columns);
        }
        if (maxColumns < 1 || (columns > 0 && columns > maxColumns)) {
            return MKB_TOOMUCHDATA;
        }
        int level = f.get("m_iErrCrctLvl");
        PDF417 pdf = null;
        for (int l = f.get("m_iErrCrctLvlType") == 0 ? level : 0; l <= 8; l++) {
            pdf = new PDF417(truncated);
            pdf.setDimensions(maxColumns, columns > 0 ? columns : 1, rows > 0 ? rows : 90, rows > 0 ? rows : 3);
            pdf.generateBarcodeLogic(data, l);
            if (f.get("m_iErrCrctLvlType") == 0) {
                break;
            }
            // type 1: the smallest level whose error codewords are level * 10 % of the others
            byte[][] m = pdf.getBarcodeMatrix().getMatrix();
            int codewords = m.length * ((m[0].length - overhead) / 17);
            int errorCodewords = 2 << l;
            if (errorCodewords * 100 >= level * 10 * (codewords - errorCodewords)) {
                break;
            }
        }
        byte[][] matrix = pdf.getBarcodeMatrix().getMatrix();
        int modules = matrix[0].length;
        f.set("m_iColumn", (modules - overhead) / 17);
        f.set("m_iRow", matrix.length);
        f.set("m_iWidth", modules * moduleWidth);
        f.set("m_iHeight", matrix.length * moduleHeight * moduleWidth);
        return MKB_OK;
    }

    /** Aztec: the error correction percentage asked for; compact (mode 1) or full range. */
    private static int aztec(Fields f, String data) {
        int percent = f.get("m_iErrorLevel") > 0 ? f.get("m_iErrorLevel") : 23;
        AztecCode code = com.google.zxing.aztec.encoder.Encoder.encode(data.getBytes(StandardCharsets.ISO_8859_1),
                percent, f.get("m_iLayer"));
        if (f.get("m_iMode") == 1 && !code.isCompact()) {
            return MKB_TOOMUCHDATA;
        }
        f.set("m_iLayer", code.getLayers());
        return square(f, code.getSize());
    }

    /** DataMatrix: the smallest square (mode 0) or rectangular symbol that holds the data. */
    private static int dataMatrix(Fields f, String data) {
        SymbolShapeHint shape = f.get("m_iMode") == 0 ? SymbolShapeHint.FORCE_SQUARE : SymbolShapeHint.FORCE_RECTANGLE;
        String codewords = HighLevelEncoder.encodeHighLevel(data, shape, null, null);
        SymbolInfo symbol = SymbolInfo.lookup(codewords.length(), shape, null, null, true);
        return fixed(f, symbol.getSymbolWidth(), symbol.getSymbolHeight());
    }

    /** GS1-128: the Code 128 modules of the data with FNC1, quiet zones left out. */
    private static int gs1_128(Fields f, String data) throws WriterException {
        BitMatrix m = new Code128Writer().encode("\u00f1" + data, BarcodeFormat.CODE_128, 0, 0);
        return fixed(f, m.getWidth(), 1);
    }

    /** The public int and byte[] fields of the caller's object, by name. */
    private static final class Fields {
        private final Object m_object;

        Fields(Object object) {
            m_object = object;
        }

        private Field field(String name) {
            try {
                return m_object.getClass().getField(name);
            } catch (NoSuchFieldException e) {
                throw new IllegalStateException(e);
            }
        }

        int get(String name) {
            try {
                return field(name).getInt(m_object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        byte[] bytes(String name) {
            try {
                byte[] value = (byte[])field(name).get(m_object);
                return value == null ? new byte[0] : value;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(String name, int value) {
            try {
                field(name).setInt(m_object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
