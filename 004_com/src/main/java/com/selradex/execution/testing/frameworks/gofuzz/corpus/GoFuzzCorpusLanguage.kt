/*
 * Declares the language identity shared by the corpus file type, PSI file, token types and element
 * types.
 */
package com.selradex.execution.testing.frameworks.gofuzz.corpus

import com.intellij.lang.Language

object GoFuzzCorpusLanguage : Language("GoFuzzCorpus")
