// Stand-in for the Clare Infotech AEPS SDK: the retailer's detail handed to the SDK.
package com.clareinfotech.aepssdk.data;

public class RetailerDetail {
    private final String detail;

    public RetailerDetail(String detail) {
        this.detail = detail;
    }
}
