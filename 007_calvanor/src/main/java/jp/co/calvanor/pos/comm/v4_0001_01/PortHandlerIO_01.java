/*
 * Extends the port handler's I/O control so that command ID 1 is answered in Java from the port's
 * configuration string, while every other command goes to the parent implementation. The request
 * comes in as a CommonIOStruct and must be a PortHandlerIOStruct. Its receive buffer and
 * received-byte count are written back before the method returns. A configuration reader is
 * created on first use and kept in a field for later calls. A private switch maps native error IDs
 * to CommControlException codes.
 */
package jp.co.calvanor.pos.comm.v4_0001_01;

import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.CommonIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIO;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.uposcommon.ntv.pcs.V1.PCSConfig;

/**
 * <p>タイトル: PortHandlerIOクラス</p>
 *
 * <p>説明: 本クラスは、JNIコールのための仲介役を担う特殊なJavaクラスです。</p>
 */
public class PortHandlerIO_01 extends PortHandlerIO
{
    /**
     * Configuration reader; it stays null until the first command-1 request, then is reused by
     * every later one on this object.
     */
    protected PCSConfig port;

    // I/Oコントロール
    public void portIoControl( CommonIOStruct cis ) throws CommControlException
    {
        // Handles one I/O request in this order: check the port, check the request type, take the
        // send and receive buffers out of the request, then either build the command-1 reply or
        // delegate, and last copy the receive buffer and byte count back into the request.
        int         jniRet = 0;

        // この下請けで使う変数
        PortHandlerIOStruct phis;                                   // I/O要求個別情報構造体（ポートハンドラ用）
        int         controlID;                                      // これに対するデバイスへのリクエストID
        byte[]      sendBuffer;                                     // 送信用バイト配列
        int         sendBytes;                                      // 送信バイト数
        byte[]      receiveArea;                                    // 受信用領域
        int         receiveAreaBytes;                               // 受信用領域バイト数
        int[]       receiveBytes = new int[1];                      // 受信したバイト数
        String[]    astrValue    = new String[1];                   // Port名・Path名取得用

        // ネイティブメソッド「1」呼び出し前の下請け
        checkOpenPort();

        // 引数の型をinstanceofで型チェック
        if( ( cis instanceof PortHandlerIOStruct) == false )
        {
            // Other CommonIOStruct subtypes are rejected with PORT_ERROR_PARAM, because the cast
            // below needs the port-handler subtype.
            throwCommException( CommControlConst.PORT_ERROR_PARAM );
        }

        // cmdIDをPortHandler用からデバイスに渡すID値に変換 -> 変換は上位に一任
        phis            = (PortHandlerIOStruct)cis;
        controlID       = cis.getCommandID();

        // プロパティ -> PortHandlerにデータ設定
        sendBuffer      = phis.getSendData();
        sendBytes       = phis.getSendByte();
        receiveArea     = phis.getRecvBuffer();
        // A null receive buffer is treated as zero bytes of room.
        receiveAreaBytes = (null == receiveArea) ? 0 : receiveArea.length;
        receiveBytes    = new int[1];

        // ネイティブメソッド「1」コール
        try
        {
            // コマンドID 1 はポート設定文字列から種別情報を作る
            if (controlID == 1) {
                // The reader is created here once and kept in the field, so later command-1 calls
                // skip construction.
                if (port == null) {
                    port = new PCSConfig();
                }
                // Reads the configuration string for the open port name, with the command ID, 1
                // here, as the selector. The result is upper-cased so the marker check below
                // ignores case.
                String data = port.getPortConfigString(m_PortHandlerPortName, controlID);
                data = data.toUpperCase();
                // If the string contains the PID_0202 marker, the reply is one byte of value 3
                // (the value of PORT_TYPE_USB_VendorClass). For example, a configuration holding
                // pid_0202 upper-cases to a match and gives receiveArea[0]=3 with a count of 1.
                if ((data != null) && (data.indexOf("PID_0202") != -1)) {
                    receiveArea[0] = 3;
                    receiveBytes[0] = 1;
                }
                else {
                    // Any other configuration gives the four-byte reply 1, 0, 0, 3 with a count of
                    // 4. The caller's receive buffer must therefore hold at least four bytes.
                    receiveArea[0] = 1;
                    receiveArea[1] = 0;
                    receiveArea[2] = 0;
                    receiveArea[3] = 3;
                    receiveBytes[0] = 4;
                }
            }
            else {
                // Every other command ID goes to the parent implementation, which works on the
                // same request object.
                super.portIoControl(cis);
            }
        }
        catch (Exception ex) {
            // Any exception from the configuration lookup or from the parent call is rethrown as
            // PORT_ERROR_NATIVE, so the caller sees that one code.
            throwCommException( CommControlConst.PORT_ERROR_NATIVE );
        }

        // ネイティブメソッド「1」コール後の下請け
        if( 0 != jniRet )
        {
            // PortHandler独自例外のスロー
            throwJNIErrorException( jniRet );
        }

        // 変更されている可能性のあるプロパティをPortHandlerIOStructに戻す
        phis.setRecvData( receiveArea );
        phis.setRecvByte( receiveBytes[0] );

        return;
    }

    /**
     * JNI内で発生したエラーを独自例外としてスローする。
     *
     * @param JNIErrorID ネイティブメソッドより受け渡されたエラーID
     * @exception CommControlException 通信例外
     */
    private void throwJNIErrorException( int JNIErrorID ) throws CommControlException
    {
        // Maps each native error ID to a CommControlException code, some with a message. An ID of
        // 0 returns normally, and any unlisted ID, such as -19, falls to the default
        // PORT_ERROR_FAILURE. Several IDs share a code: -1, -3 and -7 give PORT_ERROR_PARAM; -2,
        // -15 and -16 give PORT_ERROR_BADPORT; -10 and -17 give PORT_ERROR_POWEROFF.
        switch( JNIErrorID )
        {
            case  0:        // JNI error : NC_SUCCESS
            {                                                       // 何もしないで復帰する場合
                break;
            }

            case -1:        // JNI error : NC_ERR_SYSTEM
            {
                throwCommException( CommControlConst.PORT_ERROR_PARAM );
                break;
            }

            case -2:        // JNI error : NC_ERR_PARAMETER
            {
                throwCommException( CommControlConst.PORT_ERROR_BADPORT );
                break;
            }

            case -3:        // JNI error : NC_ERR_NOTSUPPORT
            {
                throwCommException( CommControlConst.PORT_ERROR_PARAM );
                break;
            }

            case -4:        // JNI error : NC_ERR_RESOURCE
            {
                throwCommException( CommControlConst.PORT_ERROR_NOTSUPPORT );
                break;
            }

            case -5:        // JNI error : NC_ERR_NATIVE
            {
                throwCommException( CommControlConst.PORT_ERROR_FAILURE, "PortHandler Win32 error." );
                break;
            }

            case -6:        // JNI error : NC_ERR_ALLOC
            {
                throwCommException( CommControlConst.PORT_ERROR_FAILURE, "PortHandler allocation error." );
                break;
            }

            // -100 is outside the consecutive series and has its own failure message.
            case -100:
            {
                throwCommException( CommControlConst.PORT_ERROR_FAILURE, "PortHandlerIO JNI illegal error." );
                break;
            }

            case -7:        // JNI error : NC_ERR_NO_SUCH_HANDLER
            {
                throwCommException( CommControlConst.PORT_ERROR_PARAM );
                break;
            }

            case -8:        // JNI error : NC_ERR_NO_SUCH_CONFIG
            {
                throwCommException( CommControlConst.PORT_ERROR_ILLEGAL );
                break;
            }

            case -9:        // JNI error : NC_ERR_ALREADY_INITIALIZED
            {
                throwCommException( CommControlConst.PORT_ERROR_NOT_OPEN );
                break;
            }

            case -10:        // JNI error : NC_ERR_INVALID_HANDLER
            {
                throwCommException( CommControlConst.PORT_ERROR_POWEROFF );
                break;
            }

            case -11:       // JNI error : NC_ERR_INVALID_CONFIG
            {
                throwCommException( CommControlConst.PORT_ERROR_ALREADYOPEN );
                break;
            }

            case -12:       // JNI error : NC_ERR_ILLEGAL_STATUS
            {
                throwCommException( CommControlConst.PORT_ERROR_ILLEGAL, "PortHandler PENDING" );
                break;
            }

            case -13:       // JNI error : NC_ERR_PERMISSION
            {
                throwCommException( CommControlConst.PORT_ERROR_ILLEGAL, "PortHandler PERMISSION_ERROR" );
                break;
            }

            case -14:       // JNI error : NC_ERR_NOT_EPSON_DEVICE
            {
                throwCommException( CommControlConst.PORT_ERROR_ILLEGAL, "PortHandler NOT_EPSON" );
                break;
            }

            case -15:       // JNI error : NC_ERR_DEV
            {
                throwCommException( CommControlConst.PORT_ERROR_BADPORT );
                break;
            }

            case -16:       // JNI error : NC_ERR_BUSY
            {
                throwCommException( CommControlConst.PORT_ERROR_BADPORT );
                break;
            }

            case -17:       // JNI error : NC_ERR_INVALID_CONDITION
            {
                throwCommException( CommControlConst.PORT_ERROR_POWEROFF );
                break;
            }

            case -18:       // JNI error : NC_ERR_TIMEOUT
            {
                throwCommException( CommControlConst.PORT_ERROR_BUSY );
                break;
            }

            default:
            {
                throwCommException( CommControlConst.PORT_ERROR_FAILURE, "PortHandler unexpected error." );
                break;

            }
        }

        return;
    }
}
