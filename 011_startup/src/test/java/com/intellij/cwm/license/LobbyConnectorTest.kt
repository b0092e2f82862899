/*
 * Checks that a project's LobbyConnector follows the lobby URL stored in the settings. A local
 * server echoes the request path; the test stores the server's /info address, opens a project and
 * waits for getServerInfo's answer.
 */
package com.intellij.cwm.license

import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.openapi.components.service
import com.intellij.openapi.project.ProjectManager
import com.sun.net.httpserver.HttpServer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.net.InetSocketAddress
import java.net.URL
import java.nio.file.Path
import java.util.concurrent.TimeUnit

class LobbyConnectorTest {
  @Test
  fun `the project's lobby connector asks the lobby server the user set`(@TempDir tmp: Path) {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/") { exchange ->
      val body = "lobby at ${exchange.requestURI}".toByteArray()
      exchange.sendResponseHeaders(200, body.size.toLong())
      exchange.responseBody.use { it.write(body) }
    }
    server.start()
    try {
      // Must come before getServerInfo: the connector reads the current config on each call, and
      // this call replaces it.
      service<CodeWithMeSystemSettings>().setLobbyUrlToPropertiesComponent(URL("http://127.0.0.1:${server.address.port}/info"))
      val project = ProjectManager.getInstance().loadAndOpenProject(tmp.toString())!!
      // The echoed /info shows the GET went to the stored URL's path; get waits at most 10
      // seconds.
      assertEquals("lobby at /info", LobbyConnector.getInstance(project).getServerInfo().toCompletableFuture().get(10, TimeUnit.SECONDS))
    }
    finally {
      server.stop(0)
    }
  }
}
