/*
 * Plays queued character cells onto a display text window one step at a time, teletype style, and
 * can also render the whole remainder at once. Each call to createNextOutputData takes the next
 * complete character from the queue, along with any line feed or byteless cells before it. The
 * text display data builds that character's command bytes at the current write position, and the
 * write position then follows the display data's cursor. When checkScrollup reports that a step
 * reached the last logical row, the visible bottom line is captured and queued, then redrawn cell
 * by cell at recorded positions before normal output resumes. getOutputCommand fetches the step's
 * bytes, and completeOutput then reports the step to the registered callback.
 */
package jp.co.calvanor.upos.disp.win;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

/**
 * Two modes share the write position fields, switched by m_bScrollupOutput. Normal mode consumes
 * m_vTeletypeData from the cursor position, and scroll-up mode consumes m_vScrollupData from the
 * scroll cursor. The text display data and the window structure are dereferenced by the helpers,
 * so both must be set before output steps run.
 */
public class TextTeletype implements BaseDisplayTeletype {
    /** テレタイプの位置情報 */
    protected TeletypePositionInfo m_objPositionInfo = new TeletypePositionInfo();
    /** テキスト表示データ */
    protected TextDisplayData m_objTextData = null;
    /** CAPウィンドウ情報 */
    protected CapWindowStruct m_objCapWindowStruct = null;
    /** テレタイプデータ */
    protected Vector m_vTeletypeData = null;
    /** 現在書き込み行位置 */
    protected int m_iCurrentRowPosition = 0;
    /** 現在書き込み列位置 */
    protected int m_iCurrentColumnPosition = 0;
    /** カーソル位置(行) */
    protected int m_iCursorRow = 0;
    /** カーソル位置(列) */
    protected int m_iCursorColumn = 0;
    /** 表示する文字の行スペース */
    protected int m_iLineSpacing = 0;
    /** スクロールアップの位置情報(行) */
    protected int m_iScrollCursorRow = 0;
    /** スクロールアップの位置情報(列) */
    protected int m_iScrollCursorColumn = 0;
    /** 現在出力文字列 */
    protected Vector m_vCurrentOutputData = null;
    /** 出力コマンド */
    protected byte[] m_abyOutputCommand = null;
    /** スクロールアップ時の次表示文字列 */
    protected Vector m_vScrollupData = null;
    /** 終了 */
    protected boolean m_bEndFlag = false;
    /** スクロールアップ出力時のみtrue */
    protected boolean m_bScrollupOutput = false;
    /** 通知コールバック */
    protected TeletypeNotifyCallback m_objNotifyCallback = null;
    /** 通知イベントデータ */
    protected TeletypeNotifyEvent m_objEvent = null;
    /** スクロール通知イベントデータ */
    protected TeletypeNotifyEvent m_objScrollEvent = null;
    /** 直前表示文字 ブリンク、反転属性をチェックする */
    protected CharacterDataStruct m_objPrevCharacter = null;
    /** 現在スクロール毎の割り込みの属性 */
    protected volatile int m_iAttribute = -1;

    /** テレタイプメインスレッドの属性 他のテレタイプのクリア属性を見る*/
    protected volatile int m_iTeletypeAttribute = -1;

    /**
     * 次に出力する文字列を生成する
     */
    public synchronized void createNextOutputData() {
        // The previous step's bytes are dropped first, so a step that produces nothing leaves an
        // empty body for getOutputCommand to wrap.
        m_abyOutputCommand = new byte[0];

        // Scroll-up data queued by the last normal step is drained before any more normal data is
        // taken.
        if(m_bScrollupOutput) {
            createScrollNextOutputData();

        } else {
            createNormalNextOutputData();
        }
    }

    /**
     * 全ての出力データを生成する
     * @return 生成データ
     */
    public synchronized byte[] createAllOutputData() {
        // Unlike the step-wise path, this renders everything left into one buffer: the pending
        // step command, then the queued scroll-up cells, then all remaining teletype data, each
        // followed by its own notification.
        ByteArrayOutputStream objByteArray = new ByteArrayOutputStream();
        TeletypeNotifyEvent objEvent = null;

        // A step that was generated but not yet completed is emitted first and reported with its
        // saved event.
        if((m_abyOutputCommand != null) && (m_abyOutputCommand.length != 0)) {
            try {
                objByteArray.write(m_abyOutputCommand);
            } catch (IOException ex) {
            }

            if(m_objNotifyCallback != null) {
                m_objNotifyCallback.notifyTeletypeData(m_objEvent);
            }
        }

        if((m_vScrollupData != null) && (m_vScrollupData.size() != 0)) {
            // Scroll-up cells resume from the scroll cursor, not the teletype cursor.
            m_iCurrentRowPosition = m_iScrollCursorRow;
            m_iCurrentColumnPosition = m_iScrollCursorColumn;

            objEvent = new TeletypeNotifyEvent(this,
                                               m_iCurrentRowPosition,
                                               m_iCurrentColumnPosition,
                                               m_vScrollupData);

            try {
                // false selects whole-vector text rendering, so all queued cells become one
                // command; createOutputCommand also moves the write position to where the display
                // data leaves its cursor.
                objByteArray.write(createOutputCommand(m_vScrollupData, false));

            } catch (IOException ex) {
            }

            if(m_objNotifyCallback != null) {
                m_objNotifyCallback.notifyTeletypeData(objEvent);
            }
        }
        // The remaining teletype data restarts from the saved cursor, even after scroll-up output
        // moved the write position.
        m_iCurrentRowPosition = m_iCursorRow;
        m_iCurrentColumnPosition = m_iCursorColumn;

        objEvent = new TeletypeNotifyEvent(this,
                                           m_iCurrentRowPosition,
                                           m_iCurrentColumnPosition,
                                           m_vTeletypeData);

        try {
            objByteArray.write(createOutputCommand(m_vTeletypeData, false));

        } catch (IOException ex) {
        }

        if(m_objNotifyCallback != null) {
            m_objNotifyCallback.notifyTeletypeData(objEvent);
        }

        byte[] abyOutputCommand = objByteArray.toByteArray();

        try {
            objByteArray.close();
        } catch (IOException ex) {
        }

        objByteArray = null;

        return abyOutputCommand;
    }

    /**
     * テキスト表示データを取得する
     * @return テキスト表示データ
     */
    public synchronized TextDisplayData getTextDisplayData() {
        // A clone is returned rather than the held object; with no display data set this throws
        // NullPointerException.
        return (TextDisplayData)m_objTextData.clone();
    }

    /**
     * テレタイプデータを取得する
     * @return テレタイプデータ
     */
    public synchronized Vector getTeletypeData() {
        // The live vector is returned, so cells removed by output steps also disappear from the
        // caller's reference.
        return m_vTeletypeData;
    }

    /**
     * 出力が終了したかを取得する
     * @return 出力終了はtrue / 出力未了はfalse
     */
    public synchronized boolean isEndFlag() {
        // Set by a normal step that consumed all remaining data, and cleared again when that step
        // queued scroll-up data.
        return m_bEndFlag;
    }

    /**
     * 完了ステータス関数
     */
    public synchronized void completeOutput() {
        // Clears the finished step's bytes so a later createAllOutputData does not emit them a
        // second time.
        m_abyOutputCommand = new byte[0];

        // The step event is reported first, then any scroll event captured by
        // initializeScrollupData during that step; the scroll event is nulled so it is delivered
        // only once.
        if((m_objNotifyCallback != null) && (m_objEvent != null)) {
            m_objNotifyCallback.notifyTeletypeData(m_objEvent);
            if(m_objScrollEvent != null) {
                m_objNotifyCallback.notifyTeletypeData(m_objScrollEvent);
                m_objScrollEvent = null;
            }
        }
    }

    /**
     * テキスト表示データを設定する
     * @param objTextData テキスト表示データ
     */
    public synchronized void setTextDisplayData(TextDisplayData objTextData) {
        // The previous display data is finalized before being replaced, even when the same object
        // is passed in again.
        if(m_objTextData != null) {
            m_objTextData.finalizeTextDisplayData();
        }
        m_objTextData = objTextData;
    }

    /**
     * テレタイプデータを設定する
     * @param vTeletypeData テレタイプデータ
     */
    public synchronized void setTeletypeData(Vector vTeletypeData) {
        // The vector is stored without copying, and steps remove cells from it; a null argument
        // throws NullPointerException at isEmpty after the field has already been assigned.
        m_vTeletypeData = vTeletypeData;

        if(!vTeletypeData.isEmpty()) {
            CharacterDataStruct objTemp = null;
            objTemp = (CharacterDataStruct)vTeletypeData.firstElement();
            // Line spacing comes only from the first cell; an empty vector leaves the earlier
            // value in place.
            m_iLineSpacing = objTemp.getLineSpacing();
        }
    }

    /**
     * 表示ウィンドウデータを設定する
     * @param objCapWindowStruct 表示ウィンドウデータ
     */
    public synchronized void setCapWindowStruct(CapWindowStruct objCapWindowStruct) {
        m_objCapWindowStruct = objCapWindowStruct;
    }

    /**
     * カーソル位置を設定する
     * @param iCursorRow カーソル位置(行)
     * @param iCursorColumn カーソル位置(列)
     */
    public synchronized void setCursorPosition(int iCursorRow, int iCursorColumn) {
        // Both the saved cursor and the live write position move, so the next step and
        // createAllOutputData both start here.
        m_iCursorRow = iCursorRow;
        m_iCursorColumn = iCursorColumn;
        m_iCurrentRowPosition = iCursorRow;
        m_iCurrentColumnPosition = iCursorColumn;
    }

    /**
     * テレタイプ出力属性を設定する
     * @param iAttribute テレタイプ出力属性
     */
    public synchronized void setAttribute(int iAttribute) {
        // Bits 1 and 2 of this value suppress blink and reverse changes in changeAttributes.
        m_iAttribute = iAttribute;
    }

    /**
     * テレタイプ出力属性を取得する
     * @return テレタイプ出力属性
     */
    public int getAttribute() {
        // Not synchronized; the field is volatile, so a reader on another thread still sees the
        // latest write.
        return m_iAttribute;
    }

    /**
     * テレタイプ出力属性を取得する
     * @return テレタイプ出力属性
     */
    public int getTeletypeAttribute() {
        // Holds -1 when the last character brought no blink or reverse change, otherwise bits 1
        // and 2 with the new states; on the very first character a -1 is replaced by m_iAttribute.
        return m_iTeletypeAttribute;
    }

    /**
     * 出力コマンドを取得する
     * @return 出力コマンド
     */
    public synchronized byte[] getOutputCommand() {
        ByteArrayOutputStream objStream = new ByteArrayOutputStream();
        DisplayWindowCommand objCommand = new DisplayWindowCommand();

        try {
            // The step's bytes are bracketed by commands that create and then delete the text
            // window described by the window structure.
            objStream.write(objCommand.getCreateTextWindowCommand(m_objCapWindowStruct));
            objStream.write(m_abyOutputCommand);
            objStream.write(objCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));
        } catch (IOException ex) {
        }

        byte[] abyRet = objStream.toByteArray();

        try {
            objStream.close();
        } catch (IOException ex) {
        }

        objStream = null;

        return abyRet;
    }

    /**
     * 出力スレッドへ通知するコールバックを登録する
     * @param notify テキスト表示通知インターフェース
     */
    public synchronized void addNotifyCallback(TeletypeNotifyCallback notify) {
        // Only one callback is held; registering another replaces it.
        m_objNotifyCallback = notify;
    }

    /**
     * 出力スレッドへ通知するコールバックを削除する
     * @param notify テキスト表示通知インターフェース
     */
    public synchronized void removeNotifyCallback(TeletypeNotifyCallback notify) {
        // The callback is cleared only when the given one is the registered one, so removing an
        // old callback does not drop a newer one.
        if(m_objNotifyCallback == notify) {
            m_objNotifyCallback = null;
        }
    }

    /**
     * インスタンスを削除する
     */
    public synchronized void deleteInstance() {
        // The queues are emptied in place, so anyone holding the vector from getTeletypeData sees
        // it emptied too; the display data is finalized but the field keeps its reference.
        if(m_vTeletypeData != null) {
            m_vTeletypeData.removeAllElements();
        }

        if(m_vCurrentOutputData != null) {
            m_vCurrentOutputData.removeAllElements();
        }

        if(m_vScrollupData != null) {
            m_vScrollupData.removeAllElements();
        }

        if(m_objTextData != null) {
            m_objTextData.finalizeTextDisplayData();
        }
    }

    /**
     * 通常時の次に出力する文字列を生成する
     */
    protected void createNormalNextOutputData() {
        // The step begins at the saved cursor; getNextOutputData advances the write position,
        // which is then copied back to the cursor below.
        m_iCurrentRowPosition = m_iCursorRow;
        m_iCurrentColumnPosition = m_iCursorColumn;

        m_vCurrentOutputData = getNextOutputData(m_vTeletypeData);

        // The event carries the position where the character began, not where it ended.
        m_objEvent
            = new TeletypeNotifyEvent(this,
                                      m_iCursorRow,
                                      m_iCursorColumn,
                                      m_vCurrentOutputData);

        m_iCursorRow = m_iCurrentRowPosition;
        m_iCursorColumn = m_iCurrentColumnPosition;

        // Compared before removal: if this step took every remaining cell the output is finished,
        // e.g. three cells left and all three consumed.
        m_bEndFlag = (m_vCurrentOutputData.size() == m_vTeletypeData.size());

        // Runs while still in normal mode, so scroll positions just recorded by
        // initializeScrollupData are not dropped.
        removeCurrentOutputData(m_vTeletypeData);

        // A step that triggered scroll-up switches the next call to scroll mode and keeps the end
        // flag false until the queued cells are drawn.
        if((m_vScrollupData != null) && (m_vScrollupData.size() != 0)) {
            m_bScrollupOutput = true;
            m_bEndFlag = false;
        }
    }

    /**
     * スクロールアップ時の次に出力する文字列を生成する
     */
    protected void createScrollNextOutputData() {
        // Scroll mode works from its own cursor and leaves the teletype cursor untouched for the
        // return to normal mode.
        m_iCurrentRowPosition = m_iScrollCursorRow;
        m_iCurrentColumnPosition = m_iScrollCursorColumn;

        int iCursorRow = m_iCurrentRowPosition;
        int iCursorColumn = m_iCurrentColumnPosition;

        m_vCurrentOutputData = getNextOutputData(m_vScrollupData);

        // When getNextOutputData took the position from the recorded list, the event reports that
        // position instead of the scroll cursor.
        if(m_objPositionInfo.getPositionChange()) {
            iCursorColumn = m_objPositionInfo.getNextColumn();
            iCursorRow = m_objPositionInfo.getNextRow();
            m_objPositionInfo.setPositionChange(false);
        }

        m_objEvent
            = new TeletypeNotifyEvent(this,
                                      iCursorRow,
                                      iCursorColumn,
                                      m_vCurrentOutputData);

        m_iScrollCursorRow = m_iCurrentRowPosition;
        m_iScrollCursorColumn = m_iCurrentColumnPosition;

        // Also drops one recorded position per consumed cell, since m_bScrollupOutput is still
        // true here.
        removeCurrentOutputData(m_vScrollupData);

        // Once every queued cell is drawn, scroll mode ends and the position list is cleared, so
        // the next call returns to normal output.
        if(m_vScrollupData.isEmpty()) {
            m_vScrollupData = null;
            m_bScrollupOutput = false;
            m_objPositionInfo.removeAllPosition();
        }
    }

    /**
     * 次に出力する文字のデータを取得する
     * @param vOutputData 処理対象データ
     * @return 次に出力する文字のデータ
     */
    protected Vector getNextOutputData(Vector vOutputData) {
        // Returns every cell consumed by this step, including partial bytes of multibyte
        // characters, and leaves the step's command in m_abyOutputCommand.
        CharacterDataStruct objTemp = null;
        ByteArray objOutputCommand  = new ByteArray(new byte[0]);
        int iCount                  = 0;
        Vector vRet                 = new Vector();
        Vector vData                = new Vector();
        int iCursorRow              = m_iCurrentRowPosition;
        int iCursorColumn           = m_iCurrentColumnPosition;
        int iOutputDataSize         = vOutputData.size();

        for(iCount = 0; iCount < iOutputDataSize; iCount++) {
            objTemp = (CharacterDataStruct)vOutputData.elementAt(iCount);

            vData.addElement(objTemp);
            vRet.addElement(objTemp);

            // A character is complete only at the cell whose multibyte position equals its length,
            // e.g. the second cell of a two-byte character; earlier cells just gather in vData.
            if(objTemp.getCharLength() == objTemp.getMultiBytePosition()) {
                // 前回表示文字列と現在出力文字列の属性比較処理
                if(m_objPrevCharacter == null) {
                    // 初回表示時の属性値(前回表示文字列を取得出来ないので)
                    m_objPrevCharacter = new CharacterDataStruct();
                    changeAttributes(objTemp);
                    // On the very first character the comparison is against a default cell, and if
                    // it found no change the thread attribute takes the externally set attribute.
                    if(m_iTeletypeAttribute == -1) {
                        m_iTeletypeAttribute = m_iAttribute;
                    }
                } else {
                    changeAttributes(objTemp);
                }

                // The clone is the comparison base for the next character's blink and reverse
                // check.
                m_objPrevCharacter = (CharacterDataStruct)objTemp.clone();

                // Start position of this character, kept for the scroll-up check below.
                iCursorRow = m_iCurrentRowPosition;
                iCursorColumn = m_iCurrentColumnPosition;

                // In scroll mode each character is drawn at its recorded grid position rather than
                // where the previous one ended.
                if(m_bScrollupOutput) {
                    m_iCurrentRowPosition = m_objPositionInfo.getNextRow();
                    m_iCurrentColumnPosition = m_objPositionInfo.getNextColumn();
                    m_objPositionInfo.setPositionChange(true);
                }

                // Appending rather than replacing lets a line feed, or a character that yields no
                // bytes, go out together with the following character.
                objOutputCommand.append(createOutputCommand(vData, true));

                if((objOutputCommand != null)
                   && (objOutputCommand.length() > 0)) {
                    // A line feed ends the step only when it is the last cell; otherwise the loop
                    // goes on so the next character follows it in the same command.
                    if((objTemp.getCharData() != 0x0a)
                       || ((iCount + 1) == iOutputDataSize)) {
                        m_abyOutputCommand = objOutputCommand.getBytes();
                        objOutputCommand = new ByteArray(new byte[0]);

                        // The check uses this character's start position; when scroll-up is needed
                        // the bottom line is captured now, before the next step.
                        if(checkScrollup(iCursorRow, iCursorColumn, vData)) {
                            initializeScrollupData();
                        }
                        break;
                    }
                }
                vData.removeAllElements();
            }
        }

        // If the loop ends without storing a command, m_abyOutputCommand keeps the empty array set
        // by createNextOutputData, while all scanned cells are still returned as consumed.
        vData.removeAllElements();

        return vRet;
    }

    /**
     * 属性を変更する
     * @param objTemp 次に出力する文字データ
     */
    protected void changeAttributes(CharacterDataStruct objTemp) {
        int iTempAttribute = 0;
        boolean bChange = false;

        // Reset to -1 so a character with no attribute change reports no change.
        m_iTeletypeAttribute = -1;

        // ブリンク属性のチェック
        if( (m_objCapWindowStruct.getCapBlinkAttribute() == 1)
            &&
            ((m_iAttribute & 1) == 0)
            &&
            (objTemp.getBlinkAttribute()
             !=
             m_objPrevCharacter.getBlinkAttribute())) {

            // Reached only when the window supports blink, bit 1 of m_iAttribute is clear and the
            // blink state differs from the previous character; e.g. previous off and current on
            // sets bit 1, giving 1.
            if(objTemp.getBlinkAttribute()) {
                iTempAttribute |= 1;
            } else {
                // ANDビット演算でビットをクリアする
                iTempAttribute &= ~1;
            }

            bChange = true;
        }

        // 反転属性のチェック
        if( (m_objCapWindowStruct.getCapReverseAttribute() == 1)
            &&
            ((m_iAttribute & 2) == 0)
            &&
            (objTemp.getReverseAttribute()
             !=
             m_objPrevCharacter.getReverseAttribute())) {

            // Same rule with bit 2 for reverse; if blink and reverse both turn on, the result is
            // 3.
            if(objTemp.getReverseAttribute()) {
                iTempAttribute |= 2;
            } else {
                // ANDビット演算でビットをクリアする
                iTempAttribute &= ~2;
            }

            bChange = true;
        }

        // A change to off still counts: blink turning off yields 0, which differs from the -1 of
        // no change.
        if(bChange) {
            m_iTeletypeAttribute = iTempAttribute;
        }
    }

    /**
     * 処理が完了した文字列を削除する
     * @param vOutputData 処理対象データ
     */
    protected void removeCurrentOutputData(Vector vOutputData) {
        if((vOutputData == null) || (m_vCurrentOutputData == null)) {
            return;
        }

        int iDataCount = m_vCurrentOutputData.size();

        // Consumed cells are a prefix of the queue, since getNextOutputData walks from index 0, so
        // removing the head once per consumed cell drops exactly them.
        for(int iCount = iDataCount; iCount > 0; iCount--) {
            vOutputData.removeElementAt(0);
            // In scroll mode each queued cell has one recorded position, so both lists shrink
            // together.
            if(m_bScrollupOutput) {
                m_objPositionInfo.removeFirstPosition();
            }
        }
        m_vCurrentOutputData.removeAllElements();
        m_vCurrentOutputData = null;
    }

    /**
     * 出力コマンドを生成する
     * @param vData 生成対象データ
     * @param bTeletype テレタイプ/テキスト表示の区別
     * @return 生成した出力コマンド
     */
    protected byte[] createOutputCommand(Vector vData, boolean bTeletype) {
        byte[] byCommand = new byte[0];

        try{
            // The display data builds the bytes for these cells at the current write position;
            // true marks teletype output, false text display output.
            byCommand
                = m_objTextData.createCommandAndData(m_iCurrentRowPosition,
                                                     m_iCurrentColumnPosition,
                                                     vData,
                                                     bTeletype);
        } catch (IllegalParameterException ex) {
        }

        // Runs even when building threw and left the bytes empty, so the write position always
        // follows the display data's cursor.
        m_iCurrentRowPosition = m_objTextData.getCursorRow();
        m_iCurrentColumnPosition = m_objTextData.getCursorColumn();

        return byCommand;
    }

    /**
     * スクロールアップのチェックをする
     * @param iCursorRow 出力開始位置行位置
     * @param iCursorColumn 出力開始位置列位置
     * @param vData 出力文字データ
     * @return スクロールアップが必要な場合はtrue / 不要な場合はfalse
     */
    protected boolean checkScrollup(int iCursorRow,
                                    int iCursorColumn,
                                    Vector vData) {
        // When the logical area equals the viewport there is nothing to scroll.
        if(m_objCapWindowStruct.getLogicalRows()
           ==
           m_objCapWindowStruct.getViewportRows()) {

            return false;
        }

        int iDataSize = vData.size();

        // With zero line spacing, scroll-up is never requested.
        if(m_iLineSpacing == 0) {
            return false;
        }

        int iViewRow = m_objTextData.getViewRow();

        // A viewport already showing the last logical rows cannot move further; e.g. 4 logical
        // rows, 2 viewport rows, view row 2 gives 2 + 2 = 4.
        if((iViewRow + m_objCapWindowStruct.getViewportRows())
           == m_objCapWindowStruct.getLogicalRows()) {

            return false;
        }

        // Only a character starting on the last line qualifies, e.g. 4 logical rows, spacing 1 and
        // start row 3 give 3 + 1 >= 4.
        if((iCursorRow + m_iLineSpacing)
           >= m_objCapWindowStruct.getLogicalRows()) {

            // A start column at the logical right edge means the row is full.
            if(iCursorColumn == m_objCapWindowStruct.getLogicalColumns()) {
                return true;

            } else {
                CharacterDataStruct objData = null;
                int iViewEndPosition = m_objCapWindowStruct.getStartColumn()
                    + m_objCapWindowStruct.getViewportColumns();

                for(int iCount = 0; iCount < iDataSize; iCount++) {
                    objData = (CharacterDataStruct)vData.elementAt(iCount);

                    // A single-byte line feed on the last line requests scroll-up.
                    if((objData.getCharData() == 0x0a)
                       && (objData.getCharLength() == 1)) {

                        return true;
                    }

                    // As defined in this class checkDisplayCharacter returns true, so this branch
                    // does not fire here and only the line feed test decides.
                    if(!checkDisplayCharacter(iCursorColumn,
                                              iViewEndPosition,
                                              objData)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * スクロールアップするデータを初期化する
     */
    protected void initializeScrollupData() {
        // Bottom is the first row of the last displayed line: e.g. view row 0, 2 viewport rows and
        // spacing 1 give bottom row 1, so only row 1 is scanned.
        int iViewportTop = m_objTextData.getViewRow();
        int iViewportBottom = iViewportTop
                              + m_objCapWindowStruct.getViewportRows()
                              - m_iLineSpacing;
        int iViewportLeft = m_objTextData.getViewColumn();

        m_vScrollupData = new Vector();

        CharacterDataStruct[][] aobjDataStruct
            = (CharacterDataStruct[][])null;

        // Reset before positions are recorded for the new queue.
        m_objPositionInfo.setPositionChange(false);

        aobjDataStruct = m_objTextData.getCharacterDataStruct(false);

        Vector vScrollData = new Vector();

        boolean bChara = false;

        // Placeholder shown in the scroll event wherever a cell is queued for redraw.
        CharacterDataStruct objSpace = new CharacterDataStruct();

        int iWidth = 0;

        int iLogicalColumn = m_objCapWindowStruct.getLogicalColumns();

        CharacterDataStruct objCurrentChar = null;

        int iRowMax = iViewportTop
                       + m_objCapWindowStruct.getViewportRows();

        // Scans the last line across all logical columns; empty grid slots are skipped.
        for(int iRow = iViewportBottom; iRow < iRowMax; iRow++) {
            for(int iColumn = 0; iColumn < iLogicalColumn; iColumn++) {

                objCurrentChar = aobjDataStruct[iRow][iColumn];

                if(objCurrentChar == null) continue;

                // Cells up to and including the first visible character at or right of the view's
                // left column go into the scroll event as they are; e.g. a width-2 character at
                // column 5 sets the scroll cursor column to 7.
                if(!bChara) {
                    vScrollData.addElement(aobjDataStruct[iRow][iColumn]);

                    iWidth = getDisplayCharacterWidth(aobjDataStruct[iRow][iColumn]);

                    if((iWidth != 0)
                       && (iColumn  >= iViewportLeft)) {

                        bChara = true;
                        m_iScrollCursorColumn = iColumn + iWidth;
                    }

                } else {
                    // Every later cell appears as a space in the event and is queued, with its
                    // grid position, for redraw in scroll mode.
                    vScrollData.addElement(objSpace);
                    m_vScrollupData.addElement(aobjDataStruct[iRow][iColumn]);

                    m_objPositionInfo.setPosition(iRow, iColumn);
                }
            }
        }

        // Reports the captured line from column 0 of the bottom row; completeOutput delivers it
        // after the current step.
        m_objScrollEvent
            = new TeletypeNotifyEvent(this,
                                      iViewportBottom,
                                      0,
                                      vScrollData);

        // Scroll-mode output starts on the captured line.
        m_iScrollCursorRow = iViewportBottom;
    }

    /**
     * 文字列の幅を取得する
     * @param objCharacter 処理文字データ
     * @return 文字列の幅
     */
    protected int getDisplayCharacterWidth(CharacterDataStruct objCharacter) {
        // Non-final cells of a multibyte character have no width, and the final cell carries the
        // full width, e.g. a two-byte character gives 0 and then 2.
        if(objCharacter.getCharLength()
           != objCharacter.getMultiBytePosition()) {
            return 0;
        }

        return objCharacter.getCharLength();
    }

    /**
     * 文字列が表示文字か否かの判断を行う
     * @param iStartColumn スクロールアップ開始列値
     * @param iViewEndPosition CAPウィンドウの右端位置
     * @param objCharacterData 処理文字データ
     * @return trueの場合、表示文字で、falseの場合、表示文字ではない）
     */
    protected boolean checkDisplayCharacter(int iStartColumn,
                                            int iViewEndPosition,
                                            CharacterDataStruct objCharacterData){
        // In this class every cell counts as displayable.
        return true;
    }
}
