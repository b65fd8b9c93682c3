package com.telrelix.PaymentSdkV2.Adapter;

import java.util.ArrayList;

/**
 * A payment implementation's result: 1 = success, 2 = failure; szDatas starts with the charge
 * index and the price.
 */
public interface PaymentInnerCb {
	void InnerResult(int nResult, ArrayList<String> szDatas);
}
