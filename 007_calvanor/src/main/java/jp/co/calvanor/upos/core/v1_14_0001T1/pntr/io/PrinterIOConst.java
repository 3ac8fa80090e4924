/*
 * Integer codes for printer I/O. They cover how far output proceeds before returning, the type of
 * input data, the result of an input, and which response kinds are handled.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

public interface PrinterIOConst {

    /**
     * Sequential values 0 to 2, unlike the bit flags that follow.
     */
    public static final int PTR_OUTPUT_END_QUEUE     = 0;
    public static final int PTR_OUTPUT_END_TRANSMIT  = 1;
    public static final int PTR_OUTPUT_END_PRINT     = 2;


    /**
     * Each input type uses one bit of the top byte. 0x80000000 as an int is Integer.MIN_VALUE, so
     * a value with that bit set is negative.
     */
    public static final int PTR_INPUT_TYPE_BYTE         = 0x01000000;
    public static final int PTR_INPUT_TYPE_BYTEARRAY    = 0x02000000;
    public static final int PTR_INPUT_TYPE_INT          = 0x40000000;
    public static final int PTR_INPUT_TYPE_STRING       = 0x80000000;

    public static final int PTR_INPUT_DATA_SUCCESS     = 0;
    public static final int PTR_INPUT_DATA_FAILED      = 1;

    /**
     * Each response kind is a distinct single bit from 0x01 to 0x10000, so several can be combined
     * with | and tested with &.
     */
    public static final int PTR_INPUT_RES_ASB           =   0x01;
    public static final int PTR_INPUT_RES_EXTASB        =   0x02;
    public static final int PTR_INPUT_RES_INKASB        =   0x04;
    public static final int PTR_INPUT_RES_POWER         =   0x08;
    public static final int PTR_INPUT_RES_BATTERY       =   0x10;
    public static final int PTR_INPUT_RES_GS            =   0x20;
    public static final int PTR_INPUT_RES_GS_PARENTHESIS =  0x40;
    public static final int PTR_INPUT_RES_3DH_HEAD      =   0x80;
    public static final int PTR_INPUT_RES_37H_HEAD      =   0x100;
    public static final int PTR_INPUT_RES_5FH_HEAD      =   0x200;
    public static final int PTR_INPUT_RES_CHECK_INFO    =   0x400;
    public static final int PTR_INPUT_RES_CHECK_DATA    =   0x800;
    public static final int PTR_INPUT_RES_5BH_HEAD      =   0x1000;
    public static final int PTR_INPUT_RES_MICR          =   0x2000;
    public static final int PTR_INPUT_RES_7BH_HEAD      =   0x4000;
    public static final int PTR_INPUT_RES_3FH_HEAD      =   0x8000;
    public static final int PTR_INPUT_RES_ELSE          =   0x10000;
}
