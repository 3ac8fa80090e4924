/*
 * Prepares and launches printing from the binary log: run loads the selected log range into
 * BinaryIO before the PrintLogImplementor reads it, then starts the implementor as a thread in
 * async mode or runs it inline. Load errors become error events in async mode and are rethrown in
 * sync mode, and in both cases the implementor is not started.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.BinaryIO;

/**
 * <p>PrintLogSync・PrintLogAsyncの専用中継クラスです。 *
 * コンテントに対しての出力も行います。
 * 出力クラスの強制選択とスレッドの動作指示を行います。<br>
 *
 */
public class PrintContentRunner extends OutputRunner{
	protected BinaryIO m_objBinaryIO;
	protected int m_iStartLog;
	protected int m_iEndLog;
	/**
	 * Byte offsets, or -1 when the range is not limited by position.
	 */
	protected long m_iStartPos;
	protected long m_iEndPos;
	protected int m_OutputID;
	
	/**
	 * 出力先、入力先インスタンスを設定します。
	 * @param RunnerInstance 出力を行うインスタンス.
	 * @param BinaryIO ログデータの入力を行うインスタンス.
	 */
	public void initializeInstance(PrintLogImplementor RunnerInstance, BinaryIO BinaryIO){
		m_RunnerImplementor = RunnerInstance;
		m_objBinaryIO = BinaryIO;
	}

	/**
	 * 動作に必要なパラメータを設定します。
     * @param iStartLog 検索を開始するログ番号.
     * @param iEndLog 検索を終了するログ番号.
     * @param iStartPos 検索を開始するポジションを制限する場合、バイト数を格納
     * していない場合は -1.
     * @param iEndPos 検索を終了するポジションを制限する場合、バイト数を格納
     * していない場合は -1.
	 * @param bAsync　非同期モードでの動作か否かを指定.
	 * @param OutputID　データ出力時に指定された出力ID.
	 */
	public void setRunnerSpecifics(int iStartLog, int iEndLog,
                                 long iStartPos,long iEndPos,
                                 boolean bAsync, int OutputID){
		m_iStartLog = iStartLog;
		m_iEndLog = iEndLog;
    m_iStartPos = iStartPos;
    m_iEndPos = iEndPos;
		m_bAsync = bAsync;
		m_OutputID = OutputID;
	}

	public void run()throws EJException{
    try{
      m_objBinaryIO.loadFiles(m_iStartLog,m_iEndLog,
                            m_iStartPos,m_iEndPos);
    }catch(EJException ex){
      if(m_bAsync){
        // 非同期の場合イベント通知を行う。
        ((PrintLogImplementor)(m_RunnerImplementor)).analyzeandFireErrorEvent(ex);
        return;
      }else{
        throw ex;
      }
    }

    ((PrintLogImplementor)(m_RunnerImplementor)).setAsync(m_bAsync, m_OutputID);
		if(m_bAsync){
			m_RunnerImplementor.start();
		}else{
			// The synchronous run holds the implementor's monitor for its whole duration, so other
			// code synchronizing on the same implementor waits until printing ends.
			synchronized(m_RunnerImplementor){
				m_RunnerImplementor.run();
			}
		}
	}
}
