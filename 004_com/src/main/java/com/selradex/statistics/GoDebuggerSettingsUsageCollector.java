/*
 * Reports application-wide Delve debugger settings as three boolean metrics each time state is
 * collected. The metrics cover whether the delve binary in use differs from the bundled one,
 * whether custom Delve settings are on, and whether string view is enabled.
 */
package com.selradex.statistics;

import com.selradex.dlv.DlvSettings;
import com.selradex.execution.GoRunUtil;
import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EventId1;
import com.intellij.internal.statistic.service.fus.collectors.ApplicationUsagesCollector;
import com.intellij.openapi.util.io.FileUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class GoDebuggerSettingsUsageCollector extends ApplicationUsagesCollector {
  private static final EventLogGroup GROUP = new EventLogGroup("go.debugger.settings", 3);

  private static final EventId1<Boolean> CUSTOM_PATH = GROUP.registerEvent("custom.delve.path", EventFields.Enabled);
  private static final EventId1<Boolean> CUSTOM_SETTINGS = GROUP.registerEvent("custom.delve.settings", EventFields.Enabled);
  private static final EventId1<Boolean> STRING_VIEW = GROUP.registerEvent("string.view", EventFields.Enabled);

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  @NotNull
  @Override
  public Set<MetricEvent> getMetrics() {
    // CUSTOM_PATH is true when FileUtil.filesEqual finds that the resolved dlv file and the
    // bundled one are different files, for example a user-chosen path. Set.of rejects duplicates,
    // but the three metrics come from distinct event ids.
    return Set.of(
      CUSTOM_PATH.metric(!FileUtil.filesEqual(GoRunUtil.dlv(null), GoRunUtil.getBundledDlv(null))),
      CUSTOM_SETTINGS.metric(DlvSettings.getInstance().getUseCustomDelveSettings()),
      STRING_VIEW.metric(DlvSettings.getInstance().getEnableStringView())
    );
  }
}
