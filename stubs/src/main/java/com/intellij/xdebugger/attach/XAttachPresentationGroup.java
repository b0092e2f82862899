// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.attach;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

/** How the attach list groups and shows the processes a provider offers. */
public interface XAttachPresentationGroup<T> {
  int getOrder();

  String getGroupName();

  default String getItemDisplayText(Project project, T info, UserDataHolder dataHolder) { return String.valueOf(info); }
}
