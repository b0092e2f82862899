// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.hierarchy;

/** What shows a hierarchy in the hierarchy tool window; the window is the IDE UI's, not rebuilt here. */
public interface HierarchyBrowser {
}
