/*
 * Stand-in for the Java Advanced Imaging API (javax.media.jai), which is not served: only the
 * members the check image code calls, doing the work with java.awt.image. Images come back as
 * BufferedImage with their origin at 0,0 and the colour model of the source.
 */
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.operator.TransposeDescriptor;
import javax.media.jai.operator.TransposeType;

/**
 * Runs the named image operations of the callers: "crop" (x, y, width, height as floats),
 * "transpose" (a TransposeType), "scale" (x scale, y scale, x and y translation, Interpolation)
 * and "convolve" (a KernelJAI). An unknown name is an IllegalArgumentException.
 */
public class JAI {

    /** Rendering hint key of the border extender. */
    public static final RenderingHints.Key KEY_BORDER_EXTENDER = new RenderingHints.Key(1) {
        // Any value passes here; JAI's key takes only a BorderExtender.
        public boolean isCompatibleValue(Object val) {
            return true;
        }
    };

    /** An instance; the callers build one to see that the library is there. */
    public JAI() {
    }

    /**
     * Runs an operation on the source of the parameter block.
     * @param opName operation name
     * @param pb source and parameters
     * @param hints not used by these operations
     * @return the result image
     */
    public static RenderedImage create(String opName, ParameterBlock pb, RenderingHints hints) {
        BufferedImage src = toBuffered((RenderedImage) pb.getSource(0));
        String op = opName.toLowerCase();
        if (op.equals("crop")) {
            // The values are rounded to whole pixels, and the result's origin is 0,0, while JAI's
            // crop keeps x and y as the origin of its result.
            return crop(src, Math.round(pb.getFloatParameter(0)) - originX(pb),
                    Math.round(pb.getFloatParameter(1)) - originY(pb),
                    Math.round(pb.getFloatParameter(2)), Math.round(pb.getFloatParameter(3)));
        }
        if (op.equals("transpose")) {
            return transpose(src, (TransposeType) pb.getObjectParameter(0));
        }
        if (op.equals("scale")) {
            // The x and y translations and the interpolation in the block are ignored, while JAI's
            // scale shifts its result by those translations.
            return scale(src, pb.getFloatParameter(0), pb.getFloatParameter(1));
        }
        if (op.equals("convolve")) {
            return convolve(src, (KernelJAI) pb.getObjectParameter(0));
        }
        throw new IllegalArgumentException("Unknown operation: " + opName);
    }

    private static int originX(ParameterBlock pb) {
        return ((RenderedImage) pb.getSource(0)).getMinX();
    }

    private static int originY(ParameterBlock pb) {
        return ((RenderedImage) pb.getSource(0)).getMinY();
    }

    /** A BufferedImage of the image, origin 0,0. */
    static BufferedImage toBuffered(RenderedImage img) {
        if (img instanceof BufferedImage) {
            return (BufferedImage) img;
        }
        ColorModel cm = img.getColorModel();
        Raster r = img.getData().createTranslatedChild(0, 0);
        WritableRaster wr = r.createCompatibleWritableRaster();
        wr.setRect(r);
        return new BufferedImage(cm, wr, cm.isAlphaPremultiplied(), null);
    }

    private static BufferedImage blank(BufferedImage like, int w, int h) {
        ColorModel cm = like.getColorModel();
        return new BufferedImage(cm, cm.createCompatibleWritableRaster(w, h), cm.isAlphaPremultiplied(), null);
    }

    private static BufferedImage crop(BufferedImage src, int x, int y, int w, int h) {
        // An area partly outside the image is cut to it here; JAI's crop rejects any area not
        // inside the source.
        Rectangle2 r = new Rectangle2(x, y, w, h, src.getWidth(), src.getHeight());
        if (r.w <= 0 || r.h <= 0) {
            throw new IllegalArgumentException("The crop area is outside the image.");
        }
        BufferedImage dst = blank(src, r.w, r.h);
        dst.getRaster().setRect(-r.x, -r.y, src.getRaster());
        return dst;
    }

    private static BufferedImage transpose(BufferedImage src, TransposeType type) {
        int w = src.getWidth();
        int h = src.getHeight();
        boolean quarter = type != TransposeDescriptor.ROTATE_180;
        BufferedImage dst = blank(src, quarter ? h : w, quarter ? w : h);
        Raster in = src.getRaster();
        WritableRaster out = dst.getRaster();
        Object px = null;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                px = in.getDataElements(x, y, px);
                if (type == TransposeDescriptor.ROTATE_90) {
                    out.setDataElements(h - 1 - y, x, px);
                } else if (type == TransposeDescriptor.ROTATE_180) {
                    out.setDataElements(w - 1 - x, h - 1 - y, px);
                } else {
                    out.setDataElements(y, w - 1 - x, px);
                }
            }
        }
        return dst;
    }

    /** Nearest neighbour scaling: each target pixel takes the source pixel under its centre. */
    private static BufferedImage scale(BufferedImage src, float sx, float sy) {
        int w = Math.max(1, Math.round(src.getWidth() * sx));
        int h = Math.max(1, Math.round(src.getHeight() * sy));
        BufferedImage dst = blank(src, w, h);
        Raster in = src.getRaster();
        WritableRaster out = dst.getRaster();
        Object px = null;
        for (int y = 0; y < h; y++) {
            int ys = Math.min(src.getHeight() - 1, (int) ((y + 0.5f) / sy));
            for (int x = 0; x < w; x++) {
                int xs = Math.min(src.getWidth() - 1, (int) ((x + 0.5f) / sx));
                px = in.getDataElements(xs, ys, px);
                out.setDataElements(x, y, px);
            }
        }
        return dst;
    }

    /**
     * Convolution of each band, the sum clamped to the band's range; pixels nearer the edge than
     * the kernel reaches keep their source value.
     */
    private static BufferedImage convolve(BufferedImage src, KernelJAI k) {
        int w = src.getWidth();
        int h = src.getHeight();
        Raster in = src.getRaster();
        BufferedImage dst = blank(src, w, h);
        WritableRaster out = dst.getRaster();
        // The source copy keeps the result at the source size with unchanged edges; with a 3x3
        // kernel at origin 1,1 on a 10x10 image only rows and columns 1 to 8 are computed, while
        // JAI without a border extender gives a smaller image and with one extends the edges.
        out.setRect(in);
        float[] kd = k.getKernelData();
        int kw = k.getWidth();
        int kh = k.getHeight();
        int kx = k.getXOrigin();
        int ky = k.getYOrigin();
        for (int b = 0; b < in.getNumBands(); b++) {
            int max = (1 << in.getSampleModel().getSampleSize(b)) - 1;
            for (int y = ky; y < h - (kh - 1 - ky); y++) {
                for (int x = kx; x < w - (kw - 1 - kx); x++) {
                    float sum = 0f;
                    for (int j = 0; j < kh; j++) {
                        for (int i = 0; i < kw; i++) {
                            float f = kd[j * kw + i];
                            if (f != 0f) {
                                sum += f * in.getSample(x - kx + i, y - ky + j, b);
                            }
                        }
                    }
                    int v = Math.round(sum);
                    out.setSample(x, y, b, v < 0 ? 0 : (v > max ? max : v));
                }
            }
        }
        return dst;
    }

    /** A crop area cut to the image. */
    private static final class Rectangle2 {
        final int x;
        final int y;
        final int w;
        final int h;

        Rectangle2(int x, int y, int w, int h, int iw, int ih) {
            int x0 = Math.max(0, x);
            int y0 = Math.max(0, y);
            this.x = x0;
            this.y = y0;
            this.w = Math.min(iw, x + w) - x0;
            this.h = Math.min(ih, y + h) - y0;
        }
    }
}
