/*
 * Bottom dialog for picking either a say-hi theme image or a message template, with the two lists
 * on separate tabs. bindContentView finds the views, then builds the theme grid, the note list and
 * the tab switching. setThemeData and setNoteData wrap the incoming templates in selectable beans
 * and mark the first one selected. Tapping an item that is not yet selected moves the selection to
 * it, reports it through the abstract onThemeSelected or onNoteSelected hook, and closes the
 * dialog. The data setters and selectTab dereference themeAdapter, noteAdapter and tabLayout,
 * which are assigned only in bindContentView.
 */
package com.quatelin.dating.sayhi.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.dating.base.CustomDialogBase;
import com.quatelin.dating.bean.BaseSelectBean;
import com.quatelin.dating.sayhi.SayHiEditTabLayout;
import com.quatelin.dating.sayhi.SayHiNoteAdapter;
import com.quatelin.dating.sayhi.SayHiThemeAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.utils.RecyclerViewUtil;
import com.quatelin.request.item.SayHiImgTempateItem;
import com.quatelin.request.item.SayHiMsgTempateItem;
import com.quatelin.tool.GradientHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Say hi 编辑弹窗
 *
 */
public abstract class SayHiEditDialog extends CustomDialogBase {

    private SayHiEditTabLayout tabLayout;
    private RecyclerView themeRecycler;
    private FrameLayout noteContainer;
    private RecyclerView noteRecycler;

    private SayHiThemeAdapter themeAdapter;
    private SayHiNoteAdapter noteAdapter;

    public SayHiEditDialog(Context context){
        super(context, R.layout.dialog_say_hi_edit_theme_word, R.style.CustomTheme_SimpleDialog_NoGreyBg_Bottom);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        // The dialog is pinned to the bottom edge and spans the full screen width.
        params.gravity = Gravity.BOTTOM;
        params.width = DisplayUtil.getScreenWidth(context);
        setLayoutParams(params);
    }

    @Override
    public void bindContentView(View contentView) {
        tabLayout = contentView.findViewById(R.id.tab_layout);
        themeRecycler = contentView.findViewById(R.id.rv_theme);
        noteContainer = contentView.findViewById(R.id.fl_note);
        noteRecycler = contentView.findViewById(R.id.rv_note);
        GradientHelper.applyGradient(contentView.findViewById(R.id.view_gradient));

        // The three init steps use the views found just above, so the lookups must come first.
        initThemeList();
        initNoteList();
        initTabLayout();
    }

    /**
     * 初始化笔记列表
     */
    private void initNoteList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        noteRecycler.setLayoutManager(linearLayoutManager);
        RecyclerViewUtil.clearItemAnimator(noteRecycler);
        int spacing = DisplayUtil.dip2px(context, 15);
        // The first spacing argument is twice the 15dp value and the second equals it; at density
        // 2.0, dip2px(15) gives 30 px, so the decoration receives 60 and 30.
        noteRecycler.addItemDecoration(new SpacingDecoration(2 * spacing, spacing, false));
        noteAdapter = new SayHiNoteAdapter(context);
        noteAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BaseSelectBean<SayHiMsgTempateItem> bean = noteAdapter.getItemBean(position);
                // A null bean or a tap on the note that is already selected is ignored: there is
                // no callback and no dismiss.
                if(bean != null && !bean.isSelect){
                    // The selection flags are updated before the hook runs, so the adapter already
                    // shows the new pick when the hook is called.
                    selectNote(position);
                    onNoteSelected(bean.data);
                    dismiss();
                }
            }
        });
        noteRecycler.setAdapter(noteAdapter);
    }

    /**
     * 设置选择的主题
     * @param selectPos 选择项
     */
    private void selectTheme(int selectPos) {
        // Walks every bean and marks only selectPos, which leaves exactly one theme selected when
        // selectPos is in range. The full notifyDataSetChanged also refreshes the row that lost
        // its selection.
        int count = themeAdapter.getItemCount();
        for(int index = 0; index < count; index++){
            themeAdapter.getList().get(index).isSelect = index == selectPos;
        }
        themeAdapter.notifyDataSetChanged();
    }

    /**
     * 设置选择的笔记
     * @param selectPos 选择项
     */
    private void selectNote(int selectPos) {
        // Works like selectTheme for the note adapter: only selectPos keeps isSelect true, and all
        // rows are rebound.
        int count = noteAdapter.getItemCount();
        for(int index = 0; index < count; index++){
            noteAdapter.getList().get(index).isSelect = index == selectPos;
        }
        noteAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化tab
     */
    private void initTabLayout() {
        tabLayout.setTabsEnabled(true);
        // The listener only toggles visibility, so the theme grid and the note container are never
        // shown at the same time.
        tabLayout.setOnTabChangeListener(new SayHiEditTabLayout.OnTabChangeListener() {
            @Override
            public void onThemeSelected() {
                themeRecycler.setVisibility(View.VISIBLE);
                noteContainer.setVisibility(View.GONE);
            }

            @Override
            public void onLoveWordSelected() {
                themeRecycler.setVisibility(View.GONE);
                noteContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 初始化主题列表
     */
    private void initThemeList() {
        // A three-column vertical grid with the same 15dp spacing on both axes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
        themeRecycler.setLayoutManager(gridLayoutManager);
        RecyclerViewUtil.clearItemAnimator(themeRecycler);
        int spacing = DisplayUtil.dip2px(context, 15);
        themeRecycler.addItemDecoration(new SpacingDecoration(spacing, spacing, false));
        themeAdapter = new SayHiThemeAdapter(context);
        themeAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same guard as the note list: a null bean or a tap on the current theme does
                // nothing.
                BaseSelectBean<SayHiImgTempateItem> bean = themeAdapter.getItemBean(position);
                if(bean != null && !bean.isSelect){
                    selectTheme(position);
                    onThemeSelected(bean.data);
                    dismiss();
                }
            }
        });
        themeRecycler.setAdapter(themeAdapter);
    }

    /**
     * Works only after bindContentView has assigned tabLayout.
     */
    public void selectTab(SayHiEditTabLayout.Tab tab){
        tabLayout.setTabSelect(tab);
    }

    /**
     * Called with the tapped template after its selection flag is set and before the dialog is
     * dismissed.
     */
    public abstract void onThemeSelected(SayHiImgTempateItem item);

    public abstract void onNoteSelected(SayHiMsgTempateItem item);

    public void setThemeData(List<SayHiImgTempateItem> list){
        // When ListUtils.isList rejects the list, the adapter keeps its current data instead of
        // being cleared.
        if(ListUtils.isList(list)) {
            List<BaseSelectBean<SayHiImgTempateItem>> beans = new ArrayList<>();
            for (int i = 0, len = list.size(); i < len; i++) {
                BaseSelectBean<SayHiImgTempateItem> bean = new BaseSelectBean<>();
                // The first entry starts selected; for three templates the flags are true, false,
                // false, so tapping index 0 afterwards does nothing.
                bean.isSelect = (i == 0);
                bean.data = list.get(i);
                beans.add(bean);
            }
            themeAdapter.setData(beans);
        }
    }

    public void setNoteData(List<SayHiMsgTempateItem> list){
        // Same wrapping as setThemeData: the first template starts selected, and a rejected list
        // leaves the adapter unchanged.
        if(ListUtils.isList(list)){
            List<BaseSelectBean<SayHiMsgTempateItem>> beans = new ArrayList<>();
            for(int i = 0, len = list.size(); i < len; i++){
                BaseSelectBean<SayHiMsgTempateItem> bean = new BaseSelectBean<>();
                bean.isSelect = (i == 0);
                bean.data = list.get(i);
                beans.add(bean);
            }
            noteAdapter.setData(beans);
        }
    }
}
