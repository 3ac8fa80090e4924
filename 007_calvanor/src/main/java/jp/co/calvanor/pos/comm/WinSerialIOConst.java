package jp.co.calvanor.pos.comm;

/**
 * Interface fields are implicitly public static final. These mirror Win32 values and are inlined
 * into callers at compile time, so changing one requires recompiling the classes that use it.
 */
public  interface WinSerialIOConst {

    /**error define value**/
    int ERROR_FILE_NOT_FOUND            =   2;
    int ERROR_INVALID_NAME              =  123;
    int ERROR_ACCESS_DENIED             =   5;
    int ERROR_IO_PENDING                = 997;

    /**serial port define value**/
    int FILE_FLAG_OVERLAPPED           = 1<<30;
    int CREATE_NEW        =  1;
    int CREATE_ALWAYS     =  2;
    int OPEN_EXISTING     =  3;
    int OPEN_ALWAYS       =  4;

    // File Data Access  
    int GENERIC_READ      = 1<<31;
    /**
     * GENERIC_READ above is 1<<31, which wraps to Integer.MIN_VALUE, the signed form of
     * 0x80000000. This value equals FILE_FLAG_OVERLAPPED.
     */
    int GENERIC_WRITE     = 1<<30;

    // File Share Type  
    int FILE_SHARE_READ   = 1;
    int FILE_SHARE_WRITE  = 2;
    int FILE_SHARE_DELETE = 4;

    // SetCommMask event values
    int EV_RXCHAR     =   0x0001;
    int EV_RXFLAG     =   0x0002;
    int EV_TXEMPTY    =   0x0004;
    int EV_CTS        =   0x0008;
    int EV_DSR        =   0x0010;
    int EV_RLSD       =   0x0020;
    int EV_BREAK      =   0x0040;
    int EV_ERR        =   0x0080;
    int EV_RING       =   0x0100;
    int EV_PERR       =   0x0200;
    int EV_RX80FULL   =   0x0400;
    int EV_EVENT1     =   0x0800;
    int EV_EVENT2     =   0x1000;

    int SETXOFF       =   1;
    int SETXON        =   2;
    int SETRTS        =   3;
    int CLRRTS        =   4;
    int SETDTR        =   5;
    int CLRDTR        =   6;
    int RESETDEV      =   7;
    int SETBREAK      =   8;
    int CLRBREAK      =   9;

    /**************************************************************************
     *  Modem status flags
     **************************************************************************/
    int MS_CTS_ON					= 0x0010;
    /**
     * WinSerialIO treats a clear DSR or CTS bit as off.
     */
    int MS_DSR_ON					= 0x0020;
    int MS_RING_ON					= 0x0040;
    int MS_RLSD_ON					= 0x0080;

    /*************************************************************************
     *  Error information bit flag
     **************************************************************************/
    int CE_RXOVER					= 0x0001;	// Receive Queue overflow
    int CE_OVERRUN					= 0x0002;	// Receive Overrun Error
    int CE_RXPARITY				= 0x0004;	// Receive Parity Error
    int CE_FRAME					= 0x0008;	// Receive Framing error
    int CE_BREAK					= 0x0010;	// Break Detected
    int CE_TXFULL					= 0x0100;	// TX Queue is full
    int CE_PTO						= 0x0200;	// LPTx Timeout
    int CE_IOE						= 0x0400;	// LPTx I/O Error
    int CE_DNS						= 0x0800;	// LPTx Device not selected
    int CE_OOP						= 0x1000;	// LPTx Out-Of-Paper
    int CE_MODE					= 0x8000;	// Requested mode unsupported

    /**************************************************************************
     *  DCB
     **************************************************************************/

    /*DCB defines*/
    int DCB_FBINALY			= 0x00001;	// Binary Mode
    int DCB_FPARITY			= 0x00002;	// Parity checking
    int DCB_CTS_FROW		= 0x00004;	// CTS output flow control
    int DCB_DSR_FROW		= 0x00008;	// DSR output flow control
    /**
     * Two-bit field at bits 4-5. A DTR_CONTROL_* value goes in shifted left 4, e.g. HANDSHAKE 2<<4
     * = 0x20.
     */
    int DCB_DTR_CTRL		= 0x00030;	// DTR control
    int DCB_DSR_SENSITIVITY = 0x00040;	// DSR sensitivity
    int DCB_TXCONTINUEONXOFF =0x00080;	// Continue TX when Xoff sent
    int DCB_OUTX			= 0x00100;	// enable output X-ON/X-OFF
    int DCB_INX				= 0x00200;	// enable input X-ON/X-OFF
    int DCB_ERRORCHAR		= 0x00400;	// enable undefined char replacement
    int DCB_NULL			= 0x00800;	// NULL-strip
    /**
     * Two-bit field at bits 12-13. An RTS_CONTROL_* value goes in shifted left 12, e.g. HANDSHAKE
     * 2<<12 = 0x2000.
     */
    int DCB_RTS_CTRL		= 0x03000;	// RTS control
    int DCB_ABORTONERROR	= 0x04000;	// Abort read/write upon error

    /*
     *  DTR Control Flow Values
     */
    int DTR_CONTROL_DISABLE    	=      	0x00;
    int DTR_CONTROL_ENABLE     	=      	0x01;
    int DTR_CONTROL_HANDSHAKE  	=      	0x02;

    /*
     *  RTS Control Flow Values
     */

    int RTS_CONTROL_DISABLE    	 =      0x00;
    int RTS_CONTROL_ENABLE     	 =      0x01;
    int RTS_CONTROL_HANDSHAKE  	 =      0x02;
    int RTS_CONTROL_TOGGLE     	 =      0x03;

    /*
     *  Parity Values
     */

    int NOPARITY			= 0;
    int ODDPARITY			= 1;
    int EVENPARITY			= 2;
    int MARKPARITY			= 3;
    int SPACEPARITY			= 4;

    /*
     *  StopBits Values
     */

    int ONESTOPBIT			= 0;
    /**
     * These are codes, not counts. initializePortSetting divides them by 2, so only TWOSTOPBITS
     * adds a bit.
     */
    int ONE5STOPBITS		= 1;
    int TWOSTOPBITS			= 2;


    /***  Baud rates ***/
    int CBR_110				= 110;
    int CBR_300				= 300;
    int CBR_600				= 600;
    int CBR_1200			=1200;
    int CBR_2400			=2400;
    int CBR_4800			=4800;
    int CBR_9600			=9600;
    int CBR_14400 			=14400;
    int CBR_19200			=19200;
    int CBR_38400 			=38400;
    int CBR_56000 			=56000;
    int CBR_57600 			=57600;
    int CBR_115200			=115200;

    int CBR_128000 			=128000;

    int CBR_256000 			=256000;

    /**
     * WinSerialIO compares handles against -1, so a failed native open must return exactly this
     * value.
     */
    int INVALID_HANDLE_VALUE=-1;
    /**
     * -1 as a signed int is the all-ones pattern 0xFFFFFFFF.
     */
    int MAXDWORD			=-1;


}
