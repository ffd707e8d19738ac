/*
 * Dialog that shows a warning text with an OK button that dismisses it. It inflates its layout in
 * onCreate, wires the views there, and sets its width to fill the screen.
 */
package com.quatelin.livemodule.liveshow.liveroom.warning;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;

public class WarningDialog extends  Dialog implements View.OnClickListener {

    /**
     * Used only as the log tag in the constructor.
     */
    private final String tag = WarningDialog.class.getSimpleName();

    private Context context;

    private View rootView;

    private TextView okView;
    private TextView warningContentView;

    public WarningDialog(Context context) {
        super(context, R.style.CustomTheme_SimpleDialog);
        Log.d(tag, "WarningDialog");
        this.context = context;

    }

    private void initViews(){
        // rootView must already be inflated, so this runs only from onCreate after setContentView.
        okView = (TextView) rootView.findViewById(R.id.tv_OK);
        okView.setOnClickListener(this);

        warningContentView = (TextView) rootView.findViewById(R.id.tv_warningContent);
    }

    public void showWarning(String warnContent){
        // Dialog runs onCreate during its first show, so show must come first; setting the text
        // earlier would hit a null warningContentView.
        super.show();
        warningContentView.setText(warnContent);
    }

    @Override
    public void onClick(View v) {
        // Only the OK view is given this listener.
        if (v.getId() == R.id.tv_OK) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(context,R.layout.view_warning_dialog,null);
        this.rootView = rootView;
        setContentView(rootView);
        initViews();
        // Applied after setContentView: full width, with height wrapping the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside touches don't dismiss the dialog, but the back key still does.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

}
