// Stand-in for Play Billing's BillingFlowParams (see BillingClient): the products a purchase flow buys.
package com.android.billingclient.api;

import java.util.List;

/**
 * Keeps nothing it is given: setProductDetails is ignored and ProductDetailsParams.build never
 * asks for it, unlike Play Billing, which throws without ProductDetails.
 */
public final class BillingFlowParams {
    public static final class ProductDetailsParams {
        public static final class Builder {
            public Builder setProductDetails(ProductDetails productDetails) {
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams();
            }
        }

        private ProductDetailsParams() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }
    }

    public static final class Builder {
        private List<ProductDetailsParams> list;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            this.list = list;
            return this;
        }

        public BillingFlowParams build() {
            for (ProductDetailsParams params : list) {
                if (params == null) {
                    throw new NullPointerException("ProductDetailsParams cannot be null.");
                }
            }
            return new BillingFlowParams();
        }
    }

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
