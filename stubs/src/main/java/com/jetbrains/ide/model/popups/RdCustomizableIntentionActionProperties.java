// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.popups;

/** How an intention's item looks, as the intention says. */
public record RdCustomizableIntentionActionProperties(boolean isShowIcon, boolean isSelectable, boolean isShowSubmenu, String tooltipText) { }
