/*
 * Adds a case clause to a GoTemplate for each const definition. Constants from packages that are
 * not directly accessible from the template's file are qualified with an existing or new import
 * name. Any new imports are collected and passed to the template.
 */
package com.selradex.refactor.template

import com.selradex.codeInsight.imports.GoImport
import com.selradex.psi.GoConstDefinition
import com.selradex.psi.impl.GoElementFactory
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.refactor.GoNameSuggestionProvider
import com.selradex.util.GoUtil
import com.selradex.vendor.GoVendoringUtil

fun GoTemplate.setupConstCaseClauses(constDefinitions: List<GoConstDefinition>) {
  val newImports = mutableMapOf<String, GoImport>()
  constDefinitions.forEachIndexed { i, definition ->
    template.addTextSegment("case ")

    val definitionFile = definition.containingFile
    if (!GoUtil.isDirectlyAccessible(definitionFile, filePointer.element)) {
      val pkgName = definitionFile.getPackageName() ?: return@forEachIndexed
      val pkgImportPath = definitionFile.getImportPath(GoVendoringUtil.isVendoringEnabled(definitionFile)) 
                          ?: return@forEachIndexed

      val alias = filePointer.element?.let { source ->
        val importSpec = source.getImportedPackagesMap().get(pkgImportPath)
        if (importSpec != null) {
          GoPsiImplUtil.getImportQualifiersToUseInFile(importSpec).firstOrNull()
        }
        else {
          // If an existing import already uses the package name, a suggested name becomes the
          // alias. Otherwise the import has no alias, and the bare package name qualifies the
          // constant.
          val goImport = if (source.getImportMap().containsKey(pkgName)) {
            val newSpec = GoElementFactory.createImportSpec(source, pkgImportPath, null)
            val suggestedName = GoNameSuggestionProvider.getSuggestedNames(newSpec, source).first() ?: return@forEachIndexed
            GoImport(pkgImportPath, suggestedName)
          } else {
            GoImport(pkgImportPath)
          }
          newImports[pkgImportPath] = goImport
          goImport.alias ?: pkgName
        }
      } ?: return@forEachIndexed
        
      template.addTextSegment("$alias.")
    }
    
    template.addTextSegment(definition.identifier.text)
    template.addTextSegment(":")
    // The end variable goes after the first clause's colon, so the caret lands there when the
    // template finishes.
    if (i == 0) {
      template.addEndVariable()
    }
    if (i != constDefinitions.lastIndex) {
      template.addTextSegment("\n")
    }
  }
  
  // The map is keyed by import path, so several constants from one package add only one import.
  addImports(newImports.values.toSet())
}
