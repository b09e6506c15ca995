/*
 * Adds an order id to the common status and message answer.
 */
package com.ralrirex.mobile.model;

public class AggregationOrderBean extends CommonBean {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
