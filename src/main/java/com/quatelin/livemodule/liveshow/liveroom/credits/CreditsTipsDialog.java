/*
 * Shows a dialog telling the user about their credit balance and offering a way to buy more.
 * Callers store the tip text and purchase parameters through the setters, then call show(). The
 * first show() runs onCreate, which builds the layout and wires both buttons to onClick. The buy
 * button passes the stored PurchaseRequest to LiveShowManager, reports an analytics event and
 * dismisses; the close button only dismisses.
 */
package com.quatelin.livemodule.liveshow.liveroom.credits;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.googleanalytics.AnalyticsManager;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;

/**
 * 给出点数的提示
 * 需要购点的
 * */
public class CreditsTipsDialog extends Dialog implements View.OnClickListener{

    private final String TAG = CreditsTipsDialog.class.getSimpleName();

    private ImageView closeButton; //关闭
    private TextView balanceTipsView; //文案提示
    private TextView getCreditsView; //充值

    //数据
    private String creditsTips; //额度提示文本
    private com.quatelin.livemodule.liveshow.model.PurchaseRequest tipsParams; //提示对应的数据

    private Context context;
    private View rootView; //跟布局

    /**
     * Keeps the context for inflating the layout, reading the analytics strings and starting the
     * purchase flow.
     */
    public CreditsTipsDialog(Context context){
        super(context, R.style.CustomTheme_SimpleDialog);
        Log.d(TAG, "CreditsTipsDialog");
        this.context = context;
    }

    private void initView(){
        Log.d(TAG, "initView");
        closeButton = (ImageView) rootView.findViewById(R.id.iv_closeCreditsTips);
        closeButton.setOnClickListener(this);
        balanceTipsView = (TextView) rootView.findViewById(R.id.tv_balanceTips);
        getCreditsView = (TextView) rootView.findViewById(R.id.tv_getCredits);
        getCreditsView.setOnClickListener(this);
    }

    /**
     * When no tip has been set, the earlier text is left in place, so a null tip never clears the
     * view.
     */
    private void updateCreditsTips(){
        //更新文案
        if(null != creditsTips){
            balanceTipsView.setText(creditsTips);
        }
    }

    /**
     * 设置点数tips
     * */
    public void setCreditsTips(String tips){
        creditsTips = tips;
    }

    /**
     * 设置点数展示参数
     * */
    public void setTipsParams(com.quatelin.livemodule.liveshow.model.PurchaseRequest params){
        tipsParams = params;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.iv_closeCreditsTips){
            //关闭
            dismiss();
        }else if(viewId == R.id.tv_getCredits){
            //购点
            LiveShowManager.getInstance().startBuyCredits(context,tipsParams);

            //GA
            AnalyticsManager.getInstance().reportGAEvent(
                    context.getResources().getString(R.string.Live_Global_Category),
                    context.getResources().getString(R.string.Live_Global_Action_AddCredit),
                    context.getResources().getString(R.string.Live_Global_Label_AddCredit));
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(context, R.layout.view_credits_tips,null);
        initView();
        setContentView(rootView);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Touches outside the dialog are ignored, but the back key still closes it because
        // cancelable stays true.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // onCreate runs on the first show(), so a PurchaseRequest passed to setTipsParams before
        // that show is replaced by this new one; only one set afterwards reaches startBuyCredits.
        tipsParams = new PurchaseRequest();
    }

    @Override
    public void show() {
        // super.show() must come first because on the first call it runs onCreate, which creates
        // balanceTipsView; updating before it would find that view still null.
        super.show();
        updateCreditsTips();
    }
}
