/*
 * Wraps one JavaPOS registry entry and reads its properties as typed values. createEntry looks the
 * entry up by logical name and, if it has no FIXED value yet, fills it once: updateEntry adds
 * unset keys from a classpath resource named after PhysicalDevice, stripping OS and port-type
 * prefixes, applies PCS port settings when UsePCS is true, then calls the overridable
 * updateHydraSetting hook, after which FIXED becomes 1. The entry field is the only state; the
 * getters and setValue check it first, so createEntry must find an entry before values are read.
 */
package jp.co.calvanor.uposcommon.util;

import java.io.DataInputStream;
import java.net.URI;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.config.JposEntry;
import jpos.config.JposEntryRegistry;
import jpos.loader.JposServiceLoader;
import jpos.loader.JposServiceManager;

/** 
 * UPOS ServiceBlock の読み込み情報を保持するクラス。<br>
 */
public class UPOSEntry {

    /** JposEntry */
    JposEntry m_objJposEntry = null;

    /**
     * コンストラクタ<br>
     */
    public UPOSEntry() {

        /** ライブラリパス セット */
        JposEnv.setLibraryPath(this.getClass());
    }

    /**  
     * JposEntry チェック<br>
     */
    protected void checkEntry() throws UPOSEntryException {

        /** No select entry */
        if (m_objJposEntry == null)
            throw new UPOSEntryException(4, "No select entry.");
    }

    /** 
     * JposEntryの取得<br>
     * @param strLogicalName LogicalName
     */
    public void createEntry(String strLogicalName) throws IllegalParameterException {
        /** LogicalNameが未指定 */
        if (strLogicalName == null || strLogicalName.length() <= 0)
            throw new IllegalParameterException(1);

        try {

            // Every failure from here on, including a registry error or an exception thrown while
            // filling the entry, is reported as IllegalParameterException(1).
            JposServiceManager objManager = JposServiceLoader.getManager();
            // An unknown logical name makes getJposEntry return null without an exception, so the
            // entry field is left null and later reads fail with UPOSEntryException(4) from
            // checkEntry.
            JposEntryRegistry objRegistry = objManager.getEntryRegistry();

            /** 
             * ServiceEntry の取得 
             * 取得できない場合は null
             */
            m_objJposEntry = objRegistry.getJposEntry(strLogicalName);

            /** 
             * ServiceEntry が取得できれば、FIXEDがあるかないかをチェックする。
             */
            if(m_objJposEntry != null){
                
                // A missing or empty FIXED value means the entry has not been filled yet; once
                // FIXED holds 1, a later createEntry that gets back this entry skips the fill.
                Object obj = m_objJposEntry.getPropertyValue("FIXED");
                /** FIXEDがない場合は、はじめてのアクセス。updateEntry で情報をServiceEntryに追加する */
                if (obj == null || obj.toString().length() == 0){
                    
                    // updateEntry catches its own resource and PCS failures, so FIXED is still
                    // written when no resource file was found.
                    updateEntry();

                    /** FIXEDを1にしておく */
                    setValue("FIXED", "1");
                }
            }
        }

        /** 例外発生時 */
        catch (Exception objException) {

            /** Invalid parameter */
            throw new IllegalParameterException(1);
        }
    }

    /**  
     * プロパティ数を返す。<br>
     * @return プロパティ数
     */
    public int getPropertyCount() throws UPOSEntryException {

        // Throws UPOSEntryException(4) when createEntry has not been called or found no entry for
        // its name.
        checkEntry();

        return m_objJposEntry.getPropertyCount();
    }

    /**  
     * プロパティ名のリストを返す。<br>
     * @return プロパティ名の String [] 配列
     */
    public String[] getPropertyNames() throws UPOSEntryException {

        // The names are gathered into a Vector first because the Enumeration gives no count to
        // size the array with.
        checkEntry();

        /** プロパティ名の列挙子を取得*/
        Enumeration objEnumration = m_objJposEntry.getPropertyNames();

        /** Vectorへ全カウント取得 */
        Vector vPropertys = new Vector(0);

        /** 列挙子を全カウント */
        while (objEnumration.hasMoreElements()) {
            vPropertys.add(objEnumration.nextElement());
        }

        /** 配列を生成 */
        int iLength = vPropertys.size();
        // The cast to String in the copy loop throws ClassCastException for a name of any other
        // type; an entry with no properties yields a zero-length array.
        String[] astrPropertyNames = new String[iLength];

        /** 配列にコピー */
        for (int i = 0; i < iLength; i++)
            astrPropertyNames[i] = (String) vPropertys.elementAt(i);

        /** 配列を返す */
        return astrPropertyNames;
    }

    /**  
     * ServiceEntry上の Object を取得する。<br>
     * @param strPropertyName string型(プロパティ名)
     * @return 値を Object として返す。
     */
    public Object getValue(String strPropertyName) throws UPOSEntryException, IllegalParameterException {
        /** param check */
        if (strPropertyName == null || strPropertyName.length() <= 0)
            throw new IllegalParameterException(1);

        /** 1:checkEntry */
        checkEntry();

        /** 2:getValue */
        return m_objJposEntry.getPropertyValue(strPropertyName);
    }

    /**  
     * ServiceEntry上の string型に格納されているプロパティを取得する。<br>
     * @param strPropertyName string型(プロパティ名)
     * @return 値を string として返す。
     */
    public String getStringValue(String strPropertyName) throws UPOSEntryException, IllegalParameterException {

        /** param check */
        if (strPropertyName == null || strPropertyName.length() <= 0)
            throw new IllegalParameterException(1);

        /** 1:checkEntry */
        checkEntry();

        String strValue = "";
        Object objValue = m_objJposEntry.getPropertyValue(strPropertyName);

        // An absent property gives a null value whose toString throws NullPointerException, which
        // is reported as IllegalParameterException(1) instead of returning null.
        try{
            strValue = objValue.toString();
        }
        catch (Exception objException) {

            throw new IllegalParameterException(1);
        }
        
        return strValue;
    }

    /**  
     * ServiceEntry上の int型に格納されているプロパティを取得する。<br>
     * @param strPropertyName string型(プロパティ名)
     * @return 値を int型 として返す。
     */
    public int getIntValue(String strPropertyName) throws UPOSEntryException, IllegalParameterException {

        /** param check */
        if (strPropertyName == null || strPropertyName.length() <= 0)
            throw new IllegalParameterException(1);

        /** 1:checkEntry */
        checkEntry();

        int iValue = 0;

        // getStringValue's IllegalParameterException for a missing property is caught here too, so
        // a missing and an unparsable value both surface as UPOSEntryException(1); for example
        // "12" gives 12, while "12.5", "" or " 12" fail in Integer.parseInt.
        try {
            /** 2:getString */
            String strValue = getStringValue(strPropertyName);

            /** 3:convert */
            iValue = Integer.parseInt(strValue);
        }
        catch (Exception objException) {
            throw new UPOSEntryException(1, objException.getMessage());
        }
        
        return iValue;
    }

    /**  
     * ServiceEntry上の long型に格納されているプロパティを取得する。<br>
     * @param strPropertyName string型(プロパティ名)
     * @return 値を long型 として返す。
     */
    public long getLongValue(String strPropertyName) throws UPOSEntryException, IllegalParameterException {

        /** param check */
        if (strPropertyName == null || strPropertyName.length() <= 0)
            throw new IllegalParameterException(1);

        /** 1:checkEntry */
        checkEntry();

        long lValue = 0;

        // Same pattern as getIntValue with Long.parseLong; "3000000000" parses here although it
        // overflows int, while "3000000000L" fails.
        try {
            /** 2:getString */
            String strValue = getStringValue(strPropertyName);

            /** 3:convert */
            lValue = Long.parseLong(strValue);
        }
        catch (Exception objException) {
            throw new UPOSEntryException(1, objException.getMessage());
        }

        return lValue;
    }

    /**  
     * ServiceEntry上の double型に格納されているプロパティを取得する。<br>
     * @param strPropertyName string型(プロパティ名)
     * @return 値を double型 として返す。
     */
    public double getDoubleValue(String strPropertyName) throws UPOSEntryException, IllegalParameterException {
        /** param check */
        if (strPropertyName == null || strPropertyName.length() <= 0)
            throw new IllegalParameterException(1);

        /** 1:checkEntry */
        checkEntry();

        String strValue = "";
        double dValue = 0.0;

        // Double.parseDouble trims surrounding whitespace and accepts forms such as "1e3" (1000.0)
        // or "NaN", so " 1.5" parses here although the same kind of text fails in getIntValue.
        try {

            /** 2:getString */
            strValue = getStringValue(strPropertyName);

            /** 3:convert */
            dValue = Double.parseDouble(strValue);

        }
        catch (Exception objException) {
            throw new UPOSEntryException(1, objException.getMessage());
        }

        return dValue;
    }

    /**  
     * ServiceEntry上の float型に格納されているプロパティを取得する。<br>
     * @param strPropertyName string型(プロパティ名)
     * @return 値を float型 として返す。
     */
    public float getFloatValue(String strPropertyName) throws UPOSEntryException, IllegalParameterException {

        /** param check */
        if (strPropertyName == null || strPropertyName.length() <= 0)
            throw new IllegalParameterException(1);

        /** 1:checkEntry */
        checkEntry();

        float fValue = 0.0F;

        // Float.parseFloat rounds to float precision, so "0.1" returns the float nearest 0.1, not
        // the double value; a missing or unparsable value gives UPOSEntryException(1).
        try {

            /** 2:getString */
            String strValue = getStringValue(strPropertyName);

            /** 3:convert */
            fValue = Float.parseFloat(strValue);
        }
        catch (Exception objException) {
            throw new UPOSEntryException(1, objException.getMessage());
        }

        return fValue;
    }

    /**  
     * ServiceEntry上の short型に格納されているプロパティを取得する。<br>
     * @param strPropertyName string型(プロパティ名)
     * @return 値を short型 として返す。
     */
    public short getShortValue(String strPropertyName) throws UPOSEntryException, IllegalParameterException {

        /** param check */
        if (strPropertyName == null || strPropertyName.length() <= 0)
            throw new IllegalParameterException(1);

        /** 1:checkEntry */
        checkEntry();

        short shValue = (short) 0;

        // Short.parseShort accepts only -32768 to 32767; "40000" throws NumberFormatException and
        // is reported as UPOSEntryException(1).
        try {
            /** 2:getString */
            String strValue = getStringValue(strPropertyName);

            /** 3:convert */
            shValue = Short.parseShort(strValue);
        }
        catch (Exception objException) {
            throw new UPOSEntryException(1, objException.getMessage());
        }

        return shValue;
    }

    /**  
     * ServiceEntry上の boolean型に格納されているプロパティを取得する。<br>
     * @param strPropertyName string型(プロパティ名)
     * @return 値を boolean型 として返す。
     */
    public boolean getBooleanValue(String strPropertyName) throws UPOSEntryException, IllegalParameterException {
        /** param check */
        if (strPropertyName == null || strPropertyName.length() <= 0)
            throw new IllegalParameterException(1);

        /** 1:checkEntry */
        checkEntry();
        boolean bValue = false;

        /** 2:getString */
        boolean bComplete = false;

        try {
            // Case is ignored for the words true and false, so "TRUE" or "False" settle the result
            // here; a missing property makes getStringValue throw, which is swallowed so the
            // numeric fallback below still runs.
            String strValue = getStringValue(strPropertyName).toLowerCase();

            if (strValue.equals("true")) {

                bComplete = true;
                bValue = true;

            } else if (strValue.equals("false")) {

                bComplete = true;
                bValue = false;
            }

        }
        catch (Exception objException) {
        }
        finally {

            /** 3:booleanで取れなかった場合は 0以外:true,0:false */
            if (!bComplete) {

                // Text that was neither word is read as an integer: "0" gives false, "5" or "-1"
                // gives true, and text such as "yes" or an absent property throws
                // UPOSEntryException(1) out of this finally block.
                try {
                    bValue = (getIntValue(strPropertyName) == 0) ? false : true;

                }
                catch (Exception objException) {

                    throw new UPOSEntryException(1, objException.getMessage());
                }
            }

        }

        return bValue;
    }

    /**  
     * ServiceEntry上の char型に格納されているプロパティを取得する。<br>
     * @param strPropertyName string型(プロパティ名)
     * @return 値を char型 として返す。
     */
    public char getCharValue(String strPropertyName) throws UPOSEntryException, IllegalParameterException {

        /** param check */
        if (strPropertyName == null || strPropertyName.length() <= 0)
            throw new IllegalParameterException(1);

        /** 1:checkEntry */
        checkEntry();

        char cValue = 0;

        try {
            /** 2:getString */
            String strValue = getStringValue(strPropertyName);
            // Only the first character is returned, so "ABC" gives 'A'; an empty string leaves the
            // result at char 0 instead of failing, while a missing property is reported as
            // IllegalParameterException(1).
            char[] acValue = strValue.toCharArray();

            /** 3:convert */
            if (acValue.length > 0) {

                /** 先頭の1文字を取得 */
                cValue = acValue[0];
            }

        }
        catch (Exception objException) {
            throw new IllegalParameterException(1);
        }
        
        return cValue;
    }

    /**  
     * ServiceEntry上の byte型に格納されているプロパティを取得する。<br>
     * @param strPropertyName string型(プロパティ名)
     * @return 値を byte型 として返す。
     */
    public byte getByteValue(String strPropertyName) throws UPOSEntryException, IllegalParameterException {

        /** param check */
        if (strPropertyName == null || strPropertyName.length() <= 0)
            throw new IllegalParameterException(1);

        /** 1:checkEntry */
        checkEntry();

        byte byValue = (byte) 0;

        // Unlike the int and long getters, a parse failure here is reported as
        // IllegalParameterException(1); Byte.parseByte accepts -128 to 127, so "200" fails.
        try {

            /** 2:getString */
            String strValue = getStringValue(strPropertyName);

            /** 3:convert */
            byValue = Byte.parseByte(strValue);
        }
        catch (Exception objException) {
            throw new IllegalParameterException(1);
        }

        return byValue;

    }

    /**  
     * ServiceEntry上の URI型に格納されているプロパティを取得する。<br>
     * @param strPropertyName string型(プロパティ名)
     * @return 値を URI型 として返す。
     */
    public URI getUriValue(String strPropertyName) throws UPOSEntryException, IllegalParameterException {
        /** param check */
        if (strPropertyName == null || strPropertyName.length() <= 0)
            throw new IllegalParameterException(1);

        /** 1:checkEntry */
        checkEntry();

        URI objUri = null;

        // The URI constructor accepts relative references such as "prop/x" but rejects text
        // containing a space, like "a b", which is reported as IllegalParameterException(1).
        try {

            /** 2:getString */
            String strValue = getStringValue(strPropertyName);

            /** 3:convert */
            objUri = new URI(strValue);
        }
        catch (Exception objException) {
            throw new IllegalParameterException(1);
        }
        return objUri;
    }

    /**  
     * ServiceEntry上の String型として格納する。<br>
     * @param strPropertyName string型(プロパティ名)
     * @param strPropertyValue string型(プロパティ値)
     */
    protected void setValue(String strPropertyName, String strPropertyValue) throws UPOSEntryException, IllegalParameterException {

        /** param check */
        if (strPropertyName == null || strPropertyName.length() <= 0)
            throw new IllegalParameterException(1);

        /** 1:checkEntry */
        checkEntry();

        /** 2:setString */
        try {

            /**  m_objJposEntry に対してPropertyを追加 */
            m_objJposEntry.addProperty(strPropertyName, strPropertyValue);
        }
        catch (Exception objException) {
            // The value is handed to addProperty as given, with no null or empty check; any
            // failure from addProperty becomes UPOSEntryException(1) carrying its message.
            throw new UPOSEntryException(1, objException.getMessage());
        }
    }

    /**  
     * ServiceEntry を補完する<br>
     * PhysicalDevice 名のリソース(property)ファイルから、未設定のキーを追加する。<br>
     * その後、PCS の設定と Hydra 用の設定を補完する。<br>
     */
    protected void updateEntry() {


        // entry is a snapshot of the registry properties taken before any resource key is added;
        // it decides which keys count as unset and is not updated while keys are added.
        Properties entry = new Properties();
        Enumeration jposPropNames = m_objJposEntry.getPropertyNames();
        String key;
        String orgkey;
        String property;

        // Set the properties read from the JavaPOS Registry.
        String strDeviceCategory = "";
        String strDeviceName = "";
        int    iPortType         = -1;
        String strSubDeviceName = "";

        // The four reads share one try, so the first failure leaves the later values at their
        // defaults: without deviceCategory, strDeviceName stays empty, the resource looked up is
        // prop/.properties and PortType stays -1.
        try {

            /** デバイスカテゴリを取得                  */
            strDeviceCategory = getStringValue("deviceCategory");

            /** デバイス名を取得                        */
            strDeviceName  = getStringValue("PhysicalDevice");

            /** ポートタイプを取得                      */
            iPortType        = getIntValue("PortType");

            /** SubDevice名を取得                       */
            strSubDeviceName = getStringValue("PhysicalPrinterName");
        }
        catch (Exception objException) {
        }

        key = "";
        orgkey = "";
        while (jposPropNames.hasMoreElements()) {
            key = (String) jposPropNames.nextElement();

            try {
                // Values that are null or not Strings fail here and are left out of the snapshot,
                // so a resource key of the same name counts as unset below.
                property = (String) m_objJposEntry.getPropertyValue(key);
                entry.setProperty(key, property);
            }
            catch (Exception objException) {
                
            }
        }

        // Set the properties read from ClassPath.
        Properties resourceProp = null;
        try {

            /** デバイス名のリソースから読み込み */
            String strFileName = "prop/" + strDeviceName + ".properties";

            /**    リソース(property)ファイルから属性情報を取得    */
            URL url = getClass().getClassLoader().getResource(strFileName);
            // When the resource is not on the classpath, getResource returns null and openStream
            // throws NullPointerException; the catch at the end skips the whole merge, but the PCS
            // step and the hook still run.
            DataInputStream is = new DataInputStream(url.openStream());
               
            if (is != null) {
                resourceProp = new Properties();
                resourceProp.load(is);
                is.close();
                Enumeration en = resourceProp.propertyNames();

                String OSKey = "";
                String IFKey = "";
                
                /** OS Key を設定                           */
                if ("Linux".equals(System.getProperty("os.name"))) {

                    OSKey = "Linux.";
                }
                else {

                    // Any os.name other than exactly Linux, including other Unix-like systems,
                    // selects the Windows. prefix.
                    OSKey = "Windows.";
                }
                
                /** InterFace Key を設定                    */
                switch(iPortType) {

                    // PortType -1 (also the value when it could not be read), 4, and any unlisted
                    // value leave IFKey empty; startsWith("") is then true and substring(0) leaves
                    // the key unchanged.
                    case -1:
                    {
                        break;

                    }
                    case 0:
                    {
                        IFKey = "Serial.";
                        break;

                    }
                    case 1:
                    {
                        IFKey = "Parallel.";
                        break;
                    }

                    case 2:
                    {
                        IFKey = "USB.";
                        break;
                    }

                    case 3:
                    {
                        IFKey = "Ether.";
                        break;
                    }

                    case 4:
                    {
                        break;
                    }

                    case 5:
                    {
                        IFKey = "Wifi.";
                        break;
                    }

                    case 6:
                    {
                        IFKey = "Bluetooth.";
                        break;
                    }

                    default:
                    {
                        break;
                    }

                }

                /** look through keys of resource property   */
                while (en.hasMoreElements()) {
                    key = (String) en.nextElement();

                    orgkey= key;

                    /** delete OS prefix key                */
                    if (key.startsWith(OSKey)) {

                        // The OS prefix is removed before the interface prefix, so on Linux with
                        // PortType 2, Linux.USB.Speed and USB.Speed both become Speed, while
                        // Windows.Speed keeps its prefix and is added under that name.
                        key = key.substring(OSKey.length());
                    }
                    
                    /**    不要なプレフィックスキーを削除 */
                    if (key.startsWith(IFKey)) {
                        key = key.substring(IFKey.length());
                    }

                    /** add only keys not set yet.        */
                    if (entry.getProperty(key) == null || entry.getProperty(key).toString().length() == 0) {
                        
                        try {
                            // The value is read under the unstripped key; because the snapshot is
                            // not updated in this loop, two resource keys that strip to the same
                            // name, such as Speed and Linux.Speed, both pass the check and are
                            // both passed to addProperty in Properties enumeration order, which is
                            // unspecified.
                            m_objJposEntry.addProperty(key, resourceProp.getProperty(orgkey).toString());
                        }
                        catch (Exception objException) {
                        }
                    }
                }
            }
        }
        /** ClassPathからの読み込み失敗 */
        catch (Exception objException) {

        }

        /** PCSを補完 */
        try {
            // UsePCS is read after the merge, so a value supplied by the resource file counts;
            // only the text true in any case enables PCS, not "1", and a missing UsePCS skips the
            // step.
            if (getStringValue("UsePCS").toLowerCase().equals("true")) {

                updateCommunicationSetting();
            }
        }
        
        catch(Exception objException){
        
            
        }

        /** Hydra のJposEntryを補完 */
        updateHydraSetting();
    }

    /**  
     * Hydra 用に ServiceEntry を補完する<br>
     * PhysicalPrinterName のリソース(property)ファイルから、未設定のキーを追加する。<br>
     * その後、PCS の設定と Hydra 用の設定を補完する。<br>
     */
    public void updateEntryForHydra() {

        // Nothing here checks the entry first: called before createEntry has found one,
        // getPropertyNames on the null field throws NullPointerException.
        Properties entry = new Properties();
        Enumeration jposPropNames = m_objJposEntry.getPropertyNames();
        String key;
        String orgkey;
        String property;

        /**    Set the properties read from the JavaPOS Registry.  */
        int    iPortType         = -1;
        String strSubDeviceName = "";

        // Only PhysicalPrinterName is read; if it is missing the resource looked up is
        // prop/.properties, and the catch below skips the merge when that is not on the classpath.
        try {

            /** SubDevice名を取得                       */
            strSubDeviceName = getStringValue("PhysicalPrinterName");
        }
        catch (Exception objException) {
        }

        key = "";
        orgkey = "";
        while (jposPropNames.hasMoreElements()) {
            key = (String) jposPropNames.nextElement();

            try {
                property = (String) m_objJposEntry.getPropertyValue(key);
                entry.setProperty(key, property);
            }
            catch (Exception objException) {
                
            }
        }

        /**    Set the properties read from ClassPath. */
        Properties resourceProp = null;
        try {

            /** strSubDeviceName のリソースを読み込み           */
            String strFileName = "prop/" + strSubDeviceName + ".properties";

            /** リソース(property)ファイルから属性情報を取得            */
            URL url = getClass().getClassLoader().getResource(strFileName);
            DataInputStream is = new DataInputStream(url.openStream());
               
            if (is != null) {
                resourceProp = new Properties();
                resourceProp.load(is);
                is.close();
                Enumeration en = resourceProp.propertyNames();

                String OSKey = "";
                String IFKey = "";

                /** Set OS Key                                              */
                if ("Linux".equals(System.getProperty("os.name"))) {

                    OSKey = "Linux.";
                }
                else {

                    OSKey = "Windows.";
                }

                /**    Set InterFace Key                                    */
                switch(iPortType) {

                    // iPortType is never read in this method and stays -1, so this case always
                    // runs, IFKey stays empty and only the OS prefix is stripped from resource
                    // keys.
                    case -1:
                    {
                        break;
                    }

                    case 0:
                    {
                        IFKey = "Serial.";
                        break;
                    }

                    case 1:
                    {
                        IFKey = "Parallel.";
                        break;
                    }

                    case 2:
                    {
                        IFKey = "USB.";
                        break;
                    }

                    case 3:
                    {
                        IFKey = "Ether.";
                        break;
                    }

                    case 4:
                    {
                        break;
                    }

                    case 5:
                    {
                        IFKey = "Wifi.";
                        break;
                    }

                    case 6:
                    {
                        IFKey = "Bluetooth.";
                        break;
                    }

                    default:
                    {
                        break;
                    }
                }

                /** look through keys of resource property                    */
                while (en.hasMoreElements()) {

                    key = (String) en.nextElement();
                    orgkey= key;

                    /** delete OS prefix key                                */
                    if (key.startsWith(OSKey)) {

                        key = key.substring(OSKey.length());
                    }

                    /** delete unnecessary prefix key                       */
                    if (key.startsWith(IFKey)) {

                        key = key.substring(IFKey.length());
                    }

                    /** add only keys not set yet.                        */
                    if (entry.getProperty(key) == null || entry.getProperty(key).toString().length() == 0) {
                        
                        try {
                            m_objJposEntry.addProperty(key, resourceProp.getProperty(orgkey).toString());
                        }
                        catch (Exception objException) {
                        }
                    }
                }
            }
        }
        
        /** ClassPathからの読み込み失敗                                     */
        catch (Exception objException) {

        }

        /** PCSの設定                                */
        try {

            // Same PCS and hook steps as updateEntry, run even when the resource could not be
            // loaded.
            if (getStringValue("UsePCS").toLowerCase().equals("true")) {

                updateCommunicationSetting();
            }
        }
        
        catch(Exception objException){
        
            
        }

        /** Hydra 用の JposEntry を補完                                     */
        updateHydraSetting();
    }

    /**  
     * PCS の通信設定を補完する<br>
     * EPurasSupport が有効で LogicalPortName が ESDPRT で始まらない場合、<br>
     * PortType に応じてポートを登録し、PortInterfaceName を設定する。<br>
     */
    protected void updateCommunicationSetting() {

        /** PCSの設定を追加                                                 */
        boolean bEPurasSupport         = false;
        String  strPortName            = "";
        String  strLogicalPortName    = "";
        int        iPortType              = -1;
        // The reads share one try, so the first failure leaves later values at their defaults: a
        // missing EPurasSupport keeps it false and returns below, and a missing PortName or
        // LogicalPortName also leaves PortType at -1, so the switch changes nothing.
        try {

            bEPurasSupport       = getBooleanValue("EPurasSupport");
            strPortName           = getStringValue("PortName");
            strLogicalPortName   = getStringValue("LogicalPortName");
            iPortType            = getIntValue("PortType");
        }
        catch (Exception objException) {
        }

        /** EPurasSupport が無効、または LogicalPortName が ESDPRT で始まる場合は何もしない */
        if (!bEPurasSupport || (strLogicalPortName != null && strLogicalPortName.startsWith("ESDPRT"))) {
            return;
        }

        // Port types 0, 2, 3, 5 and 6 pass the result of searchLogicalPortName to registNewPort
        // and then set PortInterfaceName; types 1 and 4 only set the interface name; -1 and any
        // other value change nothing.
        PCSConfigReplace    pcs                 = new PCSConfigReplace();
        String strPCSLogicalPortName    = "";

        // The single try means a failure in registNewPort skips that case's PortInterfaceName
        // write with no error reported; these interface names (Ethernet, Wireless, BlueTooth)
        // differ from the resource key prefixes Ether., Wifi. and Bluetooth.
        try {
            /* PortType に応じてポートを登録し、インターフェイス名を設定 */
            switch (iPortType) {
                case -1:
                {
                    break;

                }
                case 0:
                {
                    strPCSLogicalPortName = pcs.searchLogicalPortName(m_objJposEntry);
                    pcs.registNewPort(m_objJposEntry, strPCSLogicalPortName);
                    setValue("PortInterfaceName", "Serial");
                    break;

                }
                case 1:
                {
                    setValue("PortInterfaceName", "Parallel");
                    break;
                }

                case 2:
                {
                    strPCSLogicalPortName = pcs.searchLogicalPortName(m_objJposEntry);
                    pcs.registNewPort(m_objJposEntry, strPCSLogicalPortName);
                    setValue("PortInterfaceName", "USB");
                    break;
                }

                case 3:
                {
                    strPCSLogicalPortName = pcs.searchLogicalPortName(m_objJposEntry);
                    pcs.registNewPort(m_objJposEntry, strPCSLogicalPortName);
                    setValue("PortInterfaceName", "Ethernet");
                    break;
                }

                case 4:
                {
                    setValue("PortInterfaceName", "Keyboard");
                    break;
                }

                case 5:
                {
                    strPCSLogicalPortName = pcs.searchLogicalPortName(m_objJposEntry);
                    pcs.registNewPort(m_objJposEntry, strPCSLogicalPortName);
                    setValue("PortInterfaceName", "Wireless");
                    break;
                }

                case 6:
                {
                    strPCSLogicalPortName = pcs.searchLogicalPortName(m_objJposEntry);
                    pcs.registNewPort(m_objJposEntry, strPCSLogicalPortName);
                    setValue("PortInterfaceName", "BlueTooth");
                    break;
                }

                default:
                {
                    break;
                
                }
            }
        }

        catch (Exception objException) {
        }
    }

    /**  
     * 何もしない<br>
     * オーバーライドしてHydra用のJposEntryを補完する<br>
     */
    protected void updateHydraSetting() {

        // The base hook leaves the entry unchanged; both update methods call it last, outside
        // their try blocks, so an exception from an override reaches their caller, and createEntry
        // turns it into IllegalParameterException(1).
        return;
    }
}
