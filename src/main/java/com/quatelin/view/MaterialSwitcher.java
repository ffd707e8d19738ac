/*
 * A clickable row of an icon and a text label that works as a check box. Each click flips the
 * checked flag through setChecked, which keeps the icon in step with the flag. Both constructors
 * end in the two-argument one, so the row is inflated once.
 */
package com.quatelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.dating.R;

public class MaterialSwitcher extends LinearLayout implements View.OnClickListener {
    private boolean checked = false;
    private TextView textView;
    private ImageView icon;
    private Context context;

    public MaterialSwitcher(Context context) {
        this(context, null);
    }

    /**
     * Reads the context field, so it must run after the constructor stores it; it also fills icon
     * and textView, which setChecked and setText depend on.
     */
    private View getView(){
        View view = LayoutInflater.from(context).inflate(R.layout.view_material_switcher,null);
        icon = (ImageView)view.findViewById(R.id.icon);
        textView = (TextView)view.findViewById(R.id.textView);
        return view;
    }

    public boolean getChecked(){
        return checked;
    }

    public TextView getTextView(){
        return textView;
    }

    public MaterialSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        addView(getView());
        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // For example, an unchecked switcher becomes checked and shows the green check-box icon; a
        // second click restores the grey outline.
        setChecked(!checked);
    }

    /**
     * The only place the flag changes, so the icon always matches the checked value.
     */
    public void setChecked(boolean checked){
        this.checked = checked;
        if(checked){
            icon.setImageResource(R.drawable.ic_check_box_green009688_24dp);
        }else {
            icon.setImageResource(R.drawable.ic_check_box_outline_blank_grey600_24dp);
        }
    }

    public void setText(CharSequence text){
        getTextView().setText(text);
    }
}
