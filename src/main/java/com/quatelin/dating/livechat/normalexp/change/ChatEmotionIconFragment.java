/*
 * Shows the emotion picker: one tab in the type strip and one pager page per configured emotion
 * type, each page holding that type's emotions. initData registers this fragment as the manager's
 * config listener. It then builds the pager from the cached config, or shows the progress bar and
 * requests the config. The request's callback is posted as a UI message, and the pager is built in
 * handleUiMessage. Tapping an emotion is passed to the host activity if it implements
 * EmotionAndMagicIconListener. A long press stops pager swiping until the emotion is dismissed.
 * onDetach unregisters the listener.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.livechat.EmotionAndMagicIconListener;
import com.quatelin.livechat.ChatMessageListener2;
import com.quatelin.livechat.LCEmotionItem;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;
import com.quatelin.request.item.OtherEmotionConfigItem;
import com.quatelin.request.item.OtherEmotionConfigTypeItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天表情图标fragment
 */
public class ChatEmotionIconFragment extends ChatExpressionBaseFragment implements ChatMessageListener2 {

	private static final int MSG_EMOTION_CONFIG = 1;

	private OtherEmotionConfigItem emotionConfig;
	/**
	 * Keyed by type id. The pager looks pages up by ExpressionTypeBean.name, which buildTypeBean
	 * fills from typeId, so both sides use the same key.
	 */
	private Map<String, List<OtherEmotionConfigEmotionItem>> emotionListsByType;

	private EmotionPagerAdapter pagerAdapter;

	private ExpressionTypeBean buildTypeBean(OtherEmotionConfigTypeItem type) {
		ExpressionTypeBean bean = new ExpressionTypeBean();
		bean.type = ExpressionTypeBean.EmotionType.Emotion;
		bean.name = type.typeId;
		bean.id = type.typeName;
		// The tab icon URL is looked up by bean.name, which holds the typeId.
		bean.url = liveChatManager.getEmotionTypeUrl(bean.name);
		return bean;
	}

	private void buildEmotionGroups() {
		// If the config has no emotions or no types, nothing is added, and setupPager does not
		// attach an adapter.
		OtherEmotionConfigEmotionItem[] emotionList = emotionConfig.manEmotionList;
		int emotionSize = emotionList != null ? emotionList.length : 0;
		if (emotionSize > 0) {
			OtherEmotionConfigTypeItem[] typeList = emotionConfig.typeList;
			int typeSize = typeList != null ? typeList.length : 0;
			if (typeSize > 0) {
				// Tabs follow the order of the config's type list, and each type keeps the config
				// order of its emotions. For example, types [A, B, C] with emotions only for A and
				// C give tabs A (selected) and C.
				for (int i = 0; i < typeSize; i++) {
					OtherEmotionConfigTypeItem type = typeList[i];
					List<OtherEmotionConfigEmotionItem> curEmotionList = new ArrayList<>();
					for (int j = 0; j < emotionSize; j++) {
						OtherEmotionConfigEmotionItem emotion = emotionList[j];
						// type.typeId must be non-null here, since equals is called on it.
						if (type.typeId.equals(emotion.typeId)) {
							curEmotionList.add(emotion);
						}
					}
					if (ListUtils.isList(curEmotionList)) {
						ExpressionTypeBean bean = buildTypeBean(typeList[i]);
						// The first tab that is added starts selected.
						bean.isSelected = this.typeList.isEmpty();
						// If two types share a typeId, both get a tab, and the second put replaces
						// the map entry, so both tabs show the same list.
						this.typeList.add(bean);
						emotionListsByType.put(type.typeId, curEmotionList);
					}
				}
			}
		}
	}

	/**
	 * Needs initView (for typeAdapter and viewPager) and initData (for emotionListsByType) to have
	 * run. typeList is not cleared, so calling this twice would add duplicate tabs.
	 */
	private void setupPager() {
		buildEmotionGroups();
		if (ListUtils.isList(typeList)) {
			typeAdapter.setData(typeList);
			pagerAdapter = new EmotionPagerAdapter(getChildFragmentManager());
			viewPager.setAdapter(pagerAdapter);
		}
	}

	/**
	 * A single listener shared by all page fragments. It is set again in instantiateItem for
	 * fragments restored from saved state.
	 */
	ChatExpressionItemEmotionFragment.EmotionItemListener emotionListener = new ChatExpressionItemEmotionFragment.EmotionItemListener() {
		@Override
		public void onEmotionSelected(OtherEmotionConfigEmotionItem item) {
			FragmentActivity activity = getActivity();
			if (activity != null && activity instanceof EmotionAndMagicIconListener) {
				((EmotionAndMagicIconListener) activity).onEmotionClick(item);
			}
		}

		@Override
		public void onEmotionLongPressed() {
			// disable view-pager
			viewPager.setPagingEnabled(false);
		}

		@Override
		public void onEmotionDismissed() {
			// enable view-pager
			viewPager.setPagingEnabled(true);
		}
	};

	/**
	 * request emotion config callback
	 */
	@Override
	public void OnGetEmotionConfig(boolean success, String errno, String errmsg, OtherEmotionConfigItem item) {
		// The result is not used here. It is posted to handleUiMessage, and all view work happens
		// there.
		Message msg = Message.obtain();
		msg.what = MSG_EMOTION_CONFIG;
		msg.arg1 = success ? 1 : 0;
		msg.obj = item;
		sendUiMessage(msg);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		if (msg.what == MSG_EMOTION_CONFIG) {
			// The progress bar is hidden whether the request worked or failed. On failure, no
			// retry is made.
			progressBar.setVisibility(View.GONE);
			if (msg.arg1 == 1) {
				OtherEmotionConfigItem item = (OtherEmotionConfigItem) msg.obj;
				if (item != null) {
					// Only the first successful config builds the pager, and later callbacks are
					// ignored, which prevents duplicate tabs. The config is read again from the
					// manager; the message item is only checked for null.
					if (emotionConfig == null) {
						emotionConfig = liveChatManager.getEmotionConfig();
						setupPager();
					}
				}
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();

		// Created before the listener is registered and before setupPager can fill it.
		emotionListsByType = new HashMap<>();
		// Registered before requestEmotionConfig, so a reply to that request is not missed.
		liveChatManager.addEmotionConfigListener(this);

		emotionConfig = liveChatManager.getEmotionConfig();
		if (emotionConfig == null) {
			progressBar.setVisibility(View.VISIBLE);
			liveChatManager.requestEmotionConfig();
		} else {
			setupPager();
		}
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		// Emotions are sent as soon as they are tapped, so this panel has no send button.
		setSendButtonVisible(false);
	}

	@Override
	protected void onSendClicked() {
		// NOT used
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Matches the registration in initData, so the manager stops calling back into a detached
		// fragment.
		liveChatManager.removeEmotionConfigListener(this);
	}

	/**
	 * get emotion callback
	 */
	@Override
	public void OnGetEmotion3gp(boolean isOK, LCEmotionItem item) {

	}

	@Override
	public void OnGetEmotionImage(boolean isOK, LCEmotionItem item) {

	}

	@Override
	public void OnGetEmotionPlayImage(boolean isOK, LCEmotionItem item) {

	}

	/**
	 * receive/send emotion callback
	 */
	@Override
	public void OnRecvEmotion(LCMessageItem emotionItem) {

	}

	@Override
	public void OnSendEmotion(LiveChatClientListener.LiveChatErrType resultCode, String msg, LCMessageItem messageItem) {

	}

	private class EmotionPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Weak references keyed by position let getItem reuse a page that is still alive, without
		 * keeping pages the adapter has already dropped.
		 */
		private HashMap<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

		public EmotionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return typeList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// A cached reference can be present but cleared, and that also falls through to
			// creating a new page.
			Fragment fragment = fragmentCache.containsKey(position) ? fragmentCache.get(position).get() : null;
			if (fragment == null) {
				ExpressionTypeBean typeBean = typeList.get(position);
				List<OtherEmotionConfigEmotionItem> list = emotionListsByType.get(typeBean.name);
				fragment = ChatExpressionItemEmotionFragment.newInstance(list);
				((ChatExpressionItemEmotionFragment) fragment).setCallback(emotionListener);
				fragmentCache.put(position, new WeakReference<>(fragment));
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentStatePagerAdapter can return fragments restored from saved state without
			// calling getItem, so the callback is attached here as well.
			Object item = super.instantiateItem(container, position);
			if (item instanceof ChatExpressionItemEmotionFragment) {
				((ChatExpressionItemEmotionFragment) item).setCallback(emotionListener);
			}
			return item;
		}
	}
}
