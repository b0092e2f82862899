// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.portForwarding;

public interface Suggestion {
  int getSuggestedHostPort();
}
