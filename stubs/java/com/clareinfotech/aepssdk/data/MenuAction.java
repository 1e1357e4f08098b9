// Stand-in for the Clare Infotech AEPS SDK: the services its main menu offers.
package com.clareinfotech.aepssdk.data;

public enum MenuAction {
    CASH_WITHDRAWAL, AADHAR_PAY, BALANCE_ENQUIRY, MINI_STATEMENT
}
