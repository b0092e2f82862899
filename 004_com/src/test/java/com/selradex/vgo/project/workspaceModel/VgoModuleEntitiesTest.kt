/*
 * Parses three lines of go list -m -json output with GoListOutputParser. The module marked Main is
 * stored as a VgoStandaloneModuleEntity, and the other listed modules become its dependency
 * entities. The test reads the entities back, checking the link from each dependency to its module
 * and which fields are copied or left unset. It also checks that a modification in storage changes
 * only the targeted dependency.
 */
package com.selradex.vgo.project.workspaceModel

import com.intellij.platform.workspace.jps.entities.ModuleId
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager
import com.selradex.vgo.GoListOutputParser
import com.selradex.vgo.project.VgoDependencyImpl
import com.selradex.vgo.project.workspaceModel.entities.VgoDependencyEntity
import com.selradex.vgo.project.workspaceModel.entities.VgoStandaloneModuleEntity
import com.selradex.vgo.project.workspaceModel.entities.modifyVgoDependencyEntity
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

/** A module's build list kept as workspace-model entities: the dependency entities are filled from the listed modules. */
class VgoModuleEntitiesTest {
  @Test
  fun buildListBecomesEntitiesOfTheModule() {
    val urls = VirtualFileUrlManager()
    // Each JSON object is one module of the build list. Main marks the object that becomes the
    // single main module, and the other two objects become dependencies carrying only the fields
    // they list.
    val buildList = GoListOutputParser().readDependencies(
      """{"Path": "example.com/m", "Main": true, "Dir": "/src/m", "GoVersion": "1.19"}
         {"Path": "example.com/dep", "Version": "v1.2.0", "Dir": "/mod/example.com/dep@v1.2.0", "Indirect": true}
         {"Path": "example.com/other", "Version": "v0.1.0"}""")
    val main = buildList.mainModules.single()
    val storage = MutableEntityStorage.create()

    // The module's root URL is made with the same VirtualFileUrlManager that later resolves the
    // dependency roots.
    val module = storage.addEntity(VgoStandaloneModuleEntity(ModuleId("m"), main.importPath, urls.getOrCreateFromUrl("file:///src/m"), GoLandEntitySource) {
      goVersion = main.goVersion
      // The cast assumes readDependencies yields VgoDependencyImpl objects. fillOutEntityBuilder
      // copies the parsed version, root and indirect flag into each builder, turning the root into
      // a URL through urls.
      dependencies = buildList.dependencies.map { dependency ->
        VgoDependencyEntity(dependency.importPath, false, false, GoLandEntitySource) {
          (dependency as VgoDependencyImpl).fillOutEntityBuilder(this, urls)
        }
      }
    })

    assertEquals("1.19", module.goVersion)
    // The destructuring relies on the dependencies keeping build-list order, with dep first and
    // other second.
    val (dep, other) = module.dependencies
    assertSame(module, dep.module, "a dependency knows the module it belongs to")
    assertEquals("v1.2.0", dep.version)
    assertEquals(true, dep.indirect)
    assertEquals("file:///mod/example.com/dep@v1.2.0", dep.root?.url)
    // what the build list does not tell is left unset
    assertNull(other.root)
    assertEquals(false, other.indirect)
    assertNull(other.goVersion)

    // After the change, the storage still lists both versions in their original order. This shows
    // that other's version was replaced in place and that dep was left as it was.
    storage.modifyVgoDependencyEntity(other) { version = "v0.2.0" }
    assertEquals(listOf("v1.2.0", "v0.2.0"), storage.entities(VgoDependencyEntity::class.java).map { it.version }.toList())
  }
}
