/*
 * Constants for the port-control layer. They add USB port-type values, the selectors used to read
 * a port setting and one serial baud rate to those inherited from the base constants interface.
 */
package jp.co.calvanor.pos.comm.v4_0001_01;

/**
 * <p>タイトル: 定義クラス</p>
 *
 * <p>説明: 本クラスでは、CommControlクラスで使う定数をまとめて定義します。</p>
 */
public interface CommControlConst extends jp.co.calvanor.pos.comm.v4_0001.CommControlConst
{
//------------------------------------------------------------------------------------------

    // PortType
    public static final int PORT_TYPE_USB_PrinterClass  = 0x01000000;
    public static final int PORT_TYPE_USB_VendorClass   = 0x00000003;

    // ポート設定取得に渡すコマンドID
    public static final int PCS_PARAM_PORT_TYPE         = 0x00000000;
    public static final int PCS_PARAM_NAME              = 0x00000001;


    // シリアルインタフェースで利用可能なボーレート

    public static final int SERIAL_BR_115200        = 115200;   // 115200bps
}
