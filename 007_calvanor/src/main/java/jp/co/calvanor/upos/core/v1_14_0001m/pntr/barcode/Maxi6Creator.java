package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

/**
 * <p>UPS Maxi Code Mode 6を印刷するためのクラス。<br>
 * CodeFactory が型番号 503 でクラス名から生成します。(core v1_14_0001 / v1_14_0001T1 の同名クラスと同じ処理)
 */
public class Maxi6Creator extends Maxi4_5Creator
{
    /**
     * コンストラクタ<br>
     * モード6の情報を設定する。
     */
    public Maxi6Creator()
    {
        m_iMode = 6;
        m_byMode = 54; //0x36
        m_iMaxLength = 80;
    }

    /**
     * データ長をチェックする。モード6のまま、モード4・5への切り替えは行わない。<br>
     * このチェックで問題なければ、高さ・幅を固定値に書き換える。<br>
     * @param abyBarCodeData 2次元コードに埋め込むデータ
     * @throws PrintBarCodeException データ長が{@link #m_iMaxLength}より大きい場合に発生する。
     */
    @Override
    protected void checkSize(byte[] abyBarCodeData) throws PrintBarCodeException {
        if (abyBarCodeData.length > m_iMaxLength) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
        m_iWidth = 210;
        m_iHeight = 200;
    }
}
