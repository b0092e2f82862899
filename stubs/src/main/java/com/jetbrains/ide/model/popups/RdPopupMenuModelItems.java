// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.popups;

import java.util.List;

/** The items of a popup menu, with the index of the selected one and of the first one shown. */
public record RdPopupMenuModelItems(List<RdPopupMenuModelItem> items, int selectedIndex, int firstVisibleIndex) { }
