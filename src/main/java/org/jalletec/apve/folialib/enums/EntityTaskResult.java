/*
 * Declares three named outcomes: SUCCESS, ENTITY_RETIRED and SCHEDULER_RETIRED.
 */
package org.jalletec.apve.folialib.enums;

public enum EntityTaskResult {
    SUCCESS,
    ENTITY_RETIRED,
    SCHEDULER_RETIRED
}
