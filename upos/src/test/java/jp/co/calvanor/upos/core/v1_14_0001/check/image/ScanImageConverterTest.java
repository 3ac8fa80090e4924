/*
 * Tests for ScanImageConverter, which turns a synthetic 40 × 20 gray scan into image files and
 * reads them back with javax.imageio. The scan helper builds the raw data, and the converter
 * helper applies the settings in a fixed order before convertImage. The tests then check size, bit
 * depth, rotation, area cut-outs, resolution scaling, sharpening, the bottom trim limit and the
 * intersection trim's edge search. A final test checks JPEG output and the error for a stored file
 * of unknown kind.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;

import jp.co.calvanor.upos.check.image.ImageConfigStruct;
import jp.co.calvanor.upos.check.image.ImageConst;
import jp.co.calvanor.upos.check.image.ImageDataStruct;
import jp.co.calvanor.upos.check.image.TrimConfigStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * The check image: the scanner's raw gray data is turned into the image file the application stores
 * (monochrome by threshold, rotated as set, at the output resolution), an area of it can be cut out,
 * and a stored file is read back.
 */
class ScanImageConverterTest {

    /**
     * A 40 × 20 scan is small enough that every size and pixel below can be worked out by hand.
     */
    private static final int W = 40;
    private static final int H = 20;

    /** Raw 8-bit gray scan at 200 dpi: the left half dark, the right half light. */
    private static ImageDataStruct scan() {
        // Row-major: pixel (x, y) is at index y × W + x, so (30, 3) is at 3 × 40 + 30 = 150.
        byte[] abyGray = new byte[W * H];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Columns 0 to 19 get 0x20 (dark) and columns 20 to 39 get 0xE0 (light).
                abyGray[y * W + x] = (byte) (x < W / 2 ? 0x20 : 0xE0);
            }
        }
        ImageDataStruct objScan = new ImageDataStruct();
        objScan.setData(abyGray);
        objScan.setFormat(ImageConst.IMAGE_FORMAT_RAW);
        objScan.setColor(ImageConst.IMAGE_COLOR_GRAYSCALE);
        objScan.setWidth(W);
        objScan.setHeight(H);
        objScan.setXResolution(200);
        objScan.setYResolution(200);
        return objScan;
    }

    /**
     * Trimming is off, so the output size depends only on rotation and resolution.
     * initializeInstance runs first, all settings follow, and convertImage runs last.
     */
    private static ScanImageConverter converter(int iFormat, int iColor, int iRotate, int iDpi) throws Exception {
        ScanImageConverter objConverter = new ScanImageConverter();
        objConverter.initializeInstance();
        ImageConfigStruct objConfig = new ImageConfigStruct();
        objConfig.setTrim(false);
        objConfig.setRotate(iRotate);
        objConverter.setImageConfig(objConfig);
        objConverter.setFormat(iFormat);
        objConverter.setColor(iColor);
        objConverter.setXResolution(iDpi);
        objConverter.setYResolution(iDpi);
        objConverter.convertImage(scan());
        return objConverter;
    }

    private static boolean dark(BufferedImage img, int x, int y) {
        // The low byte of the RGB value is the blue channel, which equals the gray level in gray
        // and monochrome images; under 0x80 counts as dark, so 0x20 is dark and 0xE0 is light.
        return (img.getRGB(x, y) & 0xff) < 0x80;
    }

    @Test
    void theScanBecomesAMonochromeTiffWithItsResolution() throws Exception {
        ScanImageConverter objConverter = converter(ImageConst.IMAGE_FORMAT_TIFF, ImageConst.IMAGE_COLOR_MONO,
                ImageConst.IMAGE_ROTATE_NONE, 200);
        byte[] abyTiff = objConverter.getImageDataBytes();

        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(abyTiff))) {
            // The first reader ImageIO offers for the stream's content decodes it.
            ImageReader reader = ImageIO.getImageReaders(in).next();
            reader.setInput(in);
            BufferedImage img = reader.read(0);
            assertEquals(W, img.getWidth());
            assertEquals(H, img.getHeight());
            // A pixel size of 1 means one bit per pixel, that is, a true monochrome image.
            assertEquals(1, img.getColorModel().getPixelSize());
            assertTrue(dark(img, 3, 3));
            assertTrue(!dark(img, 30, 3));

            IIOMetadata meta = reader.getImageMetadata(0);
            TIFFDirectory dir = TIFFDirectory.createFromMetadata(meta);
            // The TIFF must be stored with CCITT T.6 compression.
            assertEquals(BaselineTIFFTagSet.COMPRESSION_CCITT_T_6,
                    dir.getTIFFField(BaselineTIFFTagSet.TAG_COMPRESSION).getAsInt(0));
            // The X resolution is a rational, and its numerator is 200 for the 200 dpi output.
            assertEquals(200, dir.getTIFFField(BaselineTIFFTagSet.TAG_X_RESOLUTION).getAsRational(0)[0]);
        }

        // The stored file read back.
        ScanImageConverter objStored = new ScanImageConverter();
        // A new converter parses the stored bytes and reports the width and height it finds in
        // them.
        objStored.updateImageDataBytes(abyTiff);
        assertEquals(W, objStored.getImageWidth());
        assertEquals(H, objStored.getImageHeight());
    }

    @Test
    void rotationAreaAndResolutionShapeTheImage() throws Exception {
        // 90 degrees clockwise: the dark left half comes to the top.
        BufferedImage rotated = ImageIO.read(new ByteArrayInputStream(converter(ImageConst.IMAGE_FORMAT_BMP,
                ImageConst.IMAGE_COLOR_MONO, ImageConst.IMAGE_ROTATE_90, 200).getImageDataBytes()));
        // A 90-degree turn swaps the sides: 20 wide and 40 tall.
        assertEquals(H, rotated.getWidth());
        assertEquals(W, rotated.getHeight());
        assertTrue(dark(rotated, 5, 5));
        // y = 35 is past the 20 rows that came from the dark half.
        assertTrue(!dark(rotated, 5, 35));

        // An area: only the light right part.
        ScanImageConverter objGray = converter(ImageConst.IMAGE_FORMAT_BMP, ImageConst.IMAGE_COLOR_GRAYSCALE,
                ImageConst.IMAGE_ROTATE_NONE, 200);
        // The area covers x 25 to 34 and y 0 to 7; all of it is at x ≥ 20, so it is light.
        BufferedImage area = ImageIO.read(new ByteArrayInputStream(objGray.getImageDataBytes(new Rectangle(25, 0, 10, 8))));
        assertEquals(10, area.getWidth());
        assertEquals(8, area.getHeight());
        assertTrue(!dark(area, 0, 0));

        // Output at 100 dpi halves the 200 dpi scan.
        BufferedImage half = ImageIO.read(new ByteArrayInputStream(converter(ImageConst.IMAGE_FORMAT_BMP,
                ImageConst.IMAGE_COLOR_GRAYSCALE, ImageConst.IMAGE_ROTATE_NONE, 100).getImageDataBytes()));
        // 100 / 200 dpi halves each side: 40 → 20 and 20 → 10.
        assertEquals(W / 2, half.getWidth());
        assertEquals(H / 2, half.getHeight());
    }

    @Test
    void sharpnessKeepsTheBottomRows() throws Exception {
        ScanImageConverter objConverter = new ScanImageConverter();
        objConverter.initializeInstance();
        ImageConfigStruct objConfig = new ImageConfigStruct();
        objConfig.setTrim(false);
        // These are the helper's settings, with sharpening switched on.
        objConfig.setSharpness(true);
        objConfig.setRotate(ImageConst.IMAGE_ROTATE_NONE);
        objConverter.setImageConfig(objConfig);
        objConverter.setFormat(ImageConst.IMAGE_FORMAT_BMP);
        objConverter.setColor(ImageConst.IMAGE_COLOR_MONO);
        objConverter.setXResolution(200);
        objConverter.setYResolution(200);
        objConverter.convertImage(scan());

        BufferedImage img = ImageIO.read(new ByteArrayInputStream(objConverter.getImageDataBytes()));
        assertEquals(H, img.getHeight());
        // The light half stays light down to the last row.
        for (int y = 0; y < H; y++) {
            assertTrue(!dark(img, 30, y), "row " + y);
        }
    }

    @Test
    void theBottomTrimStopsAtItsMaximum() throws Exception {
        // Light paper with a dark band in the top 5 rows only.
        ImageDataStruct objScan = scan();
        byte[] abyGray = objScan.getData();
        for (int i = 0; i < abyGray.length; i++) {
            // i < 5 × W = 200 covers rows 0 to 4, and i % W < 20 the left half, so only a 20 × 5
            // block is dark.
            abyGray[i] = (byte) (i < 5 * W && i % W < W / 2 ? 0x20 : 0xE0);
        }
        ScanImageConverter objConverter = new ScanImageConverter();
        objConverter.initializeInstance();
        ImageConfigStruct objConfig = new ImageConfigStruct();
        objConfig.setTrim(true);
        objConfig.setRotate(ImageConst.IMAGE_ROTATE_NONE);
        objConverter.setImageConfig(objConfig);
        TrimConfigStruct objTrim = new TrimConfigStruct();
        // The trim side value 2 and a bottom maximum of 3 rows.
        objTrim.setTrimSide(2);
        objTrim.setMaxBottom(3);
        objConverter.setTrimConfig(objTrim);
        objConverter.setFormat(ImageConst.IMAGE_FORMAT_BMP);
        objConverter.setColor(ImageConst.IMAGE_COLOR_GRAYSCALE);
        objConverter.setXResolution(200);
        objConverter.setYResolution(200);
        objConverter.convertImage(objScan);

        // At most 3 rows come off the bottom, though the content ends far above it.
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(objConverter.getImageDataBytes()));
        assertEquals(W, img.getWidth());
        // 20 − 3 = 17 rows remain, though 15 light rows lie below the band.
        assertEquals(H - 3, img.getHeight());
    }

    @Test
    void theIntersectionTrimScansTheWholeLongerEdge() {
        // A wide gray scan, dark but for the light check at x 25..54, y 3..16: its left edge is found.
        byte[] abyGray = new byte[60 * 20];
        for (int i = 0; i < abyGray.length; i++) {
            // For a 60-wide image, x = i % 60 and y = i / 60; the light area is x 25 to 54 and y 3
            // to 16.
            abyGray[i] = (byte) (i % 60 >= 25 && i % 60 < 55 && i / 60 >= 3 && i / 60 < 17 ? 0xE0 : 0x20);
        }
        // The found rectangle starts at the light area's left edge, x = 25, and runs to the
        // image's right edge (25 + 35 = 60) over the full height of 20. A null argument and
        // m_iColor = 2 set in the initializer suffice for getImageSize.
        assertEquals(new Rectangle(25, 0, 35, 20), new IntersectionTrimImage(null) {{ m_iColor = 2; }}.getImageSize(abyGray, 60, 20));
        // The class of the same name in the check.image package must give the same rectangle.
        assertEquals(new Rectangle(25, 0, 35, 20),
                new jp.co.calvanor.upos.check.image.IntersectionTrimImage(null) {{ m_iColor = 2; }}.getImageSize(abyGray, 60, 20));
    }

    @Test
    void jpegAndStoredFilesOfUnknownKind() throws Exception {
        byte[] abyJpeg = converter(ImageConst.IMAGE_FORMAT_JPEG, ImageConst.IMAGE_COLOR_GRAYSCALE,
                ImageConst.IMAGE_ROTATE_NONE, 200).getImageDataBytes();
        // Every JPEG file starts with byte 0xFF.
        assertEquals((byte) 0xFF, abyJpeg[0]);
        assertEquals(W, ImageIO.read(new ByteArrayInputStream(abyJpeg)).getWidth());

        ScanImageConverter objStored = new ScanImageConverter();
        IllegalParameterException ex = assertThrows(IllegalParameterException.class,
                () -> objStored.updateImageDataBytes(new byte[] {'G', 'I', 'F', '8'}));
        assertEquals(1003, ex.getErrorCode());
        // After the failed parse the width reads -1.
        assertEquals(-1, objStored.getImageWidth());
    }
}
