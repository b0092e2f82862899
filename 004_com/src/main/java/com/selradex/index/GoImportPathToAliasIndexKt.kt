/*
 * Answers import queries from the path-to-alias index in three directions: from a path to its
 * aliases or to the files importing it, from one file to its paths, and from a project to all
 * indexed paths. A modification tracker lets callers cache these results until the index changes.
 */
@file:JvmName("GoImportPathToAliasIndexKt")

package com.selradex.index

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.IntRef
import com.intellij.openapi.util.ModificationTracker
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.Processor
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.ID

internal val IMPORT_PATH_TO_ALIAS_KEY = ID.create<String, String>("go.import.path.to.alias")

fun getAliasesByImportPath(scope: GlobalSearchScope, importPath: String): Set<String> {
  val result = LinkedHashSet<String>()
  // Imports without an alias reach this processor as null and are left out of the set.
  processAliasesByImportPath(scope, importPath, { _, alias ->
    if (alias != null) result.add(alias)
    true
  })
  return result
}

// An empty stored alias means the import has no alias and is passed on as null.
fun processAliasesByImportPath(scope: GlobalSearchScope, importPath: String, aliasProcessor: FileBasedIndex.ValueProcessor<in String>): Boolean {
  return FileBasedIndex.getInstance().processValues(IMPORT_PATH_TO_ALIAS_KEY, importPath, null, { file, alias -> aliasProcessor.process(file, if (alias.isNullOrEmpty()) null else alias) }, scope)
}

fun processImportPathsInFile(project: Project, file: VirtualFile, importPathProcessor: Processor<in String>) {
  // The per-file map is keyed by import path, so its keys are the file's distinct nonempty
  // imports.
  val fileData = FileBasedIndex.getInstance().getFileData(IMPORT_PATH_TO_ALIAS_KEY, file, project)
  for (key in fileData.keys) {
    if (key != null) {
      importPathProcessor.process(key)
    }
  }
}

fun getAllImportPaths(project: Project): Collection<String> {
  val result = LinkedHashSet<String>()
  for (key in FileBasedIndex.getInstance().getAllKeys(IMPORT_PATH_TO_ALIAS_KEY, project)) {
    if (key != null) {
      result.add(key)
    }
  }
  return result
}

fun getImportPathUsageCount(scope: GlobalSearchScope, importPath: String): Int {
  val result = IntRef()
  // The processor runs once for each file holding the key, so this counts importing files, not
  // import statements.
  FileBasedIndex.getInstance().getFilesWithKey(IMPORT_PATH_TO_ALIAS_KEY, setOf(importPath), { _ ->
    result.inc()
    true
  }, scope)
  return result.get()
}

fun getImportPathsUsages(scope: GlobalSearchScope, importPaths: Collection<String>): Set<VirtualFile> {
  val result = linkedSetOf<VirtualFile>()
  for (importPath in importPaths) {
    // Each path is queried on its own; the linked set keeps a file once, in first-seen order, even
    // if it imports several of the paths.
    FileBasedIndex.getInstance().getFilesWithKey(IMPORT_PATH_TO_ALIAS_KEY, setOf(importPath), { f ->
      result.add(f)
      true
    }, scope)
  }
  return result
}

fun getModificationTracker(project: Project): ModificationTracker {
  // The stamp is read on each call, so a cached result stays valid only while the stamp is
  // unchanged.
  return ModificationTracker { FileBasedIndex.getInstance().getIndexModificationStamp(IMPORT_PATH_TO_ALIAS_KEY, project) }
}
