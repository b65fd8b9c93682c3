/*
 * Settles a purchase against the locally stored diamond balance. initPay keeps the context and
 * callback, and Pay compares the balance with the price and reports success or failure through the
 * callback. The lifecycle hooks do nothing, and initPay must come before Pay because Pay reads
 * both stored fields.
 */
package com.telrelix.PaymentSdkV2.CheckOut;

import android.content.Context;

import com.telrelix.PaymentSdkV2.Adapter.PaymentInnerCb;
import com.telrelix.PaymentSdkV2.Adapter.PaymentPayImp;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.util.ArrayList;

public class PaymentFree extends PaymentPayImp{

	private PaymentInnerCb mInnerCb = null;
	private Context mContext = null;
	private static final String TAG = PaymentFree.class.getSimpleName();
	
	@Override
	public boolean initPay(Context context, String sz1, String sz2,
			PaymentInnerCb cb) {
		mInnerCb = cb;
		mContext = context;
		return false;
	}

	@Override
	public void doStart() {
		
	}

	@Override
	public void doStop() {

	}

	@Override
	public void doDestroy() {

	}

	@Override
	public void Final() {

	}

	@Override
	public void Pay(String chargePt, String price, String chargeIndex, String... extra) {
		
		// The balance is only read here, and this method subtracts nothing on success.
		int mOnwCoin	= PreferenceUtil.getInstance(mContext).getDiamondNum();
		
		ArrayList<String> szDatas = new ArrayList<String>();
		
		// The result list carries chargeIndex and then price, one item shorter than the simulated
		// channel's list.
		szDatas.add(chargeIndex);
		szDatas.add(price);
		
		// 1 = success, 2 = failure
		if(mOnwCoin >= Integer.valueOf(price))
		{
			// price must be a decimal integer string, or Integer.valueOf throws
			// NumberFormatException. With a balance of 50, a price of "50" succeeds and "51"
			// fails.
			mInnerCb.InnerResult(1, szDatas);
		}else{
			mInnerCb.InnerResult(2, szDatas);
		}		
		
	}
}
