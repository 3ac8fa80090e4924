/*
 * Hands out shared printer-state objects, reference-counted by device information and class names.
 * The UPOSEntry overload may parse a printer configuration file for a LineDisplay, builds the
 * device-info and class-name structs, and may switch the main class to a USB-serial-compatible
 * variant before delegating. The synchronized overload reuses an equal entry from the static
 * vector and bumps its counter, or loads and initializes a new state reflectively and stores it
 * with count 1. deleteInstance finds the entry holding that exact object, decrements the count and
 * drops it at zero, so each successful createInstance should be paired with one deleteInstance.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.state;

import java.util.Vector;

import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

/**
 * <p>プリンターステートを取得する機能を提供します。
 * <p>プリンターの状態を管理しているプリンターステートの取得を createInstance メソッドで
 * 実行します。既存のプリンターステートの取得または生成後、このプリンターステートは使用
 * された数だけカウントされ、使用されています。
 * <p>また、プリンターステートの削除を deleteInstance メソッドで行います。取得されたプ
 * リンターステートが利用されていなければ、インスタンスは削除されプリンターステートを保持
 * していたメモリも開放されます。
 *
 */
public class PrinterStateFactory{
    /**
     * プリンターステートが保持されており、プリンターステートを管理しています。
     */
    private static Vector g_vInstance = new Vector(0);

    /**
     * InstanceStruct is a non-static inner class, so it needs an enclosing factory object; a
     * factory is built only to supply this one fresh struct.
     */
    private InstanceStruct m_instance = null;
    //================================================================================
    // static method
    //================================================================================

    /**
     * プリンターステートを取得します。
     * <p>プリンターステートを取得または生成し、既に同じ条件で取得されたプリンターステートを
     * 使用している場合そのプリンターステートを取得します。
     * @param uposEntry プロパティファイル
     * @param strDeviceName デバイス名(ServiceInstanceFactoryより取得）
     * @return BaseConfirmState 生成または取得されたプリンターステート
     */
    public static BaseConfirmState createInstance(UPOSEntry uposEntry, String strDeviceName){
        // ラインディスプレイの場合、プリンター設定ファイルの解析
        try {
            // Any failure reading deviceCategory ends here with null, including a null value,
            // because calling equals on it throws and the outer catch returns null.
            if(uposEntry.getStringValue("deviceCategory").equals("LineDisplay")){
                try{
                    String strPrinterConfigFile = uposEntry.getStringValue("PrinterConfigurationFile");
                    // If the configuration file name cannot be read or parsing fails, a
                    // LineDisplay gets no printer state at all.
                    XMLParser.executeParser(strPrinterConfigFile);
                }
                catch (Exception ex1){
                    return null;
                }
            }
        }
        catch (Exception ex){
            return null;
        }

        // 必要な情報の取得
        DeviceInfoStruct deviceInfo = InitStructCreator.createDeviceInfoStruct(uposEntry);
        PrinterStateClassNameStruct className = InitStructCreator.createClassNameStruct(strDeviceName);
        // Both structs are required; either builder returning null aborts creation before any
        // class is loaded.
        if (deviceInfo == null || className == null){
            return null;
        }

        // クラス名を変更
        try {
            // A missing key or failed cast here is swallowed by the empty catch, leaving the class
            // name unchanged. Example: with PortType 2 and Upos.USB_Serial true,
            // "a.b.CommonPrinterState" becomes "a.b.PrinterState_USBSerialCompatible".
            int iPortType = ((Integer)uposEntry.getIntValue("PortType")).intValue();
            boolean bValue = ((Boolean)uposEntry.getBooleanValue("Upos.USB_Serial")).booleanValue();
            // ポート種別 2 かつ USB シリアル互換の場合
            if(iPortType == 2 &&
               bValue &&
               className.getMainClassName().endsWith(".CommonPrinterState")){
                String strClassName = className.getMainClassName();
                // The endsWith check guarantees a dot exists, so lastIndexOf cannot return -1
                // here.
                strClassName = strClassName.substring(0, strClassName.lastIndexOf('.'));
                strClassName = strClassName + ".PrinterState_USBSerialCompatible";
                className.setMainClassName(strClassName);
            }
        }
        catch (Exception e){

        }

        return createInstance( deviceInfo, className );
    }

    /**
     * プリンターステートを取得します。既に同じ条件で取得されたプリンターステートを使用して
     * いる場合そのプリンターステートを取得します。
     * @param deviceInfo デバイス情報
     * @param className メインクラス、コンポーネントクラス、プロパティクラスのクラス名
     * @return BaseConfirmState 既に取得されているプリンターステート、またはインスタンス化したプリンターステート
     */
    public static synchronized BaseConfirmState createInstance(
        DeviceInfoStruct deviceInfo,
        PrinterStateClassNameStruct className ){
        if (deviceInfo == null || className == null){
            return null;
        }

        InstanceStruct instance = null;

        // 既に取得済みのものがないかチェック
        int iVectorSize = g_vInstance.size();
        // Linear search in which both keys must match by equals, so callers passing distinct but
        // equal structs share one state object and one counter.
        for ( int i=0; i < iVectorSize; i++ ) {
            instance = (InstanceStruct)g_vInstance.elementAt(i);
            if (!instance.getDeviceInfo().equals(deviceInfo)){
                continue;
            }
            if (!instance.getClassNames().equals(className)){
                continue;
            }
            // 既に取得されていたものを利用する
            instance.incrementCounter();
            // Returns the stored object without re-initializing it; only the counter changes.
            return instance.getPrinterState();
        }
        // ------ ここに来た場合は新規取得
        // プリンターステートの取得
        String strPrinterStateName = className.getMainClassName();
        BaseConfirmState confirmState = null;
        try{
            // The class must be a BaseConfirmState subtype with an accessible no-argument
            // constructor. Any Throwable from loading, construction, casting or initialize returns
            // null and leaves no entry in the vector.
            Class ClassState = Class.forName(strPrinterStateName);
            confirmState = (BaseConfirmState)ClassState.newInstance();
            confirmState.initialize(className);
        }
        catch (Throwable th){
            return null;
        }

        // 取得したプリンターステートの保持
        instance = new PrinterStateFactory().getInstanceStruct();
        instance.setConfirmState( confirmState );
        instance.setDeviceInfo(deviceInfo);
        instance.setClassNames(className);
        instance.incrementCounter();
        // Because this method and deleteInstance both lock the class, a concurrent call with the
        // same keys cannot create a second state.
        g_vInstance.addElement(instance);

        return confirmState;
    }

    /**
     * プリンターステートを削除します。（使用している数を減らして、０になる場合は削除します）
     * @param confirmState 対象のプリンターステート
     */
    public static synchronized void deleteInstance(BaseConfirmState confirmState){
        if ( confirmState == null ){
            return;
        }

        // プリンターステートの検索
        InstanceStruct instance = null;
        int iVectorSize = g_vInstance.size();
        for ( int i=0; i < iVectorSize; i++ ) {
            instance = (InstanceStruct)g_vInstance.elementAt(i);
            // Matches by identity, not equals, so an object not handed out by this factory finds
            // no entry and the method just returns.
            if (instance.getPrinterState() != confirmState){
                continue;
            }
            // ------ プリンターステートを検索できたはずのケース
            instance.decrementCounter();
            // Example: two creates with equal keys give count 2; the first delete leaves 1 and
            // keeps the entry, the second reaches 0 and removes it, so a later create builds a new
            // object.
            if (!instance.isExist()){
                // プリンターステートを使用しているカウントが0になったとき
                instance.setClassNames(null);
                instance.setDeviceInfo(null);
                instance.setConfirmState(null);
                // Removing at index i is safe only because the method returns right after, without
                // continuing the loop over shifted indices.
                g_vInstance.removeElementAt(i);
                g_vInstance.trimToSize();
            }
            return;
        }
    }

    //================================================================================
    // constructor method
    //================================================================================

    /**
     * インスタンスの構築。
     */
    private PrinterStateFactory(){

        m_instance = new InstanceStruct();
    }

    /**
     * インスタンスの情報。
     * まだインスタンス化されていないが、保持しておくプリンターステートの情報。
     * @return InstanceStruct インスタンスの情報
     */
    InstanceStruct getInstanceStruct(){
        return m_instance;
    }

    //================================================================================
    // inner class
    //================================================================================
    /**
     * インスタンス用クラス。
     * 機能としてコンポーネントクラスなど実際に生成されたインスタンスの管理を行う。<br>
     * インスタンス単位として、必要と思われるデータを保持しているクラスのインスタンスを
     * 分類してベクターに持つ。また、現状のインスタンスの使用個数を保持する。<br>
     * 使用個数は、現状の使用されているインスタンスについて、同じパラメータで取得された
     * インスタンスを識別して、削除されるのを防ぐ目的で行うもの。
     */
    class InstanceStruct{
        /** 保持されたプリンターステート */
        private BaseConfirmState m_ConfirmState = null;
        /** プリンターステートに設定されたデバイス情報 */
        private DeviceInfoStruct m_DeviceInfo = null;
        /** プリンターステートを構成するメインクラス、コンポーネントクラス、プロパティクラス */
        private PrinterStateClassNameStruct m_ClassNames = null;
        /** 実際に使用しているプログラム数 */
        private int m_iCreateCounter = 0;

        /**
         * プリンタステートを設定する。
         */
        protected void setConfirmState(BaseConfirmState confirmState) {
            m_ConfirmState = confirmState;
        }
        /**
         * プリンタステートを取得する。
         */
        protected BaseConfirmState getPrinterState() {
            return m_ConfirmState;
        }
        /**
         * デバイス情報を設定する。
         */
        protected void setDeviceInfo(DeviceInfoStruct deviceInfo) {
            m_DeviceInfo = deviceInfo;
        }
        /**
         * デバイス情報を取得する。
         */
        protected DeviceInfoStruct getDeviceInfo() {
            return m_DeviceInfo;
        }
        /**
         * クラス情報を設定する。
         */
        protected void setClassNames(PrinterStateClassNameStruct classNames ) {
            m_ClassNames = classNames;
        }
        /**
         * クラス情報を取得する。
         */
        protected PrinterStateClassNameStruct getClassNames() {
            return m_ClassNames;
        }
        /**
         * インスタンスの使用を保持するプログラム数を１増加させる。
         * @return none
         */
        protected void incrementCounter(){
            m_iCreateCounter++;
        }
        /**
         * インスタンスの使用を保持するプログラム数を１減らす。
         * @return none
         */
        protected void decrementCounter(){
            // Clamped at zero so an extra decrement cannot make the count negative.
            m_iCreateCounter--;
            if (m_iCreateCounter < 0){
                m_iCreateCounter = 0;
            }
        }
        /**
         * インスタンスが有効かどうかを返す。
         * @return boolean true : 使用されているインスタンス / false : 使用されていないインスタンス
         */
        protected boolean isExist(){
            // An entry counts as in use while its counter is above zero.
            if (m_iCreateCounter == 0){
                return false;
            }
            return true;
        }

    }
}
