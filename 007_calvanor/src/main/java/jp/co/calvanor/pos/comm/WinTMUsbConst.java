/*
 * Declares the integer control codes, as interface constants, that the header names for device I/O
 * control calls, grouped by name into version, pipe timeout, device status and vendor request
 * codes.
 */
package jp.co.calvanor.pos.comm;

public interface WinTMUsbConst {
    // DeviceIoControl IOCTL codes

    int TMUSB_GET_TMUSB_VERSION   = 2236416;
    int TMUSB_GET_PIPE_TIMEOUT    = 2236428;
    int TMUSB_SET_PIPE_TIMEOUT    = 2236432;

    int TMUSB_SR_GET_DEVICE_STATUS    = 2236492;

    int TMUSB_VR_GET_UB_CONFIGURATION	    = 2236608;
    int TMUSB_VR_GET_UB_STATUS	            = 2236612;
    int TMUSB_VR_SET_UB_STATUS	            = 2236616;
    int TMUSB_VR_GET_TRANSFERED_COUNT	    = 2236672;
    int TMUSB_VR_SOFT_RESET 	            = 2236924;
}
