/*
 * Turns an HTML string into styled text whose links start in-app purchases instead of opening
 * anything. buildClickableHtml parses the HTML, then linkifyBuyLinks copies the result and swaps
 * each URLSpan for a ClickableSpan over the same character range. On click, the span compares the
 * link target with two fixed local link strings and starts either a chat-minutes or a credits
 * purchase through the live-show manager. Any other target is only logged. The stored context
 * serves both the purchase call and the link colour lookup.
 */
package com.quatelin.livemodule.liveshow.livechat;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;

public class ChatLinkMessageUtil {

    private final String buyChatMinLink = "localLink://www.buyChatMin";
    private final String buyCreditsLink = "localLink://www.buyCredits";
    private Context context;

    public ChatLinkMessageUtil(Context context){
        this.context = context;
    }

    /**
     * 将URLSpan替换为可点击的clickable
     */
    private void replaceUrlWithClickable(SpannableStringBuilder clickableHtmlBuilder,
                                         final URLSpan urlSpan) {
        // Both positions must be read before removeSpan below, because a removed span no longer
        // reports its range.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);    //获取开始位置
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);        //获取结束位置
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Log.i("LiveChatLinkMessageUtil", "URL-click:" + urlSpan.getURL());
                // This is an exact string comparison, so a link that differs in case or has extra
                // text starts no purchase.
                if(urlSpan.getURL().equals(buyChatMinLink)){
                    //购买充值点
                    PurchaseRequest purchaseRequest = new PurchaseRequest(LSOrderType.chatMin);
                    LiveShowManager.getInstance().startPurchase(context, purchaseRequest);
                }else if(urlSpan.getURL().equals(buyCreditsLink)){
                    //购买充值点
                    PurchaseRequest purchaseRequest = new PurchaseRequest(LSOrderType.credit);
                    LiveShowManager.getInstance().startPurchase(context, purchaseRequest);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
                // linkColor is set before the base call, which paints the text in ds.linkColor.
                ds.linkColor = context.getResources().getColor(R.color.common_normal_orange);
                super.updateDrawState(ds);
            }
        };
        clickableHtmlBuilder.removeSpan(urlSpan); //删除原有UrlSpan
        // With exclusive-exclusive flags, text later inserted at either edge of the range is not
        // made clickable.
        clickableHtmlBuilder.setSpan(clickable, start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置新的span
    }

    /**
     * 将URLSpan转换为可点击的ClickableSpan
     */
    public CharSequence linkifyBuyLinks(Spanned text) {
        //获取所有的URLSpan
        URLSpan[] urlSpans = text.getSpans(0, text.length(), URLSpan.class);
        //循环替换成可点击的span
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // The builder copies the spans of text, so each URLSpan found in text can be removed and
        // replaced in ssb. Text with no links comes back as an unchanged copy.
        for (URLSpan urlSpan : urlSpans) {
            replaceUrlWithClickable(ssb, urlSpan);
        }
        return ssb;
    }

    /**
     * 将原始的html字符串转换为可处理超链接点击事件的CharSequence
     */
    public CharSequence buildClickableHtml(String htmlString){
        // Anchor tags become URLSpans during parsing, and those are what linkifyBuyLinks looks
        // for.
        Spanned spanned = Html.fromHtml(htmlString);
        return linkifyBuyLinks(spanned);
    }
}
