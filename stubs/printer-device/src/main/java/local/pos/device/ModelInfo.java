// Part of the printer stand-in (see PrinterDevice): what each printer model of jpos.xml reports
// about itself to the identification requests the model's initialization sends (GS I n), and the
// slip sensor states that the slip models report in their automatic status. The values are the
// ones the services' own init and capability code read: paper width 58 or 80 mm, a cutter, a slip
// station with validation, a battery. Model IDs are this stand-in's own numbering.
package local.pos.device;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

final class ModelInfo {

    /**
     * Slip sensor bits of the automatic status (ASB, 4 bytes, first byte highest) that the slip
     * models' states read: a select or printable bit set means "not selected" or "not printable",
     * the validation sensor bit set means no form there, TOF and BOF set mean a form covers them.
     */
    private static final int ASB_SELECT_SLIP = 0x01, ASB_PRINTABLE_SLIP = 0x02, ASB_SELECT_VALIDATION = 0x04,
            ASB_PRINTABLE_VALIDATION = 0x08, ASB_VALIDATION_SENSOR = 0x20, ASB_TOF = 0x2000, ASB_BOF = 0x4000;
    /** First ASB byte's fixed bit. */
    private static final int ASB_HEADER = 0x10000000;

    /** Type ID bits: an automatic cutter, a MICR reader. */
    private static final int TYPE_CUTTER = 0x02;
    private static final int TYPE_MICR = 0x08;
    /** Type information bits (GS I 33): an automatic cutter, a slip station, and validation printing on it. */
    private static final int INFO_CUTTER = 0x02;
    private static final int INFO_SLIP = 0x08;
    private static final int INFO_VALIDATION = 0x2000;

    private static final List<String> SLIP_MODELS = Arrays.asList("H2000", "H6000IV", "H6000V", "J7K", "H5200", "H5000II",
            "H6000", "H6000II", "H6000III");
    /** Slip models whose slip states (the unversioned H5000II ones) take the top and bottom of form bits clear as a form there. */
    private static final List<String> FORM_SENSORS_CLEAR = Arrays.asList("H5200", "H5000II");
    /** Slip models that report their MICR in the type ID (their init reads it there). */
    private static final List<String> MICR_IN_TYPE_ID = Arrays.asList("H6000");
    private static final List<String> MODELS_58MM = Arrays.asList("P20", "P60II", "Mobile1", "L90LinerFree");
    private static final List<String> MODELS_WITHOUT_CUTTER = Arrays.asList("P20", "P60II");
    private static final List<String> BATTERY_MODELS = Arrays.asList("P20", "P60II", "P80", "Mobile1", "P60");
    private static final List<String> ALL_MODELS = Arrays.asList("T88V", "EUm30", "generic", "H2000", "H6000IV",
            "H6000V", "H6000VI", "J7K", "L100", "L90", "L90LinerFree", "m30", "m30II", "m30II_MltFont", "m50",
            "Mobile1", "P20", "P60II", "P80", "T100", "T20", "T20II", "T60", "T70II", "T81", "T81II", "T82",
            "T82II", "T88VII", "TS100", "T88VI", "H5000II", "U950", "H6000", "H6000II", "H6000III");

    private final String m_strModel;
    /** The form state the slip sensors report: "none", "inserted" or "validation". */
    private volatile String m_strSlipReported = "none";
    /** Whether the host has sent data since the sensors last changed. */
    private volatile boolean m_bDriven = false;

    ModelInfo(String model) {
        m_strModel = model;
    }

    boolean hasSlip() {
        return SLIP_MODELS.contains(m_strModel);
    }

    boolean hasBattery() {
        return BATTERY_MODELS.contains(m_strModel);
    }

    /**
     * The model's place in the table as a one-byte reply: bits 4 and 7 clear, as those replies have;
     * the places from 32 on take the IDs with bit 5 clear (not NUL).
     */
    private byte modelId() {
        int i = Math.max(0, ALL_MODELS.indexOf(m_strModel));
        int v = i < 32 ? i : i - 31;
        return (byte) ((i < 32 ? 0x20 : 0) | (v & 0x0F) | ((v & 0x10) << 2));
    }

    /** GS I n: one status byte for n 1 to 4, a '=' frame for n 33, a '_' text frame ended by NUL for the others. */
    byte[] identification(int n) {
        switch (n) {
            case 1: return new byte[] {modelId()};                             // model ID
            case 2: return new byte[] {(byte) (TYPE_CUTTER | (MICR_IN_TYPE_ID.contains(m_strModel) ? TYPE_MICR : 0))}; // type ID
            // Every model answers with the same firmware ID, whereas a real printer reports its
            // own ROM version here.
            case 3: return new byte[] {0x40};                                   // firmware ID
            case 4: return new byte[] {0x00};                                   // custom ID
            case 33: {                                                          // type information, low byte first
                int info = (MODELS_WITHOUT_CUTTER.contains(m_strModel) ? 0 : INFO_CUTTER)
                        | (hasSlip() ? INFO_SLIP | INFO_VALIDATION : 0);
                // three bytes, each with bit 6 set (a bit no reader takes) so that none is a NUL
                return new byte[] {'=', 0x21, (byte) (0x40 | (info & 0xFF)), (byte) (0x40 | (info >> 8 & 0xFF)),
                        (byte) (0x40 | (info >> 16 & 0xFF)), 0x00};
            }
            // Every model likewise reports firmware version 1.00, whereas a real printer gives the
            // version it actually runs.
            case 65: return text("1.00");                                       // firmware version
            case 66: return text("CALVANOR");                                   // maker
            case 67: return text(m_strModel);                                   // printer name
            // serial number: the model's place in the table, so that each model is a device of its own
            // (the services keep what they learn of a device under its serial number)
            case 68: return text(String.format("%06d", Math.max(0, ALL_MODELS.indexOf(m_strModel)) + 1));
            case 69: return text("ENGLISH");                                    // character set
            case 110: return text(MODELS_58MM.contains(m_strModel) ? "01" : "00"); // settings: bit 0 of the 2nd byte = 58 mm
            case 111: return text("000");                                       // extended functions: none
            case 112: return text(MODELS_58MM.contains(m_strModel) ? "1" : "2"); // paper: 1 = 58 mm, 2 = 80 mm
            case 113: return text("1");                                         // power-off notice on
            default: return text("");
        }
    }

    /**
     * A form put into or taken out of the slip station (slip state "inserted", "validation" or
     * "none") is taken in or let go when the host next drives the station, that is when it next
     * sends data (its load or eject command): from then on the sensors report it.
     *
     * @return whether the sensors report a new state, which the host is then told
     */
    boolean hostSent(String slip) {
        if (!hasSlip()) {
            return false;
        }
        if (slip.equals(m_strSlipReported)) {
            m_bDriven = true;
            return false;
        }
        m_strSlipReported = slip;
        m_bDriven = false;
        return true;
    }

    /**
     * A form put in or taken out after the host drove the station (it waits for the form to come
     * or to go) moves without more data from the host.
     *
     * @return whether the sensors report a new state
     */
    boolean formMoved(String slip) {
        return m_bDriven && hostSent(slip);
    }

    /**
     * The automatic status: online, cover closed, paper present; for a slip model also its slip
     * sensors: no form (the station waits for one), a form inserted, selected and printable on the
     * slip, or one taken in at the validation position, selected and printable there. The
     * validation sensor sees a form put in the validation position (slip state "validation") at
     * once, before the host takes it in: its bit clear means a form there.
     *
     * @param slip the slip state a run set: "none", "inserted" or "validation"
     */
    byte[] autoStatus(String slip) {
        int asb = ASB_HEADER;
        if (hasSlip()) {
            asb |= ASB_SELECT_VALIDATION | ASB_PRINTABLE_VALIDATION | ASB_SELECT_SLIP | ASB_PRINTABLE_SLIP;
            if (!"validation".equals(slip)) {
                asb |= ASB_VALIDATION_SENSOR;
            }
            if ("inserted".equals(m_strSlipReported)) {
                asb = (asb & ~(ASB_SELECT_SLIP | ASB_PRINTABLE_SLIP)) | (FORM_SENSORS_CLEAR.contains(m_strModel) ? 0 : ASB_TOF | ASB_BOF);
            } else if ("validation".equals(m_strSlipReported)) {
                asb &= ~(ASB_SELECT_VALIDATION | ASB_PRINTABLE_VALIDATION);
            }
        }
        // No bit here ever reports paper near its end or out, a cover open or the printer offline,
        // however long a run prints. A real printer's sensors set these bits.
        return new byte[] {(byte) (asb >> 24), (byte) (asb >> 16), (byte) (asb >> 8), (byte) asb};
    }

    /**
     * FS ( e 2 0 0x33 n: the extended status, '9', the status byte (bit 6 always set; bits 0 and 1
     * set: neither a check (MICR) nor a card selected; no station offline), '@' and NUL.
     */
    byte[] extendedStatus() {
        return new byte[] {'9', 0x40 | 0x01 | 0x02, '@', 0x00};
    }

    /** GS j n: the ink status, '5', two bytes with bit 6 set (no ink near its end, none out) and NUL. */
    byte[] inkStatus() {
        // The ink status never changes here, however much is printed, whereas a real inkjet
        // printer reports its ink running low and then out.
        return new byte[] {'5', 0x40, 0x40, 0x00};
    }

    /**
     * GS ( E 2 0 0x32 n: the label layout settings, the request's function and item, then values
     * separated by 0x1F from the fifth byte on (first the layout kind: 48 for plain receipt paper
     * with no label layout), and NUL.
     */
    byte[] layoutSettings(int item) {
        String values = "48\u001f0\u001f0\u001f0\u001f0\u001f0";
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write('7');
        r.write(0x32);
        r.write(item);
        r.write(0x1F);
        r.write(0x1F);
        r.writeBytes(values.getBytes(StandardCharsets.US_ASCII));
        r.write(0);
        return r.toByteArray();
    }

    /**
     * DLE DC4 7 5: the battery status, '7' 'E', the supply ('0' adapter, '1' battery), the level
     * ('0' to '4') and NUL; null for a model without a battery.
     */
    byte[] batteryStatus(String supply, String level) {
        if (!hasBattery()) {
            return null;
        }
        return new byte[] {'7', 'E', (byte) supply.charAt(0), (byte) level.charAt(0), 0x00};
    }

    static byte[] text(String s) {
        byte[] t = s.getBytes(StandardCharsets.US_ASCII);
        byte[] r = new byte[t.length + 2];
        r[0] = '_';
        System.arraycopy(t, 0, r, 1, t.length);
        return r;
    }
}
