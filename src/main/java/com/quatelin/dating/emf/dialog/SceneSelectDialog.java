/*
 * Grid dialog for picking a mail scene. bindContentView starts a three-column grid. setScenes then
 * chooses the column count from the list size, loads the items and limits the grid height to two
 * rows. Tapping an item sets isDefault on it alone and reports the position and item through
 * onSceneSelected, without closing the dialog.
 */
package com.quatelin.dating.emf.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.dating.base.CustomDialogBase;
import com.quatelin.dating.emf.adapter.EMFSceneAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.request.item.EMFPaperItem;

import java.util.List;

/**
 * EMF 自定义对话框
 */
public abstract class SceneSelectDialog extends CustomDialogBase{

	private static final int SMALL_COLUMNS = 3;
	private static final int LARGE_COLUMNS = 4;
	private static final int SPACING_DP = 10;
	/**
	 * Column count of the current grid; setScenes compares the item count with it to tell whether
	 * there is more than one row.
	 */
	private int columnCount;

	private RecyclerView listView;
	private EMFSceneAdapter sceneAdapter;

	public SceneSelectDialog(Context context) {
		super(context, R.layout.dialog_emf_scene_select);
	}

	/**
	 * Leaves isDefault true only on the given position and false on every other item.
	 */
	private void selectScene(int selectPos) {
		int count = sceneAdapter.getItemCount();
		for (int i = 0; i<count; i++) {
			sceneAdapter.getList().get(i).isDefault = (i== selectPos);
		}
		sceneAdapter.notifyDataSetChanged();
	}

	/**
	 * Worked cases: 4 items give 4%3=1 and 4/3=1, then 4%4=0, so four columns. 5 items fall
	 * through to three. Any list of 6 or more satisfies dataSize/3 >= 2 and gets three, so only a
	 * list of exactly four gets four columns. A new GridLayoutManager replaces the one set in
	 * bindContentView.
	 */
	private void updateColumns(int dataSize) {
		if (dataSize % SMALL_COLUMNS == 0 || dataSize / SMALL_COLUMNS >= 2) {
			columnCount = SMALL_COLUMNS;
		}else if (dataSize % LARGE_COLUMNS == 0 || dataSize / LARGE_COLUMNS >= 2) {
			columnCount = LARGE_COLUMNS;
		}else {
			columnCount = SMALL_COLUMNS;
		}

		GridLayoutManager layoutManager = new GridLayoutManager(context, columnCount, RecyclerView.VERTICAL, false);
		listView.setLayoutManager(layoutManager);
	}

	@Override
	public void applyLayoutParams(WindowManager.LayoutParams params) {
		params.gravity = Gravity.CENTER;
		params.width = context.getResources().getDimensionPixelSize(R.dimen.emf_dialog_select_wh);
		setLayoutParams(params);
		setCancelable(false);
	}

	@Override
	public void bindContentView(View contentView) {
		columnCount = SMALL_COLUMNS;
		ImageView closeView = contentView.findViewById(R.id.iv_close);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		listView = (RecyclerView)contentView.findViewById(R.id.rv_list);
		// 设置布局
		GridLayoutManager layoutManager = new GridLayoutManager(context, columnCount, RecyclerView.VERTICAL, false);
		listView.setLayoutManager(layoutManager);
		// 设置分割
		int spacing = DisplayUtil.dip2px(context, SPACING_DP);
		SpacingDecoration decoration = new SpacingDecoration(spacing, spacing, true);
		listView.addItemDecoration(decoration);
		// 设置适配器
		sceneAdapter = new EMFSceneAdapter(context);
		sceneAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				EMFPaperItem itemBean = sceneAdapter.getItemBean(position);
				if (itemBean!=null) {
					selectScene(position);
					// Selection state is updated before the subclass is told, and the dialog stays
					// open.
					onSceneSelected(position, itemBean);
				}
			}
		});
		listView.setAdapter(sceneAdapter);
	}

	public void setScenes(List<EMFPaperItem> sceneList) {
		if (ListUtils.isList(sceneList)) {
			// 更新列数
			updateColumns(sceneList.size());
			// 更新数据
			sceneAdapter.setData(sceneList);
			// 更新高度
			int itemSize = sceneAdapter.getItemCount();
			// The cast requires the list's parent to be a LinearLayout.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)listView.getLayoutParams();
			// More than one row fixes the height at two item heights plus 30dp, so longer lists
			// scroll inside that space; a single row wraps its content.
			if (itemSize>columnCount) {
				layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.emf_scene_item_wh) * 2 + DisplayUtil.dip2px(context, 30);
			}else {
				layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			}
			listView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 选中场景
	 */
	public abstract void onSceneSelected(int selectPos, EMFPaperItem paperItem);

}
