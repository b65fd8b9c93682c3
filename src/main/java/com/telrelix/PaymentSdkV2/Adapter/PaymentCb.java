package com.telrelix.PaymentSdkV2.Adapter;

/**
 * The game's callback: 1 = paid, 2 = not paid or closed; datas holds the charge point.
 */
public interface PaymentCb {
	void PaymentResult(int nResult, String[] datas);
}
