/*
 * Holds the names used to pick the implementation for each display role: eight class names, each
 * paired with an assembly name kept in its own field. Every field starts as an empty string, and
 * each getter returns exactly what its setter last stored, with no checking or conversion. No
 * field depends on another, so the settings can be made in any order.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommonStruct;

/**
 * ディスプレイ処理で使用するクラス名とアセンブリ名を取得/設定するためのクラス
 */
public class ClassNameStruct extends CommonStruct {

    // テキストデータ表示クラス名
    private String m_strTextDisplayData = "";
    // グラフィックデータ表示クラス名
    private String m_strGraphicDisplayData = "";
    // テキストデータ解析クラス名
    private String m_strAnalyzeTextData = "";
    // テキストデータマーキークラス名
    private String m_strTextMarquee = "";
    // グラフィックデータマーキークラス名
    private String m_strGraphicMarquee = "";
    // テキストデータテレタイプクラス名
    private String m_strTextTeletype = "";
    // グラフィックデータテレタイプクラス名
    private String m_strGraphicTeletype = "";
    // ディスプレイイメージクラス名
    private String m_strDisplayImage = "";

    // テキストデータ表示アセンブリ名
    private String m_strTextDisplayDataAssem = "";
    // グラフィックデータ表示アセンブリ名
    private String m_strGraphicDisplayDataAssem = "";
    // テキストデータ解析アセンブリ名
    private String m_strAnalyzeTextDataAssem = "";
    // テキストデータマーキーアセンブリ名
    private String m_strTextMarqueeAssem = "";
    // グラフィックデータマーキーアセンブリ名
    private String m_strGraphicMarqueeAssem = "";
    // テキストデータテレタイプアセンブリ名
    private String m_strTextTeletypeAssem = "";
    // グラフィックデータテレタイプアセンブリ名
    private String m_strGraphicTeletypeAssem = "";
    // ディスプレイイメージアセンブリ名
    private String m_strDisplayImageAssem = "";

    /**
     * テキストデータ表示クラス名を返す。
     * @return テキストデータ表示クラス名
     */
    public String getTextDisplayData() {
        // Returns "" rather than null until setTextDisplayData has been called, so an empty result
        // means no class name was stored for this role.
        return(m_strTextDisplayData);
    }

    /**
     * テキストデータ表示クラス名を設定する。
     * @param strClassName テキストデータ表示クラス名
     */
    public void setTextDisplayData(String strClassName) {
        // The argument is stored as given, with no trimming or null check; after a null is passed,
        // the getter returns null.
        this.m_strTextDisplayData = strClassName;
    }

    /**
     * グラフィックデータ表示クラス名を返す。
     * @return グラフィックデータ表示クラス名
     */
    public String getGraphicDisplayData() {
        // Like the text display name, this starts as "" and has no link to the matching assembly
        // name.
        return(m_strGraphicDisplayData);
    }

    /**
     * グラフィックデータ表示クラス名を設定する。
     * @param strClassName グラフィックデータ表示クラス名
     */
    public void setGraphicDisplayData(String strClassName) {
        this.m_strGraphicDisplayData = strClassName;
    }

    /**
     * テキストデータ解析クラス名を返す。
     * @return テキストデータ解析クラス名
     */
    public String getAnalyzeTextData() {
        // The analysis role has a class name only here and an assembly name only in
        // getAnalyzeTextDataAssem; neither is derived from the other.
        return(m_strAnalyzeTextData);
    }

    /**
     * テキストデータ解析クラス名を設定する。
     * @param strClassName テキストデータ解析クラス名
     */
    public void setAnalyzeTextData(String strClassName) {
        this.m_strAnalyzeTextData = strClassName;
    }

    /**
     * テキストデータマーキークラス名を返す。
     * @return テキストデータマーキークラス名
     */
    public String getTextMarquee() {
        // Text and graphic marquee roles are held separately, so setting one leaves the other as
        // it was.
        return(m_strTextMarquee);
    }

    /**
     * テキストデータマーキークラス名を設定する。
     * @param strClassName テキストデータマーキークラス名
     */
    public void setTextMarquee(String strClassName) {
        this.m_strTextMarquee = strClassName;
    }

    /**
     * グラフィックデータマーキークラス名を返す。
     * @return グラフィックデータマーキークラス名
     */
    public String getGraphicMarquee() {
        return(m_strGraphicMarquee);
    }

    /**
     * グラフィックデータマーキークラス名を設定する。
     * @param strClassName グラフィックデータマーキークラス名
     */
    public void setGraphicMarquee(String strClassName) {
        this.m_strGraphicMarquee = strClassName;
    }

    /**
     * テキストデータテレタイプクラス名を返す。
     * @return テキストデータテレタイプクラス名
     */
    public String getTextTeletype() {
        // Returns the last value stored by setTextTeletype, or "" if none was stored.
        return(m_strTextTeletype);
    }

    /**
     * テキストデータテレタイプクラス名を設定する。
     * @param strClassName テキストデータテレタイプクラス名
     */
    public void setTextTeletype(String strClassName) {
        this.m_strTextTeletype = strClassName;
    }

    /**
     * グラフィックデータテレタイプクラス名を返す。
     * @return グラフィックデータテレタイプクラス名
     */
    public String getGraphicTeletype() {
        return(m_strGraphicTeletype);
    }

    /**
     * グラフィックデータテレタイプクラス名を設定する。
     * @param strClassName グラフィックデータテレタイプクラス名
     */
    public void setGraphicTeletype(String strClassName) {
        this.m_strGraphicTeletype = strClassName;
    }

    /**
     * ディスプレイイメージクラス名を返す。
     * @return ディスプレイイメージクラス名
     */
    public String getDisplayImage() {
        // Unlike the other roles, this one has no text/graphic split: one class name covers the
        // display image.
        return(m_strDisplayImage);
    }

    /**
     * ディスプレイイメージクラス名を設定する。
     * @param strClassName ディスプレイイメージクラス名
     */
    public void setDisplayImage(String strClassName) {
        this.m_strDisplayImage = strClassName;
    }

    /**
     * テキストデータ表示アセンブリ名を返す。
     * @return テキストデータ表示アセンブリ名
     */
    public String getTextDisplayDataAssem() {
        // The assembly name is kept apart from the class name set by setTextDisplayData, and
        // changing one leaves the other unchanged.
        return(m_strTextDisplayDataAssem);
    }

    /**
     * テキストデータ表示アセンブリ名を設定する。
     * @param strAssemblyName テキストデータ表示アセンブリ名
     */
    public void setTextDisplayDataAssem(String strAssemblyName) {
        // Replaces the previous value outright; no earlier name is kept.
        this.m_strTextDisplayDataAssem = strAssemblyName;
    }

    /**
     * グラフィックデータ表示アセンブリ名を返す。
     * @return グラフィックデータ表示アセンブリ名
     */
    public String getGraphicDisplayDataAssem() {
        return(m_strGraphicDisplayDataAssem);
    }

    /**
     * グラフィックデータ表示アセンブリ名を設定する。
     * @param strAssemblyName グラフィックデータ表示アセンブリ名
     */
    public void setGraphicDisplayDataAssem(String strAssemblyName) {
        // Stored as given; an empty string here is indistinguishable from a value that was never
        // set.
        this.m_strGraphicDisplayDataAssem = strAssemblyName;
    }

    /**
     * テキストデータ解析アセンブリ名を返す。
     * @return テキストデータ解析アセンブリ名
     */
    public String getAnalyzeTextDataAssem() {
        return(m_strAnalyzeTextDataAssem);
    }

    /**
     * テキストデータ解析アセンブリ名を設定する。
     * @param strAssemblyName テキストデータ解析アセンブリ名
     */
    public void setAnalyzeTextDataAssem(String strAssemblyName) {
        this.m_strAnalyzeTextDataAssem = strAssemblyName;
    }

    /**
     * テキストデータマーキーアセンブリ名を返す。
     * @return テキストデータマーキーアセンブリ名
     */
    public String getTextMarqueeAssem() {
        return(m_strTextMarqueeAssem);
    }

    /**
     * テキストデータマーキーアセンブリ名を設定する。
     * @param strAssemblyName テキストデータマーキーアセンブリ名
     */
    public void setTextMarqueeAssem(String strAssemblyName) {
        // Pairs with setTextMarquee; each of the two must be set on its own.
        this.m_strTextMarqueeAssem = strAssemblyName;
    }

    /**
     * グラフィックデータマーキーアセンブリ名を返す。
     * @return グラフィックデータマーキーアセンブリ名
     */
    public String getGraphicMarqueeAssem() {
        return(m_strGraphicMarqueeAssem);
    }

    /**
     * グラフィックデータマーキーアセンブリ名を設定する。
     * @param strAssemblyName グラフィックデータマーキーアセンブリ名
     */
    public void setGraphicMarqueeAssem(String strAssemblyName) {
        this.m_strGraphicMarqueeAssem = strAssemblyName;
    }

    /**
     * テキストデータテレタイプアセンブリ名を返す。
     * @return テキストデータテレタイプアセンブリ名
     */
    public String getTextTeletypeAssem() {
        return(m_strTextTeletypeAssem);
    }

    /**
     * テキストデータテレタイプアセンブリ名を設定する。
     * @param strAssemblyName テキストデータテレタイプアセンブリ名
     */
    public void setTextTeletypeAssem(String strAssemblyName) {
        // Pairs with setTextTeletype and, like it, accepts any string, including null.
        this.m_strTextTeletypeAssem = strAssemblyName;
    }

    /**
     * グラフィックデータテレタイプアセンブリ名を返す。
     * @return グラフィックデータテレタイプアセンブリ名
     */
    public String getGraphicTeletypeAssem() {
        return(m_strGraphicTeletypeAssem);
    }

    /**
     * グラフィックデータテレタイプアセンブリ名を設定する。
     * @param strAssemblyName グラフィックデータテレタイプアセンブリ名
     */
    public void setGraphicTeletypeAssem(String strAssemblyName) {
        this.m_strGraphicTeletypeAssem = strAssemblyName;
    }

    /**
     * ディスプレイイメージアセンブリ名を返す。
     * @return ディスプレイイメージアセンブリ名
     */
    public String getDisplayImageAssem() {
        return(m_strDisplayImageAssem);
    }

    /**
     * ディスプレイイメージアセンブリ名を設定する。
     * @param strAssemblyName ディスプレイイメージアセンブリ名
     */
    public void setDisplayImageAssem(String strAssemblyName) {
        // Like every other setter here, this replaces the field and does not validate the name.
        this.m_strDisplayImageAssem = strAssemblyName;
    }
}
