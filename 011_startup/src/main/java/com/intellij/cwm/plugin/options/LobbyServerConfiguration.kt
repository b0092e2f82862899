package com.intellij.cwm.plugin.options

/** Which lobby server the collaboration sessions go through. */
sealed class LobbyServerConfiguration {
  /** Not known yet. */
  object Loading : LobbyServerConfiguration()

  /** Collaboration is switched off. */
  object Disabled : LobbyServerConfiguration()

  /** The public lobby server, or the one the user set instead. */
  class Public(val url: LobbyServerUrl) : LobbyServerConfiguration()

  /** The lobby server of an enterprise installation. */
  class Enterprise(val url: LobbyServerUrl) : LobbyServerConfiguration()
}

/** A lobby server address; [isEditable] tells whether the user may change it. */
data class LobbyServerUrl(val serverURL: String, val isEditable: Boolean)
