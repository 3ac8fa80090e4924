package jp.co.calvanor.uposcommon.util.XML;

/**
 * デバイス設定XMLを読むパーサのインタフェース.<br>
 * XMLParser が実装する。
 */
public interface BaseXMLParser {
    public void loadDeviceTree(String strDeviceName) throws XMLParserException;

    public String getValue(String strFunctionName, String strKey) throws XMLParserException;

    public BaseXMLDeviceInfo getDeviceInfo(String strDeviceName) throws XMLParserException;
}
