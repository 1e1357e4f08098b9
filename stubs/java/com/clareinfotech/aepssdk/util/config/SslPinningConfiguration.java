// Stand-in for the Clare Infotech AEPS SDK: SSL pinning settings.
package com.clareinfotech.aepssdk.util.config;

import java.util.List;

public class SslPinningConfiguration {
    private final boolean enabled;
    private final String domain;
    private final List<String> pins;

    public SslPinningConfiguration(boolean enabled, String domain, List<String> pins) {
        this.enabled = enabled;
        this.domain = domain;
        this.pins = pins;
    }
}
