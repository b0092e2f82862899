/*
 * Configures the simple merge strategy for use directives: each directive contributes its
 * parentheses and module specs, and the element factory builds one use directive from them.
 */
package com.selradex.vgo.mod.intentions.merge

import com.selradex.vgo.mod.psi.VgoUseDirective
import com.selradex.vgo.mod.psi.impl.VgoElementFactory
import com.intellij.openapi.project.Project

internal class VgoUseDirectiveMergeStrategy(project: Project) : VgoDirectivesSimpleMergeStrategy<VgoUseDirective>(
  extractDirectiveContent = { it: VgoUseDirective ->
    DirectiveContent(it.lparen, it.moduleSpecList, it.rparen)
  },
  createMergedDirective = { elements ->
    VgoElementFactory.createUseDirective(project, elements)
  }
)
