// Stand-in for the host platform: only what this project calls.
package com.intellij.usages;

import com.intellij.navigation.NavigationItem;

/** What usages were searched for. */
public interface UsageTarget extends NavigationItem {
  UsageTarget[] EMPTY_ARRAY = new UsageTarget[0];
}
