/*
 * Inspections implementing this extend UnfairLocalInspectionTool and add no members.
 */
package com.selradex.vgo.mod.inspections.golist

import com.intellij.codeInspection.ex.UnfairLocalInspectionTool

interface VgoGoListUpdateAnnotatorNoBatchInspection : UnfairLocalInspectionTool
