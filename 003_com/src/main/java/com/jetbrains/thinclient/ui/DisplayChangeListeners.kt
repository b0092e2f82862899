@file:JvmName("DisplayChangeListenersKt")
package com.jetbrains.thinclient.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.GraphicsEnvironment
import javax.swing.Timer

private const val DISPLAY_CHECK_PERIOD_MS = 1000

/** The screens as they are set up now: each one's bounds and scale. */
private fun displaySetup(): List<String> =
  if (GraphicsEnvironment.isHeadless()) emptyList()
  else GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.map {
    val configuration = it.defaultConfiguration
    "${it.iDstring} ${configuration.bounds} ${configuration.defaultTransform.scaleX}"
  }

/**
 * Calls [listener] on the event thread each time the screens change (added, removed, moved or rescaled), until the
 * lifetime ends. The screens are compared once a second.
 */
fun Lifetime.addDisplayChangeListener(listener: () -> Unit) {
  var last = displaySetup()
  val timer = Timer(DISPLAY_CHECK_PERIOD_MS) {
    val current = displaySetup()
    if (current != last) {
      last = current
      listener()
    }
  }
  timer.start()
  onTermination { timer.stop() }
}
