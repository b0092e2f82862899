/*
 * Holds the ordered IR locations of one data-flow trace and maps them back to PSI elements in the
 * project. locToElement, first and last are getters, so every call restores the elements again
 * instead of caching them. computeTarget chooses the element to report: in on-the-fly mode it is
 * the latest step inside the given file, otherwise the last distinct step in any file.
 */
package com.selradex.dfa.ui.descriptors

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.rml.dfa.ir.IrLocation

data class DfaTrace(private val project: Project,
                    val locations: List<IrLocation>,
                    val descriptionID: String? = null) {

  /**
   * Duplicate locations collapse into one key, and a location whose element can't be restored maps
   * to null.
   */
  private val locToElement: Map<IrLocation, PsiElement?> get() = locations.associateWith { it.restoreElement(project) }

  val first: Pair<PsiElement, String?>? get() = locations.firstOrNull()?.let { loc -> loc.restoreElement(project)?.let { el -> el to loc.fqn } }

  /**
   * distinct keeps first occurrences, so [A, B, A] becomes [A, B] and B is returned; the result is
   * null if B's element can't be restored.
   */
  val last: Pair<PsiElement, String?>? get() = locations.distinct().lastOrNull()?.let { loc -> loc.restoreElement(project)?.let { el -> el to loc.fqn } }

  fun getElementsInFile(file: PsiFile): List<PsiElement> =
    locToElement.filterValues { it?.containingFile == file }.values.filterNotNull()

  fun getLocationsInFile(file: PsiFile): Set<IrLocation> =
    locToElement.filterValues { it?.containingFile == file }.keys

  fun getElementByLocation(location: IrLocation): PsiElement? {
    return locToElement[location]
  }

  fun getSize(): Int = locations.size

  fun computeTarget(isOnTheFly: Boolean, file: PsiFile): PsiElement? {
    if (isOnTheFly) {
      // For steps [A in F, B in G] and file F, this returns A's element; unrestorable steps are
      // skipped because null never matches the file.
      return locations.reversed().asSequence().map { it.restoreElement(project) }.firstOrNull { it?.containingFile == file }
    }
    // Also reached when the last distinct location fails to restore, not only when the list is
    // empty.
    val (lastStep, _) = last ?: run {
      LOG.error("Reconstructed trace is empty for file: ${file.name}")
      return null
    }
    return lastStep
  }
}
