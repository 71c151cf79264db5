// Stand-in for Play Billing's ProductDetails (see BillingClient): a product's one-time price.
package com.android.billingclient.api;

/**
 * Never gives a null offer, unlike Play Billing for subscription products.
 */
public final class ProductDetails {
    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }

    private final OneTimePurchaseOfferDetails offer;

    ProductDetails(String formattedPrice) {
        this.offer = new OneTimePurchaseOfferDetails(formattedPrice);
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }
}
