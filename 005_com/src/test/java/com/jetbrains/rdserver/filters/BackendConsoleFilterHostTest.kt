/*
 * Tests the round trip of console hyperlinks between the backend and a guest. A console filter
 * provider is registered as an extension and links "main.go". The guest asks the backend to apply
 * the filters to a text and gets back the link's range. It then fires navigation on that link,
 * which must reach the filter's hyperlink action. A future records which file was followed, and
 * every wait is bounded to ten seconds.
 */
package com.jetbrains.rdserver.filters

import com.intellij.codeWithMe.ClientId
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.idea.ComponentContainer
import com.intellij.idea.PluginDescriptors
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.FilterContext
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.FilterNavigationContext
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.core.protocolModel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class BackendConsoleFilterHostTest {
  /** Links every "main.go" of a line to that file. */
  private class MainGoFilter(private val followed: CompletableFuture<String>) : Filter {
    override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
      // Only the first occurrence in the line is found; null means the line has no link.
      val at = line.indexOf("main.go")
      if (at < 0) return null
      // Offsets in the result count from the start of the whole text. For the test's second line,
      // which starts at 9 after "starting\n", "main.go" sits at 9 within the line, so the link
      // spans 18 to 25.
      val lineStart = entireLength - line.length
      // Following the link completes the future with the file name, which is how the test sees
      // that navigation arrived.
      return Filter.Result(lineStart + at, lineStart + at + "main.go".length, HyperlinkInfo { followed.complete("main.go") })
    }
  }

  @Test
  fun `console links found on the backend reach the guest, and the guest can follow them`() {
    val followed = CompletableFuture<String>()
    // Owns the extension registration; disposing it in finally removes the provider again.
    val disposable = Disposer.newDisposable()
    PluginDescriptors.registerExtension(ConsoleFilterProvider.FILTER_PROVIDERS.name, object : ConsoleFilterProvider {
      override fun getDefaultFilters(project: Project): Array<Filter> = arrayOf(MainGoFilter(followed))
    }, disposable)
    val lifetime = LifetimeDefinition()
    val protocol = object : IProtocol { override fun getName() = "guest" }
    val session = RemoteProjectSessionImpl(RemoteAppSessionImpl(ClientId("guest-1"), protocol, lifetime),
                                           ComponentContainer.defaultProject())
    val host = BackendConsoleFilterHost(session)
    try {
      host.bindWithModel()
      val model = session.protocolModel.filterProviderModel
      val text = "starting\npanic at main.go:7\n"

      // Waits up to ten seconds for the backend's answer, expected to be the single link found in
      // the console text.
      val found = model.applyFilter.start(lifetime, FilterContext(text, FilterKind.Console)).result.get(10, TimeUnit.SECONDS)
      val link = found.single() as FilterHyperlinkModel
      // Checks the link's range against the text itself rather than against fixed numbers.
      assertEquals("main.go", text.substring(link.start, link.end))
      // no filter linked a stack trace: asking for those finds nothing
      assertEquals(emptyList<Any>(), model.applyFilter.start(lifetime, FilterContext(text, FilterKind.StackTrace)).result.get(10, TimeUnit.SECONDS))

      // Sends the link, as it was found, back to the backend, which is expected to run its
      // hyperlink action and complete the future.
      model.navigate.fire(FilterNavigationContext(text, FilterKind.Console, link))
      assertEquals("main.go", followed.get(10, TimeUnit.SECONDS))
    }
    finally {
      // The host is disposed first, then the extension registration, and last the guest's
      // lifetime.
      Disposer.dispose(host)
      Disposer.dispose(disposable)
      lifetime.terminate()
    }
  }
}
