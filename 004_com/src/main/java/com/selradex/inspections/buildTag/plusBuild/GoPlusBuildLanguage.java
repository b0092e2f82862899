package com.selradex.inspections.buildTag.plusBuild;

import com.intellij.lang.DependentLanguage;
import com.intellij.lang.Language;

/** The constraint language of the old "// +build" comments: space-separated options of comma-separated terms. */
public final class GoPlusBuildLanguage extends Language implements DependentLanguage {
  public static final GoPlusBuildLanguage INSTANCE = new GoPlusBuildLanguage();

  private GoPlusBuildLanguage() {
    super("GoPlusBuild");
  }
}
