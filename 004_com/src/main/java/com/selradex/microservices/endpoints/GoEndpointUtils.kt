/*
 * Finds HTTP endpoints in Go files. It locates library functions that match the known endpoint
 * declarations, searches a file for calls to them, and parses the string literal at each
 * declaration's argument index as a URL. The results per file, the candidate files per module and
 * the local authorities per file are cached and rebuilt when the Go modification tracker changes.
 * The declaration-to-library-function pairs are cached once per project and rebuilt when project
 * roots change. Candidate files are first picked by a plain word search for each declaration's
 * short name.
 */
package com.selradex.microservices.endpoints

import com.selradex.GoFileType
import com.selradex.microservices.GoLangModificationTracker
import com.selradex.microservices.declarations.GoEndpointDeclaration
import com.selradex.microservices.declarations.GoQualifiedName
import com.selradex.microservices.declarations.goAllEndpointDeclarations
import com.selradex.microservices.parsing.GoEndpointParser
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFile
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoReferencesSearch
import com.selradex.psi.GoStringLiteral
import com.selradex.stubs.index.GoAllPublicNamesIndex
import com.selradex.stubs.index.GoNonPackageLevelNamesIndex
import com.selradex.util.GoUtil
import com.intellij.microservices.url.Authority
import com.intellij.openapi.components.service
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiFile
import com.intellij.psi.createSmartPointer
import com.intellij.psi.search.FileTypeIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.ProjectScope
import com.intellij.psi.search.PsiSearchHelper
import com.intellij.psi.search.SearchScope
import com.intellij.psi.stubs.StubIndex
import com.intellij.psi.stubs.StubIndexKey
import com.intellij.psi.util.CachedValue
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.Processors

/**
 * Holds the project-wide cache of declaration and library-function pairs that computeEndpoints
 * reuses for every file.
 */
private val LIBRARY_SERVER_FUNCTIONS_KEY = Key.create<CachedValue<List<Pair<GoEndpointDeclaration, GoNamedElement>>>>("GoLibraryServerFunctions")

fun getOrComputeEndpointsInFile(goFile: GoFile): List<GoEndpointData> {
  val project = goFile.project
  return CachedValuesManager.getManager(project).getCachedValue(goFile) {
    CachedValueProvider.Result.create(computeEndpoints(goFile), project.service<GoLangModificationTracker>())
  }
}

fun getOrComputePotentialFilesWithEndpoints(module: Module): List<GoFile> =

  CachedValuesManager.getManager(module.project).getCachedValue(module) {
    val project = module.project
    val scope = module.moduleContentWithDependenciesScope
    CachedValueProvider.Result.create(findPotentialFilesWithEndpoints(project, scope), project.service<GoLangModificationTracker>())
  }

/**
 * A file counts as a candidate if it contains the short name of any endpoint declaration as a
 * word, so candidates may still hold no real endpoint.
 */
fun findPotentialFilesWithEndpoints(project: Project, searchScope: GlobalSearchScope): List<GoFile> {
  // The linked set stores a file found under several names only once and keeps the order in which
  // files were found.
  val foundCandidates = linkedSetOf<PsiFile>()
  val processor = Processors.cancelableCollectProcessor(foundCandidates)
  // Narrows the given scope to Go files, so the word search skips every other file type.
  val scope = GlobalSearchScope.filesScope(project, FileTypeIndex.getFiles(GoFileType.INSTANCE, searchScope))
  goAllEndpointDeclarations
    .map { it.qualifiedName.shortName }
    .forEach { PsiSearchHelper.getInstance(project).processAllFilesWithWord(it, scope, processor, true) }
  return foundCandidates.filterIsInstance<GoFile>()
}

private fun computeEndpoints(goFile: GoFile): List<GoEndpointData> {
  val project = goFile.project
  // The pairs depend only on library contents, not on goFile, so they are built once per project
  // rather than once per file.
  val declarationToFunctionPairs = CachedValuesManager.getManager(project).getCachedValue(
    project, LIBRARY_SERVER_FUNCTIONS_KEY,
    {
      CachedValueProvider.Result.create(
        goAllEndpointDeclarations
          .flatMap { declaration -> collectLibraryFunctions(project, declaration).map { Pair(declaration, it) } },
        ProjectRootManager.getInstance(project))
    }, false)

  // Each pair yields zero or more endpoints in this file, and the results of all pairs are joined
  // into one list.
  return declarationToFunctionPairs.flatMap { toEndpointData(it.first, it.second, goFile).toList() }
}

private fun collectLibraryFunctions(project: Project, declaration: GoEndpointDeclaration): List<GoNamedElement> {
  val foundElements = mutableListOf<GoNamedElement>()
  val cancelableCollectProcessor = LibraryFunctionCollectProcessor(foundElements, declaration)
  // Functions are looked up in the public-names index and methods in the non-package-level index.
  // Any other kind of qualified name gives an empty list at once.
  val key: StubIndexKey<String, GoNamedElement> = when (declaration.qualifiedName) {
    is GoQualifiedName.Function -> GoAllPublicNamesIndex.ALL_PUBLIC_NAMES
    is GoQualifiedName.Method -> GoNonPackageLevelNamesIndex.KEY
    else -> return listOf()
  }
  // The lookup is limited to library sources. Each match goes to LibraryFunctionCollectProcessor,
  // which decides what lands in foundElements.
  StubIndex.getInstance().processElements(key, declaration.qualifiedName.asInIndex, project,
                                          ProjectScope.getLibrariesScope(project), GoNamedElement::class.java,
                                          cancelableCollectProcessor)
  return foundElements
}

private fun toEndpointData(declaration: GoEndpointDeclaration, libraryFunction: GoNamedElement?,
                           goFile: GoFile): Sequence<GoEndpointData> {
  if (libraryFunction == null) {
    return emptySequence()
  }
  // Limits the reference search to the one file being analysed.
  val scope = GlobalSearchScope.fileScope(goFile)
  return findUrlsByArgumentIndex(declaration, libraryFunction, scope)
    .mapNotNull {
      val parsedEndpoint = GoEndpointParser.parse(it, declaration.httpMethod)
      // A literal whose parse gives no URL produces no endpoint.
      val url = parsedEndpoint.url ?: return@mapNotNull null
      GoEndpointData(parsedEndpoint.httpMethods, url, it.createSmartPointer())
    }
}

private fun findUrlsByArgumentIndex(declaration: GoEndpointDeclaration, libraryFunction: GoNamedElement,
                                    searchScope: SearchScope): Sequence<GoStringLiteral> {
  // Skips a library function whose import path differs from the declaration's, so a same-named
  // function from another package is not matched.
  if (GoUtil.getImportPath(libraryFunction, libraryFunction.context) != declaration.qualifiedName.importPath) {
    return emptySequence()
  }
  return GoReferencesSearch.search(libraryFunction, searchScope)
    .asSequence()
    .mapNotNull { PsiTreeUtil.getParentOfType(it.element, GoCallExpr::class.java, false) }
    .mapNotNull { it.argumentList.expressionList.getOrNull(declaration.argumentIndex) }
    .filterIsInstance<GoStringLiteral>()
}

/**
 * A null file or a non-Go file gives an empty list.
 */
fun getOrComputeAuthorities(file: PsiFile?): List<Authority> {
  if (file !is GoFile) return emptyList()
  return CachedValuesManager.getCachedValue(file) {
    val authorities = computeLocalAuthorities(file)
    CachedValueProvider.Result.create(authorities, GoLangModificationTracker.getInstance(file.project))
  }
}

private fun computeLocalAuthorities(file: GoFile): List<Authority> {
  val visitor = GoLocalAuthoritySearcher()
  file.accept(visitor)
  return visitor.getAuthorities()
}

/**
 * The pattern is not anchored. "localhost:8080" gives the groups "localhost" and "8080". The first
 * group is greedy, so "a:b:c" splits into "a:b" and "c".
 */
internal val fullAuthorityPattern = """(\S+):(\S+)""".toRegex()
/**
 * ":8080" captures "8080". Only digits are accepted after the colon.
 */
internal val portOnlyPattern = """:(\d+)""".toRegex()
