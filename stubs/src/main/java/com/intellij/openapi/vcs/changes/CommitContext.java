// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.util.UserDataHolderBase;

/** What the handlers of one commit share, as user data. */
public class CommitContext extends UserDataHolderBase {
}
