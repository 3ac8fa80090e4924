/*
 * Holds a contrast type and ratio through plain getters and setters; the type starts at 0 and the
 * ratio at 50.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

public class ContrastConfigStruct extends CommonStruct {

    /**
     * コントラスト方式
     **/
    private int m_iType                 = 0;
    
    /**
     * コントラスト設定比率値
     **/
    private int m_iRatio                = 50;
    
    public int getType() {
        return m_iType;
    }

    public int getRatio() {
        return m_iRatio;
    }

    public void setType(int iType) {
        m_iType = iType;
    }

    /**
     * No range check is made, so any int is stored as the ratio.
     */
    public void setRatio(int iRatio) {
        m_iRatio = iRatio;    
    }
    
}
