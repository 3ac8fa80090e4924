/*
 * Turns bitmap bytes into printer raster command bytes through the "epsonjpos" native library. The
 * static block loads that library and initializes it once, when the class is first used.
 * EncodeBitmap makes a temporary object and calls the native conversion twice, first to learn the
 * output size and then to fill a buffer of that size.
 */
package jp.co.calvanor.uposcommon.ntv.bitmap.V1;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.JposEnv;

public class PrintBitmapGradationInfo
{
    static
    {
        // ライブラリのロード
        JposEnv.loadLibrary("epsonjpos");
        Initialized();
    }

    PrintBitmapGradationInfo()
    {
    }

    public static synchronized byte[] EncodeBitmap(byte[] pBmp, int iScale, int[] iP, int iOption)
            throws IllegalParameterException
    {
        PrintBitmapGradationInfo pbgi = new PrintBitmapGradationInfo();
        
        // 1回目の呼び出しで必要なサイズを取得し、2回目で変換する
        byte[] pCmd = null;
        int[] piCmdSize = new int[1];
        piCmdSize[0] = 0;
        // Called with a null buffer so the native side only writes the needed length into
        // piCmdSize[0]; its return code is not checked.
        int iResult = pbgi.BmpToRaster(pBmp, pBmp.length, iScale, pCmd, piCmdSize, iP, iOption);
        pCmd = new byte[piCmdSize[0]];
        iResult = pbgi.BmpToRaster(pBmp, pBmp.length, iScale, pCmd, piCmdSize, iP, iOption);
        if(iResult != 0)
        {
            // Only the second call's result is checked: any nonzero code becomes error 1004 with
            // that code in the message.
            throw new IllegalParameterException(1004, "BmpToRasterDLL:" + iResult);
        }
        return pCmd;
    }

    public static native void Initialized();
    public native int BmpToRaster(byte[] pBmp, int iBmpSize, int iScale, byte[] pCmd, int[] piCmdSize, int[] iP, int iOption);

    public native long GetDllVersion();
}
