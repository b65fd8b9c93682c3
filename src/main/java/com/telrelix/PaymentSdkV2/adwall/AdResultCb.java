package com.telrelix.PaymentSdkV2.adwall;

import java.util.ArrayList;

/**
 * The ad wall's result: cbParam starts with the ad id.
 */
public interface AdResultCb {
	void FreeResult(int result, ArrayList<String> cbParam);
}
