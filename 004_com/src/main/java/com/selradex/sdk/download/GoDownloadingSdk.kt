package com.selradex.sdk.download

import com.intellij.openapi.vfs.VfsUtilCore
import com.selradex.sdk.GoSdk

/** A Go SDK of the given version that is being downloaded into [downloadPath]. */
class GoDownloadingSdk(private val myVersion: String, override val downloadPath: String)
  : GoSdk(VfsUtilCore.pathToUrl(downloadPath), myVersion), GoBasedDownloadingSdk {
  override fun getVersion(): String = myVersion

  override fun isValid(): Boolean = true
}
