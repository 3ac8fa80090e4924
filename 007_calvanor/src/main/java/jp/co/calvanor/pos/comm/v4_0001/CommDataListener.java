package jp.co.calvanor.pos.comm.v4_0001;

import java.util.EventListener;

/**
 * 通信コントロールからのデータ受信を受け取るリスナーインターフェース
 * 
 * 
 */
public interface CommDataListener extends EventListener {
    
    /**
     * データ受信時にコールされる
     * 
     * @param comEvent
     *            通信コントロールからのデータ受信時の引き渡し情報
     */
    void commDataOccurred(CommDataEvent comEvent);
}
