/*
 * Shares one initialization object per port control through a static map with a reference count.
 * createInstance loads the named core class by reflection, wraps it in InitializeProcessManager
 * and registers it, or returns the existing object when the class name is compatible, counting
 * each open. deleteInstance reduces the count and closes and removes the object when it reaches
 * zero, so each create needs a matching delete.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

/**
 * PrinterInitializationをボンディングするファクトリーです
 */
public class PrinterInitializeFactory {

    /** マップテーブル */
    private static HashMap g_MapTable;

    /* クラス初期化 */
    static{

        // The map is keyed by the port control object itself, so lookups depend on that object's
        // equals and hashCode.
        g_MapTable = new HashMap(0);
    }
    
    /**
     * <p>コンストラクタです<br>
     * 本クラスはインスタンス化できませんので、アクセスを禁止します。
     */
    private PrinterInitializeFactory(){		
    }
    
    /**
     * PrinterInitializationをボンディングします。<br>
     *
     * @param		portControl	通信ポートインスタンス
     * @param		className	基本初期化・復帰クラスパス名
     * @param		option		初期化・復帰オプション文字列
     * 
     */
    public static BasePrinterInitialization createInstance(BasePortControl portControl, String className, String option){
        BasePrinterInitialization lReturn = null;
        PrinterInitializeStruct lResult = null;
        PrinterInitializeFactory me = null;
        
        if(portControl == null){
            return null;
        }
        
        // テーブルから情報を取り出す
        try{
            // If the lookup fails, lResult stays null and a new instance is built.
            lResult = (PrinterInitializeStruct)g_MapTable.get(portControl);
        }catch(Exception e){
            // なにもしない
        }
        // 新規作成
        if(lResult == null){
            try{
                // The named class must have an accessible no-argument constructor and be a
                // BasePrinterInitializationCore. Any failure returns null and registers nothing.
                BasePrinterInitializationCore base = (BasePrinterInitializationCore)Class.forName(className).newInstance();
                lReturn = new InitializeProcessManager(base); 
                
                // PrinterInitializeStruct is a non-static inner class, so an outer instance is
                // needed to create it.
                me = new PrinterInitializeFactory();
                lResult = me.getResponseStruct();
                lResult.setObject(lReturn);
                // A new entry starts with an open count of 1.
                lResult.incrementOpenCounter();
                lReturn.setPortControl(portControl);
            }catch(Exception e){
                return null;
            }
            // ハッシュに登録
            g_MapTable.put(portControl, lResult);
        }
        // 既存の物を加工する。
        else{
            lReturn = lResult.getObject();
            // 互換性チェック
            if(((InitializeProcessManager)lReturn).compareInitClass(className) == false){
                lReturn = null;
                return lReturn;
            }
            lResult.incrementOpenCounter();
        }

        return lReturn;
    }
                                                                                                                /**
     * PrinterInitializationのオブジェクトをクローズします。<br>
     * 
     * @param		portControl	通信ポートインスタンス
     * 
     */
    public static void deleteInstance(BasePortControl portControl){

        PrinterInitializeStruct lResult = null;
        
        if(portControl == null){
            return;
        }
        // テーブルから情報を取り出す
        try{
            lResult = (PrinterInitializeStruct)g_MapTable.get(portControl);
        }catch(Exception e){
            // なにもしない
        }
        // テーブルから削除
        if(lResult != null){

            // Example: two creates on one port give a count of 2. The first delete leaves 1 and
            // keeps the object, and the second closes it and drops the entry. Deleting an
            // unregistered port does nothing.
            lResult.decrementOpenCounter();
            if(lResult.isOpenCounterEmpty()){
                // いらなくなったオブジェクトを破棄
                lResult.getObject().close();
                lResult.setObject(null);
                g_MapTable.remove(portControl);
            }

        }
    }
                                                                                                                /**
     * マップテーブルのオブジェクト格納構造体を取得します。<br>
     * 
     * @return	テーブルへ格納する構造体
     * 
     */
    private PrinterInitializeStruct getResponseStruct(){
        return new PrinterInitializeStruct();
    }
                                                                                                                /**
     * <p>内部クラス<br>
     * マップテーブルに格納する構造体<br>
     *
     */
    private class PrinterInitializeStruct{
        /** 格納しているクライアント数 */
        private int m_iOpenCounter = 0;
        /** テーブルに保存したいオブジェクト */
        private BasePrinterInitialization m_Object = null;

        /**
         * クライアント接続数が0か判定します。
         */
        protected boolean isOpenCounterEmpty(){
            return (m_iOpenCounter == 0);
        }

        /**
         * クライアント接続数を加算します。
         *
         */
        protected void incrementOpenCounter(){
            m_iOpenCounter++;
        }
        /**
         * クライアント接続数を減算します。
         *
         */
        protected void decrementOpenCounter(){
            m_iOpenCounter--;
        }
        /**
         * オブジェクトを取得します。
         *
         */
        protected BasePrinterInitialization getObject(){
            return m_Object;
        }
        /**
         * オブジェクトを格納します。
         *
         * @param	object	オブジェクト
         *
         */
        protected void setObject(BasePrinterInitialization object){
            m_Object = object;
        }
    }
}
