@file:JvmName("DfaTraceKt")

package com.selradex.dfa.ui.descriptors

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.guessProjectDir
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.rml.dfa.ir.IrLocation
import java.io.File
import java.nio.file.Paths

val FQN_KEY: Key<String> = Key.create("dfa-trace-step-fqn")

val LOG: Logger = Logger.getInstance(DfaTrace::class.java.name)

fun IrLocation.restoreElement(project: Project): PsiElement? {
  return getPsiFile(project)?.let { file -> getPsiElement(file, PsiElement::class.java) }
}


/**
 *  Tries resolving the path:
 *  1. As full path
 *  2. As path relative to the project dir
 *  3. As path relative to the project base path
 *  4. In unit test mode, as path relative to the parent of the project dir
 */
fun String.getVirtualFile(project: Project): VirtualFile? {
  // First match wins; an absolute path that exists short-circuits the project-relative lookups.
  return VfsUtil.findFile(Paths.get(this), true)
         ?: project.guessProjectDir()?.findFileByRelativePath(this)
         ?: project.basePath?.let { basePath -> VfsUtil.findFileByIoFile(File(basePath, this), true) }
         ?: if (ApplicationManager.getApplication().isUnitTestMode)
      // Only in unit test mode is the parent of the project dir searched.
      project.guessProjectDir()?.parent?.findFileByRelativePath(this)
    else
       null
}

/**
 * The fqn rides on the location as user data rather than a field, so it is absent until put here.
 */
fun IrLocation.putFqn(fqn: String) = putUserData(FQN_KEY, fqn)

val IrLocation.fqn get() = getUserData(FQN_KEY)

/**
 * Null when the path resolves to no virtual file or the file has no PSI.
 */
fun IrLocation.getPsiFile(project: Project): PsiFile? = filePath.getVirtualFile(project)?.let { f -> PsiManager.getInstance(project).findFile(f) }

/**
 * Returns null unless an element of the class spans exactly offset1 to offset2.
 */
fun <T : PsiElement> IrLocation.getPsiElement(file: PsiFile, elemClass: Class<T>): T? = PsiTreeUtil.findElementOfClassAtRange(file, offset1, offset2, elemClass)
