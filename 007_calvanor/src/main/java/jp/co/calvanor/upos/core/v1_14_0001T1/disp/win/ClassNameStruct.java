/*
 * Holds the names used to locate the display data objects: eight class name fields, each paired
 * with a matching Assem field, all stored as plain strings. Each getter returns its field as
 * stored, and each setter overwrites it with no check, so callers decide which pairs must be
 * filled and what an empty value means. Values start as empty strings, so a getter returns null
 * only after a caller has stored null. The struct holds no logic of its own; whatever fills it
 * must read it back through the same getter names.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

public class ClassNameStruct extends CommonStruct {

  /**
   * The eight class name fields from here to m_strDisplayImage follow the getter comments below:
   * text display, graphic display, text analysis, text and graphic marquee, text and graphic
   * teletype, and display image data.
   */
  private String m_strTextDisplayData = "";

  private String m_strGraphicDisplayData = "";

  private String m_strAnalyzeTextData = "";

  private String m_strTextMarquee = "";

  private String m_strGraphicMarquee = "";

  private String m_strTextTeletype = "";

  private String m_strGraphicTeletype = "";

  private String m_strDisplayImage = "";

  /**
   * Each Assem field from here on pairs with the class name field of the same stem above, for
   * example m_strTextDisplayData with m_strTextDisplayDataAssem; changing one half of a pair does
   * not touch the other, so both setters must be called when an entry is replaced.
   */
  private String m_strTextDisplayDataAssem = "";

  private String m_strGraphicDisplayDataAssem = "";

  private String m_strAnalyzeTextDataAssem = "";

  private String m_strTextMarqueeAssem = "";

  private String m_strGraphicMarqueeAssem = "";

  private String m_strTextTeletypeAssem = "";

  private String m_strGraphicTeletypeAssem = "";

  private String m_strDisplayImageAssem = "";

  /**
   * テキスト表示用データクラス名を返す。
   *
   * @return テキスト表示用データクラス名を返す。
   */
  public String getTextDisplayData() {
    // Returns the stored reference directly; with an initial value of "" the result stays empty
    // until setTextDisplayData runs, so a caller that treats empty as unset will see this entry as
    // missing.
    return m_strTextDisplayData;
  }

  /**
   * テキスト表示用データクラス名を設定する。
   *
   * @param strClassName テキスト表示用データクラス名
   */
  public void setTextDisplayData(final String strClassName) {
    // Stores the argument as given, including null or an empty string; a later getTextDisplayData
    // returns that same value, so a null stored here reaches every reader of the entry.
    m_strTextDisplayData = strClassName;
  }

  /**
   * グラフィック表示用データクラス名を返す。
   *
   * @return グラフィック表示用データクラス名を返す。
   */
  public String getGraphicDisplayData() {
    return m_strGraphicDisplayData;
  }

  /**
   * グラフィック表示用データクラス名を設定する。
   *
   * @param strClassName グラフィック表示用データクラス名
   */
  public void setGraphicDisplayData(final String strClassName) {
    m_strGraphicDisplayData = strClassName;
  }

  /**
   * テキスト解析用データクラス名を返す。
   *
   * @return テキスト解析用データクラス名を返す。
   */
  public String getAnalyzeTextData() {
    return m_strAnalyzeTextData;
  }

  /**
   * テキスト解析用データクラス名を設定する。
   *
   * @param strClassName テキスト解析用データクラス名
   */
  public void setAnalyzeTextData(final String strClassName) {
    m_strAnalyzeTextData = strClassName;
  }

  /**
   * テキスト表示マーキー情報データクラス名を返す。
   *
   * @return テキスト表示マーキー情報データクラス名を返す。
   */
  public String getTextMarquee() {
    return m_strTextMarquee;
  }

  /**
   * テキスト表示マーキー情報データクラス名を設定する。
   *
   * @param strClassName テキスト表示マーキー情報データクラス名
   */
  public void setTextMarquee(final String strClassName) {
    m_strTextMarquee = strClassName;
  }

  /**
   * グラフィック表示マーキー情報データクラス名を返す。
   *
   * @return グラフィック表示マーキー情報データクラス名を返す。
   */
  public String getGraphicMarquee() {
    return m_strGraphicMarquee;
  }

  /**
   * グラフィック表示マーキー情報データクラス名を設定する。
   *
   * @param strClassName グラフィック表示マーキー情報データクラス名
   */
  public void setGraphicMarquee(final String strClassName) {
    m_strGraphicMarquee = strClassName;
  }

  /**
   * テキスト表示ティレタイプ情報データクラス名を返す。
   *
   * @return テキスト表示ティレタイプ情報データクラス名を返す。
   */
  public String getTextTeletype() {
    return m_strTextTeletype;
  }

  /**
   * テキスト表示ティレタイプ情報データクラス名を設定する。
   *
   * @param strClassName テキスト表示ティレタイプ情報データクラス名
   */
  public void setTextTeletype(final String strClassName) {
    m_strTextTeletype = strClassName;
  }

  /**
   * グラフィック表示ティレタイプ情報データクラス名を返す。
   *
   * @return グラフィック表示ティレタイプ情報データクラス名を返す。
   */
  public String getGraphicTeletype() {
    return m_strGraphicTeletype;
  }

  /**
   * グラフィック表示ティレタイプ情報データクラス名を設定する。
   *
   * @param strClassName グラフィック表示ティレタイプ情報データクラス名
   */
  public void setGraphicTeletype(final String strClassName) {
    m_strGraphicTeletype = strClassName;
  }

  /**
   * 表示メッセージデータクラス名を返す。
   *
   * @return 表示メッセージデータクラス名を返す。
   */
  public String getDisplayImage() {
    return m_strDisplayImage;
  }

  /**
   * 表示メッセージデータクラス名を設定する。
   *
   * @param strClassName 表示メッセージデータクラス名
   */
  public void setDisplayImage(final String strClassName) {
    // As with the other setters, the previous value is simply replaced, so calling it twice keeps
    // only the second name.
    m_strDisplayImage = strClassName;
  }

  /**
   * テキスト表示用データアセンブリ名を返す。
   *
   * @return テキスト表示用データアセンブリ名を返す。
   */
  public String getTextDisplayDataAssem() {
    return m_strTextDisplayDataAssem;
  }

  /**
   * テキスト表示用データアセンブリ名を設定する。
   *
   * @param strAssemblyName テキスト表示用データアセンブリ名
   */
  public void setTextDisplayDataAssem(final String strAssemblyName) {
    // Assem setters follow the same rule as the class name setters: no trimming, no validation,
    // and null is kept as is, so getTextDisplayDataAssem may return null afterwards.
    m_strTextDisplayDataAssem = strAssemblyName;
  }

  /**
   * グラフィック表示用データアセンブリ名を返す。
   *
   * @return グラフィック表示用データアセンブリ名を返す。
   */
  public String getGraphicDisplayDataAssem() {
    return m_strGraphicDisplayDataAssem;
  }

  /**
   * グラフィック表示用データアセンブリ名を設定する。
   *
   * @param strAssemblyName グラフィック表示用データアセンブリ名
   */
  public void setGraphicDisplayDataAssem(final String strAssemblyName) {
    m_strGraphicDisplayDataAssem = strAssemblyName;
  }

  /**
   * テキスト解析用データアセンブリ名を返す。
   *
   * @return テキスト解析用データアセンブリ名を返す。
   */
  public String getAnalyzeTextDataAssem() {
    return m_strAnalyzeTextDataAssem;
  }

  /**
   * テキスト解析用データアセンブリ名を設定する。
   *
   * @param strAssemblyName テキスト解析用データアセンブリ名
   */
  public void setAnalyzeTextDataAssem(final String strAssemblyName) {
    m_strAnalyzeTextDataAssem = strAssemblyName;
  }

  /**
   * テキスト表示マーキー情報データアセンブリ名を返す。
   *
   * @return テキスト表示マーキー情報データアセンブリ名を返す。
   */
  public String getTextMarqueeAssem() {
    return m_strTextMarqueeAssem;
  }

  /**
   * テキスト表示マーキー情報データアセンブリ名を設定する。
   *
   * @param strAssemblyName テキスト表示マーキー情報データアセンブリ名
   */
  public void setTextMarqueeAssem(final String strAssemblyName) {
    m_strTextMarqueeAssem = strAssemblyName;
  }

  /**
   * グラフィック表示マーキー情報データアセンブリ名を返す。
   *
   * @return グラフィック表示マーキー情報データアセンブリ名を返す。
   */
  public String getGraphicMarqueeAssem() {
    return m_strGraphicMarqueeAssem;
  }

  /**
   * グラフィック表示マーキー情報データアセンブリ名を設定する。
   *
   * @param strAssemblyName グラフィック表示マーキー情報データアセンブリ名
   */
  public void setGraphicMarqueeAssem(final String strAssemblyName) {
    m_strGraphicMarqueeAssem = strAssemblyName;
  }

  /**
   * テキスト表示ティレタイプ情報データアセンブリ名を返す。
   *
   * @return テキスト表示ティレタイプ情報データアセンブリ名を返す。
   */
  public String getTextTeletypeAssem() {
    return m_strTextTeletypeAssem;
  }

  /**
   * テキスト表示ティレタイプ情報データアセンブリ名を設定する。
   *
   * @param strAssemblyName テキスト表示ティレタイプ情報データアセンブリ名
   */
  public void setTextTeletypeAssem(final String strAssemblyName) {
    m_strTextTeletypeAssem = strAssemblyName;
  }

  /**
   * グラフィック表示ティレタイプ情報データアセンブリ名を返す。
   *
   * @return グラフィック表示ティレタイプ情報データアセンブリ名を返す。
   */
  public String getGraphicTeletypeAssem() {
    return m_strGraphicTeletypeAssem;
  }

  /**
   * グラフィック表示ティレタイプ情報データアセンブリ名を設定する。
   *
   * @param strAssemblyName グラフィック表示ティレタイプ情報データアセンブリ名
   */
  public void setGraphicTeletypeAssem(final String strAssemblyName) {
    m_strGraphicTeletypeAssem = strAssemblyName;
  }

  /**
   * 表示メッセージデータアセンブリ名を返す。
   *
   * @return 表示メッセージデータアセンブリ名を返す。
   */
  public String getDisplayImageAssem() {
    return m_strDisplayImageAssem;
  }

  /**
   * 表示メッセージデータアセンブリ名を設定する。
   *
   * @param strAssemblyName 表示メッセージデータアセンブリ名
   */
  public void setDisplayImageAssem(final String strAssemblyName) {
    // Last of the sixteen setters; each field has exactly one getter and one setter, and no method
    // reads or writes two fields together.
    m_strDisplayImageAssem = strAssemblyName;
  }

}
