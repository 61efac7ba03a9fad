/*
 * Names four message kinds; each AppEvent carries exactly one of them.
 */
package event;

/**
 * Kinds of AppEvent sent between the screens, the notification and DimmerService.
 */
public enum EventType {
    UPDATE_DIM_VALUE, UPDATE_COLOR, PAUSE_SERVICE, SERVICE_STATUS
}
