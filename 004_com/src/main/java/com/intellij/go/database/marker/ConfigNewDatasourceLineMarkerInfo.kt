/*
 * Builds a right-aligned gutter marker that offers to create a data source for a driver. Clicking
 * it makes a new data source from the driver named by driverId and opens the data source manager
 * dialog on it, where the user finishes the setup. One tooltip text serves for both hover and
 * accessible name.
 */
package com.intellij.go.database.marker

import com.selradex.GoIcons
import com.selradex.i18n.GoBundle
import com.intellij.codeInsight.daemon.LineMarkerInfo
import com.intellij.database.dataSource.DatabaseDriverManager
import com.intellij.database.view.ui.DataSourceManagerDialog
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.psi.PsiElement
import org.jetbrains.annotations.VisibleForTesting

class ConfigNewDatasourceLineMarkerInfo(
  element: PsiElement,
  @VisibleForTesting val driverId: String
) : LineMarkerInfo<PsiElement>(
  element,
  element.getTextRange(),
  GoIcons.ADD_DATASOURCE,
  { GoBundle.message("vgo.intentions.create-datasource-from-go-package.tooltip") },
  { _, e ->
    val driver = DatabaseDriverManager.getInstance().getDriver(driverId)
    val datasource = driver.createDataSource(null)
    DataSourceManagerDialog.showDialog(e.project, datasource, null)
  },
  GutterIconRenderer.Alignment.RIGHT,
  { GoBundle.message("vgo.intentions.create-datasource-from-go-package.tooltip") }
)
