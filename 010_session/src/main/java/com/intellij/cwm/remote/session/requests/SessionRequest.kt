/*
 * Models each session-server call as a value. SessionEndpoint pairs every call with the relative
 * path it is posted to. Each SessionRequest subclass fixes one endpoint and its body type, while
 * all share the base URI, the POST method and the JSON headers. A sender reads uri, path,
 * httpMethod, body and headers from a request and needs nothing else, as the client test does.
 */
package com.intellij.cwm.remote.session.requests

import com.jetbrains.codeWithMe.model.ConnectBody
import com.jetbrains.codeWithMe.model.CredentialsBody
import com.jetbrains.codeWithMe.model.DataRequestBody
import com.jetbrains.codeWithMe.model.DisconnectBody
import com.jetbrains.codeWithMe.model.StatusRequestBody
import com.jetbrains.codeWithMe.model.TransportConnectBody
import com.jetbrains.codeWithMe.model.TransportDisconnectBody
import java.net.URI

/** The session server's endpoints, each with its path. */
enum class SessionEndpoint(val path: String) {
  CONNECT("connect"),
  CONNECT_WITH_TRANSPORT("connectWithTransport"),
  DISCONNECT("disconnect"),
  DISCONNECT_WITH_TRANSPORT("disconnectWithTransport"),
  RECONNECT("reconnect"),
  /**
   * The constant's name and its path differ here (REQUEST_DATA against data); the test passes both
   * the name and the path to the sender.
   */
  REQUEST_DATA("data"),
  REQUEST_STATUS("status"),
  /**
   * The only path with two segments.
   */
  TOKEN_AUTH("auth/token"),
}

/** One request to the session server at [uri]: a JSON [body] posted to the [endpoint]'s path. */
sealed class SessionRequest(val uri: URI, val endpoint: SessionEndpoint, val body: Any?) {
  val path: String get() = endpoint.path
  val httpMethod: String get() = "POST"
  val headers: Map<String, String> get() = mapOf("Content-Type" to "application/json", "Accept" to "application/json")
}

class ConnectRequest(uri: URI, body: ConnectBody) : SessionRequest(uri, SessionEndpoint.CONNECT, body)

class ConnectWithTransportRequest(uri: URI, body: TransportConnectBody) : SessionRequest(uri, SessionEndpoint.CONNECT_WITH_TRANSPORT, body)

class DisconnectRequest(uri: URI, body: DisconnectBody) : SessionRequest(uri, SessionEndpoint.DISCONNECT, body)

class DisconnectWithTransportRequest(uri: URI, body: TransportDisconnectBody) : SessionRequest(uri, SessionEndpoint.DISCONNECT_WITH_TRANSPORT, body)

class ReconnectRequest(uri: URI, body: CredentialsBody) : SessionRequest(uri, SessionEndpoint.RECONNECT, body)

class RequestDataRequest(uri: URI, body: DataRequestBody) : SessionRequest(uri, SessionEndpoint.REQUEST_DATA, body)

class RequestStatusRequest(uri: URI, body: StatusRequestBody) : SessionRequest(uri, SessionEndpoint.REQUEST_STATUS, body)

/**
 * The body is a one-entry map, so it is sent as {"token": oneTimeToken} rather than as a model
 * class.
 */
class TokenAuthRequest(uri: URI, oneTimeToken: String) : SessionRequest(uri, SessionEndpoint.TOKEN_AUTH, mapOf("token" to oneTimeToken))
