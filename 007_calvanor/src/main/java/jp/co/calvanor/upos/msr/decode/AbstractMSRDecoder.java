package jp.co.calvanor.upos.msr.decode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * MSRのトラックデータを解析するデコーダの抽象クラス。
 */
public abstract class AbstractMSRDecoder implements BaseMSRDataDecoder{

    /** デコード後データ */
    protected MSRDecodeStruct m_objMSRDecodeStruct = new MSRDecodeStruct();

    /**
     * コンストラクタ
     */
    public AbstractMSRDecoder(){

    }
    

    /**
     * MSRのトラックデータを解析しその結果を保持する。
     * 解析結果を取得する場合は {@link #getMSRDecodeStruct()} を使用する。
     * 
     * @param strMSRTrackData MSRトラックデータ
     * @exception IllegalParameterException strMSRTrackData が null
     * @exception MSRDecoderException デコードエラーが発生
     */
    public void decodeData(String strMSRTrackData)
        throws IllegalParameterException, MSRDecoderException{

        // A null input is rejected before the reset below, so the previous result stays readable
        // after this exception.
        if(strMSRTrackData == null)
            throw new IllegalParameterException(
                1004, "strMSRTrackData");

        // 保持しているトラックデータを破棄
        m_objMSRDecodeStruct = new MSRDecodeStruct();

        // 解析の実行
        decodeDataProcess(strMSRTrackData);

    }

    /**
     * MSRのトラックデータを解析実行する処理のサブクラス共通部分。
     * @param strMSRTrackData MSRトラックデータ
     * @exception MSRDecoderException デコードエラーが発生
     */
    protected abstract void decodeDataProcess(String strMSRTrackData) throws MSRDecoderException;

    /**
     * MSRのトラックデータの解析結果を所持した
     * MSRデータ構造体クラスを取得する。
     * @return MSRデータ構造体クラス
     */
    public MSRDecodeStruct getMSRDecodeStruct(){

        // Returns the live object, which stays fixed until the next decodeData call.
        return m_objMSRDecodeStruct;

    }

}
