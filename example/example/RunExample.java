package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.view.LayoutView;
import com.telrelix.PaymentSdkV2.view.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import telrelix.ltfee.ads.utils.AdManager;

/**
 * Runs the example game under Robolectric: the game starts the SDK, the player taps "Buy item 1",
 * and the pay dialog's contents are printed; then BUY is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

	@Test
	public void run() throws Exception {
		ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
		// the SDK has started when its ad networks have
		while (AdManager.getInstance().getAds() == null) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).performClick();

		PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		System.out.println("pay dialog, charge point 1:");
		System.out.println("  diamonds: " + ((TextView) pay.findViewById(LayoutView.DIALOG_VIEW_DIAMOND_ID)).getText());
		System.out.println("  message:  " + ((TextView) pay.findViewById(LayoutView.DIALOG_VIEW_MESSAGE_ID)).getText());
		System.out.println("  button:   " + ((TextView) pay.findViewById(LayoutView.DIALOG_VIEW_BUY_ID)).getText());
		pay.findViewById(LayoutView.DIALOG_VIEW_BUY_ID).performClick();
	}
}
