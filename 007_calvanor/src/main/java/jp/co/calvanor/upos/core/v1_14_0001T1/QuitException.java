/*
 * Thrown by ServiceEventQueue.peekEvent once quit has been called, so a waiting consumer can
 * leave.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1;

/**
 * スレッドのQuit処理の時に使用るためのexception<br>
 * 
 * 
 */
public class QuitException extends Exception
{

    public QuitException()
    {
    }

}
