package jp.co.calvanor.upos.keylock;

/**
 * <p>タイトル : GetPortName インタフェースクラス</p>
 * <p>説明    : GetPortName クラス用のインタフェースクラス</p>
 */
public interface BaseGetPortName {

    /**
     * In AbstractGetPortName an empty string means the native lookup failed.
     */
    public String getComPortName();

}
