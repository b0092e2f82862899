// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vcs.checkin;

/** Why a check holds a commit back. */
public interface CommitProblem {
  String getText();
}
