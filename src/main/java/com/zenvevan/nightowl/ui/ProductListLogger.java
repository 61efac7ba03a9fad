/*
 * Shared observer that logs the string form of each new product list; it calls toString directly,
 * so it expects a non-null list.
 */
package com.zenvevan.nightowl.ui;

import androidx.lifecycle.Observer;

import billing.ProductDetail;

import logging.Logger;

import java.util.List;

final class ProductListLogger implements Observer<List<ProductDetail>> {
    public static final ProductListLogger INSTANCE = new ProductListLogger();

    @Override
    public final void onChanged(List<ProductDetail> purchaseList) {
        Logger.log(purchaseList.toString());
    }
}
