/*
 * Restores a port-forwarding suggestion for backend actions from the UUID kept in its timestamp
 * model.
 */
package com.jetbrains.rdserver.actions.timestamps

import com.jetbrains.codeWithMe.model.SuggestionTimestampModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingDataKeys
import com.jetbrains.rd.platform.codeWithMe.portForwarding.Suggestion
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.actions.ActionTimestampKey
import com.jetbrains.rdserver.portForwarding.utils.PortForwardingSessionUtils

import java.util.UUID

class SuggestionTimestamp(
  private val suggestionId: UUID
) : ActionTimestamp<SuggestionTimestampModel>(NAME, SuggestionTimestampModel(suggestionId)) {
  override fun getData(): Suggestion? {
    // Looks the UUID up in the shared sessionsMap, so an id that is absent from the map yields
    // null.
    return PortForwardingSessionUtils.sessionsMap[suggestionId]
  }

  companion object {
    /**
     * The key reuses the name of the SUGGESTION port-forwarding data key, pairing that key with
     * this timestamp type.
     */
    val NAME = ActionTimestampKey<SuggestionTimestamp, SuggestionTimestampModel>(
      PortForwardingDataKeys.SUGGESTION.name
    )
  }
}
