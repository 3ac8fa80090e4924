/*
 * Stand-in for javax.media.jai.Interpolation of the Java Advanced Imaging API (not served):
 * the nearest neighbour kind that the check image code asks for when it scales.
 */
package javax.media.jai;

/** An interpolation kind; JAI's "scale" samples nearest neighbour. */
public class Interpolation {

    /** Nearest neighbour. */
    public static final int INTERP_NEAREST = 0;

    private Interpolation() {
    }

    /**
     * @param type INTERP_NEAREST
     * @return the interpolation of that kind
     */
    public static Interpolation getInstance(int type) {
        // JAI also serves bilinear and bicubic kinds; here they throw.
        if (type != INTERP_NEAREST) {
            throw new IllegalArgumentException("Only nearest neighbour interpolation is supported.");
        }
        return new Interpolation();
    }
}
