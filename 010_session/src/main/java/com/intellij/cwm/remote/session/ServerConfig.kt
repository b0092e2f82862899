package com.intellij.cwm.remote.session

/** Where the session server is: its URI is the setting, never a fixed address. */
sealed interface ServerConfig {
  val uri: String
}

/** A session server reached with a user name and password. */
data class ConnectionSettings(override val uri: String, val username: String, val password: String) : ServerConfig

/** A session server reached with a one-time token. */
data class TokenServerConfig(override val uri: String) : ServerConfig
