/*
 * Hosts an expression picker with two square tabs, one for magic icons and one for emotions, and
 * swaps the matching child fragment into the pane below them. The lifecycle gives the order this
 * needs: onAttach stores the child fragment manager, onCreateView inflates the layout and builds
 * the tab strip, and onActivityCreated opens the magic icon pane, which uses both. Each tab click
 * calls switchPane. It replaces the pane's content with a new fragment and highlights the tab at
 * the index that matches the order in which buildTabs added them.
 */
package com.quatelin.dating.livechat.normalexp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.util.DisplayUtil;

public class NormalExprssionFragment extends BaseFragment {
	/**
	 * Selects which pane switchPane shows: MaigicIcon maps to tab index 0 and Emotion to index 1.
	 */
	public enum NormalType {
		MaigicIcon,
		Emotion
	}
	
	private LinearLayout tabLayout;
	
	private FragmentManager childManager;
	private FragmentTransaction transaction;
	
	private MagicIconsFragment magicIconsFragment;
	private EmotionsFragment emotionsFragment;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View inflatedExpressionView = inflater.inflate( R.layout.viewstub_expression, null);
		tabLayout = (LinearLayout)inflatedExpressionView.findViewById(R.id.llTab);
		buildTabs();
	
		return inflatedExpressionView;
	}

	private void buildTabs() {
		// Clearing first keeps the strip at exactly two tabs if it is built again, so
		// highlightTab's indexes stay valid.
		tabLayout.removeAllViews();
		DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(getActivity());
		// each tab is a square one eighth of the screen width
		int singleWidth = metrics.widthPixels/8;
		
		// The strip is one tab high. For example, a 1080px wide screen gives 135px tabs and a
		// 135px strip.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, singleWidth);
		tabLayout.setLayoutParams(params);
		
		LinearLayout magicTab = new LinearLayout(getActivity());
		magicTab.setLayoutParams(new LayoutParams(singleWidth, singleWidth));
		magicTab.setGravity(Gravity.CENTER_VERTICAL);
		magicTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchPane(NormalType.MaigicIcon);
		}});
		
		ImageView magicIcon = new ImageView(getActivity());
		magicIcon.setImageResource(R.drawable.u44);
		magicIcon.setLayoutParams(new FrameLayout.LayoutParams(singleWidth, LayoutParams.WRAP_CONTENT));
		magicTab.addView(magicIcon);

		tabLayout.addView(magicTab);
		
		LinearLayout emoticonTab = new LinearLayout(getActivity());
		emoticonTab.setLayoutParams(new LayoutParams(singleWidth, singleWidth));
		emoticonTab.setGravity(Gravity.CENTER_VERTICAL);
		emoticonTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchPane(NormalType.Emotion);
		}});
		
		ImageView emotionicon = new ImageView(getActivity());
		emotionicon.setImageResource(R.drawable.u48);
		emotionicon.setLayoutParams(new FrameLayout.LayoutParams(singleWidth, LayoutParams.WRAP_CONTENT));
		emoticonTab.addView(emotionicon);

		tabLayout.addView(emoticonTab);

	}
	
	private void switchPane(NormalType normalType) {
		transaction = childManager.beginTransaction();
		if(normalType.equals(NormalType.MaigicIcon))
		{
			// A new fragment is created on every switch, even when that pane is already shown, so
			// the pane's earlier state is not kept.
			magicIconsFragment = new MagicIconsFragment();
			transaction.replace(R.id.flNormalPane, magicIconsFragment);
			highlightTab(0);
			
		}
		else if(normalType.equals(NormalType.Emotion))
		{
			emotionsFragment = new EmotionsFragment();
			transaction.replace(R.id.flNormalPane, emotionsFragment);
			highlightTab(1);
			
		}
		transaction.commit();
	}
	
	protected void highlightTab(int index) {
		for(int i=0; i< tabLayout.getChildCount(); i++)
		{
			// All tabs are reset to white first so that only one stays grey. The index must be 0
			// or 1, the two tabs added in buildTabs.
			tabLayout.getChildAt(i).setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		}
		tabLayout.getChildAt(index).setBackgroundColor(getActivity().getResources().getColor(R.color.tiny_grey_solid));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onAttach and onCreateView, so both childManager and tabLayout are set
		// when the first pane opens.
		switchPane(NormalType.MaigicIcon);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		childManager = getChildFragmentManager();
	}
}
