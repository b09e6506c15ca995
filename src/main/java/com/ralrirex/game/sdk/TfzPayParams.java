/*
 * Payment request for the connector. Price, product name, extension, server id, role id and role
 * name are fixed at construction, while orderID starts null and is filled only through setOrderID.
 * Payment builds one per order, with the game's order id as the extension, and reads getOrderID
 * back when it reports success.
 */
package com.ralrirex.game.sdk;

public class TfzPayParams {
    private int price;
    private String productName;
    private String extension;
    private String serverId;
    private String roleId;
    private String roleName;
    private String orderID;

    public TfzPayParams(int price, String productName, String extension, String serverId, String roleId, String roleName) {
        this.price = price;
        this.productName = productName;
        this.extension = extension;
        this.serverId = serverId;
        this.roleId = roleId;
        this.roleName = roleName;
    }

    public int getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getExtension() {
        return extension;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
