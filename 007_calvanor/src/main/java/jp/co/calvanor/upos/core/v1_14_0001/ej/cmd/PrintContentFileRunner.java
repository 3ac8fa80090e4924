/*
 * Prepares and launches printing from a named file: run loads it through QueryIO, then hands the
 * async flag and output ID to the PrintLogImplementor and starts it as a thread or runs it in
 * place. A load failure closes the file and is fired as an error event when asynchronous or
 * rethrown when synchronous; in both cases the implementor is not started.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.QueryIO;

/**
 * <p>PrintLogFileSync・PrintLogFileAsyncの専用中継クラスです。 *
 * コンテントに対してのファイル出力も行います。
 */
public class PrintContentFileRunner extends OutputRunner{
  protected QueryIO m_objQueryIO;
  protected int m_OutputID;
  protected String m_fileNameFullPath;
  
  public void initializeInstance(PrintLogImplementor RunnerInstance, QueryIO QueryIO){
    m_RunnerImplementor = RunnerInstance;
    m_objQueryIO=QueryIO;
  }

  public void setRunnerSpecifics(String filename, boolean bAsync, int OutputID){
    m_bAsync = bAsync;
    m_OutputID = OutputID;
    m_fileNameFullPath=filename;
  }

  public void run()throws EJException{
    try{
      m_objQueryIO.loadFile(m_fileNameFullPath,true);
    }catch(EJException ex){
      m_objQueryIO.closeCurrentFile();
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
      m_RunnerImplementor.run();
    }
  }
}
