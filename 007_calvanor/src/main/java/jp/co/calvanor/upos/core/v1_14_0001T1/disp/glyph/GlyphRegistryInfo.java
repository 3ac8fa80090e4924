/*
 * Holds committed glyph data keyed by glyph code, up to a fixed number of distinct codes set by
 * initializeInstance, which must run before any other method. checkRegistrationCode is the single
 * capacity rule, shared by add and by DisplayGlyph before it builds a command. A code is accepted
 * while the map has room, or when it is already present, so replacing a glyph never needs a free
 * slot. getAllRegistryCode and getGlyphData let callers walk the contents in code order.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.glyph;

import java.util.Arrays;
import java.util.HashMap;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.glyph.DisplayGlyphException;

/**
 * サービス内で使用するグリフを管理するクラス
 */
public class GlyphRegistryInfo
{
    /**
     * グリフを記録するためのハッシュオブジェクト
     */
    protected HashMap m_objMap = null;

    /**
     * 登録可能グリフの最大数
     */
    protected int m_iMaxCount = 0;

    /**
     * クラスを初期化する
     * @param iMaxCount デバイスが対応する文字コードの件数
     */
    public synchronized void initializeInstance( int iMaxCount )
    {
        m_objMap = new HashMap();
        m_iMaxCount = iMaxCount;

        return;
    }

    /**
     * クラスを削除する
     */
    public synchronized void deleteInstance()
    {
        m_objMap.clear();
        m_objMap = null;

        return;
    }

    /**
     * グリフの登録を行う
     * @param iCode 登録するグリフコード
     * @param abyData 登録するグリフデータ
     * @throws DisplayGlyphException 既に最大件数をオーバーしている場合に発生する
     */
    public synchronized void add( int iCode, byte[] abyData) throws
                                                                DisplayGlyphException
    {
        Integer objInt = new Integer( iCode );

        //件数オーバー状態の場合
        if( this.checkRegistrationCode(iCode) == false )
        {
            throw new DisplayGlyphException(DispGlyphConst.GLYPH_E_TOOMANY, DisplayGlyphErrorStringConst.ERROR_STR_GLYPH_TOOMANY);
        }
        //登録可能な場合
        //登録処理
        m_objMap.put( objInt, abyData );

        return;
    }

    /**
     * グリフの削除を行う
     * @param iCode 削除するグリフコード
     */
    public synchronized void remove( int iCode )
    {
        Integer objInt = new Integer( iCode );
        // Removing a code that is not present leaves the map unchanged.
        m_objMap.remove( objInt );

        return;
    }

    /**
     * 登録コードをチェックする
     * @param iCode 設定予定のグリフコード
     * @return true : 設定可能な場合
     *         false: 設定不可能な場合
     */
    public synchronized boolean checkRegistrationCode( int iCode )
    {
        // Example with a maximum of 2 and codes 0x41 and 0x42 stored: 0x41 is allowed as a
        // replacement, while 0x43 is refused.
        boolean bRet = true;
        Integer objInt = new Integer( iCode );

        //件数オーバーチェック
        if( (m_objMap.size() >= m_iMaxCount) && ((m_objMap.containsKey(objInt)) == false) )
        {
            bRet = false;
        }

        return bRet;
    }

    /**
     * 登録済みグリフを取得する
     * @param iCode 取得するグリフコード
     * @return byte[] 登録済みデータ
     * @throws IllegalParameterException 指定したグリフが未登録の場合に発生する
     */
    public synchronized byte[] getGlyphData(int iCode) throws
                                     IllegalParameterException
    {
        Integer objInt = new Integer( iCode );

        //未登録コードの場合
        if( m_objMap.containsKey(objInt) == false )
        {
            // A missing code is reported as an illegal parameter rather than by returning null.
            throw new IllegalParameterException( 1004, "iCode" );
        }

        //登録データが取得して返す
        return (byte[])m_objMap.get( objInt );
    }

    /**
     * 登録済みグリフコードを全て取得する
     * @return int[] 登録済みの全グリフコード
     */
    public synchronized int[] getAllRegistryCode()
    {
        //サイズの取得
        int iArraySize = m_objMap.size();
        int[] aiCode = new int[iArraySize];

        //登録済みのキーデータの取得
        Object[] aobjKeys = m_objMap.keySet().toArray();

        //整数型配列にキーデータをセット
        for( int iCount = 0; iCount < iArraySize; iCount++)
        {
            aiCode[iCount] = ((Integer)aobjKeys[iCount]).intValue();
        }

        // コードデータをソートして返す
        Arrays.sort( aiCode );

        // Sorting matters because HashMap key order is unspecified, and DisplayGlyph relies on
        // ascending order to group consecutive codes into one command.
        return aiCode;
    }
}
