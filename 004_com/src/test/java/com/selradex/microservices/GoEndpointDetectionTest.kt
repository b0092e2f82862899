/*
 * Tests HTTP endpoint detection in Go sources. The first test loads a project and keeps the string
 * literals for which the URL path inlay provider returns any hint provider. For each of those it
 * picks the single declaration pattern that accepts it and reads its methods and URL with
 * GoEndpointParser. The second test runs EndpointsCommand on an offline project and checks its
 * printed listing.
 */
package com.selradex.microservices

import com.intellij.idea.commands.EndpointsCommand
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil
import com.selradex.microservices.declarations.goGroupedEndpointDeclarationPatterns
import com.selradex.microservices.parsing.GoEndpointParser
import com.selradex.microservices.semantic.GoUrlPathInlayLanguagesProvider
import com.selradex.project.GoModuleSettings
import com.selradex.psi.GoStringLiteral
import com.selradex.vgo.project.VgoModulesRegistryTest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path

/**
 * HTTP endpoints declared with net/http's HandleFunc (from the installed Go SDK) and with a gin route: the URL
 * literals are found, and each gets its methods and its URL.
 */
class GoEndpointDetectionTest {
  /**
   * JUnit injects a fresh temporary directory before each test.
   */
  @TempDir
  lateinit var dir: Path

  @Test
  fun handleFuncAndGinRoutesAreEndpoints() {
    // the test's project is a copy of gin's module: its example imports the gin package from the module itself
    Files.writeString(dir.resolve("go.mod"), "module github.com/gin-gonic/gin\n\ngo 1.19\n")
    // A stub gin package holding just enough for gin.Default().GET to resolve.
    Files.writeString(dir.resolve("gin.go"), """
      package gin

      type HandlerFunc func()

      type RouterGroup struct{}

      func (group *RouterGroup) GET(relativePath string, handlers ...HandlerFunc) {}

      func Default() *RouterGroup { return &RouterGroup{} }
      """.trimIndent())
    Files.createDirectories(dir.resolve("example"))
    val main = dir.resolve("example/main.go")
    // Two HandleFunc routes, one with a method prefix, a println literal that is not a route, and
    // a gin GET route.
    Files.writeString(main, """
      package main

      import (
      	"net/http"

      	"github.com/gin-gonic/gin"
      )

      func main() {
      	http.HandleFunc("/a", func(w http.ResponseWriter, r *http.Request) {})
      	http.HandleFunc("POST /b", func(w http.ResponseWriter, r *http.Request) {})
      	println("/not/an/endpoint")
      	r := gin.Default()
      	r.GET("/users/list", nil)
      }
      """.trimIndent())
    val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())!!
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(main.toString())!!)!!
    val literals = PsiTreeUtil.findChildrenOfType(file, GoStringLiteral::class.java)

    // A literal counts as an endpoint when the provider returns at least one hint provider, and
    // that leaves out the println literal.
    val endpoints = literals.filter { GoUrlPathInlayLanguagesProvider().getPotentialElementsWithHintsProviders(it).isNotEmpty() }
    // The texts keep their quotes, in source order.
    assertEquals(listOf("\"/a\"", "\"POST /b\"", "\"/users/list\""), endpoints.map { it.text })

    // each endpoint's methods and URL, read the way its declaration says
    fun describe(literal: GoStringLiteral): String {
      // single throws unless exactly one pattern accepts the literal, and its key tells the parser
      // how to read the literal.
      val resolution = goGroupedEndpointDeclarationPatterns.entries.single { it.value.accepts(literal) }.key
      val endpoint = GoEndpointParser.parse(literal, resolution)
      // Gives the methods joined by commas, a space, then the URL.
      return endpoint.httpMethods.joinToString(",") + " " + endpoint.url
    }
    // The HandleFunc route without a method prefix has no methods, so the result starts with the
    // space.
    assertEquals(" /a", describe(endpoints[0]))
    // The "POST " prefix is split off as the method, and the path is left as the URL.
    assertEquals("POST /b", describe(endpoints[1]))
    // The method comes from the gin call, GET.
    assertEquals("GET /users/list", describe(endpoints[2]))
  }

  @Test
  fun routesOfTestFilesAreNotListed() {
    // The module sits in a subdirectory of the temporary directory.
    val root = Files.createDirectories(dir.resolve("project"))
    Files.writeString(root.resolve("go.mod"), "module example.com/ep\n\ngo 1.19\n")
    Files.writeString(root.resolve("main.go"), "package main\n\nimport \"net/http\"\n\nfunc main() { http.HandleFunc(\"/main\", nil) }\n")
    Files.writeString(root.resolve("e_test.go"), """
      package main

      import (
      	"net/http"
      	"testing"
      )

      func TestX(t *testing.T) { http.HandleFunc("/test-only", nil) }
      """.trimIndent())
    // Opens the project through a helper of another test.
    val project = VgoModulesRegistryTest.openOfflineProject(dir)
    // Go support is switched on for the project's first module before the listing runs.
    GoModuleSettings.getInstance(ModuleManager.getInstance(project).modules[0]).isGoSupportEnabled = true
    val out = ByteArrayOutputStream()
    // The command gets no arguments and must return 0. The PrintStream flushes automatically, so
    // out holds everything printed.
    assertEquals(0, EndpointsCommand().run(project, listOf(), PrintStream(out, true)))
    assertEquals("* /main main.go:5\n", out.toString())
  }
}
