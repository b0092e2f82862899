/*
 * Exclude-directive variant of the simple merge strategy: it takes the parens and module specs as
 * content and builds the merged exclude directive from the strings through the element factory for
 * the project.
 */
package com.selradex.vgo.mod.intentions.merge

import com.selradex.vgo.mod.psi.VgoExcludeDirective
import com.selradex.vgo.mod.psi.impl.VgoElementFactory
import com.intellij.openapi.project.Project

internal class VgoExcludeDirectivesMergeStrategy(project: Project) : VgoDirectivesSimpleMergeStrategy<VgoExcludeDirective>(
    extractDirectiveContent = { vgoExclude -> DirectiveContent(vgoExclude.lparen, vgoExclude.moduleSpecList, vgoExclude.rparen) },
    createMergedDirective = { packRequireSpecs -> VgoElementFactory.createExcludeDirective(project, packRequireSpecs) }
)
