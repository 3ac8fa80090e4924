/*
 * Shares port-control objects among callers through a static list of entries. Each entry pairs an
 * initialisation struct with its PortControl_Interrupt and a reference count. createInstance
 * returns the listed object when an equal struct is found and raises its count; otherwise it
 * creates, initialises and lists a new one. deleteInstance lowers the count, and at zero it
 * terminates the object and removes the entry. Both methods hold the same static lock, so searches
 * and list changes never interleave. Each successful createInstance needs one matching
 * deleteInstance with an equal struct, or the port is never terminated.
 */
package jp.co.calvanor.pos.comm.v4_0001_02;

import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;

/**
 * <p>Title: PortControlFactoryクラス </p>
 *
 * <p>Description: 本クラスはポートハンドラクラスオブジェクト生成ファクトリクラスです。</p>
 */
public final class PortControlFactory
{
    /**
     * Entries of type PortControlItem, one per distinct initialisation struct; read and changed
     * only while g_objPortLockObject is held.
     */
    private static Vector g_vPortControl = new Vector(0);

    // PortControlItemオブジェクト
    private PortControlItem m_objInstance = null;

    // ポートコントロールクラス作成時・削除時のロックオブジェクト
    private static Object g_objPortLockObject = new Object();


    /**
     * コンストラクタ
     */
    private PortControlFactory()
    {
        // PortControlItem is a non-static inner class, so a factory instance is needed to build
        // one; the private constructor is called only from createInstance.
        m_objInstance = new PortControlItem();
    }

    /**
     * <p>メンバPortControlItemオブジェクト取得</p>
     *
     * @return PortControlItem クラスオブジェクト
     */
    PortControlItem getPortControlItem()
    {
        return m_objInstance;
    }

    /**
     * <p>ポートコントロールオブジェクトを作成する。</p>
     *
     * <p>同じ初期化構造体のオブジェクトが既にあれば、それを共有します。</p>
     *
     * @param portInitStruct ポートハンドラオブジェクトを初期化するための構造体
     * @return ポートコントロールオブジェクト
     */
    public static BasePortControl createInstance( PortInitStruct portInitStruct )
    {
        int                 iSearchCount                = 0;                    // PotControlItemオブジェクトのサーチカウンタ
        int                 iPortControlCount           = 0;                    // Vectorにあるポートクラスのオブジェクト数
        PortControlItem     objPortControlItem          = null;                 // PortControlItemオブジェクト
        PortControl_Interrupt     objPortControl              = null;                 // ポートコントロールオブジェクト
        PortInitStruct      objTempPortInitStruct       = null;                 // ポートハンドラオブジェクトの初期化構造体

        // 引数チェック
        if( portInitStruct == null )
        {
            // A null struct gives null rather than an exception, so callers must check the result.
            return null;
        }

        synchronized( g_objPortLockObject )
        {
            // ポートコントロールオブジェクトの検索
            if( g_vPortControl == null )
            {
                // Rebuilds the list if it is null so the search below always has a list to scan.
                g_vPortControl = new Vector(0);
            }

            iPortControlCount = g_vPortControl.size();
            for( iSearchCount = 0; iSearchCount < iPortControlCount; iSearchCount++ )
            {
                // 格納されているPortControlItemの取り出し
                objPortControlItem = (PortControlItem)g_vPortControl.elementAt( iSearchCount );

                // PortInitStructを取得
                objTempPortInitStruct = objPortControlItem.getPortInitStruct();

                // PortInitStructの検索
                if( objTempPortInitStruct.equals( portInitStruct ) )
                {
                    // A match is found with equals(), not by identity. The existing object is
                    // shared and its count rises, for example from 1 to 2, without a second
                    // initPort call.
                    objPortControlItem.setInstanceCounter( objPortControlItem.getInstanceCounter() + 1 );
                    return objPortControlItem.getPortControl();
                }
            }

            //　新規ポートハンドラオブジェクトの生成
            objPortControl          = new PortControl_Interrupt();

            // 新規PortControlItem作成
            objPortControlItem      = new PortControlFactory().getPortControlItem();

            // インスタンスの初期化
            try
            {
                // Initialisation runs before the entry is listed, so a port that fails to
                // initialise is never shared; the failure reaches the caller only as a null
                // return. Because this happens under the lock, other callers wait until it
                // finishes.
                objPortControl.initPort( portInitStruct );
            }
            catch ( CommControlException cce)
            {
                return null;
            }

            // フィールドにセット
            objPortControlItem.setPortControl(      objPortControl      );
            objPortControlItem.setPortInitStruct(   portInitStruct      );
            // A new entry's count goes from 0 to 1.
            objPortControlItem.setInstanceCounter(
                    objPortControlItem.getInstanceCounter() + 1                     );

            // Vectorにセット
            g_vPortControl.add( objPortControlItem );
            g_vPortControl.trimToSize();

            return objPortControl;
        }
    }

    /**
     * <p>ポートコントロールオブジェクトを破棄する。</p>
     *
     * @param portInitStruct ポートハンドラオブジェクトを初期化するための構造体
     */

    public static void deleteInstance( PortInitStruct portInitStruct )
    {
        int             iSearchCount                = 0;                    // PotControlItemオブジェクトのサーチカウンタ
        int             iPortControlCount           = 0;                    // Vectorにあるポートクラスのオブジェクト数
        PortControlItem objPortControlItem          = null;                 // PortControlItemオブジェクト
        PortInitStruct  objTempPortInitStruct       = null;                 // ポートハンドラオブジェクトの初期化構造体

        // 引数チェック
        if( portInitStruct == null )
        {
            // A null struct has nothing to release.
            return;
        }

        synchronized( g_objPortLockObject )
        {
            // ポートコントロールオブジェクトの検索
            if( g_vPortControl == null )
            {
                return;
            }

            iPortControlCount = g_vPortControl.size();
            for( iSearchCount = 0; iSearchCount < iPortControlCount; iSearchCount++ )
            {
                // 格納されているPortControlItemの取り出し
                objPortControlItem = (PortControlItem)g_vPortControl.elementAt( iSearchCount );

                // PortInitStructを取得
                objTempPortInitStruct = objPortControlItem.getPortInitStruct();

                // PortInitStructの検索
                if( objTempPortInitStruct.equals( portInitStruct ) )
                {
                    // インスタンスカウンタの減算
                    objPortControlItem.setInstanceCounter( objPortControlItem.getInstanceCounter() - 1 );

                    // カウンターチェック
                    if( objPortControlItem.getInstanceCounter() == 0 )
                    {
                        // ポート終了
                        try
                        {
                            // Only the last release terminates the port. For example, two creates
                            // with equal structs need two deletes before termPort runs. A termPort
                            // failure is ignored, so the entry is still removed.
                            objPortControlItem.getPortControl().termPort();
                        }
                        catch ( CommControlException cce )
                        {
                            // 何もしない
                        }

                        // フィールドのクリア
                        objPortControlItem.setPortControl(null);
                        // Clears the entry's references before it leaves the list.
                        objPortControlItem.setPortInitStruct(null);

                        // Vectorからの削除
                        g_vPortControl.removeElementAt( iSearchCount );
                        g_vPortControl.trimToSize();
                    }
                    // Stops at the first match. createInstance searches before adding, so at most
                    // one entry matches, and this break also makes removing inside the loop
                    // harmless. If no entry matches, nothing changes.
                    break;
                }
            }
        }
    }

    // PortControlItemクラスの定義
    private class PortControlItem
    {
        /**
         * Kept so that later create and delete calls can be matched against it with equals().
         */
        private PortInitStruct   m_objPortInitStruct = null;        //   ポートハンドラオブジェクトの初期化構造体
        private PortControl_Interrupt   m_objPortControl     = null;        //   ポートコントロールオブジェクト
        /**
         * Number of createInstance results still outstanding for this entry; the entry is removed
         * when it drops to 0.
         */
        private int                 m_iInstanceCounter  = 0;           //   このオブジェクトの参照数

        // getter,setter
        protected PortInitStruct getPortInitStruct()
        {
            return m_objPortInitStruct;
        }

        protected void setPortInitStruct(PortInitStruct objPortInitStruct)
        {
            m_objPortInitStruct = objPortInitStruct;
        }

        protected PortControl_Interrupt getPortControl()
        {
            return m_objPortControl;
        }

        protected void setPortControl(PortControl_Interrupt objPortControl)
        {
            m_objPortControl = objPortControl;
        }

        protected int getInstanceCounter()
        {
            return m_iInstanceCounter;
        }

        protected void setInstanceCounter(int iInstanceCounter)
        {
            m_iInstanceCounter = iInstanceCounter;
        }
    }
}
