package com.selradex.vgo.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector

/**
 * Counts go.mod dependency updates started from the editor: where the update was chosen (the code
 * vision lens or the popup), which dependencies and which kind of update.
 */
object VgoCounterUsagesCollector : CounterUsagesCollector() {
  private val GROUP = EventLogGroup("go.vgo", 1)

  @JvmField
  val UPDATE_DEPENDENCIES_CLICKED = GROUP.registerEvent(
    "update.dependencies.clicked",
    EventFields.String("place", listOf("lens", "popup")),
    EventFields.String("scope", listOf("all", "direct")),
    EventFields.String("type", listOf("latest", "latest_patch")),
  )

  override fun getGroup(): EventLogGroup = GROUP
}
