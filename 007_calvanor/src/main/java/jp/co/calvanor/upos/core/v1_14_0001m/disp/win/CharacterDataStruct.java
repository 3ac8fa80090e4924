package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

/**
 * キャラクターデータ設定用構造体
 */
public class CharacterDataStruct extends DisplayDataStruct {

    //文字データ
    private byte m_byCharData = 127;
    //行間隔
    private int m_iLineSpacing = 1;
    //文字高さ
    private int m_iCharHeight = 1;
    //文字幅
    private int m_iCharWidth = 1;
    //文字高さ係数
    private int m_iHeightRate = 1;
    //文字幅係数
    private int m_iWidthRate = 1;
    //文字長さ
    private int m_iCharLength = 1;
    //マルチバイト位置
    private int m_iMultiBytePosition = 1;
    //キャラクタセット
    private int m_iCharacterSet = 437;
    //フォントタイプ
    private int m_iFontType = 1;
    //属性 (0x01:ブリンク, 0x02:反転, 0x04:ボールド)
    private int m_iAttributes = 0;

    /**
     * 文字データを返す。
     * @return 文字データ
     */
    public byte getCharData() {
        // A Java byte is signed, so a code above 127 set here reads back negative; 0x80 returns
        // -128. The initial 127 is the largest positive byte.
        return(m_byCharData);
    }

    /**
     * 文字データを設定する。
     * @param byCharData 文字データ
     */
    public void setCharData(byte byCharData) {
        this.m_byCharData = byCharData;
    }

    /**
     * 行間隔を返す。
     * @return 行間隔
     */
    public int getLineSpacing() {
        return(m_iLineSpacing);
    }

    /**
     * 行間隔を設定する。
     * @param iLineSpacing 行間隔
     */
    public void setLineSpacing(int iLineSpacing) {
        this.m_iLineSpacing = iLineSpacing;
    }

    /**
     * 文字高さを返す。
     * @return 文字高さ
     */
    public int getCharHeight() {
        return(m_iCharHeight);
    }

    /**
     * 文字高さを設定する。
     * @param iCharHeight 文字高さ
     */
    public void setCharHeight(int iCharHeight) {
        this.m_iCharHeight = iCharHeight;
    }

    /**
     * 文字幅を返す。
     * @return 文字幅
     */
    public int getCharWidth() {
        return(m_iCharWidth);
    }

    /**
     * 文字幅を設定する。
     * @param iCharWidth 文字幅
     */
    public void setCharWidth(int iCharWidth) {
        this.m_iCharWidth = iCharWidth;
    }

    /**
     * 文字高さ係数を返す。
     * @return 文字高さ係数
     */
    public int getHeightRate() {
        return(m_iHeightRate);
    }

    /**
     * 文字高さ係数を設定する。
     * @param iHeightRate 文字高さ係数
     */
    public void setHeightRate(int iHeightRate) {
        this.m_iHeightRate = iHeightRate;
    }

    /**
     * 文字幅係数を返す。
     * @return 文字幅係数
     */
    public int getWidthRate() {
        return(m_iWidthRate);
    }

    /**
     * 文字幅係数を設定する。
     * @param iWidthRate 文字幅係数
     */
    public void setWidthRate(int iWidthRate) {
        this.m_iWidthRate = iWidthRate;
    }

    /**
     * 文字長さを返す。
     * @return 文字長さ
     */
    public int getCharLength() {
        return(m_iCharLength);
    }

    /**
     * 文字長さを設定する。
     * @param iCharLength 文字長さ
     */
    public void setCharLength(int iCharLength) {
        this.m_iCharLength = iCharLength;
    }

    /**
     * マルチバイト位置を返す。
     * @return マルチバイト位置
     */
    public int getMultiBytePosition() {
        return(m_iMultiBytePosition);
    }

    /**
     * マルチバイト位置を設定する。
     * @param iMultiBytePosition マルチバイト位置
     */
    public void setMultiBytePosition(int iMultiBytePosition) {
        this.m_iMultiBytePosition = iMultiBytePosition;
    }

    /**
     * キャラクタセットを返す。
     * @return キャラクタセット
     */
    public int getCharacterSet() {
        // The initial set is 437 and the initial font type is 1. Clone copies both, so these
        // values matter only for instances built directly.
        return(m_iCharacterSet);
    }

    /**
     * キャラクタセットを設定する。
     * @param iCharacterSet キャラクタセット
     */
    public void setCharacterSet(int iCharacterSet) {
        this.m_iCharacterSet = iCharacterSet;
    }

    /**
     * フォントタイプを返す。
     * @return フォントタイプ
     */
    public int getFontType() {
        return(m_iFontType);
    }

    /**
     * フォントタイプを設定する。
     * @param iFontType フォントタイプ
     */
    public void setFontType(int iFontType) {
        this.m_iFontType = iFontType;
    }

    /**
     * ブリンク属性を返す。
     * @return ブリンク属性
     */
    public boolean getBlinkAttribute() {
        // All three attributes share one int: 0x01 blink, 0x02 reverse, 0x04 bold. With blink and
        // bold set the value is 0x05, so this test is true and the reverse test is false.
        return((m_iAttributes & 0x01) != 0);
    }

    /**
     * ブリンク属性を設定する。
     * @param bBlinkAttribute ブリンク属性
     */
    public void setBlinkAttribute(boolean bBlinkAttribute) {
        // Only the blink bit changes here; reverse and bold keep their state.
        if(bBlinkAttribute) {
            m_iAttributes |= 0x01;
        }else {
            // ~0x01 clears bit 0 and keeps every other bit, so 0x07 becomes 0x06.
            m_iAttributes &= ~0x01;
        }
    }

    /**
     * ボールド属性を返す。
     * @return ボールド属性
     */
    public boolean getBoldAttribute() {
        return((m_iAttributes & 0x04) != 0);
    }

    /**
     * ボールド属性を設定する。
     * @param bBoldAttribute ボールド属性
     */
    public void setBoldAttribute(boolean bBoldAttribute) {
        if(bBoldAttribute) {
            m_iAttributes |= 0x04;
        }else {
            m_iAttributes &= ~0x04;
        }
    }

    /**
     * 反転属性を返す。
     * @return 反転属性
     */
    public boolean getReverseAttribute() {
        return((m_iAttributes & 0x02) != 0);
    }

    /**
     * 反転属性を設定する。
     * @param bReverseAttribute 反転属性
     */
    public void setReverseAttribute(boolean bReverseAttribute) {
        if(bReverseAttribute) {
            m_iAttributes |= 0x02;
        }else {
            m_iAttributes &= ~0x02;
        }
    }

    /**
     * クローン
     * @return クローン
     */
    @Override
    public Object clone() {
        // A fresh instance is passed as the copy target so the helper fills it and leaves this
        // object untouched. The target comes first and the source second.
        CharacterDataStruct objRetStruct = new CharacterDataStruct();

        return CharacterDataStructHelper.clone(objRetStruct, this);
    }

}
