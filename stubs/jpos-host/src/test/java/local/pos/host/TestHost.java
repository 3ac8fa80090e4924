package local.pos.host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jpos.config.JposEntry;
import jpos.loader.JposServiceLoader;
import local.pos.device.PrinterDevice;

/**
 * What the example tests share: the host's choice of XML parser (ReceiptExample's, loaded with this
 * class, before the config loader reads jpos.xml), the entries of jpos.xml pointed at a test's own
 * stand-in, ports and files, and waiting for what the stand-in receives and the examples print.
 */
final class TestHost {

    static {
        try {
            Class.forName(ReceiptExample.class.getName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private TestHost() {
    }

    interface Run {
        void run() throws Exception;
    }

    interface Example {
        void run(PrintStream out) throws Exception;
    }

    /** Sets a property of the entry, or removes it (value null). */
    static void set(String logicalName, String name, String value) {
        JposEntry entry = JposServiceLoader.getManager().getEntryRegistry().getJposEntry(logicalName);
        if (value == null) {
            entry.removeProperty(name);
        } else if (entry.hasPropertyWithName(name)) {
            entry.modifyPropertyValue(name, value);
        } else {
            entry.addProperty(name, value);
        }
    }

    static void usePorts(String logicalName, int tcpPort, int udpPort) {
        set(logicalName, "TcpPort", String.valueOf(tcpPort));
        set(logicalName, "UdpPort", String.valueOf(udpPort));
    }

    /** Starts the printer stand-in as the model on free loopback ports and points the entries at it. */
    static PrinterDevice device(String model, String... logicalNames) throws Exception {
        PrinterDevice device = new PrinterDevice("127.0.0.1", 0, 0, null, model, null);
        device.start();
        for (String logicalName : logicalNames) {
            usePorts(logicalName, device.getTcpPort(), device.getUdpPort());
        }
        return device;
    }

    static String received(PrinterDevice device) {
        return new String(device.getReceived(), StandardCharsets.ISO_8859_1);
    }

    /**
     * What the stand-in has received once the given bytes are in (they come over TCP, after the
     * host has moved on), waiting at most ten seconds.
     */
    static String receivedUpTo(PrinterDevice device, String last) throws InterruptedException {
        waitUntil(() -> received(device).contains(last));
        return received(device);
    }

    /** Waits until the condition holds, at most ten seconds; gives whether it does. */
    static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs the example with System.out taken and gives what it printed; meanwhile the person at the
     * device does each action once the output shows its cue.
     */
    static String printed(Run example, Map<String, Runnable> person) throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        Map<String, Runnable> cues = new HashMap<>(person);
        Thread watcher = new Thread(() -> {
            while (!cues.isEmpty()) {
                String printed = out.toString(StandardCharsets.UTF_8);
                cues.keySet().removeIf(cue -> printed.contains(cue) && run(cues.get(cue)));
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        watcher.setDaemon(true);
        watcher.start();
        try {
            example.run();
        } finally {
            System.setOut(stdout);
            watcher.interrupt();
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static boolean run(Runnable action) {
        action.run();
        return true;
    }

    /**
     * Runs the example in a thread of its own, printing to out (an exception as a line), and waits
     * until out shows the prompt.
     */
    static Thread start(ByteArrayOutputStream out, String prompt, Example example) throws InterruptedException {
        PrintStream print = new PrintStream(out, true, StandardCharsets.UTF_8);
        Thread thread = new Thread(() -> {
            try {
                example.run(print);
            } catch (Exception e) {
                print.println(e);
            }
        });
        thread.start();
        waitUntil(() -> out.toString(StandardCharsets.UTF_8).contains(prompt));
        return thread;
    }
}
