/*
 * Wraps a Go method receiver as an introduce target; its label shows the receiver's text inside a
 * localized message, or "<invalid>" when getPlace returns null.
 */
package com.selradex.refactor.introduce;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoReceiver;
import com.intellij.refactoring.introduce.PsiIntroduceTarget;

import org.jetbrains.annotations.NotNull;

public class GoMethodIntroduceTarget extends PsiIntroduceTarget<GoReceiver> {
  public GoMethodIntroduceTarget(@NotNull GoReceiver psi) {
    super(psi);
  }

  @NotNull
  @Override
  public String render() {
    GoReceiver receiver = getPlace();
    return GoBundle.message("go.refactoring.introduce.method.with.receiver.renderer", receiver != null ? receiver.getText() : "<invalid>");
  }
}
