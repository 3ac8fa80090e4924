/*
 * A synchronized FIFO of WriteData items used as a producer-consumer handoff: queueData appends an
 * item and wakes one waiter, while peekData and getNextData block until an item arrives or a close
 * request is made. Queuing null is the close signal; it sets m_bClosePortRequest and wakes every
 * waiter, so blocked readers hand out any remaining items and then return null once the queue is
 * empty. Every method is synchronized on the queue object, so waiting and notification share one
 * monitor.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import java.util.Vector;

public class DataQueue
{
    protected Vector            m_vOutputDataQueue        = new Vector(0);
    /**
     * Once set by a null queueData it is not cleared by any method here, so later peek and get
     * calls never block again.
     */
    protected boolean                m_bClosePortRequest     = false;

    //------------------------------------------------------------
    /**
     * データを追加する
     * 
     * @param objWriteData 追加するデータ
     */
    public synchronized void queueData(WriteData objWriteData)
    {
        // NULLの確認
        if(objWriteData == null)
        {
            // 値がNULLの場合にはクローズ要求
            notifyAll();
            // notifyAll comes before the flag is set, but woken threads cannot resume until this
            // synchronized method returns, and by then the flag is already set.
            m_bClosePortRequest = true;
            return;
        }
        if(m_vOutputDataQueue == null)
            m_vOutputDataQueue = new Vector(0);

        // データの追加
        m_vOutputDataQueue.add(objWriteData);

        // キューにデータがあること待っているスレッドを復帰させる
        notify();
    }

    //------------------------------------------------------------
    /**
     * 次のデータを取得するが、削除はしない
     * 
     * @return WriteData キューに格納されているデータ
     */
    public synchronized WriteData peekData()
    {
        if(m_vOutputDataQueue == null)
            return null;

        WriteData objWriteData = null;

        // キューにデータが存在しない場合、待つ
        while((m_vOutputDataQueue.size() == 0) && (!m_bClosePortRequest))
        {
            try {
                // An interrupt is swallowed and the loop waits again, so only new data or a close
                // request ends the wait.
                wait();
            } catch (InterruptedException e) {}
        }

        // The item stays at the head; after a close request with an empty queue this returns null.
        if(m_vOutputDataQueue.size() != 0)
            objWriteData = (WriteData)m_vOutputDataQueue.elementAt(0);

        return objWriteData;
    }

    //------------------------------------------------------------
    /**
     * 次のデータを取得し、そして削除する
     * 
     * @return WriteData キューに格納されているデータ
     */
    public synchronized WriteData getNextData()
    {
        if(m_vOutputDataQueue == null)
            return null;

        WriteData objWriteData = null;

        // キューにデータが存在しない場合、待つ
        while((m_vOutputDataQueue.size() == 0) && (!m_bClosePortRequest))
        {
            try {
                wait();
            } catch (InterruptedException e) {}
        }

        if(m_vOutputDataQueue.size() != 0)
        {
            objWriteData = (WriteData)m_vOutputDataQueue.elementAt(0);
            // removeFirstData re-enters the monitor this thread already holds and drops the
            // element just read.
            removeFirstData();
        }

        return objWriteData;
    }

    //------------------------------------------------------------
    /**
     * 条件に一致するデータを削除する
     * 
     * @param iID　データID (-1 の場合は全ID)
     * @param objOwner データを送信するオブジェクト
     */
    public synchronized void removeData(int iID, Object objOwner)
    {
        if(m_vOutputDataQueue == null)
            return;

        int iDataQueueCount = 0;
        int iSearchCount = 0;
        WriteData objTempDataQueue = null;
        int iTempID = 0;
        Object objTempSenderObject = null;

        // 要素の数を取得。
        iDataQueueCount = m_vOutputDataQueue.size();

        // 検索
        // デクリメントを行い、なるべくベクターの添え字のズレが起きないようにする
        for (iSearchCount = (iDataQueueCount - 1); iSearchCount >= 0; iSearchCount--)
        {
            // Walking from the end means a removal only shifts elements already checked. Owners
            // are compared by identity: with items A (id 1, owner X), B (id 2, owner X) and C (id
            // 1, owner Y), removeData(1, X) removes only A and removeData(-1, X) removes A and B.
            objTempDataQueue = (WriteData)m_vOutputDataQueue.elementAt(iSearchCount);
            iTempID = objTempDataQueue.getID();
            objTempSenderObject = objTempDataQueue.getSenderObject();
            if(objOwner == objTempSenderObject)
            {
                // 送信元のオブジェクトが一致した場合のみ削除
                if((iID == iTempID) || (iID == -1))
                    m_vOutputDataQueue.removeElementAt(iSearchCount);
            }
        }

        m_vOutputDataQueue.trimToSize();
    }

    //------------------------------------------------------------
    /**
     * 最初のデータを削除する
     * 
     */
    public synchronized void removeFirstData()
    {
        if(m_vOutputDataQueue == null)
            return;

        if(m_vOutputDataQueue.size() == 0)
            return;

        m_vOutputDataQueue.removeElementAt(0);

        m_vOutputDataQueue.trimToSize();
    }

    //------------------------------------------------------------
    /**
     * キュー内のすべてのデータを削除する
     * 
     */
    public synchronized void removeDataAll()
    {
        if(m_vOutputDataQueue == null)
            return;

        m_vOutputDataQueue.removeAllElements();
        m_vOutputDataQueue.trimToSize();
    }

    //------------------------------------------------------------
    /**
     * 格納されているキューの数を取得する
     * @return int 格納されているキューの数
     */
    public synchronized int size()
    {
        return(m_vOutputDataQueue.size());
    }

    //------------------------------------------------------------
    /**
     * 格納されているキューが0であるか確認する
     * @return boolean true:キューが0の場合、false:キューが0以外の場合
     */
    public synchronized boolean isEmpty()
    {
        return(m_vOutputDataQueue.size()==0);
    }

    //------------------------------------------------------------
    /**
     * 保持しているキューの中にフローコントロールを行わなくてよい
     * データが存在するか確認する
     * @return boolean true:フローコントロール不要が存在する、false:フローコントロール必要しか存在しない
     */
    public synchronized boolean checkNoFlowQueue()
    {

        int iDataQueueCount = 0;
        int iSearchCount = 0;
        WriteData objTempDataQueue = null;
        int iTempFlow = 0;

        // 要素の数を取得。
        iDataQueueCount = m_vOutputDataQueue.size();

        // 検索
        for (iSearchCount = 0; iSearchCount < iDataQueueCount; iSearchCount++)
        {
            objTempDataQueue = (WriteData)m_vOutputDataQueue.elementAt(iSearchCount);
            iTempFlow = objTempDataQueue.getFlow();
            // Returns true as soon as any queued item has a flow value of 0; an empty queue gives
            // false.
            if(iTempFlow == 0)
                return true;
        }

        return false;
    }
}
