// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

/** No border at all. */
public final class BeEmptyBorder extends BeAbstractBorder { }
