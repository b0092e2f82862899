/*
 * Builds a right-aligned gutter marker with the database icon that covers the element's whole text
 * range. Clicking it navigates to the given data source. The same tooltip text is used for hover
 * and as the accessible name.
 */
package com.intellij.go.database.marker

import com.selradex.i18n.GoBundle
import com.intellij.codeInsight.daemon.LineMarkerInfo
import com.intellij.database.psi.DbDataSource
import com.intellij.database.view.DbNavigationUtils
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.psi.PsiElement
import icons.DatabaseIcons
import org.jetbrains.annotations.VisibleForTesting

/**
 * dataSource is exposed so tests can check which data source the marker points to.
 */
class ConfigExistingDatasourceLineMarkerInfo(
  element: PsiElement,
  @VisibleForTesting val dataSource: DbDataSource
) : LineMarkerInfo<PsiElement>(
  element,
  element.getTextRange(),
  DatabaseIcons.Dbms,
  { GoBundle.message("vgo.intentions.existing-datasource-from-go-package.tooltip") },
  { _, _ -> DbNavigationUtils.navigateToSource(dataSource, true) },
  GutterIconRenderer.Alignment.RIGHT,
  { GoBundle.message("vgo.intentions.existing-datasource-from-go-package.tooltip") }
)
