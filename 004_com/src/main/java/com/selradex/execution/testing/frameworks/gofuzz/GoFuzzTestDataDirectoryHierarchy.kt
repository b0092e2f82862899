package com.selradex.execution.testing.frameworks.gofuzz

import com.intellij.openapi.vfs.VirtualFile

/**
 * Represents this test data directory hierarchy:
 * ```
 * ${packageDir}
 * L-- testdata
 *     L-- fuzz
 *         L-- ${fuzzFuncNameDir}
 *             L-- ${seedFile}
 * ```
 */
data class GoFuzzTestDataDirectoryHierarchy(
  val fuzzFuncNameDir: VirtualFile,
  val fuzzDir: VirtualFile,
  val testDataDir: VirtualFile,
  val packageDir: VirtualFile,
) {
  companion object {
    @JvmStatic
    fun create(corpusFile: VirtualFile): GoFuzzTestDataDirectoryHierarchy? {
      // Walks up four parents; any missing ancestor yields null rather than a partial hierarchy.
      val fuzzFuncNameDir = corpusFile.parent ?: return null
      val fuzzDir = fuzzFuncNameDir.parent ?: return null
      val testDataDir = fuzzDir.parent ?: return null
      val packageDir = testDataDir.parent ?: return null
      // The function directory and package directory names are not checked, only "fuzz" and
      // "testdata".
      if (fuzzDir.name == "fuzz" && testDataDir.name == "testdata") {
        return GoFuzzTestDataDirectoryHierarchy(fuzzFuncNameDir, fuzzDir, testDataDir, packageDir)
      }
      return null
    }
  }
}
