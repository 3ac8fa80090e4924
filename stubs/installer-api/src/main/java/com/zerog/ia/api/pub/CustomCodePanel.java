/*
 * Stand-in for the installer host program's API, which can't be had. Written for this project from
 * the calls of its installer custom code: only the members they call.
 */
package com.zerog.ia.api.pub;

import javax.swing.JPanel;

/**
 * A panel the host shows in its window. The host calls setupUI each time it comes to the panel,
 * then shows it and calls panelIsDisplayed; Next asks okToContinue before it moves on.
 */
public abstract class CustomCodePanel extends JPanel {
    public abstract boolean setupUI(CustomCodePanelProxy proxy);

    public String getTitle() {
        return "";
    }

    public void panelIsDisplayed() {
    }

    public boolean okToContinue() {
        return true;
    }
}
