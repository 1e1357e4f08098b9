// Stand-in for the Clare Infotech AEPS SDK: the AEPS service provider.
package com.clareinfotech.aepssdk.data;

public enum Provider {
    EKO
}
