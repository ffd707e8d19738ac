/*
 * Supplies the general video list of the first tab by filling in the hooks of
 * BaseVideoShowFragment: its layout, its empty view and requestPage, which wraps the VideoList
 * callback in an Observable delivered on the main thread. On top of the paged list it adds a type
 * selector whose choice is kept in typeIds and sent with every page request, an entrance button
 * with a badge fed by the GetCount request, a tips line with a link, and an image that scrolls
 * back to the top. initData relies on typeSelector and badgeView, which initView sets, and the two
 * side requests are disposed in onDestroyView.
 */
package com.quatelin.dating.videoshow;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.videoshow.util.VideoShowUtil;
import com.quatelin.request.OnGetVideoShowTypeListCallback;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.OnVSVideoListCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.request.item.VSVideoListItem;
import com.quatelin.request.item.VSVideoTypeItem;
import com.quatelin.view.BadgeHelper;
import com.quatelin.view.ButtonRaisedCircleBgForWebSiteFilter;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.ViewVSTypesSelector;
import com.quatelin.view.ViewVideoShowEmpty;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class VideoShowFragment extends BaseVideoShowFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_video_show_list;
    }

    @Override
    protected View getEmptyView() {
        ViewVideoShowEmpty emptyView = new ViewVideoShowEmpty(mContext);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return emptyView;
    }

    @Override
    protected boolean isMyVideoList() {
        return false;
    }

    @Override
    protected Disposable requestPage(final int pageIndex, final int pageSize, Consumer<HttpRespObject> observerResult) {
        return Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) {
                RequestOperator.getInstance().VideoList(pageIndex, pageSize, typeIds, "", new OnVSVideoListCallback() {
                    @Override
                    public void OnVSVideoList(boolean isSuccess, String errno, String errmsg, int pageIndex, int pageSize, int dataCount, VSVideoListItem[] videoListItemArray) {
                        HttpRespObject resp = null;
                        if (isSuccess && videoListItemArray != null) {
                            List<VSVideoListItem> listPage = Arrays.asList(videoListItemArray);
                            VideoListPage videoListPage = new VideoListPage();
                            videoListPage.totalCount = dataCount;
                            videoListPage.pageIndex = pageIndex;
                            videoListPage.items = listPage;
                            resp = new HttpRespObject(true, errno, errmsg, videoListPage);
                        } else {
                            resp = new HttpRespObject(isSuccess, errno, errmsg, new VideoListPage());
                        }
                        emitter.onNext(resp);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(observerResult);
    }

    private ViewVSTypesSelector typeSelector;
    // 分类
    private String typeIds = "";
    /**
     * Passed to AccessAndUnlockActivity.start; starts at 0 and becomes 1 once a count reply
     * reports videoReplyUr as 0, and nothing here sets it back.
     */
    private int accessType = 0;
    private TextView tipsView;
    private FrameLayout entranceLayout;
    private Badge badgeView;
    private ButtonRaisedQN entranceButton;
    private ImageView topImageView;
    /**
     * Handles for the count and type requests, kept so onDestroyView can stop their results from
     * reaching views that are gone.
     */
    private Disposable videoCountDisposable;
    private Disposable videoTypesDisposable;

    @Override
    public void onDestroyView() {
        // Disposed before super.onDestroyView so neither consumer touches typeSelector or
        // badgeView after the view is torn down.
        if (videoCountDisposable != null) {
            videoCountDisposable.dispose();
        }
        if (videoTypesDisposable != null) {
            videoTypesDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    protected void initData() {
        super.initData();

        typeSelector.setOnSelectorEventListener(new ViewVSTypesSelector.OnSelectorEventListener() {
            @Override
            public void onTypeSelected(String videoIds) {
                Log.i("Corvin", "PV分类:" + videoIds);
                // A changed choice, or any empty one even if unchanged, is stored and triggers
                // reload; picking the same non-empty ids again does nothing. Example: choosing ""
                // twice reloads twice, choosing "3" twice reloads once.
                if (!typeIds.equals(videoIds) || android.text.TextUtils.isEmpty(videoIds)) {
                    typeIds = videoIds;
                    reload();
                }
            }
        });
        // A failed type request still emits an empty list, so the selector is always handed a
        // list.
        loadVideoTypes(new Consumer<List<VSVideoTypeItem>>() {
            @Override
            public void accept(List<VSVideoTypeItem> contactInfoManItemList) throws Exception {
                typeSelector.setTypeItemList(contactInfoManItemList);
            }
        });
        // The count request emits only on success, so after a failure the badge stays at 0 and
        // accessType keeps its value.
        loadVideoCount(new Consumer<OtherGetCountItem>() {
            @Override
            public void accept(OtherGetCountItem otherGetCountItem) throws Exception {
                badgeView.setBadgeNumber(otherGetCountItem.videoReplyUr);
                if (otherGetCountItem.videoReplyUr == 0) {
                    accessType = 1;
                }
            }
        });
    }

    @Override
    protected void initView(View root) {
        // Finds the views and wires their clicks; initEntranceTips runs last because it needs
        // tipsView and entranceLayout found above.
        super.initView(root);

        typeSelector = (ViewVSTypesSelector) root.findViewById(R.id.pv_type_selector);
        tipsView = (TextView) root.findViewById(R.id.tv_des);
        entranceLayout = (FrameLayout) root.findViewById(R.id.fl_entrance);
        entranceButton = (ButtonRaisedQN) root.findViewById(R.id.btn_entrance);
        entranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the access screen with whatever accessType holds at tap time, which
                // depends on whether the count reply has already arrived.
                AccessAndUnlockActivity.start(mContext, accessType);
            }
        });
        entranceButton.setBgResFilter(new ButtonRaisedCircleBgForWebSiteFilter());
        topImageView = (ImageView) root.findViewById(R.id.img_top);
        topImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });

        initEntranceTips();
    }

    /**
     * Gives the tips text a tappable, site-colored span over the link string, which must occur
     * inside the tips text for indexOf to find it; LinkMovementMethod is what lets taps in a
     * TextView reach the ClickableSpan.
     */
    private void initEntranceTips() {
        String desTxt = mContext.getResources().getString(R.string.video_show_list_entrance_tips);
        final String linkTxt = mContext.getResources().getString(R.string.video_show_list_entrance_tips_links);
        SpannableString spannableString = new SpannableString(desTxt);
        ClickableSpan spanLink = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                VideoShowUtil.openHowItWorks(mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(spanLink, desTxt.indexOf(linkTxt), desTxt.indexOf(linkTxt) + linkTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsView.setText(spannableString);
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());

        // The badge sits on the entrance frame's top-end corner and shows 0 until loadVideoCount
        // replaces it.
        badgeView = new QBadgeView(mContext).bindTarget(entranceLayout);
        badgeView.setBadgeNumber(0);
        badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
        BadgeHelper.setBaseStyle(mContext, badgeView, mContext.getResources().getDimensionPixelSize(R.dimen.dimen_size_12sp));
    }

    private void loadVideoCount(Consumer<OtherGetCountItem> observerResult) {
        videoCountDisposable = Observable.create(new ObservableOnSubscribe<OtherGetCountItem>() {
            @Override
            public void subscribe(final ObservableEmitter<OtherGetCountItem> emitter) {
                // Only one of the GetCount flags is true; initData reads the reply's videoReplyUr
                // field.
                RequestOperator.getInstance().GetCount(false, false, false, false, false, false, false, false, false, false, false, false, false, false, true, false, new OnOtherGetCountCallback() {
                    @Override
                    public void OnOtherGetCount(boolean isSuccess, String errno, String errmsg, OtherGetCountItem otherGetCountItem) {
                        if (isSuccess) {
                            emitter.onNext(otherGetCountItem);
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(observerResult);
    }

    private void loadVideoTypes(Consumer<List<VSVideoTypeItem>> observerResult) {
        videoTypesDisposable = Observable.create(new ObservableOnSubscribe<List<VSVideoTypeItem>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<VSVideoTypeItem>> emitter) {
                RequestOperator.getInstance().GetVideoShowTypeList(new OnGetVideoShowTypeListCallback() {
                    @Override
                    public void onGetVideoShowTypeList(boolean isSuccess, String errno, String errmsg, VSVideoTypeItem[] videoTypeItemArray) {
                        // On failure or a null array an empty list is emitted instead, so the
                        // consumer always receives a value.
                        if (isSuccess && videoTypeItemArray != null) {
                            List<VSVideoTypeItem> list = Arrays.asList(videoTypeItemArray);
                            emitter.onNext(list);
                        } else {
                            emitter.onNext(new ArrayList<VSVideoTypeItem>());
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(observerResult);
    }

    public static VideoShowFragment newInstance() {
        return new VideoShowFragment();
    }
}
