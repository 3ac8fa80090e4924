import java.awt.Cursor;
import java.awt.HeadlessException;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class JVMThread implements Runnable {

    private String m_strCaller = null;
    private String m_strJVMLocation = null;
    JList m_objJList = null;
    private boolean m_bEnableDialogOnError = false;

    private ChooseJVMPanel m_objCustomCodePanel = null;

    /*
        * ctor
        * takes a JVM Location and a JList to add it to (if valid).
        */
    public JVMThread(String strJVMLocation, JList objJList, ChooseJVMPanel objCustomCodePanel) {

        m_strJVMLocation = strJVMLocation;
        m_objJList = objJList;
        m_objCustomCodePanel = objCustomCodePanel;
    } //JVMThread

    public void run() {
        StringBuffer errorString = new StringBuffer();
        Process p = null;
        try {
            // A null location returns before the busy cursor is set, so there is no cursor to
            // reset.
            if(m_strJVMLocation == null) {
                return;
            }

            //set the busy cursor
            m_objCustomCodePanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            String[] args = new String[2];
            args[0] = m_strJVMLocation;
            args[1] = "-version";
            boolean bValid = false;

            // Only the name suffix is checked, ignoring case, before anything is executed.
            if(m_strJVMLocation.toLowerCase().endsWith("java") ||
                    m_strJVMLocation.toLowerCase().endsWith("java.exe") ||
                    m_strJVMLocation.toLowerCase().endsWith("javaw") ||
                    m_strJVMLocation.toLowerCase().endsWith("javaw.exe")) {
                bValid = true;
            }
            if(!bValid) {
                System.out.println("The file does not seem to be a Java executable - " + m_strJVMLocation);
                //reset the cursor
                m_objCustomCodePanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                //since this is not the proper JVM, display a warning message
                showDialog();
                return;
            }

            p=Runtime.getRuntime().exec(args);
            // java -version prints its banner to the error stream. The stream is read to the end
            // before waitFor, so the child cannot block on a full pipe.
            BufferedReader errReader=new BufferedReader(new InputStreamReader(p.getErrorStream()));
            String ligne = null;

            while ((ligne=errReader.readLine())!=null) {
                // Lines are joined with no separator, and the version parsers search that single
                // string.
                errorString.append(ligne);
            }

            int returnValue = p.waitFor();

            // A nonzero exit always shows the dialog, whatever m_bEnableDialogOnError is set to.
            if(returnValue != 0) {
                System.out.println("Exit value was " + returnValue);

                //reset the cursor
                m_objCustomCodePanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                //since this is not the proper JVM, display a warning message
                showDialog();
                return;
            }

            //lets get the list..
            DefaultListModel dlm = (DefaultListModel) m_objJList.getModel();
            //check versions
            if(!isValidVersion(errorString.toString()) || !isDisplayVersion(errorString.toString())) {
                //only complain if asked to
                if(m_bEnableDialogOnError) {
                    showDialog();
                }
            } else if(!dlm.contains(m_strJVMLocation)) {
                dlm.addElement(m_strJVMLocation);
                // The first accepted entry becomes the selection.
                if(m_objJList.getSelectedValue() == null) {
                    //select the default index so user does not have to do that.
                    m_objJList.setSelectedValue(m_strJVMLocation, true);
                }

                m_objJList.repaint();

                //scroll to the item added
                SwingUtilities.invokeLater(new Runnable() {
                    public void run () {
                        //get the size and scroll to it !
                        int nCount = ((DefaultListModel) m_objJList.getModel()).getSize();
                        m_objJList.ensureIndexIsVisible(nCount - 1);
                    }
                });

            }

            //reset the cursor
            m_objCustomCodePanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            // Next is enabled exactly when the list holds at least one entry, even after this
            // candidate was rejected.
            if (dlm.getSize() == 0) {
                System.out.println("The list is empty. Disabling Next button.");
                ChooseJVMPanel.m_objGUIResources.setNextButtonEnabled(false);
            } else {
                System.out.println("The list is not empty. Enabling Next button.");
                ChooseJVMPanel.m_objGUIResources.setNextButtonEnabled(true);
            }
            System.out.println("Done with the thread - " + m_strJVMLocation);
        } catch (Throwable t) {
            //reset the cursor
            m_objCustomCodePanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            //since this is not the proper JVM, display a warning message
            showDialog();
            System.out.println(t);
        }
    } //run()

    private void showDialog() {
        try {
            JOptionPane.showOptionDialog(m_objCustomCodePanel,
                                         "This is an unsupported JVM.",
                                         "Error",
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.ERROR_MESSAGE,
                                         null,
                                         new Object[]{"Close"},
                                         "");
        } catch (HeadlessException he) {
            System.out.println(he);
        }
    } //showDialog()


    public void setDialogOnError(boolean bValue) {
        // When false, version rejections stay silent; exec failures and nonzero exits still show
        // the dialog.
        m_bEnableDialogOnError = bValue;
    } //setDialogOnError()

    /*
         * setCaller
         * pass in who is calling this...are we browsing, or is it a system check
         */
    public void setCaller(String aValue) {
        // The value "user" relaxes the 1.6 requirement in isDisplayVersion.
        m_strCaller = aValue;
    } //setCaller()

    /**
     * Checks to see if the output matches what we want.
     */
    private boolean isValidVersion(String aOutput) {
        //check the argument
        if(aOutput == null || aOutput.length() == 0)
            return false;

        //we should have a line like this...
        //java version "1.4.1_01"
        //now get the first double value
        int nIndex = aOutput.indexOf("\"");
        // For java version "1.4.1_01" this keeps the text from after the first quote to one
        // character past the next dot, "1.4", which parses to 1.4. If there is no quote, nIndex is
        // -1 and parsing starts at the first character.
        aOutput = aOutput.substring(nIndex + 1, aOutput.indexOf(".", nIndex + 1) + 2);
        System.out.println("=>" + aOutput + "<=");
        double dVersion = Double.parseDouble(aOutput);
        if(dVersion >= 1.4) {
            return true;
        }

        //else
        return false;
    } //isValidVersion()
    /**
     * Checks to see if the output matches what we want.
     */
    private boolean isDisplayVersion(String aOutput) {
        //check the argument
        if(aOutput == null || aOutput.length() == 0)
            return false;

        //we should have a line like this...
        //java version "1.4.1_01"
        //now get the first double value
        int nIndex = aOutput.indexOf("\"");
        aOutput = aOutput.substring(nIndex + 1, aOutput.indexOf(".", nIndex + 1) + 2);
        double dVersion = Double.parseDouble(aOutput);
        // "1.6" parses to the same double as the literal, so any 1.6.x banner matches.
        if(dVersion == 1.6) {
            return true;
        } else if(m_strCaller != null && m_strCaller.equals("user")) {
            return true;
        }


        //else
        return false;
    } //isDisplayVersion()

} //class JVMThread
