/*
 * Configures the simple merge strategy for replace directives: each directive contributes its
 * parentheses and replacement entries, and the collected entries go to the element factory to
 * build one replace directive.
 */
package com.selradex.vgo.mod.intentions.merge

import com.selradex.vgo.mod.psi.VgoReplaceDirective
import com.selradex.vgo.mod.psi.impl.VgoElementFactory
import com.intellij.openapi.project.Project

internal class VgoReplaceDirectivesMergeStrategy(project: Project) : VgoDirectivesSimpleMergeStrategy<VgoReplaceDirective>(
  extractDirectiveContent = { it: VgoReplaceDirective ->
    DirectiveContent(it.lparen, it.replacementList, it.rparen)
  },
  createMergedDirective = { elements ->
    VgoElementFactory.createReplaceDirective(project, elements)
  }
)
