/*
 * Shows a full-screen purchase dialog for the charge point given in the launching intent. onCreate
 * reads the screen size and charge point, builds the dialog layout, finds its views and fills
 * them. The main button charges when the diamond balance covers the price and otherwise takes the
 * free route. Every button closes the dialog after acting.
 */
package com.telrelix.PaymentSdkV2.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;

public class PayActivity extends Activity {

	/**
	 * Intent extra key for the charge point. When the key is absent, the point stays -1.
	 */
	public static final String EXTRA_OF_PAY_PARAM_CHARGE_POINT = "extra_of_pay_param_charge_point";

	/**
	 * 付费点
	 */
	private int mChargePoint = -1;

	private int screenHeight = 0;
	private int screenWidth = 0;

	private static final String TAG = PayActivity.class.getSimpleName();

	private Button freeButton = null;
	private Button buyButton = null;
	private TextView diamondText = null;
	private TextView tipText = null;
	private ImageView closeButton = null;

	private void findViews() {
		closeButton = (ImageView) findViewById(LayoutView.DIALOG_VIEW_CLOSE_ID);
		buyButton = (Button) findViewById(LayoutView.DIALOG_VIEW_BUY_ID);
		freeButton = (Button) findViewById(LayoutView.DIALOG_VIEW_FREE_ID);
		tipText = (TextView) findViewById(LayoutView.DIALOG_VIEW_MESSAGE_ID);
		diamondText = (TextView) findViewById(LayoutView.DIALOG_VIEW_DIAMOND_ID);
	}

	private void initViews() {
		int myDiamond = PaymentLogic.getDiamondNum();
		int chPointPrice = PaymentLogic.getChgPtPrice(mChargePoint);

		// 界面初始化
		tipText.setText(PaymentLogic.getDialogDesc(chPointPrice));
		diamondText.setText(String.valueOf(myDiamond));
		// With a balance of 10 and a price of 10 the button buys. With a balance of 9 it becomes
		// FREE GET, which acts like the free button.
		if (myDiamond >= chPointPrice) {
			buyButton.setText("BUY");
			buyButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e(TAG, " charge start");
					PaymentLogic.doCharge(mChargePoint);
					Log.e(TAG, "charge end");
					finish();
				}
			});

		} else {
			buyButton.setText("FREE GET");
			buyButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e(TAG, " FREE GET start");
					PaymentLogic.goToFree();
					Log.e(TAG, " FREE GET end");
					finish();
				}
			});
		}

		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing without choosing reports result 2 with the charge point to the payment
				// callback.
				PaymentLogic.getPaymentCb().PaymentResult(2, new String[] { String.valueOf(mChargePoint) });
				finish();
			}
		});

		freeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e(TAG, " goToFree start");
				PaymentLogic.goToFree();
				Log.e(TAG, " goToFree end");
				finish();
			}
		});

	}

	private void initArgs() {
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mChargePoint = getIntent().getIntExtra(EXTRA_OF_PAY_PARAM_CHARGE_POINT, -1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initArgs();
		setContentView(LayoutView.getDialogLayout(this, screenHeight, screenWidth));
		findViews();
		initViews();
	}

}
