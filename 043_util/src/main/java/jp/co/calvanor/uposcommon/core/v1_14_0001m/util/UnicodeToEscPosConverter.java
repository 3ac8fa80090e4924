/*
 * Wraps a native library that turns Unicode text into ESC/POS printer command bytes. The static
 * block loads the library when the class initializes, the constructor obtains a handle from the
 * native side, ComvertData sends text and a code page to the native converter and packs the three
 * returned byte arrays into a UnicodeConvStruct, and finalize shuts the native module down. Every
 * native call is serialized on one shared global lock object. isConvertTargetCodePage uses the
 * exclusion list given to the constructor to decide whether a code page needs conversion.
 */
package jp.co.calvanor.uposcommon.core.v1_14_0001m.util;

import jp.co.calvanor.uposcommon.ExclusiveObjects;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeConvStruct;

/**
 * Native が提供するUnicodeデータ変換ロジックを使用するJavaクラス
 *
 */
public class UnicodeToEscPosConverter {

    /**
     *Unicode変換ライブラリを使用可能にする。
     */
    static {
        System.loadLibrary("UnicodeNativeAccessBridge_1_14_0001m");
    }
    /**
     *	ハンドル
     */
    protected int m_iUnicodeHandle = -1;

    /**
     * UnicodeByte変換が必要なCodePageで、且つ対応可否は関知しないCodePage情報
     */
    private int[] m_iaUnicodeSupportBlankPage = null;

    /**
     * Unicodeの変換を行わないCodePageリスト
     */
    private int[] m_iaOutOfTargetPage = null;

    /**
     * 初期化
     * @param strDeviceName		デバイス名
     * @param iaUnicodeSupportBlankPage Unicodeの変換に対応したCodePage
     * @param iaOutOfTargetPage	Unicodeの変換を行わない場合のCodePageリスト。
     */
    public UnicodeToEscPosConverter(final String strDeviceName, final int[] iaUnicodeSupportBlankPage, final int[] iaOutOfTargetPage) {
        synchronized (ExclusiveObjects.g_objUnicodeModuleLockObject) {
            // The native side returns a short, which widens to the int handle; until this returns,
            // the field holds -1.
            m_iUnicodeHandle = InitializeModule(strDeviceName);
        }

        // The arrays are kept by reference, so later changes by the caller are seen here.
        m_iaUnicodeSupportBlankPage = iaUnicodeSupportBlankPage;
        m_iaOutOfTargetPage = iaOutOfTargetPage;

    }

    /**
     * 後始末をする。
     */
    public void finalize() {
        synchronized (ExclusiveObjects.g_objUnicodeModuleLockObject) {
            // Runs only when the garbage collector finalizes this object, and passes no handle to
            // the native side.
            UninitializeModule();
        }
    }

    /**
     * Unicode変換ハンドルを返す。
     * @return Unicode変換ハンドル
     */
    public int getHandle() {
        return m_iUnicodeHandle;
    }

    /**
     * 指定のCodePageがUnicode変換の対象かどうかのチェック
     * @param iCodePage コードページ
     * @return 変換対象の場合はtrue,変換対象外の場合falseを返す。
     */
    public boolean isConvertTargetCodePage(final int iCodePage){
        // 0xFFFFFFFF is the int -1, and that value is always treated as a target; a null exclusion
        // list makes every code page a target.
        if((iCodePage == 0xFFFFFFFF) ||
           m_iaOutOfTargetPage == null){
            return true;
        }

        // A linear scan of the exclusion list. For example, with {437, 850}, page 850 gives false
        // and page 932 gives true.
        for(int i = 0; i < m_iaOutOfTargetPage.length; i++){
            if(m_iaOutOfTargetPage[i] == iCodePage){
                return false;
            }
        }

        return true;
    }

    /**
     * 変換元データをNative側へ渡し、結果を受け取ります。
     * Native呼び出しはExclusiveObjects#g_objUnicodeModuleLockObjectで排他制御します。
     * @param strData 変換元データ
     * @param pCodePages CodePage
     * @return UnicodeConvStruct#getCommand()で　変換後のESCPOSコマンド
     * @throws IllegalParameterException Nativeでの変換に失敗した場合
     */
    public UnicodeConvStruct ComvertData(String strData, int pCodePages ) throws IllegalParameterException {

        short sResult = 0;
        // Three slots that the native call fills: 0 holds the command bytes, 1 the table info and
        // 2 the external character info.
        byte[][] byOutputData = new byte[3][];

        synchronized (ExclusiveObjects.g_objUnicodeModuleLockObject) {
            sResult = UnicodeComvertData(m_iUnicodeHandle, strData, pCodePages, byOutputData);
        }

        UnicodeConvStruct ucs = new UnicodeConvStruct();

        // A negative native result becomes exception 1004, with that result in the message.
        if(sResult < 0) {
            ucs.setCommand(null);
            throw new IllegalParameterException(1004,
                    "UnicodeDLL:" + sResult);
        }
        //0 は変換後のESCPOSコマンド
        ucs.setCommand(byOutputData[0]);

        //1 はテーブル情報
        if((byOutputData[1] != null) && byOutputData[1].length > 0){
            // An empty or missing array leaves the field at the struct's default.
            ucs.setTableInfo(byOutputData[1]);
        }

        //2 は外字情報
        if((byOutputData[2] != null) && byOutputData[2].length > 0){
            ucs.setICharInfo(byOutputData[2]);
        }
        return ucs;
    }

    /**
     * Native側の初期化処理
     * @param strDeviceName デバイス名
     * @return Unicodeハンドル
     */
    private native short InitializeModule(String strDeviceName);

    /**
     * Native側の終了処理
     * @return 成否結果
     */
    private native short UninitializeModule();

    /**
     * データの変換を行う。
     *
     * @param iUnicodeHandle  変換ハンドル
     * @param strData  変換対象データ
     * @param pCodePages データコードページ(printerにて現在のCodePage)
     * @param byOutputData  変換後の各データ
     * @return 0以上:変換ok, 負の値:変換NG
     */
    private native short UnicodeComvertData(int iUnicodeHandle,
                                            String strData,
                                            int pCodePages,
                                            byte[][] byOutputData);


}
