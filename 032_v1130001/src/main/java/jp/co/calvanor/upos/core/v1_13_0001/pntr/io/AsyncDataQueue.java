/*
 * Holds output items for asynchronous printing in arrival order and hands them to worker threads
 * under a concurrency limit. m_iProcessingCount counts the items at the head that have been handed
 * out but not yet completed. getOutputDataStruct blocks until one more item may start,
 * completeProcess removes a finished item by output ID, and cancelProcess gives one back without
 * removing it. Every method synchronizes on the queue and wakes waiters with notify, which wakes
 * at most one thread.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;

import java.util.Vector;

public class AsyncDataQueue {
    /**
     * 非同期出力データ退避領域
     */
    private Vector m_vAsyncOutputDataStruct = new Vector(0);

    /**
     * 非同期可能最大個数
     */
    private volatile int m_iMaxProcessingSize = 1;

    /**
     * 非同期処理のための処理個数 キューの先頭は 0, 参照（peek）した場合は +1 される
     */
    private volatile int m_iProcessingCount = 0;

    /**
     * エラー状態フラグ false - 通常状態, true - エラー状態
     */
    private boolean     m_bErrorStatus = false;

    /**
     * 即時非同期キャンセル
     */
    private boolean     m_bImmediate = false;

    /**
     * コンストラクタ
     */
    public AsyncDataQueue() {
        m_iProcessingCount = 0;
        m_vAsyncOutputDataStruct.removeAllElements();
    }

    /**
     * 同時に処理できる最大個数を設定する
     * @param _iSize 同時処理の最大個数
     */
    synchronized public void setMaxProcessingSize( int _iSize ) {
        m_iMaxProcessingSize = _iSize;
    }

    synchronized public boolean isAsyncProcessing() {
        return ( m_iProcessingCount != 0 );
    }

    /**
     * キューにデータを設定する
     * @param _objOutputDataStruct キューに入れる出力データ構造体
     */
    synchronized public void setData( OutputDataStruct _objOutputDataStruct ) {
        m_vAsyncOutputDataStruct.addElement( _objOutputDataStruct );
        this.notify();
    }

    /**
     * 非同期処理状態で 非同期処理可能なら キューを 返す
     * 　　　　　　　　不可能の場合は ブロックされる
     * @return デキューした AsyncOutputDataStruct
     */
    synchronized public OutputDataStruct getOutputDataStruct() {
        // すぐにキャンセルされるかもしれない
        if( m_bImmediate == true ) {
            return null;
        }

        // Waits while the limit is reached, while no item exists beyond those already handed out,
        // or while an error is set. Example with limit 1 and items A, B: the first call returns A
        // and sets the count to 1. A second call then waits until completeProcess removes A and
        // drops the count to 0, and afterwards returns B, which is now at index 0.
        while( m_iProcessingCount >= m_iMaxProcessingSize ||
                m_vAsyncOutputDataStruct.size() <= m_iProcessingCount ||
                m_bErrorStatus == true ) {
            try {
                this.wait();
            }
            catch( InterruptedException ie ) {
                return null;
            }

            // Rechecked after each wake, so setImmediate(true) ends the wait with null even when
            // items are ready.
            if( m_bImmediate == true ) {
                return null;
            }
        }
        // The count doubles as the index of the next item, because handed-out items stay in the
        // vector until completeProcess removes them.
        OutputDataStruct objOutputDataStruct = (OutputDataStruct) m_vAsyncOutputDataStruct.elementAt( m_iProcessingCount );
        m_iProcessingCount++;
        return objOutputDataStruct;
    }

    /**
     * 非同期処理キャンセル
     */
    synchronized public void cancelProcess() {
        // Keeps the item in the vector but lowers the count, so the next getOutputDataStruct hands
        // the same item out again.
        if( m_iProcessingCount > 0 ) {
            m_iProcessingCount--;
        }
        this.notify();
    }

    /**
     * 非同期処理完了
     * @param _iOutputID 出力ID
     */
    synchronized public void completeProcess( int _iOutputID ) {
        // Removes only the first item with a matching ID; the count is lowered even when no item
        // matches.
        int iSize = m_vAsyncOutputDataStruct.size();
        for( int i = 0; i < iSize; i++ ) {
            OutputDataStruct obj = (OutputDataStruct) m_vAsyncOutputDataStruct.elementAt( i );
            if( obj.getOutputID() == _iOutputID ) {
                m_vAsyncOutputDataStruct.removeElementAt( i );
                break;
            }
        }
        if( m_iProcessingCount > 0 ) {
            m_iProcessingCount--;
        }
        this.notify();
    }

    /**
     * @return 非同期データが空かどうか
     */
    synchronized public boolean isEmpty() {
        return m_vAsyncOutputDataStruct.isEmpty();
    }

    /**
     * 非同期処理中のエラー発生設定
     */
    synchronized public void errorProcess() {
        m_bErrorStatus = true;
    }

    /**
     * エラーを解除する
     */
    synchronized public void clearError() {
        // Resets the count without removing any items, so items that were handed out but not
        // completed are handed out again from the head.
        m_iProcessingCount = 0;
        m_bErrorStatus = false;
        this.notify();
    }

    /**
     * キューをクリアする
     */
    synchronized public void clearData() {
        m_vAsyncOutputDataStruct.removeAllElements();
        m_iProcessingCount = 0;
        m_bErrorStatus = false;
        this.notify();
    }

    /**
     * 即時非同期キャンセル
     */
    synchronized public void setImmediate( boolean _bImmediate ) {
        m_bImmediate = _bImmediate;
        if( m_bImmediate == true ) {
            this.notify();
        }
    }
}
