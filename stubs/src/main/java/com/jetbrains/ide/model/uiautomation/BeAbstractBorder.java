// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

/** A border drawn around a control of the remote UI model. */
public abstract class BeAbstractBorder { }
