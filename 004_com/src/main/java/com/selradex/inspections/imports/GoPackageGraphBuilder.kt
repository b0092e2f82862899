package com.selradex.inspections.imports

import com.selradex.execution.testing.GoTestFinder
import com.selradex.psi.GoFile
import com.selradex.psi.impl.GoPackage
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.guessProjectDir
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile

/**
 * Builds a breadth-first dependency graph of project packages; TImport is the caller's import
 * representation.
 */
abstract class GoPackageGraphBuilder<TImport> {

    /**
     * Implementation must ignore imports contained in the test files.
     */
    abstract fun getAllImportsOfFile(file: GoFile): Collection<TImport>

    /**
     * Here any special import resolution logic can be used.
     * E.g. any imported package may be replaced with other package or subpackage
     */
    abstract fun resolve(importSpec: TImport, file: GoFile): Collection<GoPackage>

    /**
     * Returns a key associated with the import spec. This is required to avoid situations when there are several imports of the same package
     * in a Go file. Otherwise, this situation will lead us to analyzing the same package several times.
     */
    abstract fun getKey(importSpec: TImport): Any

    /**
     * Returns all imports of the package ignoring imports contained in a test file.
     */
    private fun getAllImportsOfPackage(pkg: GoPackage): List<Pair<GoFile, Collection<TImport>>> {
        return buildList {
            // The filter passed as the second argument excludes test files before the callback
            // sees them.
            pkg.processFiles({ if (it is GoFile) add(it to getAllImportsOfFile(it)); true }) { !GoTestFinder.isTestFile(it) }
        }
    }

    private fun isPackageInProject(pkg: GoPackage): Boolean {
        val projectFileIndex = ProjectRootManager.getInstance(pkg.project).fileIndex
        return pkg.directories.any { projectFileIndex.isInContent(it) }
    }

    /**
     * Constructs a package dependency graph starting from the given package.
     */
    fun buildPackageGraph(sourcePkg: GoPackage): GoPackageDependenciesGraph {
        val result = GoPackageDependenciesGraph()
        val packagesToAnalyze = ArrayDeque<GoPackage>()
        val analyzedPackages = mutableSetOf<GoPackage>()
        val enqueue = packagesToAnalyze::addLast
        val dequeue = packagesToAnalyze::removeFirst

        enqueue(sourcePkg)
        // Marking a package when it is enqueued, not when dequeued, keeps it from entering the
        // queue twice, so import cycles end the loop.
        analyzedPackages.add(sourcePkg)

        while (packagesToAnalyze.isNotEmpty()) {
            // Cancellation is checked per package and per file because the walk can reach every
            // project package.
            ProgressManager.checkCanceled()
            val currentPkg = dequeue()
            val imports = getAllImportsOfPackage(currentPkg)
            val processedImports = mutableSetOf<Any>()
            imports.forEach { (file, importSpecs) ->
                ProgressManager.checkCanceled()
                importSpecs.forEach { importSpec ->
                    val importKey = getKey(importSpec)
                    // The key set is per package, so a package imported from several files of the
                    // same package is resolved once, and the edge records only the first file's
                    // path.
                    if (importKey !in processedImports) {
                        processedImports.add(importKey)
                        val resolved = resolve(importSpec, file)
                        // A return@forEach here only skips this import spec, not the rest;
                        // unresolved or ambiguous imports (zero or several packages) add no edge.
                        if (resolved.size != 1) return@forEach
                        val imported = resolved.first()
                        // Packages with no directory in project content, such as libraries, are
                        // neither added as edges nor walked further.
                        if (!isPackageInProject(imported)) return@forEach
                        result.addDependency(currentPkg, imported, file.virtualFile.path)
                    }
                }
            }

            // Edges just added for the current package drive the breadth-first expansion; already
            // seen packages are skipped.
            val dependencies = result.getDependencies(currentPkg)
            for (importedPkg in dependencies) {
                if (importedPkg in analyzedPackages) continue
                enqueue(importedPkg)
                analyzedPackages.add(importedPkg)
            }
        }

        return result
    }

    /** returns null for the file from another project e.g. lib path */
    private fun getRelativeFilePath(project: Project, file: VirtualFile): String? {
        project.guessProjectDir()?.let { projectDir ->
            return VfsUtilCore.getRelativePath(file, projectDir)
        } ?: return null
    }
}
