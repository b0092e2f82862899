// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;
import java.util.function.Function;
import java.util.function.Supplier;

/** A gutter mark on an element: its icon, tooltip and what a click does. */
public class LineMarkerInfo<T extends PsiElement> {
  private final T element;
  private final TextRange range;
  private final Icon icon;
  private final Function<? super T, String> tooltipProvider;
  private final GutterIconNavigationHandler<T> navigationHandler;
  private final GutterIconRenderer.Alignment alignment;
  private final Supplier<String> accessibleNameProvider;

  public LineMarkerInfo(T element, TextRange range, Icon icon, Function<? super T, String> tooltipProvider,
                        GutterIconNavigationHandler<T> navigationHandler, GutterIconRenderer.Alignment alignment,
                        Supplier<String> accessibleNameProvider) {
    this.element = element;
    this.range = range;
    this.icon = icon;
    this.tooltipProvider = tooltipProvider;
    this.navigationHandler = navigationHandler;
    this.alignment = alignment;
    this.accessibleNameProvider = accessibleNameProvider;
  }

  public T getElement() { return element; }

  public TextRange getRange() { return range; }

  public Icon getIcon() { return icon; }

  /**
   * The provider is given the element even when it is no longer valid, unlike the platform, which
   * returns null for a missing or invalid element without asking the provider.
   */
  public String getLineMarkerTooltip() { return tooltipProvider == null ? null : tooltipProvider.apply(element); }

  public GutterIconNavigationHandler<T> getNavigationHandler() { return navigationHandler; }

  public GutterIconRenderer.Alignment getAlignment() { return alignment; }

  public String getAccessibleName() { return accessibleNameProvider == null ? null : accessibleNameProvider.get(); }

  /** The gutter icon of a line marker, with the feature it belongs to (e.g. "run"). */
  public static class LineMarkerGutterIconRenderer<T extends PsiElement> extends GutterIconRenderer implements GutterMark {
    private final LineMarkerInfo<T> info;
    private final String featureId;

    public LineMarkerGutterIconRenderer(LineMarkerInfo<T> info, String featureId) {
      this.info = info;
      this.featureId = featureId;
    }

    public LineMarkerInfo<T> getLineMarkerInfo() { return info; }

    public String getFeatureId() { return featureId; }
  }
}
