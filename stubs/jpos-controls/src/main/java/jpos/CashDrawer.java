// Stand-in for the JavaPOS CashDrawer device control: opens the drawer service of a logical name
// through the JavaPOS config loader (see ControlBase) and hands on the drawer methods the project's
// host example calls. Written from the callers in this project, not from any published control.
package jpos;

import jpos.services.CashDrawerService12;

public class CashDrawer extends ControlBase {

    public CashDrawer() {
        super(CashDrawerService12.class);
    }

    private CashDrawerService12 drawer() throws JposException {
        return (CashDrawerService12) service();
    }

    public boolean getDrawerOpened() throws JposException {
        return drawer().getDrawerOpened();
    }

    public void openDrawer() throws JposException {
        drawer().openDrawer();
    }

    public void waitForDrawerClose(int beepTimeout, int beepFrequency, int beepDuration, int beepDelay)
            throws JposException {
        drawer().waitForDrawerClose(beepTimeout, beepFrequency, beepDuration, beepDelay);
    }
}
