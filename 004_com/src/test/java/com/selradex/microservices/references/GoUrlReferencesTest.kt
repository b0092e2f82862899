/*
 * Checks which URL path and web references Go string literals get, using real projects opened from
 * temporary folders. Each project test writes a go.mod and a main.go, opens the folder, and finds
 * a literal by its text or offset. It then asks the reference providers, the reference at an
 * offset, or a references search what the URL parts point to. The two resolving tests go through
 * openGoFile, which also turns on Go support and sets an SDK. The last test parses a file from
 * text in the default project, with no folder.
 */
package com.selradex.microservices.references

import com.intellij.microservices.url.references.UrlPathReferenceInjector
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.paths.WebReference
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry
import com.intellij.psi.search.searches.ReferencesSearch
import com.intellij.psi.util.PsiTreeUtil
import com.selradex.project.GoModuleSettings
import com.selradex.psi.GoStringLiteral
import com.selradex.psi.impl.GoElementFactory
import com.selradex.sdk.GoSdk
import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkUtil
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/**
 * The URL of a net/http client call gets a URL path reference per path segment, each to the path up to it, asked
 * for with the call's HTTP method.
 */
class GoUrlReferencesTest {
  /**
   * JUnit injects a fresh empty folder for each test, and each test makes it the root of its
   * project.
   */
  @TempDir
  lateinit var dir: Path

  @Test
  fun clientUrlGetsPathReferences() {
    // The go.mod at the folder root makes the folder a Go module named example.com/m.
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n")
    val main = dir.resolve("main.go")
    Files.writeString(main, """
      package main

      import "net/http"

      func main() {
      	http.Get("http://localhost:8080/users/list")
      }
      """.trimIndent())
    val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())!!
    val file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(main.toString())!!)!!
    // single fails unless exactly one literal starts with "http:, which picks the client URL and
    // not the "net/http" import path.
    val client = PsiTreeUtil.findChildrenOfType(file, GoStringLiteral::class.java).single { it.text.startsWith("\"http:") }

    val references = ReferenceProvidersRegistry.getReferencesFromProviders(client).filterIsInstance<UrlPathReferenceInjector.UrlPathReference>()

    // rangeInElement is relative to the literal, so substring over the quoted text picks out each
    // segment. The scheme, host and port get no path reference, only "users" and "list".
    assertEquals(listOf("users", "list"), references.map { it.rangeInElement.substring(client.text) })
    // The last reference covers the whole path. Its segments start with an empty one for the
    // leading slash, so /users/list gives "", "users", "list".
    assertEquals(listOf("", "users", "list"), references.last().path.segments)
    // The method comes from the call: http.Get is expected to ask for GET and nothing else.
    assertEquals(setOf("GET"), references.last().context.methods)
  }

  @Test
  fun clientUrlInTheFileResolvesToTheRoute() {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n")
    val main = dir.resolve("main.go")
    // The route literal "/api/users" comes before the client URL in this text, which the offset
    // lookups below depend on.
    val text = "package main\n\nimport \"net/http\"\n\nfunc users(w http.ResponseWriter, r *http.Request) {}\n\n" +
               "func main() {\n\thttp.HandleFunc(\"/api/users\", users)\n\thttp.Get(\"http://localhost:8080/api/users\")\n}\n"
    val file = openGoFile(main, text)

    // lastIndexOf lands on the "users" inside the client URL, because the route's "users\"" occurs
    // earlier. The reference found there is resolved to all its targets.
    val targets = (file.findReferenceAt(text.lastIndexOf("users\"")) as UrlPathReferenceInjector.UrlPathReference).multiResolve(false)

    // Exactly one target: the literal passed to http.HandleFunc, quotes included.
    assertEquals(listOf("\"/api/users\""), targets.map { it.element!!.text })
  }

  @Test
  fun routeIsReferencedByTheClientUrlsOfItsPath() {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n")
    val main = dir.resolve("main.go")
    val text = "package main\n\nimport \"net/http\"\n\nfunc users(w http.ResponseWriter, r *http.Request) {}\n\n" +
               "func main() {\n\thttp.HandleFunc(\"/api/users\", users)\n\thttp.Get(\"http://localhost:8080/api/users\")\n" +
               "\thttp.Get(\"http://localhost:8080/users\")\n}\n"
    val file = openGoFile(main, text)
    // indexOf finds the route literal, the first occurrence. The element there is a leaf, and its
    // parent is what the search is run for.
    val route = file.findElementAt(text.indexOf("/api/users"))!!.parent

    // Each usage is reduced to its element's text and the part its range covers, so the pairs
    // compare regardless of order.
    val usages = ReferencesSearch.search(route).findAll().map { it.element.text to it.rangeInElement.substring(it.element.text) }

    // The route's own literal counts as a usage of its last segment. The URL ending in /api/users
    // matches, while the one ending in /users is not found, since its path differs.
    assertEquals(setOf("\"/api/users\"" to "users", "\"http://localhost:8080/api/users\"" to "users"), usages.toSet())
  }

  @Test
  fun urlBeforeAnInvalidEscapeGetsItsWebReference() {
    // The Kotlin "\\q" puts the escape \q into the Go source, which Go does not accept.
    val file = GoElementFactory.createFileFromText(ProjectManager.getInstance().defaultProject, "package p\n\nvar s = \"http://example.com \\q\"\n")
    val literal = PsiTreeUtil.findChildOfType(file, GoStringLiteral::class.java)!!

    val references = ReferenceProvidersRegistry.getReferencesFromProviders(literal).filterIsInstance<WebReference>()

    // The web reference still covers the URL, ending at the space before the escape.
    assertEquals(listOf("http://example.com"), references.map { it.rangeInElement.substring(literal.text) })
  }

  private fun openGoFile(path: Path, text: String): PsiFile {
    Files.writeString(path, text)
    val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())!!
    // Go support is switched on for each module of the opened project before the SDK is set.
    ModuleManager.getInstance(project).modules.forEach { GoModuleSettings.getInstance(it).isGoSupportEnabled = true }
    // The SDK home is the directory suggested from the environment.
    GoSdkService.getInstance(project).setSdk(GoSdk.fromHomePath(GoSdkUtil.suggestSdkDirectoryPathFromEnv(), true))
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(path.toString())!!)!!
  }
}
