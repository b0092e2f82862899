/*
 * Records usage statistics for the tab that explains a nil dereference. One event is logged when
 * the tab is shown, with the number of locations. Another is logged when it is hidden, with the
 * location count, an interaction count and how long it was open. Both events belong to the
 * "go.dfa" group, version 1, which getGroup returns.
 */
package com.selradex.dfa.statistics

import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.internal.statistic.eventLog.events.EventId3
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector
import com.intellij.openapi.project.Project

object GoDfaExplainNilDereferenceUsagesCollector : CounterUsagesCollector() {
  private val GROUP: EventLogGroup = EventLogGroup("go.dfa", 1)
  private val LOCATION_COUNT = EventFields.Int("location_count")
  private val INTERACTION_COUNT = EventFields.Int("interaction_count")
  private val DURATION = EventFields.DurationMs

  private val TAB_SHOWN: EventId1<Int> = GROUP.registerEvent(
    "explain.nil.dereference.shown",
    LOCATION_COUNT
  )

  private val TAB_HIDDEN: EventId3<Int, Int, Long> = GROUP.registerEvent(
    "explain.nil.dereference.hidden",
    LOCATION_COUNT,
    INTERACTION_COUNT,
    DURATION
  )

  override fun getGroup(): EventLogGroup = GROUP

  fun logTabShown(project: Project?, locationCount: Int) {
    TAB_SHOWN.log(project, locationCount)
  }

  /**
   * The duration is logged through the millisecond duration field, so callers pass milliseconds.
   */
  fun logTabHidden(project: Project?, locationCount: Int, interactionCount: Int, duration: Long) {
    TAB_HIDDEN.log(project, locationCount, interactionCount, duration)
  }
}
