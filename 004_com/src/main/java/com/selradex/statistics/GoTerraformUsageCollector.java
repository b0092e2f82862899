package com.selradex.statistics;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventId;
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector;
import com.intellij.openapi.project.Project;

/**
 * Counts how the Terraform promotion in the project view is seen: the folder badge shown, its tooltip shown, and
 * the tooltip's link clicked.
 */
public final class GoTerraformUsageCollector extends CounterUsagesCollector {
  private static final EventLogGroup GROUP = new EventLogGroup("go.terraform.promotion", 1);
  private static final EventId BADGE_SHOWN = GROUP.registerEvent("badge.shown");
  private static final EventId TOOLTIP_SHOWN = GROUP.registerEvent("tooltip.shown");
  private static final EventId TOOLTIP_LINK_CLICKED = GROUP.registerEvent("tooltip.link.clicked");

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  public static void logBadgeShown(Project project) {
    BADGE_SHOWN.log(project);
  }

  public static void logTooltipShown(Project project) {
    TOOLTIP_SHOWN.log(project);
  }

  public static void logTooltipLinkClicked(Project project) {
    TOOLTIP_LINK_CLICKED.log(project);
  }
}
