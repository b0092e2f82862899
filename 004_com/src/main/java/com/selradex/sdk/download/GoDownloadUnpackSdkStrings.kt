package com.selradex.sdk.download

/** What an SDK download needs to know of the SDK's archives: their names and the folder they unpack to. */
interface GoDownloadUnpackSdkStrings {
  /** The SDK's name as shown in progress texts ("Go"). */
  fun getSdkName(): String

  /** The folder an archive unpacks into. */
  fun unpackedDirectoryName(): String

  /** The archive's extension for the operating system (as Go names it, "windows", "linux"...). */
  fun getFileExtension(os: String): String

  /** The archive's file name for a version, operating system and architecture. */
  fun getFileName(version: String, os: String, arch: String): String
}
