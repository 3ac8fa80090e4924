package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop;

/**
 * Constant table interface which supports data storage of Printer class
 *
 */
public interface PrinterPropertyConst {
	
    /**
     * The literal is the int -1 and is sign-extended to long, so all 64 bits are set and any mask
     * test against it succeeds.
     */
    final static long PTR_PROP_ALL           = 0xffffffff;   //< (-1) Out of the property, we have gathered 
                                                             //< the property which is used during the project.
    final static long PTR_PROP_STATION       = 0x00000001;   //< Station
    final static long PTR_PROP_CHARACTER_SET = 0x00000002;   //< Characters set
    final static long PTR_PROP_INTERNATIONAL_CHAR = 0x00000004;   //< International characters set
    final static long PTR_PROP_FONT_TYPE_FACE = 0x00000008;   //< The appearance character of the Effective character
    final static long PTR_PROP_ROTATION_MODE = 0x00000010;   //< Rotating mode
    final static long PTR_PROP_FONT_INDEX    = 0x00000020;   //< Standard font value
    final static long PTR_PROP_LINE_HEIGHT   = 0x00000040;   //< Height of line feed
    final static long PTR_PROP_LETTER_QUALITY = 0x00000080;   //< Print quality
    final static long PTR_PROP_LINE_SPACING  = 0x00000100;   //< Line spacing
    final static long PTR_PROP_ALIGNMENT     = 0x00000200;   //< Alignment
    final static long PTR_PROP_LEFT_MARGIN   = 0x00000400;   //< Left margin
    final static long PTR_PROP_ESC_SEQUENCE  = 0x00000800;   //< Whether take in the ESC sequence
    final static long PTR_PROP_KANJISELECT   = 0x00001000;   //< Character set of Kanji
    
    /* Station value */
    /* It can get multiple stations using the bit OR */
    final static int PTR_PROP_ENABLE_STATION_JOURNAL = 1;
    /**
     * Station values are single bits so they can be combined with OR. For example, journal plus
     * receipt gives 3.
     */
    final static int PTR_PROP_ENABLE_STATION_RECEIPT = 2;
    final static int PTR_PROP_ENABLE_STATION_SLIP    = 4;
    final static int PTR_PROP_ENABLE_STATION_VALIDATION   = 8;
    final static int PTR_PROP_ENABLE_STATION_SLIP_REVERSE = 16;
    
    /**
     * Property fields use this value to mean not set. It is the same value as PTR_PROP_LEFT.
     */
    final static int PTR_PROP_UNKNOWN        = -1;  //< Property initial value
    final static int PTR_PROP_NO_ESC_SEQUENCE = 0;       //< We don't take in the ESC sequence of itself.   
    final static int PTR_PROP_INCLUDE_ESC_SEQUENCE = 1;   //< We take in the ESC sequence of itself. 
        
    final static int PTR_PROP_HIGH_SPEED     = 0;         //< High-speed print
    final static int PTR_PROP_HIGH_QUALITY   = 1;         //< Quality priority print
    
    // Alignment
    final static int PTR_PROP_LEFT           = -1;
    /**
     * Alignment values are negative so they cannot be confused with margins or sizes, which the
     * setters keep at zero or above.
     */
    final static int PTR_PROP_CENTER         = -2; 
    final static int PTR_PROP_RIGHT          = -3;
    
    /**
     * Error states are distinct bits and can be combined with OR.
     */
    final static int PTR_PROP_ERROR_NONE            = 0;
    final static int PTR_PROP_ERROR_AUTO_RECOVERABLE = 1;
    final static int PTR_PROP_ERROR_CUTTER           = 2;
    final static int PTR_PROP_ERROR_MECHANICAL       = 4;
    final static int PTR_PROP_ERROR_UNRECOVERABLE    = 8;
}
