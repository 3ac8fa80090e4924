/*
 * Stand-in part of the port communication service's configuration library (see ntv.pcs.V1
 * PCSConfig): the exception its calls throw, which PCSConfigReplace catches. It lives with the
 * stand-in because PCSConfig, built before the upos module, throws it.
 */
package jp.co.calvanor.uposcommon.util;

public class PCSConfigException extends Exception {

    public PCSConfigException(String strMessage) {
        super(strMessage);
    }
}
