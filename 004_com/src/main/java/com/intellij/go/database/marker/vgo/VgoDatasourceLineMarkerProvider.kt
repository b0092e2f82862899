/*
 * Adds gutter markers to module entries that name a known database driver package.
 * getLineMarkerInfo adds nothing, so every marker comes from the slow pass. That pass keeps the
 * VgoModuleSpec elements, looks up each identifier's text in dbPackageToDriverId through
 * findDriverId, and builds a marker from the identifier and the matched driver id.
 */
package com.intellij.go.database.marker.vgo

import com.selradex.GoIcons
import com.selradex.i18n.GoBundle
import com.selradex.vgo.mod.psi.VgoModuleSpec
import com.intellij.codeInsight.daemon.LineMarkerInfo
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor
import com.intellij.go.database.marker.createLineMarkerInfo
import com.intellij.openapi.progress.ProgressManager
import com.intellij.psi.PsiElement
import javax.swing.Icon

class VgoDatasourceLineMarkerProvider : LineMarkerProviderDescriptor() {
  override fun getName(): String {
    return GoBundle.message("vgo.intentions.datasource-from-go-package.name")
  }

  override fun getIcon(): Icon = GoIcons.ADD_DATASOURCE

  /**
   * Returning null keeps the fast pass empty.
   */
  override fun getLineMarkerInfo(element: PsiElement): LineMarkerInfo<*>? = null

  override fun collectSlowLineMarkers(
    elements: MutableList<out PsiElement>,
    result: MutableCollection<in LineMarkerInfo<*>>,
  ) {
    elements
      .onEach { ProgressManager.checkCanceled() }
      .filterIsInstance<VgoModuleSpec>()
      .map { it.identifier }
      .forEach { moduleIdentifier ->
        val driverId = findDriverId(moduleIdentifier) ?: return@forEach
        val markerInfo = createLineMarkerInfo(moduleIdentifier, driverId)
        result.add(markerInfo)
      }
  }

  // Matches the module path exactly, optionally followed by a major version suffix like "/v2"
  private fun findDriverId(moduleIdentifier: PsiElement): String? {
    // The map keeps insertion order and the first match wins. For example,
    // "github.com/jackc/pgx/v5" yields "postgresql", while "github.com/jackc/pgxpool" matches no
    // entry.
    return dbPackageToDriverId
      .firstNotNullOfOrNull { (pkg, driverId) ->
        pkg.takeIf { Regex("^$pkg(/v\\d+)?$").matches(moduleIdentifier.text) }
          ?.let { driverId }
      }
  }
}
