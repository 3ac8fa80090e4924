// Example of the host application's part for a check scanner (stand-in for the POS application):
// it opens a CheckScanner by its logical name in jpos.xml, claims and enables it, and for each file
// named asks for a check, scans it (and has it taken out) in the image format of the file's extension (.tif, .jpg, .bmp)
// and writes the image it retrieves to the file. Of the first image, with --crop x,y,cx,cy that
// area is retrieved too (to the file's name with -crop), and the image is stored in the scanner's
// memory under a file ID and read back from it; the memory is cleared at the end, also after a failure.
// Arguments: [--name LOGICAL] [--crop x,y,cx,cy] FILE...
package local.pos.host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import jpos.CheckScanner;
import jpos.CheckScannerConst;
import jpos.JposConst;
import jpos.JposException;

public class CheckScannerExample {

    /** How long a check may take to go in, and an event to come, in milliseconds. */
    private static final int TIMEOUT = 30000;

    public static void main(String[] args) {
        String logicalName = ReceiptExample.logicalName(args, "v1_14_0001_CheckScanner_H6000III");
        int[] crop = null;
        List<String> files = new ArrayList<>(Arrays.asList(args));
        while (files.size() >= 2 && files.get(0).startsWith("--")) {
            String option = files.remove(0);
            String value = files.remove(0);
            if (option.equals("--name")) {
                logicalName = value;
            } else if (option.equals("--crop")) {
                crop = Arrays.stream(value.split(",")).mapToInt(Integer::parseInt).toArray();
            }
        }
        try {
            for (String line : scan(new CheckScanner(), logicalName, crop, files.toArray(new String[0]))) {
                System.out.println(line);
            }
        } catch (JposException e) {
            ReceiptExample.fail("Could not scan a check on " + logicalName + ": ", e);
        } catch (IOException | InterruptedException e) {
            System.out.println("Could not scan a check on " + logicalName + ": " + e);
            System.exit(1);
        }
    }

    /** Scans a check for each file; one line a file and one for the memory. */
    static List<String> scan(CheckScanner scanner, String logicalName, int[] crop, String[] files)
            throws JposException, IOException, InterruptedException {
        BlockingQueue<Object> events = new ArrayBlockingQueue<>(16);
        scanner.addDataListener(e -> events.add(e));
        scanner.addErrorListener(e -> events.add("error event " + e.getErrorCode() + "/" + e.getErrorCodeExtended()));
        List<String> lines = new ArrayList<>();
        scanner.open(logicalName);
        try {
            scanner.claim(1000);
            scanner.setDeviceEnabled(true);
            for (int i = 0; i < files.length; i++) {
                Path file = Paths.get(files[i]);
                String name = file.getFileName().toString().toLowerCase();
                scanner.setImageFormat(name.endsWith(".jpg") || name.endsWith(".jpeg") ? CheckScannerConst.CHK_IF_JPEG
                        : name.endsWith(".bmp") ? CheckScannerConst.CHK_IF_BMP : CheckScannerConst.CHK_IF_TIFF);
                scanner.beginInsertion(TIMEOUT);
                scanner.endInsertion();
                scanner.beginRemoval(TIMEOUT);
                scanner.endRemoval();
                byte[] image = retrieve(scanner, events, () -> scanner.retrieveImage(-1));
                Files.write(file, image);
                lines.add("check " + (i + 1) + ": " + image.length + " bytes to " + file);
                if (i == 0) {
                    if (crop != null) {
                        scanner.defineCropArea(1, crop[0], crop[1], crop[2], crop[3]);
                        byte[] area = retrieve(scanner, events, () -> scanner.retrieveImage(1));
                        Path areaFile = file.resolveSibling(file.getFileName().toString().replaceFirst("(\\.[^.]*)?$", "-crop$1"));
                        Files.write(areaFile, area);
                        lines.add("area 1: " + area.length + " bytes to " + areaFile);
                    }
                    scanner.setFileID("check1");
                    scanner.storeImage(-1);
                    byte[] stored = retrieve(scanner, events, () -> scanner.retrieveMemory(CheckScannerConst.CHK_LOCATE_BY_FILEID));
                    lines.add("stored as check1 and read back from memory: " + stored.length + " bytes, "
                            + (Arrays.equals(stored, image) ? "the same" : "not the same"));
                }
            }
        } finally {
            try {
                if (scanner.getDeviceEnabled()) {
                    scanner.clearImage(CheckScannerConst.CHK_CLR_ALL);
                }
            } finally {
                scanner.close();
            }
        }
        return lines;
    }

    /** Runs a request whose image comes with a data event, and gives the image. */
    private static byte[] retrieve(CheckScanner scanner, BlockingQueue<Object> events, ReceiptExample.Request request)
            throws JposException, InterruptedException {
        scanner.setDataEventEnabled(true);
        request.run();
        Object event = events.poll(TIMEOUT, TimeUnit.MILLISECONDS);
        if (!(event instanceof jpos.events.DataEvent)) {
            throw new JposException(JposConst.JPOS_E_FAILURE, event == null ? "no data event" : event.toString());
        }
        return scanner.getImageData();
    }
}
