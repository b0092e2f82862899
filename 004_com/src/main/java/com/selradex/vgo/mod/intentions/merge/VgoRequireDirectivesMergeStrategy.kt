/*
 * Configures the simple merge strategy for require directives: each directive contributes its
 * parentheses and module specs, and the collected specs go to the element factory to build one
 * require directive.
 */
package com.selradex.vgo.mod.intentions.merge

import com.selradex.vgo.mod.psi.VgoRequireDirective
import com.selradex.vgo.mod.psi.impl.VgoElementFactory
import com.intellij.openapi.project.Project

internal class VgoRequireDirectivesMergeStrategy(project: Project) : VgoDirectivesSimpleMergeStrategy<VgoRequireDirective>(
  extractDirectiveContent = { it: VgoRequireDirective ->
    DirectiveContent(it.lparen, it.moduleSpecList, it.rparen)
  },
  createMergedDirective = { elements ->
    VgoElementFactory.createRequireDirective(project, elements)
  }
)
