/*
 * Kinds of upload task; the scheduler uses each ordinal as its message code.
 */
package com.wellevia.onegameguard.core.report;

public enum TaskType {
    ANTI_CHEATING, LIBS, ALL
}
