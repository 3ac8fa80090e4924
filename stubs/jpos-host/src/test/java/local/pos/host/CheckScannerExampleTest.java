package local.pos.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import jpos.CheckScanner;
import local.pos.device.PrinterDevice;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The host opens a check scanner of jpos.xml through the controls and the factory, and scans
 * the check image a run gives the printer stand-in (on free loopback ports): retrieved as TIFF and
 * as JPEG, stored and read back from memory (cleared after a failed run too), and a cropping area
 * of it (to NAME-crop.EXT). Both service families: the core's (the H6000III's) and the unversioned
 * one (the H6000II's, on its own settings file).
 */
class CheckScannerExampleTest {

    @ParameterizedTest
    @CsvSource({"v1_14_0001_CheckScanner_H6000III, H6000III", "check_CheckScanner_H6000II, H6000II"})
    void scansACheckImage(String logicalName, String model, @TempDir Path dir) throws Exception {
        // a check: white, its edge drawn, with a black bar
        BufferedImage check = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = check.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 400, 200);
        g.setColor(Color.BLACK);
        g.drawRect(2, 2, 395, 195);
        g.fillRect(40, 80, 200, 40);
        g.dispose();
        Path image = dir.resolve("check.png");
        ImageIO.write(check, "png", image.toFile());

        try (PrinterDevice device = TestHost.device(model, logicalName)) {
            // the image memory in a directory of the test's own
            TestHost.set(logicalName, "StorageDirectory", dir.resolve("memory").toString());
            for (int i = 0; i < 4; i++) {
                device.setState("check-image", image.toString());
            }
            // a run that fails after storing its first image (the second file can't be written) clears the memory too
            assertThrows(IOException.class, () -> CheckScannerExample.scan(new CheckScanner(), logicalName, null,
                    new String[] {dir.resolve("first.tif").toString(), dir.resolve("none/second.tif").toString()}));

            List<String> lines = CheckScannerExample.scan(new CheckScanner(), logicalName, new int[] {0, 0, 100, 100},
                    new String[] {dir.resolve("Check.tif").toString(), dir.resolve("check.jpg").toString()});

            assertEquals(4, lines.size(), lines.toString());
            assertTrue(lines.get(2).endsWith("read back from memory: " + Files.size(dir.resolve("Check.tif")) + " bytes, the same"),
                    lines.get(2));
            // the monochrome TIFF and the grayscale JPEG of the same check, and an area of the first
            BufferedImage tiff = ImageIO.read(dir.resolve("Check.tif").toFile());
            BufferedImage jpeg = ImageIO.read(dir.resolve("check.jpg").toFile());
            BufferedImage area = ImageIO.read(dir.resolve("Check-crop.tif").toFile());
            assertEquals(1, tiff.getColorModel().getPixelSize());
            assertEquals(8, jpeg.getColorModel().getPixelSize());
            assertEquals(tiff.getWidth() + "x" + tiff.getHeight(), jpeg.getWidth() + "x" + jpeg.getHeight());
            assertTrue(area.getWidth() < tiff.getWidth() && area.getHeight() < tiff.getHeight());
            // the check station trims the image to the check's edge, and the bar is in it
            assertTrue(tiff.getWidth() > 390 && tiff.getWidth() <= 400 && tiff.getHeight() > 190 && tiff.getHeight() <= 200,
                    tiff.getWidth() + "x" + tiff.getHeight());
            int bar = 200 * 40;
            assertTrue(dark(tiff) >= bar && dark(tiff) < bar + 2 * (tiff.getWidth() + tiff.getHeight()), "dark " + dark(tiff));
        }
    }

    private static int dark(BufferedImage image) {
        int n = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                n += (image.getRGB(x, y) & 0xFF) < 0x80 ? 1 : 0;
            }
        }
        return n;
    }
}
