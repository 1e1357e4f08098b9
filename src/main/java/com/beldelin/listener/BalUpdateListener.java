/*
 * One callback hands the session, a recharge or null, and two strings describing the change to a
 * listener.
 */
package com.beldelin.listener;

import com.beldelin.appsession.SessionManager;
import com.beldelin.model.RechargeBean;

/**
 * Told when a screen has changed the balance, so the home screen can refresh or log out.
 */
public interface BalUpdateListener {
    void onUpdate(SessionManager session, RechargeBean rechargeBean, String type, String mode);
}
