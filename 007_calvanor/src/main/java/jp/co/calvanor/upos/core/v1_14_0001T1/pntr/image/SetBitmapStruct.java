/*
 * Holds the result of registering one bitmap. That covers the setting and printing command bytes
 * built for the printer, the colour planes for normal and sideways printing, the computed width,
 * height, alignment and paper width, a checksum, and the command structures used to build them.
 * SetBitmapToSharing fills a working instance through the setters while it checks an image. reset
 * returns every field to its initial value, and the constructor calls it, so a new instance starts
 * in the same state as a reset one. clone makes a deep copy: it copies arrays element by element
 * and clones the nested structures, so the copy can change without touching the original.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

/**
 * ﾋﾞｯﾄﾏｯﾌﾟの設定情報(幅、高さ、位置等)を格納するｸﾗｽです。<P>
 */
public class SetBitmapStruct {

	/**
	 * Null until a setter runs, but getSettingCommand substitutes an empty array, so readers of
	 * that getter never see null.
	 */
	private byte[]				m_abySettingCommand		= null;	// settingで作成されたﾊﾞｲﾄﾃﾞｰﾀ
	/**
	 * Uses the opposite convention to the setting command: getPrintingCommand reports an empty
	 * array as null, so callers need to test only for null.
	 */
	private byte[]				m_abyPrintingCommand	= null;	// printingで作成されたﾊﾞｲﾄﾃﾞｰﾀ
	/**
	 * Each two-dimensional colour array is copied by clone row by row through
	 * createByteArrayClone, which sizes every row of the copy from row 0.
	 */
	private byte[][]			m_abyPrimaryColorData	= null;	// RasterPrimaryColorﾃﾞｰﾀ(PrintImage用)
	private byte[][]			m_abyCostomColorData	= null;	// CustomColor1ﾃﾞｰﾀ(PrintImage用)
	/**
	 * The 90 fields hold the sideways copies of the same planes; SetBitmapToSharing fills them
	 * only in its sideways pass.
	 */
	private byte[][]			m_abyPrimaryColorData90	= null;	// RasterPrimaryColorﾃﾞｰﾀ(PrintImage用(横向継続印字有))
	private byte[][]			m_abyCostomColorData90	= null;	// CustomColor1ﾃﾞｰﾀ(PrintImage用(横向継続印字有))
	private int					m_iMaxPaperWidth		= 0;
	/**
	 * When false, SetBitmapToSharing leaves centre and right alignment as their negative constants
	 * instead of turning them into a dot offset.
	 */
	private boolean				m_bAdjustingWithDMA		= false;
	/**
	 * Holds either a dot offset from the left edge or, when no DMA adjustment was made, one of the
	 * negative alignment constants.
	 */
	private int					m_iAlignment			= 0;
	private int					m_iImageWidth			= 0;
	private int					m_iImageHeight			= 0;
	private int					m_iCheckSum				= -1;
	private ImageCommandStruct	m_ImageCommandStruct	= null;
	private ImageCommandStruct	m_SidewayImageCommandStruct	
														= null;
	private SidewayPrintImageStruct	m_SidewayPrintImageStruct
														= null;
	/**
	 * Never null, because it starts as an empty string and setFileName maps null to an empty
	 * string.
	 */
	private String				m_strFileName			= "";

	/**
	 * ﾌｨｰﾙﾄﾞの初期化を実施します。<P>
	 */
	public void reset() {

		// Every field must be listed here so that a reused instance carries nothing over from the
		// previous image; a field added to the class needs a matching line.
		m_abySettingCommand	= null;		// settingで作成されたﾊﾞｲﾄ配列 
		m_abyPrintingCommand= null;		// printingで作成されたﾊﾞｲﾄ配列 
		m_abyPrimaryColorData
							= null;		// RasterPrimaryColorﾃﾞｰﾀ(PrintImage用)
		m_abyCostomColorData
							= null; 	// CustomColor1ﾃﾞｰﾀ(PrintImage用)
		m_abyPrimaryColorData90
							= null; 	// RasterPrimaryColorﾃﾞｰﾀ(PrintImage用(横向継続印字有))
		m_abyCostomColorData90
							= null; 	// CustomColor1ﾃﾞｰﾀ(PrintImage用(横向継続印字有))
		m_iMaxPaperWidth	= 0;
		m_bAdjustingWithDMA	= false;
		m_iAlignment		= 0;
		m_iImageWidth		= 0;
		m_iImageHeight		= 0;
		m_iCheckSum			= -1;
		m_ImageCommandStruct= null;
		m_SidewayImageCommandStruct
							= null;
		m_SidewayPrintImageStruct
							= null;
		m_strFileName 		= "";

		return;
	}

	/**
	 * ｾｯﾃｨﾝｸﾞ情報を返却します。<P>
	 * 
	 * @return ｾｯﾃｨﾝｸﾞ情報
	 */
	public byte[] getSettingCommand() {

		// Lazily replaces null with a stored empty array, so later calls return that same array
		// until a setter or reset replaces it.
		if (m_abySettingCommand == null)
			m_abySettingCommand = new byte[0];

		return m_abySettingCommand;
	}

	/**
	 * 印字ｺﾏﾝﾄﾞ情報を返却します。<P>
	 * 
	 * @return 印字ｺﾏﾝﾄﾞ情報
	 */
	public byte[] getPrintingCommand() {

		// An empty array is dropped to null and stays null afterwards; a non-empty array is
		// returned as stored, without copying.
		if(m_abyPrintingCommand!=null && m_abyPrintingCommand.length == 0)
			m_abyPrintingCommand = null;

		return m_abyPrintingCommand;
	}

	/**
	 * RasterPrimaryColorﾃﾞｰﾀを返却します。<P>
	 * 
	 * @return RasterPrimaryColorﾃﾞｰﾀ
	 */
	public byte[][] getPrimaryColorData() {

		return m_abyPrimaryColorData;
	}

	/**
	 * CustomColor1ﾃﾞｰﾀを返却します。<P>
	 * 
	 * @return CustomColor1ﾃﾞｰﾀ
	 */
	public byte[][] getCostomColorData() {

		return m_abyCostomColorData;
	}

	/**
	 * RasterPrimaryColorﾃﾞｰﾀを返却します(印字方向が横の場合の画像)。<P>
	 * 
	 * @return RasterPrimaryColorﾃﾞｰﾀ(印字方向が横の場合の画像)
	 */
	public byte[][] getPrimaryColorData90() {

		return m_abyPrimaryColorData90;
	}

	/**
	 * CustomColor1ﾃﾞｰﾀを返却します。<P>
	 * 
	 * @return CustomColor1ﾃﾞｰﾀ(印字方向が横の場合の画像)
	 */
	public byte[][] getCostomColorData90() {

		return m_abyCostomColorData90;
	}

	/**
	 * ﾌﾟﾘﾝﾀの用紙幅を返却します。<P>
	 * 
	 * @return ﾌﾟﾘﾝﾀの用紙幅
	 */
	public int getMaxPaperWidth() {

		return m_iMaxPaperWidth;
	}

	/**
	 * 中央揃え/右寄せの位置をﾄﾞｯﾄ単位に補正する設定を返却します。<P>
	 * 
	 * @return	true:補正する false:補正しない
	 */
	public boolean getAdjustingWithDMA() {

		return m_bAdjustingWithDMA;
	}

	/**
	 *画像のアライメントを返却します。<P>
	 * 
	 * @return 画像のアライメント
	 */
	public int getAlignment() {

		return m_iAlignment;
	}

	/**
	 *画像の横幅を返却します。<P>
	 * 
	 * @return 画像の横幅 
	 */
	public int getImageWidth() {

		return m_iImageWidth;
	}

	/**
	 *画像の縦幅を返却します。<P>
	 * 
	 * @return 画像の縦幅 
	 */
	public int getImageHeight() {

		return m_iImageHeight;
	}

	/**
	 *ﾁｪｯｸｻﾑを返却します。<P>
	 * 
	 * @return 画像のﾁｪｯｸｻﾑ値 
	 */
	public int getCheckSum() {

		return m_iCheckSum;
	}

	/**
	 * ｲﾒｰｼﾞのｺﾏﾝﾄﾞ情報を返却します。<P>
	 * 
	 * @return ｲﾒｰｼﾞのｺﾏﾝﾄﾞ情報
	 */
	public ImageCommandStruct getImageCommandStruct() {

		return m_ImageCommandStruct;
	}

	/**
	 * ｲﾒｰｼﾞのｺﾏﾝﾄﾞ情報を返却します。<P>
	 * (印字方向が横の場合の画像)
	 * 
	 * @return ｲﾒｰｼﾞのｺﾏﾝﾄﾞ情報(印字方向が横の場合の画像)
	 */
	public ImageCommandStruct getSidewayImageCommandStruct() {

		return m_SidewayImageCommandStruct;
	}

	/**
	 * 横向継続ｲﾒｰｼﾞのｺﾏﾝﾄﾞ情報を返却します。<P>
	 * 
	 * @return ｲﾒｰｼﾞのｺﾏﾝﾄﾞ情報
	 */
	public SidewayPrintImageStruct getSidewayPrintImageStruct() {

		return m_SidewayPrintImageStruct;
	}

	/**
	 * ﾌｧｲﾙ名を返却します。<P>
	 * 
	 * @return ﾌｧｲﾙ名
	 */
	public String getFileName() {

		return m_strFileName;
	}

	/**
	 * ｾｯﾃｨﾝｸﾞ情報を設定します。<P>
	 * 
	 * @param	abySettingCommand	ｾｯﾃｨﾝｸﾞ情報
	 */
	public void setSettingCommand(byte[] abySettingCommand) {

		// Stores the reference as given, so later changes the caller makes to the array show
		// through this instance.
		this.m_abySettingCommand = abySettingCommand;
		return;
	}

	/**
	 * 印字ｺﾏﾝﾄﾞ情報を設定します。<P>
	 * 
	 * @param	abyPrintingCommand	印字ｺﾏﾝﾄﾞ情報
	 */
	public void setPrintingCommand(byte[] abyPrintingCommand) {

		this.m_abyPrintingCommand = abyPrintingCommand;
		return;
	}

	/**
	 * RasterPrimaryColorﾃﾞｰﾀを設定します。<P>
	 * 
	 * @param	abyPrimaryColorData RasterPrimaryColorﾃﾞｰﾀ
	 */
	public void setPrimaryColorData(byte[][] abyPrimaryColorData) {

		this.m_abyPrimaryColorData = abyPrimaryColorData;

		return;
	}

	/**
	 * CustomColor1ﾃﾞｰﾀを設定します。<P>
	 * 
	 * @param	abyCostomColorData CustomColor1ﾃﾞｰﾀ
	 */
	public void setCostomColorData(byte[][] abyCostomColorData) {

		this.m_abyCostomColorData = abyCostomColorData;

		return;
	}

	/**
	 * RasterPrimaryColorﾃﾞｰﾀを設定します。(印字方向が横の場合の画像)<P>
	 * 
	 * @param	abyPrimaryColorData RasterPrimaryColorﾃﾞｰﾀ(印字方向が横の場合の画像)
	 */
	public void setPrimaryColorData90(byte[][] abyPrimaryColorData) {

		this.m_abyPrimaryColorData90 = abyPrimaryColorData;

		return;
	}

	/**
	 * CustomColor1ﾃﾞｰﾀを設定します。(印字方向が横の場合の画像)<P>
	 * 
	 * @param	abyCostomColorData CustomColor1ﾃﾞｰﾀ(印字方向が横の場合の画像)
	 */
	public void setCostomColorData90(byte[][] abyCostomColorData) {

		this.m_abyCostomColorData90 = abyCostomColorData;

		return;
	}

	/**
	 * ﾌﾟﾘﾝﾀの用紙幅を設定します。<P>
	 * 
	 * @param	iMaxPaperWidth ﾌﾟﾘﾝﾀの用紙幅
	 */
	public void setMaxPaperWidth(int iMaxPaperWidth) {

		this.m_iMaxPaperWidth = iMaxPaperWidth;
		return;
	}

	/**
	 * 中央揃え/右寄せの位置をﾄﾞｯﾄ単位に補正する設定を設定します。<P>
	 * 
	 * @param	bAdjustingWithDMA true:補正する false:補正しない
	 */
	public void setAdjustingWithDMA(boolean bAdjustingWithDMA) {

		this.m_bAdjustingWithDMA= bAdjustingWithDMA;
		return;
	}

	/**
	 * 画像のｱﾗｲﾒﾝﾄを設定します。<P>
	 * 
	 * @param	iAlignment 画像のアライメント
	 */
	public void setAlignment(int iAlignment) {

		this.m_iAlignment = iAlignment;
		return;
	}

	/**
	 * 画像の横幅を設定します。<P>
	 * 
	 * @param	iImageWidth 画像の横幅
	 */
	public void setImageWidth(int iImageWidth) {

		this.m_iImageWidth = iImageWidth;
		return;
	}

	/**
	 * 画像の縦幅を設定します。<P>
	 * 
	 * @param	iImageHeight 画像の縦幅
	 */
	public void setImageHeight(int iImageHeight) {

		this.m_iImageHeight = iImageHeight;
		return;
	}

	/**
	 * ﾁｪｯｸｻﾑ値を設定します。<P>
	 * 
	 * @param	iCheckSum ﾁｪｯｸｻﾑ値
	 */
	public void setCheckSum(int iCheckSum) {

		this.m_iCheckSum = iCheckSum;
		return;
	}

	/**
	 * ｲﾒｰｼﾞｺﾏﾝﾄﾞ情報を設定します。<P>
	 * 
	 * @param	ImageCommandStruct ｲﾒｰｼﾞｺﾏﾝﾄﾞ
	 */
	public void setImageCommandStruct(ImageCommandStruct ImageCommandStruct) {

		this.m_ImageCommandStruct = ImageCommandStruct;
		return;
	}

	/**
	 * ｲﾒｰｼﾞｺﾏﾝﾄﾞ情報を設定します。<P>
	 * (印字方向が横の場合の画像)
	 * @param	SidewayImageCommandStruct ｲﾒｰｼﾞｺﾏﾝﾄﾞ
	 */
	public void setSidewayImageCommandStruct(ImageCommandStruct SidewayImageCommandStruct) {

		this.m_SidewayImageCommandStruct = SidewayImageCommandStruct;
		return;
	}

	/**
	 * ｲﾒｰｼﾞｺﾏﾝﾄﾞ情報を設定します。<P>
	 * 
	 * @param	SidewayPrintImageStruct ｲﾒｰｼﾞｺﾏﾝﾄﾞ
	 */
	public void setSidewayPrintImageStruct(SidewayPrintImageStruct SidewayPrintImageStruct) {

		this.m_SidewayPrintImageStruct = SidewayPrintImageStruct;
		return;
	}

	/**
	 * ﾌｧｲﾙ名を設定します。<P>
	 * 
	 * @param	strFileName ﾌｧｲﾙ名
	 */
	public void setFileName(String strFileName) {

		// Normalising null here is what keeps getFileName from ever returning null.
		if( strFileName == null ){
			this.m_strFileName	= "";
		}else{
			this.m_strFileName	= strFileName;
		}

		return;
	}

	/**
	 *
	 * <b>説明 : </b>インスタンスの複製を行う<br>
	 * 
	 * @return Object 複製したインスタンス
	 */
	@Override
	public Object clone() {
		// The constructor calls reset(), so any field not set below keeps its reset value.
		SetBitmapStruct	temp = new SetBitmapStruct();
	
		// Primitive型は全てコピーする
		temp.setImageHeight(m_iImageHeight);
		temp.setImageWidth(m_iImageWidth);
		temp.setAdjustingWithDMA(m_bAdjustingWithDMA);
		temp.setAlignment(m_iAlignment);
		temp.setMaxPaperWidth(m_iMaxPaperWidth);
		temp.setCheckSum(m_iCheckSum);
		temp.setFileName(m_strFileName);
	
		// ﾌﾟﾘﾝﾃｨﾝｸﾞｺﾏﾝﾄﾞをｺﾋﾟｰ
		if( m_abyPrintingCommand == null || m_abyPrintingCommand.length == 0 ){
			// An empty array is copied as null, which matches what getPrintingCommand on the
			// original would report.
			temp.setPrintingCommand( null );
		}else{
			// A new array of the same length, so writes to either instance's command bytes do not
			// reach the other.
			byte[]	abyTemp = new byte[ m_abyPrintingCommand.length ];
			System.arraycopy(m_abyPrintingCommand,0,abyTemp,0,m_abyPrintingCommand.length);
			temp.setPrintingCommand( abyTemp );
		}
	
		// ｾｯﾃｨﾝｸﾞｺﾏﾝﾄﾞをｺﾋﾟｰ
		if( m_abySettingCommand == null || m_abySettingCommand.length == 0 ){
			// Stored as null rather than empty; getSettingCommand on the copy still returns an
			// empty array, created afresh on first call.
			temp.setSettingCommand( null );
		}else{
			byte[]	abyTemp = new byte[ m_abySettingCommand.length ];
			System.arraycopy(m_abySettingCommand,0,abyTemp,0,m_abySettingCommand.length);
			temp.setSettingCommand( abyTemp );
		}
	
		// RasterPrimaryColorﾃﾞｰﾀをｺﾋﾟｰ
		if( m_abyPrimaryColorData == null || m_abyPrimaryColorData.length == 0 ){
			temp.setPrimaryColorData( null );
		}else{
			// Only non-empty arrays reach createByteArrayClone, which needs row 0 to exist in
			// order to size the copy.
			temp.setPrimaryColorData( createByteArrayClone( m_abyPrimaryColorData ) );
		}
	
		// CustomColor1ﾃﾞｰﾀをｺﾋﾟｰ
		if( m_abyCostomColorData == null || m_abyCostomColorData.length == 0 ){
			temp.setCostomColorData( null );
		}else{
			temp.setCostomColorData( createByteArrayClone( m_abyCostomColorData ) );
		}
	
		// RasterPrimaryColorﾃﾞｰﾀ(印字方向が横の場合の画像)をｺﾋﾟｰ
		if( m_abyPrimaryColorData90 == null || m_abyPrimaryColorData90.length == 0 ){
			temp.setPrimaryColorData90( null );
		}else{
			temp.setPrimaryColorData90( createByteArrayClone( m_abyPrimaryColorData90 ) );
		}
	
		// CustomColor1ﾃﾞｰﾀをｺﾋﾟｰ(印字方向が横の場合の画像)
		if( m_abyCostomColorData90 == null || m_abyCostomColorData90.length == 0 ){
			temp.setCostomColorData90( null );
		}else{
			temp.setCostomColorData90( createByteArrayClone( m_abyCostomColorData90 ) );
		}
	
		//ｲﾝｽﾀﾝｽをｺﾋﾟｰ
		if ( m_ImageCommandStruct == null ) {
			temp.setImageCommandStruct( null );
		} else {
			// Delegates to ImageCommandStruct.clone, so how deep this part of the copy goes
			// depends on that method.
			temp.setImageCommandStruct( (ImageCommandStruct) m_ImageCommandStruct.clone() );
		}
	
		//ｲﾝｽﾀﾝｽをｺﾋﾟｰ(印字方向が横の場合の画像)
		if ( m_SidewayImageCommandStruct == null ) {
			temp.setSidewayImageCommandStruct( null );
		} else {
			temp.setSidewayImageCommandStruct( (ImageCommandStruct) m_SidewayImageCommandStruct.clone() );
		}
	
		//ｲﾝｽﾀﾝｽをｺﾋﾟｰ
		if ( m_SidewayPrintImageStruct == null ) {
			temp.setSidewayPrintImageStruct( null );
		} else {
			temp.setSidewayPrintImageStruct( (SidewayPrintImageStruct) m_SidewayPrintImageStruct.clone() );
		}
	
		return temp;
	}
	
	/**
	 * <b>説明 : </b><br>
	 * 		byte型の2次元配列のｵﾌﾞｼﾞｪｸﾄを複製する<br>
	 *
	 * @param	abyOrgData コピーする配列
	 * @return	コピーした配列
	 */
	protected byte[][] createByteArrayClone( byte[][] abyOrgData ){
		// Every row of the copy gets the length of row 0, so the source needs at least one row and
		// no row longer than row 0. A longer row makes System.arraycopy throw
		// IndexOutOfBoundsException, and a shorter one leaves trailing zero bytes; for example,
		// rows of 3, 3 and 2 bytes give a 3x3 copy whose last row ends in 0.
		byte[][]	abyTemp = new byte[abyOrgData.length][abyOrgData[0].length];
		for( int iIdx =  0; iIdx < abyOrgData.length; iIdx++ ){
			System.arraycopy( abyOrgData[ iIdx ], 0, abyTemp[ iIdx ], 0
								, abyOrgData[ iIdx ].length );
		}
	
		return abyTemp;
	}

	/**
	 * ｺﾝｽﾄﾗｸﾀ<p>
	 * 
	 * ﾌｨｰﾙﾄﾞを初期化します。<P>
	 */
	public SetBitmapStruct() {

		reset();
		return;
	}
}
