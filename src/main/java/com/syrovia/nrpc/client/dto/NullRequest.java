package com.syrovia.nrpc.client.dto;

/**
 * Argument for services that take none.
 */
public class NullRequest {
}
