/*
 * Stand-in for javax.media.jai.operator.TransposeType of the Java Advanced Imaging API (not
 * served): the rotation that JAI.create("transpose") applies.
 */
package javax.media.jai.operator;

/** A rotation; the instances are the constants of TransposeDescriptor. */
public final class TransposeType {

    TransposeType() {
    }
}
