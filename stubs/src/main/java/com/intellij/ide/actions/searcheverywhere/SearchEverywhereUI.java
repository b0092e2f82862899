// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.actions.searcheverywhere;

import javax.swing.JPanel;

/** The search-everywhere popup; its UI is not rebuilt. */
public class SearchEverywhereUI extends JPanel {
}
