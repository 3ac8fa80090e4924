/*
 * Validates a byte message for a MaxiCode-style symbol and turns it into a printer command
 * sequence. createBarCodeCommand runs checkParameter, checkSize, checkQuietZone and
 * generateCommand in that order. checkParameter tests the data length and the caller's width and
 * height against the maxima. checkSize walks an optional header, three separated numeric fields
 * and a length-limited remainder, then passes the whole data to MaxiCodeInfo. After that, fixed
 * size and margins are stored and the command bytes are built. Width, height, their maxima and the
 * margins are instance fields that each call rewrites.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;


import jp.co.calvanor.upos.pntr.barcode.MaxiCodeInfo;
import jp.co.calvanor.uposcommon.IllegalParameterException;

public class Maxi2Creator implements Base2DCode {

    protected byte	m_iMode = 2;
    /**
     * Upper bound in bytes for the part left after the header and the three primary fields;
     * checkSecondaryMessage enforces it.
     */
    protected int	m_iMaxLength = 70;

    /**
     * Sent as the final byte of the select command and handed to MaxiCodeInfo; Maxi3Creator
     * changes it to 51.
     */
    protected byte	m_byMode = 50;

    protected int	m_iHeight = 0;
    protected int	m_iWidth = 0;

    /**
     * Both maxima start at 0, so checkParameter rejects every call until setMaxHeight and
     * setMaxWidth raise them to at least the current height and width.
     */
    protected int	m_iMaxHeight = 0;
    protected int	m_iMaxWidth = 0;

    /**
     * Margins stay 0 until checkQuietZone runs inside createBarCodeCommand.
     */
    protected int	m_iLeftMargin = 0;
    protected int	m_iRightMargin = 0;
    protected int	m_iTopMargin = 0;
    protected int	m_iBottomMargin = 0;

    public Maxi2Creator() {}

    public int getTopMargin(){
        return m_iTopMargin;
    }
    public int getBottomMargin(){
        return m_iBottomMargin;
    }
    public int getLeftMargin(){
        return m_iLeftMargin;
    }
    public int getRightMargin(){
        return m_iRightMargin;
    }

    public void setHeight(int height) throws IllegalParameterException {
        if(height < 0 && height > m_iMaxHeight) {
            throw new IllegalParameterException(
                1004,
                "height");
        }
        m_iHeight = height;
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

    /**
     * Zero is accepted; a negative value throws and leaves the old maximum in place.
     */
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

    /**
     * Order matters: checkParameter must see the caller's width and height before checkSize
     * replaces them with 210 and 200. After one successful call the object keeps 210 by 200, so
     * the next call passes checkParameter only if the maxima allow that size or setWidth and
     * setHeight are called again. Any failing check throws before command bytes are built.
     */
    public byte[] createBarCodeCommand(byte[] data)
        throws IllegalParameterException, PrintBarCodeException {

	byte[] byCommands = new byte[0];

        checkParameter(data);
        checkSize(data);
        checkQuietZone(data);
        return generateCommand(data);
    }

    /**
     * These setters accept and drop their values, and the HRI and text getters report 0, so only
     * size, maxima and data shape the output.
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
    /**
     * After createBarCodeCommand this reports 200, the height that checkSize stores.
     */
    public int getBelowLine(){
        return getHeight();
    }
    public void setMinimumModuleSize(int moduleSize){}

    protected void checkParameter(byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        // 1 to 138 bytes are accepted; 0 or 139 bytes throws PrintBarCodeException rather than
        // IllegalParameterException.
        int length  = data.length;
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
        // Each step hands the unparsed tail to the next: the header is stripped, then the primary
        // fields are removed, and what remains must fit m_iMaxLength. The MaxiCodeInfo check below
        // still receives the full original data, header included.
        byte[] secondMsg = checkMessageHeader(data);
               secondMsg = checkPrimaryMessage(secondMsg);
                           checkSecondaryMessage(secondMsg);

        MaxiCodeInfo mcInfo = null;

        try{
            mcInfo = new MaxiCodeInfo(data, m_byMode);
            mcInfo.checkData();
        }catch(IllegalParameterException ip){
            throw new PrintBarCodeException(
                1004,
                "\"data\" is too big to fit in the form.");
        }

        m_iWidth = 210;
        m_iHeight = 200;
    }

    protected byte[] checkMessageHeader(byte[] data){

	// "[)>" RS "01" GS followed by two digits
	byte[] format = new byte[]{ 0x5B, 0x29, 0x3E, 0x1E, 0x30, 0x31, 0x1D, 0x00, 0x00 };
	boolean isChk = false;
	byte[] secondMsg = new byte[0];

        // Data shorter than the nine-byte header is passed on unchanged, as is data whose first
        // seven bytes differ or whose eighth and ninth bytes are not ASCII digits.
        if( data.length < format.length ){
            return data;
        }

        // isChk ends true only if all seven fixed bytes match; the last two slots are zero
        // placeholders, checked separately as digits.
        for(int i = 0; i < format.length-2; i++){
            if( data[i] != format[i] ){
                isChk = false;
                break;
            }
            isChk = true;
        }
        if( !isChk 
            || (data[7] < 48 || data[7] > 57)
            || (data[8] < 48 || data[8] > 57)){
            secondMsg = data;
        }else{
            // Example: a 12-byte message with a valid header returns its last 3 bytes.
            secondMsg = subset(data, format.length, data.length);
        }

        return secondMsg;
    }

    protected byte[] checkPrimaryMessage(byte[] data)
            throws PrintBarCodeException {

	int[] separator = new int[]{ 0x00, 0x00, 0x00 };
	int loc = 0;
        byte[] postalCode = new byte[0];
        byte[] countryCode = new byte[0];
        byte[] serviceMode = new byte[0];
        byte[] PRIMARY_MESSAGE = new byte[0];

        if( data.length < 6 ){
            throw new PrintBarCodeException(
                1004,
                "\"data\" parameter is illegal.");
        }

        // Only the first three 0x1D bytes are recorded; later ones stay inside the returned tail.
        // Example: 12345 GS 840 GS 001 GS ABC gives separators 5, 9 and 13, postal code 12345,
        // country 840 and service 001, and returns ABC.
        for( int i = 0; i < data.length; i++){
            if(data[i] == 0x1D && loc < 3){
                separator[loc] = i;
                loc++;
            }
        }

        // A position of 0 counts as missing, so fewer than three separators, or one at index 0,
        // throws.
        if( separator[0] == 0x00
            || separator[1] == 0x00
            || separator[2] == 0x00 ){
            throw new PrintBarCodeException(
                1004,
                "\"data\" parameter is illegal.");
        }

        postalCode = subset(data, 0x00, separator[0]);
        checkPostalCode(postalCode);

        countryCode = subset(data, separator[0]+1, separator[1]);
        // Country and service fields each need 1 to 3 ASCII digits.
        if( countryCode.length < 1 || countryCode.length > 3 ){
            throw new PrintBarCodeException(
                1004,
                "\"data\" parameter is illegal.");
        }
        checkDataNum(countryCode);

        serviceMode = subset(data, separator[1]+1, separator[2]);
        if( serviceMode.length < 1 || serviceMode.length > 3 ){
            throw new PrintBarCodeException(
                1004,
                "\"data\" parameter is illegal.");
        }
        checkDataNum(serviceMode);

        // The returned tail may be empty, which checkSecondaryMessage accepts.
        PRIMARY_MESSAGE = subset(data, separator[2]+1, data.length);
        return PRIMARY_MESSAGE;
    }

    protected void checkPostalCode(byte[] postalCode)
            throws PrintBarCodeException{

        /*
         * 	primaryMsg(POSTALCODE) must be in 1 to 9 characters.
         */
        if( postalCode.length < 1 || postalCode.length > 9 ){
            throw new PrintBarCodeException(
                1004,
                "\"data\" parameter is illegal.");
        }

        checkDataNum(postalCode);
    }

    protected void checkSecondaryMessage(byte[] data)
            throws PrintBarCodeException{

        /*
         * 	SECONDARY_MESSAGE must not be longer than m_iMaxLength bytes.
         */
        if( data.length > m_iMaxLength ){
            throw new PrintBarCodeException(
                1004,
                "\"data\" parameter is illegal.");
        }
    }

    /**
     * Margins are fixed and depend on neither data nor size.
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
        // The length pair counts the 3 bytes of fn2 and m2 that follow it plus the data, low byte
        // first. Example: 100 data bytes give p_L 103, low 103 and high 0. Since checkParameter
        // caps data at 138 bytes, the high byte stays 0 here.
        int p_L = data.length+3;
            int p_L_L = p_L % 256;
            int p_L_H = p_L / 256;

	// In the select and print commands the fixed pair 3, 0 likewise counts their two function
	// bytes and one parameter byte.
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

        // Output order: select with the mode byte, the transfer header, the raw data, then print.
        byCommands = append(byCommands, select);
        byCommands = append(byCommands, transfer);
        byCommands = append(byCommands, data);
        byCommands = append(byCommands, print);

        return byCommands;
    }

    /**
     * Copies indexes from start up to end, exclusive; an end below start would throw
     * NegativeArraySizeException.
     */
    protected byte[] subset(byte[] data, int start, int end){
	byte[] dest = new byte[end-start];

        for(int i = 0; i < dest.length; i++){
            dest[i] = data[start+i];
        }
        return dest;
    }

    /**
     * Accepts only bytes 0x30 to 0x39, ASCII digits, whatever field is passed; an empty array
     * passes.
     */
    protected void checkDataNum(byte[] countryCode)
            throws PrintBarCodeException{
        for(int i = 0; i < countryCode.length; i++){
            if( countryCode[i] < 0x30 || countryCode[i] > 0x39 ){
                throw new PrintBarCodeException(
                    1004,
                    "\"data\" parameter is illegal.");
            }
        }
    }

    /**
     * Returns a new array holding a followed by b; the inputs are left unchanged.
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
