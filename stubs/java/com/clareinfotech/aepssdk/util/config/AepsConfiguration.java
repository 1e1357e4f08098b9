// Stand-in for the Clare Infotech AEPS SDK: the settings the SDK screen starts with.
package com.clareinfotech.aepssdk.util.config;

import com.clareinfotech.aepssdk.data.MenuAction;
import com.clareinfotech.aepssdk.data.Provider;
import com.clareinfotech.aepssdk.data.RetailerDetail;

import java.util.List;

public class AepsConfiguration {
    private final Builder settings;

    private AepsConfiguration(Builder settings) {
        this.settings = settings;
    }

    public static class Builder {
        private boolean rootCheck, testDeviceCheck, versionCheck;
        private Provider provider;
        private SslPinningConfiguration sslPinning;
        private List<MenuAction> mainMenu;
        private RetailerDetail retailerDetail;

        public Builder doRootCheck(boolean check) {
            rootCheck = check;
            return this;
        }

        public Builder doTestDeviceCheck(boolean check) {
            testDeviceCheck = check;
            return this;
        }

        public Builder doVersionCheck(boolean check) {
            versionCheck = check;
            return this;
        }

        public Builder provider(Provider provider) {
            this.provider = provider;
            return this;
        }

        public Builder sslPinning(SslPinningConfiguration sslPinning) {
            this.sslPinning = sslPinning;
            return this;
        }

        public Builder mainMenu(List<MenuAction> mainMenu) {
            this.mainMenu = mainMenu;
            return this;
        }

        public Builder retailerDetail(RetailerDetail retailerDetail) {
            this.retailerDetail = retailerDetail;
            return this;
        }

        public AepsConfiguration build() {
            return new AepsConfiguration(this);
        }
    }
}
