package jp.co.calvanor.upos.msr.decode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * MSRのトラックデータを解析するデコーダのインタフェース。
 */
public interface BaseMSRDataDecoder{

    /**
     * MSRのトラックデータを解析しその結果を保持する。
     * @param strMSRTrackData MSRトラックデータ
     * @exception IllegalParameterException strMSRTrackData が null
     * @exception MSRDecoderException デコードエラーが発生
     */
    public void decodeData(String strMSRTrackData)
        throws IllegalParameterException, MSRDecoderException;

    /**
     * 解析結果を所持したMSRデータ構造体クラスを取得する。
     * @return MSRデータ構造体クラス
     */
    public MSRDecodeStruct getMSRDecodeStruct();
}
