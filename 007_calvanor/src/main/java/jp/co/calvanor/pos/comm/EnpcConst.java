/*
 * Holds a header length of 14 and a set of ID values. Each ID is a distinct single bit, running
 * from 0x1 to 0x100, so any combination fits in one int.
 */
package jp.co.calvanor.pos.comm;

public interface EnpcConst {
	final int ENPC_HEADER_LENGTH = 14;

	final int ENPC_ID_PRINTER_BASIC_INFO = 0x00000001;

	final int ENPC_ID_PRINTER_STATUS = 0x00000002;

	final int ENPC_ID_FORCED_SEND = 0x00000004;

	final int ENPC_ID_PRINTER_RESET = 0x00000008;

	final int ENPC_ID_FLUSH_BUFFER = 0x00000010;

	final int ENPC_ID_BUFFER_DATA_SIZE = 0x00000020;

	final int ENPC_ID_FLOW_TYPE_SETTING = 0x00000040;

	final int ENPC_ID_CONNECTION_TIMER_CLEAR = 0x00000080;

	final int ENPC_ID_CONNECTION_IP = 0x00000100;

}
