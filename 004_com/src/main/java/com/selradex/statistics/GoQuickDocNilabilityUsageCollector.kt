package com.selradex.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project

/**
 * Counts how often the quick documentation of a function shows its nilability section.
 */
object GoQuickDocNilabilityUsageCollector : CounterUsagesCollector() {
  private val GROUP: EventLogGroup = EventLogGroup("go.quick.doc.nilability", 1)
  private val NILABILITY_SHOWN: EventId = GROUP.registerEvent("nilability.shown")

  override fun getGroup(): EventLogGroup = GROUP

  fun logNilabilityShown(project: Project?) {
    NILABILITY_SHOWN.log(project)
  }
}
