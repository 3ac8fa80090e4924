/*
 * Manages display images identified by numbers the service assigns itself, starting at 256, and
 * builds commands that show a rectangular part of a stored image. displayBitmap converts a file
 * and stages it under the current number. saveWorkImage commits it and only then advances the
 * number, and deleteAllBitmap returns numbering to 256. getDisplayCommand looks the number up,
 * checks the requested rectangle against the image's converted size, crops the column data with
 * createCommandData and hands the result to the shared DisplayImageCommand.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;

//***********************************************************
/**
 * フォーマットロード未対応のダウンローダブルイメージ
 * （モード2用）
 *
 */
public class DisplayImage extends CommonImage implements BaseDisplayImage
{
    //***********************************************************
	// メンバ変数群
    //***********************************************************

    /** ビットマップの登録番号(アプリケーション側の代替) */
    protected int m_iImageNumber = 256;

    //***********************************************************
	// メソッド群
    //***********************************************************

    /**
     * @param iImageNumber 表示イメージのイメージ番号保持オブジェクト
     * @param iX ビットマップ表示処理時のx座標値(モード2のみで指定)
     * @param iY ビットマップ表示処理時のy座標値(モード2のみで指定)
     * @param iWidth ビットマップ表示処理時の表示幅(モード2のみで指定)
     * @param iHeight ビットマップ表示処理時の表示高さ(モード2のみで指定)
     * @return 表示イメージのコマンド
     * @throws IllegalParameterException 表示イメージが登録されていない場合、
     *         iXまたはiYが0未満の場合、
     *         iWidthが0以下、またはiWidth + iXが登録イメージの幅を超える場合、
     *         iHeightが0以下、またはiHeight + iYが登録イメージの高さを超える場合に発生する
     */
    @Override
    synchronized public byte[] getDisplayCommand( int iImageNumber, int iX, int iY,
                                                  int iWidth, int iHeight )
        throws IllegalParameterException
    {
        RegistrationImageStruct objImage = null;

        // 1.登録済みイメージに対象のイメージ番号が存在するかを確認する
        // 2.指定されたサイズのコマンドを生成する。
        objImage = searchImage( iImageNumber );

        // 同じ番号のものが無いパターン
        if( objImage == null )
        {
            // searchImage also checks the staged work image, so an image not yet saved can still
            // be displayed.
            throw new IllegalParameterException( 1004, "iImageNumber" );
        }

        // 座標・幅・高さチェック
        if( iX < 0 )
        {
            throw new IllegalParameterException(1004,"iX" );
        }

        if( iY < 0 )
        {
            throw new IllegalParameterException(1004,"iY" );
        }

        // The rectangle must lie fully inside the image: for an image 100 dots wide, iX 90 with
        // iWidth 10 passes, while iWidth 11 is rejected.
        if( (iWidth <= 0) || (iX + iWidth > objImage.getImageWidth()) )
        {
            throw new IllegalParameterException(1004,"iWidth" );
        }

        if( (iHeight <= 0) || (iY + iHeight > objImage.getImageHeight()) )
        {
            throw new IllegalParameterException(1004,"iHeight" );
        }

        // コマンドデータを作成
        byte[] abyCommandData = createCommandData( objImage, iX, iY, iWidth, iHeight );

        // The command is given the cropped size, not the stored image's size.
        return m_objCommand.createDisplayImageCommand( iWidth, iHeight, abyCommandData );
    }

    /**
     * ビットマップの登録を行う
     * 作成したイメージは作業用データとして保持される。
     * 空文字が指定された場合もパラメータエラーとする。
     * @param strFileName 登録対象イメージのファイル名
     * @param iWidth 登録対象イメージの幅
     * @param iAlignmentX 登録対象イメージのロケーション
     * @param iAlignmentY 登録対象イメージのロケーション
     * @return 生成イメージ番号
     * @throws IllegalParameterException strFileNameがnullまたは空文字の場合、
     *         またはその他パラメータが不正な場合に発生する
     * @throws DisplayImageException 0-31までの値の場合<br>
     *         プリンタイメージクラスから例外が発生した場合に発生する
     */
    @Override
    synchronized public int displayBitmap( String strFileName, int iWidth,
        int iAlignmentX, int iAlignmentY )
        throws IllegalParameterException, DisplayImageException
    {
        // パラメータチェック
        if( strFileName == null )
        {
            throw new IllegalParameterException( 1004, "strFileName" );
        }

        if( strFileName.equals( "" ) )
        {
            throw new IllegalParameterException( 1004, "strFileName" );
        }

        // イメージを作成(プリンタイメージクラスから例外発生の可能性あり)
        RegistrationImageStruct objImage = null;

        // イメージを生成(ワークエリアに格納する
        objImage = createRegistrationImage( strFileName, iWidth, iAlignmentX, iAlignmentY );

        // イメージ番号のセット
        objImage.setImageNumber( m_iImageNumber );

        //作業用データとして保存
        m_objWorkImage = objImage;

        //ビットマップ登録番号を返す
        return m_iImageNumber;
    }

    /**
     * 作業用データを保存する
     */
    @Override
    synchronized public void saveWorkImage()
    {
        // The number advances only when an image was actually staged. Two displayBitmap calls
        // without a save in between therefore both return the same number, and the second image
        // replaces the first.
        if( m_objWorkImage != null )
        {
            // 基底クラスを呼び出す
            super.saveWorkImage();

            // 次のイメージ番号にする
            m_iImageNumber++;
        }

        return;
    }

    /**
     * 登録済みイメージをすべて削除する
     */
    @Override
    synchronized public void deleteAllBitmap()
    {
       super.deleteAllBitmap();

       // Numbering restarts at 256 after every image is removed, so numbers handed out earlier can
       // be given to new images.
       resetImageNumber();

       return;
    }

    /**
     * イメージ番号をリセットする
     * deleteAllBitmap()から呼び出される。
     */
    protected void resetImageNumber()
    {
        // 初期番号に戻す
        m_iImageNumber = 256;
    }

    /**
     * コマンドデータの作成を行う
     * @param objImage イメージ
     * @param iX ビットマップ表示処理時のx座標値(モード2のみで指定)
     * @param iY ビットマップ表示処理時のy座標値(モード2のみで指定)
     * @param iWidth ビットマップ表示処理時の表示幅(モード2のみで指定)
     * @param iHeight ビットマップ表示処理時の表示高さ(モード2のみで指定)
     * @return コマンドデータ
     */
    protected byte[] createCommandData( RegistrationImageStruct objImage,
        int iX, int iY, int iWidth, int iHeight )
    {
        // 縦データから指定範囲を切り出す
        int iByteHeight = (iHeight + 7) / 8; // 作成イメージの高さ
        // Source and output are both column-major, with whole bytes per column and the topmost dot
        // in bit 0x80. For example, a source 20 dots high uses 3 bytes per column; cropping with
        // iY 5 and iHeight 10 gives 2 bytes per column and iWidth * 2 bytes in all.
        int iSourceByteHeight = (objImage.getImageHeight() + 7) / 8; // ワークイメージの高さ

        // ワークイメージ
        byte[] abySource = objImage.getColumnImageData();
        // 作成イメージ
        byte[] abyData = new byte[iByteHeight * iWidth];

        // 各バイトに2^0～2^7のビット位置の値を設定する
        byte[] abyBits = { (byte)0x80, (byte)0x40, (byte)0x20, (byte)0x10, (byte)0x08, (byte)0x04, (byte)0x02, (byte)0x01 };
        // 変換処理用各変数定義
        int iCreateX = 0;
        int iSourceX = 0;
        int iWork = 0;

        // 変換処理開始
        for( int iCountX = 0; iCountX < iWidth; iCountX++ )
        {
            // Offset of source column iCountX + iX; the output column starts at iCountX *
            // iByteHeight.
            iSourceX = (iCountX + iX) * iSourceByteHeight;
            iCreateX = iCountX * iByteHeight;

            for( int iCountY = 0; iCountY < iHeight; iCountY++ )
            {
                // 影部分判断
                iWork = (iCountY + iY) / 8;
                // Output row iCountY comes from source row iCountY + iY. With iY 5, output row 0
                // tests source byte 0 against 0x04 and sets output bit 0x80; output row 3 tests
                // source byte 1 against 0x80 and sets 0x10.
                if( (abySource[iSourceX + iWork] & abyBits[(iCountY + iY) % 8]) != 0x00 )
                {
                    // 変換データを設定
                    iWork = iCountY / 8;
                    // 対応するビットを立てる
                    abyData[iCreateX + iWork] |= abyBits[iCountY % 8];
                }
            }
        }

        // Bits past iHeight in the last byte of each column stay zero, because only set dots are
        // OR-ed into a zero-filled array.
        return abyData;
    }
}
