// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.projectView;

/** Names the rules by which the project view shows a file nested under another (foo.go, foo_string.go). */
public interface ProjectViewNestingRulesProvider {
  void addFileNestingRules(Consumer consumer);

  interface Consumer {
    void addNestingRule(String parentFileSuffix, String childFileSuffix);
  }
}
