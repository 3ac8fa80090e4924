/*
 * Declares lookups of one device's setting values by key, optionally within a named function, plus
 * the device name. The getters and the setter may throw XMLParserException.
 */
package jp.co.calvanor.uposcommon.util.XML;

/**
 * 一つのデバイスのXML設定(function ごとのキーと値)を保持するインタフェース.<br>
 * XMLParser#getDeviceInfo が XMLDeviceInfo として返す。
 */
public interface BaseXMLDeviceInfo {
    public String getValue(String strKey) throws XMLParserException;

    public String getValue(String strFunction, String strKey) throws XMLParserException;

    public String getDeviceName();

    public void setDeviceName(String strDeviceName) throws XMLParserException;

    public boolean isFunction(String strFunction);
}
