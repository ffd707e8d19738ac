/*
 * Shows an anchor's album as a three-column grid with at most six items and an end cell that
 * reveals the rest. setData stores the array, gives word-type entries random text backgrounds,
 * installs the adapter listener and refills mAlbumShowList, the list the adapter was built on in
 * createView. Tapping an item records the on-screen position and size of each shown cell into a
 * copy of the whole album and opens the detail activity at that position. Tapping the end cell
 * appends the hidden items. The listener is installed only by a non-null setData, and it reads
 * mAlbumList.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;
import com.quatelin.livemodule.httprequest.item.LSAnchorAlbumType;
import com.quatelin.livemodule.liveshow.anchor.AnchorAlbumAdapter;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileAlbumDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class AnchorProfileAlbumView extends FrameLayout{
    private RecyclerView rcv_album;
    private AnchorAlbumAdapter mAdapter;
    private Context mContext;
    /**
     * The full album from the last non-null setData; background ids and screen geometry are
     * written into these same item objects.
     */
    private AnchorAlbumItem[] mAlbumList;
    /**
     * Number of items shown before the end cell; the adapter is told how many items lie beyond it.
     */
    private final int DEFAULT_SHOW = 6;
    /**
     * The adapter holds this list from createView onward, so it is cleared and filled in place and
     * never replaced.
     */
    private ArrayList<AnchorAlbumItem> mAlbumShowList =new ArrayList<AnchorAlbumItem>();
    /**
     * A copy of the whole album that is sent to the detail screen; only its first
     * mAlbumShowList.size() entries get geometry.
     */
    private ArrayList<AnchorAlbumItem> mAlbumShowDetailList =new ArrayList<AnchorAlbumItem>();

    public AnchorProfileAlbumView(@NonNull Context context) {
        super(context);
        createView(context);
    }

    public AnchorProfileAlbumView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public AnchorProfileAlbumView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
    }

    private void createView(Context context){
        mContext = context;
        // Inflated without attaching so the view can be added below with MATCH_PARENT width and
        // WRAP_CONTENT height.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_anchor_profile_album,this, false);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,3,GridLayoutManager.VERTICAL,false);
        rcv_album = (RecyclerView) contentView.findViewById(R.id.rcv_album);
        rcv_album.setLayoutManager(layoutManager);
        int spanH = DisplayUtil.dip2px(mContext,4);
        int spanV =  DisplayUtil.dip2px(mContext,4);
        SpacingDecoration itemDecoration = new SpacingDecoration(spanV, spanH, true);
        rcv_album.addItemDecoration(itemDecoration);
        mAdapter = new AnchorAlbumAdapter(mContext,mAlbumShowList);
        rcv_album.setAdapter(mAdapter);

        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * For each word-type item, nextInt(4) returns 0 to 3, one value per background; for example 2
     * picks the third text background. Items of other types keep their fileDescBgResId. This
     * method needs mAlbumList to be non-null.
     */
    private void setTextBg(){
        //处理背景
        for(int i = 0; i< mAlbumList.length; i++){
            Log.i("Renwick", "AnchorAlbumAdapter i:" + i + ",isCanWatch:" + mAlbumList[i].isCanWatch);
            if(mAlbumList[i].type== LSAnchorAlbumType.word){//文字相册
                Random rand = new Random();
                int randomNum = rand.nextInt(4);
                Log.i("Renwick", "AnchorAlbumAdapter 文字背景:" + randomNum);
                if(randomNum==0){
                    mAlbumList[i].fileDescBgResId = R.drawable.bg_anchor_profile_ablum_text1;
                }else if(randomNum==1){
                    mAlbumList[i].fileDescBgResId = R.drawable.bg_anchor_profile_ablum_text2;
                }else if(randomNum==2){
                    mAlbumList[i].fileDescBgResId = R.drawable.bg_anchor_profile_ablum_text3;
                }else if(randomNum==3){
                    mAlbumList[i].fileDescBgResId = R.drawable.bg_anchor_profile_ablum_text4;
                }
                Log.i("Renwick", "背景ID:" + mAlbumList[i].fileDescBgResId);
            }
        }
    }

    public void setData(AnchorAlbumItem[]  albumList){
        if(albumList != null){
            mAlbumList = albumList;
            //设置背景
            setTextBg();
            //监听
            mAdapter.setListener(new AnchorAlbumAdapter.OnAlbumItemClickListener() {
                @Override
                public void onItemClicked(AnchorAlbumItem anchorAlbumItem,int position) {
                    mAlbumShowDetailList.clear();
                    mAlbumShowDetailList.addAll(Arrays.asList(mAlbumList));

                    // The shown items are always the first entries of mAlbumList, so adapter
                    // position i and album index i are the same item. Only those shown positions
                    // are measured.
                    for (int i=0; i<mAlbumShowList.size(); i++){
                        int[] loction = new int[2];
                        rcv_album.findViewHolderForAdapterPosition(i).itemView.getLocationOnScreen(loction);
                        mAlbumShowDetailList.get(i).localX = loction[0];
                        mAlbumShowDetailList.get(i).localY = loction[1];
                        mAlbumShowDetailList.get(i).width = rcv_album.findViewHolderForAdapterPosition(i).itemView.getWidth();
                        mAlbumShowDetailList.get(i).height = rcv_album.findViewHolderForAdapterPosition(i).itemView.getHeight();
                    }

                    AnchorProfileAlbumDetailActivity.start(mContext,mAlbumShowDetailList,position);
                }

                @Override
                public void onEndItemClicked() {
                    // Appends every item from index 6 on and removes the end cell. For example,
                    // with 9 items, indices 6, 7 and 8 are added, so 9 are shown.
                    for (int i=DEFAULT_SHOW; i<mAlbumList.length; i++){
                        mAlbumShowList.add(mAlbumList[i]);
                        mAdapter.setEndView(false,0);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });

            //展示数据
            mAlbumShowList.clear();
            // With six or fewer items, all of them show and there is no end cell. With 10 items,
            // the first 6 show and the end cell carries a count of 4.
            if(mAlbumList.length<=DEFAULT_SHOW){
                mAlbumShowList.addAll(Arrays.asList(mAlbumList));
                mAdapter.setEndView(false,0);
            }else{
                for(int i = 0; i< DEFAULT_SHOW; i++){
                    mAlbumShowList.add(mAlbumList[i]);
                }
                mAdapter.setEndView(true,mAlbumList.length-DEFAULT_SHOW);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
