/*
 * Real-name result fields that User fills by parsing the connector's JSON extras.
 */
package com.kunyousdk.entity;

public class RealNameVerifyInfo {
    public String adult;
    public String uid;
}
