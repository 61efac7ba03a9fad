/*
 * Immutable wrapper around a single EventType that is fixed at construction.
 */
package event;

/**
 * An event posted on the event bus.
 */
public class AppEvent {
    private final EventType type;

    public AppEvent(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }
}
