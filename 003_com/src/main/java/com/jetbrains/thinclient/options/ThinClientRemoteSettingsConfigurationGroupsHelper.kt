package com.jetbrains.thinclient.options

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.newEditor.ConfigurableProjectProvider
import com.intellij.openapi.project.Project
import java.util.WeakHashMap

/** The host's settings pages made for one session, by id, to find a page from a link to it. */
class ThinClientRemoteSettingsConfigurationGroupsHelper private constructor() {
  /** The pages made for the session, by id. */
  val configurables: MutableMap<String, SearchableConfigurable> = java.util.concurrent.ConcurrentHashMap()

  /** The page [id] of the project (or of the application); null when none is made. */
  fun getConfigurableFromId(project: Project?, id: String): SearchableConfigurable? {
    val configurable = configurables[id] ?: return null
    val pageProject = (configurable as? ConfigurableProjectProvider)?.project
    return configurable.takeIf { pageProject == null || pageProject == project }
  }

  companion object {
    private val helpers = WeakHashMap<ClientAppSession, ThinClientRemoteSettingsConfigurationGroupsHelper>()

    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsConfigurationGroupsHelper =
      synchronized(helpers) { helpers.getOrPut(session) { ThinClientRemoteSettingsConfigurationGroupsHelper() } }
  }
}
