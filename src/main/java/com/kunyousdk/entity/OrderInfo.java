package com.kunyousdk.entity;

/** An order as the page sends it; amount in the smallest unit of the currency. */
public class OrderInfo {
    public String cpOrderID;
    public String productName;
    public int amount;
    public String extrasParams;
}
