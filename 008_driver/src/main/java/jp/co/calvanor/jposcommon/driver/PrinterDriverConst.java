package jp.co.calvanor.jposcommon.driver;

/* Define Constant for PrinterDriver */
public class PrinterDriverConst {

  /* Constant for IOCTL command */
  public static final int USBTM_SET_WRITE_ENDPT = 0x0701;
  /**
   * These request codes, with USBTM_SET_WRITE_ENDPT above, go unchanged to jniIoctl as the request
   * value.
   */
  public static final int USBTM_SET_READ_ENDPT = 0x0702;
  public static final int USBTM_GET_UB_CONFIG = 0x0703;
  public static final int USBTM_GET_TM_STATUS = 0x0704;
  public static final int USBTM_SET_TM_STATUS = 0x0705;
  public static final int USBTM_GET_DM_STATUS = 0x0706;
  public static final int USBTM_SET_DM_STATUS = 0x0707;
  public static final int USBTM_HARD_RESET = 0x0713;
  public static final int USBTM_GET_ID = 0x0714;
  public static final int USBTM_SET_TIMEOUT = 0x0715;

  /* Value for request parameter of Set/Get Housekeeping status */
  public static final int USBTM_TM_ENDPT = 0x00;
  /**
   * The TM endpoint above is 0 and this DM endpoint is 1.
   */
  public static final int USBTM_DM_ENDPT = 0x01;

  /* Value for information parameter */
  public static final int USBTM_FLOW_DISABLE = 0x02; /* Host to write request device off */
  /**
   * FLOW_DISABLE and FLOW_CONTROL share 0x02, and OFFLINE and DM_CONNECTION share 0x01, so a value
   * means nothing without its request.
   */
  public static final int USBTM_OFFLINE = 0x01;      /* Cannot use device            */
  public static final int USBTM_FLOW_CONTROL = 0x02; /* Use flow control for this device   */
  public static final int USBTM_DM_CONNECTION = 0x01;    /* This device connects to the data model */

}
