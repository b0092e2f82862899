// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.projectView.actions;

/** Marks the selected folders as source roots. */
public class MarkJavaSourceRootAction extends MarkRootActionBase {
}
