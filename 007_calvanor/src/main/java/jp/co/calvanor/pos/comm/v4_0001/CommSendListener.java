package jp.co.calvanor.pos.comm.v4_0001;

import java.util.EventListener;

/**
 * 通信コントロールからの送信イベント受信を受け取るリスナーインターフェース
 * 
 * 
 */
public interface CommSendListener extends EventListener {
    
    /**
     * 送信イベント受信時にコールされる
     * 
     * @param comEvent
     *            通信コントロールからの送信イベント受信時の引き渡し情報
     */
    void commSendOccurred(CommSendEvent comEvent);
}
