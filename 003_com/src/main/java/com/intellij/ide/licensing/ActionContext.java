package com.intellij.ide.licensing;

/** The licensee and product details a licence record resolves to; read by the licensing code through its own calls. */
public interface ActionContext {
}
