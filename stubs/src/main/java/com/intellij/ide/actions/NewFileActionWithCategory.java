// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.actions;

/** A "new file" action that names the category it is listed under. */
public interface NewFileActionWithCategory {
  String getCategory();
}
