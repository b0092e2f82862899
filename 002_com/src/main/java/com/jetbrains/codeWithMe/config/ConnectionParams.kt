package com.jetbrains.codeWithMe.config

import kotlinx.serialization.Serializable

/**
 * @property serverUrl Server host
 * @property sessionToken Session token for authentication
 * @property userName User name for authorization
 * @property projectId Id of project to open
 * @property joinLink Link to perform authorization
 * @property clientVersion Version of the client
 */
@Serializable
data class ConnectionParams(
  val serverUrl: String,
  val sessionToken: String? = null,
  val userName: String? = null,
  val projectId: String? = null,
  val joinLink: String? = null,
  val clientVersion: String? = null,
) {
  companion object
}
