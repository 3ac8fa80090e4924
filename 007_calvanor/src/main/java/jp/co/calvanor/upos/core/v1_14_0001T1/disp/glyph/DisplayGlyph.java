/*
 * Builds the byte commands that download user-defined character glyphs to a display, and keeps a
 * registry of committed glyphs so the whole set can be sent again. initializeInstance must run
 * first: it fixes the glyph width and height and creates the GlyphRegistryInfo that every later
 * check uses. getGlyphCommand validates one row-ordered glyph, converts it to column-ordered
 * bytes, returns its command and stages the code and data. saveGlyphData then commits that staged
 * pair to the registry, or clearGlyphData drops it. getAllGlyphDataCommand rebuilds commands for
 * every committed glyph, one command per run of consecutive codes.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.glyph;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.glyph.DisplayGlyphException;

/**
 *1文字分のグリフデータを扱うクラス
 */
public class DisplayGlyph
{
    /**
     * グリフを管理・保持するオブジェクト
     */
    protected GlyphRegistryInfo     m_objGlyphRegistry = null;

    /** 登録予定のグリフのグリフコード */
    protected int                   m_iCode = 0;
    /** 登録予定のグリフのグリフを表す(0<:影/0=:空白)のデータ */
    protected byte[]                m_abyData = null;

    /** VFDに表示されるグリフの幅の最大値 */
    protected int                   m_iWidth = 0;
    /** VFDに表示されるグリフの高さ */
    protected int                   m_iHeight = 0;

    /**
     * クラスを初期化する
     * @param iWidth 表示されるグリフの幅
     * @param iHeight 表示されるグリフの高さ
     * @param iMaxCode 登録可能最大数
     */
    public synchronized void initializeInstance( int iWidth, int iHeight, int iMaxCode )
    {
        // Width and height are fixed here and used by every later size check, conversion and
        // header. A new call replaces them and also replaces the previous registry, together with
        // every glyph committed to it.
        m_iWidth = iWidth;
        m_iHeight = iHeight;

        //GlyphRegistryInfoオブジェクトの初期化
        m_objGlyphRegistry = new GlyphRegistryInfo();
        // iMaxCode caps how many distinct codes the registry accepts; once that cap is reached,
        // only codes already present can be staged or committed.
        m_objGlyphRegistry.initializeInstance( iMaxCode );

        return;
    }

    /**
     * クラスを削除する
     */
    public synchronized void deleteInstance()
    {
        // The null check lets deleteInstance be called more than once. Afterwards checkInitialized
        // sees null, so the command methods throw GLYPH_E_INITIALIZE until initializeInstance runs
        // again.
        if( m_objGlyphRegistry != null )
        {
            m_objGlyphRegistry.deleteInstance();
            m_objGlyphRegistry = null;
        }

        return;
    }

    /**
     * VFDに表示されるグリフの高さを取得する
     * @return VFDに表示されるグリフの高さ
     */
    public int getGlyphHeight()
    {
        return m_iHeight;
    }

    /**
     * VFDに表示されるグリフの幅の最大値を取得する
     * @return VFDに表示されるグリフの幅の最大値
     */
    public int getGlyphWidth()
    {
        return m_iWidth;
    }

    /**
     * 登録されている全グリフのダウンロードコマンドを生成する
     * @return ダウンロードコマンド
     * @throws DisplayGlyphException 1の場合<br>
     *         初期化処理が未実行な場合に発生する
     */
    public synchronized byte[] getAllGlyphDataCommand() throws
                                      DisplayGlyphException
    {
        //初期化処理チェック
        checkInitialized();

        // Only glyphs committed through saveGlyphData are included, so a glyph staged by
        // getGlyphCommand but not yet saved is left out. An empty registry yields a zero-length
        // array.
        return createGlyphCommand();
    }

    /**
     * グリフをダウンロードするコマンドを生成する
     * @param iCode グリフコード(0x00～0xff)
     * @param abyGlyph グリフデータ(0<:影/0=:空白)
     * @return ダウンロードコマンド
     * @throws IllegalParameterException グリフデータがnullの場合、
     *         またはグリフデータ数が異常な場合に発生する
     * @throws DisplayGlyphException 1の場合<br>
     *         初期化処理が未実行な場合に発生する
     *         2の場合<br>
     *         グリフ登録数オーバーの場合に発生する
     */
    public synchronized byte[] getGlyphCommand( int iCode, byte abyGlyph[] )
        throws IllegalParameterException, DisplayGlyphException
    {
        //初期化処理チェック
        checkInitialized();

        //パラメータチェック
        if( abyGlyph == null )
            throw new IllegalParameterException( 1004, "abyGlyph" );

        //グリフの最大登録数チェック
        checkMaxGlyphCount( iCode );

        int iByteWidth = 0,
            iDataLength = 0;

        //グリフデータ格納エリアサイズチェック
        iByteWidth = (m_iWidth + 7) / 8;
        // Each source row holds whole bytes. A glyph 12 dots wide and 16 dots high needs (12 + 7)
        // / 8 = 2 bytes per row and exactly 16 * 2 = 32 bytes; any other length is rejected.
        iDataLength = m_iHeight * iByteWidth;

        if( iDataLength != abyGlyph.length )
            throw new IllegalParameterException( 1004, "abyGlyph" );

        // The converted block already begins with the width byte, and this same block is what gets
        // staged and later registered.
        byte[] abyDataBytes = convertGlyphData( abyGlyph, m_iWidth, m_iHeight );
        byte[] abyCommand = createGlyphCommand( iCode, abyDataBytes );

        //処理に成功したので、当グリフを追加登録するためのデータを
        //記録する。
        m_iCode = iCode;
        // Staging happens only after conversion and command building succeed, so an exception
        // earlier in this method leaves any previously staged glyph untouched; a successful call
        // overwrites it.
        m_abyData = abyDataBytes;

        return abyCommand;
    }

    /**
     * グリフを登録する
     */
    public synchronized void saveGlyphData()
    {
        //グリフコマンドが未作成の場合は処理をしない
        if( m_abyData == null )
            return;

        //登録処理呼び出し
        try
        {
            // The registry repeats the capacity check. If it is full and the code is new, the
            // exception is swallowed and the glyph is not registered, but the staged data is still
            // cleared below.
            m_objGlyphRegistry.add( m_iCode, m_abyData );
        }
        catch( DisplayGlyphException dgx )
        {
            //現在の登録数が最大数を超える場合に入る
            //何も実行しない
        }

        //ワーク領域の内容を削除する
        clearGlyphData();

        return;
    }

    /**
     * グリフを登録処理後のクリア処理
     */
    public synchronized void clearGlyphData()
    {
        //ワーク領域の内容を削除する
        m_iCode = 0;
        // Setting the data to null is what makes a following saveGlyphData return without
        // registering anything.
        m_abyData = null;

        return;
    }

    // === 以下からは、当クラス内部メソッド ===

   /**
     * 初期化処理チェック
     */
    protected void checkInitialized() throws  DisplayGlyphException
    {
        // A null registry means initializeInstance has not run, or deleteInstance has cleared it.
        if( m_objGlyphRegistry == null )
            throw new DisplayGlyphException( DispGlyphConst.GLYPH_E_INITIALIZE, DisplayGlyphErrorStringConst.ERROR_STR_GLYPH_INITIALIZE );

        return;
    }

    /**
     * グリフデータの縦・横変換
     * MSRビットマップフォーマット(D7→0/D0→7)での形式になる
     * ★このメソッドは、グリフコマンド作成にしか共通で使えない。
     * @param abyGlyph 変換するグリフデータ(1バイト幅)
     * @param iWidth 設定値
     * @param iHeight 設定値
     * @return 縦グリフデータ
     */
    protected byte[] convertGlyphData( byte abyGlyph[],
                                       int iWidth,
                                       int iHeight )
    {
        //作業用、データ格納変数宣言
        int iByteWidth = 0,
            iByteHeight = 0,
            iBaseVPosition = 0,
            iBaseHPosition = 0,
            iHCount = 0,
            iVCount = 0,
            iSourceHCount = 0,
            iConvertVCount = 0,
            iMargin = 0,
            iTopMargin = 0;

        // 各バイトに2^0～2^7のビット位置の値を設定する
        byte[] abyBits = { (byte)0x80, (byte)0x40, (byte)0x20, (byte)0x10, (byte)0x08, (byte)0x04, (byte)0x02, (byte)0x01 };

        byte[] abyCommandBuffer = null;

        iByteWidth = (iWidth + 7) / 8;
        iByteHeight = (iHeight + 7) / 8;

        // Output is column-major: one leading width byte, then iByteHeight bytes for each of the
        // iWidth columns, covering that column top to bottom. For a 5 x 7 glyph iByteHeight is 1,
        // so the buffer holds 5 + 1 = 6 bytes, with byte 0 = 5.
        abyCommandBuffer = new byte[(iWidth * iByteHeight) + 1];
        Arrays.fill( abyCommandBuffer, (byte)0x00);

        // first byte refere to width; see command format for downloading bitmaps
        abyCommandBuffer[0] = (byte)(iWidth & 0xFF);

        // Source rows are read right-aligned: the iMargin unused bits sit at the high end of each
        // row's first byte. With width 5 the margin is 3, so column 0 is tested against abyBits[3]
        // = 0x10 and column 4 against abyBits[7] = 0x01.
        iMargin = 0;
        if (iWidth % 8 != 0)
        {
            iMargin = 8 - (iWidth % 8);
        }

        // Columns are written bottom-aligned the same way. For height 7 the top margin is 1, so
        // row 0 sets bit 0x40 of its column byte and row 6 sets 0x01, and 0x80 stays clear.
        iTopMargin = 0;
        if (iHeight % 8 != 0)
        {
            iTopMargin = 8 - (iHeight % 8);
        }

        // 変換処理開始
        for (iVCount = 0; iVCount < iHeight; iVCount++)
        {
            // Offset of this row's first byte in the source array.
            iBaseVPosition = iVCount * iByteWidth;

            for (iHCount = 0; iHCount < iWidth; iHCount++)
            {
                // 横位置の計算
                iSourceHCount = iHCount + iMargin;

                // 影部分
                if ((abyGlyph[iBaseVPosition + iSourceHCount / 8] & abyBits[iSourceHCount & 7]) != 0x00)
                {
                    // Start of this column's bytes in the output, before the +1 that skips the
                    // width byte.
                    iBaseHPosition = iHCount * iByteHeight;
                    iConvertVCount = iVCount + iTopMargin;
                    // Only set dots are OR-ed in; clear dots stay at the zero the buffer started
                    // with.
                    abyCommandBuffer[iBaseHPosition + iConvertVCount / 8 + 1] =
                        (byte)(abyCommandBuffer[iBaseHPosition + iConvertVCount / 8 + 1] |
                        abyBits[iConvertVCount & 7]);
                }
            }
        }

        return abyCommandBuffer;
    }

    /**
     * 現在の登録数が最大数を超えるかどうかチェックする
     */
    protected void checkMaxGlyphCount( int iCode ) throws DisplayGlyphException
    {
        //すでに登録されているコードか、まだ登録が可能かを調べる
        if( m_objGlyphRegistry.checkRegistrationCode( iCode ) == false )
        {
            //登録できない場合、例外を発生させる
            throw new DisplayGlyphException(DispGlyphConst.GLYPH_E_TOOMANY, DisplayGlyphErrorStringConst.ERROR_STR_GLYPH_TOOMANY);
        }

        //処理を行う必要がないので、メソッドを抜ける
        return;
    }

    /**
     * バイトコマンド作成
     * @param iCode グリフコード(0x00～0xff)
     * @param abyData グリフデータ(0<:影/0=:空白)
     * @return ダウンロードコマンド
     */
    protected byte[] createGlyphCommand( int iCode, byte abyData[] )
    {
        byte[] abyCommand = null;
        // The header's height field counts bytes per column, so a height of 16 dots gives 2 and a
        // height of 7 gives 1.
        int iByteHeight = (m_iHeight + 7) / 8;

        //1個だけダウンロードする場合は開始終了が同じ
        abyCommand = createCommandBytes( iCode, iCode, iByteHeight, abyData );

        return abyCommand;
    }

    /**
     * バイトコマンド作成
     * 登録されている全グリフのダウンロードコマンド生成
     * @return ダウンロードコマンド
     */
    protected byte[] createGlyphCommand()
    {
        //登録されているグリフコードの取得
        int[] aiCodeSet = m_objGlyphRegistry.getAllRegistryCode();

        //登録データ数の取得
        int iSize = aiCodeSet.length;
        // An empty registry returns an empty array rather than a header with no data.
        if( iSize == 0 )
            return( new byte[0] );

        ByteArrayOutputStream objRetCommand = new ByteArrayOutputStream();
        ByteArrayOutputStream objWork = new ByteArrayOutputStream();
        byte[] abyCommand = null;
        byte[] abyData = null;
        // -1 marks that no run is open; the first glyph read afterwards supplies the run's start
        // code.
        int iStartCode = -1;
        int iByteHeight = (m_iHeight + 7) / 8;
        boolean bCreate = true;

        // Codes arrive from the registry sorted ascending, which is what lets adjacent entries
        // form runs. For codes 0x41, 0x42, 0x43 and 0x50, the loop emits two commands: one with
        // start 0x41 and end 0x43 carrying three glyph blocks back to back, then one for 0x50
        // alone.
        for( int iDataCount = 0; iDataCount < iSize; iDataCount++)
        {
            //グリフデータの取得
            try
            {
                // Each stored block already carries its own leading width byte, so the blocks are
                // concatenated unchanged.
                abyData = m_objGlyphRegistry.getGlyphData( aiCodeSet[iDataCount] );
            }
            catch( IllegalParameterException ex3 )
            {
                //登録コードが不正な場合には、次のコードに登録データが
                //あるかも知れないので、次のループ処理を先に処理する
                continue;
            }

            //開始コードの設定
            if( iStartCode == -1 )
                iStartCode = aiCodeSet[iDataCount];

            //グリフデータの設定
            try
            {
                objWork.write( abyData );
            }
            catch( IOException ioex )
            {
            }

            //次の登録コードがコマンド範囲内に入るか否かの判断
            bCreate = true;
            // The last code always closes its run; any other code closes it when the next code is
            // not exactly one higher.
            if( (iDataCount + 1) < iSize )
            {
                //次のコードが連続している場合、falseとする
                bCreate = (aiCodeSet[iDataCount] + 1 != aiCodeSet[iDataCount+1]);
            }

            //コマンドの作成・保存
            if( bCreate )
            {
                try
                {
                    abyCommand = createCommandBytes( iStartCode, aiCodeSet[iDataCount],
                        iByteHeight, objWork.toByteArray() );
                    objRetCommand.write( abyCommand );
                }
                catch( IOException ioex )
                {
                }

                //作業領域をクリアする
                abyCommand = null;
                // Resetting the work stream and the start code opens a fresh run for the next
                // glyph.
                objWork.reset();
                iStartCode = -1;
            }
        }

        //最後に作成されたデータを取得する
        abyCommand = objRetCommand.toByteArray();

        //ストリームを閉じる
        try
        {
            objRetCommand.close();
            objWork.close();
        }
        catch( IOException ioex )
        {
        }

        objRetCommand = null;
        objWork = null;

        return( abyCommand );
    }

    /**
     * バイトコマンド作成
     * @param iStartCode グリフコードの開始位置(0x00～0xff)
     * @param iEndCode グリフコードの終了位置(0x00～0xff)
     * @param iByteHeight 縦グリフデータ
     * @param abyData グリフデータ
     * @return ダウンロードコマンド
     */
    protected byte[] createCommandBytes( int iStartCode, int iEndCode,
        int iByteHeight, byte abyData[] )
    {
        ByteArrayOutputStream objByteStream = new ByteArrayOutputStream();
        byte[] abyCommand = null;

        // The five-byte header comes first and the glyph data follows it directly, with no
        // separator or trailing byte.
        abyCommand = createCommandHeader( iStartCode, iEndCode, iByteHeight );

        //合成
        try
        {
            objByteStream.write( abyCommand );
            objByteStream.write( abyData );
            abyCommand = objByteStream.toByteArray();

            objByteStream.close();
            objByteStream = null;
        }
        catch( IOException ioex )
        {
            abyCommand = new byte[0];
        }

        return( abyCommand );
    }

    /**
     * ヘッダ作成
     * @return ヘッダ
     */
    protected byte[] createCommandHeader( int iStartCode, int iEndCode, int iByteHeight )
    {
        //ヘッダ
        byte[] abyHeader = { (byte)0x1B, (byte)0x26, 0x00, 0x00, 0x00 };

        //データ設定
        abyHeader[2] = (byte)(iByteHeight & 0xFF);
        // Start and end codes are written as single bytes, so only the low 8 bits of each code are
        // sent; a code of 0x141 would go out as 0x41.
        abyHeader[3] = (byte)(iStartCode & 0xFF);
        abyHeader[4] = (byte)(iEndCode & 0xFF);

        return( abyHeader );
    }
}
