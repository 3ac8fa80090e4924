package jp.co.calvanor.upos.core.v1_14_0001T1.disp.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

//***********************************************************
/**
 * DisplayImageクラスのインタフェース
 */
public interface BaseSetImage
{
    //***********************************************************
	// メソッド群
    //***********************************************************

    /**
     * クラスを初期化する
     * @param objDeviceInfo デバイス情報保持オブジェクトのインスタンス
     */
    public void initInstance( BaseXMLDeviceInfo objDeviceInfo );

    /**
     * クラスを終了する
     */
    public void destroyInstance();

    /**
     * ボード内での最大データサイズを設定する
     * @param iMaxBufferSize 設定サイズ
     */
    public void setMaxBufferSize( int iMaxBufferSize );

    /**
     * 作業用データを保存する
     */
    public void saveWorkImage();

    /**
     * ワークデータをクリアする
     */
    public void clearWorkImage();

    /**
     * イメージ番号を更新する
     */
    public void updateNumber();

    /**
     * 登録済みイメージに対象のイメージ番号が存在するかを確認する
     * @param iImageNumber 捜査対象ビットマップ番号
     * @return 対象のイメージ保持オブジェクト
     */
    public RegistrationImageStruct searchImage( int iImageNumber );

    /**
     * 指定されたイメージを削除する
     * @param iImageNumber 対象のイメージ
     */
    public void deleteBitmap( int iImageNumber );

    /**
     * ビットマップの登録を行う
     * @param iImageNumber 登録イメージ番号
     * @param strFileName 登録対象イメージのファイル名
     * @param iWidth 登録対象イメージの幅
     * @param iAlignmentX 登録対象イメージのロケーション
     * @param iAlignmentY 登録対象イメージのロケーション
     * @throws IllegalParameterException strFileNameがnullの場合、
     *         またはその他パラメータが不正な場合に発生する
     * @throws DisplayImageException 0-31までの値の場合<br>
     *         プリンタイメージクラスから例外が発生した場合に発生する
     */
    public void setBitmap( int iImageNumber, String strFileName, int iWidth,
    					   int iAlignmentX, int iAlignmentY )
        throws IllegalParameterException, DisplayImageException;

    /**
     * イメージの表示コマンドを取得する
     * @param iImageNumber 表示イメージのイメージ番号保持オブジェクト
     * @param iX ビットマップ表示処理時のx座標値(モード2のみで指定)
     * @param iY ビットマップ表示処理時のy座標値(モード2のみで指定)
     * @param iWidth ビットマップ表示処理時の表示幅(モード2のみで指定)
     * @param iHeight ビットマップ表示処理時の表示高さ(モード2のみで指定)
     * @return 表示イメージのコマンド
     * @throws IllegalParameterException 表示イメージが登録されていない場合、
     *         またはiX, iY, iWidth, iHeightが不正な場合に発生する
     */
    public byte[] getDisplayCommand( int iImageNumber, int iX, int iY,
                                     int iWidth, int iHeight )
        throws IllegalParameterException;

    /**
     * 登録済みのイメージの全ビットマップのダウンロードコマンドを取得する
     * @return 全ビットマップのダウンロードコマンド
     */
    public byte[] getDownloadCommand();
}
