package jp.co.calvanor.upos.msr.decode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * 各トラックの解析結果をまとめ、カード全体として検証するクラスのインタフェース。
 */
public interface BaseCheckMSRData{

    /** 各トラックのスタートセンチネルを設定する(添字 i がトラック i+1)。 */
    public void setStartSentinels(char[] acStartSentinels) throws IllegalParameterException;

    /** 各トラックのエンドセンチネルを設定する(添字 i がトラック i+1)。 */
    public void setEndSentinels(char[] acEndSentinels) throws IllegalParameterException;

    /** トラックデータをセンチネル付きで返すかどうかを設定する。 */
    public void setCapTransmitSentinels(boolean bTransmitSentinels);

    /** 1トラック分の解析結果を登録する。 */
    public void addTrackData(MSRDecodeStruct objTrackData) throws IllegalParameterException;

    /**
     * 登録されたトラックからカードデータを組み立て、検証する。
     * @exception MSRDecoderException 検証エラー(カードステータスに同じコードが入る)
     */
    public void checkData() throws MSRDecoderException;

    /** checkData で組み立てたカードデータを取得する。 */
    public MSRCardStruct getMSRCardStruct();

    /** 登録されたトラックと組み立てたカードデータを破棄する。 */
    public void clearDatas();
}
