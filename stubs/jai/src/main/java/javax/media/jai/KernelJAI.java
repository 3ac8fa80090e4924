/*
 * Stand-in for javax.media.jai.KernelJAI of the Java Advanced Imaging API (not served): the
 * convolution kernel that the check image sharpening hands to JAI.create("convolve").
 */
package javax.media.jai;

/** A width x height kernel, row by row, with its key element at xOrigin, yOrigin. */
public class KernelJAI {

    private final int m_iWidth;
    private final int m_iHeight;
    private final int m_iXOrigin;
    private final int m_iYOrigin;
    private final float[] m_afData;

    public KernelJAI(int width, int height, int xOrigin, int yOrigin, float[] data) {
        if (data.length < width * height) {
            throw new IllegalArgumentException("The kernel data is shorter than width x height.");
        }
        m_iWidth = width;
        m_iHeight = height;
        m_iXOrigin = xOrigin;
        m_iYOrigin = yOrigin;
        m_afData = data.clone();
    }

    public int getWidth() {
        return m_iWidth;
    }

    public int getHeight() {
        return m_iHeight;
    }

    public int getXOrigin() {
        return m_iXOrigin;
    }

    public int getYOrigin() {
        return m_iYOrigin;
    }

    public float[] getKernelData() {
        return m_afData.clone();
    }
}
