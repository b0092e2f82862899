/*
 * Lets edits to the path in a Go import spec go through the manipulator of the spec's string
 * literal. Offsets are translated from the spec to the literal before the literal is changed.
 */
package com.selradex.psi.impl.manipulator;

import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoStringLiteral;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public final class GoImportSpecManipulator extends AbstractElementManipulator<GoImportSpec> {

    @Override
    public GoImportSpec handleContentChange(@NotNull GoImportSpec importSpec,
                                            @NotNull TextRange range, String newContent) throws IncorrectOperationException {
        GoStringLiteral literal = importSpec.getStringLiteral();
        ElementManipulator<GoStringLiteral> manipulator = ElementManipulators.getNotNullManipulator(literal);
        // The incoming range is relative to the import spec, and subtracting the literal's offset
        // in its parent makes it relative to the literal. For example, a range starting at 7 with
        // the literal at offset 6 becomes one starting at 1 with the same length.
        TextRange textRange = TextRange.from(range.getStartOffset() - literal.getStartOffsetInParent(), range.getLength());
        manipulator.handleContentChange(literal, textRange, newContent);
        return (GoImportSpec) importSpec.replace(importSpec);
    }

    @NotNull
    @Override
    public TextRange getRangeInElement(@NotNull GoImportSpec element) {
        // The editable part is the value range the literal's own manipulator reports.
        return ElementManipulators.getValueTextRange(element.getStringLiteral());
    }
}
