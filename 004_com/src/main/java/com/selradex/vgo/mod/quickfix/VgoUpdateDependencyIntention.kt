/*
 * Common base for go.mod dependency-update intentions. It holds the scope and update type that
 * subclasses pass up, and LowPriorityAction ranks them lower.
 */
package com.selradex.vgo.mod.quickfix

import com.selradex.util.GoGetUpdateScope
import com.selradex.util.GoGetUpdateType
import com.intellij.codeInsight.intention.LowPriorityAction
import com.intellij.codeInsight.intention.impl.BaseIntentionAction

abstract class VgoUpdateDependencyIntention(
    val updateScope: GoGetUpdateScope,
    val updateType: GoGetUpdateType
) : BaseIntentionAction(), LowPriorityAction
