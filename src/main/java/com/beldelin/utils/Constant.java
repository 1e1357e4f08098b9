/*
 * Public, static and reassignable: the request classes replace PAYMENTMODE and BANNER whole rather
 * than adding to them, and AppTest resets those two before each test. Each list starts empty.
 */
package com.beldelin.utils;

import com.beldelin.model.BannerBean;
import com.beldelin.model.NoticeBean;
import com.beldelin.model.PaymentModeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the request classes fill from the server's replies.
 */
public class Constant {
    public static List<PaymentModeBean> PAYMENTMODE = new ArrayList<>();
    public static List<BannerBean> BANNER = new ArrayList<>();
    public static List<NoticeBean> NOTICES = new ArrayList<>();
}
