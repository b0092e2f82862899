/*
 * Configures the simple merge strategy for retract directives: each directive contributes its
 * parentheses and retract specs, and the collected specs go to the element factory to build one
 * retract directive.
 */
package com.selradex.vgo.mod.intentions.merge

import com.selradex.vgo.mod.psi.VgoRetractDirective
import com.selradex.vgo.mod.psi.impl.VgoElementFactory
import com.intellij.openapi.project.Project

internal class VgoRetractDirectivesMergeStrategy(project: Project) : VgoDirectivesSimpleMergeStrategy<VgoRetractDirective>(
  extractDirectiveContent = { it: VgoRetractDirective ->
    DirectiveContent(it.lparen, it.retractSpecList, it.rparen)
  },
  createMergedDirective = { elements ->
    VgoElementFactory.createRetractDirective(project, elements)
  }
)
