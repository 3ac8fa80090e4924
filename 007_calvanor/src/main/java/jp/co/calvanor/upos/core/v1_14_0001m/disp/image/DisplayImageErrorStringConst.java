/*
 * Holds the message paired with IMAGE_E_BUFFER_FULL when registration overflows.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.image;

public interface DisplayImageErrorStringConst {

    /** イメージ登録関係のエラー文字列コード：完全に登録域が満杯である  */
    String ERROR_STR_IMG_BUFFER_FULL = "The registration area of the device became full.";

}
