// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

/** The factory that makes only default nodes. */
public class DefaultASTFactoryImpl extends ASTFactory {
}
