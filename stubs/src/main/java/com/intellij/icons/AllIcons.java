// Stand-in for the host platform: only what this project calls.
package com.intellij.icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/** The host's icons; the images are not part of this build, so each is null where its image is missing. */
public final class AllIcons {
  private AllIcons() { }

  public static final class Debugger {
    public static final Icon Console = IconLoader.getIcon("/debugger/console.svg", AllIcons.class);
    public static final Icon Value = IconLoader.getIcon("/debugger/value.svg", AllIcons.class);
    public static final Icon Watch = IconLoader.getIcon("/debugger/watch.svg", AllIcons.class);
  }

  public static final class Ide {
    public static final Icon External_link_arrow = IconLoader.getIcon("/ide/external_link_arrow.svg", AllIcons.class);
    public static final Icon LocalScope = IconLoader.getIcon("/ide/localScope.svg", AllIcons.class);
  }

  public static final class Nodes {
    public static final Icon Tag = IconLoader.getIcon("/nodes/tag.svg", AllIcons.class);
  }

  public static final class FileTypes {
    public static final Icon Text = IconLoader.getIcon("/fileTypes/text.svg", AllIcons.class);
  }

  public static final class RunConfigurations {
    public static final Icon Wsl = IconLoader.getIcon("/runConfigurations/wsl.svg", AllIcons.class);

    public static final class TestState {
      public static final Icon Run = IconLoader.getIcon("/runConfigurations/testState/run.svg", AllIcons.class);
    }
  }

  public static final class Actions {
    public static final Icon Execute = IconLoader.getIcon("/actions/execute.svg", AllIcons.class);
    public static final Icon Close = IconLoader.getIcon("/actions/close.svg", AllIcons.class);
    public static final Icon CloseHovered = IconLoader.getIcon("/actions/closeHovered.svg", AllIcons.class);
    public static final Icon Refresh = IconLoader.getIcon("/actions/refresh.svg", AllIcons.class);
    public static final Icon RealIntentionBulb = IconLoader.getIcon("/actions/realIntentionBulb.svg", AllIcons.class);
    public static final Icon SuggestedRefactoringBulb = IconLoader.getIcon("/actions/suggestedRefactoringBulb.svg", AllIcons.class);
    public static final Icon InlayRenameInCommentsActive = IconLoader.getIcon("/actions/inlayRenameInCommentsActive.svg", AllIcons.class);
  }

  public static final class CodeWithMe {
    public static final Icon CwmShared = IconLoader.getIcon("/codeWithMe/cwmShared.svg", AllIcons.class);
  }

  public static final class Toolwindows {
    public static final Icon ToolWindowProject = IconLoader.getIcon("/toolwindows/toolWindowProject.svg", AllIcons.class);
  }

  public static final class General {
    public static final Icon ArrowDown = IconLoader.getIcon("/general/arrowDown.svg", AllIcons.class);
    public static final Icon ArrowRight = IconLoader.getIcon("/general/arrowRight.svg", AllIcons.class);
    public static final Icon Add = IconLoader.getIcon("/general/add.svg", AllIcons.class);
    public static final Icon ContextHelp = IconLoader.getIcon("/general/contextHelp.svg", AllIcons.class);
    public static final Icon NotificationWarning = IconLoader.getIcon("/general/notificationWarning.svg", AllIcons.class);
    public static final Icon SuccessLogin = IconLoader.getIcon("/general/successLogin.svg", AllIcons.class);
  }

  /**
   * Unlike the platform's AllIcons, where GO is loaded like every other icon with no fallback,
   * this stub sets GO to EmptyIcon.ICON_16 whenever IconLoader.getIcon gives null.
   */
  public static final class Language {
    /** Read where no icon may be missing: an empty icon of the size when its image is not here. */
    public static final Icon GO = java.util.Objects.requireNonNullElse(IconLoader.getIcon("/language/go.svg", AllIcons.class),
                                                                       com.intellij.util.ui.EmptyIcon.ICON_16);
  }

  public static final class Gutter {
    public static final Icon ImplementedMethod = IconLoader.getIcon("/gutter/implementedMethod.svg", AllIcons.class);
    public static final Icon ImplementingMethod = IconLoader.getIcon("/gutter/implementingMethod.svg", AllIcons.class);
    public static final Icon OverridenMethod = IconLoader.getIcon("/gutter/overridenMethod.svg", AllIcons.class);
    public static final Icon OverridingMethod = IconLoader.getIcon("/gutter/overridingMethod.svg", AllIcons.class);
  }
}
