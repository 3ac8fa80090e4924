/*
 * Stand-in for javax.media.jai.operator.TransposeDescriptor of the Java Advanced Imaging API (not
 * served): the clockwise rotations the check image conversion uses.
 */
package javax.media.jai.operator;

/** The rotations of the "transpose" operation, clockwise. */
public class TransposeDescriptor {

    /**
     * JAI's four FLIP_ types are absent here.
     */
    public static final TransposeType ROTATE_90 = new TransposeType();
    public static final TransposeType ROTATE_180 = new TransposeType();
    public static final TransposeType ROTATE_270 = new TransposeType();

    private TransposeDescriptor() {
    }
}
