package com.intellij.cwm.license

import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage

/** Talks to the lobby server of the project's collaboration sessions. */
class LobbyConnector(private val project: Project) {
  @Volatile
  private var lobbyUrl: URI? = null

  /** Uses the lobby server at [server]:[port] instead of the configured one. */
  fun setLobbyURL(server: String, port: Int) {
    lobbyUrl = URI("http", null, server, port, "/", null, null)
  }

  /** The lobby in use: the one set here, else the configured public or enterprise server. */
  fun getLobbyURL(): URI? = lobbyUrl ?: when (val config = service<CodeWithMeSystemSettings>().currentConfig.value) {
    is LobbyServerConfiguration.Public -> URI(config.url.serverURL)
    is LobbyServerConfiguration.Enterprise -> URI(config.url.serverURL)
    LobbyServerConfiguration.Loading, LobbyServerConfiguration.Disabled -> null
  }

  /** Asks the lobby server for its information; completes with the text it answers. */
  fun getServerInfo(): CompletionStage<String> {
    val url = getLobbyURL() ?: return CompletableFuture.failedFuture(IllegalStateException("No lobby server is configured"))
    val request = HttpRequest.newBuilder(url).GET().build()
    return HttpClient.newHttpClient().sendAsync(request, HttpResponse.BodyHandlers.ofString()).thenApply { response ->
      check(response.statusCode() in 200..299) { "Lobby server $url answered ${response.statusCode()}" }
      response.body()
    }
  }

  companion object {
    fun getInstance(project: Project): LobbyConnector = project.getService(LobbyConnector::class.java)
  }
}
