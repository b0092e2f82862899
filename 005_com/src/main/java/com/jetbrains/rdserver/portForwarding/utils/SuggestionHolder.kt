/*
 * Adapts a PortForwardingSuggestion to the Suggestion interface, exposing only its host port
 * number.
 */
package com.jetbrains.rdserver.portForwarding.utils

import com.jetbrains.codeWithMe.model.PortForwardingSuggestion
import com.jetbrains.rd.platform.codeWithMe.portForwarding.Suggestion

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class SuggestionHolder(private val suggestion: PortForwardingSuggestion) : Suggestion {
  /**
   * Reads hostPortNumber from the wrapped suggestion on each call.
   */
  override fun getSuggestedHostPort(): Int {
    return suggestion.hostPortNumber
  }
}
