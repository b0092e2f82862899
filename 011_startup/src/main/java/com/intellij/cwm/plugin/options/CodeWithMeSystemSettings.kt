package com.intellij.cwm.plugin.options

import com.intellij.ide.util.PropertiesComponent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.net.URL

/** The application's collaboration settings: the lobby server in use. */
class CodeWithMeSystemSettings {
  private val config = MutableStateFlow(readConfig())

  val currentConfig: StateFlow<LobbyServerConfiguration>
    get() = config

  /** Keeps [url] as the lobby server the user chose and switches to it. */
  fun setLobbyUrlToPropertiesComponent(url: URL) {
    PropertiesComponent.getInstance().setValue(LOBBY_URL_PROPERTY, url.toString())
    config.value = readConfig()
  }

  private fun readConfig(): LobbyServerConfiguration {
    val url = PropertiesComponent.getInstance().getValue(LOBBY_URL_PROPERTY) ?: DEFAULT_LOBBY_URL
    return LobbyServerConfiguration.Public(LobbyServerUrl(url, isEditable = true))
  }

  companion object {
    private const val LOBBY_URL_PROPERTY = "cwm.lobby.url"

    /** The lobby server used unless the user sets another: the setting `cwm.lobby.default.url`, by default one on this machine. */
    @JvmField
    val DEFAULT_LOBBY_URL: String = System.getProperty("cwm.lobby.default.url", "http://localhost:8190/")
  }
}
