package jp.co.calvanor.pos.comm.v4_0001;

/**
 * Windows API Constants <BR>
 * <BR>
 */
public interface WinSerialIOConst {
	
	/** The system cannot find the file specified. */
	int ERROR_FILE_NOT_FOUND       = 2;
	/** Access is denied. */
	int ERROR_ACCESS_DENIED        = 5;
	/** The device name is invalid. */
	int ERROR_INVALID_NAME		   = 123;

	/** Overlapped I/O operation is in progress. */
	int ERROR_IO_PENDING           = 997;
	
	/** CreateFile */
	int FILE_FLAG_OVERLAPPED = 0x40000000;			// 非同期 I/O で Open
	int CREATE_NEW				= 1;					// File が無い場合には作成し、既にあると失敗
	int CREATE_ALWAYS			= 2;					// File が無い場合には作成し、既にある場合には上書き
	int OPEN_EXISTING			= 3;					// 既存の File を Open
	int OPEN_ALWAYS			= 4;					// File を Open、ファイルが無い場合には作成
	/**
	 * As a Java int, 0x80000000 is negative. Combine it with GENERIC_WRITE by bitwise OR.
	 */
	int GENERIC_READ = 0x80000000;	
	int GENERIC_WRITE = 0x40000000;
									
	
	/**
	 * The share flags are single bits and combine by OR.
	 */
	int FILE_SHARE_READ = 0x00000001;					// 共有で読み取り可能
	int FILE_SHARE_WRITE = 0x00000002;				// 共有で書き込み可能
	int FILE_SHARE_DELETE = 0x00000004;				// 共有で削除可能
				
	/* Event Flags */
	int EV_RXCHAR = 0x00000001;
	int EV_RXFLAG = 0x00000002;
	int EV_TXEMPTY = 0x00000004;
	int EV_CTS = 0x00000008;
	int EV_DSR = 0x00000010;
	int EV_RLSD = 0x00000020;
	int EV_BREAK = 0x00000040;
	int EV_ERR = 0x00000080;
	int EV_RING = 0x00000100;
	int EV_PERR = 0x00000200;
	int EV_RX80FULL = 0x00000400;
	int EV_EVENT1 = 0x00000800;
	int EV_EVENT2 = 0x00001000;
	
	/* Escape  CommFunction API */
	int SETXOFF = 1; //Simulate XOFF received
	int SETXON = 2; //Simulate XON received
	int SETRTS = 3; //Set RTS high
	int CLRRTS = 4; //Set RTS low
	int SETDTR = 5; //Set DTR high
	int CLRDTR = 6; //Set DTR low
	int RESETDEV = 7; //Reset device if possible
	int SETBREAK = 8;//Set the device break line.
	int CLRBREAK = 9;
	
	/*Modem Status Flags */
	int MS_CTS_ON = 0x00000010;
	/**
	 * WinSerialIO tests the values 0x10 and 0x20 directly against modem status.
	 */
	int MS_DSR_ON = 0x00000020;
	int MS_RING_ON = 0x00000040;
	int MS_RLSD_ON = 0x00000080;
	
	/*Error Flags*/
	int CE_RXOVER        =0x0001 ; //Receiver Queue overflow
	/**
	 * checkPortStatusImpl maps CE_FRAME, CE_OVERRUN and CE_RXPARITY to its result bits 1, 2 and 4.
	 */
	int CE_OVERRUN       =0x0002 ; //Receive Overrun Error
	int CE_RXPARITY      =0x0004 ; //Receive Parity Error
	int CE_FRAME         =0x0008 ; //Receive Framing error
	int CE_BREAK         =0x0010 ; //Break Condition
	int CE_TXFULL        =0x0100 ; //TX Queue is full
	int CE_PTO           =0x0200 ; //LPTx Timeout
	int CE_IOE           =0x0400 ; //LPTx I/O Error
	int CE_DNS           =0x0800 ; //LPTx Device not selected
	int CE_OOP           =0x1000 ; //LPTx Out-Of-Paper
	int CE_MODE          =0x8000 ; //Requested mode unsupported
	
	int DCB_FBINALY = 0x00000001;
	int DCB_FPARITY = 0x00000002;
	int DCB_CTS_FROW = 0x00000004;
	int DCB_DSR_FROW = 0x00000008;
	/**
	 * DTR control occupies two bits at 0x30 and RTS control two bits at 0x3000. These fields hold
	 * the DTR_CONTROL_ and RTS_CONTROL_ codes.
	 */
	int DCB_DTR_CTRL = 0x00000030;
	int DCB_DSR_SENSITIVITY = 0x00000040;
	int DCB_TXCONTINUEONXOFF = 0x00000080;
	int DCB_OUTX = 0x00000100;
	int DCB_INX = 0x00000200;
	int DCB_ERRORCHAR = 0x00000400;
	int DCB_NULL = 0x00000800;
	int DCB_RTS_CTRL = 0x00003000;
	int DCB_ABORTONERROR = 0x00004000;
	
	int DTR_CONTROL_DISABLE = 0x00000000;
	int DTR_CONTROL_ENABLE = 0x00000001;
	int DTR_CONTROL_HANDSHAKE = 0x00000002;
	
	int RTS_CONTROL_DISABLE = 0x00000000;
	int RTS_CONTROL_ENABLE = 0x00000001;
	int RTS_CONTROL_HANDSHAKE = 0x00000002;
	int RTS_CONTROL_TOGGLE = 0x00000003;
	
	int NOPARITY = 0;
	int ODDPARITY = 1;
	int EVENPARITY = 2;
	int MARKPARITY = 3;
	int SPACEPARITY = 4;
	
	/**
	 * Stop-bit codes are not bit counts. WinSerialIO accepts 0 to 2 and halves the code in its
	 * per-character timing.
	 */
	int ONESTOPBIT = 0;
	int ONE5STOPBITS = 1;
	int TWOSTOPBITS = 2;
	
	/**
	 * These CBR values are plain baud rates, so they can be used as given.
	 */
	int CBR_110 = 110;
	int CBR_300 = 300;
	int CBR_600 = 600;
	int CBR_1200 = 1200;
	int CBR_2400 = 2400;
	int CBR_4800 = 4800;
	int CBR_9600 = 9600;
	int CBR_14400 = 14400;
	int CBR_19200 = 19200;
	int CBR_38400 = 38400;
	int CBR_56000 = 56000;
	int CBR_57600 = 57600;
	int CBR_115200 = 115200;
	int CBR_128000 = 128000;
	int CBR_256000 = 256000;
	
	/**
	 * This is the same -1 that WinSerialIO treats as having no open handle.
	 */
	int INVALID_HANDLE_VALUE = -1;
	
	/**
	 * As an int, -1 has all 32 bits set, which matches 0xFFFFFFFF read unsigned.
	 */
	int MAXDWORD = -1;
}
