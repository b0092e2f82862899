// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.projectView;

/** How the project view shows its nodes. */
public interface ViewSettings {
}
