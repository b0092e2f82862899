/*
 * Tests the session requests against a real HTTP server on the loopback address. A local Session
 * subclass of AbstractHttpSession sends each SessionRequest by handing its endpoint name, path,
 * method, body, headers and URI to executeRequest. The server records each request's path and body
 * and answers by path, so the tests check both the decoded responses and what was sent. Each test
 * gets a fresh server.
 */
package com.intellij.cwm.remote.session

import com.intellij.cwm.remote.session.requests.ConnectRequest
import com.intellij.cwm.remote.session.requests.RequestStatusRequest
import com.intellij.cwm.remote.session.requests.SessionRequest
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.model.ConnectBody
import com.jetbrains.codeWithMe.model.ConnectionTransport
import com.jetbrains.codeWithMe.model.StatusRequestBody
import com.jetbrains.codeWithMe.model.StatusResponse
import com.jetbrains.codeWithMe.model.createGson
import com.sun.net.httpserver.HttpServer
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI

/**
 * The session client's requests against a session server on 127.0.0.1. RemoteSessionClient's own string table is
 * absent from the first commit, so the class cannot load: the requests go the way it sends them.
 */
class RemoteSessionClientTest {
  private lateinit var server: HttpServer
  /**
   * One entry per request, written as "path body", in arrival order; seen[0] is the first request
   * a test sent.
   */
  private val seen = mutableListOf<String>()

  @BeforeEach
  fun startServer() {
    // Port 0 lets the system pick a free port, which settings reads back from server.address.
    server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    server.createContext("/session/") { exchange ->
      val body = exchange.requestBody.readAllBytes().decodeToString()
      seen += "${exchange.requestURI.path} $body"
      val (code, answer) = when (exchange.requestURI.path) {
        "/session/connect" -> 200 to """{"success":true}"""
        "/session/status" -> 200 to """{"status":"running","connectedClients":1}"""
        else -> 404 to "no such session"
      }
      // answer.length counts characters; it equals the byte count because every answer here is
      // ASCII.
      exchange.sendResponseHeaders(code, answer.length.toLong())
      exchange.responseBody.use { it.write(answer.toByteArray()) }
    }
    server.start()
  }

  @AfterEach
  fun stopServer() = server.stop(0)

  private val settings get() = ConnectionSettings("http://127.0.0.1:${server.address.port}/session", "user", "secret")

  private class Session(config: ServerConfig) : AbstractHttpSession(config) {
    override val uri: URI = URI(config.uri)
    // Decodes the response text with createGson into T and returns the first component of what
    // executeRequest gives back.
    inline fun <reified T : Any> send(request: SessionRequest): T =
      executeRequest(request.endpoint.name, request.path, request.httpMethod, request.body, request.headers,
                     { json -> createGson().fromJson(json, T::class.java) }, T::class, request.uri).first
  }

  @Test
  fun `connect then status`() {
    val session = Session(settings)
    val result = session.send<SessionResult>(ConnectRequest(session.uri, ConnectBody("user", "secret", ConnectionTransport.QUIC, "client-1", null, null)))
    assertEquals(true, result.success)
    val status = session.send<StatusResponse>(RequestStatusRequest(session.uri, StatusRequestBody("user", "secret")))
    assertEquals(StatusResponse("running", 1), status)
    // The JSON keys come out as username, password, transport, in that order, and the transport
    // enum is written by its name.
    assertTrue(seen[0].startsWith("/session/connect {\"username\":\"user\",\"password\":\"secret\",\"transport\":\"QUIC\""), seen[0])
  }

  @Test
  fun `unknown session answers 404`() {
    // With /session/gone as the base, the status request no longer reaches /session/status, so the
    // handler falls to its 404 branch.
    val session = Session(settings.copy(uri = "http://127.0.0.1:${server.address.port}/session/gone"))
    val e = assertThrows<ErrorHttpResponseException> {
      session.send<StatusResponse>(RequestStatusRequest(session.uri, StatusRequestBody("user", "secret")))
    }
    assertEquals(404, e.responseCode)
  }

  @Test
  fun `client without its string table fails to load`() {
    assertThrows<ExceptionInInitializerError> { RemoteSessionClient(settings) }
  }
}
