/*
 * Finds the Go method whose body the sprintf renderer imitates for a debugger value's named type.
 * It searches the method index under each package name the debugger type maps to, trying candidate
 * method names from a registry list.
 */
@file:JvmName("DlvFmtSprintfValueRendererKt")

package com.selradex.dlv.renderer

import com.selradex.dlv.DlvNamedType
import com.selradex.dlv.DlvUtil
import com.selradex.dlv.DlvXValue
import com.selradex.psi.GoFile
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.stubs.index.GoMethodIndex
import com.selradex.util.GoPathResolveScope
import com.selradex.vendor.GoVendoringUtil
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.StringUtil

internal fun findStringMethod(project: Project, value: DlvXValue): GoMethodDeclaration? {
  val module = DlvUtil.getModule(value.getProcess().session)
  // Index lookups are unavailable while indexing runs, and without a module there is no scope to
  // search.
  if (DumbService.getInstance(project).isDumb || module == null) {
    return null
  }
  val dlvNamedType = DlvNamedType.parse(value.variable.type) ?: return null
  val scope = (if (dlvNamedType.isFromMainPackage) value.process.mainPackageScope
               else GoPathResolveScope.create(project, module, null)) ?: return null
  val vendoring = GoVendoringUtil.isVendoringEnabled(module)
  for (packageName in value.process.symbolPrettier.getPackageNames(dlvNamedType.dlvPackagePath)) {
    val methods = GoMethodIndex.find(
      getNameForMethodIndex(packageName, dlvNamedType), project, scope, null)
    // Within each package, names are tried in registry order, so an earlier listed name wins.
    for (methodName in StringUtil.split(Registry.stringValue("go.debugger.presentation.methods"), ",")) {
      val trim = methodName.trim()
      if (trim.isEmpty()) continue
      for (goMethodDeclaration in methods) {
        if (trim == goMethodDeclaration.name) {
          val signature = goMethodDeclaration.signature ?: continue
          if (signature.parameters.parameterDeclarationList.size != 0) continue
          val resultType = signature.resultType
          // The method must return string, and outside the main package or command-line-arguments,
          // its file's import path must equal the type's package path.
          if (!GoTypeUtil.isString(resultType,
                                   goMethodDeclaration) || (!dlvNamedType.isFromMainPackage && dlvNamedType.packagePath != "command-line-arguments" &&
                                                            dlvNamedType.packagePath != (goMethodDeclaration.containingFile as GoFile).getImportPath(
                                                              vendoring))) continue
          return goMethodDeclaration
        }
      }
    }
  }
  return null
}

private fun getNameForMethodIndex(packageName: String, dlvNamedType: DlvNamedType): String {
  // Package "foo" and type "Bar" give "foo.Bar", while an empty package name gives just "Bar".
  return if (packageName.isEmpty()) dlvNamedType.typeName else packageName + "." + dlvNamedType.typeName
}
