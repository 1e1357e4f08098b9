package com.beldelin.model;

/**
 * A recharge handed to BalUpdateListener; the home screen only tells it from null.
 */
public class RechargeBean {
}
