// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** The protocol model of a file editor shown to a guest. */
public class FileEditorModel {
}
