// Stand-in for Play Billing's QueryProductDetailsParams (see BillingClient): the products to look up.
package com.android.billingclient.api;

import java.util.List;

/**
 * Keeps only each product's type, because setProductId is ignored, so BillingClient returns one
 * $2.99 detail per in-app product, whatever its ID.
 */
public final class QueryProductDetailsParams {
    public static final class Product {
        public static final class Builder {
            private String productType;

            public Builder setProductId(String productId) {
                return this;
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            public Product build() {
                return new Product(productType);
            }
        }

        final String productType;

        private Product(String productType) {
            this.productType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }
    }

    public static final class Builder {
        private List<Product> products;

        public Builder setProductList(List<Product> products) {
            this.products = products;
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(products);
        }
    }

    final List<Product> products;

    private QueryProductDetailsParams(List<Product> products) {
        this.products = products;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
