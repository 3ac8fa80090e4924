package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import java.util.Vector;

/**
 * Teletype表示を行うインターフェース.
 *
 */
public interface BaseDisplayTeletype
{

   /*******************************************************************************************************
   *
   *        publicメソッド
   *
   *******************************************************************************************************/

   /***********************************************************
     メソッド名   byte[] getOutputCommand()
     機能概要   現在の出力データを返す。
                内部メソッド
     引数       なし
                なし
     返り値     byte[]（出力データ）
     例外       なし
   ***********************************************************/
   byte[] getOutputCommand();

   /***********************************************************
     メソッド名   void createNextOutputData()
     機能概要   次の出力データを作成する。
                内部メソッド
     引数       なし
                なし
     返り値     なし
     例外       なし
   ***********************************************************/
   void createNextOutputData();

   /***********************************************************
     メソッド名   void completeOutput()
     機能概要   出力を完了する。
     引数       なし
                なし
     返り値     なし
     例外       なし
   ***********************************************************/
   void completeOutput();

   /***********************************************************
     メソッド名   byte[] createAllOutputData()
     機能概要   出力すべきデータを作成する。
                内部メソッド
     引数       なし
                なし
     返り値     byte[]（出力データ）
     例外       なし
   ***********************************************************/
   byte[] createAllOutputData();

   /**********************************************************************
   *  getter / setter
   **********************************************************************/
   TextDisplayData getTextDisplayData();
   /**
    * The teletype data is a raw Vector, so element types are not checked at compile time.
    */
   Vector getTeletypeData();
   boolean isEndFlag();
   /**
    * setOriginalData, setTeletypeData and setTextDisplayData supply the input that
    * createAllOutputData and createNextOutputData turn into output bytes.
    */
   void setOriginalData(String inOriginalData);
   void setUTF8State(boolean inUTF8State);
   void setTextDisplayData(TextDisplayData etTextDisplayData);
   void setCapWindowStruct(CapWindowStruct stWindowStruct);
   void setTeletypeData(Vector vecTeletypeData);
   void setAttribute( int inAttribute );
   int getAttribute();
   /**
    * getTeletypeAttribute is separate from the getAttribute and setAttribute pair above.
    */
   int getTeletypeAttribute();

   /**********************************************************
    * addNotifyCallback() / removeNotifyCallback()
    *
    **********************************************************/
   void addNotifyCallback( TeletypeNotifyCallback eCallback );
   /**
    * Notify callbacks are added and removed by object, so removal needs the same
    * TeletypeNotifyCallback instance that was added.
    */
   void removeNotifyCallback( TeletypeNotifyCallback eCallback );
   /**
    * Row comes before column, as in BaseDisplayWindow.displayTextAt.
    */
   void setCursorPosition(int inRow, int inColumn);
   /**
    * deleteInstance is declared apart from completeOutput, which only finishes the current output.
    */
   void deleteInstance();
}
