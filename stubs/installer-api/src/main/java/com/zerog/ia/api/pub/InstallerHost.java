/*
 * Stand-in for the installer host program itself, which can't be had: it runs the project's
 * installer custom code as an install would. Written for this project from the calls of that code.
 *
 *   InstallerHost [-uninstall] [-f FILE] [-do=USERSTEP]... [NAME=VALUE | NAME:int=NUMBER]... STEP...
 *
 * NAME=VALUE sets an install variable before the run (NAME:int= sets an Integer). -f FILE runs
 * silently with the variables of that properties file (a silent.properties): no panel is shown.
 * Each STEP names a class of the custom code, found by name, and runs in the order given:
 *   Class          a panel is shown in the window, an action is run, a rule is evaluated
 *   Class@Rule     the same, only if Rule answers true (Class@!Rule: only if it answers false)
 *   Class@NAME=V   the same, only if variable NAME is V (Class@!NAME=V: only if it is not)
 *   exit@Rule      ends the install when Rule answers true (exit@NAME=V likewise)
 *   silentfile     writes $INSTALLER_LAUNCH_DIR$/silent.properties from the variables (not the
 *                  REG_ ones, which a run finds anew, nor INSTALLER_LAUNCH_DIR), for a later -f run
 * With -uninstall the actions' uninstall() run, last first, and no panel is shown.
 *
 * The window has Previous, Next and Cancel. The host enables Previous and Next when it puts a
 * panel on screen, before the panel's setupUI; the panel's GUIAccess calls switch them from then
 * on. Next moves on when the panel's okToContinue agrees. -do=USERSTEP acts as the user would,
 * one step after another: click:TEXT presses the button or check box of that text once it is
 * enabled, choose:PATH picks PATH in the open file chooser, wait:MS waits.
 *
 * The registry is a FileRegistry in the file named by -Dinstaller.registry
 * (installer-registry.properties in the working folder when not set). Exit code: 0 done,
 * 1 cancelled or ended by a rule, 2 failed.
 */
package com.zerog.ia.api.pub;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class InstallerHost implements GUIAccess {
    private final HostSession session;
    private final Map<String, Object> instances = new HashMap<>();
    private final BlockingQueue<String> moves = new LinkedBlockingQueue<>();
    private JFrame frame;
    private JLabel title;
    private JPanel center;
    private JButton previous;
    private JButton next;
    private CustomCodePanel shown;
    private boolean silent;

    public InstallerHost(HostSession session) {
        this.session = session;
        session.setGUI(this);
    }

    public static void main(String[] args) throws Exception {
        File registry = new File(System.getProperty("installer.registry", "installer-registry.properties"));
        HostSession session = new HostSession(new FileRegistry(registry));
        session.setVariable("INSTALLER_LOCALE", "en");
        session.setVariable("INSTALLER_LAUNCH_DIR", System.getProperty("user.dir"));
        boolean uninstall = false;
        boolean silent = false;
        List<String> user = new ArrayList<>();
        List<String> steps = new ArrayList<>();
        for (int a = 0; a < args.length; a++) {
            String arg = args[a];
            if (arg.equals("-uninstall")) {
                uninstall = true;
            } else if (arg.equals("-f")) {
                silent = true;
                Properties p = new Properties();
                try (InputStream in = new FileInputStream(args[++a])) {
                    p.load(in);
                }
                for (String name : p.stringPropertyNames()) {
                    session.setVariable(name, p.getProperty(name));
                }
            } else if (arg.startsWith("-do=")) {
                user.add(arg.substring(4));
            } else if (arg.contains("=") && !arg.substring(0, arg.indexOf('=')).contains("@")) {
                String name = arg.substring(0, arg.indexOf('='));
                String value = arg.substring(arg.indexOf('=') + 1);
                if (name.endsWith(":int")) {
                    session.setVariable(name.substring(0, name.length() - 4), Integer.valueOf(value));
                } else {
                    session.setVariable(name, value);
                }
            } else {
                steps.add(arg);
            }
        }
        System.out.println("HOST: registry " + registry.getAbsolutePath());
        InstallerHost host = new InstallerHost(session);
        host.silent = silent;
        if (!user.isEmpty()) {
            host.startUser(user);
        }
        int code;
        try {
            code = uninstall ? host.uninstall(steps) : host.install(steps);
        } catch (ClassNotFoundException e) {
            System.out.println("HOST: no class " + e.getMessage());
            code = 2;
        }
        System.exit(code);
    }

    /** Runs the steps in order; returns the exit code. */
    public int install(List<String> steps) throws Exception {
        Deque<Integer> back = new ArrayDeque<>();
        Set<Integer> done = new HashSet<>();
        int i = 0;
        while (i < steps.size()) {
            String step = steps.get(i);
            String cls = step.contains("@") ? step.substring(0, step.indexOf('@')) : step;
            if (done.contains(i) || !condition(step)) {
                i++;
                continue;
            }
            if (cls.equals("silentfile")) {
                silentFile();
                i++;
                continue;
            }
            if (cls.equals("exit")) {
                System.out.println("HOST: the install ends here (" + step + ")");
                close();
                return 1;
            }
            Object o = instance(cls);
            if (o instanceof CustomCodePanel && silent) {
                i++;
            } else if (o instanceof CustomCodePanel) {
                String move = show((CustomCodePanel) o);
                if (move.equals("cancel")) {
                    System.out.println("HOST: install cancelled");
                    close();
                    return 1;
                } else if (move.equals("previous")) {
                    i = back.isEmpty() ? i : back.pop();
                } else {
                    if (move.equals("next")) {
                        back.push(i);
                    }
                    i++;
                }
            } else if (o instanceof CustomCodeAction) {
                done.add(i);
                CustomCodeAction action = (CustomCodeAction) o;
                status(action.getInstallStatusMessage());
                System.out.println("HOST: action " + cls);
                try {
                    action.install(session);
                } catch (NonfatalInstallException e) {
                    System.out.println("HOST: action " + cls + " reported a nonfatal error: " + e.getMessage());
                } catch (InstallException | RuntimeException e) {
                    System.out.println("HOST: action " + cls + " failed: " + e);
                    close();
                    return 2;
                }
                i++;
            } else {
                evaluate(cls);
                i++;
            }
        }
        System.out.println("HOST: install done; Java VM for the product: " + session.getJavaVM());
        System.out.println("HOST: variables " + session.variables());
        close();
        return 0;
    }

    /** Runs the actions' uninstall(), last first. */
    public int uninstall(List<String> steps) throws Exception {
        for (int i = steps.size() - 1; i >= 0; i--) {
            String step = steps.get(i);
            String cls = step.contains("@") ? step.substring(0, step.indexOf('@')) : step;
            Object o = cls.equals("exit") ? null : instance(cls);
            if (!(o instanceof CustomCodeAction) || !condition(step)) {
                continue;
            }
            System.out.println("HOST: uninstall action " + cls);
            try {
                ((CustomCodeAction) o).uninstall(session);
            } catch (NonfatalInstallException e) {
                System.out.println("HOST: action " + cls + " reported a nonfatal error: " + e.getMessage());
            } catch (InstallException | RuntimeException e) {
                System.out.println("HOST: action " + cls + " failed: " + e);
                return 2;
            }
        }
        System.out.println("HOST: uninstall done");
        return 0;
    }

    private boolean condition(String step) throws Exception {
        if (!step.contains("@")) {
            return true;
        }
        String rule = step.substring(step.indexOf('@') + 1);
        boolean want = !rule.startsWith("!");
        String test = want ? rule : rule.substring(1);
        boolean answer = test.contains("=")
                ? test.substring(test.indexOf('=') + 1).equals(session.substitute("$" + test.substring(0, test.indexOf('=')) + "$"))
                : evaluate(test);
        if (answer != want) {
            System.out.println("HOST: skipped " + step);
        }
        return answer == want;
    }

    private boolean evaluate(String name) throws Exception {
        CustomCodeRule rule = (CustomCodeRule) instance(name);
        rule.ruleProxy = session;
        boolean answer = rule.evaluateRule();
        System.out.println("HOST: rule " + name + " answers " + answer);
        return answer;
    }

    /** The variables as a silent run takes them back with -f, in the launch folder. */
    private void silentFile() throws IOException {
        Properties p = new Properties();
        for (Map.Entry<String, Object> v : session.variables().entrySet()) {
            if (!v.getKey().startsWith("REG_") && !v.getKey().equals("INSTALLER_LAUNCH_DIR")) {
                p.setProperty(v.getKey(), v.getValue().toString());
            }
        }
        File file = new File(session.substitute("$INSTALLER_LAUNCH_DIR$"), "silent.properties");
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, "silent install: run the installer with -f silent.properties");
        }
        System.out.println("HOST: wrote " + file);
    }

    /** One instance a class for the whole run, as the classes keep their state in it. */
    private Object instance(String name) throws Exception {
        Object o = instances.get(name);
        if (o == null) {
            o = Class.forName(name).getDeclaredConstructor().newInstance();
            instances.put(name, o);
        }
        return o;
    }

    /** Shows the panel and waits for the user's move: next, previous, cancel, or skip. */
    private String show(CustomCodePanel panel) throws Exception {
        boolean[] ok = new boolean[1];
        moves.clear();
        SwingUtilities.invokeAndWait(() -> {
            window();
            previous.setEnabled(true);
            next.setEnabled(true);
            ok[0] = panel.setupUI(session);
            if (!ok[0]) {
                return;
            }
            shown = panel;
            center.removeAll();
            center.add(panel, BorderLayout.CENTER);
            title.setText(panel.getTitle());
            frame.validate();
            frame.repaint();
            System.out.println("HOST: showing panel " + panel.getClass().getName());
            panel.panelIsDisplayed();
        });
        if (!ok[0]) {
            System.out.println("HOST: panel " + panel.getClass().getName() + " declined in setupUI, skipped");
            return "skip";
        }
        return moves.take();
    }

    private void window() {
        if (frame != null) {
            return;
        }
        frame = new JFrame(session.substitute("$PRODUCT_NAME$") + " installer");
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                moves.offer("cancel");
            }
        });
        title = new JLabel(" ");
        title.setFont(title.getFont().deriveFont(Font.BOLD, 16f));
        title.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        center = new JPanel(new BorderLayout());
        previous = new JButton("Previous");
        next = new JButton("Next");
        JButton cancel = new JButton("Cancel");
        previous.addActionListener(e -> moves.offer("previous"));
        next.addActionListener(e -> goNext());
        cancel.addActionListener(e -> moves.offer("cancel"));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(previous);
        buttons.add(next);
        buttons.add(cancel);
        frame.getContentPane().add(title, BorderLayout.NORTH);
        frame.getContentPane().add(center, BorderLayout.CENTER);
        frame.getContentPane().add(buttons, BorderLayout.SOUTH);
        frame.setSize(720, 480);
        frame.setLocation(20, 20);
        frame.setVisible(true);
    }

    private void status(String message) throws Exception {
        if (frame == null || message == null || message.isEmpty()) {
            return;
        }
        SwingUtilities.invokeAndWait(() -> {
            center.removeAll();
            title.setText(message);
            previous.setEnabled(false);
            next.setEnabled(false);
            frame.repaint();
        });
    }

    private void close() {
        if (frame != null) {
            SwingUtilities.invokeLater(frame::dispose);
        }
    }

    public void setNextButtonEnabled(boolean enabled) {
        onEDT(() -> next.setEnabled(enabled));
    }

    public void setPreviousButtonEnabled(boolean enabled) {
        onEDT(() -> previous.setEnabled(enabled));
    }

    public void goNext() {
        onEDT(() -> {
            if (shown != null && shown.okToContinue()) {
                moves.offer("next");
            }
        });
    }

    private void onEDT(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Plays the user's steps, each once its target is on screen (30 s at most). A press is queued,
     * not waited for, as it may open a modal dialog.
     */
    private void startUser(List<String> steps) {
        Thread t = new Thread(() -> {
            for (String step : steps) {
                try {
                    Thread.sleep(700);
                    if (step.startsWith("wait:")) {
                        Thread.sleep(Long.parseLong(step.substring(5)));
                        continue;
                    }
                    boolean[] done = new boolean[1];
                    for (int n = 0; n < 150 && !done[0]; n++) {
                        SwingUtilities.invokeAndWait(() -> done[0] = userStep(step));
                        if (!done[0]) {
                            Thread.sleep(200);
                        }
                    }
                    System.out.println("USER: " + step + (done[0] ? "" : " - not possible, the user stops"));
                    if (!done[0]) {
                        return;
                    }
                } catch (Exception e) {
                    System.out.println("USER: " + step + " - " + e);
                    return;
                }
            }
        }, "user");
        t.setDaemon(true);
        t.start();
    }

    private static boolean userStep(String step) {
        String arg = step.substring(step.indexOf(':') + 1);
        if (step.startsWith("click:")) {
            AbstractButton b = (AbstractButton) find(c -> c instanceof AbstractButton && arg.equals(((AbstractButton) c).getText()));
            if (b != null && b.isEnabled()) {
                SwingUtilities.invokeLater(b::doClick);
                return true;
            }
        } else if (step.startsWith("choose:")) {
            JFileChooser chooser = (JFileChooser) find(c -> c instanceof JFileChooser);
            if (chooser != null) {
                chooser.setSelectedFile(new File(arg));
                SwingUtilities.invokeLater(chooser::approveSelection);
                return true;
            }
        }
        return false;
    }

    /** The first showing component that matches, newest window first. */
    private static Component find(Predicate<Component> match) {
        Window[] windows = Window.getWindows();
        for (int i = windows.length - 1; i >= 0; i--) {
            if (windows[i].isShowing()) {
                Component c = find(windows[i], match);
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    private static Component find(Container parent, Predicate<Component> match) {
        for (Component c : parent.getComponents()) {
            if (c.isShowing() && match.test(c)) {
                return c;
            }
            if (c instanceof Container) {
                Component found = find((Container) c, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
