/*
 * Supplies Go package grouping for usages only in detached mode. There it returns the
 * project-level GoPackageGroupingRule service, and otherwise it returns no rule.
 */
package com.selradex.usages

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.usages.impl.PackageGroupRuleProvider
import com.intellij.usages.rules.UsageGroupingRule

private class GoPackageGroupRuleProvider : PackageGroupRuleProvider {
  override fun getUsageGroupingRule(project: Project, isDetachedMode: Boolean): UsageGroupingRule? {
    return if (isDetachedMode) project.service<GoPackageGroupingRule>() else null
  }
}
