/*
 * Provides shared helpers for symbolic execution: map and collection utilities, lookups from a
 * file id or an IR location to Go PSI, call-argument resolution that treats a method receiver as
 * argument 0, and a size check that decides whether a file is analysed. The file-level helpers
 * build on each other: virtualFileSafe feeds id and isFileWithinLimit, and linesCount feeds the
 * line limit.
 */
package com.selradex.dfa.symbolicExecution.common

import com.selradex.dfa.GoDfaConfigGlobal
import com.selradex.dfa.symbolicExecution.summaries.id.LOG
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFile
import com.selradex.psi.GoReferenceExpression
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.originalFileOrSelf
import com.intellij.openapi.vfs.VirtualFileWithId
import com.intellij.openapi.vfs.newvfs.ManagingFS
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.rml.dfa.ir.IrLocation

fun <K, V> createDefaultMutableMap(keys: Collection<K>, default: V): MutableMap<K, V> =
  keys.associateWithTo(mutableMapOf()) { default }

fun <K, V> merge(m1: Map<K, V>, m2: Map<K, V>, f: (V, V) -> V): Map<K, V> = (m1.keys + m2.keys).associateWith { k ->
  val l = m1[k]
  val r = m2[k]
  // Keys come from the union, so a key missing from m1 is present in m2; f runs only for shared
  // keys, e.g. {a:1} and {a:2,b:3} with addition give {a:3,b:3}.
  if (l == null) r!! else if (r == null) l else f(l, r)
}

/**
 * Sorting the rendered entries makes the result independent of map iteration order, so equal maps
 * always print identically.
 */
fun <K, V> Map<K, V>.toStableString(separator: CharSequence = ", ",
                                    prefix: CharSequence = "",
                                    postfix: CharSequence = "",
                                    transform: (Pair<K, V>) -> String): String =
  this
    .toList()
    .map(transform)
    .sorted()
    .joinToString(separator, prefix, postfix)

fun <T> Collection<T>.joinToSortedString(separator: CharSequence = ", ",
                                         prefix: CharSequence = "",
                                         postfix: CharSequence = "",
                                         transform: (T) -> String): String =
  this
    .map(transform)
    .sorted()
    .joinToString(separator, prefix, postfix)

fun <T> Collection<T>.joinToSortedString(separator: CharSequence = ", ",
                                         prefix: CharSequence = "",
                                         postfix: CharSequence = ""): String =
  joinToSortedString(separator, prefix, postfix) { it.toString() }

fun getGoFileById(id: Int, project: Project): GoFile? {
  val virtualFile = ManagingFS.getInstance().findFileById(id)
  return if (virtualFile == null) {
    LOG.warn("Cannot find virtual file with id=$id")
    null
  } else {
      PsiManager.getInstance(project).findFile(virtualFile) as? GoFile
  }
}

val PsiFile.linesCount: Int
  get() = PsiDocumentManager.getInstance(this.project).getDocument(this)?.lineCount ?: -1

val PsiFile.virtualFileSafe: VirtualFile
  get() = viewProvider.virtualFile.originalFileOrSelf()

val PsiFile.id: Int?
  get() {
    val file = virtualFileSafe
    // Only VirtualFileWithId carries the id that getGoFileById looks up again through ManagingFS;
    // any other file is logged and gets null.
    return (file as? VirtualFileWithId)?.id ?: run {
      LOG.warn("File ${file.path} is not VirtualFileWithId, skipping function summary id creation for ${this.name}")
      null
    }
  }

fun <T1, T2, T3> zip3(xs: List<T1>, ys: List<T2>, zs: List<T3>): List<Triple<T1, T2, T3>> =
  xs.zip(ys).zip(zs).map { Triple(it.first.first, it.first.second, it.second) }

fun IrLocation.toGoCallExpr(file: PsiFile): GoCallExpr? =
  PsiTreeUtil.findElementOfClassAtRange(file, this.offset1, this.offset2, GoCallExpr::class.java)

/**
 * For a method, index 0 is the receiver, taken from the callee qualifier (x in x.f(a)), and index
 * 1 maps to argument 0; an out-of-range index gives null.
 */
fun GoCallExpr.getArgumentElement(isMethod: Boolean, index: Int): PsiElement? = if (isMethod && index == 0) {
  (this.expression as? GoReferenceExpression)?.qualifier
} else {
  val argIndex = if (isMethod) index - 1 else index
  this.argumentList.expressionList.getOrNull(argIndex)
}

/** @return true if file is within the program config and we try to analyse it,
 * false otherwise */
fun isFileWithinLimit(file: PsiFile, config: GoDfaConfigGlobal): Boolean {
  val vFile = file.virtualFileSafe
  // Both limits are exclusive upper bounds: a file exactly at the byte or line limit is still
  // analysed.
  return if (vFile.length > config.fileSizeLimitBt) {
    false
  } else if (file.linesCount > config.fileLinesCountLimit) {
    false
  } else {
    true
  }
}
