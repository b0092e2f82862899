/*
 * Chooses which gutter marker an element gets. If the project already has a data source whose
 * local driver id equals driverId, the marker navigates to it; otherwise the marker offers to
 * create one.
 */
package com.intellij.go.database.marker

import com.intellij.codeInsight.daemon.LineMarkerInfo
import com.intellij.database.dataSource.DataSourceFun
import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbPsiFacade
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

fun createLineMarkerInfo(element: PsiElement, driverId: String): LineMarkerInfo<PsiElement> {
  val project = element.project
  val dataSource = findDataSource(project, driverId)
  return if (dataSource != null) ConfigExistingDatasourceLineMarkerInfo(element, dataSource)
  else ConfigNewDatasourceLineMarkerInfo(element, driverId)
}

/**
 * Returns the first match in the facade's order. A data source with no local form gives null
 * through the safe calls, which never equals the non-null driverId, so it is skipped.
 */
private fun findDataSource(project: Project, driverId: String): DbDataSource? = DbPsiFacade.getInstance(project).dataSources.find { dataSource ->
  DataSourceFun.getLocalDataSource(dataSource)?.databaseDriver?.id == driverId
}
