/*
 * NO_ANSWER when the request threw; REFUSED for a non-2xx status.
 */
package org.ta.easy.queries.api.utils;

/**
 * Why a request failed.
 */
public enum ServerFails {
    NO_ANSWER,
    REFUSED
}
