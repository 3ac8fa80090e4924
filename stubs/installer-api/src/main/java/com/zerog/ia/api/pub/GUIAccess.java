/*
 * Stand-in for the installer host program's API, which can't be had. Written for this project from
 * the calls of its installer custom code: only the members they call.
 */
package com.zerog.ia.api.pub;

/** The host window's navigation, as a panel may drive it. */
public interface GUIAccess {
    void setNextButtonEnabled(boolean enabled);

    void setPreviousButtonEnabled(boolean enabled);

    /** Moves on as if the user had pressed Next. */
    void goNext();
}
