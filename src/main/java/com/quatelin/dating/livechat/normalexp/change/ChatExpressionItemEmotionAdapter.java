/*
 * Binds emotion config items to grid cells that show the item title and its icon, loaded through
 * ExpressionImageUtil. Each cell is as wide as the screen divided by SPAN_COUNT, and this width is
 * used as the icon size for remote loads. Every cell gets the caller's touch listener, plus click
 * and long-click handlers that pass the adapter position to the base adapter's listeners.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.normalexp.ExpressionImageUtil;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;

public class ChatExpressionItemEmotionAdapter extends BaseRecyclerViewAdapter<OtherEmotionConfigEmotionItem, ChatExpressionItemEmotionAdapter.EmotionViewHolder> {
	private int itemWidth;
	private View.OnTouchListener touchListener;

	public ChatExpressionItemEmotionAdapter(Context context,
	                                        View.OnTouchListener touchListener) {
		super(context);
		// Integer division, so a 1080 px wide screen gives 216 px cells. The width is fixed when
		// the adapter is built and is not recomputed on rotation.
		itemWidth = DisplayUtil.getScreenWidth(context) / ChatExpressionItemBaseFragment.SPAN_COUNT;
		this.touchListener = touchListener;
	}

	@Override
	public void convertViewHolder(EmotionViewHolder viewHolder,
	                              OtherEmotionConfigEmotionItem item, int position) {
		viewHolder.setData(item, position);
	}

	@Override
	public EmotionViewHolder getViewHolder(View view, int viewType) {
		return new EmotionViewHolder(view);
	}

	@Override
	public int getLayoutId(int viewType) {
		return R.layout.item_chat_expression;
	}

	@Override
	public void initViewHolder(final EmotionViewHolder viewHolder) {
		viewHolder.setIconSize(itemWidth);
		// A single touch listener is shared by all cells. The page fragment can use it to watch
		// for touches after a long press.
		viewHolder.itemView.setOnTouchListener(touchListener);
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnItemClickListener != null) {
					// The position is read at click time, not bind time, so it stays correct after
					// items are inserted or removed.
					int pos = getPosition(viewHolder);
					mOnItemClickListener.onItemClick(view, pos);
				}
			}
		});
		viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (mOnItemLongClickListener != null) {
					int pos = getPosition(viewHolder);
					mOnItemLongClickListener.onItemLongClick(view, pos);
				}
				// consume the long click so no click event follows
				return true;
			}
		});
	}

	static class EmotionViewHolder extends BaseViewHolder<OtherEmotionConfigEmotionItem> {
		private TextView nameView;
		private SimpleDraweeView iconView;
		private int iconSize;

		public EmotionViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void setData(OtherEmotionConfigEmotionItem item, int pos) {
			nameView.setText(item.title);
			ExpressionImageUtil.loadEmotionIcon(iconView, iconSize, item);
		}

		public void setIconSize(int size) {
			// Set in initViewHolder before any setData call, which passes it on to the remote
			// image load.
			iconSize = size;
		}

		@Override
		public void bindItemView(View itemView) {
			nameView = (TextView) f(R.id.item_chat_expression_tv_name);
			iconView = (SimpleDraweeView) f(R.id.item_chat_expression_icon);
		}
	}
}
