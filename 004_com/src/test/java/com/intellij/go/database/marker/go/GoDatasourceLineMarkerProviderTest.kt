package com.intellij.go.database.marker.go

import com.intellij.codeInsight.daemon.LineMarkerInfo
import com.intellij.go.database.marker.ConfigNewDatasourceLineMarkerInfo
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** A `sql.Open` call with a known driver name gets a gutter marker offering a data source for that database. */
class GoDatasourceLineMarkerProviderTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun sqlOpenWithAKnownDriverGetsAMarker() {
    val main = dir.resolve("main.go")
    Files.writeString(main, """
      package main

      import db "database/sql"

      func main() {
      	db.Open("postgres", "host=localhost")
      	db.Open(driverName(), "x")
      	db.Register("x", nil)
      }

      func driverName() string { return "mysql" }
      """.trimIndent())
    val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())!!
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(main.toString())!!)!!
    val elements = PsiTreeUtil.collectElements(file) { true }.toMutableList<PsiElement>()

    val markers = mutableListOf<LineMarkerInfo<*>?>()
    GoDatasourceLineMarkerProvider().collectSlowLineMarkers(elements, markers)

    // the alias is the qualifier; a driver name that is not a literal and a call that opens nothing get none
    assertEquals(listOf("Open" to "postgresql"), markers.map { (it as ConfigNewDatasourceLineMarkerInfo).element!!.text to it.driverId })
  }
}
