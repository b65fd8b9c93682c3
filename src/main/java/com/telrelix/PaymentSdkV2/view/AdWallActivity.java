/*
 * Shows a full-screen wall of ad rows that earn diamonds. It builds the first rows with the
 * layout, adds more when the user pulls, and reacts to ad results. Each row image downloads on its
 * own thread, shows on the UI thread and reports to mHandler, which counts the reports and ends a
 * pull once the batch is done. Clicking a row calls AdwallLogic.doFree. Its outcome arrives in
 * FreeResult, which refreshes the diamond count and can replace the row with the next item.
 */
package com.telrelix.PaymentSdkV2.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.adwall.AdResultCb;
import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.adwall.AdwallLogic;
import com.telrelix.PaymentSdkV2.adwall.AdwallNativeConfig;
import com.telrelix.PaymentSdkV2.util.ImageUtil;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.view.PullScrollView.OnRefreshListener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Serves as both the click listener and the ad result callback, so it passes itself as context and
 * callback to every AdwallLogic.getInstance call.
 */
public class AdWallActivity extends Activity implements OnClickListener, AdResultCb {
	private TextView mDiamondView = null;
	private ImageView mCloseView = null;
	private ImageView mAddView = null;
	private PullScrollView mScrollView = null;
	private LinearLayout mWallLayout = null;
	private Button mMoreButton = null;

	private int screenHeight = 0;
	private int screenWidth = 0;
	private int diamondNum = 0;

	private static final String TAG = AdWallActivity.class.getSimpleName();
	private static final int INIT_LOADING_ITEM_COUNT = 6;// 初始化更新图片数量
	/**
	 * These loading counters and flags belong to each instance, so a reopened wall starts from
	 * zero.
	 */
	private int endLoadingItemCount = 0;
	private int currentLoadingItemCount = 0;// 加载的时候，记录加载的item数量
	private boolean loadingEndFlag = false;
	/**
	 * Handler message codes: 7 asks for the next batch of rows, and 8 reports that one row's image
	 * load has finished.
	 */
	private static int READY_LOADING_ITEM_MSG = 7;
	private static int LOADING_ITEM_OK_MSG = 8;

	private ArrayList<AdItem> nativeItemList = null;
	private ArrayList<AdItem> itemList = null;
	/**
	 * Built with the no-argument constructor while the activity is constructed, so messages run on
	 * the UI thread's looper. The loading counters are changed only there and by UI-thread code.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == LOADING_ITEM_OK_MSG) {
				currentLoadingItemCount++;
				Log.d("test", " handle msg : " + currentLoadingItemCount);
				// Ends a pull-to-load after INIT_LOADING_ITEM_COUNT (6) items report done. Once
				// the last item has been added, it ends after endLoadingItemCount reports
				// instead.
				if ((currentLoadingItemCount == INIT_LOADING_ITEM_COUNT) || (loadingEndFlag && currentLoadingItemCount == endLoadingItemCount)) {
					doRefreshLoadingImages();
					// Reset so the next pull counts its own batch from zero.
					currentLoadingItemCount = 0;
				}

			} else if (msg.what == READY_LOADING_ITEM_MSG) {
				// Reached 2000 ms after a pull, as posted by mOnRefreshListener.
				addAdItems(INIT_LOADING_ITEM_COUNT);
			}
		}
	};

	@Override
	public void FreeResult(int result, ArrayList<String> cbParam) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (cbParam == null || cbParam.isEmpty()) {
					return;
				}
				final String adId = cbParam.get(0);

				// The ids -111 and -110 are handled before any config lookup. Only -111 with
				// result 3 refreshes the diamond count, and -110 changes nothing.
				if (adId.equals(String.valueOf(-111)) || adId.equals(String.valueOf(-110))) {
					if (adId.equals(String.valueOf(-111))) {
						if (result == 3) {
							mDiamondView.setText(String.valueOf(AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getDiamondNum(AdWallActivity.this)));
							Toast.makeText(AdWallActivity.this, "TapJoy Success！", Toast.LENGTH_LONG).show();
						}
					}

				} else {
					AdItem item = AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getAdItem(adId);

					// an ad that the config doesn't hold changes nothing here
					if (item != null) switch (item.actionType) {
					case 1:// 视频
						if (result == 3) {
							Log.d(TAG, "TAPJOY doFree is success ");
							mDiamondView.setText(String.valueOf(AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getDiamondNum(AdWallActivity.this)));
							Toast.makeText(AdWallActivity.this, "播放成功！", Toast.LENGTH_LONG).show();
						} else if (result == 0) {
							Log.d(TAG, "TAPJOY doFree  is failed ");
							Toast.makeText(AdWallActivity.this, "播放失败！", Toast.LENGTH_LONG).show();
						} else if (result == -1) {
							Toast.makeText(AdWallActivity.this, "暂时没有视频！", Toast.LENGTH_LONG).show();
						}
						break;
					case 2:// 分享
						if (result == 3) {
							mDiamondView.setText(String.valueOf(AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getDiamondNum(AdWallActivity.this)));
							// A rewarded share or download hides its row and appends the next
							// unshown item.
							doVisibileView(adId);
							Toast.makeText(AdWallActivity.this, "分享成功！", Toast.LENGTH_LONG).show();
						} else if (result == 0) {
							Toast.makeText(AdWallActivity.this, "分享失败！", Toast.LENGTH_LONG).show();
						} else if (result == -1) {
							Toast.makeText(AdWallActivity.this, "取消分享！", Toast.LENGTH_LONG).show();
						}
						break;
					case 3:// 下载
						if (result == 3) {
							mDiamondView.setText(String.valueOf(AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getDiamondNum(AdWallActivity.this)));
							doVisibileView(adId);
							Toast.makeText(AdWallActivity.this, "下载成功！", Toast.LENGTH_LONG).show();
						}
						break;
					default:
						break;
					}
				}
			}
		});
	}

	/**
	 * Hides only the first row whose tag equals adId, then appends one item. A GONE row is still
	 * counted by getChildCount, so addAdItems starts after it rather than reusing its index.
	 */
	private void doVisibileView(String adId) {
		int count = mWallLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View itemView = mWallLayout.getChildAt(i);
			if (itemView == null) {
				continue;
			}

			Object tag = itemView.getTag();
			if (adId.equals(tag)) {
				itemView.setVisibility(View.GONE);
				addAdItems(1);
				break;
			}
		}
	}

	/**
	 * Downloads and decodes fromUrl on a new thread. Any failure, including an empty URL, leaves
	 * the bitmap null and is only logged. On the UI thread a decoded image is shown, marked loaded
	 * and counted as an impression.
	 */
	private void doLoadingUpdateImage(final AdItem item, final ImageView imageview, View itemView, final String fromUrl) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(fromUrl).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					Log.e(TAG, " image loading failed : " + fromUrl);
				}
				final Bitmap image = bitmap;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (image != null) {
							imageview.setImageBitmap(image);
							item.isImageLoadingOk = true;
							doCountViews(item, true);
						}
						// each row reports, loaded or not, so that the pull completes
						sendLoadingFinishMsg();
					}
				});
			}
		}).start();
	}

	private void sendLoadingFinishMsg() {
		Message msg = mHandler.obtainMessage(LOADING_ITEM_OK_MSG);
		mHandler.sendMessage(msg);
	}

	/**
	 * Starts image loads for the rows built with the layout, at most six, with child i taken as
	 * the row for itemList item i. With 4 items it stops after four.
	 */
	private void updateAdItems() {
		for (int i = 0; i < INIT_LOADING_ITEM_COUNT; i++) {
			if (i < itemList.size()) {
				View itemView = mWallLayout.getChildAt(i);
				initLoadingUpdateImage(itemList.get(i), itemView);
			} else {
				break;
			}
		}
	}

	/**
	 * Appends up to loadCount rows, starting at item index childCount - 1 because the last child
	 * is not an ad row. For example, 6 ad rows plus that child give count 6, so loadCount 6 adds
	 * items 6 to 11 where they exist.
	 */
	private void addAdItems(int loadCount) {
		int count = mWallLayout.getChildCount() - 1;

		for (int i = count; i < count + loadCount; i++) {
			if (i < itemList.size()) {
				final AdItem item = itemList.get(i);
				LayoutView.addChildLayout(AdWallActivity.this, mScrollView, null, item, screenHeight, screenWidth);
				// Only the batch that reaches the final item adds the more button and turns
				// pulling off. With 9 items and count 6, endLoadingItemCount is 3.
				if (i == itemList.size() - 1) {
					LayoutView.addMoreButton(AdWallActivity.this, mScrollView, screenHeight, screenWidth);
					mMoreButton = (Button) findViewById(LayoutView.AD_WALL_VIEW_MORE_BUTTON_ID);
					mMoreButton.setOnClickListener(this);
					loadingEndFlag = true;
					endLoadingItemCount = itemList.size() - count;
					mScrollView.setRefreshable(false);
				}

				// Child i is taken as the row just added for item i.
				View itemView = mWallLayout.getChildAt(i);
				itemView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A click starts the ad action, passing a saved image path for share
						// items, and records a click view.
						AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).doFree(item, doSaveShareImage(item));
						doCountViews(item, false);
					}
				});
				loadingDisplayImage(item, itemView);
			} else {
				break;
			}
		}
	}

	private void loadingDisplayImage(final AdItem item, View itemView) {
		initLoadingUpdateImage(item, itemView);
	}

	/**
	 * Ends the pull shown by the scroll view once the handler has counted a full batch.
	 */
	protected void doRefreshLoadingImages() {
		Log.e("test", " mWallLayout child num : " + mWallLayout.getChildCount());
		mScrollView.onRefreshComplete();
	}

	/**
	 * Records a view for banner rows (showType 1) or icon rows (showType 2). The key is the image
	 * URL with its first absUrl.length() characters cut off, so an absUrl of 20 characters keys on
	 * the text from index 20. isImpress is true for a shown image and false for a click.
	 */
	private void doCountViews(AdItem item, boolean isImpress) {
		switch (item.showType) {
		case 1:
			int bannerIndex = item.absUrl.length();
			PreferenceUtil.getInstance(AdWallActivity.this).updateCountViews(item.bannerUrl.substring(bannerIndex), isImpress);
			break;
		case 2:
			int iconIndex = item.absUrl.length();
			PreferenceUtil.getInstance(AdWallActivity.this).updateCountViews(item.iconUrl.substring(iconIndex), isImpress);
			break;
		default:
			break;
		}
	}

	/**
	 * Each pull only schedules the next batch, so the rows appear 2000 ms later through the
	 * handler.
	 */
	private OnRefreshListener mOnRefreshListener = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			Message msg = mHandler.obtainMessage(READY_LOADING_ITEM_MSG);
			mHandler.sendMessageDelayed(msg, 2000L);
		}
	};

	/**
	 * Writes diamondNum into actionText and picks the asset icon for actionType 1 (watch), 2
	 * (share) or 3 (earn). A null view is skipped.
	 */
	private void updatePriceView(int actionType, int diamondNum, ImageView actionImage, TextView actionText) {
		if (actionText != null) {
			actionText.setText(String.valueOf(diamondNum));
		}

		if (actionImage != null) {
			switch (actionType) {
			case 1:
				actionImage.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(this, "imgs/ui/adwall_action_watch_img.png"));
				break;
			case 3:
				actionImage.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(this, "imgs/ui/adwall_action_earn_img.png"));
				break;
			case 2:
				actionImage.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(this, "imgs/ui/adwall_action_share_img.png"));
				break;
			default:
				break;
			}
		}
	}

	private void initLoadingUpdateImage(final AdItem item, View itemView) {
		String imageUrl = "";
		// A banner image view takes the banner URL, otherwise an icon image view takes the icon URL.
		// If neither exists, a null view and "" are passed on.
		ImageView wallImage = (ImageView) itemView.findViewById(LayoutView.AD_WALL_BANNER_IMAGE_VIEW_ID);
		if (wallImage != null) {
			imageUrl = item.bannerUrl;
		} else {
			wallImage = (ImageView) itemView.findViewById(LayoutView.AD_WALL_ICON_IMAGE_VIEW_ID);
			if (wallImage != null) {
				imageUrl = item.iconUrl;
			} else {
				Log.e(TAG, " no image view !!!!!");
			}
		}

		Log.e("test", " update url : " + imageUrl);

		doLoadingUpdateImage(item, wallImage, itemView, imageUrl);
	}

	/**
	 * Needs initArgs and findViews to have run first. It wires the initial rows, starts their
	 * image loads and only then enables pull-to-load.
	 */
	private void initViews() {

		mDiamondView.setText(String.valueOf(diamondNum));

		mCloseView.setOnClickListener(this);

		mAddView.setOnClickListener(this);

		int count = mWallLayout.getChildCount();

		// the last child is not an ad item
		for (int i = 0; i < count - 1; i++) {
			View itemView = mWallLayout.getChildAt(i);
			final AdItem item = itemList.get(i);
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).doFree(item, doSaveShareImage(item));
					doCountViews(item, false);
				}
			});
		}

		Log.e("test", "child count : " + mWallLayout.getChildCount());

		updateAdItems();

		mScrollView.setOnRefreshListener(mOnRefreshListener);
	}

	/**
	 * Only share items (actionType 2) get an image, and all others return an empty string. The row
	 * found by its adId tag must already hold a BitmapDrawable in its banner image view (showType
	 * 1) or its icon image view. That bitmap is saved, and whatever saveBitmapToSd returns goes to
	 * doFree.
	 */
	private String doSaveShareImage(final AdItem item) {
		if (item.actionType != 2) {
			return "";
		}
		View itemView = mWallLayout.findViewWithTag(item.adId);
		ImageView image = (ImageView) itemView.findViewById(item.showType == 1 ? LayoutView.AD_WALL_BANNER_IMAGE_VIEW_ID : LayoutView.AD_WALL_ICON_IMAGE_VIEW_ID);
		return ImageUtil.saveBitmapToSd(((BitmapDrawable) image.getDrawable()).getBitmap());
	}

	private void initArgs() {
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		AdwallLogic logic = AdwallLogic.getInstance(this, this);
		diamondNum = logic.getDiamondNum(this);
		// Rows are matched to this list by position, so its order decides which ad each row shows.
		itemList = logic.getAdItemList(this);
		// row i shows the native config's item for itemList item i, where it has one
		nativeItemList = new ArrayList<AdItem>();
		for (AdItem item : itemList) {
			nativeItemList.add(AdwallNativeConfig.getInstance().getNativeAdItemByAdId(item.adId));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initArgs();
		setContentView(LayoutView.getNewAdWallLayout(this, nativeItemList, itemList, INIT_LOADING_ITEM_COUNT, screenHeight, screenWidth));

		findViews();
		initViews();
	}

	private void findViews() {
		mDiamondView = (TextView) findViewById(LayoutView.AD_WALL_VIEW_DIAMOND_ID);
		mCloseView = (ImageView) findViewById(LayoutView.AD_WALL_VIEW_CLOSE_ID);
		mAddView = (ImageView) findViewById(LayoutView.AD_WALL_VIEW_ADD_ID);
		mScrollView = (PullScrollView) findViewById(LayoutView.AD_WALL_SCROLL_VIEW_ID);
		mWallLayout = (LinearLayout) findViewById(LayoutView.AD_WALL_LAYOUT_VIEW_ID);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every destruction of the wall reports result 2 with "0" to the payment callback.
		PaymentLogic.getPaymentCb().PaymentResult(2, new String[] { "0" });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case LayoutView.AD_WALL_VIEW_CLOSE_ID:
			finish();
			break;
		case LayoutView.AD_WALL_VIEW_MORE_BUTTON_ID:
			AdwallLogic.getInstance(this, this).doOtherAdwall(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdwallLogic.getInstance(this, this).doResume();
	}

	/**
	 * doStart runs before super.onStart, while doStop runs after super.onStop.
	 */
	@Override
	protected void onStart() {
		AdwallLogic.getInstance(this, this).doStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		AdwallLogic.getInstance(this, this).doStop();
	}

}
