// Stand-in for the host platform: only what this project calls.
@file:JvmName("IdeLocations")
package com.intellij.rml.dfa.ide

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.rml.dfa.ir.IrLocation

/** The element's place in its file: path, offsets, 1-based line and column. */
fun PsiElement.getLocation(): IrLocation {
  val range = textRange
  val file = containingFile
  val text = file?.text ?: ""
  val start = range.startOffset.coerceIn(0, text.length)
  val before = text.substring(0, start)
  val line = before.count { it == '\n' } + 1
  val column = start - (before.lastIndexOf('\n') + 1) + 1
  return IrLocation(file?.virtualFile?.path ?: file?.name ?: "", range.startOffset, range.endOffset, line, column)
}

/** The element of the class that spans exactly this location in the file. */
@Suppress("UNCHECKED_CAST")
fun IrLocation.getPsiElement(file: PsiFile, clazz: Class<*>): PsiElement? =
  PsiTreeUtil.findElementOfClassAtRange(file, offset1, offset2, clazz as Class<PsiElement>)
