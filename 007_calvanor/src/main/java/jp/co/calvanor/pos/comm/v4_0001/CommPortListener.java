package jp.co.calvanor.pos.comm.v4_0001;

import java.util.EventListener;

/**
 * 通信コントロールからのポートイベント受信を受け取るリスナーインターフェース
 * 
 * 
 */
public interface CommPortListener extends EventListener {
    
    /**
     * ポートイベント受信時にコールされる
     * 
     * @param comEvent
     *            通信コントロールからのポートイベント受信時の引き渡し情報
     */
    void commPortOccurred(CommPortEvent comEvent);
}
