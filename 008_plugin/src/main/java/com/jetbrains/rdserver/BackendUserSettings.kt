package com.jetbrains.rdserver

/** How the host's user appears to the guests. */
object BackendUserSettings {
  /** The host's name: the setting `cwm.host.user.name`, else the name of the system user. */
  val hostUserName: String
    get() = System.getProperty("cwm.host.user.name") ?: System.getProperty("user.name")
}
