/*
 * Stand-in for com.sun.media.jai.codec.ImageCodec of the Java Advanced Imaging API (not served):
 * decoders and encoders of the formats the check image code names ("bmp", "jpeg", "tiff"),
 * done with javax.imageio.
 */
package com.sun.media.jai.codec;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.stream.ImageOutputStream;

/** Factory of the decoders and encoders by format name. */
public abstract class ImageCodec {

    private ImageCodec() {
    }

    /**
     * @param name format name
     * @param src encoded image
     * @param param not used (the callers pass null)
     * @return a decoder reading src
     */
    public static ImageDecoder createImageDecoder(final String name, final InputStream src, Object param) {
        checkFormat(name);
        return new ImageDecoder() {
            public RenderedImage decodeAsRenderedImage() throws IOException {
                // The data's own format decides here, not name, so a PNG passed as "bmp" still
                // decodes; a JAI decoder reads only the format it was made for.
                BufferedImage img = ImageIO.read(src);
                if (img == null) {
                    throw new IOException("The data is not a " + name + " image.");
                }
                return img;
            }
        };
    }

    /**
     * @param name format name
     * @param dst where the encoded image goes
     * @param param JPEGEncodeParam, TIFFEncodeParam or null
     * @return an encoder writing to dst
     */
    public static ImageEncoder createImageEncoder(final String name, final OutputStream dst,
            final ImageEncodeParam param) {
        checkFormat(name);
        return new ImageEncoder() {
            public void encode(Raster ras, ColorModel cm) throws IOException {
                write(name.toLowerCase(), toImage(ras, cm), dst, param);
            }
        };
    }

    private static void checkFormat(String name) {
        String n = name.toLowerCase();
        // Any name other than these three throws here; JAI also has codecs for formats such as png
        // and gif.
        if (!n.equals("bmp") && !n.equals("jpeg") && !n.equals("tiff")) {
            throw new IllegalArgumentException("No codec for the format " + name);
        }
    }

    private static BufferedImage toImage(Raster ras, ColorModel cm) {
        Raster r = ras.createTranslatedChild(0, 0);
        WritableRaster wr = r.createCompatibleWritableRaster();
        wr.setRect(r);
        return new BufferedImage(cm, wr, cm.isAlphaPremultiplied(), null);
    }

    /** The image as 8-bit gray or RGB, which the JPEG writer takes. */
    private static BufferedImage forJpeg(BufferedImage img) {
        int t = img.getType();
        if (t == BufferedImage.TYPE_BYTE_GRAY || t == BufferedImage.TYPE_INT_RGB
                || t == BufferedImage.TYPE_3BYTE_BGR) {
            return img;
        }
        boolean gray = img.getColorModel().getNumColorComponents() == 1
                || (img.getColorModel() instanceof IndexColorModel && isGrayPalette((IndexColorModel) img.getColorModel()));
        BufferedImage out = new BufferedImage(img.getWidth(), img.getHeight(),
                gray ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = out.createGraphics();
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return out;
    }

    private static boolean isGrayPalette(IndexColorModel cm) {
        for (int i = 0; i < cm.getMapSize(); i++) {
            if (cm.getRed(i) != cm.getGreen(i) || cm.getGreen(i) != cm.getBlue(i)) {
                return false;
            }
        }
        return true;
    }

    private static void write(String fmt, BufferedImage img, OutputStream dst, ImageEncodeParam param)
            throws IOException {
        if (fmt.equals("jpeg")) {
            img = forJpeg(img);
        }
        Iterator<ImageWriter> it = ImageIO.getImageWritersByFormatName(fmt);
        if (!it.hasNext()) {
            throw new IOException("No writer for " + fmt);
        }
        ImageWriter writer = it.next();
        ImageWriteParam wp = writer.getDefaultWriteParam();
        IIOMetadata meta = null;
        if (param instanceof JPEGEncodeParam) {
            wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            wp.setCompressionQuality(((JPEGEncodeParam) param).getQuality());
        } else if (param instanceof TIFFEncodeParam) {
            TIFFEncodeParam tp = (TIFFEncodeParam) param;
            if (tp.getCompression() == TIFFEncodeParam.COMPRESSION_GROUP4) {
                wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                wp.setCompressionType("CCITT T.6");
            }
            TIFFField[] extra = tp.getExtraFields();
            if (extra != null && extra.length > 0) {
                TIFFDirectory dir = TIFFDirectory.createFromMetadata(
                        writer.getDefaultImageMetadata(new ImageTypeSpecifier(img), wp));
                BaselineTIFFTagSet tags = BaselineTIFFTagSet.getInstance();
                for (TIFFField f : extra) {
                    // Only tag numbers of the baseline set resolve; for any other, getTag gives
                    // null, which the javax TIFFField constructor rejects with a
                    // NullPointerException, while JAI writes any tag number.
                    dir.addTIFFField(new javax.imageio.plugins.tiff.TIFFField(
                            tags.getTag(f.getTag()), f.getType(), f.getCount(), f.getData()));
                }
                meta = dir.getAsMetadata();
            }
        }
        ImageOutputStream ios = ImageIO.createImageOutputStream(dst);
        try {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(img, null, meta), wp);
        } finally {
            writer.dispose();
            ios.close();
        }
    }
}
