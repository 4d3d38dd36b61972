/*
 * Public fields of a payment request handed to the pay plug-in.
 */
package com.obtazo.sdk.sdk_core.module.entity;

public class PayInfoEntity {
    public String amount; // yuan, e.g. "6.00"
    public String product_name;
    public String cp_order_id;
    public String extra;
}
