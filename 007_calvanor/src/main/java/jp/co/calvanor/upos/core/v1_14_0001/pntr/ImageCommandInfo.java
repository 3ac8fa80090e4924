package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageCommandStruct;

/**
 * ImageCommandStruct とその付帯情報を持つクラス
 * <p>
 * ImageCommandStruct を付帯情報と一緒に参照しやすくするための構造となっています
 */
public class ImageCommandInfo {

    /** ノーマルプリント用ならtrue */
    protected boolean m_bNormal = false;

    /** サイドウェイプリント用ならtrue */
    protected boolean m_bSideway = false;
    
    /** プリントで利用可能ならtrue */
    protected boolean m_bPrintBitmap = false;
    
    /** セットビットマップで利用可能ならtrue */
    protected boolean m_bSetBitmap = false;

    /** ImageCommandStruct */
    protected ImageCommandStruct m_objImageCommandStruct = null;

    /**
     * コンストラクタ
     */
    public ImageCommandInfo() {
        super();
    }

    /**
     * ノーマルプリント用かセットする
     * <p>
     * ImageCommandStruct にもノーマルプリント用であるフラグを付与されます
     * 
     * @param bCan   ノーマルプリント用ならtrue
     */
    public void setNormal(boolean bCan) {
        // The flag is kept even with no struct yet, and setImageCommandStruct copies it later, so
        // either call order works.
        m_bNormal = bCan;
        if (m_objImageCommandStruct != null) {
            m_objImageCommandStruct.setNormal(m_bNormal);
        }
    }

    /**
     * このオブジェクトがノーマルプリント用ならtrue
     * 
     * @return ノーマルプリント用ならtrue（ImageCommandStruct が無い場合は false）
     */
    public boolean getNormal() {
        // Without a struct every getter reports false, so nextImageCommandStruct never selects
        // such an entry.
        if (m_objImageCommandStruct == null) {
            return false;
        }
        return m_bNormal;
    }

    /**
     * サイドウェイプリント用かセットする
     * <p>
     * ImageCommandStruct にもサイドウェイプリント用であるフラグが付与されます
     * 
     * @param bCan   サイドウェイプリント用ならtrue
     */
    public void setSideway(boolean bCan) {
        m_bSideway = bCan;
        if (m_objImageCommandStruct != null) {
            // The sideways flag is carried on the struct as its page-mode setting.
            m_objImageCommandStruct.setPageMode(m_bSideway);
        }
    }

    /**
     * このオブジェクトがサイドウェイプリント用ならtrue
     * 
     * @return サイドウェイプリント用ならtrue（ImageCommandStruct が無い場合は false）
     */
    public boolean getSideway() {
        if (m_objImageCommandStruct == null) {
            return false;
        }
        return m_bSideway;
    }
    
    /**
     * このイメージコマンドがTRUEの場合、プリントで利用する
     * @param bCan true = プリント可 false = プリント不可
     */
    public void setPrintBitmap(boolean bCan) {
        // Unlike the direction flags, this one stays in this object and is not copied to the
        // struct.
        m_bPrintBitmap = bCan;
    }

    /**
     * プリント可ならtrue
     * 
     * @return プリント可ならtrue（ImageCommandStruct が無い場合は false）
     */
    public boolean getPrintBitmap() {
        if (m_objImageCommandStruct == null) {
            return false;
        }
        return m_bPrintBitmap;
    }

    /**
     * このイメージコマンドがTRUEの場合、ビットマップのセットで利用する
     * @param bCan true = セット可 false = セット不可
     */
    public void setSetBitmap(boolean bCan) {
        m_bSetBitmap = bCan;
    }

    /**
     * セット可ならtrue
     * 
     * @return セット可ならtrue（ImageCommandStruct が無い場合は false）
     */
    public boolean getSetBitmap() {
        if (m_objImageCommandStruct == null) {
            return false;
        }
        return m_bSetBitmap;
    }

    /**
     * このオブジェクトでラッピングする ImageCommandStruct をセットする
     * <p>
     * ImageCommandStruct には、このクラスにセットされた印字方向フラグが上書きされます。
     * 
     * @param objImageCommandStruct   ImageCommandStruct
     */
    public void setImageCommandStruct(ImageCommandStruct objImageCommandStruct) {
        // A non-null struct has both direction flags overwritten with this object's values. The
        // print and set-bitmap flags are not written to it.
        this.m_objImageCommandStruct = objImageCommandStruct;
        if (m_objImageCommandStruct != null) {
            m_objImageCommandStruct.setNormal(m_bNormal);
            m_objImageCommandStruct.setPageMode(m_bSideway);
        }
    }

    /**
     * このオブジェクトでラッピングしている ImageCommandStruct を返す
     * 
     * @return   ImageCommandStruct
     */
    public ImageCommandStruct getImageCommandStruct() {
        return m_objImageCommandStruct;
    }
}
