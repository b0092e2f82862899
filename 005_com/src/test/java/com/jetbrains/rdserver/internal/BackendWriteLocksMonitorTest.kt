/*
 * Tests that write actions started on the backend reach the guest as one write lock record. In
 * that record each holder class is listed once, in the order it was first seen, and the order of
 * holders is given as indexes into that list.
 */
package com.jetbrains.rdserver.internal

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.ComponentContainer
import com.intellij.openapi.util.Disposer
import com.intellij.util.getApplication
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.WriteLockInfo
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.core.protocolModel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class BackendWriteLocksMonitorTest {
  /**
   * Two distinct classes, so the holders can be told apart by class name.
   */
  private class SaveAction : Runnable { override fun run() {} }
  private class FormatAction : Runnable { override fun run() {} }

  @Test
  fun `write lock holders reach the guest once each, with the order they held the lock in`() {
    val lifetime = LifetimeDefinition()
    val protocol = object : IProtocol { override fun getName() = "guest" }
    val session = RemoteProjectSessionImpl(RemoteAppSessionImpl(ClientId("guest-1"), protocol, lifetime),
                                           ComponentContainer.defaultProject())
    val reported = CompletableFuture<WriteLockInfo>()
    // Completes on the first report only; later reports leave the future as it is.
    session.protocolModel.writeLockAcquired.advise(lifetime) { reported.complete(it) }
    val monitor = BackendWriteLocksMonitor(session)
    try {
      getApplication().fireWriteActionStarted(SaveAction())
      getApplication().fireWriteActionStarted(FormatAction())
      // A new instance of the first class, so it must reuse index 0 rather than add a third
      // holder.
      getApplication().fireWriteActionStarted(SaveAction())

      val info = reported.get(10, TimeUnit.SECONDS)
      assertEquals(listOf(SaveAction::class.java.name, FormatAction::class.java.name), info.uniqueHolders.map { it.actionClass })
      // Save, Format, Save map to indexes 0, 1, 0.
      assertEquals(listOf(0, 1, 0), info.holdersSequence)
    }
    finally {
      Disposer.dispose(monitor)
      lifetime.terminate()
    }
  }
}
