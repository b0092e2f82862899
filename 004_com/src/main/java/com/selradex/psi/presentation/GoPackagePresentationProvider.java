/*
 * Supplies the IDE presentation of a Go package: the package's own name, a fixed package icon and
 * a localized type label.
 */
package com.selradex.psi.presentation;

import com.selradex.GoIcons;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.impl.GoPackage;
import com.intellij.ide.presentation.PresentationProvider;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public class GoPackagePresentationProvider extends PresentationProvider<GoPackage> {

  @Nullable
  @Override
  public String getName(GoPackage object) {
    return object.getName();
  }

  @Nullable
  @Override
  public Icon getIcon(GoPackage object) {
    return GoIcons.PACKAGE;
  }

  @Nullable
  @Override
  public String getTypeName(GoPackage object) {
    // The label comes from the message bundle, so it follows the IDE language.
    return GoBundle.message("go.terms.package.capitalized");
  }
}
