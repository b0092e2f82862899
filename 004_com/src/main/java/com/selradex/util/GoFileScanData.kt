/*
 * Immutable holder for the set of GoImport values gathered by a scan.
 */
package com.selradex.util

import com.selradex.codeInsight.imports.GoImport

class GoFileScanData(val imports: Set<GoImport>)
