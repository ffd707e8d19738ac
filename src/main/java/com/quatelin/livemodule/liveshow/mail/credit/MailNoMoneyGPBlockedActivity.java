/*
 * Google Play variant of the blocked-mail screen, opened by MailBlockHelper.start for any pay type
 * other than QNPlay. start and onCreate pass the block type ordinal and the target id through the
 * intent in the same way as the point-card screen. initViews sets the title, the three click
 * targets, the lady header and a tip line ending in a clickable span that opens a dialog with the
 * tariff text from MailBlockHelper. The stamp and credit buttons open the Google Play purchase
 * screens and close this one, while the back arrow and back key finish with RESULT_OK.
 */
package com.quatelin.livemodule.liveshow.mail.credit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.liveshow.pay.GPBuyCreditActivity;
import com.quatelin.livemodule.liveshow.pay.GPBuyStampActivity;
import com.quatelin.livemodule.view.MaterialDialogAlert;
import com.quatelin.livemodule.view.ViewMailTopLadyInfo;

public class MailNoMoneyGPBlockedActivity extends BaseFragmentActivity {

    private static final String KEY_BLOCK_TYPE = "BlockType";
    private static final String KEY_TARGET_ID = "targetId";

    private BlockType blockType = BlockType.BLOCK_READ;
    private String targetId = "";

    /**
     * Builds the tip as plain prefix text followed by a span covering the whole second string,
     * from 0 to its length, so only that second part reacts to taps.
     */
    private void setupStampTipsLink(TextView tvPrices){
        // A transparent highlight hides the tint the link would otherwise get while pressed.
        tvPrices.setHighlightColor(getResources().getColor(android.R.color.transparent));
        String postStampDesc = getResources().getString(R.string.get_post_stamp_tips2);
        String preStr = getResources().getString(R.string.get_post_stamp_tips1);
        SpannableString stampPrices = new SpannableString(postStampDesc);
        stampPrices.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                MaterialDialogAlert dialogAlert = new MaterialDialogAlert(MailNoMoneyGPBlockedActivity.this);
                dialogAlert.setMessage(MailBlockHelper.getTariffDialogTips(activity));
                dialogAlert.addButton(dialogAlert.createButton(getString(R.string.common_btn_ok), null));
                dialogAlert.show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Gray underlined text marks the link in place of the default link colour.
                ds.setColor(Color.GRAY);
                ds.setUnderlineText(true);
            }
        }, 0, postStampDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrices.setText(preStr);
        tvPrices.append(stampPrices);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tvPrices.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initViews() {
        //title
        TextView tvTitle = findViewById(R.id.tvTitle);
        // The title resource is parsed as HTML so its markup is rendered.
        tvTitle.setText(Html.fromHtml(getResources().getString(R.string.get_post_stamp_to_tips)));

        //底部按钮
        findViewById(R.id.btnGetPostStamp).setOnClickListener(this);
        findViewById(R.id.btnGetCredit).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);

        //顶部信息
        if(!TextUtils.isEmpty(targetId)) {
            // The header is loaded only for a non-empty target id.
            ViewMailTopLadyInfo vInfo = findViewById(R.id.v_lady_info);
            MailBlockHelper.loadLadyInfo(targetId, blockType, vInfo);
        }

        //Postage stamp price tips
        TextView tvStampTips = findViewById(R.id.tvStampTips);
        setupStampTipsLink(tvStampTips);
    }

    /**
     * Encodes the block type as its ordinal for onCreate; a null blockType would throw at
     * ordinal().
     */
    public static void start(Activity activity, BlockType blockType, String targetId, int requestCode){
        Intent i = new Intent(activity, MailNoMoneyGPBlockedActivity.class);
        i.putExtra(KEY_BLOCK_TYPE, blockType.ordinal());
        i.putExtra(KEY_TARGET_ID, targetId);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.btnGetPostStamp){
            GPBuyStampActivity.launch(activity);
            // Finishing without setResult leaves the caller with RESULT_CANCELED, whereas the back
            // paths report RESULT_OK.
            finish();
        }else if(id == R.id.btnGetCredit){
            GPBuyCreditActivity.start(activity);
            finish();
        }else if(id == R.id.img_back){
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_nomoney_gpblocked);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey(KEY_BLOCK_TYPE)) {
                // The ordinal indexes BlockType.values() and must be one written by start; an
                // index outside the enum's range would throw.
                blockType = BlockType.values()[bundle.getInt(KEY_BLOCK_TYPE)];
            }
            if(bundle.containsKey(KEY_TARGET_ID)) {
                targetId = bundle.getString(KEY_TARGET_ID);
            }
        }
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the screen closes with RESULT_OK; other keys go to the
        // superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
