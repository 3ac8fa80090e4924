/*
 * Builds a printer command for data sent without field parsing, choosing between two mode bytes by
 * length. createBarCodeCommand checks the data length and the caller's size against the maxima.
 * checkSize then caps the data at m_iMaxLength and picks the mode, after which fixed size and
 * margins are stored. generateCommand wraps the data in select, transfer and print commands. Mode,
 * size and margins are instance fields rewritten on each call, so the mode byte sent is the one
 * chosen for the current data.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;


import jp.co.calvanor.uposcommon.IllegalParameterException;

public class Maxi4_5Creator implements Base2DCode {

    protected byte	m_iMode = 4;
    /**
     * Upper bound on data length in checkSize. It is tighter than the 138 bytes checkParameter
     * allows, so 81 to 138 bytes pass the first check and fail the second.
     */
    protected int	m_iMaxLength = 80;

    /**
     * Starts at 52, but checkSize overwrites it on each call before generateCommand reads it.
     */
    protected byte	m_byMode = 52;

    protected int	m_iHeight = 0;
    protected int	m_iWidth = 0;

    /**
     * Both maxima start at 0, so checkParameter throws until they are raised to at least the
     * current width and height.
     */
    protected int	m_iMaxHeight = 0;
    protected int	m_iMaxWidth = 0;

    protected int	m_iLeftMargin = 0;
    protected int	m_iRightMargin = 0;
    protected int	m_iTopMargin = 0;
    protected int	m_iBottomMargin = 0;


    public Maxi4_5Creator() {

    }

    public int getTopMargin(){
        return m_iTopMargin;
    }
    public int getBottomMargin(){
        return m_iBottomMargin;
    }
    /**
     * Rejects zero and negatives here; the comparison with m_iMaxHeight happens later in
     * checkParameter.
     */
    public void setHeight(int height) throws IllegalParameterException {
        if(height > 0) {
            m_iHeight = height;
        }else{
            throw new IllegalParameterException(
                1004,
                "height");
        }
    }
    public int getHeight() {
        return m_iHeight;
    }
    public void setWidth(int width) throws IllegalParameterException {
        if(width < 0 && width > m_iMaxWidth) {
            throw new IllegalParameterException(
                1004,
                "width");
        }
        m_iWidth = width;
    }
    public int getWidth() {
        return m_iWidth;
    }

    public void setMaxHeight(int maxheight)
            throws IllegalParameterException {
        if(maxheight >= 0) {
            m_iMaxHeight = maxheight;
        }else{
            throw new IllegalParameterException(
                1004,
                        "height");
        }
    }

    public void setMaxWidth(int maxwidth)
            throws IllegalParameterException {
        if(maxwidth >= 0) {
            m_iMaxWidth = maxwidth;
        }else{
            throw new IllegalParameterException(
                1004,
                        "width");
        }
    }

    public int getLeftMargin(){
        return m_iLeftMargin;
    }
    public int getRightMargin(){
        return m_iRightMargin;
    }

    /**
     * checkParameter must run before checkSize, which replaces the caller's width and height with
     * 210 and 200. A later call on the same object then needs maxima of at least those values or
     * fresh setWidth and setHeight calls.
     */
    public byte[] createBarCodeCommand(byte[] data)
        throws IllegalParameterException, PrintBarCodeException {

        checkParameter(data);
        checkSize(data);
        checkQuietZone(data);
        return generateCommand(data);
    }

    /**
     * These setters ignore their values, and the HRI and text getters return 0.
     */
    public void setOptionalInfo(Object info){}
    public void setPrintDpiX(int dpiX) throws IllegalParameterException{}
    public void setPrintDpiY(int dpiY) throws IllegalParameterException{}
    public void setPrintAreaX(int areaX) throws IllegalParameterException{}
    public void setPrintAreaY(int areaY) throws IllegalParameterException{}
    public void setHRIFontSizeX(int fontsizeX) throws IllegalParameterException{}
    public void setHRIFontSizeY(int fontsizeY) throws IllegalParameterException{}
    public void setSymbologyType(int symboltype) throws IllegalParameterException{}

    public int getHRIFontSizeX(){
        return 0;
    }
    public int getHRIFontSizeY(){
        return 0;
    }
    public int getText(){
        return 0;
    }
    public void setText(int text) throws IllegalParameterException{}
    public int getAboveLine(){
        return 0;
    }
    public int getBelowLine(){
        return getHeight();
    }
    public void setMinimumModuleSize(int moduleSize){}

    protected void checkParameter(byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        int length  = data.length;
        // 1 to 138 bytes pass; empty data throws here.
        if( 1 > length || 138 < length ){
            throw new PrintBarCodeException(
                1004,
                "\"data\" is too big to fit in the form.");
        }

        if( 1 > m_iHeight || m_iHeight > m_iMaxHeight ){
            throw new IllegalParameterException(
                1004,
                "width");
        }

        if( 1 > m_iWidth || m_iWidth > m_iMaxWidth ){
            throw new IllegalParameterException(
                1004,
                "width");
        }
    }

    protected void checkSize(byte[] data)
            throws PrintBarCodeException {
        // Example: 81 bytes throws, 60 bytes selects mode 4 with byte 52, and 50 or fewer bytes
        // select mode 5 with byte 53, so exactly 50 gives mode 5.
        if( data.length > m_iMaxLength ){
            throw new PrintBarCodeException(
                1004,
                "\"data\" parameter is illegal.");
        }else if(data.length > 50){
            m_iMode = 4;
            m_byMode = 52;
        }else{
            m_iMode = 5;
            m_byMode = 53;
        }

        m_iWidth = 210;
        m_iHeight = 200;
    }

    /**
     * Margins are fixed and independent of the data.
     */
    protected void checkQuietZone(byte[] data){
        m_iLeftMargin = 7;
        m_iRightMargin = 7;
        m_iTopMargin = 8;
        m_iBottomMargin = 8;
    }

    protected byte[] generateCommand(byte[] data){

	byte[] byCommands = new byte[0];
	byte[] GS_k_fn = new byte[]{0x1D, 0x28, 0x6B};

        // The length pair counts fn2, m2 and the data, low byte first; 60 bytes gives 63 and 0.
        // With data capped at 80 bytes the high byte stays 0.
        int p_L = data.length+3;
            int p_L_L = p_L % 256;
            int p_L_H = p_L / 256;

	byte[] p = new byte[]{0x03, 0x00};
	byte[] fn = new byte[]{0x32, 0x41};
	byte[] m = new byte[]{ m_byMode };
	byte[] select = new byte[]{GS_k_fn[0], GS_k_fn[1], GS_k_fn[2],
                                p[0], p[1],
                                fn[0], fn[1],
                                m[0] };

	byte[] fn2 = new byte[]{0x32, 0x50};
	byte[] m2 = new byte[]{0x30};
	byte[] transfer = new byte[]{GS_k_fn[0], GS_k_fn[1], GS_k_fn[2],
                                    (byte)p_L_L, (byte)p_L_H,
                                    fn2[0], fn2[1],
                                    m2[0]
                                    };

	byte[] p3 = new byte[]{0x03, 0x00};
	byte[] fn3 = new byte[]{0x32, 0x51};
	byte[] m3 = new byte[]{0x30};
	byte[] print = new byte[]{GS_k_fn[0], GS_k_fn[1], GS_k_fn[2],
                                    p3[0], p3[1],
                                    fn3[0], fn3[1], m3[0] };

        // Select carries the mode byte chosen by checkSize; the data follows the transfer header
        // unchanged.
        byCommands = append(byCommands, select);
        byCommands = append(byCommands, transfer);
        byCommands = append(byCommands, data);
        byCommands = append(byCommands, print);

        return byCommands;
    }

    /**
     * Returns a new array holding a followed by b.
     */
    protected byte[] append(byte[] a, byte[] b){

	byte[] dest = new byte[a.length+b.length];

	int A = a.length;
	int B = b.length;

	System.arraycopy( a, 0, dest,   0,   A);
	System.arraycopy( b, 0, dest,   A,   B);

        return dest;
    }
}
