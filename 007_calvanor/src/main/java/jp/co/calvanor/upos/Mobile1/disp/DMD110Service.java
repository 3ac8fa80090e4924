package jp.co.calvanor.upos.Mobile1.disp;

/**
 * DMD110用のデバイスサービスクラスです。
 * このクラスはDMD110で使用できるメソッド等を定義します。
 */
public class DMD110Service
    extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD110Service
{
}
