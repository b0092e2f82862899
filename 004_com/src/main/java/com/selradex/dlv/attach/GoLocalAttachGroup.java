/*
 * Presents Go processes in the attach list as one group named Go, with each item shown as its pid
 * followed by its executable's display name.
 */
package com.selradex.dlv.attach;

import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.xdebugger.attach.XAttachPresentationGroup;

import org.jetbrains.annotations.NotNull;

/** The group of Go processes in the attach list: each shown by its pid and executable. */
public final class GoLocalAttachGroup implements XAttachPresentationGroup<ProcessInfo> {
  /**
   * The single shared instance, since the constructor is private.
   */
  public static final GoLocalAttachGroup INSTANCE = new GoLocalAttachGroup();

  private GoLocalAttachGroup() { }

  @Override
  public int getOrder() { return 0; }

  @Override
  public @NotNull String getGroupName() { return "Go"; }

  @Override
  public @NotNull String getItemDisplayText(@NotNull Project project, @NotNull ProcessInfo info, @NotNull UserDataHolder dataHolder) {
    // For pid 4242 of an executable displayed as server, the text is "4242 server".
    return info.getPid() + " " + info.getExecutableDisplayName();
  }
}
