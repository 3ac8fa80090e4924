// Example of the host application's part for an MSR (stand-in for the POS application): it opens
// the MSR by its logical name in jpos.xml, claims and enables it with decoding and parsing on and the tracks to
// read given, then waits for the cards swiped (a data event prints the card's decoded fields, an
// error event its codes) and closes. Arguments: [--name LOGICAL] [--tracks N] [cards to wait for].
package local.pos.host;

import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import jpos.JposException;
import jpos.MSR;

public class MsrExample {

    public static void main(String[] args) throws Exception {
        Class.forName(ReceiptExample.class.getName()); // the host's choice of XML parser
        String logicalName = "MSR_MX112";
        int tracks = 7;
        int first = 0;
        for (; first + 1 < args.length && args[first].startsWith("--"); first += 2) {
            if (args[first].equals("--name")) {
                logicalName = args[first + 1];
            } else {
                tracks = Integer.parseInt(args[first + 1]);
            }
        }
        int cards = first < args.length ? Integer.parseInt(args[first]) : 1;
        read(new MSR(), logicalName, tracks, cards, 120, System.out);
    }

    /** Reads the given number of swipes, each waited for up to the given seconds. */
    static void read(MSR msr, String logicalName, int tracks, int cards, int seconds, PrintStream out)
            throws JposException, InterruptedException {
        BlockingQueue<Object> events = new LinkedBlockingQueue<>();
        msr.addDataListener(events::add);
        msr.addErrorListener(events::add);
        ReceiptExample.readEvents(msr, logicalName, () -> {
            msr.setParseDecodeData(true); // DecodeData comes on with it
            msr.setTracksToRead(tracks);
        }, () -> msr.setDataEventEnabled(true), events, "Swipe " + cards + " card(s) on " + logicalName, cards,
                seconds, "no card", out, () -> {
                    out.println("track1 " + new String(msr.getTrack1Data()));
                    out.println("track2 " + new String(msr.getTrack2Data()));
                    out.println("track3 " + new String(msr.getTrack3Data()));
                    out.println("account " + msr.getAccountNumber() + " expires " + msr.getExpirationDate()
                            + " service " + msr.getServiceCode());
                    out.println("name " + msr.getTitle() + "|" + msr.getFirstName() + "|" + msr.getMiddleInitial()
                            + "|" + msr.getSurname());
                });
    }
}
