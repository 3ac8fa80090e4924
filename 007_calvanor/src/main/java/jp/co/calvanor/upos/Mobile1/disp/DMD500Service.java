package jp.co.calvanor.upos.Mobile1.disp;

/**
 * DMD500用のデバイスサービスクラスです。
 * このクラスはDMD500で使用できるメソッド等を定義します。
 */
public class DMD500Service
    extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD500Service
{

}
