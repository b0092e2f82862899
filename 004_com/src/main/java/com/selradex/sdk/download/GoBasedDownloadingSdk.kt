package com.selradex.sdk.download

import com.selradex.sdk.GoBasedSdk

/**
 * An SDK chosen for download that is not on disk yet: its version and the folder it will be unpacked to. It counts as
 * valid, so it can be selected; nothing can be checked in its folder until the download is done.
 */
interface GoBasedDownloadingSdk : GoBasedSdk {
  override fun getVersion(): String

  /** The folder the SDK is to be unpacked into. */
  val downloadPath: String

  override fun isValid(): Boolean = true
}
