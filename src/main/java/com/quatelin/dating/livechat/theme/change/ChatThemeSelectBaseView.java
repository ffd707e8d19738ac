/*
 * Shared base for the theme grids: a FrameLayout holding a 4-column RecyclerView and an
 * empty-state text, with selection and click handling common to the subclasses. Subclasses fetch
 * data in loadData and post results to handler, whose messages run on the main looper and go to
 * handleThemeMessage. The views and the adapter are created in onFinishInflate, so the list,
 * selection and empty-tip methods need inflation to have finished. A click on the "more" tile goes
 * to onMoreClick, and a click on any other item moves the selection and then calls
 * onThemeSelected.
 */
package com.quatelin.dating.livechat.theme.change;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.request.item.ThemeItem;

import java.util.List;

public abstract class ChatThemeSelectBaseView extends FrameLayout {

    /**
     * Number of grid columns; ChatThemeSelectAdapter also divides the screen width by it to size
     * each cell.
     */
    public static final int SPAN_COUNT = 4;

    private TextView emptyView;

    protected Context mContext;

    protected RecyclerView recyclerView;

    protected ChatThemeSelectAdapter adapter;

    protected OnThemeItemEventListener listener;

    protected String womenId;

    protected LiveChatManager2 liveChatManager;

    protected Handler handler;

    protected final int defaultMode = 1;

    protected final int defaultState = 0;
    /**
     * Cleared by a subclass after its first handled load result, so the listener hears about
     * loading only once per view.
     */
    protected boolean needNotify = true;

    /**
     * Returned by getSelectPos when no item is selected; being 0, it is the same value as the
     * first position.
     */
    public static final int FLAG_NONE = 0;

    public ChatThemeSelectBaseView(@NonNull Context context) {
        this(context, null);
    }

    public ChatThemeSelectBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatThemeSelectBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Creating the handler in the constructor makes it available before any loadData call or
        // posted result.
        initHandler(context);
    }

    /**
     * Sets isSelect on the item at selectPos, clears it on all the others, and redraws the whole
     * grid. A position outside the list clears every selection, and an empty list changes nothing.
     */
    private void updateSelection(int selectPos){
        List<ThemeItem> themeItems = adapter.getList();
        int count = 0;
        if(themeItems != null){
            count = themeItems.size();
        }
        if(count > 0){
            for(int i = 0; i < count; i++){
                ThemeItem themeItem = themeItems.get(i);
                themeItem.isSelect = (i == selectPos) ? true : false;
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化Handler
     */
    protected void initHandler(Context context){
        mContext = context;
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleThemeMessage(msg);
            }
        };
    }

    /**
     * 注册监听
     */
    public abstract void registerListener();

    public void setEmptyVisible(boolean isShow){
        emptyView.setVisibility(isShow ? VISIBLE : GONE);
    }

    protected abstract void handleThemeMessage(Message msg);

    public abstract void loadData();

    public List<ThemeItem> getData(){
        return adapter.getList();
    }

    /**
     * Scans for the first item with isSelect set. With items 0 to 5 and item 3 selected it returns
     * 3; with none selected it returns 0.
     */
    public int getSelectPos(){
        int dataCount = adapter.getItemCount();
        int selectPos = FLAG_NONE;
        for (int i = 0; i < dataCount; i++) {
            ThemeItem item = adapter.getItemBean(i);
            if(item != null && item.isSelect){
                selectPos = i;
                break;
            }
        }

        return selectPos;
    }

    /**
     * With nothing selected this yields the first item, because getSelectPos falls back to 0.
     */
    public ThemeItem getSelectThemeItem(){
        int selectPos = getSelectPos();
        return adapter.getItemBean(selectPos);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // emptyView and adapter exist only from here on; setEmptyVisible, setEmptyMsg or getData
        // called before inflation dereference null.
        emptyView = findViewById(R.id.emptyView);

        recyclerView = findViewById(R.id.theme_rv);

        int space = DisplayUtil.dip2px(mContext, 10f);
        SpacingDecoration spacingDecoration = new SpacingDecoration(space, space, true);
        recyclerView.addItemDecoration(spacingDecoration);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ChatThemeSelectAdapter(mContext);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ThemeItem item = adapter.getItemBean(position);
                if(item != null){
                    if(item.isMore){
                        if(listener != null){
                            listener.onMoreClick();
                        }
                    }else{
                        //非更多
                        //点击当前item
                        ThemeItem selectItem = getSelectThemeItem();
                        // Clicking the theme that is already selected does nothing: there is no
                        // redraw and no onThemeSelected call.
                        if(selectItem != null && selectItem.themeId.equals(item.themeId)){
                            //当前选择item无改变
                            return;
                        }

                        //选中该item
                        updateSelection(position);

                        //发送选择item通知
                        if(listener != null){
                            // The listener is told after the flags have moved, so
                            // getSelectThemeItem already returns the new item.
                            listener.onThemeSelected(item);
                        }
                    }
                }
            }
        });
    }

    public void setEmptyMsg(String msg){
        ThemeChangeUtils.showNoDataTip(mContext, emptyView, msg);
    }

    /**
     * Only stores the manager; ChatThemeMineView overrides this to bind its theme listener once
     * the field is set.
     */
    public void setLiveChatManager(LiveChatManager2 mLiveChatManager){
        this.liveChatManager = mLiveChatManager;
    }

    public void setOnThemeItemEventListener(OnThemeItemEventListener onThemeItemEventListener){
        listener = onThemeItemEventListener;
    }

    public void setWomenId(String womenId){
        this.womenId = womenId;
    }


    /**
     * 主题item操作回调事件
     */
    public interface OnThemeItemEventListener{
        /**
         * 加载完成
         */
        void onLoadFinished();

        /**
         * Called by the paid-theme view with whether its result produced a list; the new-theme
         * view calls onLoadFinished instead.
         */
        void onDataLoaded(boolean hasData);

        /**
         * 选择item
         */
        void onThemeSelected(ThemeItem item);

        /**
         * 点击更多
         */
        void onMoreClick();

    }
}
