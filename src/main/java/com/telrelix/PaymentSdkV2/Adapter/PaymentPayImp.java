package com.telrelix.PaymentSdkV2.Adapter;

import android.content.Context;

/**
 * A payment implementation. Pay reports through the PaymentInnerCb given to initPay.
 */
public abstract class PaymentPayImp {

	public abstract boolean initPay(Context context, String appid, String appkey, PaymentInnerCb cb);

	public abstract void doStart();

	public abstract void doStop();

	public abstract void doDestroy();

	public abstract void Final();

	public abstract void Pay(String chargePt, String price, String chargeIndex, String... extra);
}
