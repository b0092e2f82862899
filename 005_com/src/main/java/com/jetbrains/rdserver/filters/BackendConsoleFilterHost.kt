/*
 * Runs the IDE's console and stack-trace filters on the backend over text sent by a client
 * session, and returns highlighter and hyperlink models over the protocol. Once started on the UI
 * thread, it binds two endpoints: applyFilter computes models in a background non-blocking read
 * action, and navigate recomputes the same items to find and open the clicked hyperlink. Both
 * paths share calculateItems, which runs a composite of extension filters over a read-only
 * document, and createModel, which turns each result item into a protocol model. Model ids come
 * from a counter shared by all applyFilter calls.
 */
package com.jetbrains.rdserver.filters

import com.intellij.execution.filters.CompositeFilter
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.impl.EditorHyperlinkSupport
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.ide.model.highlighterRegistration.HighlighterProperties
import com.jetbrains.ide.model.highlighterRegistration.TextAttributesKeyModel
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.FilterHighlighterModel
import com.jetbrains.rd.ide.model.FilterHighlighterModelBase
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.daemon.BackendHighlighterRegistrationsHost
import com.jetbrains.rdserver.daemon.toModel

class BackendConsoleFilterHost(private val session: ClientProjectSession) : LifetimedService() {
  /**
   * Source of model ids for applyFilter; it is only incremented, once per produced model, so ids
   * keep growing across calls for the life of this service.
   */
  private var idCounter = 0L

  init {
    // Binding is deferred to the UI thread and scoped to the service lifetime.
    serviceLifetime.launchOnUi {
      bindWithModel()
    }
  }

  internal fun bindWithModel() {
    val filterProviderModel = session.protocolModel.filterProviderModel
    // The navigate request carries only text, filter kind and the hyperlink model, so the item is
    // rebuilt with the hyperlink's own id and matched by model equality; a match needs the same
    // offsets and attributes that applyFilter produced. If nothing matches, the null item makes
    // navigation a no-op.
    filterProviderModel.navigate.advise(serviceLifetime) { context ->
      // recompute the items to find the one behind the requested hyperlink
      @Suppress("DEPRECATION")
      ReadAction.nonBlocking<Filter.ResultItem?> {
        val items = calculateItems(context.text, context.filterKind)
        items.firstOrNull { item ->
          val model = createModel(item, context.hyperlink.id)
          model == context.hyperlink
        }
      }.expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)
        .finishOnUiThread(ModalityState.any()) { item ->
          item?.hyperlinkInfo?.navigate(session.project)
        }
        .submit(AppExecutorUtil.getAppExecutorService())
    }
    // Returns the task at once; it is completed later from the background read action.
    filterProviderModel.applyFilter.set { lifetime, context ->
      val task = RdTask<List<FilterHighlighterModelBase>>()
      @Suppress("DEPRECATION")
      ReadAction.nonBlocking(Runnable {
        // A failing filter is logged and answered with an empty list rather than an error.
        val models = runCatching {
          calculateItems(context.text, context.filterKind).mapNotNull { item ->
            createModel(item, idCounter++)
          }
        }.getOrLogException(LOG)
        task.set(models ?: emptyList())
      }).expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)
        .submit(AppExecutorUtil.getAppExecutorService())
      task
    }
  }

  private fun calculateItems(text: String, filterKind: FilterKind): List<Filter.ResultItem> {
    val document = DocumentImpl(text, true)
    // The document exists only to split the text into lines and offsets for the filters.
    document.setReadOnly(true)
    val filter = createFilter(filterKind)
    val items = mutableListOf<Filter.ResultItem>()
    for (lineIdx in 0 until document.lineCount) {
      val start = document.getLineStartOffset(lineIdx)
      val lineText = EditorHyperlinkSupport.getLineText(document, lineIdx, true)
      // The end offset is relative to the whole document, so item offsets are absolute. For text
      // "a\nbc", the second line starts at 2, so its end offset is 2 plus that line's text length.
      val result = filter.applyFilter(lineText, start + lineText.length)
      if (result != null) {
        items.addAll(result.resultItems)
      }
    }
    // Heavy filtering runs once over the whole document; its items are appended after all per-line
    // items.
    if (filter.shouldRunHeavy()) {
      filter.applyHeavyFilter(document, 0, 0) { item ->
        items.addAll(item.resultItems)
      }
    }
    return items
  }

  private fun createFilter(filterKind: FilterKind): CompositeFilter {
    val project = session.project
    // All enables both filter groups; any other kind enables at most one.
    val hasStackTrace = filterKind == FilterKind.StackTrace || filterKind == FilterKind.All
    val hasConsole = filterKind == FilterKind.Console || filterKind == FilterKind.All
    val stacktraceFilters =
      if (hasStackTrace) {
        AnalyzeStacktraceUtil.EP_NAME.getExtensions(project)
      }
      else {
        emptyList()
      }
    val consoleFilters =
      if (hasConsole) {
        ConsoleFilterProvider.FILTER_PROVIDERS.extensionList.flatMap { it.getDefaultFilters(project).toList() }
      }
      else {
        emptyList()
      }
    // Stack-trace filters come before console filters in the composite.
    val allFilters = stacktraceFilters + consoleFilters
    return CompositeFilter(project, allFilters)
  }

  /**
   * Returns null only for a plain highlight whose attributes map to no known key; that case is
   * logged. Hyperlinks without a key fall back to the standard hyperlink colors.
   */
  private fun createModel(item: Filter.ResultItem, id: Long): FilterHighlighterModelBase? {
    val colorsManager = EditorColorsManager.getInstance()
    val scheme = colorsManager.globalScheme
    // Followed-hyperlink attributes take precedence over recovering a key from the highlight
    // attributes.
    val key = if (item.followedHyperlinkAttributes != null) CodeInsightColors.FOLLOWED_HYPERLINK_ATTRIBUTES
    else tryRecoverKey(scheme, item.highlightAttributes)
    val hyperlinkInfo = item.hyperlinkInfo
    if (hyperlinkInfo == null) {
      val finalKey: TextAttributesKey = when {
        key != null -> key
        else -> {
          LOG.warn("${item.highlightAttributes}")
          return null
        }
      }
      val model: TextAttributesKeyModel = finalKey.toModel()
      val properties: HighlighterProperties = BackendHighlighterRegistrationsHost.createDefaultProperties(finalKey)
      return FilterHighlighterModel(model, id, properties, item.highlightStartOffset, item.highlightEndOffset)
    }
    else {
      // The hyperlink's occurrence-navigation flag is forwarded so the client can include or skip
      // it.
      val includeInOccurenceNavigation = hyperlinkInfo.includeInOccurenceNavigation()
      val finalKey = key ?: CodeInsightColors.HYPERLINK_ATTRIBUTES
      val model: TextAttributesKeyModel = finalKey.toModel()
      val properties: HighlighterProperties = BackendHighlighterRegistrationsHost.createDefaultProperties(finalKey)
      return FilterHyperlinkModel(includeInOccurenceNavigation, model, id, properties, item.highlightStartOffset, item.highlightEndOffset)
    }
  }

  companion object {
    @Suppress("SSBasedInspection")
    private val LOG = logger<BackendConsoleFilterHost>()
  }
}
