/*
 * Shared base for display images: image files are converted into column-ordered bitmap data, which
 * subclasses then cut into display commands. initInstance must run first: it creates the command
 * builder and, through ImageControlFactory, the converter made from the device information. A
 * subclass converts a file with createRegistrationImage and places the result in m_objWorkImage.
 * saveWorkImage then moves that staged image into m_vImage, replacing any entry with the same
 * number, while clearWorkImage discards it. searchImage looks at the staged image before the saved
 * ones, so a staged image can be displayed before it is saved.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.image;

import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposConst;

/**
 * ビットマップ処理するためにDisplayBitmap、DisplayImage、
 * SetImageクラスのスーパークラスとして使用されるクラス
 *
 */
public abstract class CommonImage
{
    // ======================================================
    // メンバ変数群
    // ======================================================

    /** イメージコントロールを行うオブジェクト */
    protected BaseSetBitmap m_objImage = null;

    /** 処理に使用するワーク用ビットマップイメージ（無ければnull) */
    protected RegistrationImageStruct m_objWorkImage = null;

    /** hold bitmap data(RegistrationImageStruct) in vector */
    protected Vector m_vImage = null;

    /** コマンドを生成するためのオブジェクト */
    protected DisplayImageCommand m_objCommand = null;

    /**
     * 変換後イメージの幅を設定する
     * この値は変化しない（1024）
     */
    protected int m_iMaxWidth = 1024;
    /**
     * 変換後イメージの高さを設定する
     * この値は変化しない（64）
     */
    protected int m_iMaxHeight = 64;

    // ======================================================
    // メソッド群
    // ======================================================

    /**
     * コマンド生成は継承クラスで確実に生成すること。
     * @param iImageNumber 表示イメージのイメージ番号保持オブジェクト
     * @param iX ビットマップ表示処理時のx座標値(モード2のみで指定)
     * @param iY ビットマップ表示処理時のy座標値(モード2のみで指定)
     * @param iWidth ビットマップ表示処理時の表示幅(モード2のみで指定)
     * @param iHeight ビットマップ表示処理時の表示高さ(モード2のみで指定)
     * @return 表示イメージのコマンド
     * @throws IllegalParameterException 表示イメージが登録されていない場合、
     *         またはiX, iY, iWidth, iHeightが不正な場合に発生する
     */
    public abstract byte[] getDisplayCommand( int iImageNumber, int iX,
    			int iY, int iWidth, int iHeight )
        throws IllegalParameterException;


    /**
     * クラスを初期化する
     */
    public void initInstance( BaseXMLDeviceInfo objDeviceInfo )
    {
        ImageControlFactory objFactory = null;

        m_objCommand = new DisplayImageCommand();

        objFactory = new ImageControlFactory();
        // イメージ変換オブジェクトを作成
        m_objImage = objFactory.createSetBitmap(objDeviceInfo);

        return;
    }

    /**
     * クラスを終了する
     */
    public void destroyInstance()
    {
        // deleteAllBitmap is dispatched to the subclass, so an override such as the one in
        // DisplayImage also runs here; the staged work image is not cleared.
        deleteAllBitmap();

        m_objImage = null;
        m_objCommand = null;

        return;
    }

    /**
     * 登録済みイメージに対象のイメージ番号が存在するかを確認する。
     * ワークイメージも検索する。
     * @param iImageNumber 指定イメージ
     * @return 見つかった時、指定イメージ、無い時はnull
     */
    synchronized public RegistrationImageStruct searchImage( int iImageNumber )
    {
        // イメージが存在するかの判定をする

        // ワークイメージを検索する
        if( (m_objWorkImage != null) && (m_objWorkImage.getImageNumber() == iImageNumber) )
        {
            // The staged image takes precedence over a saved image with the same number.
            return m_objWorkImage;
        }

        // イメージエリアのチェック
        if( m_vImage == null )
        {
            // m_vImage is null until the first save, and becomes null again after deleteAllBitmap.
            return null;
        }

        // 一時オブジェクト
        RegistrationImageStruct objImage = null;

        //検索を掛ける
        int iImageSize = m_vImage.size();
        for( int iCount = 0; iCount < iImageSize; iCount++ )
        {
            objImage = (RegistrationImageStruct)m_vImage.elementAt( iCount );
            if( objImage.getImageNumber() == iImageNumber )
            {
                break;
            }
            // Resetting after each mismatch is what makes the method return null when nothing
            // matches, instead of returning the last element examined.
            objImage = null;
        }

        return objImage;
    }

    /**
     * 指定されたイメージを削除する
     * ワークイメージは削除しない
     * @param iImageNumber 削除イメージ番号
     */
    synchronized public void deleteBitmap( int iImageNumber )
    {
        // イメージエリアのチェック
        if( m_vImage == null )
        {
            return;
        }

        // 一時オブジェクト
        RegistrationImageStruct objImage = null;

        //検索を掛ける
        int iImageSize = m_vImage.size();
        for( int iCount = 0; iCount < iImageSize; iCount++ )
        {
            objImage = (RegistrationImageStruct)m_vImage.elementAt( iCount );
            if( objImage.getImageNumber() == iImageNumber )
            {
                // Only the first match is removed. The break matters because removeElementAt
                // shifts later entries down and leaves iImageSize one too large, so continuing the
                // loop could index past the end.
                m_vImage.removeElementAt( iCount );
                break;
            }
        }

        return;
    }

    /**
     * 登録済みイメージをすべて削除する
     */
    synchronized public void deleteAllBitmap()
    {
        // イメージエリアのチェック
        if( m_vImage == null )
        {
            return;
        }

        // イメージエリアの開放
        m_vImage.removeAllElements();
        // The list is dropped, not just emptied; saveWorkImage recreates it when the next image is
        // saved.
        m_vImage = null;

        return;
    }

    /**
     * 作業用データを保存する
     */
    synchronized public void saveWorkImage()
    {
        if( m_objWorkImage == null )
        {
            return;
        }

        // イメージエリアのチェック
        if( m_vImage == null )
        {
            // Deleting by number before appending keeps at most one saved entry per image number,
            // so searchImage and deleteBitmap, which stop at the first match, both see the newest
            // image.
            m_vImage = new Vector();
        }

        // 同じ番号のものを削除
        deleteBitmap( m_objWorkImage.getImageNumber() );

        // 追加
        m_vImage.addElement( m_objWorkImage );

        // ワークイメージをクリア
        clearWorkImage();

        return;
    }

    /**
     * ワークデータをクリアする
     */
    synchronized public void clearWorkImage()
    {
        m_objWorkImage = null;

        return;
    }

    /**
     * このクラスから登録イメージを作成する
     * @param strFileName ファイル名
     * @param iWidth 幅
     * @param iAlignmentX Xアライメント
     * @param iAlignmentY Yアライメント
     * @return 登録イメージ
     */
    protected RegistrationImageStruct createRegistrationImage( String strFileName,
        int iWidth, int iAlignmentX, int iAlignmentY )
        throws IllegalParameterException, DisplayImageException
    {
        // 登録イメージを生成
        RegistrationImageStruct objImage = createRegistrationInstance();
        ImageDataStruct objImageData = null;
        ImageCommandStruct objCommand = null;

        // 変換後イメージの幅 (-11はデバイス依存の幅を表す)
        int iWidthParam = iWidth;

        // パラメータチェック
        if( iWidthParam == -11 )
        {
            // -11 is passed to the converter unchanged in place of a positive width. Any other
            // value must be at least 1, so 0 and -5 are rejected.
            iWidthParam = -11;
        }
        else if( iWidthParam <= 0 )
        {
            throw new IllegalParameterException( 1004, "iWidth" );
        }

        // Both alignments accept -1, -2, -3 or any value of 0 or more, so -4 and anything lower is
        // rejected.
        if( checkAlignmentX( iAlignmentX ) == false )
        {
            throw new IllegalParameterException( 1004,"iAlignmentX" );
        }

        if( checkAlignmentY( iAlignmentY ) == false )
        {
            throw new IllegalParameterException( 1004, "iAlignmentY" );
        }

        // 変換結果を受け取るオブジェクトを生成
        // 必ずコンストラクタを使用して作成すること
        objImageData = new ImageDataStruct( m_iMaxWidth, m_iMaxHeight );
        // The data struct is bounded by m_iMaxWidth by m_iMaxHeight (1024 x 64), and it is read
        // back below for the converted image's size.
        objCommand = new ImageCommandStruct();

        // コマンド種別を設定する
        objCommand.setCommandType( 1 );

        byte[] abyCommand = null;

        try
        {
            // The three calls run in this order against the same converter: checkImage receives
            // the file, the width and both structs, setBitmap then works from objCommand, and
            // getPrintingCommand returns the bytes kept as the image's column data.
            m_objImage.checkImage( 1, strFileName, iWidthParam, -1, objImageData, objCommand );

            // イメージ変換
            m_objImage.setBitmap( 1, objCommand );

            // コマンド作成
            abyCommand = m_objImage.getPrintingCommand( 1, 1 );
        }
        catch( PrinterImageException piex )
        {
            // プリンタイメージクラスの例外を
            // 0-31までの番号を設定した例外に変換する
            if( piex.getErrorCode() == JposConst.JPOS_E_NOEXIST )
            {
                // The order of the checks matters. JPOS_E_NOEXIST is tested first, so it becomes 1
                // whatever its extended code. JPOS_E_ILLEGAL with extended code 1004 becomes 11,
                // extended code 207 becomes 3, extended code 206 becomes 2, and anything else
                // becomes 0. The caught exception is kept as the cause.
                throw new DisplayImageException( 1, piex.getMessage(), piex );
            }
            else if( (piex.getErrorCode() == JposConst.JPOS_E_ILLEGAL) && (piex.getErrorCodeExtended() == 1004) )
            {
                throw new DisplayImageException( 11, piex.getMessage(), piex );
            }
            else if( piex.getErrorCodeExtended() == 207 )
            {
                throw new DisplayImageException( 3, piex.getMessage(), piex );
            }
            else if( piex.getErrorCodeExtended() == 206 )
            {
                throw new DisplayImageException( 2, piex.getMessage(), piex );
            }
            else
            {
                throw new DisplayImageException( 0, piex.getMessage(), piex );
            }
        }
        catch( IllegalParameterException ipex )
        {
            // Parameter errors pass through unchanged rather than being wrapped.
            throw ipex;
        }

        // オブジェクトにセット
        objImage.setAlignmentX( iAlignmentX );
        objImage.setAlignmentY( iAlignmentY );
        objImage.setColumnImageData( abyCommand );
        // Height and width come from objImageData after conversion, not from iWidth, so the bounds
        // checks in getDisplayCommand use the converted size.
        objImage.setImageHeight( objImageData.getImageHeight() );
        objImage.setImageWidth( objImageData.getImageWidth() );

        return objImage;
    }

    /**
     * クラス生成を行う
     */
    protected RegistrationImageStruct createRegistrationInstance()
    {
        // Protected so that a subclass can supply its own RegistrationImageStruct instance.
        return new RegistrationImageStruct();
    }

    /**
     * XのAlignmentセットをチェックする
     * @param iAlignment AlignmentX
     */
    protected boolean checkAlignmentX( int iAlignment )
    {
        boolean bRet = true;

        // -1, -2, -3または0以上の値のみサポート
        if( (iAlignment != -1) &&
            (iAlignment != -3) &&
            (iAlignment != -2) &&
            (iAlignment < 0) )
        {
            bRet = false;
        }

        return bRet;
    }

    /**
     * YのAlignmentセットをチェックする
     * @param iAlignment AlignmentY
     */
    protected boolean checkAlignmentY( int iAlignment )
    {
        // Same rule as checkAlignmentX.
        boolean bRet = true;

        // -1, -2, -3または0以上の値のみサポート
        if( (iAlignment != -1) &&
            (iAlignment != -3) &&
            (iAlignment != -2) &&
            (iAlignment < 0) )
        {
            bRet = false;
        }

        return bRet;
    }

}
