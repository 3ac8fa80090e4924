package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapWindowStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowCommand;

/**<br>
 * <div lang="ja">
 * <b>テキスト制御用テレタイプクラス</b><br>
 * テレタイプデータの制御を行う<br>
 * </div>
 *
 * <div lang="en">
 * <br>
 * </div>
 * <br>
 */
public class TextTeletype implements BaseDisplayTeletype
{
    /**<br>
     * <div lang="ja">
     * <b>テレタイプ位置情報</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected TeletypePositionInfo m_objPositionInfo;

    /**<br>
     * <div lang="ja">
     * <b>テキストディスプレイデータ格納クラス</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected TextDisplayData m_objTextData;

    /**<br>
     * <div lang="ja">
     * <b>キャップウィンドウ</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected CapWindowStruct m_objCapWindowStruct; // CapWindow

    /**<br>
     * <div lang="ja">
     * <b>テレタイプデータ</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected Vector m_vTeletypeData;

    /**<br>
     * <div lang="ja">
     * <b>現在の出力行位置</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected int m_iCurrentRowPosition;

    /**<br>
     * <div lang="ja">
     * <b>現在の出力列位置</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected int m_iCurrentColumnPosition;

    /**<br>
     * <div lang="ja">
     * <b>設定されたカーソルの行位置</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected int m_iCursorRow;

    /**<br>
     * <div lang="ja">
     * <b>設定されたカーソルの列位置</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected int m_iCursorColumn;

    /**<br>
     * <div lang="ja">
     * <b>現在の行間</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected int m_iLineSpacing;

    /**<br>
     * <div lang="ja">
     * <b>スクロールアップ処理に伴うカーソール行位置の保持</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected int m_iScrollCursorRow;

    /**<br>
     * <div lang="ja">
     * <b>スクロールアップ処理に伴うカーソール列位置の保持</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected int m_iScrollCursorColumn;

    /**<br>
     * <div lang="ja">
     * <b>出力コンポーネント</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected Vector m_vCurrentOutputData;

    /**<br>
     * <div lang="ja">
     * <b>出力コマンドデータ</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected byte[] m_abyOutputCommand;

    /**<br>
     * <div lang="ja">
     * <b>スクロールアップデータ</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected Vector m_vScrollupData;

    /**<br>
     * <div lang="ja">
     * <b>テレタイプ出力完了通知</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected boolean m_bEndFlag;

    /**<br>
     * <div lang="ja">
     * <b>スクロールアップデータの出力かどうかフラグ</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected boolean m_bScrollupOutput;

    /**<br>
     * <div lang="ja">
     * <b>NotifyTeletypeCallbackインタフェース</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected TeletypeNotifyCallback m_objNotifyCallback;

    /**<br>
     * <div lang="ja">
     * <b>NotifyTeletypeCallbackインタフェースに通知するイベントオブジェクト</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected TeletypeNotifyEvent m_objEvent;

    /**<br>
     * <div lang="ja">
     * <b>通知するスクロールイベント</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected TeletypeNotifyEvent m_objScrollEvent;

    /**<br>
     * <div lang="ja">
     * <b>属性</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected volatile int m_iAttribute;

    /**<br>
     * <div lang="ja">
     * <b>テレタイプ属性</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected volatile int m_iTeletypeAttribute;

    /**<br>
     * <div lang="ja">
     * <b>保持した前文字のデータ構造</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     */
    protected CharacterDataStruct m_objPrevCharacter;

    /**<br>
     * <div lang="ja">
     * <b>コンストラクタ</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     */
    public TextTeletype()
    {
        m_objPositionInfo = new TeletypePositionInfo();
        m_objTextData = null;
        m_objCapWindowStruct = null;
        m_vTeletypeData = null;
        m_iCurrentRowPosition = 0;
        m_iCurrentColumnPosition = 0;
        m_iCursorRow = 0;
        m_iCursorColumn = 0;
        m_iLineSpacing = 0;
        m_iScrollCursorRow = 0;
        m_iScrollCursorColumn = 0;
        m_vCurrentOutputData = null;
        m_abyOutputCommand = null;
        m_vScrollupData = null;
        m_bEndFlag = false;
        m_bScrollupOutput = false;
        m_objNotifyCallback = null;
        m_objEvent = null;
        m_objScrollEvent = null;
        // -1 marks an attribute not yet set; getNextOutputData tests the teletype attribute for
        // it.
        m_iAttribute = -1;
        m_iTeletypeAttribute = -1;
        m_objPrevCharacter = null;
    }

    /**<br>
     * <div lang="ja">
     * <b>次回出力情報の作成処理</b><br>
     * 次に出力するデータの作成<br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     */
    synchronized public void createNextOutputData()
    {
        // Cleared first so a call that flushes nothing leaves no stale command.
        m_abyOutputCommand = new byte[0]; // 前回分をクリア

        // Any scroll-up remainder is drained before normal teletype data resumes.
        if (true == m_bScrollupOutput)
        {
            //-------------------------------------
            // スクロールアップデータの出力
            //-------------------------------------
            createScrollNextOutputData();
        }
        else
        {
            createNormalNextOutputData();
        }
    }

    /**<br>
     * <div lang="ja">
     * <b>現在の状態からすべてのデータを作成する。</b><br>
     *
     * スクロールアップデータを出力するかしないかにかかわらず、現在出力されていなそのものをまとめて作成する。<br>
     * ただし、スクロールされる部分がある場合は補正を行う<br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @return <div lang="ja">出力イメージデータ</div>
     *
     */
    synchronized public byte[] createAllOutputData()
    {
        //----- 作業用変数
        ByteArrayOutputStream objByteArray = new ByteArrayOutputStream();
        TeletypeNotifyEvent objEvent = null;

        //----------------------------------------------------
        // 処理中のデータからまとめて取得
        //----------------------------------------------------
        if (m_abyOutputCommand != null && m_abyOutputCommand.length != 0)
        {
            // Order of the result: the pending command first, then the scroll-up remainder, then
            // the remaining teletype data. The pending command's event is sent here.
            try
            {
                // 現在形成中のデータを追加
                objByteArray.write(m_abyOutputCommand);
            }
            catch (IOException objExp)
            {
            }

            if (null != m_objNotifyCallback)
            {
                m_objNotifyCallback.notifyTeletypeData(m_objEvent);
            }
        }

        //----------------------------------------------------
        // スクロールデータがあれば、先に作成する
        //----------------------------------------------------
        if (m_vScrollupData != null && m_vScrollupData.size() != 0)
        {
            // カーソールは、補正を行う
            m_iCurrentRowPosition = m_iScrollCursorRow;
            // The scroll-up remainder starts from the scroll cursor and is reported in a single
            // event.
            m_iCurrentColumnPosition = m_iScrollCursorColumn;

            // スクロールの範囲にのみ合ったEventオブジェクトを作成
            // 残存するデータをすべて指す
            objEvent = new TeletypeNotifyEvent(this, m_iCurrentRowPosition, m_iCurrentColumnPosition, m_vScrollupData);

            try
            {
                // スクロールアップ行のコマンドを作成
                objByteArray.write(createOutputCommand(m_vScrollupData, false));
            }
            catch (IOException objExp)
            {
            }

            if (null != m_objNotifyCallback)
            {
                m_objNotifyCallback.notifyTeletypeData(objEvent);
            }
        }

        //----------------------------------------------------
        // テレタイプのデータを出力する
        //----------------------------------------------------
        // カーソール
        m_iCurrentRowPosition = m_iCursorRow;
        // The remaining teletype data starts from the set cursor. Neither vector nor
        // m_abyOutputCommand is emptied by this method.
        m_iCurrentColumnPosition = m_iCursorColumn;

        // Eventオブジェクトを作成
        objEvent = new TeletypeNotifyEvent(this, m_iCurrentRowPosition, m_iCurrentColumnPosition, m_vTeletypeData);

        try
        {
            // テレタイプデータのコマンドを作成
            objByteArray.write(createOutputCommand(m_vTeletypeData, false));
        }
        catch (IOException objExp)
        {
        }

        if (null != m_objNotifyCallback)
        {
            m_objNotifyCallback.notifyTeletypeData(objEvent);
        }

        byte[] abyOutputCommand = objByteArray.toByteArray();

        // ByteArrayOutputStreamのクローズ
        try
        {
            objByteArray.close();
        }
        catch (IOException objExp)
        {
        }

        objByteArray = null;

        return abyOutputCommand;
    }

    /**<br>
     * <div lang="ja">
     * <b>テキストディスプレイデータ</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @return <div lang="ja"><br></div>
     *
     */
    synchronized public TextDisplayData getTextDisplayData()
    {
        // setTextDisplayData must have been called first; the clone() result is returned, not the
        // held object.
        return (TextDisplayData)m_objTextData.clone();
    }

    /**<br>
     * <div lang="ja">
     * <b>テレタイプデータ</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @return <div lang="ja"><br></div>
     *
     */
    synchronized public Vector getTeletypeData()
    {
        // Returns the live vector that output consumes from the front.
        return m_vTeletypeData;
    }

    /**<br>
     * <div lang="ja">
     * <b>終了フラグの取得</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @return <div lang="ja"><br></div>
     *
     */
    synchronized public boolean isEndFlag()
    {
        // True only after a normal chunk took all remaining data and left no scroll-up remainder.
        return m_bEndFlag;
    }

    /**<br>
     * <div lang="ja">
     * <b>出力完了設定</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     */
    synchronized public void completeOutput()
    {
        // Cleared so getOutputCommand does not return the same bytes again.
        m_abyOutputCommand = new byte[0];

        // Nothing is sent until a chunk event exists. The scroll event follows the chunk event and
        // is sent only once.
        if ((m_objNotifyCallback != null) && (m_objEvent != null))
        {
            m_objNotifyCallback.notifyTeletypeData(m_objEvent);

            if (m_objScrollEvent != null)
            {
                m_objNotifyCallback.notifyTeletypeData(m_objScrollEvent);
                m_objScrollEvent = null;
            }
        }
    }

    /**<br>
     * <div lang="ja">
     * <b>テキストディスプレイデータ</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @param objTextDisplayData <div lang="ja">テキストディスプレイデータ </div>
     *
     */
    synchronized public void setTextDisplayData(TextDisplayData objTextDisplayData)
    {
        // The previous data is finalized before it is replaced.
        if(null != m_objTextData)
        {
            m_objTextData.finalizeTextDisplayData();
        }
        m_objTextData = objTextDisplayData;
    }

    /**<br>
     * <div lang="ja">
     * <b>テレタイプデータ</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @param vTeletypeData <div lang="ja">テレタイプデータ </div>
     *
     */
    synchronized public void setTeletypeData(Vector vTeletypeData)
    {
        // The vector is kept, not copied, and output consumes it from the front. An empty vector
        // keeps the previous line spacing.
        m_vTeletypeData = vTeletypeData;

        // 行間を求める
        if (!vTeletypeData.isEmpty())
        {
            CharacterDataStruct objTemp = null;

            objTemp = (CharacterDataStruct)vTeletypeData.firstElement();

            m_iLineSpacing = objTemp.getLineSpacing();
        }
    }

    /**<br>
     * <div lang="ja">
     * <b>キャップウィンドウ構造体</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @param objCapWindowStruct <div lang="ja">キャップウィンドウ構造体</div>
     *
     */
    synchronized public void setCapWindowStruct(CapWindowStruct objCapWindowStruct)
    {
        m_objCapWindowStruct = objCapWindowStruct;
    }

    /**<br>
     * <div lang="ja">
     * <b>カーソル位置設定処理</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @param iCursorRow <div lang="ja">カーソル行位置 </div>
     * @param iCursorColumn <div lang="ja">カーソール列位置 </div>
     *
     */
    synchronized public void setCursorPosition(int iCursorRow, int iCursorColumn)
    {
        m_iCursorRow = iCursorRow;
        m_iCursorColumn = iCursorColumn;

        // カレントの出力位置も設定
        m_iCurrentRowPosition = iCursorRow;
        m_iCurrentColumnPosition = iCursorColumn;
    }

    /**<br>
     * <div lang="ja">
     * <b>属性</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @param iAttribute <div lang="ja">属性 </div>
     *
     */
    synchronized public void setAttribute(int iAttribute)
    {
        m_iAttribute = iAttribute;
    }

    /**<br>
     * <div lang="ja">
     * <b>属性の取得</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @return <div lang="ja">属性 </div>
     *
     */
    public int getAttribute()
    {
        // Read without the lock; the field is volatile.
        return m_iAttribute;
    }

    /**<br>
     * <div lang="ja">
     * <b>テレタイプ属性の取得</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @return <div lang="ja">テレタイプ属性 </div>
     *
     */
    public int getTeletypeAttribute()
    {
        return m_iTeletypeAttribute;
    }

    /**<br>
     * <div lang="ja">
     * <b>実コマンドの取得</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @return <div lang="ja">デバイスに出力する出力コマンド</div>
     *
     */
    synchronized public byte[] getOutputCommand()
    {
        ByteArrayOutputStream objStream = new ByteArrayOutputStream();
        DisplayWindowCommand objCommand = new DisplayWindowCommand();

        try
        {
            // 出力データの作成
            objStream.write(objCommand.getCreateTextWindowCommand(m_objCapWindowStruct));
            // Pending bytes are wrapped between the window create and delete commands; with
            // nothing pending, only those two are returned.
            objStream.write(m_abyOutputCommand);
            objStream.write(objCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));
        }
        catch (IOException objExp)
        {
            // 何もしない
        }

        byte[] abyRet = objStream.toByteArray();

        try
        {
            objStream.close();
        }
        catch (IOException objExp)
        {
            // 何もしない
        }

        objStream = null;

        return abyRet;
    }

    /**<br>
     * <div lang="ja">
     * <b>NotifyTeletypeCallbackIFの登録処理</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @param notify <div lang="ja">通知用のインターフェイスの格納</div>
     *
     */
    synchronized public void addNotifyCallback(TeletypeNotifyCallback notify)
    {
        // Holds a single callback; registering replaces the previous one.
        m_objNotifyCallback = notify;
    } // addNotifyCallback

    /**<br>
     * <div lang="ja">
     * <b>NotifyTeletypeCallbackIFの削除処理</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @param notify <div lang="ja">通知用のインターフェイスの格納</div>
     *
     */
    synchronized public void removeNotifyCallback(TeletypeNotifyCallback notify)
    {
        // Only the registered instance can clear the callback.
        if (m_objNotifyCallback == notify)
        {
            m_objNotifyCallback = null;
        }
    } // removeNotifyCallback

    /**<br>
     * <div lang="ja">
     * <b>インスタンス削除処理</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     */
    synchronized public void deleteInstance()
    {
        // Vectors are emptied in place, including the one given to setTeletypeData.
        if (m_vTeletypeData != null)
        {
            m_vTeletypeData.removeAllElements();
        }
        if (m_vCurrentOutputData != null)
        {
            m_vCurrentOutputData.removeAllElements();
        }
        if (m_vScrollupData != null)
        {
            m_vScrollupData.removeAllElements();
        }

        if(null != m_objTextData)
        {
            m_objTextData.finalizeTextDisplayData();
        }
    } // deleteInstance

    /**<br>
     * <div lang="ja">
     * <b>通常の次回出力情報の作成処理</b><br>
     * 次に出力するデータの作成<br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     */
    protected void createNormalNextOutputData()
    {
        // カーソールを更新
        m_iCurrentRowPosition = m_iCursorRow;
        // Output begins at the set cursor; getNextOutputData and createOutputCommand advance the
        // current position from here.
        m_iCurrentColumnPosition = m_iCursorColumn;

        //-------------------------------------
        // 出力データ取得する
        //-------------------------------------
        m_vCurrentOutputData = getNextOutputData(m_vTeletypeData);

        // Eventオブジェクトを作成
        m_objEvent = new TeletypeNotifyEvent(this,
                                            m_iCursorRow,
                                            m_iCursorColumn,
                                            m_vCurrentOutputData);

        // カーソールを更新
        m_iCursorRow = m_iCurrentRowPosition;
        // The event above carries the starting cursor. The cursor now moves to where the chunk
        // ended, so the next chunk continues from there.
        m_iCursorColumn = m_iCurrentColumnPosition;

        // Compared before removal: true only when this chunk took every remaining entry.
        m_bEndFlag = (m_vCurrentOutputData.size() == m_vTeletypeData.size());

        //-------------------------------------
        // m_vTeletypeDataから m_vCurrentOutputDataを削除する
        //-------------------------------------
        removeCurrentOutputData(m_vTeletypeData);

        //-------------------------------------
        // スクロールした場合には、残りのデータがあるので
        // 変数を設定する。
        //-------------------------------------
        if ((m_vScrollupData != null) &&
            (m_vScrollupData.size() != 0))
        {
            // initializeScrollupData, reached from getNextOutputData, may have filled scroll-up
            // data. That remainder must be drained before output counts as finished, so the end
            // flag is withdrawn.
            m_bScrollupOutput = true;   // 残存データあり
            m_bEndFlag = false;
        }
    } // createNormalNextOutputData

    /**<br>
     * <div lang="ja">
     * <b>スクロールデータの次回出力情報の作成処理</b><br>
     * 次に出力するデータの作成<br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     */
    protected void createScrollNextOutputData()
    {
        // カーソールを更新
        m_iCurrentRowPosition = m_iScrollCursorRow;
        m_iCurrentColumnPosition = m_iScrollCursorColumn;

        // Start position for the event, taken before getNextOutputData moves the current position.
        int iCursorRow = m_iCurrentRowPosition;
        int iCursorColumn = m_iCurrentColumnPosition;

        //-------------------------------------
        // 出力データ取得する
        //-------------------------------------
        m_vCurrentOutputData = getNextOutputData(m_vScrollupData);

        //  行が補正が行われたのか否かのチェック
        if (true == m_objPositionInfo.getPositionChange())
        {
            iCursorColumn = m_objPositionInfo.getNextColumn();
            iCursorRow = m_objPositionInfo.getNextRow();

            m_objPositionInfo.setPositionChange(false);
        }

        // Eventオブジェクトを作成
        m_objEvent = new TeletypeNotifyEvent(   this,
                                                iCursorRow,
                                                iCursorColumn,
                                                m_vCurrentOutputData);

        // カーソールを更新
        m_iScrollCursorRow = m_iCurrentRowPosition;
        m_iScrollCursorColumn = m_iCurrentColumnPosition;

        //-------------------------------------
        // m_vScrollupDataから m_vCurrentOutputDataを削除する
        //-------------------------------------
        removeCurrentOutputData(m_vScrollupData);

        //-------------------------------------
        // スクロールアップデータが無くなった場合
        //-------------------------------------
        if (m_vScrollupData.isEmpty())
        {
            m_vScrollupData = null;
            m_bScrollupOutput = false;

            //---- 位置情報のクリア
            m_objPositionInfo.removeAllPosition();
        }
    } // createScrollNextOutputData

    /**<br>
     * <div lang="ja">
     * <b>次回出力情報の取得処理</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @param vOutputData <div lang="ja">出力データ </div>
     *
     * @return <div lang="ja"><b>出力データ </b></div>
     *
     */
    protected Vector getNextOutputData(Vector vOutputData)
    {
        CharacterDataStruct objTemp = null;
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        int iCount;
        Vector vRet = new Vector();
        Vector vData = new Vector();

        int iCursorRow = m_iCurrentRowPosition;
        int iCursorColumn = m_iCurrentColumnPosition;

        int iOutputDataSize = vOutputData.size();

        for (iCount = 0; iCount < iOutputDataSize; iCount++)
        {
            objTemp = (CharacterDataStruct)vOutputData.elementAt(iCount);
            vData.addElement(objTemp);
            vRet.addElement(objTemp);

            // An entry closes a character when its multi-byte position equals the character
            // length. Earlier entries of a multi-byte character are only collected, so a command
            // is built once per whole character.
            if (objTemp.getCharLength() == objTemp.getMultiBytePosition())
            {
                // 最後のコマンドを含むから
                // ここで、コマンドを作成する
                if (m_objPrevCharacter == null)
                {
                    // 初めて作成するから
                    m_objPrevCharacter = new CharacterDataStruct();

                    // On the first character the previous-character struct is a fresh default one,
                    // so attributes are compared against its defaults. If nothing changed, the
                    // teletype attribute falls back to the set attribute.
                    changeAttributes(objTemp);
                    if (m_iTeletypeAttribute == -1)
                    {
                        // 同じだったので
                        m_iTeletypeAttribute = m_iAttribute;
                    }
                }
                else
                {
                    changeAttributes(objTemp);
                }

                m_objPrevCharacter = (CharacterDataStruct)objTemp.clone();

                // スクロール判断に使用
                iCursorRow = m_iCurrentRowPosition;
                iCursorColumn = m_iCurrentColumnPosition;

                // In scroll-up mode the character is written at the grid position stored for it,
                // not where the previous one ended. The flag tells createScrollNextOutputData to
                // report that position in its event.
                if (true == m_bScrollupOutput)
                {
                    // 補正した行を設定する
                    m_iCurrentRowPosition = m_objPositionInfo.getNextRow();
                    m_iCurrentColumnPosition = m_objPositionInfo.getNextColumn();
                    m_objPositionInfo.setPositionChange(true);
                }

                objOutputCommand.append(createOutputCommand(vData, true));

                // 改行コードは最後のデータでなければ次の文字とまとめて出力する
                if ((null != objOutputCommand) &&
                    (objOutputCommand.length() > 0) &&
                    ((objTemp.getCharData() != 0x000A) || (iCount + 1) == iOutputDataSize))
                {
                    m_abyOutputCommand = objOutputCommand.getBytes();
                    objOutputCommand = new ByteArray(new byte[0]);

                    //------------------------------
                    // スクロールアップチェック
                    //------------------------------
                    if (checkScrollup(iCursorRow, iCursorColumn, vData))
                    {
                        initializeScrollupData();
                    } // if

                    break;
                }
                else
                {
                    vData.removeAllElements();
                }
            } // if
        }

        // vRet holds every entry consumed, held line feeds included. If the loop ends without a
        // flush, m_abyOutputCommand is left as it was and all entries are still returned.
        vData.removeAllElements();

        return vRet;
    } // getNextOutputData

    /**<br>
     * <div lang="ja">
     * <b>属性を変更するかのチェック処理</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @param objTemp <div lang="ja">文字データ構造体</div>
     *
     */
    protected void changeAttributes(CharacterDataStruct objTemp)
    {
        int iTempAttribute = 0;
        boolean bChange = false;

        // -1 means no change, which getNextOutputData tests for.
        m_iTeletypeAttribute = -1;

        // Bit 1 is blink, bit 2 is reverse. Each is considered only when the window supports it,
        // the bit is not set in m_iAttribute, and the value differs from the previous character.
        // The result carries bits only for attributes that turned on; blink turning on with
        // reverse unchanged gives 1.
        if (m_objCapWindowStruct.getCapBlinkAttribute() == 1)     // 点滅設定可能か否か
        {
        if (((m_iAttribute & 1) == 0) && // 属性が指定されていない
            (objTemp.getBlinkAttribute() != m_objPrevCharacter.getBlinkAttribute())) // 指定された値が替わった
            {
            if (objTemp.getBlinkAttribute() == true)
            {
                // 点滅機能ONだったから
                iTempAttribute |= 1;
            }
            else
            {
                // 点滅機能OFFだったから
                iTempAttribute &= (~1);
            }
            bChange = true;
        }
        }

        if (m_objCapWindowStruct.getCapReverseAttribute() == 1)   // 文字反転が設定可能か否か
        {
        if (((m_iAttribute & 2) == 0) && // 属性が指定されていない
            (objTemp.getReverseAttribute() != m_objPrevCharacter.getReverseAttribute())) // 指定された値が替わった
        {
            if (objTemp.getReverseAttribute() == true)
            {
                // 反転ONだったから
                iTempAttribute |= 2;
            }
            else
            {
                // 反転OFFだったから
                iTempAttribute &= (~2);
            }
            bChange = true;
        }
        }

        if (bChange == true)
        {
            m_iTeletypeAttribute = iTempAttribute;
        }
    } // changeAttributes
    /**<br>
     * <div lang="ja">
     * <b>出力するデータの削除処理</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @param vOutputData <div lang="ja">出力データ </div>
     *
     */
    protected void removeCurrentOutputData(Vector vOutputData)
    {
        // Does nothing when either vector is null.
        if ((vOutputData == null) || (m_vCurrentOutputData == null))
        {
            return;
        }

        //---------------------------------------
        // 出力するデータの削除
        //---------------------------------------
        int iDataCount = m_vCurrentOutputData.size();

        int iCount;
        // Removes from the front as many entries as the chunk holds, relying on getNextOutputData
        // always starting at index 0. In scroll-up mode each removal also pops the matching
        // position, keeping the position list aligned with m_vScrollupData.
        for (iCount = iDataCount ; iCount > 0 ; iCount--)
        {
            vOutputData.removeElementAt(0);

            //--------------------------------------------------
            // スクロールアップ出力中のみ、位置情報を削除する
            //--------------------------------------------------
            if (m_bScrollupOutput)
            {
                m_objPositionInfo.removeFirstPosition();
            }
        }
        m_vCurrentOutputData.removeAllElements();
        m_vCurrentOutputData = null;
    } // removeCurrentOutputData

    /**<br>
     * <div lang="ja">
     * <b>実コマンドの作成処理</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @param vData <div lang="ja">ディスプレイデータ</div>
     *
     * @return <div lang="ja"><b>コマンド</b></div>
     *
     */
    protected byte[] createOutputCommand(Vector vData, boolean bTeletype)
    {
        byte[] byCommand = new byte[0];

        try
        {
            // A rejected parameter yields an empty command, yet the position is still re-read
            // below. After every call the current position follows the text data's cursor.
            byCommand = m_objTextData.createCommandAndData(m_iCurrentRowPosition,
                                                           m_iCurrentColumnPosition,
                                                           vData,
                                                           bTeletype);
        }
        catch (IllegalParameterException objExp)
        {
            //--------------
            // 何もしない
            //--------------
        }

        m_iCurrentRowPosition = m_objTextData.getCursorRow();
        m_iCurrentColumnPosition = m_objTextData.getCursorColumn();

        return byCommand;
    } // createOutputCommand

    /**<br>
     * <div lang="ja">
     * <b>スクロールアップ処理判断処理</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @param iCursorRow <div lang="ja">カーソール行位置 </div>
     * @param iCursorColumn <div lang="ja">カーソール列位置 </div>
     * @param vData <div lang="ja">出力データ </div>
     *
     * @return <div lang="ja"><b>true</b>：スクロールアップを行うから<br>
     *                        <b>false</b>：スクロールアップを行わないから</div>
     *
     */
    protected boolean checkScrollup(int iCursorRow, int iCursorColumn, Vector vData)
    {
        //-------------------------
        // 基本的なチェック
        //-------------------------

        // スクロールするチェック
        if (m_objCapWindowStruct.getLogicalRows() ==
            m_objCapWindowStruct.getViewportRows())
        {
            // A window whose logical rows equal its viewport rows has nothing to scroll.
            return false;
        } // if

        int iDataSize = vData.size();

        // 行間
        if (m_iLineSpacing == 0)
        {
            // Line spacing 0 never scrolls; spacing comes from the first teletype entry.
            return false;
        }

        //--------------------------------------------
        // Viewの位置が論理行数に隣接していたら
        // 次にスクロールする必要が無いので
        //--------------------------------------------
        int iViewRow = m_objTextData.getViewRow();

        // The viewport already shows the last logical rows, e.g. 6 logical rows, 4 viewport rows,
        // view row 2.
        if ((m_objCapWindowStruct.getViewportRows() + iViewRow) ==
            m_objCapWindowStruct.getLogicalRows())
        {
            return false;
        } // if

        //-------------------------------------------------
        // 行間を考慮し取り出し済みのデータが
        // 判断文字を含むほどに無いのであれば、処理しない
        //-------------------------------------------------
        if ((iCursorRow + m_iLineSpacing) >= m_objCapWindowStruct.getLogicalRows())
        {
            //----------------------------------
            // 末尾まで来ていたらスクロールする
            //----------------------------------
            if (iCursorColumn == m_objCapWindowStruct.getLogicalColumns())
            {
                // Reached only when cursor row plus line spacing reaches the logical row count,
                // e.g. row 3, spacing 1, 4 logical rows. A cursor already at the last logical
                // column then scrolls at once.
                return true;
            } // if

            CharacterDataStruct objData = null;
            // End of the viewed columns: start column plus viewport width.
            int iViewEndPosition = m_objCapWindowStruct.getStartColumn() +
                                   m_objCapWindowStruct.getViewportColumns();

            int iCount;
            for (iCount = 0; iCount < iDataSize; iCount++)
            {
                objData = (CharacterDataStruct)vData.elementAt(iCount);

                //---------------------------------------------
                // 改行コードを検知した場合はスクロールする
                //---------------------------------------------
                if ((objData.getCharData() == 0x000A) &&
                    (objData.getCharLength() == 1))
                {
                    // A single-byte line feed in the checked data forces a scroll.
                    return true;
                } // if

                //----------------------------------------
                // 文字があふれた場合はスクロールする
                //----------------------------------------
                if (false == checkDisplayCharacter(iCursorColumn,
                                                   iViewEndPosition,
                                                   objData))
                {
                    return true;
                } // if
            } // for
        } // if

        return false;
    } // checkScrollup

    /**<br>
     * <div lang="ja">
     * <b>スクロールアップ処理を行うデータの初期化処理</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     */
    protected void initializeScrollupData()
    {
        // 座標の取得
        int iViewportTop = m_objTextData.getViewRow();
        // First row that scrolls out: view row 2, 4 viewport rows and spacing 1 give 5.
        int iViewportBottom =
            iViewportTop + m_objCapWindowStruct.getViewportRows() -
                                        m_iLineSpacing;
        int iViewportLeft = m_objTextData.getViewColumn();

        int iLine;
        int iColumn;
        m_vScrollupData = new Vector();


        // 実データを構造体にて取得する
        CharacterDataStruct[][] aobjDataStruct = null;

        //--------------------------------
        // 位置情報クリアフラグを落とす
        //--------------------------------
        m_objPositionInfo.setPositionChange(false);

        // The grid is indexed by row, then logical column; empty cells are null and skipped.
        aobjDataStruct = m_objTextData.getCharacterDataStruct(false);

        boolean bChara = false;
        // One blank instance is shared by every blank slot in the event.
        CharacterDataStruct objSpace = new CharacterDataStruct();
        Vector vScrollData = new Vector();
        int iWidth = 0;
        int iLogicalColumn = m_objCapWindowStruct.getLogicalColumns();
        CharacterDataStruct objCurrentChar = null;

        // Only rows from iViewportBottom up to the last viewport row are walked. With view row 0,
        // 4 viewport rows and line spacing 1, that is row 3 alone. bChara is not reset per row, so
        // once the first drawable character is found, every later cell in these rows becomes
        // scroll-up data.
        for (iLine = iViewportBottom; iLine <
                 (iViewportTop + m_objCapWindowStruct.getViewportRows());
             iLine++)
        {
            for (iColumn = 0 ; iColumn < iLogicalColumn ; iColumn++)
            {
                objCurrentChar = aobjDataStruct[iLine][iColumn];

                if (null == objCurrentChar)
                {
                    continue;
                }

                //--------------------------------------------------------
                // 次の行に行きかつ、スケールアウトした領域のみ有効にする
                //--------------------------------------------------------
                if (bChara == false)
                {
                    //--実データの追加
                    vScrollData.addElement(aobjDataStruct[iLine][iColumn]);

                    iWidth = getDisplayCharacterWidth(aobjDataStruct[iLine][iColumn]);

                    //スペースの場合はイベントを閉じない
                    if ((iWidth != 0) && (iColumn >= iViewportLeft))
                    {
                        bChara = true;
                        // The scroll-up cursor starts just past that character; a 2-column
                        // character at column 5 gives column 7.
                        m_iScrollCursorColumn = iColumn + iWidth;
                    } // if
                }
                else
                {
                    //--空白の追加
                    vScrollData.addElement(objSpace);

                    //--スクロールアップデータの追加
                    m_vScrollupData.addElement(aobjDataStruct[iLine][iColumn]);

                    // 位置情報の追加
                    m_objPositionInfo.setPosition(iLine, iColumn);
                }
            } // for 2
        } // for 1

        // The scroll event is placed at column 0 of the bottom row; completeOutput delivers it
        // once, after the chunk event.
        m_objScrollEvent = new TeletypeNotifyEvent(this,
                                                   iViewportBottom,
                                                   0,
                                                   vScrollData);

        // Scroll-up output starts on that row.
        m_iScrollCursorRow = iViewportBottom;
    } // initializeScrollupData

    /**<br>
     * <div lang="ja">
     * <b>描画できる文字の文字幅取得処理</b><br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @param objCharacter <div lang="ja">文字データ </div>
     *
     * @return <div lang="ja"><b>文字幅</b></div>
     *
     */
    protected int getDisplayCharacterWidth(CharacterDataStruct objCharacter)
    {
        // Entries before a character's final byte count as zero width. The final entry gives the
        // byte length as width: 1 for single-byte, 2 for double-byte.
        if (objCharacter.getCharLength() != objCharacter.getMultiBytePosition())
        {
            //----- 2バイト分の幅を持っていない文字は文字幅が０であるとみなす
            return 0;
        }

        //---- 必ず、バイト数は全角半角の判断する為に必要であるため、
        //---- 文字コードを参照する必要はない。
        return objCharacter.getCharLength();
    } // getDisplayCharacterWidth

    /**<br>
     * <div lang="ja">
     * <b>描画できる文字かのチェック処理 </b><br>
     * 文字が表示できる領域に存在するかをチェックする<br>
     * 改行コードはチェックしない<br>
     * </div>
     *
     * <div lang="en">
     * <br>
     * </div>
     *
     * @param iStartColumn <div lang="ja">文字を描画するカーソールの列位置 </div>
     * @param iViewEndPosition <div lang="ja">Viewのある領域の最後の列位置</div>
     * @param objCharacterData <div lang="ja">文字データ構造体</div>
     *
     * @return <div lang="ja"><b>true</b> ：文字が（部分的にも）表示できる領域に存在する<br>
     *                        <b>false</b>：文字が（部分的にも）表示できない領域に存在する</div>
     *
     */
    protected boolean checkDisplayCharacter(int iStartColumn,
                                         int iViewEndPosition,
                                         CharacterDataStruct objCharacterData)
    {
        return true;
    } // checkDisplayCharacter
}
