/*
 * Finds the Go PSI file behind the lesson's editor, then finds top-level functions or methods in
 * it by exact name, giving null when nothing matches.
 */
package com.selradex.training.learn.lesson

import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoMethodDeclaration
import com.intellij.psi.PsiDocumentManager
import training.dsl.TaskRuntimeContext

val TaskRuntimeContext.goFile: GoFile?
  get() {
    // Returns null for a disposed project instead of asking its services for a PSI file.
    if (project.isDisposed) return null
    val document = editor.document
    // Returns null when the editor's file is not a Go file.
    return PsiDocumentManager.getInstance(project).getPsiFile(document) as? GoFile
  }

fun GoFile.findFunction(name: String): GoFunctionDeclaration? {
  return functions.find { it.name == name }
}

fun GoFile.findMethod(name: String): GoMethodDeclaration? {
  return methods.find { it.name == name }
}
