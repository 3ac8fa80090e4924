package jp.co.calvanor.uposcommon.util.XML;

/**
 * デバイス設定XMLを読むパーサの型.<br>
 * XMLParser が実装する。呼び出し側は XMLParser を直接使う。
 */
public interface BaseXMLParser {
}
