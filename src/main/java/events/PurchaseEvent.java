/*
 * Carries one immutable Status. The nested enum lists the three billing outcomes an event can
 * report.
 */
package events;

/**
 * A billing outcome, posted on EventBus for the premium screen.
 */
public class PurchaseEvent {
    private final Status status;

    public PurchaseEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public enum Status {
        BILLING_ON_FINISH_UNAVAILABLE,
        PENDING_STATE_PURCHASE,
        ITEM_ALREADY_OWNED
    }
}
