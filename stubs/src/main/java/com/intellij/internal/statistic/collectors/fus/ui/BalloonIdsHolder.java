// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.collectors.fus.ui;

import java.util.List;

/** Names the ids of the balloons a plug-in shows, for the usage statistics. */
public interface BalloonIdsHolder {
  List<String> getBalloonIds();
}
