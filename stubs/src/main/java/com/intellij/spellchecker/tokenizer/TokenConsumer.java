// Stand-in for the host platform: only what this project calls.
package com.intellij.spellchecker.tokenizer;

public abstract class TokenConsumer {
}
