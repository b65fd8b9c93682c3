/*
 * Builds the ad wall and purchase dialog screens in code, sizing views from the two screen sides
 * passed in. getNewAdWallLayout stacks the bar from getTopLayout over a PullScrollView and fills
 * it through addChildLayout, which picks getBannerLayout or getGameLayout for each item. Both of
 * those overlay a badge from getPriceLayout and decode their picture with getImageFromAssetsFile.
 * getDialogLayout builds a separate purchase dialog, and addMoreButton appends the button from
 * getMoreButton to the scroll view. Clickable and text views get the fixed ids declared at the top
 * so they can be found with findViewById, and each ad row carries its ad id as its tag.
 */
package com.telrelix.PaymentSdkV2.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.util.ImageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Holds only static members and constants, so it is used without an instance and keeps no state
 * between calls.
 */
public class LayoutView {

	/**
	 * Ids 1 to 5 mark the close image, add button, buy button, diamond count text and message text
	 * that getDialogLayout creates, so they can be found with findViewById on the returned layout.
	 */
	public static final int DIALOG_VIEW_CLOSE_ID = 1;
	public static final int DIALOG_VIEW_FREE_ID = 2;
	public static final int DIALOG_VIEW_BUY_ID = 3;
	public static final int DIALOG_VIEW_DIAMOND_ID = 4;
	public static final int DIALOG_VIEW_MESSAGE_ID = 5;

	/**
	 * Ids 6 to 8 go to the diamond count text, close image and hidden add image of getTopLayout;
	 * id 9 goes to the button added by addMoreButton.
	 */
	public static final int AD_WALL_VIEW_DIAMOND_ID = 6;
	public static final int AD_WALL_VIEW_CLOSE_ID = 7;
	public static final int AD_WALL_VIEW_ADD_ID = 8;
	public static final int AD_WALL_VIEW_MORE_BUTTON_ID = 9;

	/**
	 * Every banner row gives its image this same id, so with several rows findViewById returns
	 * only the first match; a lookup has to start from the specific row.
	 */
	public static final int AD_WALL_BANNER_IMAGE_VIEW_ID = 80;

	/**
	 * Ids 81, 112 and 113 are shared in the same way by the icon, title and description of every
	 * icon row.
	 */
	public static final int AD_WALL_ICON_IMAGE_VIEW_ID = 81;
	public static final int AD_WALL_ICON_GAME_TITLE = 112;
	public static final int AD_WALL_ICON_GAME_DESC = 113;

	/**
	 * Set inside each price badge, on the action image and on the price text.
	 */
	public static final int AD_WALL_PRICE_TYPE_VIEW_ID = 96;
	public static final int AD_WALL_PRICE_DIAMON_PRICE_ID = 97;

	/**
	 * Id of the PullScrollView itself; 73 goes to the LinearLayout it holds as its first child.
	 */
	public static final int AD_WALL_SCROLL_VIEW_ID = 0;
	public static final int AD_WALL_LAYOUT_VIEW_ID = 73;

	/**
	 * Builds one ad row and appends it to the scroll view. item always supplies showType; when
	 * newItem is present its fields are used throughout, otherwise item's fields are used with a
	 * bundled picture. showType 1 gives a banner, 2 an icon row, and any other value adds nothing.
	 */
	public static void addChildLayout(Context ctx, PullScrollView mScrollView, AdItem newItem, AdItem item, int smallWidth, int bigWidth) {
		FrameLayout tempLayout;
		// Default width-over-height ratio, used for every icon row and for banners whose size
		// strings are empty.
		float ratio = 3.5f;
		switch (item.showType) {
		case 1: // banner
			if (newItem != null) {
				// The ratio is width over height from the config strings, e.g. "720" and "200"
				// give 3.6, while empty strings keep 3.5. Non-numeric text makes Float.parseFloat
				// throw NumberFormatException. A zero height gives an infinite ratio and so a
				// zero-height image.
				if (!newItem.bannerWidth.equals("") && !newItem.bannerHeight.equals("")) {
					ratio = Float.parseFloat(newItem.bannerWidth) / Float.parseFloat(newItem.bannerHeight);
				}
				// newItem's bannerUrl is passed as the image name, and getImageFromAssetsFile
				// opens it as an asset path.
				tempLayout = getBannerLayout(ctx, newItem.adId, smallWidth, bigWidth, ratio, newItem.bannerUrl,
						newItem.actionType, newItem.pricePosition, newItem.price);
			} else {
				if (!item.bannerWidth.equals("") && !item.bannerHeight.equals("")) {
					ratio = Float.parseFloat(item.bannerWidth) / Float.parseFloat(item.bannerHeight);
				}
				// Without a config item the picture is the bundled big banner asset, while the
				// ratio still comes from item's size strings.
				tempLayout = getBannerLayout(ctx, item.adId, smallWidth, bigWidth, ratio, "imgs/ui/banner_big.png",
						item.actionType, item.pricePosition, item.price);
			}
			mScrollView.addChild(tempLayout);
			break;
		case 2: // icon
			if (newItem != null) {
				// Icon rows always get the fixed 3.5 ratio, so their bar height follows only from
				// bigSide.
				tempLayout = getGameLayout(ctx, newItem.adId, smallWidth, bigWidth, 3.5f, newItem.iconUrl, newItem.iconTitle,
						newItem.iconDesc, newItem.actionType, newItem.pricePosition, newItem.price);
			} else {
				tempLayout = getGameLayout(ctx, item.adId, smallWidth, bigWidth, 3.5f, "imgs/ui/icon.png", item.iconTitle, item.iconDesc,
						item.actionType, item.pricePosition, item.price);
			}
			mScrollView.addChild(tempLayout);
			break;
		default:
			break;
		}
	}

	/**
	 * Tags the button with AD_WALL_VIEW_MORE_BUTTON_ID so a click handler can tell it apart, then
	 * hands it to the scroll view's addChild just like the ad rows.
	 */
	public static void addMoreButton(Context ctx, PullScrollView mScrollView, int smallWidth, int bigWidth) {
		Button moreButton = getMoreButton(ctx, smallWidth, bigWidth);
		moreButton.setId(AD_WALL_VIEW_MORE_BUTTON_ID);
		mScrollView.addChild(moreButton);
	}

	/**
	 * Builds a banner row: a FrameLayout tagged with the ad id, holding the banner image with a
	 * price badge drawn over it. bigSide is the dimension every size comes from; the branch below
	 * only changes the fractions used.
	 */
	public static FrameLayout getBannerLayout(Context context, String id, int smallSide, int bigSide, float ratio, String imageName,
			int actionType, int pricePosition, int price) {
		Log.e(" getBannerLayout ", smallSide + "   :   " + bigSide);

		FrameLayout parentLayout = new FrameLayout(context);
		parentLayout.setTag(id);
		LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		parentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		// The top margin spaces rows apart: a smallSide of 1080 gives 1080 / 80 = 13 px above each
		// banner.
		parentLayoutParams.setMargins(0, smallSide / 80, 0, 0);

		parentLayout.setLayoutParams(parentLayoutParams);

		ImageView imageView = new ImageView(context);
		imageView.setId(AD_WALL_BANNER_IMAGE_VIEW_ID);

		float widthAdjust, heightAdjust;
		int priceSize, margin;
		// When bigSide exceeds smallSide the image is 14/15 of bigSide wide, else 19/20. With 1080
		// and 1920 it is 1792 wide and 1792 / 3.5 = 512 high, the badge 179 px and the margin 12;
		// with 1080 and 1080 it is 1026 by 293, the badge 157 and the margin 51.
		if (bigSide > smallSide) {
			widthAdjust = bigSide * 14 / 15.0f;
			heightAdjust = bigSide * 14 / 15.0f;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) widthAdjust, (int) (heightAdjust / ratio));
			params.gravity = Gravity.CENTER;
			imageView.setLayoutParams(params);
			imageView.setAdjustViewBounds(true);
			// FIT_XY stretches the picture to the computed box, so the config ratio, not the
			// bitmap's own shape, sets the banner's proportions.
			imageView.setScaleType(ScaleType.FIT_XY);
			// The bitmap is decoded subsampled against bigSide; it is null when the asset cannot
			// be opened.
			imageView.setImageBitmap(getImageFromAssetsFile(context, imageName, bigSide));
			priceSize = bigSide * 14 / 150;
			margin = bigSide * 1 / 150;
		} else {
			widthAdjust = bigSide * 19 / 20.0f;
			heightAdjust = bigSide * 19 / 20.0f;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) widthAdjust, (int) (heightAdjust / ratio));
			params.gravity = Gravity.CENTER;
			imageView.setLayoutParams(params);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setImageBitmap(getImageFromAssetsFile(context, imageName, bigSide));
			priceSize = bigSide * 19 / 130;
			margin = bigSide * 19 / 400;
		}

		LinearLayout tempLayout = null;
		// Action types 3, 2 and 1 choose the earn, share and watch images for the badge. The badge
		// is used unconditionally below, so actionType must be one of these three.
		switch (actionType) {
		case 3:
			tempLayout = getPriceLayout(context, priceSize, "imgs/ui/adwall_action_earn_img.png", price);

			break;
		case 2:
			tempLayout = getPriceLayout(context, priceSize, "imgs/ui/adwall_action_share_img.png", price);

			break;
		case 1:
			tempLayout = getPriceLayout(context, priceSize, "imgs/ui/adwall_action_watch_img.png", price);
			break;
		default:
			break;
		}

		// the price badge of a banner is always placed at position 3 (bottom right)
		int x = 3;
		// The badge is a priceSize square; getPriceLayout builds its contents to fit that size.
		FrameLayout.LayoutParams gravityParams = new FrameLayout.LayoutParams(priceSize, priceSize);

		// Positions map to gravities: 1 top right, 2 right centre, 3 bottom right, 4 top centre, 5
		// centre, 6 bottom centre, 7 top left, 8 left centre, 9 bottom left; other values keep
		// FrameLayout's default top-start placement.
		switch (x) {
		case 5:
			gravityParams.gravity = Gravity.CENTER;
			break;
		case 9:
			gravityParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case 7:
			gravityParams.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case 3:
			gravityParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case 1:
			gravityParams.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		case 4:
			gravityParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			break;
		case 6:
			gravityParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			break;
		case 2:
			gravityParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			break;
		case 8:
			gravityParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			break;
		default:
			break;
		}
		// The margin keeps the badge off the banner's edges, 12 px in the landscape example.
		gravityParams.setMargins(margin, margin, margin, margin);

		tempLayout.setLayoutParams(gravityParams);

		// FrameLayout draws later children on top, so adding the image first keeps the badge
		// visible over it.
		parentLayout.addView(imageView);
		parentLayout.addView(tempLayout);

		return parentLayout;

	}

	/**
	 * Builds the purchase dialog: a background image with a vertical panel centred over it. The
	 * panel holds a top bar (diamond count, add button, close image), a scrolling message area and
	 * a BUY button. Unlike the ad wall, every size here comes from the smaller side.
	 */
	public static FrameLayout getDialogLayout(Context context, int bigSide, int smallSide) {
		FrameLayout tempLayout;
		ImageView backImage, diamondImage;
		LinearLayout topBarLayout, leftLayout, rightLayout, midLayout;
		Button addButton, buyButton;
		TextView dialogMessage, diamondTextView;

		// With 1080 and 1920, side is 1080: the background becomes 864 by 720 with a 72 px top
		// margin, and the panel is 864 by 864.
		int side = smallSide > bigSide ? bigSide : smallSide;

		tempLayout = new FrameLayout(context);
		LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		tempParams.gravity = Gravity.CENTER;
		tempLayout.setLayoutParams(tempParams);
		tempLayout.setBackgroundColor(Color.TRANSPARENT);

		backImage = new ImageView(context);
		FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(4 * side / 5, side * 2 / 3);
		backParams.setMargins(0, side / 15, 0, 0);
		backParams.gravity = Gravity.CENTER;
		backImage.setLayoutParams(backParams);
		backImage.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/dialog_back_img.png"));
		backImage.setAdjustViewBounds(true);
		backImage.setScaleType(ScaleType.FIT_XY);

		midLayout = new LinearLayout(context);
		FrameLayout.LayoutParams midLayoutParams = new FrameLayout.LayoutParams(4 * side / 5, 4 * side / 5);
		midLayoutParams.gravity = Gravity.CENTER;
		midLayout.setLayoutParams(midLayoutParams);
		midLayout.setGravity(Gravity.CENTER);
		midLayout.setOrientation(LinearLayout.VERTICAL);
		// Padding of side/40 and side/50, 27 and 21 px for side 1080, keeps the bar and BUY button
		// off the panel's top and bottom edges.
		midLayout.setPadding(0, side / 40, 0, side / 50);

		topBarLayout = new LinearLayout(context);
		LinearLayout.LayoutParams topBarLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		topBarLayout.setLayoutParams(topBarLayoutParams);
		topBarLayout.setOrientation(LinearLayout.HORIZONTAL);
		topBarLayout.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/portrait_top_layout_back.png"));
		topBarLayout.setPadding(0, side / 60, 0, side / 60);

		leftLayout = new LinearLayout(context);
		LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weights 3 and 1 split the top bar's width three to one between the diamond block and the
		// close block; margins of side/25, 43 px for side 1080, sit on both sides of the diamond
		// block.
		leftLayoutParams.weight = 3;
		leftLayoutParams.setMargins(side / 25, 0, side / 25, 0);
		leftLayout.setLayoutParams(leftLayoutParams);
		leftLayout.setPadding(side / 40, 0, 0, 0);
		leftLayout.setOrientation(LinearLayout.HORIZONTAL);
		leftLayout.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_diamond_background.png"));

		diamondImage = new ImageView(context);
		LinearLayout.LayoutParams diamondParams = new LinearLayout.LayoutParams(side / 10, side / 10);
		diamondParams.gravity = Gravity.CENTER_VERTICAL;
		diamondImage.setLayoutParams(diamondParams);
		diamondImage.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/diamond_big_img.png"));
		diamondImage.setScaleType(ScaleType.FIT_CENTER);

		diamondTextView = new TextView(context);
		diamondTextView.setId(DIALOG_VIEW_DIAMOND_ID);
		LinearLayout.LayoutParams diamondTextViewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		diamondTextViewParams.gravity = Gravity.CENTER_VERTICAL;
		// Width 0 with weight 1 makes the count text take all space left in the block after the
		// two side/10 icons, pushing the add button to the block's right end.
		diamondTextViewParams.weight = 1;
		diamondTextView.setLayoutParams(diamondTextViewParams);
		diamondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, side / 18);
		diamondTextView.setTextColor(context.getResources().getColor(android.R.color.white));

		addButton = new Button(context);
		addButton.setId(DIALOG_VIEW_FREE_ID);
		LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(side / 10, side / 10);
		addButton.setLayoutParams(addParams);
		addButton.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_add_img.png"));

		leftLayout.addView(diamondImage);
		leftLayout.addView(diamondTextView);
		leftLayout.addView(addButton);

		rightLayout = new LinearLayout(context);
		LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		rightLayoutParams.weight = 1;
		rightLayout.setLayoutParams(rightLayoutParams);
		// RIGHT gravity pins the close image to the right edge of its quarter of the bar.
		rightLayout.setGravity(Gravity.RIGHT);

		ImageView closeImage = new ImageView(context);
		closeImage.setId(DIALOG_VIEW_CLOSE_ID);
		LinearLayout.LayoutParams closeImageParams = new LinearLayout.LayoutParams(side / 10, side / 10);
		closeImage.setLayoutParams(closeImageParams);
		closeImage.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_close_img.png"));
		closeImage.setScaleType(ScaleType.FIT_CENTER);
		rightLayout.addView(closeImage);

		topBarLayout.addView(leftLayout);
		topBarLayout.addView(rightLayout);

		ScrollView msgScrollView = new ScrollView(context);
		LinearLayout.LayoutParams msgScrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				0);
		// Height 0 with weight 1.5 lets the message area take all panel height left after the top
		// bar and BUY button, so long text scrolls instead of pushing the button out.
		msgScrollViewParams.weight = 1.5f;
		msgScrollViewParams.setMargins(side / 25, side / 50, side / 25, side / 50);
		msgScrollView.setLayoutParams(msgScrollViewParams);
		msgScrollView.setBackgroundColor(Color.rgb(0x36, 0x5b, 0x85));

		dialogMessage = new TextView(context);
		dialogMessage.setId(DIALOG_VIEW_MESSAGE_ID);
		dialogMessage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		dialogMessage.setPadding(side / 40, side / 50, side / 40, 0);
		dialogMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, side / 20);
		dialogMessage.setTextColor(context.getResources().getColor(android.R.color.white));
		// Lines are spaced 1.3 times apart; the text is side/20 px, 54 px for side 1080.
		dialogMessage.setLineSpacing(0, 1.3f);

		msgScrollView.addView(dialogMessage);

		buyButton = new Button(context);
		buyButton.setId(DIALOG_VIEW_BUY_ID);
		// The BUY button is side/3 by side/8, 360 by 135 for side 1080, with side/18 = 60 px text.
		LinearLayout.LayoutParams buyButtonParams = new LinearLayout.LayoutParams(side / 3, side / 8);
		buyButtonParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		buyButtonParams.setMargins(0, 0, 0, side / 80);
		buyButton.setLayoutParams(buyButtonParams);
		buyButton.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/dialog_buy_button_back.png"));
		buyButton.setText("BUY");
		buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, side / 18);
		buyButton.setTextColor(context.getResources().getColor(android.R.color.white));

		// The vertical panel stacks in insertion order: bar, then message, then button from top to
		// bottom.
		midLayout.addView(topBarLayout);
		midLayout.addView(msgScrollView);
		midLayout.addView(buyButton);

		// The background is added first so the panel is drawn over it.
		tempLayout.addView(backImage);
		tempLayout.addView(midLayout);
		return tempLayout;
	}

	/**
	 * Builds an icon row: an icon plus a single-line title and description in a bar, with the
	 * price badge overlaid as in getBannerLayout. The bar, badge and margin formulas match the
	 * banner's, so both row types line up.
	 */
	public static FrameLayout getGameLayout(Context ctx, String id, int smallSide, int bigSide, float ratio, String imagePath, String title,
			String desc, int actionType, int pricePosition, int price) {
		FrameLayout mLayout = new FrameLayout(ctx);
		mLayout.setTag(id);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Same row spacing as banners: smallSide / 80 above each row.
		mLayoutParams.topMargin = smallSide / 80;
		mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		mLayout.setLayoutParams(mLayoutParams);
		// The same blue as the dialog's message area fills the row behind the bar.
		mLayout.setBackgroundColor(Color.rgb(0x36, 0x5b, 0x85));

		LinearLayout gameBar = new LinearLayout(ctx);
		int height, margin, priceSize;
		// ratio arrives as 3.5 from addChildLayout. With bigSide 1920 the bar is 1792 by 512; with
		// bigSide 1080 it is 1026 by 293.
		if (bigSide > smallSide) {
			height = 14;
			FrameLayout.LayoutParams gameBarParams = new FrameLayout.LayoutParams((int) (bigSide * 14 / 15.0f),
					(int) (bigSide * height / 15.0f / ratio));
			gameBarParams.gravity = Gravity.CENTER;
			gameBar.setLayoutParams(gameBarParams);
			gameBar.setOrientation(LinearLayout.HORIZONTAL);
			margin = bigSide * 1 / 150;
			priceSize = bigSide * 14 / 150;
		} else {
			height = 19;
			FrameLayout.LayoutParams gameBarParams = new FrameLayout.LayoutParams((int) (bigSide * 19 / 20.0f),
					(int) (bigSide * height / 20.0f / ratio));
			gameBarParams.gravity = Gravity.CENTER;
			gameBar.setLayoutParams(gameBarParams);
			gameBar.setOrientation(LinearLayout.HORIZONTAL);
			margin = bigSide * 19 / 400;
			priceSize = bigSide * 19 / 130;
		}
		ImageView gameImage = new ImageView(ctx);
		gameImage.setId(AD_WALL_ICON_IMAGE_VIEW_ID);
		int width;
		// The icon side is smallSide/5 when bigSide is larger, else bigSide/7. For example, 1080
		// and 1920 give 216, while 1080 and 1080 give 154.
		if (bigSide > smallSide) {
			width = smallSide / 5;
		} else {
			width = bigSide / 7;
		}
		LinearLayout.LayoutParams gameImageParams = new LinearLayout.LayoutParams(width, width);
		gameImageParams.gravity = Gravity.CENTER_VERTICAL;
		// The icon's left margin is the larger side / 80, 24 px for 1920.
		int leftMargin = smallSide > bigSide ? smallSide / 80 : bigSide / 80;
		gameImageParams.leftMargin = leftMargin;
		gameImage.setLayoutParams(gameImageParams);
		// The icon bitmap is subsampled against bigSide, not against its much smaller displayed
		// width; FIT_CENTER then scales it into the square.
		gameImage.setImageBitmap(getImageFromAssetsFile(ctx, imagePath, bigSide));
		gameImage.setScaleType(ScaleType.FIT_CENTER);
		gameImage.setAdjustViewBounds(true);

		LinearLayout infoLayout = new LinearLayout(ctx);
		LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Width 0 with weight 1 gives the text block all bar width the icon does not use.
		infoLayoutParams.weight = 1;
		infoLayoutParams.leftMargin = smallSide / 80;
		infoLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		infoLayout.setLayoutParams(infoLayoutParams);
		infoLayout.setOrientation(LinearLayout.VERTICAL);

		TextView gameTitle = new TextView(ctx);
		gameTitle.setId(AD_WALL_ICON_GAME_TITLE);
		gameTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		gameTitle.setText(title);
		// Title size is the larger side / 40 and description size the larger side / 45: 48 px and
		// 42 px for 1920.
		gameTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (smallSide > bigSide) ? smallSide / 40 : bigSide / 40);
		gameTitle.setTextColor(ctx.getResources().getColor(android.R.color.white));
		// Single-line mode keeps each text to one line, so the title and description stack within
		// the bar's fixed height.
		gameTitle.setSingleLine(true);

		TextView gameDesc = new TextView(ctx);
		gameDesc.setId(AD_WALL_ICON_GAME_DESC);
		gameDesc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		gameDesc.setText(desc);
		gameDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (smallSide > bigSide) ? smallSide / 45 : bigSide / 45);
		gameDesc.setTextColor(ctx.getResources().getColor(android.R.color.white));
		gameDesc.setSingleLine(true);

		LinearLayout tempLayout = null;
		// Same action-type choice as getBannerLayout, with the same need for one of types 1 to 3.
		switch (actionType) {
		case 3:
			tempLayout = getPriceLayout(ctx, priceSize, "imgs/ui/adwall_action_earn_img.png", price);

			break;
		case 2:
			tempLayout = getPriceLayout(ctx, priceSize, "imgs/ui/adwall_action_share_img.png", price);

			break;
		case 1:
			tempLayout = getPriceLayout(ctx, priceSize, "imgs/ui/adwall_action_watch_img.png", price);

			break;
		default:
			break;
		}

		FrameLayout.LayoutParams gravityParams = new FrameLayout.LayoutParams(priceSize, priceSize);

		// Unlike banners, icon rows honour pricePosition, using the same 1 to 9 gravity table.
		switch (pricePosition) {
		case 5:
			gravityParams.gravity = Gravity.CENTER;
			break;
		case 9:
			gravityParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case 7:
			gravityParams.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case 3:
			gravityParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case 1:
			gravityParams.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		case 4:
			gravityParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			break;
		case 6:
			gravityParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			break;
		case 2:
			gravityParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			break;
		case 8:
			gravityParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			break;
		default:
			break;
		}
		gravityParams.setMargins(margin, margin, margin, margin);

		tempLayout.setLayoutParams(gravityParams);

		// Children go in as icon, then title and description, then the bar before the badge, so
		// the badge draws above the bar.
		gameBar.addView(gameImage);
		infoLayout.addView(gameTitle);
		infoLayout.addView(gameDesc);
		gameBar.addView(infoLayout);
		mLayout.addView(gameBar);
		mLayout.addView(tempLayout);

		return mLayout;
	}

	/**
	 * Decodes an asset in two passes: the first reads only the bounds, the second decodes with a
	 * sample size equal to the longer side divided by viewWidth, truncated and at least 1. A 4000
	 * by 1000 asset with viewWidth 1920 gives scale 2; an asset smaller than viewWidth gives 0,
	 * raised to 1 for full size. On an IOException the trace is printed and null is returned.
	 */
	private static Bitmap getImageFromAssetsFile(Context context, String fileName, int viewWidth) {
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream is = am.open(fileName);
			// With inJustDecodeBounds set, decodeStream returns null and only fills outWidth and
			// outHeight.
			image = BitmapFactory.decodeStream(is, null, options);
			is.close();
			float realWidth = options.outWidth;
			float realHeight = options.outHeight;
			Log.d("test", "this is the image real width : " + realWidth + " , real height : " + realHeight + " , view width : "
					+ viewWidth);
			// sample the image down so its longer side roughly fits the view width
			int scale = (int) ((realHeight > realWidth ? realHeight : realWidth) / viewWidth);
			if (scale <= 0) {
				scale = 1;
			}
			options.inSampleSize = scale;
			options.inJustDecodeBounds = false;
			is = am.open(fileName);
			image = BitmapFactory.decodeStream(is, null, options);
			is.close();
			Log.d("test", " scale : " + scale + "getImageFromAssetsFile >>>  " + "width: " + image.getWidth() + " , height: "
					+ image.getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	/**
	 * Sizes come from the larger side: for 1920 the button is 384 px wide with a 96 px top margin,
	 * a 38 px bottom margin and 64 px text.
	 */
	public static Button getMoreButton(Context context, int smallSide, int bigSide) {
		int width = bigSide > smallSide ? bigSide : smallSide;
		Button button = new Button(context);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(width / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		buttonParams.setMargins(0, width / 20, 0, width / 50);
		button.setLayoutParams(buttonParams);
		button.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_more_button_back.png"));
		button.setText("MORE");
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 30);
		button.setTextColor(context.getResources().getColor(android.R.color.white));
		return button;
	}

	/**
	 * Builds the whole ad wall: a vertical root holding the top bar from getTopLayout and a bottom
	 * area with the scrolling row list. At most num rows are added, taken from the start of
	 * adItems; null or empty adItems leaves the list empty.
	 */
	public static LinearLayout getNewAdWallLayout(Context ctx, ArrayList<AdItem> configItems, ArrayList<AdItem> adItems, int num, int smallSide,
			int bigSide) {
		LinearLayout mLayout = new LinearLayout(ctx);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mLayout.setLayoutParams(mLayoutParams);
		mLayout.setOrientation(LinearLayout.VERTICAL);

		FrameLayout topLayout = getTopLayout(ctx, smallSide, bigSide);

		LinearLayout bottomLayout = new LinearLayout(ctx);
		LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		bottomLayout.setLayoutParams(bottomParams);
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		bottomLayout.setBackgroundColor(Color.rgb(87, 206, 248));

		bottomLayout.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(ctx, "imgs/ui/adwall_bottom_layout_back.png"));

		PullScrollView mScrollView = new PullScrollView(ctx);
		LinearLayout.LayoutParams mScrollViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mScrollView.setId(AD_WALL_SCROLL_VIEW_ID);
		mScrollView.setLayoutParams(mScrollViewParams);

		((LinearLayout) mScrollView.getChildAt(0)).setId(AD_WALL_LAYOUT_VIEW_ID);

		if (adItems != null && !adItems.isEmpty()) {
			// num is clamped to the list size: num 10 with 4 items adds 4 rows.
			if (adItems.size() < num) {
				num = adItems.size();
			}
			for (int i = 0; i < num; i++) {
				AdItem tempItem = adItems.get(i);
				// configItems is read at the same index and must hold at least num entries,
				// otherwise get throws; a null entry selects the bundled-asset path in
				// addChildLayout.
				addChildLayout(ctx, mScrollView, configItems.get(i), tempItem, smallSide, bigSide);
			}
		}

		bottomLayout.addView(mScrollView);

		// The top bar goes in first so it sits above the list in the vertical root.
		mLayout.addView(topLayout);
		mLayout.addView(bottomLayout);

		return mLayout;
	}

	/**
	 * Builds the price badge: the action image stacked over a row holding a diamond icon and the
	 * price number, on the badge background. The caller sets its priceSize square layout params.
	 * With priceSize 179 the top padding is 17, the action image 179 by 59, the diamond 83 px and
	 * the number text 59 px.
	 */
	public static LinearLayout getPriceLayout(Context ctx, int priceSize, String type, int price) {
		LinearLayout priceLayout = new LinearLayout(ctx);
		priceLayout.setOrientation(LinearLayout.VERTICAL);
		priceLayout.setGravity(Gravity.CENTER);
		priceLayout.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(ctx, "imgs/ui/adwall_price_background.png"));
		priceLayout.setPadding(0, priceSize / 10, 0, 0);

		ImageView priceType = new ImageView(ctx);
		priceType.setId(AD_WALL_PRICE_TYPE_VIEW_ID);
		priceType.setLayoutParams(new LinearLayout.LayoutParams(priceSize, priceSize / 3));

		priceType.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(ctx, type));
		priceType.setAdjustViewBounds(true);
		priceType.setScaleType(ScaleType.FIT_CENTER);

		LinearLayout diamondPrice = new LinearLayout(ctx);
		diamondPrice.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		diamondPrice.setOrientation(LinearLayout.HORIZONTAL);
		diamondPrice.setGravity(Gravity.CENTER);

		ImageView diamondImage = new ImageView(ctx);
		diamondImage.setLayoutParams(new LinearLayout.LayoutParams(priceSize * 7 / 15, priceSize * 7 / 15));
		diamondImage.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(ctx, "imgs/ui/diamond_big_img.png"));
		diamondImage.setAdjustViewBounds(true);
		diamondImage.setScaleType(ScaleType.FIT_CENTER);

		TextView diamondNumber = new TextView(ctx);
		diamondNumber.setId(AD_WALL_PRICE_DIAMON_PRICE_ID);

		diamondNumber.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The price is shown as plain decimal digits; a negative value keeps its minus sign.
		diamondNumber.setText(String.valueOf(price));
		diamondNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSize / 3);
		diamondNumber.setTextColor(ctx.getResources().getColor(android.R.color.white));

		diamondPrice.addView(diamondImage);
		diamondPrice.addView(diamondNumber);

		priceLayout.addView(priceType);
		priceLayout.addView(diamondPrice);

		return priceLayout;
	}

	/**
	 * Builds the ad wall's top bar: a stretched background image with the diamond block and close
	 * image laid over it. Sizes come from the larger side, the opposite of getDialogLayout.
	 */
	public static FrameLayout getTopLayout(Context context, int smallSide, int bigSide) {
		FrameLayout topLayout;
		ImageView backImage, diamondImage, addButton;
		LinearLayout topBarLayout, leftLayout, rightLayout;
		TextView diamondTextView;

		// For 1920 the background is 160 px high, the diamond block 768 px wide, the diamond and
		// close icons 128 px, and the count text 64 px.
		int side = smallSide > bigSide ? smallSide : bigSide;
		topLayout = new FrameLayout(context);
		topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		backImage = new ImageView(context);
		FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, side / 12);
		backImage.setLayoutParams(backParams);
		backImage.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/portrait_top_layout_back.png"));
		backImage.setScaleType(ScaleType.FIT_XY);

		topBarLayout = new LinearLayout(context);
		FrameLayout.LayoutParams topBarLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The bar is centred vertically over the background image within the FrameLayout.
		topBarLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		topBarLayout.setLayoutParams(topBarLayoutParams);
		topBarLayout.setOrientation(LinearLayout.HORIZONTAL);

		leftLayout = new LinearLayout(context);
		LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(side * 2 / 5,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		leftLayoutParams.setMargins(side / 50, 0, side / 80, 0);
		leftLayout.setLayoutParams(leftLayoutParams);
		leftLayout.setPadding(side / 80, 0, 0, 0);
		leftLayout.setOrientation(LinearLayout.HORIZONTAL);
		leftLayout.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_diamond_background.png"));

		diamondImage = new ImageView(context);
		LinearLayout.LayoutParams diamondParams = new LinearLayout.LayoutParams(side / 15, side / 15);
		diamondParams.gravity = Gravity.CENTER_VERTICAL;
		diamondImage.setLayoutParams(diamondParams);
		diamondImage.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/diamond_big_img.png"));
		diamondImage.setScaleType(ScaleType.FIT_CENTER);

		diamondTextView = new TextView(context);
		diamondTextView.setId(AD_WALL_VIEW_DIAMOND_ID);
		LinearLayout.LayoutParams diamondTextViewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		diamondTextViewParams.gravity = Gravity.CENTER_VERTICAL;
		diamondTextViewParams.weight = 1;
		diamondTextView.setLayoutParams(diamondTextViewParams);
		diamondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, side / 30);
		diamondTextView.setTextColor(context.getResources().getColor(android.R.color.white));

		addButton = new ImageView(context);
		addButton.setId(AD_WALL_VIEW_ADD_ID);
		LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(side / 16, side / 16);
		addParams.gravity = Gravity.CENTER_VERTICAL;
		addButton.setLayoutParams(addParams);
		addButton.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_add_img.png"));
		// GONE removes the add image from layout as well as from view, so the count text's weight
		// takes its space.
		addButton.setVisibility(View.GONE);

		leftLayout.addView(diamondImage);
		leftLayout.addView(diamondTextView);
		leftLayout.addView(addButton);

		rightLayout = new LinearLayout(context);
		// The right block is MATCH_PARENT, so it fills whatever width follows the fixed-width
		// diamond block, and RIGHT gravity pins the close image to the bar's right end.
		LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rightLayoutParams.setMargins(side / 50, 0, 0, 0);
		rightLayout.setLayoutParams(rightLayoutParams);
		rightLayout.setGravity(Gravity.RIGHT);

		ImageView button = new ImageView(context);
		button.setId(AD_WALL_VIEW_CLOSE_ID);
		LinearLayout.LayoutParams imageButtonParams = new LinearLayout.LayoutParams(side / 15, side / 15);
		button.setLayoutParams(imageButtonParams);
		button.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_close_img.png"));
		button.setScaleType(ScaleType.FIT_CENTER);
		rightLayout.addView(button);

		topBarLayout.addView(leftLayout);
		topBarLayout.addView(rightLayout);

		// The background image goes in first so the bar draws over it.
		topLayout.addView(backImage);
		topLayout.addView(topBarLayout);
		return topLayout;
	}

}
