// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.storage.url;

/** A file or folder of the workspace model by its URL (it need not exist). */
public interface VirtualFileUrl {
  String getUrl();

  String getPresentableUrl();
}
