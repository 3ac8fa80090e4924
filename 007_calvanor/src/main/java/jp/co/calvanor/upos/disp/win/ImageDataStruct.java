package jp.co.calvanor.upos.disp.win;

/**
 * Image data structure
 */
public class ImageDataStruct extends DisplayDataStruct{
    /**
     * Column position of image
     */
    private int m_iColumnPosition = 0;

    /**
     * Row position of image
     */
    private int m_iRowPosition = 0;
    
    /**
     * Image number
     */
    private int m_iImageNumber = 0;
    
    /**
     * To obtain the column position of image
     *
     * @return column position of image
     */
    public int getColumnPosition() {
        return m_iColumnPosition;
    }
    
    /**
     * Set the column position of image
     *
     * @param iColumnPosition column position of image
     */
    public void setColumnPosition( int iColumnPosition ) {
        // No range check here; scrolling can leave a partly visible image with a negative column.
        m_iColumnPosition = iColumnPosition;
    }
    
    /**
     * To obtain the row position of Image
     *
     * @return row position of image
     */
    public int getRowPosition() {
        return m_iRowPosition;
    }
    
    /**
     * Set the row position of image
     *
     * @param iRowPosition row position of image
     */
    public void setRowPosition( int iRowPosition ) {
        // Likewise, this can become negative after an upward scroll.
        m_iRowPosition = iRowPosition;
    }
    
    /**
     * Obtain image number
     *
     * @return image number
     */
    public int getImageNumber() {
        return m_iImageNumber;
    }
    
    /**
     * Set image number
     *
     * @param iImageNumber image number
     */
    public void setImageNumber( int iImageNumber ) {
        // Numbers from 256 up are looked up in the display image, lower ones in the registered
        // set.
        m_iImageNumber = iImageNumber;
    }
}
