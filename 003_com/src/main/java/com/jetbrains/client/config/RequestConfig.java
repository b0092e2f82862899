package com.jetbrains.client.config;

/** How a request to the account service is made. */
public interface RequestConfig {
}
