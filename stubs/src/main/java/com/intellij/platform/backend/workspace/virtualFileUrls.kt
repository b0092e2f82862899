// Stand-in for the host platform: only what this project calls.
@file:JvmName("VirtualFileUrls")

package com.intellij.platform.backend.workspace

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

/** The file the URL points to, when it exists. */
val VirtualFileUrl.virtualFile: VirtualFile?
  get() = VirtualFileManager.getInstance().findFileByUrl(url)
