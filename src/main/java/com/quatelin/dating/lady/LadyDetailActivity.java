package com.quatelin.dating.lady;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.view.ButtonFloat;

/**
 * 女士详情: the lady's photo, name, age, country and online state; her photos open in
 * NormalPhotoPreviewActivity (the locked ones end in LockPhotoFragment). The float button opens
 * the chat, mail and favourite actions (LadyProfileActionPopup); in mail-only mode the chat is
 * off.
 */
public class LadyDetailActivity extends BaseActionBarFragmentActivity
		implements LadyProfileActionPopup.LadyProfileActionListener {

	private static final String EXTRA_WOMAN_ID = "womanId";
	private static final String EXTRA_SHOW_ACTIONS = "showActions";
	private static final String EXTRA_ONLY_MAIL = "onlyMail";

	private String womanId = "";
	private boolean showActions = true;
	private boolean isOnlyMail = false;
	private boolean isFavorite = false;
	private LadyDetail ladyDetail;

	private SimpleDraweeView photoView;
	private TextView nameText;
	private TextView infoText;
	private TextView statusText;
	private TextView photosText;
	private LadyProfileActionPopup actionPopup;

	public static void launch(Context context, String womanId, boolean showActions) {
		launch(context, womanId, showActions, false);
	}

	/**
	 * @param showActions whether the chat, mail and favourite actions are offered
	 * @param isOnlyMail  true offers the mail but not the chat
	 */
	public static void launch(Context context, String womanId, boolean showActions, boolean isOnlyMail) {
		Intent intent = new Intent(context, LadyDetailActivity.class);
		intent.putExtra(EXTRA_WOMAN_ID, womanId);
		intent.putExtra(EXTRA_SHOW_ACTIONS, showActions);
		intent.putExtra(EXTRA_ONLY_MAIL, isOnlyMail);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		womanId = intent.getStringExtra(EXTRA_WOMAN_ID);
		showActions = intent.getBooleanExtra(EXTRA_SHOW_ACTIONS, true);
		isOnlyMail = intent.getBooleanExtra(EXTRA_ONLY_MAIL, false);
		setWomanId(womanId);

		addContentView(createContentView());
		loadLadyDetail();
	}

	private View createContentView() {
		ScrollView scrollView = new ScrollView(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(layout, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		int screenWidth = DisplayUtil.getScreenWidth(this);
		int padding = DisplayUtil.dip2px(this, 16);
		photoView = new SimpleDraweeView(this);
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPhotos(0);
			}
		});
		layout.addView(photoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth));

		nameText = createText(20, padding);
		infoText = createText(14, padding);
		statusText = createText(14, padding);
		photosText = createText(14, padding);
		photosText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPhotos(0);
			}
		});
		layout.addView(nameText);
		layout.addView(infoText);
		layout.addView(statusText);
		layout.addView(photosText);
		return scrollView;
	}

	private TextView createText(int sizeSp, int padding) {
		TextView textView = new TextView(this);
		textView.setTextSize(sizeSp);
		textView.setGravity(Gravity.START);
		textView.setPadding(padding, padding / 2, padding, 0);
		return textView;
	}

	private void loadLadyDetail() {
		hideError();
		showProgressDialog("");
		LadyManager.getInstance().getLadyDetail(womanId, new LadyManager.LadyDetailCallback() {
			@Override
			public void onLadyDetail(boolean isSuccess, String errno, String errmsg, LadyDetail detail) {
				dismissProgressDialog();
				if (isFinishing()) {
					return;
				}
				if (isSuccess && detail != null) {
					ladyDetail = detail;
					showLadyDetail();
				} else {
					showError();
				}
			}
		});
	}

	private void showLadyDetail() {
		setTitleText(ladyDetail.firstname);
		isFavorite = ladyDetail.isFavorite;
		if (!TextUtils.isEmpty(ladyDetail.photoURL)) {
			photoView.setImageURI(Uri.parse(ladyDetail.photoURL));
		}
		nameText.setText(ladyDetail.firstname + ", " + ladyDetail.age);
		infoText.setText(ladyDetail.country + " · " + ladyDetail.womanid);
		statusText.setText(ladyDetail.isonline ? "Online" : "Offline");
		int photoCount = (ladyDetail.photoList != null ? ladyDetail.photoList.size() : 0) + ladyDetail.photoLockNum;
		photosText.setText(photoCount + " photos");

		if (showActions) {
			final ButtonFloat floatButton = getFloatButton();
			floatButton.setIcon(R.drawable.ic_chat_grey600_24dp);
			floatButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showActionPopup(floatButton);
				}
			});
		}
	}

	private void showActionPopup(View anchor) {
		if (ladyDetail == null) {
			return;
		}
		if (actionPopup == null) {
			actionPopup = new LadyProfileActionPopup(this);
			actionPopup.setListener(this);
		}
		boolean chatAvailable = ladyDetail.isonline && !isOnlyMail;
		actionPopup.setOnline(chatAvailable);
		actionPopup.setFavorite(isFavorite, chatAvailable);
		actionPopup.showAt(anchor);
	}

	private void openPhotos(int index) {
		if (ladyDetail == null) {
			return;
		}
		NormalPhotoPreviewActivity.start(this, ladyDetail, index);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnRetry) {
			loadLadyDetail();
		}
	}

	@Override
	protected void onDestroy() {
		if (actionPopup != null) {
			actionPopup.dismissImmediately();
		}
		super.onDestroy();
	}

	/****************************** actions ******************************/

	@Override
	public void onChatClick(ButtonFloat button) {
		if (ladyDetail != null && !isOnlyMail && LoginManager.getInstance().checkLogin(this)) {
			ChatActivity.launchChat(this, ladyDetail.womanid, ladyDetail.firstname, ladyDetail.photoMinURL);
		}
	}

	@Override
	public void onMailClick(ButtonFloat button) {
		if (ladyDetail != null && LoginManager.getInstance().checkLogin(this)) {
			EMFEditActivity.launchMailEdit(this, ladyDetail.womanid, RequestJniEMF.ReplyType.DEFAULT, "", "", "");
		}
	}

	@Override
	public void onFavoriteClick(ButtonFloat button) {
		if (ladyDetail == null || !LoginManager.getInstance().checkLogin(this)) {
			return;
		}
		final boolean add = !isFavorite;
		showProgressDialog(getString(add ? R.string.favorites_adding : R.string.favorites_removeing));
		OnRequestCallback callback = new OnRequestCallback() {
			@Override
			public void OnRequest(final boolean isSuccess, String errno, String errmsg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						if (isSuccess) {
							isFavorite = add;
							ladyDetail.isFavorite = add;
						}
						ToastUtil.showToast(LadyDetailActivity.this, add
								? (isSuccess ? R.string.favorites_add_success : R.string.favorites_add_failed)
								: (isSuccess ? R.string.favorites_remove_success : R.string.favorites_remove_failed));
					}
				});
			}
		};
		if (add) {
			LadyManager.getInstance().addFavorite(ladyDetail.womanid, callback);
		} else {
			LadyManager.getInstance().removeFavorite(ladyDetail.womanid, callback);
		}
	}
}
