/*
 * Stand-in for the installer host program's API, which can't be had. Written for this project from
 * the calls of its installer custom code: only the members they call.
 */
package com.zerog.ia.api.pub;

/**
 * A rule the host evaluates to decide whether a step runs. The host sets ruleProxy before it calls
 * evaluateRule.
 */
public abstract class CustomCodeRule {
    protected InstallerProxy ruleProxy;

    public abstract boolean evaluateRule();
}
