/*
 * Registers project view nesting rules that fold generated Go companions (_string.go,
 * _easyjson.go, _reform.go) under their source file, and go.sum and go.work.sum under go.mod and
 * go.work.
 */
package com.selradex.project;

import com.intellij.ide.projectView.ProjectViewNestingRulesProvider;

import org.jetbrains.annotations.NotNull;

public final class GoProjectViewNestingRulesProvider implements ProjectViewNestingRulesProvider {

  @Override
  public void addFileNestingRules(ProjectViewNestingRulesProvider.@NotNull Consumer consumer) {
    // Nesting matches a shared prefix, so foo_string.go nests under foo.go.
    consumer.addNestingRule(".go", "_string.go");
    consumer.addNestingRule(".go", "_easyjson.go");
    consumer.addNestingRule(".go", "_reform.go");
    consumer.addNestingRule("go.mod", "go.sum");
    consumer.addNestingRule("go.work", "go.work.sum");
  }
}
