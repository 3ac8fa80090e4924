/*
 * Keeps the registered display images and one pending work image, checks that they fit the
 * device's image buffer, and builds the byte commands that download them and show part of one.
 * setBitmap loads a bitmap as the work image only after checkDownloadBuffer confirms that the
 * total column data stays within m_iMaxBufferSize. updateNumber and getDownloadCommand both walk
 * the list in order, skip the entry whose number matches the work image, and then add the work
 * image last. Because of this, the device numbers assigned match each image's position in the
 * download data. getDisplayCommand then uses the device number stored on an image to address it,
 * and the public methods are synchronized on the instance because they share the list and the work
 * image.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * イメージ情報（ダウンロードイメージ/ユーザー登録イメージ）を保持するクラスです。<br>
 * <br>
 */
public class SetImage extends CommonImage implements BaseSetImage
{
	/* ============================================================================================= */
	/* 属性	                                                                                         */
	/* ============================================================================================= */
	/**
	 * 最大イメージバッファサイズ
	 */
	protected int						m_iMaxBufferSize		= 4096;

	/* ============================================================================================= */
	/* 操作                                                                                          */
	/* ============================================================================================= */
	/**
	 * 最大イメージバッファサイズを設定します。<br>
	 * <br>
	 * @param iSize		最大イメージバッファサイズ（バイト）
	 */
	public synchronized void setMaxBufferSize(
		int				iSize )
	{
		// No range check is done here; the value only affects later checkDownloadBuffer calls, so
		// images that were already accepted are not checked again.
		m_iMaxBufferSize = iSize;
		return;
	}

	/**
	 * イメージ表示コマンドデータを作成します。<br>
	 * <br>
	 * @param	iImageNumber	ブロックコード，イメージ番号
	 * @param	iX				X座標
	 * @param	iY				Y座標
	 * @param	iWidth			横幅
	 * @param	iHeight			縦幅
	 * @return	イメージ表示コマンドデータ
	 * @throws	IllegalParameterException	無効なパラメータ
	 */
	public synchronized byte[]  getDisplayCommand(
		int		iImageNumber,
		int		iX,
		int		iY,
		int		iWidth,
		int		iHeight )
	throws	IllegalParameterException
	{
		DownloadImageStruct	objImage;
		int					iDeviceNumber;

		//-----------------------------------------------------------------------
		// １．指定イメージ番号の有効性をチェック
		//-----------------------------------------------------------------------
		// 指定されたイメージ番号のイメージデータを取得
		objImage = (DownloadImageStruct)searchImage( iImageNumber );

		// イメージが存在しない場合はエラー
		if ( null == objImage )
		{
			// The image is looked up through searchImage, and a miss gives error 1004 naming the
			// parameter, the same code used by every check in this method.
			throw( new IllegalParameterException(
							1004,
							"iImageNumber" ) );
		}

		//-----------------------------------------------------------------------
		// ２．提示座標パラメータの有効性をチェック
		//-----------------------------------------------------------------------
		// Ｘ座標にマイナス値が設定された場合はエラー
		if ( iX < 0 )
		{
			throw( new IllegalParameterException(
							1004,
							"iX" ) );
		}
		// Ｙ座標にマイナス値が設定された場合はエラー
		if ( iY < 0 )
		{
			throw( new IllegalParameterException(
							1004,
							"iY" ) );
		}
		
		// 横幅0以下or範囲外の場合はエラー
		if (  0 >= iWidth  ||  ( iX + iWidth  ) > ( objImage.getImageWidth()  + 1 ) )
		{
			// Reached when iWidth is zero or less, or when iX + iWidth exceeds the image width
			// plus one; for an image 10 wide and iX 3, widths 1 through 8 pass.
			throw( new IllegalParameterException(
							1004,
							"iWidth" ) );
		}
		// 縦幅が0以下or範囲外の場合はエラー
		if (  0 >= iHeight  ||  ( iY + iHeight ) > ( objImage.getImageHeight()  + 1 ) )
		{
			// The same bound on the vertical axis: iY + iHeight may reach at most the image height
			// plus one.
			throw( new IllegalParameterException(
							1004,
							"iHeight" ) );
		}

		//-----------------------------------------------------------------------
		// ３．イメージ表示コマンドの作成
		//-----------------------------------------------------------------------
		// イメージ表示コマンド作成
		iDeviceNumber = objImage.getDeviceNumber();
		// The command addresses the image by the device number that updateNumber last stored on
		// it, not by iImageNumber.
		return( m_objCommand.createShowImageCommand(
											iDeviceNumber,
											iX,
											iY,
											iWidth,
											iHeight ) );
	}

	/**
	 * ダウンロードコマンドデータを作成します。<br>
	 * <br>
	 * @return	ダウンロードコマンドデータ
	 */
	public synchronized byte[]  getDownloadCommand()
	{
		int						iImageSize;
		int						iCount;
		int						iDetaCount;
		byte[]					abyCommand;
		RegistrationImageStruct	objImage;
		ByteArrayOutputStream	objStream;
		int						iWorkImageNumber;

		//-----------------------------------------------------------------------
		// イメージ情報の取得
		//-----------------------------------------------------------------------
		iImageSize = 0;
		// A null list is treated as empty, and with no work image the work number stays 0.
		if ( null != m_vImage )
		{
			iImageSize = m_vImage.size();
		}
		// ワークイメージの存在確認
		iWorkImageNumber = 0;
		if ( null != m_objWorkImage )
		{
			iWorkImageNumber = m_objWorkImage.getImageNumber();
		}

		//-----------------------------------------------------------------------
		// ダウンロードコマンドの作成
		//-----------------------------------------------------------------------
		iDetaCount = 0;
		// データ格納用のストリームを作成
		objStream  = new ByteArrayOutputStream();
		objImage   = null;
		// ワークイメージを除いたコマンドデータ部を作成
		for ( iCount=0; iCount<iImageSize; iCount++ )
		{
			objImage = (RegistrationImageStruct)m_vImage.elementAt( iCount );
			// An entry with the work image's number is skipped because the work image is added
			// below in its place, so a replaced bitmap is sent once, with its new data.
			if ( objImage.getImageNumber() != iWorkImageNumber )
			{
				createCommandDataAndAddStream(  objImage,
												objStream );
				iDetaCount++;
			}
		}

		// イメージデータ部にワークイメージを追加
		if ( null != m_objWorkImage )
		{
			// Adding the work image last matches updateNumber, which gives it the number after all
			// the other images.
			createCommandDataAndAddStream(  m_objWorkImage,
											objStream );
			iDetaCount++;
		}

		// ダウンロードコマンドの作成
		abyCommand = new byte[ 0 ];
		// With no images at all, an empty array is returned rather than a download command with a
		// count of 0.
		if ( 0 != iDetaCount )
		{
			abyCommand = m_objCommand.createDownloadImageCommand(
											iDetaCount,
											objStream.toByteArray() );
		}
		// ストリームを破棄
		try	{ objStream.close(); }
		catch ( IOException e ){}
		objStream = null;

		return( abyCommand );
	}

	/**
	 * ワークイメージを含む各イメージにデバイス側のイメージ番号を設定します。<br>
	 * <br>
	 */
	public synchronized void updateNumber()
	{
		// Device numbers start at 1 and rise in list order; with list numbers 5, 7, 9 and work
		// image 7, images 5 and 9 get 1 and 2 and the work image gets 3.
		int					iDeviceNumber	= 1;
		int					iImageSize;
		int					iCount;
		int					iWorkImageNumber;
		DownloadImageStruct	objImage;

		//-----------------------------------------------------------------------
		// ワークイメージの存在確認
		//-----------------------------------------------------------------------
		iWorkImageNumber = 0;
		if ( null != m_objWorkImage )
		{
			iWorkImageNumber = m_objWorkImage.getImageNumber();
		}

		//-----------------------------------------------------------------------
		// イメージリストにデバイスイメージ番号を設定
		//-----------------------------------------------------------------------
		objImage = null;
		if ( null != m_vImage )
		{
			iImageSize = m_vImage.size();
			for ( iCount=0; iCount<iImageSize; iCount++ )
			{
				objImage = (DownloadImageStruct)m_vImage.elementAt( iCount );
				if ( iWorkImageNumber != objImage.getImageNumber() )
				{
					objImage.setDeviceNumber( iDeviceNumber++ );
				}
			}
		}

		//-----------------------------------------------------------------------
		// ワークイメージにデバイスイメージ番号を設定
		//-----------------------------------------------------------------------
		if ( null != m_objWorkImage )
		{
			((DownloadImageStruct)m_objWorkImage).setDeviceNumber( iDeviceNumber );
		}

		return;
	}

	/**
	 * ワークイメージを設定します。
	 * Image情報はデータバッファに格納された時点で有効となる為、
	 * 登録Imageではなくワークイメージとして保持します。<br>
	 * <br>
	 * @param	iBitmapNumber	ビットマップ番号
	 * @param	strFileName		ビットマップファイル名
	 * @param	iWidth			ビットマップ横幅
	 * @param	iAlignmentX		Ｘ方向アライメント
	 * @param	iAlignmentY		Ｙ方向アライメント
	 * @throws	IllegalParameterException	無効なパラメータ
	 */
	public synchronized void setBitmap(
		int				iBitmapNumber,
		String			strFileName,
		int				iWidth,
		int				iAlignmentX,
		int				iAlignmentY )
	throws	IllegalParameterException,
			DisplayImageException
	{
		DownloadImageStruct			objImage = null;

		// Only bitmap numbers 1 to 100 are accepted; any other value falls through to the error in
		// the else branch.
		if ( 0 <  iBitmapNumber  &&  100 >= iBitmapNumber )
		{
			//-----------------------------------------------------------------------
			// ビットマップファイルの検証
			//-----------------------------------------------------------------------
			if ( null == strFileName )
			{
				throw( new IllegalParameterException( 1004, "strFileName" ) );
			}

			//-----------------------------------------------------------------------
			// ビットマップファイルの破棄が指定された場合は登録イメージを破棄
			//-----------------------------------------------------------------------
			if ( strFileName.equals( "" ) )
			{
				// An empty file name asks for bitmap iBitmapNumber to be deleted, and nothing is
				// loaded.
				deleteBitmap( iBitmapNumber );
				return;
			}

			//-----------------------------------------------------------------------
			// ビットマップファイルが指定された場合はビットマップデータをロード
			// → 以前のワークイメージを破棄
			// → 新規ビットマップをワークイメージとして設定
			//-----------------------------------------------------------------------
			// ビットマップの読み込み
			objImage = (DownloadImageStruct)createRegistrationImage( strFileName,
																	iWidth,
																	iAlignmentX,
																	iAlignmentY );
			// The number is set before the buffer check because checkDownloadBuffer leaves out the
			// list entry with the same number, so replacing a bitmap does not count its old data;
			// if the check throws, the previous work image is kept.
			objImage.setImageNumber( iBitmapNumber );

			// ２．Ｄｅｖｉｃｅのイメージエリアの空き状態の確認
			checkDownloadBuffer ( objImage );

			// ワークイメージ情報としてイメージ情報を設定
			m_objWorkImage = objImage;

		}
		else
		{
			throw( new IllegalParameterException( 1004, "iBitmapNumber" ) );
		}

		return;
	}

	/**
	 * イメージリストの構成要素となる登録イメージ情報のインスタンスを取得します。<br>
	 * <br>
	 * @return	登録イメージ情報のインスタンス
	 */
	protected RegistrationImageStruct	createRegistrationInstance()
	{
		RegistrationImageStruct	objImage;

		// Entries come back as DownloadImageStruct, the type that getDisplayCommand, updateNumber
		// and setBitmap cast images to.
		objImage = new DownloadImageStruct();
		return( objImage );
	}

	/**
	 * イメージ登録コマンドデータを作成し、ストリームに格納します。<br>
	 * <br>
	 * @param	objImage		ダウンロードイメージ情報
	 * @param	objStream		ダウンロードイメージ情報のストリーム
	 */
	protected void  createCommandDataAndAddStream(
			RegistrationImageStruct	objImage,
			ByteArrayOutputStream	objStream )
	{
		int		iImageHeight;
		int		iImageWidth;
		byte[]	abyLength;

		iImageHeight	= 0;
		iImageWidth		= 0;
		abyLength		= new byte[ 4 ];

		iImageWidth		= objImage.getImageWidth();
		iImageHeight	= objImage.getImageHeight();

		// Each image record is a 4-byte header holding width and height as 16-bit little-endian
		// values, followed by the column data; width 300 (0x012C) gives bytes 0x2C then 0x01, and
		// bits above 16 are dropped.
		abyLength[ 0 ]	= (byte)(iImageWidth  & 0x00ff);
		abyLength[ 1 ]	= (byte)((iImageWidth >> 8) & 0x00ff);
		abyLength[ 2 ]	= (byte)(iImageHeight & 0x00ff);
		abyLength[ 3 ]	= (byte)((iImageHeight >> 8) & 0x00ff);

		// The catch is needed only because write(byte[]) is declared in OutputStream with
		// IOException; the in-memory stream grows as needed.
		try
		{
			objStream.write( abyLength );
			objStream.write( objImage.getColumnImageData() );
		}
		catch ( IOException e )
		{
		}

		return;
	}

	/**
	 * デバイス内のイメージエリアの空き状態を確認し、登録イメージのビットマップデータを格納できるか否かを確認します。<br>
	 * 登録イメージと異なる番号の各イメージデータのバイト数に登録イメージデータのバイト数を加算し、
	 * 最大イメージバッファサイズと比較します。<br>
	 * チェックした結果は、DisplayImageExceptionで通知します。<br>
	 * <br>
	 * @param	objNewImage		登録イメージ
	 * @throws	DisplayImageException	デバイス内のイメージエリアの空き状態が不正
	 */
	protected void checkDownloadBuffer(
			RegistrationImageStruct objNewImage )
	throws	DisplayImageException
	{
		RegistrationImageStruct objImage;
		int						iSize;
		int						iCount;
		int						iImageSize	= 0;

		//-----------------------------------------------------------------------
		// ４．各イメージデータの総バイト数を取得
		//-----------------------------------------------------------------------
		if ( null != m_vImage )
		{
			objImage = null;
			iSize = m_vImage.size();
			for ( iCount=0; iCount<iSize; iCount++ )
			{
				objImage = (RegistrationImageStruct)m_vImage.elementAt( iCount );
				// 登録イメージと異なる場合イメージデータバイト数を加算
				if ( objImage.getImageNumber() != objNewImage.getImageNumber() )
				{
					// Sizes add up the column data of every listed image except one with the new
					// image's number, since that one is about to be replaced; for example, 1000
					// and 2500 bytes plus a new 700-byte image give 4200, which is over the
					// default 4096.
					iImageSize += objImage.getColumnImageData().length;
				}
			}
		}

		//-----------------------------------------------------------------------
		// ５．イメージデータの総バイト数に登録イメージデータのバイト数を加算
		//-----------------------------------------------------------------------
		iImageSize += objNewImage.getColumnImageData().length;

		//-----------------------------------------------------------------------
		// ６．イメージバッファサイズと比較して不正の場合はDisplayImageExceptionを送出
		//-----------------------------------------------------------------------
		if ( iImageSize > m_iMaxBufferSize )
		{
			// Error code 4 reports a full registration area; neither the list nor the work image
			// has been changed at this point.
			throw( new DisplayImageException( 4, "The registration area of the device became full." ) );
		}

		return;
	}
}
