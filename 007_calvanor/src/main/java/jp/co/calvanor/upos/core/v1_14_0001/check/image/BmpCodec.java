package jp.co.calvanor.upos.core.v1_14_0001.check.image;

public class BmpCodec extends CommonCodec {

    /**
     * <p>コンストラクタ。</p> <p>フォーマットを bmp 形式とする。 </p>
     */
    public BmpCodec(){
        m_strFormatString = "bmp";
        // Format 1 marks BMP output; the "bmp" string picks the JAI codec.
        m_iFormat = 1;
    }

}
