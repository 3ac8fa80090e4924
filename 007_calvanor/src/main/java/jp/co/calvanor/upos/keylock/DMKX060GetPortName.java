package jp.co.calvanor.upos.keylock;

/**
 * <p>タイトル : DMKX060GetPortName Class</p>
 * <p>説明    : DMKX060 用 GetPortName クラス</p>
 */
public class DMKX060GetPortName extends AbstractGetPortName {
}
