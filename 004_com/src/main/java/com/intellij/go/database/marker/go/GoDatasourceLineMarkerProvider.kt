/*
 * Puts a gutter marker on Go calls that open a database connection, offering to add a data source.
 * getLineMarkerInfo returns null, so markers come from collectSlowLineMarkers: it maps each import
 * qualifier in the file to a connection descriptor, then keeps reference expressions whose
 * qualifier and name match that descriptor and whose enclosing call yields a driver id.
 */
package com.intellij.go.database.marker.go

import com.selradex.GoIcons
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFile
import com.selradex.psi.GoReferenceExpression
import com.intellij.codeInsight.daemon.LineMarkerInfo
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor
import com.intellij.go.database.marker.createLineMarkerInfo
import com.intellij.openapi.progress.ProgressManager
import com.intellij.psi.PsiElement
import javax.swing.Icon

internal class GoDatasourceLineMarkerProvider : LineMarkerProviderDescriptor() {
  override fun getName(): String {
    return GoBundle.message("go.intentions.datasource-from-db-connection.name")
  }

  override fun getIcon(): Icon {
    return GoIcons.ADD_DATASOURCE
  }

  override fun getLineMarkerInfo(element: PsiElement): LineMarkerInfo<*>? {
    return null
  }

  override fun collectSlowLineMarkers(elements: MutableList<out PsiElement?>, result: MutableCollection<in LineMarkerInfo<*>?>) {
    // The whole batch is taken to be in one file; an empty batch, a null first element or a non-Go
    // file gives no markers.
    val file = elements.firstOrNull()?.containingFile as? GoFile ?: return
    val qualifierToDescriptor = buildQualifierToDescriptorMap(file)
    createLineMarkersForEligibleElements(elements, qualifierToDescriptor).forEach { result.add(it) }
  }

  private fun buildQualifierToDescriptorMap(goFile: GoFile): Map<String, GoDbConnectionFunctionDescriptor> {
    return buildMap {
      for (descriptor in GoDbConnectionFunctionDescriptors.allDescriptors) {
        ProgressManager.checkCanceled()
        for (packageName in descriptor.packageNames) {
          val importSpec = goFile.getImportedPackagesMap()[packageName] ?: continue
          // For import db "database/sql" the key is db; without an alias the descriptor's default
          // qualifier is used.
          val packageQualifier = importSpec.getAlias() ?: descriptor.defaultPackageQualifier
          put(packageQualifier, descriptor)
        }
      }
    }
  }

  private fun createLineMarkersForEligibleElements(
    elements: MutableList<out PsiElement?>,
    qualifierToDescriptor: Map<String, GoDbConnectionFunctionDescriptor>
  ): List<LineMarkerInfo<PsiElement>> {
    return buildList {
      for (element in elements) {
        ProgressManager.checkCanceled()
        if (element !is GoReferenceExpression) continue
        // An unqualified reference has a null qualifier and finds no descriptor.
        val qualifier = element.getQualifier()?.text
        val descriptor = qualifierToDescriptor[qualifier] ?: continue
        if (element.getIdentifier().text !in descriptor.connectionFunctions) continue
        val driverId = resolveDriverId(element, descriptor) ?: continue
        add(createLineMarkerInfo(element.getIdentifier(), driverId))
      }
    }
  }

  private fun resolveDriverId(ref: GoReferenceExpression, desc: GoDbConnectionFunctionDescriptor): String? {
    // Only a reference whose parent is a call is resolved; any other use gets no marker.
    val parent = ref.getParent() as? GoCallExpr
    return parent?.let { desc.driverIdResolver(it) }
  }
}
