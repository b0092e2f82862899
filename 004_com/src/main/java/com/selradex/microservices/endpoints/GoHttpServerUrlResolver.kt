/*
 * Resolves HTTP URLs to Go server endpoints. The factory creates a resolver only for projects that
 * contain Go files. Both resolve and getVariants rebuild the full endpoint list by walking the Go
 * modules, their candidate files and each file's endpoints. Each endpoint is wrapped as a
 * GoUrlTargetInfo.
 */
package com.selradex.microservices.endpoints

import com.selradex.GoFileType
import com.selradex.sdk.GoSdkUtil
import com.intellij.ide.presentation.Presentation
import com.intellij.microservices.url.HttpUrlResolver
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlResolveRequest
import com.intellij.microservices.url.UrlResolver
import com.intellij.microservices.url.UrlResolverFactory
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.openapi.project.Project
import com.intellij.psi.search.FileTypeIndex
import com.intellij.psi.search.GlobalSearchScope

@Presentation(typeName = "Go HTTP-Server", icon = "com.selradex.GoGeneratedIcons.GO")
class GoHttpServerUrlResolver : HttpUrlResolver {
  private val project: Project

  constructor(project: Project) : super() {
    this.project = project
  }

  class Factory: UrlResolverFactory {
    override fun forProject(project: Project): UrlResolver? {
      // The all scope includes libraries, so Go files found only in dependencies are enough to
      // create a resolver.
      return if (FileTypeIndex.containsFileOfType(GoFileType.INSTANCE, GlobalSearchScope.allScope(project)))
        GoHttpServerUrlResolver(project)
      else null
    }
  }

  /**
   * An endpoint matches if its path is compatible with any of the combinations UrlPath builds from
   * the requested path.
   */
  override fun resolve(request: UrlResolveRequest): Iterable<UrlTargetInfo> =
    getOrComputeAllKnownUrls(project)
      .filter { urlDeclaration ->
        UrlPath.combinations(request.path)
          .any { urlDeclaration.path.isCompatibleWith(it) }
      }
      .asIterable()

  override fun getVariants(): Iterable<UrlTargetInfo> =
    getOrComputeAllKnownUrls(project).asIterable()

  /**
   * The sequence is lazy and rebuilt on every call, so the resolver itself stores no URLs.
   */
  private fun getOrComputeAllKnownUrls(project: Project) =
    GoSdkUtil.getGoModules(project)
      .asSequence()
      .flatMap { getOrComputePotentialFilesWithEndpoints(it) }
      .flatMap { getOrComputeEndpointsInFile(it) }
      .map { GoUrlTargetInfo.from(it) }
}
