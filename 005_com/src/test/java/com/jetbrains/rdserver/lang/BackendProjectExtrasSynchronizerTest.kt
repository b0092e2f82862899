/*
 * Checks that a guest session learns the language of a file while the file's URL is in the model's
 * requested files, and forgets it once the URL is removed. A project session is built over a stub
 * protocol for one guest client id. The synchronizer is fetched as a service of that session
 * before the request goes in. The finally block disposes the synchronizer and ends the lifetime
 * even when an assertion fails.
 */
package com.jetbrains.rdserver.lang

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.ComponentContainer
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFileManager
import com.jetbrains.codeWithMe.model.projectExtrasModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.core.protocolModel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class BackendProjectExtrasSynchronizerTest {
  @Test
  fun `the guest learns the language of each file it shows, while it shows it`(@TempDir dir: Path) {
    val lifetime = LifetimeDefinition()
    val protocol = object : IProtocol { override fun getName() = "guest" }
    val session = RemoteProjectSessionImpl(RemoteAppSessionImpl(ClientId("guest-1"), protocol, lifetime),
                                           ComponentContainer.defaultProject())
    val model = session.protocolModel.projectExtrasModel
    // A real file is written so the URL names an existing .txt file, which the test expects to
    // read as TEXT.
    val url = VirtualFileManager.constructUrl("file", Files.writeString(dir.resolve("notes.txt"), "hi").toString())
    val synchronizer = session.service<BackendProjectExtrasSynchronizer>()
    try {
      model.requestedFiles.add(url)
      assertEquals("TEXT", waitFor { model.fileLanguages[url] })
      model.requestedFiles.remove(url)
      // Checked at once, with no polling, so the entry must already be gone when remove returns.
      assertFalse(url in model.fileLanguages)
    }
    finally {
      Disposer.dispose(synchronizer)
      lifetime.terminate()
    }
  }

  /**
   * Polls up to 100 times, 50 ms apart, for about five seconds, and gives back the first non-null
   * value; the return inside let leaves waitFor itself because repeat is inline. Null after every
   * try makes the caller's assertEquals fail.
   */
  private fun <T : Any> waitFor(value: () -> T?): T? {
    repeat(100) { value()?.let { return it }; Thread.sleep(50) }
    return null
  }
}
