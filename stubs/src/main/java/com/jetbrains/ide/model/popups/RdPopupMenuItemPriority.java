// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.popups;

/** Where an item of a popup menu goes in the list. */
public enum RdPopupMenuItemPriority { TOP, HIGH, NORMAL, LOW, BOTTOM }
