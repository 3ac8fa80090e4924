/*
 * Declares three native APM methods whose library "apm" is loaded by the constructor, so an object
 * must exist before any native call.
 */
package jp.co.calvanor.uposcommon.ntv.apm.V1;

import jp.co.calvanor.uposcommon.util.JposEnv;

public class ApmAccess
{
    // ApmAccess()でロードライブラリを呼び出す。

    public native int nativeInitializeAPM();

    public native int nativeTerminateAPM();
    
    public native String nativeProcessCharsAPM(String strData);

    public ApmAccess()
    {
        super();

        // ライブラリのロード
        JposEnv.loadLibrary("apm");
    }
}
