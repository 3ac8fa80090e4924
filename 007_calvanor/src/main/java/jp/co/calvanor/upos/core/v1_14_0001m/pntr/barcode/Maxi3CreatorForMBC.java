/*
 * Reuses the mode 2 validation and command building, with two changes. The constructor switches
 * the encoder mode to 3 and the mode-select byte to 0x33. The postal code check is replaced by one
 * that accepts a short alphanumeric code instead of digits only.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

/**
 * <p>UPS Maxi Code Mode 3を印刷するためのクラス。
 *
 */
public class Maxi3CreatorForMBC extends Maxi2CreatorForMBC
{
    /**
     * コンストラクタ<br>
     * 各種プロパティを初期化する。
     */
    public Maxi3CreatorForMBC()
    {
        // Both mode fields must change together, since the encoder check reads m_iMode and the
        // command reads m_byMode.
        m_iMode = 3;
        m_byMode = 51; //0x33
        m_iMaxLength = 70;
    }

    /**
     * モード3用の郵便番号チェック。{@link #checkPrimaryMessage}の中で使われる。<br>
     * 1～6文字の英大文字・数字・スペース・一部記号を許可する。
     *
     * @param abyCode_Postal 作成する２次元コードに入れる郵便番号
     * @throws PrintBarCodeException 不正な値が設定された時に投げられる。
     */
    @Override
    protected void checkPostalCode(byte[] abyCode_Postal)
    throws PrintBarCodeException
    {
        // 郵便番号は最大６文字。
        if ((abyCode_Postal.length >= 1)
                && (abyCode_Postal.length <=6)) {
            // 英大文字・数字・スペース・0x22～0x2F・':'のみ許可する。
            for (int i = 0; i < abyCode_Postal.length; i++) {
                // A byte fails only when it is outside all five allowed sets: A to Z, space, 0x22
                // to 0x2F, digits and ':'. Lowercase letters, for example, are rejected.
                if ( (abyCode_Postal[i] < 'A' || abyCode_Postal[i] > 'Z')
                        && (abyCode_Postal[i] != 0x20)
                        && (abyCode_Postal[i] < 0x22 || abyCode_Postal[i] > 0x2F)
                        && (abyCode_Postal[i] < '0' || abyCode_Postal[i] > '9')
                        && (abyCode_Postal[i] != 0x3A)
                        ) {
                    throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                }
            }
        } else {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
    }
}
