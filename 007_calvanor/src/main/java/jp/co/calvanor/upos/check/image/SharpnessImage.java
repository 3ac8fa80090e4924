/*
 * Sharpens a gray image and returns either a gray result or a 1-bit result. The gray path
 * convolves the image with a cross-shaped kernel through JAI. The mono path follows a fixed order:
 * initImageInfo reads the crop rectangle and raw bytes, createBaseImageArray copies them into a
 * zero-padded work grid, and createSharpImageMono thresholds each pixel and packs the bits. A
 * three-row buffer then smooths isolated pixels. The padded base grid is static, so every instance
 * shares it, and the per-call parameters live in instance fields that executeShapness reloads from
 * the config.
 */
package jp.co.calvanor.upos.check.image;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.util.Arrays;

import javax.media.jai.JAI;
import javax.media.jai.KernelJAI;

/**
 * <p>タイトル: イメージコンポーネント</p>
 */
public class SharpnessImage 
    extends CommonComponent 
    implements BaseSharpnessImage
{
	/** シャープネス構造情報 */
	protected SharpnessConfigStruct	m_objConfig = null;

	/** ブラックのしきい値 */
	protected int				m_iBlackThreshold = 30;
	/** ホワイトのしきい値 */
	protected int				m_iWhiteThreshold = 180;
	/** 2値化しきい値 */
	protected int				m_iThreshold = 15;
    /** マトリクスサイズ */
	protected int				m_iMatrixSize = 9;
    /** マトリクスサイズの半分 */
	protected int				m_iHalfMatrix = m_iMatrixSize/2;
	/** センターウェイト */
	protected float				m_fCenter  = 3.0f;
	/** ボーダーウェイト */
	protected float				m_fBorder  = -0.5f;
	
	/** 0の配列 */
    protected byte[] m_abyZeroArray = null;
    /** 元イメージ */
    protected byte[] m_abyOrgImage = null;
	/** ベースイメージ(アロケートするのは最大サイズ) */
    protected static byte[][] m_abyBaseImage = new byte[1848][1848];
    /** 近傍判定用配列 */
    protected byte[][] m_abySaltPapper = null;
    /** 出力用配列(アロケートするのは最大サイズ) */
    protected byte[][] m_abyNewImage = new byte[1840][230];

    /** 元イメージの横 */
    protected int m_iOrgImageWidth = 0;
    /** 元イメージの縦 */
    protected int m_iOrgImageHeight = 0;
    /** ベースイメージの横 */
    protected int m_iBaseImageWidth = 0;
    /** ベースイメージの縦 */
    protected int m_iBaseImageHeight = 0;
    /** クロップ開始位置横 */
    protected int m_iCropStartOffsetX = 0;
    /** クロップ開始位置縦 */
    protected int m_iCropStartOffsetY = 0;
    /** クロップ長さ横 */
    protected int m_iCropLengthX = 0;
    /** クロップ長さ縦 */
    protected int m_iCropLengthY = 0;

	/** コンストラクタ */
	public SharpnessImage(ImageComponentFactory objFactory)
	{
		super(objFactory);
		// A default config is created so executeShapness works before setSharpnessConfig is
		// called.
		m_objConfig = new SharpnessConfigStruct();
	}
	
	/**
	 * <p>シャープネス設定値設定</p>
	 * <p>シャープネス変換で使用する設定値を構造体に設定</p>
	 * 
	 * @param objConfig
	 */
	@Override
	public void setSharpnessConfig (SharpnessConfigStruct objConfig)
	{
		// A null argument resets to the defaults (thresholds 15/30/180, matrix 3, weights
		// 3.0/-0.5); otherwise a clone of the argument is kept.
		if (objConfig != null) {
			m_objConfig = (SharpnessConfigStruct) objConfig.clone();
		} else {
			m_objConfig = new SharpnessConfigStruct();
		}
	}
	
	/**
	 * <p>シャープネス変換</p>
	 * <p>イメージデータをシャープネス設定ファイルの内容に従って変換する</p>
	 * <p>なお、イメージデータは変換後のイメージデータ</p>
	 * 
	 * @param objImage イメージデータ情報
	 * @param iColor 変換後カラー
	 * @return イメージデータ変換後 (エラー時はnull)
	 */
	@Override
	public ImageData executeShapness(ImageData objImage,int iColor)
	{
		// Only color code 2 (gray) input is processed; any other input is returned unchanged.
		if (objImage == null)
			return null;
		
		// グレイ以外のデータには適用しない
		if (objImage.getColor() != 2) {
			return objImage;
		}
		
		// 定数を設定
		m_iMatrixSize = m_objConfig.getMatrixSize();	
		// Integer division gives the neighbor distance: matrix 3 gives 1, and the field default of
		// 9 gives 4.
		m_iHalfMatrix = m_iMatrixSize/2;
		m_fCenter = m_objConfig.getCenterWeight();  
		m_fBorder = m_objConfig.getBorderWeight();
		m_iBlackThreshold = m_objConfig.getBlackThreshold();
		m_iWhiteThreshold = m_objConfig.getWhiteThreshold();
		m_iThreshold = m_objConfig.getBiTonalThreshold();
		
		ImageData objRet = null;
		
		// iColor 1 produces packed 1-bit data, 2 produces a convolved gray image, and any other
		// value returns the input.
		switch(iColor) {
		case 1:
			objRet = this.sharpnessMono(objImage);
			break;
		case 2:
			objRet = this.sharpnessGrayScale(objImage);
			break;
		default:
			objRet = objImage;
			break;
		}
		
        return objRet;
	}
	
	/**
	 * <p>シャープネス変換 (グレイスケール)</p>
	 * 
	 * @param objImage イメージデータ
	 * @return グレイイメージ
	 */
    protected ImageData sharpnessGrayScale(ImageData objImage)
    {
        // RenderedImageへ変換
    	RenderedImage objRendered = objImage.getImage();
        
        //---------------------------------------------------------------
        // ソースイメージの濃度補正をしてグレイスケール(8Bit階調)データ
        // を得る。
        // シャープネスを利かしたイメージデータを生成する。
        //---------------------------------------------------------------
        float[] afSharpnessData = new float[m_iMatrixSize*m_iMatrixSize];

        // 初期化
        afSharpnessData[m_iHalfMatrix] = m_fBorder;
        // Only five cells are set, forming a cross: for size 3 the indices are 1, 3, 5 and 7 for
        // the border weight and 4 for the center. The default weights sum to 3.0 - 4*0.5 = 1.0, so
        // flat areas keep their level.
        afSharpnessData[m_iHalfMatrix*m_iMatrixSize] = m_fBorder;
        afSharpnessData[m_iHalfMatrix*m_iMatrixSize + m_iMatrixSize -1] = m_fBorder;
        afSharpnessData[m_iMatrixSize * (m_iMatrixSize - 1) + m_iHalfMatrix] = m_fBorder;
        afSharpnessData[m_iHalfMatrix*m_iMatrixSize + m_iHalfMatrix] = m_fCenter;
         
        // 濃度補正データを生成
        KernelJAI kernel = new KernelJAI(m_iMatrixSize, m_iMatrixSize,
        								m_iHalfMatrix, m_iHalfMatrix,
        								afSharpnessData);
        
        // パラメータブロック生成
        ParameterBlock pb = new ParameterBlock();
        // The source image and the kernel are the two inputs the JAI "convolve" operation takes.
        pb.addSource(objRendered);
        pb.add(kernel);
 
        // 濃度補正実行
        objRendered = JAI.create("convolve", pb, null);

        // 濃度補正データ破棄
        afSharpnessData = null;
        
        // シャープネスを変更したイメージを生成
        // ImageDataStruct情報を複写する。なお生イメージデータは消す。
        ImageDataStruct objImageData = objImage.getImageDataStruct();
        // The raw bytes are cleared because the returned ImageData carries the convolved
        // RenderedImage instead.
        objImageData.setData(null);
        
        // ImageDataを作成
        ImageData objRetImage = new ImageData(objImage.getImageCodec()
        									,objImageData
        									,objRendered);
        // ImageAreaを設定
        objRetImage.setImageArea(objImage.getImageArea());
        
        return objRetImage;
    }
	
	/**
	 * <p>シャープネス変換 (モノクロ)</p>
	 * <p>pixel index(行) </p>
	 * <p> ↑</p>
	 * <p> 	 (00) (10) (20) ... (1839)</p>
	 * <p> 	 (01) </p>
	 * <p> 	 (02) </p>
	 * <p> 	 ...</p>
	 * <p> 	 (1603)</p>
	 * <p>   pixel index(列) →</p>
	 * 
	 * @param objImage イメージデータ
	 * @return モノクロイメージ
	 */
    protected ImageData sharpnessMono(ImageData objImage)
    {
   		// 初期化
		initImageInfo(objImage);
	
		// ベースイメージを作る
		createBaseImageArray();

		// モノクロイメージ生成
		byte[] abyData = createSharpImageMono();
        
		// 画像出力
        ImageDataStruct objImageData = objImage.getImageDataStruct();
        // The packed bits are stored with format 0 and color 1, sized to the crop rather than the
        // original image.
        objImageData.setData(abyData);
        objImageData.setFormat(0);
        objImageData.setColor(1);
        objImageData.setWidth(m_iCropLengthX);
        objImageData.setHeight(m_iCropLengthY);
  
        ImageData objRetImage = new ImageData(objImage.getImageCodec()
				,objImageData);

		return objRetImage;
	}

    /**
     * 初期化
     * 
     * @param objImage
     */
    protected void initImageInfo(ImageData objImage)
	{
        // 取り出す範囲
		Rectangle objRect = objImage.getImageArea();
        // info分拾う
		ImageDataStruct objImageData = objImage.getRawData();
        // 元イメージの横縦
        m_iOrgImageWidth = objImageData.getWidth(); // image width
        // The raw data is read as one byte per pixel, with rows of m_iOrgImageWidth bytes.
        m_iOrgImageHeight = objImageData.getHeight(); // image height
        // クロップ情報設定
        // objRectの値が0未満の場合は考慮しない
		if (objRect != null) {
            // クロップ開始位置
            m_iCropStartOffsetX = (int)objRect.getX();
			m_iCropStartOffsetY = (int)objRect.getY();
			// クロップ範囲
            m_iCropLengthX = (int)objRect.getWidth();
			// The rectangle is used as given; the later copy bounds assume the crop lies inside
			// the image.
			m_iCropLengthY = (int)objRect.getHeight();
		}
		else {
            // クロップ開始位置
            m_iCropStartOffsetX = 0;
            m_iCropStartOffsetY = 0;
            // クロップ範囲
            m_iCropLengthX = m_iOrgImageWidth;
            // Without an image area, the whole image is the crop.
            m_iCropLengthY = m_iOrgImageHeight;
		}
        // データを取り出す
        m_abyOrgImage = objImageData.getData();
	}

    /**
     * ベースイメージ作成
     */
    protected void createBaseImageArray()
	{
        // ベースイメージのサイズ
        m_iBaseImageWidth = m_iCropLengthX+ m_iHalfMatrix*2;
        // The crop is padded by m_iHalfMatrix on each side so neighbor reads never leave the grid.
        // For example, a 1840 by 1840 crop with half 4 needs 1848, the size of the static array.
        m_iBaseImageHeight = m_iCropLengthY+ m_iHalfMatrix*2;
        
        // This zero row is allocated once and reused to clear both the base grid and the output
        // rows, so this method must run before createSharpImageMono.
        if (m_abyZeroArray == null) {
            m_abyZeroArray = new byte[1848];
        	Arrays.fill(m_abyZeroArray , (byte)0);
        }
        
        // 0クリア
        for (int i = 0; i < m_iBaseImageHeight; i++) {
        	// Only the rows and columns used this call are cleared, so padding outside the image
        	// stays 0.
        	System.arraycopy(m_abyZeroArray, 0, m_abyBaseImage[i], 0, m_iBaseImageWidth);
        }
                
		// ベースイメージへのコピー開始位置
        int iBaseImageStartXOffset = m_iHalfMatrix - m_iCropStartOffsetX;
        // Normally the crop starts half a matrix inside the padding. When the crop begins far
        // enough in, the real neighbor pixels fill the padding instead. For example, with X=10 and
        // half=1, the copy starts at base column 0 from original column 9; with X=0, it starts at
        // base column 1 from original column 0.
        int iBaseImageStartYOffset = m_iHalfMatrix - m_iCropStartOffsetY;
		// 元イメージからのコピー開始位置
        int iOrgImageStartXOffset = 0;
        int iOrgImageStartYOffset = 0;
        
        if (m_iCropStartOffsetX > m_iHalfMatrix) {
            iBaseImageStartXOffset = 0;
        }
        if (m_iCropStartOffsetY > m_iHalfMatrix) {
            iBaseImageStartYOffset = 0;
        }
		// 元イメージからのコピー開始位置横
		if (m_iCropStartOffsetX > m_iHalfMatrix) {
            iOrgImageStartXOffset = m_iCropStartOffsetX - m_iHalfMatrix;
        } 
		// 元イメージからのコピー開始位置縦
		if (m_iCropStartOffsetY > m_iHalfMatrix) {
            iOrgImageStartYOffset = m_iCropStartOffsetY - m_iHalfMatrix;
        } 
        
        // The copy width runs from the source start to the end of the source row and is clipped to
        // the base width.
        int iCopyXLength = m_iOrgImageWidth - iOrgImageStartXOffset;
        int iCopyYLength = m_iOrgImageHeight - iOrgImageStartYOffset;
        if (iCopyXLength > m_iBaseImageWidth) {
            iCopyXLength = m_iBaseImageWidth; 
        }
        if (iCopyYLength > m_iBaseImageHeight) {
            iCopyYLength = m_iBaseImageHeight;
        } 
		
        // 基準コピー
        for (int y = iBaseImageStartYOffset; y < iBaseImageStartYOffset + iCopyYLength && y < m_iBaseImageHeight; y++) {
           	// Each base row takes the next original row, so the source row index advances once per
           	// copied line.
           	System.arraycopy(m_abyOrgImage
           			        , iOrgImageStartYOffset * m_iOrgImageWidth + iOrgImageStartXOffset
           			        , m_abyBaseImage[y]
           			        , iBaseImageStartXOffset
           			        , iCopyXLength);
            iOrgImageStartYOffset++;
        }
                
        // 非使用のため削除
        m_abyOrgImage = null;
	}

    /**
     * シャープイメージ作成
     */
    protected byte[] createSharpImageMono()
	{
        // The output row and column start at 0 and run over the crop, while x and y index the
        // padded grid.
        int newImageX=0, newImageY=0; // pixelbuffer お尻側のインデックス 
        byte byNewColor = 0x00; // 2値化した色

        // モノクロ
        int byteLineLengthCropPixel = ((m_iCropLengthX + 7) / 8);  // 2値化データの長さ

        // Three rows of decided colors (1 = black): [0] is two rows back, [1] is the row being
        // filtered, and [2] is the current row.
        if (m_abySaltPapper == null) {
       		m_abySaltPapper = new byte[3][1840];
        }
        
        // Sharpness処理
        for (int y = m_iHalfMatrix; y < m_iBaseImageHeight - m_iHalfMatrix; y++) {
            newImageX = 0;

        	// Each output row is zeroed before use because bits are only ever ORed in.
        	System.arraycopy(m_abyZeroArray, 0, m_abyNewImage[newImageY], 0, m_abyNewImage[newImageY].length);
            for (int x = m_iHalfMatrix; x < m_iBaseImageWidth - m_iHalfMatrix; x++) {
                // A sharpened value of at least m_iThreshold becomes white (bit 0). For example,
                // with the default 15, a value of 100 is white and -40 is black.
                if (sharpnessPixel(m_abyBaseImage, x, y) >= m_iThreshold) {
                    // white (255)
                    byNewColor = (byte)0;
                }
                else {
                    // black (0)
                    byNewColor = (byte)1;
                }
                
                //１ピクセル処理
				saltPepperCrossAt(byNewColor, newImageX, newImageY
                                               , m_abyNewImage, m_abySaltPapper);

                newImageX++;
            } //for x = 
            

            // 処理済みデータを一つ前にスライド 
            System.arraycopy(m_abySaltPapper[1], 0, m_abySaltPapper[0], 0, m_iCropLengthX);

            // 1ラインずつ新しいデータを転送する
            System.arraycopy(m_abySaltPapper[2], 0, m_abySaltPapper[1], 0, m_iCropLengthX);

            // After the buffer shift, the row just produced becomes the middle row that the next
            // row will filter.
            newImageY++;
        }
        
		int iOffset = 0;
		// Rows are packed at (width+7)/8 bytes each; for example, width 13 gives 2 bytes per row.
		byte[] abyRet = new byte[m_iCropLengthY * byteLineLengthCropPixel];
		for (int y = 0; y < m_iCropLengthY; y++) {
			System.arraycopy(m_abyNewImage[y], 0, abyRet, iOffset, (byteLineLengthCropPixel));
			iOffset += (byteLineLengthCropPixel);
		}
		return abyRet;   
	}
    
    /**
     * Sharpness計算
     * 
     * @param abyData イメージデータ
     * @param iX 横座標
     * @param iY 縦座標
     * @return 計算後値
     */
    protected int sharpnessPixel(byte[][] abyData, int iX, int iY)
    {
        int newColor = 0;
        // The mask reads the signed byte as 0..255.
        int orgColor = abyData[iY][iX] & 0xFF;

        // Values below the black threshold or above the white threshold are forced to 0 or 255.
        // Only mid-tones get the cross-weighted sum.
        if(orgColor < m_iBlackThreshold) {
            // black
            newColor = 0;
        } else if(orgColor > m_iWhiteThreshold) {
            // white
            newColor = 255;
        } else {
            // Sharpnessで計算
            newColor = (abyData[iY-m_iHalfMatrix][iX] & 0xFF)
                     + (abyData[iY+m_iHalfMatrix][iX] & 0xFF)
                     + (abyData[iY][iX-m_iHalfMatrix] & 0xFF)
                     + (abyData[iY][iX+m_iHalfMatrix] & 0xFF);

            // Example with the default weights: center 100 with neighbors 120, 80, 100 and 100
            // gives 400*(-0.5) + 100*3.0 = 100.
            newColor = (int)((float)newColor * m_fBorder + (float)orgColor * m_fCenter);
        }
        return newColor;
    }
    
    /*
     * <p>1ピクセルごとのフィルター処理</p>
     * <p>十字方向に色配置を確認し、１ピクセルのズレを修復するアルゴリズム</p>
     * @param byColor 色
     * @param newImageX 現在の書き込み位置(X)
     * @param newImageY 現在の書き込み位置(Y)
     * @param abyNewImage 修復後画像の格納配列
     * @param abySaltPapper 加工中のデータ格納配列
     */
    protected void saltPepperCrossAt(byte byColor, int newImageX, int newImageY
                                                , byte[][] abyNewImage, byte[][] abySaltPapper)
    {
        int sPCount=0; // Salt&Pepper
        int byteOffset = 0;
        int byteData=0;
        int setData=0;
        
        // This finds the byte and the MSB-first bit for the column; for example, x=10 gives byte 1
        // and shift 5, so the mask is 0x20.
        int newImageWidthForBits = newImageX >> 3; // /8
        int byteOff = 7 - (newImageX & 0x0007);
        byteData = 0x01 << byteOff;

        if(byColor == 1) { // set bit
            setData = byteData;
        }

        // The current color is recorded first so the cross test below can read it as the lower
        // neighbor.
        abySaltPapper[2][newImageX] = byColor; // 3rd line

        // 十字判断
        if(newImageY != 0 // 1st line
          && newImageX != 0 // left end
          && newImageX != m_iCropLengthX - 1 // right end
        ) {
            // 最終行
            if(newImageY == m_iCropLengthY - 1) {
                // Row 1 is not filtered on its own pass: it has no lower neighbor yet. It is
                // filtered for the row above when row 2 arrives.
                if(newImageY != 1) { // 2行目以外の場合
                    sPCount = 0;
                    byteOffset = 0;
                    // 上の行 x 軸
                    if(abySaltPapper[0][newImageX] == 1) sPCount++;
                    // 現在の十字判断行、左と右に１ピクセルずつ
                    if(abySaltPapper[1][newImageX - 1] == 1) sPCount++;
                    if(abySaltPapper[1][newImageX + 1] == 1) sPCount++;
                    // 下の行 x 軸
                    if(abySaltPapper[2][newImageX] == 1) sPCount++;
                    // Three or more of the four cross neighbors being black makes the middle pixel
                    // black. With exactly two, it keeps its own color; with fewer, it stays white.
                    if(sPCount >= 3) {
                        // 糊付け 
                        byteOffset |= byteData;
                    }
                    // 四つ中、注目ピクセルとその近傍が黒である
                    else if(sPCount > 1) {
                        if(abySaltPapper[1][newImageX] == 1) {
                            byteOffset |= byteData;
                        }
                    }
                    // The decision lands one row up, in the row that was the middle of the buffer.
                    // The last row is then written unfiltered.
                    abyNewImage[newImageY - 1][newImageWidthForBits] |= byteOffset;
                }
                // 一番下の行は判定せずそのまま書き込む
                abyNewImage[newImageY][newImageWidthForBits] |= setData;
            }
            else if(newImageY != 1) { // 2行目以外の場合
                // Interior rows other than the last and row 1 write only the filtered row above;
                // their own bit is set when the next row arrives.
                sPCount = 0;
                byteOffset = 0;
                // 上の十字
                if(abySaltPapper[0][newImageX] == 1) sPCount++;
                // 現在の十字判断行、左と右に１ピクセルずつ
                if(abySaltPapper[1][newImageX - 1] == 1) sPCount++;
                if(abySaltPapper[1][newImageX + 1] == 1) sPCount++;
                // 下の十字
                if(abySaltPapper[2][newImageX] == 1) sPCount++;
                // 上下左右の3つ以上が黒ならば、糊付けする
                if(sPCount >= 3) {
                    // 糊付け
                    byteOffset |= byteData;
                }
                else if(sPCount > 1) {
                    if(abySaltPapper[1][newImageX] == 1) {
                        byteOffset |= byteData;
                    }
                }
                // 上の行を書き込む
                abyNewImage[newImageY - 1][newImageWidthForBits] |= byteOffset;
            }
        } else { // 端のピクセル
            // Row 0 and the leftmost and rightmost columns are written with their thresholded
            // color unchanged.
            abyNewImage[newImageY][newImageWidthForBits] |= setData;
        }
     }
}
