// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vcs.checkin;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

/** The commit a check runs on: its files. */
public interface CommitInfo {
  List<VirtualFile> getCommittedVirtualFiles();
}
