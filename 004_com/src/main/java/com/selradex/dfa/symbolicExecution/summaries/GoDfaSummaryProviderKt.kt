package com.selradex.dfa.symbolicExecution.summaries
