// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.highlighterRegistration.HighlighterProperties
import com.jetbrains.ide.model.highlighterRegistration.TextAttributesKeyModel
import com.jetbrains.rd.framework.impl.RdEndpoint
import com.jetbrains.rd.util.reactive.Signal
import java.util.WeakHashMap

/** Which console filters the guest asks for. */
enum class FilterKind { StackTrace, Console, All }

/** A highlighted range the backend's filters found in the guest's console text. */
abstract class FilterHighlighterModelBase(
  val attributesKey: TextAttributesKeyModel,
  val id: Long,
  val properties: HighlighterProperties,
  val start: Int,
  val end: Int,
)

data class FilterHighlighterModel(
  val key: TextAttributesKeyModel, val highlighterId: Long, val highlighterProperties: HighlighterProperties, val startOffset: Int, val endOffset: Int,
) : FilterHighlighterModelBase(key, highlighterId, highlighterProperties, startOffset, endOffset)

/** A linked range; the guest asks the backend to follow it by [id]. */
data class FilterHyperlinkModel(
  val includeInOccurenceNavigation: Boolean,
  val key: TextAttributesKeyModel, val highlighterId: Long, val highlighterProperties: HighlighterProperties, val startOffset: Int, val endOffset: Int,
) : FilterHighlighterModelBase(key, highlighterId, highlighterProperties, startOffset, endOffset)

/** Console text the guest wants filtered. */
data class FilterContext(val text: String, val filterKind: FilterKind)

/** A link the guest followed, with the console text it was found in. */
data class FilterNavigationContext(val text: String, val filterKind: FilterKind, val hyperlink: FilterHyperlinkModel)

/** The console-filter part of a session's protocol model. */
class FilterProviderModel {
  val applyFilter: RdEndpoint<FilterContext, List<FilterHighlighterModelBase>> = RdEndpoint()
  val navigate: Signal<FilterNavigationContext> = Signal()
}

private val filterProviderModels = WeakHashMap<ProtocolModel, FilterProviderModel>()

/** The console-filter model of this protocol model, made on first use. */
val ProtocolModel.filterProviderModel: FilterProviderModel
  get() = synchronized(filterProviderModels) { filterProviderModels.getOrPut(this) { FilterProviderModel() } }
