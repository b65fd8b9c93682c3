/*
 * A minimal game screen whose only view is a button asking the SDK for charge point 1; onCreate
 * starts the SDK before it returns, so init comes before any tap, and the callback prints each
 * result code with its charge-point array.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.telrelix.PaymentSdkV2.Adapter.PaymentCb;
import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;

import java.util.Arrays;

/**
 * The game's part: start the SDK with a callback that prints each result, and buy charge point 1.
 */
public class ExampleGameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button buy = new Button(this);
		buy.setText("Buy item 1");
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PaymentLogic.Pay(1);
			}
		});
		setContentView(buy);

		PaymentLogic.init(this, new PaymentCb() {
			@Override
			public void PaymentResult(int nResult, String[] datas) {
				System.out.println("game: PaymentResult(" + nResult + ", " + Arrays.toString(datas) + ")");
			}
		});
	}
}
