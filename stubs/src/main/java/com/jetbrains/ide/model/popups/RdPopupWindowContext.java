// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.popups;

/** Where a client shows a popup window. */
public abstract class RdPopupWindowContext { }
