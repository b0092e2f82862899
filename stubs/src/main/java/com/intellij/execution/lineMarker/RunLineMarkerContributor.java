// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.lineMarker;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;
import java.util.function.Function;

/** Gives the gutter run marker of an element: its icon, actions and tooltip, or null for none. */
public abstract class RunLineMarkerContributor {
  public abstract Info getInfo(PsiElement element);

  /** A run marker. */
  public static class Info {
    public final Icon icon;
    public final AnAction[] actions;
    public final Function<? super PsiElement, String> tooltipProvider;

    public Info(Icon icon, AnAction[] actions, Function<? super PsiElement, String> tooltipProvider) {
      this.icon = icon;
      this.actions = actions;
      this.tooltipProvider = tooltipProvider;
    }
  }
}
