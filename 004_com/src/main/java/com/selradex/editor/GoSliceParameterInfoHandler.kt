/*
 * Shows a hint for the indices of a Go index or slice expression and highlights the index the
 * caret is in. The shared utility finds the expression. Three candidate presentations, with one,
 * two and three indices, are offered at once. On each update the caret is mapped to an index by
 * counting the ':' separators before it. Rendering joins the labels with ' : ', highlights the
 * current label and greys out any candidate with too few labels for that index.
 */
package com.selradex.editor

import com.selradex.GoTypes
import com.selradex.psi.GoExpression
import com.selradex.psi.GoIndexOrSliceExpr
import com.intellij.lang.parameterInfo.CreateParameterInfoContext
import com.intellij.lang.parameterInfo.ParameterInfoHandlerWithTabActionSupport
import com.intellij.lang.parameterInfo.ParameterInfoUIContext
import com.intellij.lang.parameterInfo.ParameterInfoUtils
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext
import com.intellij.openapi.project.DumbAware
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.startOffset

class GoSliceParameterInfoHandler : ParameterInfoHandlerWithTabActionSupport<GoIndexOrSliceExpr, GoSliceParameterInfoHandler.IndicesToShow, GoExpression>, DumbAware {
    data class IndicesToShow(val indices: List<String>)

    private object ItemsToShow {
        val INDICES_TO_SHOW = arrayOf(IndicesToShow(listOf("start")), IndicesToShow(listOf("start", "end (exclusive)")), IndicesToShow(listOf("start", "end (exclusive)", "max")))
    }

    override fun findElementForParameterInfo(context: CreateParameterInfoContext): GoIndexOrSliceExpr? {
        val sliceExpr = GoParameterInfoUtil.findGoIndexOrSliceExprForParameterInfo(context) ?: return null
        // All three forms are listed because a[i], a[i:j] and a[i:j:k] are the same syntax
        // element.
        context.itemsToShow = ItemsToShow.INDICES_TO_SHOW
        return sliceExpr
    }

    override fun showParameterInfo(sliceExpr: GoIndexOrSliceExpr, context: CreateParameterInfoContext) {
        // The hint is anchored just after the '['.
        context.showHint(sliceExpr, sliceExpr.lbrack.startOffset + 1, this)
    }

    override fun findElementForUpdatingParameterInfo(context: UpdateParameterInfoContext) =
        GoParameterInfoUtil.findGoIndexOrSliceExprForParameterInfo(context)

    override fun updateParameterInfo(sliceExpr: GoIndexOrSliceExpr, context: UpdateParameterInfoContext) {
        // Example: in s[1:2:3] with the caret after the second ':', two colons precede it, giving
        // index 2, which is the 'max' label.
        context.setCurrentParameter(ParameterInfoUtils.getCurrentParameterIndex(sliceExpr.node, context.offset, GoTypes.COLON))
    }

    override fun updateUI(indexHint: IndicesToShow, context: ParameterInfoUIContext) {
        val curParameterIndex = context.currentParameterIndex
        val hintText = StringBuilder()
        var highlightOffsetStart = 0
        var highlightOffsetEnd = 0
        for ((i, item) in indexHint.indices.withIndex()) {
            if (i == curParameterIndex) {
                // Example: for the start/end candidate at index 1, 'start : ' has length 8, so the
                // highlight runs from 8 to 23. If the index matches no label, both ends stay 0 and
                // nothing is highlighted.
                highlightOffsetStart = hintText.length
                highlightOffsetEnd = highlightOffsetStart + item.length
            }
            hintText.append(item)
            if (i != indexHint.indices.lastIndex) {
                hintText.append(" : ")
            }
        }

        // The fourth argument disables a candidate that has fewer labels than the current index
        // needs; for example, index 1 greys out the start-only candidate.
        context.setupUIComponentPresentation(hintText.toString(),
                highlightOffsetStart, highlightOffsetEnd, curParameterIndex + 1 > indexHint.indices.size,
                false, false, context.defaultParameterColor)
    }

    override fun getActualParameters(sliceExpr: GoIndexOrSliceExpr) =
        sliceExpr.expressionList.toTypedArray()

    override fun getActualParameterDelimiterType(): IElementType = GoTypes.COLON

    override fun getActualParametersRBraceType(): IElementType = GoTypes.RBRACK

    override fun getArgumentListClass() = GoIndexOrSliceExpr::class.java

    /**
     * Both sets are empty, so no parent classes are allowed and no stop classes are set.
     */
    override fun getArgumentListAllowedParentClasses(): Set<Class<*>> = HashSet<Class<*>>()

    override fun getArgListStopSearchClasses(): Set<Class<*>> = HashSet<Class<*>>()
}
