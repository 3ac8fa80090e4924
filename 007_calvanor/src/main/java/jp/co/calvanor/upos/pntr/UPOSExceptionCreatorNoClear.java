/*
 * Turns printer state errors into JposExceptions: errors raised before queue processing, and the
 * four codes listed below, go to the parent's mapping unchanged, while every other error after the
 * queue becomes a new exception built from 111, 1007 and a fixed timeout message, with the
 * original error attached.
 */
package jp.co.calvanor.upos.pntr;

import jp.co.calvanor.upos.pntr.state.PrinterStateException;

import jpos.JposException;

/**
 * キュー処理後のエラーを、特定のエラーコード以外は
 * 出力未完了の例外に置き換えて生成するクラス。
 */
public class UPOSExceptionCreatorNoClear
    extends
        CommonUPOSExceptionCreator
{
    public UPOSExceptionCreatorNoClear()
    {
    }

    
    @Override
    public JposException createJposException( PrinterStateException orgException,
            boolean bAfterQueue )
    {
        // Only errors raised after queue processing are remapped.
        if( bAfterQueue == false )
        {
            return super.createJposException(orgException, bAfterQueue);
        }
        
        // そのまま通知するエラーコード
        switch( orgException.getErrorCode() )
        {
        // These four codes are passed on as is, even after the queue.
        case 2002:
        case 5001:
        case 5002:
        case 5003:
            return super.createJposException(orgException, bAfterQueue);

        default:
            break;
        }
        
        // それ以外は出力未完了として通知する
        return createJposException(
                        111, 
                        1007, 
                        "It could not complete output within the specified period.", 
                        orgException);
    }

}
