/*
 * Supplies the generic package graph builder with string import paths. A file's imports are the
 * keys of its entry in the file-imports index. Each path is resolved to packages by import-path
 * lookup in the file's module and context, and the path string itself serves as the node key.
 */
package com.selradex.inspections.imports

import com.selradex.index.GO_FILE_IMPORTS_INDEX_KEY
import com.selradex.psi.GoFile
import com.selradex.psi.impl.GoPackage
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.sdk.GoPackageUtil
import com.selradex.util.GoUtil
import com.intellij.util.indexing.FileBasedIndex

class GoIndexBasedPackageGraphBuilder : GoPackageGraphBuilder<String>() {
    override fun getAllImportsOfFile(file: GoFile): Collection<String> {
        return FileBasedIndex.getInstance().getFileData(GO_FILE_IMPORTS_INDEX_KEY, file.virtualFile, file.project).keys
    }

    override fun resolve(importSpec: String, file: GoFile): Collection<GoPackage> {
        return GoPackageUtil.findByImportPath(importSpec, file.project, GoUtil.module(file), GoPsiImplUtil.createContextOnElement(file))
    }
    
    override fun getKey(`import`: String): Any {
        return `import`
    }
}
