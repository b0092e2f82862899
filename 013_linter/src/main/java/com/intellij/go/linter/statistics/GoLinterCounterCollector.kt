/*
 * Records usage events for the golangci-lint integration in one event log group. The events cover
 * config files being created or deleted, the integration being off at startup, and, for each
 * onboarding context, a notification being shown and its configure action being used.
 */
package com.intellij.go.linter.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project

/**
 * Usage events of the golangci-lint integration: config files appearing and vanishing, and the onboarding notifications.
 */
object GoLinterCounterCollector : CounterUsagesCollector() {
  /**
   * The second argument is the group's version.
   */
  private val GROUP = EventLogGroup("go.linter", 1)

  @JvmField
  val CONFIG_CREATED_EVENT: EventId = GROUP.registerEvent("config.created")

  @JvmField
  val CONFIG_DELETED_EVENT: EventId = GROUP.registerEvent("config.deleted")

  @JvmField
  val INTEGRATION_DISABLED_ON_START_EVENT: EventId = GROUP.registerEvent("integration.disabled.on.start")

  /**
   * Why an onboarding notification was shown.
   */
  enum class OnboardingNotificationContext { NEW_USER, EXISTING_USER, MISSING_EXECUTABLE, MISSING_CONFIG }

  /**
   * Each context gets its own event id. For example, MISSING_CONFIG gives
   * "notification.shown.missing_config".
   */
  private val NOTIFICATION_SHOWN_EVENTS = OnboardingNotificationContext.entries.associateWith {
    GROUP.registerEvent("notification.shown." + it.name.lowercase())
  }

  private val CONFIGURE_LINTER_ACTION_EVENTS = OnboardingNotificationContext.entries.associateWith {
    GROUP.registerEvent("configure.linter.action." + it.name.lowercase())
  }

  override fun getGroup(): EventLogGroup = GROUP

  /**
   * getValue cannot miss, because the map is built from every entry of the enum.
   */
  fun logNotificationShown(project: Project, context: OnboardingNotificationContext) {
    NOTIFICATION_SHOWN_EVENTS.getValue(context).log(project)
  }

  fun logConfigureLinterAction(project: Project, context: OnboardingNotificationContext) {
    CONFIGURE_LINTER_ACTION_EVENTS.getValue(context).log(project)
  }
}
