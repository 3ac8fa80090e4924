/*
 * Shares one PortControl_Interrupt per distinct PortInitStruct, matched with equals, and counts
 * how many users hold each one. createInstance either raises the count of a matching registered
 * item and returns its control, or builds, initializes and registers a new control with count 1.
 * deleteInstance lowers the count and, when it reaches zero, terminates the port and unregisters
 * the item. Both methods hold g_objPortLockObject through the whole search and update, so each
 * successful createInstance should be paired with one deleteInstance using an equal struct.
 */
package jp.co.calvanor.pos.comm.v4_0001_02;

import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;

/**
 * @addtogroup jp.co.calvanor.pos.comm
 * @{
 *
 * @class PortControlFactory.java
 * @brief PortControlクラス 生成工場クラス
 */
public final class PortControlFactory {

    //******************************************************************************************
    // private変数(PortControl Instance管理)
    //******************************************************************************************
    private static Vector g_vPortControl = new Vector(0);
    /**
     * Each factory object exists only to own one PortControlItem; that item is what gets stored in
     * g_vPortControl.
     */
    private PortControlItem m_objInstance = null;
    /**
     * Guards g_vPortControl and every counter inside it, so a create and a delete for the same
     * struct cannot interleave.
     */
    private static Object g_objPortLockObject = new Object();

    /**
     * Registry entry holding three things: the init struct used as the lookup key, the shared
     * control, and the number of createInstance calls that currently hold it.
     */
    private class PortControlItem {
        private PortInitStruct m_objPortInitStruct = null;
        private PortControl_Interrupt m_objPortControl = null;
        private int m_iInstanceCounter = 0;

        protected PortInitStruct getPortInitStruct(){
            return m_objPortInitStruct;
        }
        protected void setPortInitStruct( final PortInitStruct portInitStruct ){
            m_objPortInitStruct = portInitStruct;
        }
        protected PortControl_Interrupt getPortControl(){
            return m_objPortControl;
        }
        protected void setPortControl( final PortControl_Interrupt portControl ){
            m_objPortControl = portControl;
        }
        protected int getInstanceCounter(){
            return m_iInstanceCounter;
        }
        protected void setInstanceCounter( final int iInstanceCounter ){
            m_iInstanceCounter = iInstanceCounter;
        }
    }

    private PortControlFactory(){
        m_objInstance = new PortControlItem();
    }

    PortControlItem getPortControlItem(){
        return m_objInstance;
    }

    /*********************************************************************/
    /**
    * @brief    PortControlインスタンスの生成
    *
    * @param    portInitStruct : PortControl初期化用クラス
    *
    * @return   PortControlインスタンス
    *
    * @note
    */
    /*********************************************************************/
    public static BasePortControl createInstance( PortInitStruct portInitStruct ){

        int iSearchCount = 0;
        int iPortControlCount = 0;
        PortControlItem objPortControlItem = null;
        PortControl_Interrupt objPortControl = null;
        PortInitStruct objTempPortInitStruct = null;

        // A null struct returns null without touching the registry.
        if ( portInitStruct == null ){
            // 初期化構造体がnull
            return null;
        }

        synchronized( g_objPortLockObject ){
            // Rebuilds the registry if it is null, so the search below can always call size().
            if ( g_vPortControl == null ){
                g_vPortControl = new Vector(0);
            }

            // 同一インスタンスが存在するかを調査する
            iPortControlCount = g_vPortControl.size();
            for ( iSearchCount = 0; iSearchCount < iPortControlCount ; iSearchCount++ ) {
                objPortControlItem = (PortControlItem)g_vPortControl.elementAt( iSearchCount );
                objTempPortInitStruct = objPortControlItem.getPortInitStruct();

                // Stored structs are never null while an item is registered, because the struct is
                // set before the item is added and cleared only just before the item is removed.
                if ( objTempPortInitStruct.equals( portInitStruct ) ){
                    // すでにInstanceが存在する場合、インスタンスをカウントアップして
                    // objPortControl本体を返す。
                    objPortControlItem.setInstanceCounter( objPortControlItem.getInstanceCounter() + 1 );
                    // For example, a second call with an equal struct raises the count from 1 to 2
                    // and returns the same control, and initPort is not called again.
                    return objPortControlItem.getPortControl();
                }
            }

            // InstanceがなければInstance作成
            objPortControl = new PortControl_Interrupt();
            // PortControlItem is a non-static inner class, so a throwaway factory is built just to
            // create the item.
            objPortControlItem = (new PortControlFactory()).getPortControlItem();

            try {
                // If init fails, nothing is registered and null is returned, so a later call with
                // an equal struct tries init again from scratch.
                objPortControl.initPort( portInitStruct );
            } catch (CommControlException cce) {
                // 実装注意：コントロールのinitでエラーが発生した場合は詳細なエラーコードを
                //           無視し、nullを返却する
                return null;
            }

            objPortControlItem.setPortControl( objPortControl );
            objPortControlItem.setPortInitStruct(portInitStruct );
            // The count on a new item goes from 0 to 1.
            objPortControlItem.setInstanceCounter( objPortControlItem.getInstanceCounter() + 1 );

            g_vPortControl.add( objPortControlItem );
            // Keeps the vector's capacity equal to its number of entries.
            g_vPortControl.trimToSize();
        }
        return objPortControl;
    }

    /*********************************************************************/
    /**
    * @brief    PortControlインスタンスの削除
    *
    * @param    portInitStruct : PortControl初期化用クラス
    *
    * @return   なし
    *
    * @note
    */
    /*********************************************************************/
    public static void deleteInstance( PortInitStruct portInitStruct ){
        int iSearchCount = 0;
        int iPortControlCount = 0;
        PortControlItem objPortControlItem = null;
        PortInitStruct objTempPortInitStruct = null;

        if ( portInitStruct == null ){
            // A null struct is ignored.
            return;
        }

        synchronized( g_objPortLockObject ){
            if ( g_vPortControl == null ){
                return;
            }

            // 同一インスタンスが存在するかを調査する
            iPortControlCount = g_vPortControl.size();
            for ( iSearchCount = 0; iSearchCount < iPortControlCount ; iSearchCount++ ) {
                objPortControlItem = (PortControlItem)g_vPortControl.elementAt( iSearchCount );
                objTempPortInitStruct = objPortControlItem.getPortInitStruct();

                if ( objTempPortInitStruct.equals( portInitStruct ) ){
                    // すでにInstanceが存在し、すでに一つしかない場合はコントロール
                    // Dispose、InitStruct Dispose、ControlItem Disposeを行う

                    // インスタンスカウントをデクリメント
                    objPortControlItem.setInstanceCounter( objPortControlItem.getInstanceCounter() - 1 );

                    // カウンタが０になった場合、オブジェクトをDisposeさせる
                    if ( objPortControlItem.getInstanceCounter() == 0 ){
                        // For example, after two creates the first delete lowers the count from 2
                        // to 1 and leaves the port alone; the second lowers it from 1 to 0 and
                        // comes here.
                        try {
                            // Errors from termPort are swallowed, so the item is unregistered
                            // whatever termPort does.
                            objPortControlItem.getPortControl().termPort();
                        } catch (CommControlException cce) {
                            // 終了処理でのエラーは無視する
                        }
                        objPortControlItem.setPortControl( null );
                        objPortControlItem.setPortInitStruct( null );
                        // Removing by the found index is fine here because the break right after
                        // stops the loop before any shifted index is read.
                        g_vPortControl.removeElementAt( iSearchCount );
                        g_vPortControl.trimToSize();
                    }
                    // Only the first matching entry is handled; a struct with no match changes
                    // nothing.
                    break;
                }
            }
        }
        return;
    }
}

/* @} end addtogroup */
