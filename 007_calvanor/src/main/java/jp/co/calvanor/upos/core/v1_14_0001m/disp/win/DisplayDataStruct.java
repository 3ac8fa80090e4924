/*
 * Base for display data items. It adds one integer data type, starting at 1, to CommonStruct.
 * CharacterDataStruct inherits it, and CharacterDataStructHelper copies it when cloning.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommonStruct;

/**
 * 各データの共通クラス
 */
public class DisplayDataStruct extends CommonStruct {

    //データタイプ
    private int m_iDataType = 1;

    /**
     * データタイプを返す。
     * @return データタイプ
     */
    public int getDataType() {
        return(m_iDataType);
    }

    /**
     * データタイプを設定する。
     * @param iDataType データタイプ
     */
    public void setDataType(int iDataType) {
        this.m_iDataType = iDataType;
    }
}
