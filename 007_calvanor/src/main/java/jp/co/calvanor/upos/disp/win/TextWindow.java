/*
 * Runs one text-mode window of a line display: a logical character grid that display, clear,
 * scroll and cursor calls edit, with the resulting byte commands held in m_abyOutputCommand until
 * getOutputCommand wraps them in window create and delete commands. Text is parsed by an
 * AnalyzeTextData and then takes one of three routes: it is written into the grid, queued as a
 * teletype object for a DisplayThread that writes back through notifyTeletypeData, or held by a
 * marquee object. In pseudo-marquee mode (DISP_MT_INIT) writes go to the marquee's copy of the
 * grid and send nothing until the type changes. setInstanceClassName must run before createWindow,
 * which builds its helpers by reflection.
 */
package jp.co.calvanor.upos.disp.win;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Vector;

import jp.co.calvanor.upos.disp.io.DisplayPortControl;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.LineDisplayConst;

/**
 *
 * 表示装置のText Windowオブジェクトです。
 *
 */
public class TextWindow implements BaseDisplayWindow, TeletypeNotifyCallback {

  /**
   * ウィンドウの作成パラメータを保持するデータ構造体です。
   */
  protected CapWindowStruct m_objCapWindowStruct = null;

  /**
   * マーキー表示オブジェクトです。
   */
  protected BaseDisplayMarquee m_objMarquee = null;

  /**
   * 表示装置のウィンドウ属性を保持します。
   */
  protected DisplayWindowProperties m_objDisplayWindowProperties = null;

  /**
   * エスケープシーケンスに対する可否のパラメータを保持します。
   */
  protected CapEscapeSequenceStruct m_objCapEscapeSequence = null;

  /**
   * テキスト表示用の論理ウィンドウへ描画する文字情報を管理するデータ構造体です。
   */
  protected CharacterDataStruct m_objCharacterData = new CharacterDataStruct();

  /**
   * バックアップしたカーソルの行を保持します。
   */
  protected int m_iBackupCursorRow = 0;

  /**
   * バックアップしたカーソルの列を保持します。
   */
  protected int m_iBackupCursorColumn = 0;

  /**
   * 出力コマンドを一時的に保持するためのバッファです。
   */
  protected byte[] m_abyOutputCommand = null;

  /**
   * 現在の属性値を保持します。
   */
  protected int m_iAttribute = -1;

  /**
   * このクラスがマルチバイトコマンドを処理するかどうかをセットします。
   */
  protected boolean m_bSupportMultibyteCommand = false;

  /**
   * 表示装置上にある表示を定義します。
   */
  protected TextDisplayData m_objCurrentLogicalWindowData = null;

  /**
   * バックアップ用の論理ウィンドウデータを保持します。
   */
  protected TextDisplayData m_objBackupLogicalWindowData = null;

  /**
   * 表示文字列を解析します。
   */
  protected AnalyzeTextData m_objAnalyze = null;

  /**
   * 内部スレッド。マーキーやテレタイプの出力を一定間隔で行います。
   */
  protected DisplayThread m_objThread = null;

  /**
   * 垂直方向のマーキーをサポートするか。
   */
  protected boolean m_bCapInternalVMarquee = false;

  /**
   * 水平方向のマーキーをサポートするか。
   */
  protected boolean m_bCapInternalHMarquee = false;

  /**
   * 文字なしを表す文字データです。
   */
  protected CharacterDataStruct m_objNoChar = new CharacterDataStruct();

  /**
   * 空行のインスタンスを保持・流用するための変数。
   */
  protected CharacterDataStruct[] m_aobjSpaceLine = null;

  /**
   * 指示されるキャラクタコードのデフォルト。
   */
  protected int m_iDefaultCharacterCode = 0x7f;

  /**
   * インスタンス生成で利用するクラス名情報をこのデータに保持します。
   */
  protected ClassNameStruct m_objClassName = null;

  /**
   * マルチバイト文字の横幅を保持します。
   */
  protected int m_iMultibyteCharWidth = 2;


  /**
   * 表示ウィンドウのインスタンスを初期化します。<br>
   * また、初期化に必要な他のオブジェクトの作成も行います。
   *
   * @param objCapWindowStruct CapWindowStruct
   * @param objDeviceInfo BaseXMLDeviceInfo
   * @param objDisplayPortControl DisplayPortControl
   * @exception IllegalParameterException
   * @exception DisplayWindowException
   */
  public void createWindow(CapWindowStruct objCapWindowStruct,
                           BaseXMLDeviceInfo objDeviceInfo,
                           DisplayPortControl objDisplayPortControl)
                           throws IllegalParameterException,
                                  DisplayWindowException {


    //引数チェック
    if (objCapWindowStruct == null) {
      // Both the window struct and the port control are required; a null for either fails with
      // code 1004 before any field of the window is changed.
      throw new IllegalParameterException(1004, "objCapWindowStruct");
    }
    if (objDisplayPortControl == null) {
      throw new IllegalParameterException(1004, "objDisplayPortControl");
    }


    //ウィンドウパラメータデータの作成
    m_objCapWindowStruct = (CapWindowStruct)objCapWindowStruct.clone();


    //ウィンドウ属性値作成
    createWindowProperties();


    //スペースラインの作成
    m_aobjSpaceLine = createSpaceLine();


    //論理ウィンドウの作成
    m_objCurrentLogicalWindowData = createDisplayDataInstance(objCapWindowStruct);


    //水平マーキーのみサポートする。
    m_bCapInternalHMarquee = true;
    // By now the steps have run in a required order: the struct clone is stored, then the
    // properties and blank line are sized from it, then the grid is built from the class names set
    // by setInstanceClassName. Only horizontal marquees are enabled here, and setMarqueeType
    // checks these flags, so with these values types 3 and 4 are accepted and types 1 and 2 fail
    // with code 1003.
    m_bCapInternalVMarquee = false;


    //格納座標は必ず{0,0}からなので必ず0をセットする。
    m_objCurrentLogicalWindowData.setViewRow(0);
    // The view position is the top-left logical cell shown in the viewport; createRefreshCommand
    // and the scroll helpers read it, and adjustAndSetViewPosition keeps it inside the logical
    // grid.
    m_objCurrentLogicalWindowData.setViewColumn(0);


    //文字列解析オブジェクトの作成
    m_objAnalyze = createAnalyzeInstance();
    // The analyzer receives the viewport width and the escape-sequence permissions, which are
    // still null unless setCapEscapeSequence ran before createWindow; a later setCapEscapeSequence
    // forwards the new set. Exceptions from this setup are ignored and creation continues.
    try {
      m_objAnalyze.initializeInstance(
        objCapWindowStruct.getViewportColumns(),
        m_objCapEscapeSequence);
      m_objAnalyze.setMultibyteCharWidth(m_iMultibyteCharWidth);
    }
    catch(DisplayWindowException objException) {
    }
    catch(IllegalParameterException objException) {
    }

    //内部スレッド起動
    m_abyOutputCommand = new byte[0];
    // The command buffer starts empty rather than null so that getOutputCommand can read it at
    // once. The thread gets this window, the port and the window number as its output ID before it
    // starts.
    m_objThread = createThreadInstance();
    m_objThread.setBaseDisplayWindow(this);
    m_objThread.setDisplayPortControl(objDisplayPortControl);
    m_objThread.setOutputID(objCapWindowStruct.getWindowNumber());
    m_objThread.start();
    // The thread is started and then suspended at once; setDisplayThreadSuspend(true) blocks until
    // the thread reports itself suspended or is no longer alive.
    setDisplayThreadSuspend(true);

  }


  /*********************************************************************/
  /**
   * 表示文字列を表示します。<br>
   * [解説]<br>
   * 表示ウィンドウの状態によってコマンド生成手段が異なります。<br>
   * 以下のような手段があります。<br>
   * <ul>
   * <li>TextDisplayData.createCommandAndDataを使用し、必要なカーソル移動コマンドと
   * ＤＡＴＡコマンド（文字列）を生成します。</li>
   * <li>擬似マーキー時は、マーキーオブジェクトの表示データを更新します。</li>
   * <li>テレタイプ時は、DisplayTeletypeを内部スレッドに渡します。</li>
   * </ul>
   *
   * @param iCursorRow int 行を指定します。
   * @param iCursorColumn int 列を指定します。
   * @param strData String 表示する文字列を指定します。
   * @param iAttribute int 属性値を指定します。
   * @param iCharacterSet int 表示文字列のキャラクタセットを指定します。
   * @exception DisplayWindowException Marquee実行中、または表示できない
   */
  public void displayTextAt(int iCursorRow,
                            int iCursorColumn,
                            String strData,
                            int iAttribute,
                            int iCharacterSet) throws DisplayWindowException {

    //引数チェック：マーキー実行中。
    if (isMarqueeMode() == true) {
      // Moving marquee types (anything but none and the pseudo-marquee) lock the text; clearText
      // and scrollText use the same code 32.
      throw new DisplayWindowException(32, "Marquee is in execution.");
    }

    //擬似マーキー以外ではマーキーオブジェクトを破棄する。
    if (m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
      // Outside pseudo-marquee mode the marquee object is stale and is dropped. In pseudo-marquee
      // mode it must stay, because its grid is the one text is written into.
      m_objMarquee = null;
    }


    Vector vAnalyzedData = null;
    // getNewAttribute sets the character set on the shared m_objCharacterData and returns that
    // same object; the analyzer is handed a clone of it.
    CharacterDataStruct objAttribute = getNewAttribute(iCharacterSet);


    // An empty string only stores the attribute and clears pending commands. A null string is not
    // caught here and goes on to the analyzer.
    if ((strData != null) && (strData.length() == 0)) {
      m_iAttribute = iAttribute;
      m_abyOutputCommand = new byte[0];
      return;
    }


    //テキスト解析を行う。
    try {
      // The analyzer returns a Vector of character data for the string, or null when the string
      // holds no displayable characters. An IllegalParameterException leaves the Vector null and
      // so takes the no-characters path below, while a DisplayWindowException goes to the caller.
      vAnalyzedData = m_objAnalyze.analyzeData(strData,
        iAttribute, (CharacterDataStruct)objAttribute.clone());
    }
    catch(IllegalParameterException objE) {
    }
    catch(DisplayWindowException objE) {
      throw objE;
    }
    // These flags report escape sequences that ask for the whole string to blink or be reversed.
    // They are read after analysis and folded into the stored attribute on every path except
    // teletype.
    boolean bMustAllBlink = m_objAnalyze.getMustAllBlink();
    boolean bMustAllReverse = m_objAnalyze.getMustAllReverse();


    //vAnalyzedData==nullは有効な文字がない時。
    if ( vAnalyzedData == null ) {

      // Even with nothing to draw, whole-string requests still change the attribute. For example,
      // attribute 0 with blink requested on a window whose blink capability is 1 stores 0 ORed
      // with the analyzer's conversion of bit 1.
      m_iAttribute = iAttribute | getAnalyzedAttribute(
                                     bMustAllBlink,
                                     bMustAllReverse);
      m_abyOutputCommand = new byte[0];
      return;

    } //if ( vAnalyzedData == null )


    // objWork is the grid being edited: the marquee's copy in pseudo-marquee mode, otherwise the
    // live logical window. Its cursor is read at the end of the method to update the window
    // properties.
    TextDisplayData objWork = getCurrentDisplayData();
    m_abyOutputCommand = new byte[0];


    //テレタイプモードかを確認する。
    if (isTeletypeMode() == true) {


      //テレタイプ処理の実施。
      m_iAttribute = iAttribute;


      //イメージ表示のエスケープシーケンスが含まれているか確認する。
      if (m_objAnalyze.getDisplayBitmapFlag() == true) {
        // Teletype writes text character by character, so an image escape sequence makes the whole
        // call fail with code 41 before any teletype object is built.
        throw new DisplayWindowException(
            41,
            "The image by escape sequence cannot be indicated in this operation mode.");

      }


      //カーソル更新を行う場合には、更新後のカーソル位置を求める。
      if (m_objDisplayWindowProperties.getCursorUpdate() == true) {


        // The final cursor position is found by applying the text to a clone under the grid's
        // lock. The live grid is left for the thread to fill in step by step, and the commands
        // from this trial run are discarded on the next line.
        synchronized (m_objCurrentLogicalWindowData) {
          objWork = (TextDisplayData)m_objCurrentLogicalWindowData.clone();
        }
        try {
          objWork.createCommandAndData(iCursorRow, iCursorColumn,
                                       vAnalyzedData, false);
        }
        catch (IllegalParameterException objException) {
        }
      }
      m_abyOutputCommand = new byte[0];


      //テレタイプオブジェクトを作成
      BaseDisplayTeletype objTeletype = createTeletypeInstance();
      // The teletype object gets the window struct, the start cursor, its own clone of the grid,
      // the analyzed text and the attribute. Registering this window as callback routes its
      // progress to notifyTeletypeData, which writes into the live grid.
      objTeletype.setCapWindowStruct(m_objCapWindowStruct);
      objTeletype.setCursorPosition(iCursorRow, iCursorColumn);


      //表示データのコピー
      synchronized (m_objCurrentLogicalWindowData) {
        objTeletype.setTextDisplayData((TextDisplayData)m_objCurrentLogicalWindowData.clone());
      }
      objTeletype.setTeletypeData(vAnalyzedData);
      objTeletype.setAttribute(iAttribute);

      //コールバックを登録し、一定時間ごとの出力を内部スレッドで実施
      objTeletype.addNotifyCallback(this);

      //テレタイプオブジェクト格納。
      m_objThread.setBaseDisplayTeletype(objTeletype);

    } else {


      // Normal path: createCommandAndData writes the text into objWork at the given cursor and
      // returns the cursor-move and data commands. On a parameter error no command is produced.
      synchronized(objWork) {
        try {
          //コマンド生成
          m_abyOutputCommand = objWork.createCommandAndData(iCursorRow,
                                                            iCursorColumn,
                                                            vAnalyzedData,
                                                            false);
        }
        catch (IllegalParameterException objE) {
          m_abyOutputCommand = new byte[0];
        }
      } //synchronized

      //属性を保持
      //擬似マーキーモードでの属性の更新
      if (m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT) {
        // In pseudo-marquee mode the grid change is kept but its commands are dropped, and the
        // attribute is stored on the marquee instead of the window; setMarqueeType(0) later copies
        // it back.
        m_abyOutputCommand = new byte[0];
        m_objMarquee.setAttribute(iAttribute |
                                  getAnalyzedAttribute(bMustAllBlink, bMustAllReverse));
      } else {
        //通常時の属性保持。
        m_iAttribute = iAttribute | getAnalyzedAttribute(bMustAllBlink, bMustAllReverse);
      }


    } //if (isTeletypeMode() == true)


    //カーソルを更新する。
    if (m_objDisplayWindowProperties.getCursorUpdate() == true) {
      // With cursor update on, the cursor follows the end of the written text as left in objWork.
      // In teletype mode that is the trial clone's cursor, so the stored cursor moves ahead before
      // the thread has drawn the text.
      m_objDisplayWindowProperties.setCursorRow(objWork.getCursorRow());
      m_objDisplayWindowProperties.setCursorColumn(objWork.getCursorColumn());
    }


  }


  /*********************************************************************/
  /**
   * 指定ファイルのイメージを表示します。<br>
   * [解説]<br>
   * TEXT windowでは使用できません。<br>
   *
   * @param strFilename String 表示するイメージのファイル名を指定します。
   * @param iWidth int 横幅（ドット）を指定します。
   * @param iAlignmentX int X方向の配置を指定します。
   * @param iAlignmentY int Y方向の配置を指定します。
   * @exception DisplayWindowException TEXT windowでは利用できません。
   * @exception IllegalParameterException
   */
  public void displayBitmap(String strFilename,
                            int iWidth,
                            int iAlignmentX,
                            int iAlignmentY
                            ) throws DisplayWindowException, IllegalParameterException {


    // Images are not supported in a text window; every call fails with code 23, the same code that
    // setLineSpacing and setFontType use.
    throw new DisplayWindowException(23,
      "This operation cannot be performed in the current window mode.");


  }


  /*********************************************************************/
  /**
   * ウインドウに表示しているすべての表示を消去します。<br>
   *
   * @exception DisplayWindowException マーキー中
   */
  public void clearText() throws DisplayWindowException {


    //Marquee状態の確認
    if (isMarqueeMode() == true) {
      // A moving marquee blocks clearing, just as it blocks displayTextAt.
      throw new DisplayWindowException(32,
                                        "Marquee is in execution.");
    }


    //テレタイプ処理時
    if (isTeletypeMode() == true) {

      // Queued teletype objects are run to completion by finishTeletype without emptying the
      // thread's queue; the commands it returns are discarded here.
      finishTeletype(false);

    }


    //論理ウィンドウの表示を消去します。
    clearData();


    // Outside pseudo-marquee mode a refresh of the now blank viewport is built. In pseudo-marquee
    // mode the blanked grid is the marquee's copy and no command is produced.
    if (m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
      m_objMarquee = null;
      createRefreshCommand();
    } else {
      // 擬似マーキー時にはコマンドを生成しません。
      m_abyOutputCommand = new byte[0];
    }


  }


  /*********************************************************************/
  /**
   * 内部スレッドのテレタイプデータをクリアします。<br>
   */
  public void clearTeletypeData() {

    // Only the thread's queued teletype objects are dropped; the grid and the cursor keep their
    // state.
    m_objThread.clearTeletypeData();


  }


  /*********************************************************************/
  /**
   * カーソル位置と論理ウィンドウの表示データをバックアップ領域にコピーします。<br>
   *
   */
  public void saveData() {

    // Cursor and grid are saved together so that undoData can restore both. The old backup is
    // finalized and replaced while holding the live grid's lock, the same lock notifyTeletypeData
    // takes, so the grid is cloned without a concurrent write from the thread.
    m_iBackupCursorRow = m_objDisplayWindowProperties.getCursorRow();
    m_iBackupCursorColumn = m_objDisplayWindowProperties.getCursorColumn();
    synchronized(m_objCurrentLogicalWindowData) {
      //以前のバックアップを解放します。
      if (m_objBackupLogicalWindowData != null) {
        m_objBackupLogicalWindowData.finalizeTextDisplayData();
      }
      m_objBackupLogicalWindowData = (TextDisplayData)m_objCurrentLogicalWindowData.clone();
    }


  }


  /*********************************************************************/
  /**
   * カーソル位置と論理ウィンドウの表示データを、バックアップ領域から戻します。<br>
   *
   */
  public void undoData() {

    //カーソル位置を戻す。
    m_objDisplayWindowProperties.setCursorRow(m_iBackupCursorRow);
    // Restores the cursor saved by saveData, or {0,0} if saveData has never run.
    m_objDisplayWindowProperties.setCursorColumn(m_iBackupCursorColumn);


    //表示を戻す。
    TextDisplayData objTemp = m_objCurrentLogicalWindowData;
    // The backup is cloned rather than installed, so it can be restored again. The old grid is
    // swapped under its own lock and finalized afterwards. A backup exists from
    // createDisplayDataInstance on, because that method stores an initial clone.
    synchronized (objTemp) {
      m_objCurrentLogicalWindowData =
        (TextDisplayData)m_objBackupLogicalWindowData.clone();
    }
    objTemp.finalizeTextDisplayData();
    objTemp = null;


  }


  /*********************************************************************/
  /**
   * テキストウインドウの内容を再度表示するためのコマンドを生成します。<br>
   *
   * @exception DisplayWindowException 内部スレッドが停止していない
   */
  public void refreshWindow() throws DisplayWindowException {

    //内部スレッドが停止しているか
    if (m_objThread.isSuspend() == false) {

      // Refresh is allowed only while the thread is suspended; otherwise code 30 is thrown and the
      // buffer is not touched.
      throw new DisplayWindowException(30,
        "The operation mode of the window is illegal.");

    }


    //コマンドの生成
    if (isMarqueeMode()) {

      //次の表示を取得する。
      m_objMarquee.createRefreshCommand();
      // In a moving marquee the refresh comes from the marquee object, which is then advanced so
      // that the next refresh shows the following step.
      m_abyOutputCommand = m_objMarquee.getOutputCommand();
      m_objMarquee.createNextOutputData();

    } else {

      // Outside a moving marquee the view of the live grid is redrawn; the marquee object is kept
      // only in pseudo-marquee mode.
      if (m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
        m_objMarquee = null;
      }
      createRefreshCommand();

    } // if (isMarqueeMode())


  } // public void refreshWindow() throws DisplayWindowException


  /*********************************************************************/
  /**
   * 表示ウインドウに表示されているテキストデータを、
   * 指定した方向にスクロールします。<br>
   *
   * @param iDirection int 方向を指定します。(1〜4)
   * @param iUnits int スクロール量を指定します。
   * @exception DisplayWindowException マーキー中
   * @exception IllegalParameterException パラメータ異常
   */
  public void scrollText(int iDirection, int iUnits)
      throws IllegalParameterException, DisplayWindowException {


    //Marquee状態の確認
    if (isMarqueeMode() == true) {
      throw new DisplayWindowException(32,
                                       "Marquee is in execution.");
    }


    boolean bVertical = false;
    boolean bHorizontal = false;


    // Directions are 1 up, 2 down, 3 left and 4 right, as the move helpers label them. Any other
    // direction fails with code 1004, and so does a negative unit count; zero units is accepted
    // and only redraws.
    switch (iDirection) {
      case 1:
        bVertical = true;
        break;
      case 2:
        bVertical = true;
        break;
      case 3:
        bHorizontal = true;
        break;
      case 4:
        bHorizontal = true;
        break;
      default:
        throw new IllegalParameterException(1004, "iDirection");
    }
    if (iUnits < 0) {
      //パラメータ
      throw new IllegalParameterException(1004, "iUnits");
    }


    // Any scroll outside pseudo-marquee mode drops the stale marquee object.
    if (m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
      m_objMarquee = null;
    }


    // スクロール量が0の場合スクロールの必要がない。
    if (iUnits != 0) {


      //縦方向への移動命令時
      if (bVertical == true) {


        // When the logical height equals the viewport height there is nothing to pan, so rows are
        // shifted and new rows are blank. Otherwise only the view row moves over the taller grid.
        // Example: viewport 2 rows, logical 4, view row 1, scroll up 3 gives 4, which
        // adjustAndSetViewPosition clamps to 4-2 = 2.
        if (m_objCapWindowStruct.getLogicalRows() ==
          m_objCapWindowStruct.getViewportRows()) {

          //VIEWPORTとLOGICALの縦幅が等しい場合は、
          //ウィンドウデータを移動させる。
          moveVerticalWindowData(iDirection, iUnits);

        } else {

          moveVerticalViewPosition(iDirection, iUnits);

        }


      //水平方向への移動命令
      } else if (bHorizontal == true) {


        // Columns follow the same rule: equal widths shift cell data within each row, and a wider
        // logical grid moves the view column instead.
        if (m_objCapWindowStruct.getLogicalColumns() ==
            m_objCapWindowStruct.getViewportColumns()) {

          moveHorizontalWindowData(iDirection, iUnits);

        } else {

          moveHorizontalViewPosition(iDirection, iUnits);

        }


      } // if (bVertical == true)


    } // if (iUnits != 0)


    // A refresh of the whole viewport is built after any scroll, zero units included;
    // pseudo-marquee mode produces nothing.
    if (m_objDisplayWindowProperties.getMarqueeType() != LineDisplayConst.DISP_MT_INIT) {
      createRefreshCommand();
    }
    else {
      //擬似マーキー時にはコマンドを生成しない。
      m_abyOutputCommand = new byte[0];
    }


  } // scrollText(int iDirection, int iUnits)


  /*********************************************************************/
  /**
   * 保持している出力コマンドを、ウィンドウ生成・削除コマンドで挟んで返します。<br>
   *
   * @return byte[] 取得するコマンドデータ
   */
  public byte[] getOutputCommand() {

    // With nothing pending, the result is zero bytes, not an empty create/delete pair.
    if ((m_abyOutputCommand == null) ||
      (m_abyOutputCommand.length == 0)) {

      return new byte[0];

    }


    // Pending commands are placed between the text window create and delete commands built from
    // the stored window struct. The buffer is not cleared here, so repeated calls return the same
    // bytes until another operation replaces them.
    ByteArrayOutputStream objStream = new ByteArrayOutputStream();
    DisplayWindowCommand objCommand = new DisplayWindowCommand();


    try {

      //ウィンドウの生成
      objStream.write(objCommand.getCreateTextWindowCommand(m_objCapWindowStruct));


      //表示データ
      objStream.write(m_abyOutputCommand);

  
      //ウィンドウの削除
      objStream.write(objCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));


    } catch(IOException objE) {
    }


    // Write failures on the in-memory stream are ignored, and whatever was written is returned.
    byte[] abyRet = objStream.toByteArray();
    try {
      objStream.close();
    } catch (IOException objE) {
    }
    objStream = null;


    return abyRet;
  }


  /*********************************************************************/
  /**
   * 表示ウィンドウの作成コマンドを取得します。<br>
   * [解説]<br>
   * TEXT windowでは常に空のコマンドを返します。
   *
   * @return byte[]
   */
  public byte[] getCreateWindowCommand() {


    // For a text window the create command is already part of getOutputCommand, so this returns
    // nothing.
    return new byte[0];


  }


  /*********************************************************************/
  /**
   * カーソル位置の文字コードの取得を行います。<br>
   * [解説]<br>
   * カーソルがウィンドウ外の場合や文字がない場合はデフォルトの文字コードを返します。
   *
   * @return int 文字コード
   */
  public int getCursorCharacter() {


    CharacterDataStruct[][] aobjCharData = null;
    TextDisplayData objCurrentDisplayData = getCurrentDisplayData();
    // The result falls back to m_iDefaultCharacterCode when the cursor is outside the grid or the
    // cell is null. The column test matters because setCursorColumn accepts a column equal to the
    // column count: with 20 columns, column 20 returns the default instead of indexing past the
    // row.
    int iCharCode = m_iDefaultCharacterCode;
    int iColumn = m_objDisplayWindowProperties.getCursorColumn();
    int iRow = m_objDisplayWindowProperties.getCursorRow();


    if ((iColumn >= m_objDisplayWindowProperties.getColumns()) ||
        (iRow >= m_objDisplayWindowProperties.getRows())) {

      return iCharCode;

    }


    synchronized(objCurrentDisplayData) {
      // Cells are read under the grid's lock. Only the low 8 bits of the stored character are
      // returned, so a stored 0x1A3 reads as 0xA3.
      aobjCharData = objCurrentDisplayData.getCharacterDataStruct(false);
      if (aobjCharData[iRow][iColumn] != null) {
        CharacterDataStruct objCursor = aobjCharData[iRow][iColumn];
        iCharCode = (objCursor.getCharData()) & 0x00ff;
      }
    }


    return iCharCode;


  }


  /*********************************************************************/
  /**
   * Marquee中かを判断します。
   *
   * @return boolean true:Marquee実行中です。<br>
   * false:Marquee実行の状況ではありません。
   */
  public boolean isMarqueeMode() {


    boolean bMode = false;


    // Only the four moving types count as a running marquee. Both none and the pseudo-marquee
    // leave text editable.
    int iMarqueeType = m_objDisplayWindowProperties.getMarqueeType();
    if ((iMarqueeType != LineDisplayConst.DISP_MT_NONE) &&
        (iMarqueeType != LineDisplayConst.DISP_MT_INIT)) {

      bMode = true;

    } else {

      bMode = false;

    }


    return bMode;


  }


  /*********************************************************************/
  /**
   * Teletype中かを判断します。
   *
   * @return boolean true:Teletype実行中です。<br>
   * false:Teletype実行の状況ではありません。
   */
  public boolean isTeletypeMode() {


    boolean bMode = false;


    // Teletype is not a setting of its own: it is on whenever no marquee type is set and the
    // inter-character wait is positive, so setInterCharacterWait alone switches it. The
    // pseudo-marquee never counts as teletype.
    int iMarqueeType = m_objDisplayWindowProperties.getMarqueeType();
    int iWait = m_objDisplayWindowProperties.getInterCharacterWait();
    if ((iMarqueeType == LineDisplayConst.DISP_MT_NONE) &&
        (iWait > 0)) {

      bMode = true;

    }


    return bMode;


  }


  /*********************************************************************/
  /**
   * カーソルの列を指定します。<br>
   *
   * @param iCursorColumn int 列
   * @exception IllegalParameterException パラメータエラー
   */
  public void setCursorColumn(int iCursorColumn) throws IllegalParameterException {

    //引数が正常な場合CursorColumn値をセットする。
    //列数と同じ値まで許可する。
    if (((iCursorColumn < 0) ||
        (m_objDisplayWindowProperties.getColumns() < iCursorColumn))) {

      // The column may equal the column count, one past the last cell, unlike setCursorRow. With
      // 20 columns, 20 is accepted and 21 fails with 1004.
      throw new IllegalParameterException(1004, "iCursorColumn");

    } else {

      m_objDisplayWindowProperties.setCursorColumn(iCursorColumn);

    }


  } //public void setCursorColumn(int iCursorColumn) throws IllegalParameterException


  /*********************************************************************/
  /**
   * カーソルの行を指定します。<br>
   *
   * @param iCursorRow int 代入する行。
   * @exception IllegalParameterException パラメータエラー
   */
  public void setCursorRow(int iCursorRow) throws IllegalParameterException {

    //引数が正常な場合CursorRowをセットする。
    if ((iCursorRow < 0) ||
        (m_objDisplayWindowProperties.getRows() <= iCursorRow)) {

      // Rows must be strictly below the row count: with 4 rows, only 0 to 3 are accepted.
      throw new IllegalParameterException(1004, "iCursorRow");

    } else {

      m_objDisplayWindowProperties.setCursorRow(iCursorRow);

    }


  } //public void setCursorRow(int iCursorRow) throws IllegalParameterException


  /*********************************************************************/
  /**
   * カーソルタイプを指定します。<br>
   * [解説]<br>
   * 0のみサポートします。<br>
   *
   * @param iCursorType int 設定するカーソルタイプ。
   * @exception IllegalParameterException パラメータエラー、または未サポート
   */
  public void setCursorType(int iCursorType) throws IllegalParameterException {


    // There are three outcomes: 0 is stored; 2 to 6 are recognized but unsupported (code 1003);
    // any other value, 1 included, is invalid (code 1004).
    boolean bSupport = false;
    switch (iCursorType) {
      case 0:
        bSupport = true;
        break;
      case 2:
        break;
      case 3:
        break;
      case 4:
        break;
      case 5:
        break;
      case 6:
        break;
      default:
        //違反
        throw new IllegalParameterException(1004, "iCursorType");
    }
    if (bSupport == false) {
      // 未サポート
      throw new IllegalParameterException(1003, "iCursorType");
    }


    m_objDisplayWindowProperties.setCursorType(iCursorType);


  } //public void setCursorType(int iCursorType) throws IllegalParameterException


  /*********************************************************************/
  /**
   * 表示後にカーソル位置を更新するかどうかを指定します。<br>
   *
   * @param bCursorUpdate boolean trueで更新を行います（デフォルト）
   */
  public void setCursorUpdate(boolean bCursorUpdate) {

    // The flag is only stored. displayTextAt reads it after each write to decide whether the
    // cursor follows the text.
    m_objDisplayWindowProperties.setCursorUpdate(bCursorUpdate);

  } //public void setCursorUpdate(boolean bCursorUpdate)


  /*********************************************************************/
  /**
   * テレタイプの文字書き込み間の待ち時間（ミリ秒）を設定します。<br>
   *
   * @param iInterCharacterWait int 待ち時間
   * @exception IllegalParameterException 引数異常
   */
  public void setInterCharacterWait(int iInterCharacterWait) throws IllegalParameterException {

    // A negative wait fails with 1004, and zero is allowed and turns teletype off. Going from
    // teletype to zero runs the queued teletype objects to completion and keeps their combined
    // commands as pending output, without emptying the thread's queue.
    if (iInterCharacterWait < 0) {
      throw new IllegalParameterException(1004, "iInterCharacterWait");
    }


    //テレタイプ処理時
    if ((isTeletypeMode() == true) &&
        (iInterCharacterWait == 0)) {

      //残りのテレタイプ出力をまとめて取得する。
      m_abyOutputCommand = finishTeletype(false);

    }


    //ウィンドウとスレッドに対してプロパティをセットする。
    m_objDisplayWindowProperties.setInterCharacterWait(iInterCharacterWait);
    // The wait is kept both in the properties, which isTeletypeMode reads, and in the thread;
    // setMinimumThreadWait resends it too.
    m_objThread.setInterCharacterWait(iInterCharacterWait);


  }


  /*********************************************************************/
  /**
   * マーキーのフォーマットを設定します。<br>
   *
   * @param iMarqueeFormat int フォーマットを指定します。(0または1)
   * @exception IllegalParameterException パラメータ異常
   */
  public void setMarqueeFormat(int iMarqueeFormat) throws IllegalParameterException {


    //すでに設定されているか?
    if (iMarqueeFormat == m_objDisplayWindowProperties.getMarqueeFormat()) {
      // An unchanged format returns before validation, so repeating the current value never
      // throws.
      return;
    }


    switch(iMarqueeFormat) {
      case 0:
        break;
      case 1:
        break;
      default:
        // Only the two format values 0 and 1 are accepted; anything else fails with 1004.
        throw new IllegalParameterException(1004, "iMarqueeFormat");
    }


    //Marqueeオブジェクトがある場合、Marqueeオブジェクトにも情報を渡す。
    if (m_objMarquee != null) {
      // An existing marquee object gets the new format at once, and a marquee created later reads
      // it from the properties.
      m_objMarquee.setMarqueeFormat(iMarqueeFormat);
    }


    //ウィンドウにこれを通知
    m_objDisplayWindowProperties.setMarqueeFormat(iMarqueeFormat);

  }


  /*********************************************************************/
  /**
   * マーキーのタイプを指定します。<br>
   * [解説]<br>
   * Marqueeを開始する際、Marqueeオブジェクトを生成し、現在の表示データを渡します。
   *
   * @param iMarqueeType int マーキータイプ(0〜5)
   * @exception IllegalParameterException パラメータ異常、または未サポート
   * @exception DisplayWindowException ウィンドウ異常
   */
  public void setMarqueeType(int iMarqueeType) throws IllegalParameterException, DisplayWindowException {


    //現在の設定値と同じか
    if (iMarqueeType == m_objDisplayWindowProperties.getMarqueeType()) {
      // Setting the current type again returns at once and leaves the pending output untouched.
      return;
    }


    boolean bCreate = false;
    boolean bStartMarquee = false;
    // Any real change empties the pending commands first; in this call only case 0, when leaving
    // the pseudo-marquee, builds new ones.
    m_abyOutputCommand = new byte[0];


    // bCreate means a marquee object must exist after the switch. bStartMarquee means a moving
    // marquee is starting, which first flushes any teletype. Case 5 creates without starting, and
    // case 0 does neither.
    switch (iMarqueeType) {


      case 0:


        if (isTeletypeMode() == false) {
          setDisplayThreadSuspend(true);
        }


        //擬似マーキーだったか？
        if ( m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT) {

          //Marqueeの表示データを論理ウィンドウに戻す。
          m_objCurrentLogicalWindowData =
            (TextDisplayData)m_objMarquee.getTextDisplayData().clone();
          // Leaving the pseudo-marquee copies the marquee's grid and attribute back into the
          // window and builds a refresh, so everything written in pseudo-marquee mode is sent in
          // one go.
          m_iAttribute = m_objMarquee.getAttribute();
          createRefreshCommand();
          m_objMarquee = null;

        } //if ( m_objDisplayWindowProperties.getMarqueeType() == 5)


        break;


      case 1:


        //垂直マーキーとして動作するか?
        if (m_bCapInternalVMarquee == false) {
          // Vertical types 1 and 2 depend on m_bCapInternalVMarquee, which createWindow sets to
          // false, so with that value they fail with 1003.
          throw new IllegalParameterException(1003, "iMarqueeType");
        }
        bCreate = true;
        bStartMarquee = true;
        break;


      case 2:


        //垂直マーキーとして動作するか?
        if (m_bCapInternalVMarquee == false) {
          throw new IllegalParameterException(1003, "iMarqueeType");
        }
        bCreate = true;
        bStartMarquee = true;
        break;


      case 3:


        //水平マーキーとして動作するか?
        if (m_bCapInternalHMarquee == false) {
          // Horizontal types 3 and 4 pass with the flag createWindow sets, and they start a moving
          // marquee.
          throw new IllegalParameterException(1003, "iMarqueeType");
        }
        bCreate = true;
        bStartMarquee = true;
        break;


      case 4:


        //水平マーキーとして動作するか?
        if (m_bCapInternalHMarquee == false) {
          throw new IllegalParameterException(1003, "iMarqueeType");
        }
        bCreate = true;
        bStartMarquee = true;
        break;


      case 5:
        // Entering the pseudo-marquee suspends the thread and finishes any teletype with its queue
        // emptied. The marquee object is always rebuilt, so it takes a fresh clone of the current
        // grid.
        setDisplayThreadSuspend(true);


        if (isTeletypeMode() == true) {
          finishTeletype(true);
        }


        //マーキーオブジェクトは作り直す。
        m_objMarquee = null;
        bCreate = true;
        break;


      default:
        throw new IllegalParameterException(1004, "iMarqueeType");


    } //switch (iMarqueeType)


    //テレタイプ処理時
    if (bStartMarquee == true) {
      if (isTeletypeMode() == true) {

        // A moving marquee replaces teletype output: queued teletype objects are run to completion
        // and the thread's queue is emptied.
        finishTeletype(true);

      } //if (isTeletypeMode() == true)
    } //if (bStartMarquee == true)


    if (bCreate == true) {


      //Marqueeオブジェクトの生成
      if (m_objMarquee == null) {

        // A new marquee takes the current attribute, window struct, format and type from this
        // window.
        m_objMarquee = createMarqueeInstance();
        m_objMarquee.setAttribute(m_iAttribute);
        m_objMarquee.setCapWindowStruct(m_objCapWindowStruct);
        m_objMarquee.setMarqueeFormat(
                       m_objDisplayWindowProperties.getMarqueeFormat());
        m_objMarquee.setMarqueeType(iMarqueeType);


        //現在の表示をMarqueeオブジェクトに伝える。
        if (bStartMarquee == true) {

          // A moving marquee is given the live grid itself, not a clone, and prepares its first
          // step; the thread receives this object at the end of the method.
          m_objMarquee.setTextDisplayData(m_objCurrentLogicalWindowData);


          // 次の表示を準備。
          m_objMarquee.createNextOutputData();

        } else {
          //擬似マーキーにはクローンを渡しておく。
          m_objMarquee.setTextDisplayData((TextDisplayData)m_objCurrentLogicalWindowData.clone());
        }


      //既存のMarqueeオブジェクトのタイプだけを変更する場合。
      } else {

        m_objMarquee.setMarqueeType(iMarqueeType);


        // The properties still hold the previous type here, because the new one is stored only at
        // the end of this method, so this test asks whether the window is leaving the
        // pseudo-marquee.
        if (m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT) {
          if (bStartMarquee == true) {


            m_objMarquee.setMarqueeFormat(
                           m_objDisplayWindowProperties.getMarqueeFormat());
            // From the pseudo-marquee to a moving marquee, the format is resent and the first step
            // prepared. Then a clone of the marquee's grid, which gathered all text written in
            // pseudo-marquee mode, becomes the window's grid.
            m_objMarquee.setMarqueeType(iMarqueeType);


            m_objMarquee.createNextOutputData();


            //次の表示を表示ウィンドウのデータに。
            m_objCurrentLogicalWindowData =
              (TextDisplayData)m_objMarquee.getTextDisplayData().clone();


          } //if (bStartMarquee == true)


        } //if (m_objDisplayWindowProperties.getMarqueeType() == 5)


      } //if (m_objMarquee == null)


    //生成は不要だが、Marqueeオブジェクトが存在するケース。
    } else if (m_objMarquee != null) {
        // With type 0 an existing marquee object is retyped but kept.
        m_objMarquee.setMarqueeType(iMarqueeType);
        if (m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT) {
          if (bStartMarquee == true) {

            m_objMarquee.setMarqueeFormat(
                           m_objDisplayWindowProperties.getMarqueeFormat());
            m_objMarquee.setMarqueeType(iMarqueeType);


            //次の表示を作成する。
            m_objMarquee.createNextOutputData();


            //次の表示を表示ウィンドウのデータに。
            m_objCurrentLogicalWindowData =
              (TextDisplayData)m_objMarquee.getTextDisplayData().clone();


          } //if (bStartMarquee == true)
        } //if (m_objDisplayWindowProperties.getMarqueeType() == 5)
    } //if (bCreate==true) else if

    //値の保持
    m_objDisplayWindowProperties.setMarqueeType(iMarqueeType);
    // The new type is stored last, so every check above saw the old one. The thread receives null
    // in pseudo-marquee mode; for any other type it receives whatever m_objMarquee now holds,
    // which is null after leaving the pseudo-marquee.
    if (iMarqueeType == LineDisplayConst.DISP_MT_INIT) {
      //擬似マーキーは内部スレッドでは処理しない。
      m_objThread.setBaseDisplayMarquee(null);
    } else {
      m_objThread.setBaseDisplayMarquee(m_objMarquee);
    }


  }


  /*********************************************************************/
  /**
   * マーキーの繰り返し時の待ち時間(mSecond)を設定します。<br>
   *
   * @param iMarqueeRepeatWait int 引数
   * @exception IllegalParameterException 引数異常
   */
  public void setMarqueeRepeatWait(int iMarqueeRepeatWait) throws IllegalParameterException {

    // A negative wait fails with 1004. The value goes to both the properties and the thread, as
    // with the unit wait below.
    if (iMarqueeRepeatWait < 0) {
      //パラメータ
      throw new IllegalParameterException(1004, "iMarqueeRepeatWait");
    }


    m_objDisplayWindowProperties.setMarqueeRepeatWait(iMarqueeRepeatWait);
    m_objThread.setMarqueeRepeatWait(iMarqueeRepeatWait);


  }


  /*********************************************************************/
  /**
   * マーキー時の文字動きの時間間隔(mSecond)を設定します。<br>
   *
   * @param iMarqueeUnitWait int 引数
   * @exception IllegalParameterException 引数異常
   */
  public void setMarqueeUnitWait(int iMarqueeUnitWait) throws IllegalParameterException {

    // This follows the same pattern as setMarqueeRepeatWait: validate, store, then forward to the
    // thread.
    if (iMarqueeUnitWait < 0) {
      //パラメータ
      throw new IllegalParameterException(1004, "iMarqueeUnitWait");
    }


    m_objDisplayWindowProperties.setMarqueeUnitWait(iMarqueeUnitWait);
    m_objThread.setMarqueeUnitWait(iMarqueeUnitWait);


  } //public void setMarqueeUnitWait(int iMarqueeUnitWait)


  /*********************************************************************/
  /**
   * エスケープシーケンスに対する可否のパラメータを設定します。<br>
   *
   * @param objCapEscapeSequence CapEscapeSequenceStruct
   * @exception IllegalParameterException objCapEscapeSequenceにNULLが渡された。
   */
  public void setCapEscapeSequence(CapEscapeSequenceStruct objCapEscapeSequence)
    throws IllegalParameterException {

    // A clone is stored and passed to the analyzer if one exists. A grid that already exists keeps
    // the object it got in createDisplayDataInstance.
    if (objCapEscapeSequence == null) {
      throw new IllegalParameterException(1004, "objCapEscapeSequence");
    }


    //セットとクローン。
    m_objCapEscapeSequence = (CapEscapeSequenceStruct)objCapEscapeSequence.clone();
    if (m_objAnalyze != null) {
      m_objAnalyze.setCapEscapeSequence(m_objCapEscapeSequence);
    }


  }


  /*********************************************************************/
  /**
   * マーキーやテレタイプ時の内部スレッドの最小待ち時間を設定します。<br>
   *
   * @param iMinMarqueeWait int マーキー時の最小待ち時間
   * @param iMinInterCharacterWait int テレタイプ時の最小待ち時間
   * @exception IllegalParameterException パラメータ不正
   */
  public void setMinimumThreadWait(int iMinMarqueeWait,
                                   int iMinInterCharacterWait)
                                   throws IllegalParameterException {


    // Both minimums must be non-negative. The current unit, repeat and inter-character waits are
    // also resent, so after this call the thread holds the window's values.
    if (iMinMarqueeWait < 0) {
      throw new IllegalParameterException(1004, "iMinMarqueeWait");
    }
    if (iMinInterCharacterWait < 0) {
      throw new IllegalParameterException(1004, "iMinInterCharacterWait");
    }


    //スレッドにプロパティを伝える。
    m_objThread.setMinMarqueeWait(iMinMarqueeWait);
    m_objThread.setMinInterCharacterWait(iMinInterCharacterWait);
    m_objThread.setMarqueeUnitWait(
      m_objDisplayWindowProperties.getMarqueeUnitWait());
    m_objThread.setMarqueeRepeatWait(
      m_objDisplayWindowProperties.getMarqueeRepeatWait());
    m_objThread.setInterCharacterWait(
      m_objDisplayWindowProperties.getInterCharacterWait());


  }


  /*********************************************************************/
  /**
   * 行間隔を設定します。
   *
   * @param iLineSpacing int iLineSpacing
   * @exception IllegalParameterException Parameter
   * @exception DisplayWindowException Service State
   */
  public void setLineSpacing(int iLineSpacing) throws IllegalParameterException,
      DisplayWindowException {


    // Line spacing cannot be changed in a text window; every call fails with code 23.
    throw new DisplayWindowException(23,
      "This operation cannot be performed in the current window mode.");


  }


  /*********************************************************************/
  /**
   * 表示フォントを設定します。
   *
   * @param iFontType int iFontType
   * @param iCharWidth int iCharWidth
   * @param iCharHeight int iCharHeight
   * @exception IllegalParameterException Parameter
   * @exception DisplayWindowException Service State
   */
  public void setFontType(int iFontType, int iCharWidth, int iCharHeight)
                          throws IllegalParameterException, DisplayWindowException {


    // Fonts are likewise fixed in a text window; every call fails with code 23.
    throw new DisplayWindowException(23,
      "This operation cannot be performed in the current window mode.");


  }


  /*********************************************************************/
  /**
   * ウィンドウ属性を取得します。
   *
   * @return DisplayWindowProperties
   */
  public DisplayWindowProperties getWindowProperties() {


    // The live properties object is returned, not a copy, so a caller's changes affect this window
    // directly.
    return m_objDisplayWindowProperties;


  }


  /*********************************************************************/
  /**
   * ウィンドウ属性を設定します。
   *
   * @param objWindowProperties WindowProperties
   * @exception IllegalParameterException パラメータNULL
   */
  public void setWindowProperties(DisplayWindowProperties objWindowProperties) throws IllegalParameterException {


    //引数が異常な場合例外をスローする。
    if (objWindowProperties == null) {
      throw new IllegalParameterException(1004, "objWindowProperties");
    }


    // The given object is installed by reference. The thread's wait values are not updated here.
    m_objDisplayWindowProperties = objWindowProperties;


  }


  /*********************************************************************/
  /**
   * ウィンドウを削除します。
   *
   */
  public void destroyWindow() {


    //スレッドを一時停止させる。
    setDisplayThreadSuspend(true);


    // The thread is only suspended here; deleteBaseDisplayWindow stops it. The command buffer is
    // left empty and non-null.
    m_abyOutputCommand = new byte[0]; //必ずnullではない状態でリリースする。


  }


  /*********************************************************************/
  /**
   * 物理ウィンドウパラメータを取得します。<br>
   *
   * @return CapWindowStruct ウィンドウ情報
   */
  public CapWindowStruct getCapWindowStruct() {


    return m_objCapWindowStruct;


  }


  /**
   * Windowモードを取得する。
   *
   * @return int TEXT windowを表す値
   */
  public int getCurrentWindowType() {


    // The method always returns 1 for this class.
    return 1;


  }


  /*
   * マルチバイトコマンドを利用するか設定する。デフォルトは false
   *
   * @param bSupportMultibyteCommand
   *   true:サポートする<br>
   *        false:しない。
   */
  public void setSupportMultibyteCommand(boolean bSupportMultibyteCommand) {


    // The flag is read when the grid is created in createDisplayDataInstance, so for it to reach
    // the grid it must be set before createWindow.
    m_bSupportMultibyteCommand = bSupportMultibyteCommand;
    return;


  }


  /*********************************************************************/
  /**
   * インスタンス生成に使用するクラス名を設定します。<br>
   *
   * @param objClassName ClassNameStruct
   * @exception IllegalParameterException パラメータ異常。
   */
  public void setInstanceClassName(ClassNameStruct objClassName) throws IllegalParameterException {



    if (objClassName == null) {
      // The class names drive every reflective creation (grid, teletype, marquee and analyzer), so
      // this must be called before createWindow.
      throw new IllegalParameterException(1004, "objClassName");
    }


    m_objClassName = objClassName;


  }


  /*********************************************************************/
  /**
   * スレッドの実行状態を制御します<br>
   *
   * @param bSuspend true 停止<br>
   * false 開始
   */
  public void setDisplayThreadSuspend(boolean bSuspend) {

    // Before createWindow, or after deleteBaseDisplayWindow, there is no thread and this does
    // nothing.
    if (m_objThread == null) {
      return;
    }

    if (bSuspend == true) {

      //スレッドが停止するまで待つ。
      Object objLockObject = new Object();
      // The suspend request is repeated every 50 ms until the thread reports itself suspended or
      // has ended. The wait uses a local lock object only as a timer, and interrupts are ignored.
      // Resuming, by contrast, is a single call with no wait.
      while( (m_objThread.isSuspend() == false) && (m_objThread.isAlive()) ) {
        m_objThread.suspendThread();
        try {
          synchronized(objLockObject) {
            objLockObject.wait(50);
          }
        } catch(InterruptedException iex) {
        }
      }

    } else {

      m_objThread.resumeThread();

    }


  }


  /*********************************************************************/
  /**
   * setAttributeメソッドで設定されている属性値を取得します。
   *
   * @return int 属性値
   */
  public int getAttribute() {

    return m_iAttribute;
  }


  /*********************************************************************/
  /**
   * 属性値を設定します。<br>
   *
   * @param iAttribute int 設定する属性値
   */
  public synchronized void setAttribute(int iAttribute) {
    m_iAttribute = iAttribute;
  }


  /*********************************************************************/
  /**
   * 保持しているインスタンスを解放します。<br>
   *
   */
  public void deleteBaseDisplayWindow() {


    //スレッドの停止
    if (m_objThread != null) {
      // The thread is stopped and released before the objects it uses are dropped. Most other
      // methods depend on these fields, so the window cannot be used after this call.
      m_objThread.stopThread();
      m_objThread = null;
    }


    //各クラスの解放
    m_objCapWindowStruct = null;
    m_objMarquee = null;
    m_objDisplayWindowProperties = null;
    m_objCapEscapeSequence = null;
    m_objAnalyze = null;
    m_objNoChar = null;
    m_aobjSpaceLine = null;
    m_objCharacterData = null;
    m_objClassName = null;


    // Both grids are finalized before their references are dropped.
    if (m_objCurrentLogicalWindowData != null) {
      m_objCurrentLogicalWindowData.finalizeTextDisplayData();
    }
    m_objCurrentLogicalWindowData = null;


    if (m_objBackupLogicalWindowData != null) {
      m_objBackupLogicalWindowData.finalizeTextDisplayData();
    }
    m_objBackupLogicalWindowData = null;


  }


  /**
   * テレタイプの出力データを論理ウィンドウに反映します。
   *
   * @param e TeletypeNotifyEvent
   */
  public void notifyTeletypeData(TeletypeNotifyEvent e) {
    //内部スレッドから呼び出されるため、論理ウィンドウを同期して更新する。
    synchronized(m_objCurrentLogicalWindowData) {
      // This runs on the display thread and takes the live grid's lock, the same lock saveData,
      // undoData and createRefreshCommand take. Cursor and data come from the event; the returned
      // commands are not kept, and only the grid contents change here.
      try {
        m_objCurrentLogicalWindowData.createCommandAndData(e.getCursorRow(),
                                                           e.getCursorColumn(),
                                                           e.getData(), false);
      }
      catch (IllegalParameterException objException) {
      }
    }
  }


  /*********************************************************************/
  /**********************************************************************
   *
   *
   *                                内部処理関連
   *
   *
   **********************************************************************
   */
  /*********************************************************************/


  protected DisplayThread createThreadInstance() {

    // The thread is created directly rather than from a class name, and a subclass can override
    // this factory.
    return new DisplayThread();

  } //protected DisplayThread createThreadInstance()


  /*********************************************************************/
  /**
   * インスタンスの生成<br>
   * [解説]<br>
   * 無引数コンストラクタでのインスタンス生成を行います。
   *
   * @param strClassName クラス完全参照名
   * @param strAssemName 未使用
   * @return クラスのインスタンス
   * @exception DisplayWindowException Internal
   */
  protected Object createInstcance(String strClassName, String strAssemName)
                                   throws DisplayWindowException {

    java.lang.Object objInstance = null;

    try {
      // The class is loaded by name and its public no-argument constructor called. Any failure,
      // such as an unknown class or a missing constructor, becomes DisplayWindowException code 13
      // with the cause attached.
      Class objClass = Class.forName(strClassName);
      Constructor objConstructor = objClass.getConstructor((Class[])null);
      objInstance = objConstructor.newInstance((Object[])null);

    } catch(Exception objExcpetion) {

	    throw new DisplayWindowException(13, objExcpetion, "Could not create an instance.");


    }

    return objInstance;

  } //protected Object createInstcance(String strClassName, String strAssemName)


  /*********************************************************************/
  /**
   * 論理ウィンドウインスタンス生成メソッド<br>
   * [解説]<br>
   * TextDisplayDataのインスタンスを生成し初期化します。
   *
   * @param objWindowStruct CapWindowStruct ウィンドウ作成時に使用している
   * パラメータを格納したデータ構造体のインスタンス
   * @return TextDisplayData
   * @exception IllegalParameterException パラメータ異常
   * @exception DisplayWindowException 内部異常
   */
  protected TextDisplayData createDisplayDataInstance(CapWindowStruct objWindowStruct)
                                                      throws IllegalParameterException,
                                                             DisplayWindowException {

    TextDisplayData objDisplayData = null;

    // The grid class comes from m_objClassName. The grid is sized to the logical rows and columns,
    // and it receives this window's no-character cell, attribute template, escape-sequence set and
    // multibyte flag.
    objDisplayData =
      (TextDisplayData)createInstcance(
        m_objClassName.getTextDisplayData(),
        m_objClassName.getTextDisplayDataAssem());
    objDisplayData.setCapWindowStruct(objWindowStruct);
    objDisplayData.createCharacterDataStruct(objWindowStruct.getLogicalRows(),
                                         objWindowStruct.getLogicalColumns());
    objDisplayData.setNoCharacter(m_objNoChar);
    objDisplayData.setInternalAttribute(m_objCharacterData);
    objDisplayData.setCapEscapeSequenceStruct(m_objCapEscapeSequence);
    objDisplayData.setSupportMultibyteCommand(m_bSupportMultibyteCommand);

    // An initial backup is made here, so undoData has a grid to restore even before the first
    // saveData.
    m_objBackupLogicalWindowData = (TextDisplayData)objDisplayData.clone();

    return objDisplayData;


  } //TextDisplayData createDisplayDataInstance


  /*********************************************************************/
  /**
   * Teletypeインスタンスの生成メソッド<br>
   *
   * @return BaseDisplayTeletype
   * @exception DisplayWindowException 生成失敗
   */
  protected BaseDisplayTeletype createTeletypeInstance() throws DisplayWindowException {

    // Every teletype write in displayTextAt builds a fresh instance from the configured class
    // name.
    return (BaseDisplayTeletype)createInstcance(
             m_objClassName.getTextTeletype(),
             m_objClassName.getTextTeletypeAssem());


  } //protected BaseDisplayTeletype createTeletypeInstance() throws DisplayWindowException


  /*********************************************************************/
  /*
   * Marqueeインスタンスの生成メソッド<br>
   *
   * @return BaseDisplayMarquee
   * @exception DisplayWindowException 生成失敗
   */
  protected BaseDisplayMarquee createMarqueeInstance() throws DisplayWindowException {

  // This is called only when setMarqueeType needs a new marquee object.
  return (BaseDisplayMarquee)createInstcance(
           m_objClassName.getTextMarquee(),
           m_objClassName.getTextMarqueeAssem());


  } //protected BaseDisplayMarquee createMarqueeInstance() throws DisplayWindowException


  /*********************************************************************/
  /**
   * 文字列解析インスタンス生成メソッド<br>
   *
   * @return AnalyzeTextData
   * @exception DisplayWindowException 生成失敗
   */
  protected AnalyzeTextData createAnalyzeInstance() throws DisplayWindowException {

    // createWindow calls this once to build the analyzer.
    return  (AnalyzeTextData)createInstcance(
              m_objClassName.getAnalyzeTextData(),
              m_objClassName.getAnalyzeTextDataAssem());


  } //protected AnalyzeTextData createAnalyzeInstance() throws DisplayWindowException


  /*********************************************************************/
  /**
   * ウィンドウプロパティの作成<br>
   * [解説]<br>
   * ウィンドウを操作するためのプロパティ値の作成を自身で行う。
   */
  protected void createWindowProperties() {


    // Defaults: the size equals the logical grid, the cursor is at {0,0} with no cursor type and
    // updating on, the teletype wait is zero, the format is walk, no marquee is set, and both
    // marquee waits are zero. A new window therefore starts in plain text mode.
    m_objDisplayWindowProperties = new DisplayWindowProperties();


    //表示サイズの設定
    m_objDisplayWindowProperties.setColumns(m_objCapWindowStruct.getLogicalColumns());
    m_objDisplayWindowProperties.setRows(m_objCapWindowStruct.getLogicalRows());


    //カーソル位置は{0,0}に指定、更新は行う。
    m_objDisplayWindowProperties.setCursorColumn(0);
    m_objDisplayWindowProperties.setCursorRow(0);
    m_objDisplayWindowProperties.setCursorType(LineDisplayConst.DISP_CT_NONE);
    m_objDisplayWindowProperties.setCursorUpdate(true);


    //Teletype時のインターバル間隔
    m_objDisplayWindowProperties.setInterCharacterWait(0);


    //Marqueeのフォーマットとタイプ
    m_objDisplayWindowProperties.setMarqueeFormat(LineDisplayConst.DISP_MF_WALK);
    m_objDisplayWindowProperties.setMarqueeType(LineDisplayConst.DISP_MT_NONE);


    //Marquee処理間のインターバル
    m_objDisplayWindowProperties.setMarqueeRepeatWait(0);
    m_objDisplayWindowProperties.setMarqueeUnitWait(0);


  } //protected void createWindowProperties()


  /*********************************************************************/
  /**
   * キャラクタセットを設定した属性データの取得。
   *
   * @param iCharacterSet 文字セット。
   * @return CharacterDataStruct 属性情報。
   */
  protected CharacterDataStruct getNewAttribute(int iCharacterSet) {

    // No new object is made: the shared attribute template gets the character set and is returned.
    // Callers that need an independent value clone it, as displayTextAt does.
    CharacterDataStruct objNewAttribute = m_objCharacterData;
    objNewAttribute.setCharacterSet(iCharacterSet);


    return objNewAttribute;

  } //protected CharacterDataStruct getNewAttribute(int iCharacterSet)


  /*********************************************************************/
  /**
   * 現在の表示データを取得する。<br>
   *
   * @return TextDisplayData
   */
  protected TextDisplayData getCurrentDisplayData() {

    TextDisplayData objReturnDisplayData = null;

    // In pseudo-marquee mode the marquee's copy is the grid being written, so displayTextAt,
    // getCursorCharacter and clearData act on it instead of the window's own grid.
    if (m_objDisplayWindowProperties.getMarqueeType() == LineDisplayConst.DISP_MT_INIT) {
      objReturnDisplayData = m_objMarquee.getTextDisplayData();
    } else {
      objReturnDisplayData = m_objCurrentLogicalWindowData;
    }

    return objReturnDisplayData;

  } //protected TextDisplayData getCurrentDisplayData()


  /*********************************************************************/
  /**
   * 現在の表示データを消去する。<br>
   */
  protected void clearData() {


    clearData(getCurrentDisplayData());


  }


  /*********************************************************************/
  /**
   * 指定した表示データを消去し、表示位置とカーソル位置を{0,0}に戻す。<br>
   *
   * @param objClearData 消去対象のオブジェクト
   */
  protected void clearData(TextDisplayData objClearData) {


    CharacterDataStruct[][] aobjWindowData = null;


    // Every cell gets its own clone of the no-character cell, and both the view position and the
    // cursor go back to {0,0}. The cursor is reset even when the cleared grid is the marquee's
    // copy.
    synchronized(objClearData) {
      aobjWindowData = objClearData.getCharacterDataStruct(false);
      for (int iRow = 0; iRow < aobjWindowData.length; iRow++) {
        for (int iColumn = 0; iColumn < aobjWindowData[iRow].length; iColumn++) {
          aobjWindowData[iRow][iColumn] = cloneCharacter(m_objNoChar);
        }
      }
      objClearData.setViewRow(0);
      objClearData.setViewColumn(0);
      m_objDisplayWindowProperties.setCursorRow(0);
      m_objDisplayWindowProperties.setCursorColumn(0);
    }


  } //protected void clearData(TextDisplayData objClearData)


  /*********************************************************************/
  /**
   * CharacterDataStructを複製する。<br>
   *
   * @param objCharacter クローン対象オブジェクト。
   *
   * @return CharacterDataStruct クローンオブジェクト。
   */
  protected CharacterDataStruct cloneCharacter(CharacterDataStruct objCharacter) {


    CharacterDataStruct objCloneCharcter = null;


    // A null input gives null.
    if (objCharacter != null) {
      objCloneCharcter = (CharacterDataStruct)objCharacter.clone();
    }


    return objCloneCharcter;


  }


  /*********************************************************************/
  /**
   * 再描画コマンドを生成します。<br>
   * [解説]<br>
   * 論理ウィンドウの表示位置からビューポート分の出力コマンドを生成します。
   *
   */
  protected void createRefreshCommand() {


    synchronized(m_objCurrentLogicalWindowData) {


      try {


        // The commands cover exactly the viewport, starting at the view position. Example: a 2 x
        // 20 viewport with view position {1, 0} asks for rows 1 to 2 and columns 0 to 19. A
        // parameter error leaves the previous buffer in place.
        int iStartRow = m_objCurrentLogicalWindowData.getViewRow();
        int iStartColumn = m_objCurrentLogicalWindowData.getViewColumn();
        m_abyOutputCommand = m_objCurrentLogicalWindowData.getOutputCommand(
                               iStartRow,
                               iStartColumn,
                               iStartRow + (m_objCapWindowStruct.getViewportRows() - 1),
                               iStartColumn + (m_objCapWindowStruct.getViewportColumns() - 1),
                               true);


      } catch (IllegalParameterException objE) {
      }


    }


  }


  /*********************************************************************/
  /**
   * 未出力のテレタイプデータをすべて処理し、そのコマンド列を取得します。
   *
   * @param bClearThreadData 内部スレッドのデータをクリアするか。
   * @return コマンドデータ。
   */
  protected byte[] finishTeletype(boolean bClearThreadData) {


    //Teletype状態の確認
    if (isTeletypeMode() == false) {
      // Outside teletype mode there is nothing to do. Otherwise the thread is suspended first so
      // its queue stops changing, and saveData stores the current grid and cursor as the backup.
      return new byte[0];
    }


    setDisplayThreadSuspend(true);
    saveData();


    // A null queue returns no output, even though the backup has already been taken.
    Vector vTeletypeData = m_objThread.getTeletypeDataSet();
    if (vTeletypeData == null) {
      return new byte[0];
    }


    BaseDisplayTeletype objTeletype = null;
    TextDisplayData     objDisplayData = null;
    ByteArrayOutputStream  objStream = new ByteArrayOutputStream();
    int iTeletypeDataSize = vTeletypeData.size();


    //各テレタイプの残りの出力をまとめる。
    //前のテレタイプの表示データを次のテレタイプに引き継ぐ。
    for (int iCount = 0; iCount < iTeletypeDataSize; iCount++) {

      // Teletype objects are processed in queue order. From the second one on, each starts from
      // the grid the previous one finished with, and createAllOutputData yields all of its
      // remaining output at once.
      objTeletype = (BaseDisplayTeletype)vTeletypeData.elementAt(iCount);

      if (objDisplayData != null) {
        objTeletype.setTextDisplayData(objDisplayData);
        objDisplayData = null;
      }
      try {
        objStream.write(objTeletype.createAllOutputData());
      }
      catch (IOException objException) {
      }
      objDisplayData = objTeletype.getTextDisplayData();


    } //for


    // Only the last object's grid is finalized here; each earlier grid was handed to the next
    // object.
    if (objDisplayData != null) {
      objDisplayData.finalizeTextDisplayData();
    }
    objDisplayData = null;


    vTeletypeData = null;
    // setMarqueeType passes true and empties the queue; clearText and setInterCharacterWait pass
    // false and leave it.
    if (bClearThreadData == true) {
      m_objThread.clearTeletypeData();
    }


    byte[] abyRet = objStream.toByteArray();
    try {
      objStream.close();
    }
    catch (IOException objError) {}
    objStream = null;


    return abyRet;


  } //protected byte[] finishTeletype()


  /*********************************************************************/
  /**
   * 文字列全体に対する点滅・反転の属性値を作成。<br>
   *
   * @param bMustAllBlink 文字列全体を点滅。
   * @param bMustAllReverse 文字列全体を反転。
   * @return 新規属性値
   */
  protected int getAnalyzedAttribute(boolean bMustAllBlink,
                                      boolean bMustAllReverse ) {


    int iNewAttribute = 0;

    // Bit 1 stands for whole-string blink and bit 2 for reverse, each set only when the window
    // struct reports that capability as 1; the analyzer then converts the bits. Example: both
    // requested but only blink capable gives 1 before conversion.
    if ((m_objCapWindowStruct.getCapBlinkAttribute() == 1) &&
      (bMustAllBlink == true)) {
      iNewAttribute |= 1;
    }

    if ((m_objCapWindowStruct.getCapReverseAttribute() == 1) &&
      (bMustAllReverse == true)) {
      iNewAttribute |= 2;
    }

    iNewAttribute = m_objAnalyze.convertAttributes(iNewAttribute, false);


    //新しい属性値を返す。
    return iNewAttribute;


  } //protected int getAnalyzedAttribute(boolean bMustAllBlink, boolean bMustAllReverse)


  /*********************************************************************/
  /**
   * 横方向のウィンドウデータ移動
   *
   * @param iDirection 移動方向指定パラメータ
   * @param iUnits 移動文字数指定パラメータ
   */
  protected void moveHorizontalWindowData(int iDirection, int iUnits) {


    CharacterDataStruct[][] aobjCharData = null;
    synchronized (m_objCurrentLogicalWindowData) {


      aobjCharData =
        m_objCurrentLogicalWindowData.getCharacterDataStruct(false);
      // Cell data is shifted within each row; scrollText uses this when the logical width equals
      // the viewport width.
      int iVLength = aobjCharData.length;
      int iHLength = 0;
      int iStartPosition = 0;
      int iEndPosition = 0;


      // 左へ移動
      if (iDirection == 3) {


        for (int iRow = 0; iRow < iVLength; iRow++) {


          iHLength = aobjCharData[iRow].length;
          for (int iColumn = 0; iColumn < iHLength; iColumn++) {
            // In a left shift each cell takes the one iUnits to its right, and the freed right end
            // gets no-character cells. Example: width 5 and 2 units move columns 2 to 4 into 0 to
            // 2 and blank 3 and 4. Walking left to right reads each source before it is
            // overwritten.
            if ((iColumn + iUnits) < iHLength) {
              aobjCharData[iRow][iColumn] = aobjCharData[iRow][iColumn + iUnits];
            } else {
              aobjCharData[iRow][iColumn] = cloneCharacter(m_objNoChar);
            }
          } // for (iColumn 0 - iHLength)


          //境界を見て表示が有効なのか判断する。
          try {
            iStartPosition = 0;
            // The border check runs on the kept span, 0 to width-units-1 (0 to 2 in the example),
            // when its end is at least 1 and inside the logical width. A shift by the whole row or
            // more gives a negative end and skips the check, and an error from it leaves the row
            // as shifted.
            iEndPosition = iHLength - iUnits - 1;
            if ((iEndPosition >= 1) &&
              (getCapWindowStruct().getLogicalColumns() - 1 >= iEndPosition)) {
              aobjCharData[iRow] =
                m_objCurrentLogicalWindowData.checkHorizontalBorder(
                  iStartPosition, iEndPosition, aobjCharData[iRow]);
            }
          } //try
          catch(IllegalParameterException objExcpetion) {
          }


        } // for (iRow 0 - iVLength)


      // 右へ移動
      } else if (iDirection == 4) {


        for (int iRow = 0; iRow < iVLength; iRow++) {


          iHLength = aobjCharData[iRow].length;
          // A right shift walks from the right end, so sources are read before being overwritten,
          // and the first iUnits cells become no-character cells. Example: width 5 and 2 units
          // move columns 0 to 2 into 2 to 4.
          for (int iColumn = iHLength - 1; (0 <= iColumn); iColumn--) {
            if ((iColumn - iUnits) >= 0) {
              aobjCharData[iRow][iColumn] = aobjCharData[iRow][iColumn - iUnits];
            } else {
              aobjCharData[iRow][iColumn] = cloneCharacter(m_objNoChar);
            }
          } // for (iColumn iHLength - 0)


          //境界をみて、表示が有効なのか判断する。
          try {
            // Here the kept span runs from iUnits to the last column, and it is checked only when
            // it starts at or before the second-to-last logical column.
            iStartPosition = iUnits;
            iEndPosition = iHLength - 1;
            if ((iStartPosition >= 0) &&
              ((getCapWindowStruct().getLogicalColumns() - 2) >= iStartPosition)) {
              aobjCharData[iRow] =
                m_objCurrentLogicalWindowData.checkHorizontalBorder(
                  iStartPosition, iEndPosition, aobjCharData[iRow]);
            }
          } //try
          catch(IllegalParameterException objExcpetion) {
          }


        } // for (iRow 0 - iVLength)


      } // if (iDirection == 3)


    } //synchronized


  } //protected void moveHorizontalWindowData(int iDirection, int iUnits)


  /*********************************************************************/
  /**
   * 縦方向のウィンドウデータ移動
   *
   * @param iDirection 移動方向指定パラメータ
   * @param iUnits 移動長さ指定パラメータ
   */
  protected void moveVerticalWindowData(int iDirection, int iUnits) {


    CharacterDataStruct[][] aobjCharData = null;


    synchronized (m_objCurrentLogicalWindowData) {


      aobjCharData =
        m_objCurrentLogicalWindowData.getCharacterDataStruct(false);
      // Whole rows are shifted; scrollText uses this when the logical height equals the viewport
      // height. Each row gets its new content through CharacterDataStructHelper.cloneArray, with
      // m_aobjSpaceLine as the source for rows that scroll in.
      int iVLength = aobjCharData.length;


      // 上へ移動
      if (iDirection == 1) {


        for (int iRow = 0; iRow < iVLength; iRow++) {
          // Scrolling up, row r takes row r+units, walking top-down so sources are still
          // unchanged, and the last units rows get the blank line. Example: 4 rows and 1 unit move
          // rows 1-3 to 0-2 and blank row 3.
          if ((iRow + iUnits) < iVLength) {
            aobjCharData[iRow] =
              CharacterDataStructHelper.cloneArray(aobjCharData[iRow], aobjCharData[iRow + iUnits]);
          } else {
            aobjCharData[iRow] =
              CharacterDataStructHelper.cloneArray(aobjCharData[iRow], m_aobjSpaceLine);
          }
        } // for()


      // 下へ移動
      } else if (iDirection == 2) {


        for (int iRow = iVLength - 1; (0 <= iRow); iRow--) {
          // Scrolling down walks bottom-up so sources are read before being overwritten. Each
          // moved row passes through checkBottomBorder for its new row, so a character taller than
          // the rows left below it becomes a no-character cell.
          if ((iRow - iUnits) >= 0) {
            aobjCharData[iRow] =
              CharacterDataStructHelper.cloneArray(aobjCharData[iRow], checkBottomBorder(iRow, aobjCharData[iRow - iUnits]));
          } else {
            aobjCharData[iRow] =
              CharacterDataStructHelper.cloneArray(aobjCharData[iRow], m_aobjSpaceLine);
          }
        } // for()


      } // if (iDirection == 1)


    } //synchronized


  } //protected void moveVerticalWindowData(int iDirection, int iUnits)


  /*********************************************************************/
  /**
   * checkBottomBorder<br>
   * [解説]<br>
   * 指定行から下端までに収まらない行間隔の文字を文字なしに置き換える。<br>
   *
   * @param iRow int 行
   * @param aobjCurrentCharacter CharacterDataStruct[]
   * @return CharacterDataStruct[]
   */
  protected CharacterDataStruct[] checkBottomBorder(int iRow,
                                                    CharacterDataStruct[] aobjCurrentCharacter) {

    int iCount = 0;
    int iLength = aobjCurrentCharacter.length;
    // iFromBottom counts the rows from iRow to the bottom, iRow included. Example: 4 logical rows
    // and iRow 3 give 1, so any character with line spacing 2 or more is replaced. The array
    // passed in is changed in place and returned.
    int iFromBottom = m_objCapWindowStruct.getLogicalRows() - iRow;


    for (iCount = 0; iCount < iLength; iCount++) {

      if ((aobjCurrentCharacter[iCount] != null) &&
          (iFromBottom < aobjCurrentCharacter[iCount].getLineSpacing()) ) {

        aobjCurrentCharacter[iCount] = cloneCharacter(m_objNoChar);

      }


    } //for (iCount = 0; iCount < iLength; iCount++)


    return aobjCurrentCharacter;


  } //protected CharacterDataStruct[] checkBottomBorder(int iRow.


  /****************************************************************************/
  /**
   * スペースキャラクター作成<br>
   * [解説]<br>
   * スクロール用の1行分のスペース行を作成するために使用。<br>
   *
   * @return CharacterDataStruct[]
   */
  protected CharacterDataStruct[] createSpaceLine() {

    CharacterDataStruct[] aobjSpaceLine = null;
    // The blank line is one logical row of cells, each its own clone of the no-character cell;
    // createWindow calls this after the window struct is stored, since the width comes from it.
    int                   iWindowWidth = m_objCapWindowStruct.getLogicalColumns();

    aobjSpaceLine = new CharacterDataStruct[iWindowWidth];

    if (m_objNoChar != null) {
      for (int iCount = 0; iCount < iWindowWidth; iCount++) {
         aobjSpaceLine[iCount] = (CharacterDataStruct)m_objNoChar.clone();
      }
    }

    return aobjSpaceLine;

  } //CharacterData[] createSpaceLine()


  /*********************************************************************/
  /**
   * 横方向の表示位置移動
   *
   * @param iDirection 移動方向指定パラメータ
   * @param iUnits 移動文字数指定パラメータ
   */
  protected void moveHorizontalViewPosition(int iDirection, int iUnits) {


    // When panning over a wider logical grid, left (3) increases the view column and right (4)
    // decreases it, and adjustAndSetViewPosition clamps the result.
    int iViewColumn = m_objCurrentLogicalWindowData.getViewColumn();
    if (iDirection == 3) {
      iViewColumn += iUnits;
    } else if (iDirection == 4) {
      iViewColumn -= iUnits;
    }


    //座標設定
    adjustAndSetViewPosition(m_objCurrentLogicalWindowData.getViewRow(), iViewColumn);


  } //protected void moveHorizontalViewPosition(int iDirection, int iUnits


  /*********************************************************************/
  /**
   * 縦方向の表示位置移動
   *
   * @param iDirection 移動方向指定パラメータ
   * @param iUnits 移動長さ指定パラメータ
   */
  protected void moveVerticalViewPosition(int iDirection, int iUnits) {


    // Up (1) increases the view row and down (2) decreases it; any other direction leaves it
    // unchanged before clamping.
    int iViewRow = m_objCurrentLogicalWindowData.getViewRow();
    if (iDirection == 1) {
      iViewRow += iUnits;
    } else {
      if (iDirection == 2) {
        iViewRow -= iUnits;
      }
    } //if (iDirection == 1)


    //座標設定
    adjustAndSetViewPosition(iViewRow, m_objCurrentLogicalWindowData.getViewColumn());


  } //protected void moveVerticalViewPosition(int iDirection, int iUnits)


  /*********************************************************************/
  /**
   * 引数の座標へViewPositionを移動させる。<br>
   * [解説]<br>
   * 論理ウィンドウの範囲内に収まるように補正します。
   *
   * @param iRow int 行座標
   * @param iColumn int 列座標
   */
  protected void adjustAndSetViewPosition(int iRow, int iColumn) {


    //境界判定を行う。
    int iViewPositionRow = iRow;
    int iViewPositionColumn = iColumn;
    int iViewRows = m_objCapWindowStruct.getViewportRows();
    int iViewColumns = m_objCapWindowStruct.getViewportColumns();
    int iLogicalRows = m_objCapWindowStruct.getLogicalRows();
    int iLogicalColumns = m_objCapWindowStruct.getLogicalColumns();


    // The view is clamped so the viewport stays inside the logical grid, lower bound first and
    // upper bound second. Example: with 40 logical columns, a 20-column viewport and a request for
    // column 25, 25+20 exceeds 40, so the column becomes 20.
    if (iViewPositionRow < 0) {
      iViewPositionRow = 0;
    }
    if (iViewPositionColumn < 0) {
      iViewPositionColumn = 0;
    }
    if ((iViewPositionRow + iViewRows) > iLogicalRows) {
      iViewPositionRow = iLogicalRows - iViewRows;
    }
    if ((iViewPositionColumn + iViewColumns) > iLogicalColumns) {
      iViewPositionColumn = iLogicalColumns - iViewColumns;
    }


    //座標設定
    m_objCurrentLogicalWindowData.setViewRow(iViewPositionRow);
    m_objCurrentLogicalWindowData.setViewColumn(iViewPositionColumn);


  } //protected void adjustAndSetViewPosition(int iRow, int iColumn)


} // public class TextWindow implements BaseDisplayWindow
