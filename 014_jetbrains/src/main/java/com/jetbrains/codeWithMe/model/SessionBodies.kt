@file:JvmName("SessionBodies")
package com.jetbrains.codeWithMe.model

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** The bodies and answers of the session server's HTTP API, as JSON through [createGson]. */

/** How a guest reached the host: the transports the guest's connection facade can take. */
enum class ConnectionTransport { DIRECT, QUIC, TURN, RELAY }

/** An optional string sent as an object, so that an absent value and an empty one differ. */
data class StringValue(val value: String)

data class CredentialsBody(val username: String, val password: String)

data class ConnectBody(
  val username: String,
  val password: String,
  val transport: ConnectionTransport,
  val connectionClientId: String,
  val connectedClientMoniker: StringValue?,
  val connectedUserSubject: StringValue?,
)

data class TransportConnectBody(val transport: ConnectionTransport, val connectionClientId: String)

data class DisconnectBody(
  val username: String,
  val password: String,
  val transport: ConnectionTransport,
  val connectionTimeMs: Long,
  val disconnectReason: String,
  val connectionClientId: String,
  val disconnectedClientMoniker: StringValue?,
  val disconnectedUserSubject: StringValue?,
)

data class TransportDisconnectBody(
  val transport: ConnectionTransport,
  val connectionTimeMs: Long,
  val disconnectReason: String,
  val connectionClientId: String,
)

data class DataRequestBody(val username: String, val password: String, val keys: List<String>)

data class DataResponse(val values: Map<String, String>?)

data class StatusRequestBody(val username: String, val password: String)

data class StatusResponse(val status: String?, val connectedClients: Int?)

data class TokenAuthResponse(val username: String?, val password: String?)

fun createGson(): Gson = GsonBuilder().disableHtmlEscaping().create()
