/*
 * Simulates a payment channel: initPay stores the context and result callback, the lifecycle hooks
 * only log, and Pay reports success or failure at random through the stored callback. initPay must
 * run before Pay, because Pay calls the saved callback and a null one would throw.
 */
package com.telrelix.PaymentSdkV2.CheckOut;

import android.content.Context;
import android.util.Log;

import com.telrelix.PaymentSdkV2.Adapter.PaymentInnerCb;
import com.telrelix.PaymentSdkV2.Adapter.PaymentPayImp;

import java.util.ArrayList;
import java.util.Random;

public class PaymentCheckOut extends PaymentPayImp {

	private PaymentInnerCb mInnerCb = null;
	private Context mContext = null;

	private static final String TAG = PaymentCheckOut.class.getSimpleName();

	@Override
	public boolean initPay(Context context, String appid, String appkey,
			PaymentInnerCb cb) {
		mInnerCb = cb;
		mContext = context;

		Log.e(TAG, " PaymentCheckOut initPay " + " >>> " + " appId : " + appid
				+ " ," + "appKey : ***");

		// Returns false even after the callback and context have been stored.
		return false;
	}

	@Override
	public void doStart() {
		Log.e(TAG, " PaymentCheckOut doStart ");

	}

	@Override
	public void doStop() {
		Log.e(TAG, " PaymentCheckOut doStop ");

	}

	@Override
	public void doDestroy() {
		Log.e(TAG, " PaymentCheckOut doDestroy ");

	}

	@Override
	public void Final() {
		Log.e(TAG, " PaymentCheckOut Final ");

	}

	@Override
	public void Pay(String chargePt, String price, String chargeIndex,
			String... extra) {
		Log.e(TAG, " PaymentCheckOut Pay" + " >>> " + " chargePt : "
				+ chargePt + " , " + "price : " + price + " , "
				+ "chargeIndex : " + chargeIndex);

		Random mRandom = new Random();
		// A fair coin decides the outcome, so about half of the calls report success (1) and half
		// report failure (2).
		boolean roundNum = mRandom.nextBoolean();

		ArrayList<String> szDatas = new ArrayList<String>();

		// The list holds chargeIndex, price, then chargeIndex again. For example, Pay("p", "10",
		// "3") sends [3, 10, 3].
		szDatas.add(chargeIndex);
		szDatas.add(price);
		szDatas.add(chargeIndex);

		// 1 = success, 2 = failure
		if (roundNum) {
			mInnerCb.InnerResult(1, szDatas);
		} else {
			mInnerCb.InnerResult(2, szDatas);
		}
	}
}
