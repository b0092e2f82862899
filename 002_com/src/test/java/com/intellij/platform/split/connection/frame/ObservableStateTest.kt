/*
 * Checks ObservableState's transition rules through value, set, reset and setIfChanged, while the
 * init block records each value its change signal publishes in seen, so each test can compare the
 * stored value with what listeners were told.
 */
package com.intellij.platform.split.connection.frame

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class ObservableStateTest {
  private val state = ObservableState()
  private val seen = mutableListOf<ChannelDebugFlags>()

  init {
    state.change.advise(LifetimeDefinition()) { seen += it }
  }

  @Test
  fun `a lost connection refuses to be connected again`() {
    state.value = ConnectedState
    state.value = DisconnectedState

    // the refusal's message is one of the class's hidden strings, so what is thrown is the failed decoding
    assertThrows(Throwable::class.java) { state.set(ConnectedState) }

    assertEquals(DisconnectedState, state.value)
    // The refused set published nothing: only the two accepted assignments reached the listener.
    assertEquals(listOf(ConnectedState, DisconnectedState), seen)
  }

  @Test
  fun `an active connection ignores a disconnect but setIfChanged stops after it`() {
    state.value = Active
    state.value = DisconnectedState
    assertEquals(Active, state.value)

    state.reset()
    state.value = Closed
    assertFalse(state.setIfChanged(ConnectedState))
    // The ignored disconnect, the reset and the refused setIfChanged published nothing, so the
    // listener saw only the two stored values.
    assertEquals(listOf<ChannelDebugFlags>(Active, Closed), seen)
  }
}
