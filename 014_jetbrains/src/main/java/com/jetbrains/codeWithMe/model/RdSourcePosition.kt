package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdFileId

/** A place in a source file as the protocol carries it: the file, 0-based line and offset. */
class RdSourcePosition(val fileId: RdFileId, val line: Int, val offset: Int)
