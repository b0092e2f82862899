/*
 * Checks that an IDE fatal message added to the message pool reaches a client's LoggerModel
 * through the exporter's listener. The exporter is obtained first, the listener is told of the
 * model under a lifetime, and the message is added again every 20 ms until one arrives or ten
 * seconds pass.
 */
package com.jetbrains.rdserver.unattendedHost.logs

import com.intellij.diagnostic.AbstractMessage
import com.intellij.diagnostic.MessagePool
import com.jetbrains.ide.model.loggers.LoggerModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.util.concurrent.CopyOnWriteArrayList

class BackendMessagePoolExporterTest {
  private val error = object : AbstractMessage() {
    override fun getThrowable(): Throwable? = null
    override fun getMessage() = "index is broken"
  }

  @Test
  fun `an error reaching the message pool is fired into a client's logger model`() {
    // The result is unused: the call only makes sure the exporter exists before the listener is
    // created.
    BackendMessagePoolExporter.getInstance()
    val model = LoggerModel()
    val received = CopyOnWriteArrayList<String>()
    val lifetime = LifetimeDefinition()
    try {
      model.backendMessage.advise(lifetime) { received.add(it) }
      BackendMessagePoolExporter.MyLoggerExtListener().extensionCreated(lifetime, model)
      // the model's collector starts on another thread: errors before it collects are not exported to it
      val deadline = System.currentTimeMillis() + 10_000
      while (received.isEmpty() && System.currentTimeMillis() < deadline) {
        MessagePool.getInstance().addIdeFatalMessage(error)
        Thread.sleep(20)
      }
    }
    finally {
      // Terminating the lifetime ends the advise subscription and anything the listener started
      // under it.
      lifetime.terminate()
    }
    // Several copies may have arrived; only the first is checked.
    assertEquals("index is broken", received.firstOrNull())
  }
}
