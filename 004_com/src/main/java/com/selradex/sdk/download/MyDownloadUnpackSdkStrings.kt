/*
 * Supplies the Go names used to download and unpack an SDK.
 */
package com.selradex.sdk.download

internal class MyDownloadUnpackSdkStrings : GoDownloadUnpackSdkStrings {
  override fun getSdkName(): String = "Go"
  override fun unpackedDirectoryName(): String = "go"
  override fun getFileExtension(os: String): String = if (os == "windows") ".zip" else ".tar.gz"
  /**
   * For example, 1.21.0, windows, amd64 gives go1.21.0.windows-amd64.zip, and any other os gives
   * .tar.gz.
   */
  override fun getFileName(version: String, os: String, arch: String): String =
    String.format("go%s.%s-%s%s", version, os, arch, getFileExtension(os))
}
