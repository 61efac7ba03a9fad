// Stand-in for a purchase reported by the Play Billing client (not served).
package billing;

public class PurchaseInfo {
    private final String productId;
    private final String purchaseToken;

    public PurchaseInfo(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(productId=" + productId + ", purchaseToken=" + purchaseToken + ")";
    }
}
