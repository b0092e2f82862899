/*
 * Declares the calls a host makes to the session server. It reports each guest connecting or
 * disconnecting over a transport, and asks for data or status with a request body, getting the
 * typed response back. It can also reconnect and trade a one-time token for a TokenAuthResponse.
 */
package com.intellij.cwm.remote.session

import com.jetbrains.codeWithMe.model.ConnectionTransport
import com.jetbrains.codeWithMe.model.DataRequestBody
import com.jetbrains.codeWithMe.model.DataResponse
import com.jetbrains.codeWithMe.model.StatusRequestBody
import com.jetbrains.codeWithMe.model.StatusResponse
import com.jetbrains.codeWithMe.model.TokenAuthResponse

/** Tells the session server about a host's guests and asks it for session data. */
interface SessionService {
  fun connect(transport: ConnectionTransport, connectionClientId: String, connectedClientMoniker: String?, connectedUserSubject: String?)

  fun disconnect(transport: ConnectionTransport, connectionTimeMs: Long, disconnectReason: String, connectionClientId: String,
                 disconnectedClientMoniker: String?, disconnectedUserSubject: String?)

  fun requestData(request: DataRequestBody): DataResponse

  fun requestStatus(request: StatusRequestBody): StatusResponse

  fun reconnect()

  fun authenticateByToken(oneTimeToken: String): TokenAuthResponse
}
