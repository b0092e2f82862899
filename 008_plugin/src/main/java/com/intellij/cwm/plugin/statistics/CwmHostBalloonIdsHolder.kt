/*
 * Reports every host notification display id value as a balloon id, but only while lobby server
 * configurations exist.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder

class CwmHostBalloonIdsHolder : BalloonIdsHolder {
  /**
   * When the configurations are null, the result is an empty list.
   */
  override fun getBalloonIds() = CwmStatisticsPortForwardingListener.lobbyServerConfigurations?.let {
    CWMHostNotifications.DisplayId.entries.map { id -> id.value }
  } ?: emptyList()
}
