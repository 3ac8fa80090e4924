package jp.co.calvanor.upos.Mobile1.disp;

/**
 * DMD210用のデバイスサービスクラスです。
 * このクラスはDMD210で使用できるメソッド等を定義します。
 */
public class DMD210Service
    extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD210Service
{
}
