/*
 * Offers completion items inside a Go expression switch that insert case clauses for the iota
 * constants of the condition's named type. addCompletions finds the switch around the caret.
 * findIotaConstDeclarationsToComplete resolves the type and collects the const declarations that
 * reference it and use iota. getPackagePathAndQualifier decides whether the names need a package
 * prefix. Each declaration yields one item per constant, plus one bulk item when it has several;
 * every item's insert handler gets the definitions it expands.
 */
package com.selradex.completion

import com.selradex.psi.GoConstDeclaration
import com.selradex.psi.GoConstDefinition
import com.selradex.psi.GoExprSwitchStatement
import com.selradex.psi.GoFile
import com.selradex.psi.GoReferencesSearch
import com.selradex.psi.impl.GoIotaUtil
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.util.GoUtil
import com.selradex.util.iotaConsts.findIotaEnumConstsInCaseClauses
import com.selradex.util.iotaConsts.findIotaEnumConstsInDeclarations
import com.selradex.vendor.GoVendoringUtil
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.AutoCompletionPolicy
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.psi.util.PsiUtilCore
import com.intellij.psi.util.parentOfType
import com.intellij.util.ProcessingContext

internal class GoIotaConstsCaseCompletionProvider : CompletionProvider<CompletionParameters>() {
  override fun addCompletions(
    parameters: CompletionParameters,
    context: ProcessingContext,
    result: CompletionResultSet
  ) {
    // The caret's element is looked up in the original file, and completion stops silently when no
    // expression switch encloses it.
    val elementAtCaret = PsiUtilCore.getElementAtOffset(parameters.originalFile, parameters.editor.caretModel.offset)
    val exprSwitchStatement = elementAtCaret.parentOfType<GoExprSwitchStatement>() ?: return
    val constDeclarationsToComplete = findIotaConstDeclarationsToComplete(exprSwitchStatement)
    val file = parameters.originalFile as GoFile
    for ((constDecl, constDefinitions) in constDeclarationsToComplete) {
      val (packagePath, qualifier) = getPackagePathAndQualifier(file, constDecl)
      // A bulk item is added before the single items, and only when there is more than one
      // definition to insert.
      if (constDefinitions.size > 1) {
        result.addElement(createLookupElementForBulkClauseGeneration(constDefinitions, qualifier, packagePath))
      }
      for (constDefinition in constDefinitions) {
        result.addElement(createLookupElementForSingleClauseGeneration(constDefinition, qualifier, packagePath))
      }
    }
  }

  private fun createLookupElementForSingleClauseGeneration(
    definition: GoConstDefinition,
    qualifier: String?,
    packagePath: String?
  ): LookupElement {
    val id = definition.identifier.text
    // For qualifier "colors" and id "Red" this gives "colors.Red" with lookup strings ["colors",
    // "Red"], so typing either part matches.
    val (qualifiedId, lookupStrings) = if (qualifier != null) "$qualifier.$id" to listOf(qualifier, id) else id to listOf(id)
    val element = LookupElementBuilder.create("case $qualifiedId")
      .bold()
      .withPresentableText("case ")
      .withTailText(qualifiedId)
      .withInsertHandler(GoTemplateCaseClausesInsertHandler(listOf(definition)))
      .withLookupStrings(lookupStrings)
    // The import path appears as type text only for constants from another package, since the path
    // is null otherwise.
    return if (packagePath != null) element.withTypeText(packagePath)
    else element
  }

  private fun createLookupElementForBulkClauseGeneration(
    definitions: List<GoConstDefinition>,
    qualifier: String?,
    packagePath: String?
  ): LookupElement {
    // With the limit of 2 and definitions A, B, C the label is "case A: case B:..."; with only A
    // and B there is no trailing "...".
    val presentableTextPostfix = if (definitions.size > MAX_CONSTS_TO_SHOW_IN_COMPLETION) "..." else ""
    val presentableText = definitions
      .take(MAX_CONSTS_TO_SHOW_IN_COMPLETION)
      .joinToString(separator = " ", postfix = presentableTextPostfix) { definition ->
        val id = definition.identifier.text
        val qualifiedId = if (qualifier != null) "$qualifier.$id" else id
        "case $qualifiedId:"
      }
    val identifiers = definitions.map { it.identifier.text }
    // Every identifier is a lookup string, so typing any one constant's name matches the whole
    // bulk item.
    val lookupStrings = if (qualifier != null) identifiers + qualifier else identifiers
    val element = LookupElementBuilder.create(presentableText)
      .bold()
      .withPresentableText(presentableText)
      .withInsertHandler(GoTemplateCaseClausesInsertHandler(definitions))
      .withLookupStrings(lookupStrings)
    // Both branches set NEVER_AUTOCOMPLETE, so the bulk item must be picked explicitly rather than
    // inserted on its own.
    return if (packagePath != null) element.withTypeText(packagePath)
      .withAutoCompletionPolicy(AutoCompletionPolicy.NEVER_AUTOCOMPLETE)
    else element.withAutoCompletionPolicy(AutoCompletionPolicy.NEVER_AUTOCOMPLETE)
  }

  private fun getPackagePathAndQualifier(file: GoFile, decl: GoConstDeclaration): Pair<String?, String?> {
    val declFile = decl.containingFile as GoFile
    // In the same package the pair is (null, null), which leaves names unqualified; otherwise it
    // is (import path, alias).
    return if (!GoUtil.inSamePackage(declFile, file)) {
      val importPath = declFile.getImportPath(GoVendoringUtil.isVendoringEnabled(declFile))
      val importSpec = importPath?.let { file.importedPackagesMap[it] }
      // The alias comes from this file's import of that path if it has one, else from the
      // declaring package's name; a null import path also falls back to the package name.
      val alias = importSpec?.alias ?: declFile.packageName
      importPath to alias
    }
    else
      null to null
  }

  /**
   * @return map where
   *   keys are [GoConstDeclaration] that completion may be provided
   *   values are list of [GoConstDefinition] that specific completion entries may be provided
   */
  private fun findIotaConstDeclarationsToComplete(
    exprSwitchStatement: GoExprSwitchStatement
  ): Map<GoConstDeclaration, List<GoConstDefinition>> {
    // A missing condition, type or type spec, or a builtin type, yields no completions.
    val condition = exprSwitchStatement.condition ?: return emptyMap()
    val goType = condition.getGoType(null) ?: return emptyMap()
    val typeSpec = GoTypeUtil.findTypeSpec(goType, null) ?: return emptyMap()
    if (GoPsiImplUtil.builtin(typeSpec)) return emptyMap()
    // References to the type within the condition's use scope are mapped to their enclosing const
    // declarations; distinct drops repeats where one declaration mentions the type several times.
    val constDeclarationsOfType =
      GoReferencesSearch
        .search(typeSpec, condition.useScope)
        .asIterable()
        .mapNotNull { it.element.parentOfType<GoConstDeclaration>() }
        .distinct()

    val constDeclarationsWithIota = constDeclarationsOfType.filter { GoIotaUtil.containsIota(it) }
    // The constants already named in this switch's case clauses are passed, with the iota
    // declarations, to build the result map.
    val usedConsts = findIotaEnumConstsInCaseClauses(
      exprSwitchStatement.exprCaseClauseList
    )

    val containingFile = exprSwitchStatement.containingFile
    return findIotaEnumConstsInDeclarations(containingFile, goType, constDeclarationsWithIota, usedConsts)
  }
}
