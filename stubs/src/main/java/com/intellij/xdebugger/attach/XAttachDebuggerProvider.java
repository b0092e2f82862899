// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.attach;

import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

import java.util.List;

/** Offers the debuggers that can attach to a process of a host. */
public interface XAttachDebuggerProvider {
  ExtensionPointName<XAttachDebuggerProvider> EP = ExtensionPointName.create("com.intellij.xdebugger.attachDebuggerProvider");

  XAttachPresentationGroup<ProcessInfo> getPresentationGroup();

  boolean isAttachHostApplicable(XAttachHost attachHost);

  List<? extends XAttachDebugger> getAvailableDebuggers(Project project, XAttachHost attachHost, ProcessInfo processInfo,
                                                       UserDataHolder contextHolder);
}
