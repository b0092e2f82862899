package com.jetbrains.ls.responses;

/** The licence server's answer to the matching request. */
public class ObtainAnonTrialResponse extends AbstractResponse {
}
