package com.selradex.intentions.generate.constructor;

import com.intellij.ide.util.MemberChooser;
import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The dialog in which the fields to fill, generate or wrap are picked; several may be chosen, the option controls stand under the list. */
public class GoMemberChooser extends MemberChooser<GoMemberChooserNode> {
  public GoMemberChooser(GoMemberChooserNode @NotNull [] nodes, @NotNull Project project, JComponent @Nullable [] optionControls) {
    this(nodes, project, optionControls, true);
  }

  public GoMemberChooser(GoMemberChooserNode @NotNull [] nodes, @NotNull Project project, JComponent @Nullable [] optionControls,
                         boolean allowEmptySelection) {
    super(nodes, allowEmptySelection, true, project, null, optionControls);
  }
}
