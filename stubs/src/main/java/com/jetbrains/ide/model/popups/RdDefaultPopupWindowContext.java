// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.popups;

/** The client shows the popup where it shows popups by default. */
public final class RdDefaultPopupWindowContext extends RdPopupWindowContext { }
