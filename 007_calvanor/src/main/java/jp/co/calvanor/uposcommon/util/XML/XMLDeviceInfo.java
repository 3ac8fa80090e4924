/*
 * Stores a device name and a two-level table that maps function names to maps of key/value
 * strings. addKeyInfo builds the table, creating both map levels on demand. getValue reads it
 * back, either from one named function or by searching every function. Absent tables, functions or
 * keys give an empty string, while null or empty arguments throw XMLParserException(2).
 */
package jp.co.calvanor.uposcommon.util.XML;

import java.util.HashMap;

public class XMLDeviceInfo implements BaseXMLDeviceInfo {
    /**
     * Null until the first addKeyInfo call.
     */
    protected HashMap m_FunctionList = null;
    protected String m_strDeviceName = "";

    public XMLDeviceInfo() {
    }

    public XMLDeviceInfo(BaseXMLDeviceInfo objSource) throws XMLParserException {
        if (objSource == null) {
            throw new XMLParserException(2);
        }

        // Any other BaseXMLDeviceInfo implementation fails this cast with ClassCastException.
        XMLDeviceInfo objXMLDeviceInfo = (XMLDeviceInfo)objSource;

        this.m_strDeviceName = objXMLDeviceInfo.getDeviceName();
        if (objXMLDeviceInfo.getKeyTable() != null) {
            // HashMap.clone is shallow, so the copy shares its inner key maps with the source.
            this.m_FunctionList = (HashMap)((HashMap)objXMLDeviceInfo.getKeyTable()).clone();
        }
    }

    public String getValue(String strKey) throws XMLParserException {
        String retValue = "";

        if ((strKey == null) || (strKey.equals(""))) {
            throw new XMLParserException(2);
        }

        // コンバート定義なし
        if (this.m_FunctionList == null) return retValue;

        // Values come in HashMap order, so when several functions hold the same key, which one's
        // value is returned is unspecified.
        Object[] list = this.m_FunctionList.values().toArray();

        // コンバート定義なし
        if (list == null) return retValue;

        for (int i=0; i<list.length; i++) {
            if (((HashMap)list[i]).get(strKey) != null) {
                retValue = (String)((HashMap)list[i]).get(strKey);
                break;
            }
        }

        return retValue;
    }

    public String getValue(String strFunction, String strKey) throws XMLParserException {
        if ((strFunction == null) || (strFunction.equals(""))) {
            throw new XMLParserException(2);
        }
        if ((strKey == null) || (strKey.equals(""))) {
            throw new XMLParserException(2);
        }

        // コンバート定義なし
        if (this.m_FunctionList == null) return "";
        HashMap keys = (HashMap)this.m_FunctionList.get(strFunction);
        // 定義がない場合は空文字
        if (keys == null) return "";
        // コンバート定義なし
        String strValue = (String)keys.get(strKey);
        if (strValue == null) return "";

        return strValue;
    }

    public String getDeviceName() {
        return this.m_strDeviceName;
    }

    public void setDeviceName(String strDeviceName) throws XMLParserException {
        if ((strDeviceName == null) || (strDeviceName.equals(""))) {
            throw new XMLParserException(2);
        }

        this.m_strDeviceName = strDeviceName;
    }

    public void addKeyInfo(String strFunction, String strKey, String strValue) throws XMLParserException {
        // strFunction is not checked, so a null function name becomes an ordinary outer key.
        if ((strKey == null) || (strKey.equals("")) || (strValue == null)) {
            throw new XMLParserException(2);
        }

        // コンバート定義なし
        if (this.m_FunctionList == null) this.m_FunctionList = new HashMap();

        HashMap keys = (HashMap)this.m_FunctionList.get(strFunction);

        // 定義がない場合は新規生成して用意
        if (keys == null) {
            keys = new HashMap();
        }

        // 既存のキーは上書きしない
        if (keys.get(strKey) == null) {
            keys.put(strKey, strValue);
        }

        // 一つのデバイスに対してfunctionを複数持つように実装
        this.m_FunctionList.put(strFunction, keys);
    }

    protected Object getKeyTable() {
        return this.m_FunctionList;
    }

    public boolean isFunction(String strFunction) {
        boolean bReturn = true;

        if (this.m_FunctionList == null) {
            return false;
        }

        HashMap keys = (HashMap)this.m_FunctionList.get(strFunction);
        if (keys == null) {
            bReturn = false;
        }

        return bReturn;
    }
}
