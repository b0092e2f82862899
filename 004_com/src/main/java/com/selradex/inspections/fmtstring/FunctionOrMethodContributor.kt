/*
 * Feeds the printf chooser with functions or methods found through the given stub index keys. Each
 * found item first passes a filter that keeps only named signature owners accepted by
 * isPrintfFunc. Accepted named elements are wrapped in GoNavigationItem before they reach the
 * caller's processor.
 */
package com.selradex.inspections.fmtstring

import com.selradex.go.GoGotoContributorBase
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoNamedSignatureOwner
import com.selradex.psi.impl.GoNavigationItem
import com.intellij.navigation.NavigationItem
import com.intellij.psi.stubs.StubIndexKey
import com.intellij.util.FilteringProcessor
import com.intellij.util.Processor
import com.intellij.util.indexing.FindSymbolParameters

internal open class FunctionOrMethodContributor<T : GoFunctionOrMethodDeclaration>(
    clazz: Class<T>,
    vararg key: StubIndexKey<String, T>
) : GoGotoContributorBase<T>(clazz, *key) {

    /**
     * Items that are not GoNamedSignatureOwner are rejected without calling isPrintfFunc.
     */
    private val filter: (NavigationItem) -> Boolean = {
        val item = (it as? GoNamedSignatureOwner)
        item != null && isPrintfFunc(item)
    }

    override fun processElementsWithName(s: String, processor: Processor<in NavigationItem>, parameters: FindSymbolParameters) {
        val resolvingProcessor = { item: NavigationItem ->
            processor.process(if (item is GoNamedElement) GoNavigationItem(item) else item)
        }
        // Items the filter rejects are skipped and the search goes on. Items it accepts go through
        // resolvingProcessor.
        val fp = FilteringProcessor<NavigationItem>({ filter(it) }, { resolvingProcessor(it) })
        super.processElementsWithName(s, fp, parameters)
    }
}
