package com.intellij.go.database.marker.vgo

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

/** A go.mod that requires a database driver gets a gutter marker offering a data source for that database. */
class VgoDatasourceLineMarkerProviderTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun requiredDriversGetMarkers() {
    val goMod = dir.resolve("go.mod")
    Files.writeString(goMod, """
      module example.com/app

      go 1.21

      require (
      	github.com/lib/pq v1.10.9
      	github.com/go-sql-driver/mysql/v2 v2.0.0
      	github.com/lib/pq/sub v0.1.0
      	golang.org/x/text v0.14.0
      )
      """.trimIndent())
    val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())!!
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(goMod.toString())!!)!!
    val elements = PsiTreeUtil.collectElements(file) { true }.toMutableList<PsiElement>()

    val markers = mutableListOf<LineMarkerInfo<*>>()
    VgoDatasourceLineMarkerProvider().collectSlowLineMarkers(elements, markers)

    // a major version suffix still names the driver; a package below a driver's module does not
    assertEquals(listOf("github.com/lib/pq" to "postgresql", "github.com/go-sql-driver/mysql/v2" to "mysql.8"),
                 markers.map { (it as ConfigNewDatasourceLineMarkerInfo).element!!.text to it.driverId })
  }
}
