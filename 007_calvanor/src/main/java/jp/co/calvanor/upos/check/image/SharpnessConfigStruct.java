package jp.co.calvanor.upos.check.image;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * <p>タイトル: イメージのシャープネスファイルの内容を保持</p>
 */
public class SharpnessConfigStruct extends CommonStruct 
{
    /**
     * SharpnessImage copies every value from this struct before each conversion. So these
     * defaults, not its own field initialisers, apply when no config is set. A sharpened value at
     * or above the bi-tonal threshold becomes white.
     */
    private int					m_iBiTonalThreshold = 15;
	private int					m_iBlackThreshold = 30;
	private int					m_iWhiteThreshold = 180;
	/**
	 * SharpnessImage uses only size/2 as the neighbour distance. So 3 gives 1, and an even size
	 * rounds down, with 4 giving 2.
	 */
	private int					m_iMatrixSize = 3;
	/**
	 * With these defaults the four border taps and the centre sum to one: 4 × -0.5 + 3.0 = 1.0. A
	 * flat area therefore keeps its level.
	 */
	private float				m_fCenterWeight = 3.0f;
	private float				m_fBorderWeight = -0.5f;

	/**
	 * Set the BiTonalThreshold
	 * 
	 * @param iBiTonalThreshold
	 */
	public void setBiTonalThreshold (int iBiTonalThreshold)
	{
	    m_iBiTonalThreshold = iBiTonalThreshold;
	}
	
	/**
	 * Get the BiTonalThreshold
	 * 
	 * @return BiTonalThreshold
	 */
	public int getBiTonalThreshold ()
	{
	    return m_iBiTonalThreshold;
	}
	
	/**
	 * Set the BlackThreshold
	 * 
	 * @param iBlackThreshold
	 */
	public void setBlackThreshold (int iBlackThreshold)
	{
	    m_iBlackThreshold = iBlackThreshold;
	}
	
	/**
	 * Get the BlackThreshold
	 * 
	 * @return BlackThreshold
	 */
	public int getBlackThreshold ()
	{
	    return m_iBlackThreshold;
	}

	/**
	 * Set the WhiteThreshold
	 * 
	 * @param iWhiteThreshold
	 */
	public void setWhiteThreshold (int iWhiteThreshold)
	{
	    m_iWhiteThreshold = iWhiteThreshold;
	}
	    
	/**
	 * Get the WhiteThreshold
	 * 
	 * @return WhiteThreshold
	 */
	public int getWhiteThreshold ()
	{
	    return m_iWhiteThreshold;
	}
	
	/**
	 * Set the MatrixSize
	 * 
	 * @param iMatrixSize
	 */
	public void setMatrixSize (int iMatrixSize)
	{
	    m_iMatrixSize = iMatrixSize;
	}
	
	/**
	 * Get the MatrixSize
	 * 
	 * @return MatrixSize
	 */
	public int getMatrixSize ()
	{
	    return m_iMatrixSize;
	}
	
	/**
	 * Set the CenterWeight
	 * 
	 * @param fCenterWeight
	 */
	public void setCenterWeight (float fCenterWeight)
	{
	    m_fCenterWeight = fCenterWeight;
	}
	
	/**
	 * Get the CenterWeight
	 * 
	 * @return CenterWeight
	 */
	public float getCenterWeight ()
	{
	    return m_fCenterWeight;
	}
	
	/**
	 * Set the BorderWeight
	 * 
	 * @param fBorderWeight
	 */
	public void setBorderWeight (float fBorderWeight)
	{
	    m_fBorderWeight = fBorderWeight;
	}
	
	/**
	 * Get the BorderWeight
	 * 
	 * @return BorderWeight
	 */
	public float getBorderWeight ()
	{
	    return m_fBorderWeight;
	}

}
