/*
 * Writes each product-detail list it observes to the debug log via toString(). It holds no fields,
 * so the one shared instance can observe any number of LiveData sources.
 */
package com.zenvevan.nightowl.ui;

import androidx.lifecycle.Observer;

import billing.ProductDetail;

import logging.Logger;

import java.util.List;

/**
 * Stateless observer shared through INSTANCE; logs each list and expects it to be non-null.
 */
final class SkuDetailsLogger implements Observer<List<ProductDetail>> {

    public static final SkuDetailsLogger INSTANCE = new SkuDetailsLogger();

    @Override
    public final void onChanged(List<ProductDetail> skuList) {
        Logger.log(skuList.toString());
    }
}
