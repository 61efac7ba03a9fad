// Stand-in for a product's details from the Play Billing client (not served).
package billing;

public class ProductDetail {
    private final String productId;

    public ProductDetail(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "ProductDetail(productId=" + productId + ")";
    }
}
