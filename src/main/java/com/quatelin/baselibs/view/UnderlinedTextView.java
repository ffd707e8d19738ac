/*
 * Draws an underline beneath every line of text, either solid or dashed, and grows the measured
 * height so the underline below the last line is not clipped. init reads the colour, stroke width,
 * gap ratio, dash intervals and length mode from XML once, into a shared Paint and PathEffect.
 * onMeasure and onDraw both place the line at the same offset below each baseline, from
 * getUnderLineLastSpace. The setters change the Paint; a new width also triggers a fresh layout,
 * because the extra height depends on it.
 */
package com.quatelin.baselibs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quatelin.baselibs.R;

public class UnderlinedTextView extends AppCompatTextView {

	private Paint mPaint;
	private PathEffect mPathEffect;
	private float mStrokeWidth;
	private float mLineSpace;
	private Rect mRect;
	/**
	 * 0 draws from the line start across the full view width; any other value stops after the last
	 * character of the line.
	 */
	private int mUnderlineWidthType = 0;//<!-- 下划线长度类型，0：全局，1：文字内容 -->
	/**
	 * Percentage of lineSpacingExtra that is added between the baseline and the underline.
	 */
	private int mUnderLineSpacePer = 0;//下划线与文字 间距比率
	
	public UnderlinedTextView(Context context) {
		this(context, null, 0);
	}

	public UnderlinedTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UnderlinedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context, attrs, defStyle);
	}

	/**
	 * Offset from a baseline to the underline in pixels. For example, 50 percent of 10px spacing
	 * plus a 4px stroke gives 50*10/100+4 = 9px.
	 */
	private float getUnderLineLastSpace(){
		return mUnderLineSpacePer * mLineSpace / 100 + mStrokeWidth;
	}
	
	private void init(Context context, AttributeSet attrs, int defStyle) {
		
		float scale = context.getResources().getDisplayMetrics().density;

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.UnderlinedTextView, defStyle, 0);

		int lineColor = a.getColor(R.styleable.UnderlinedTextView_underline_color,
				0xFFFF0000);
		mStrokeWidth = a.getDimension(
				R.styleable.UnderlinedTextView_underlineWidth, 2f * scale);
		
		// Reads the same lineSpacingExtra the TextView uses, so the percentage gap scales with it.
		mLineSpace = a.getDimension(R.styleable.UnderlinedTextView_android_lineSpacingExtra, 0);
		
		mUnderLineSpacePer = a.getInt(R.styleable.UnderlinedTextView_underlineSpacePer, 0);
		
		float onInterval = a.getDimension(
				R.styleable.UnderlinedTextView_underline_on_interval, 10f);
		float offInterval = a.getDimension(
				R.styleable.UnderlinedTextView_underline_off_interval, 5f);
		int underType = a.getInt(R.styleable.UnderlinedTextView_underline_type,
				0);
		
		mUnderlineWidthType = a.getInt(R.styleable.UnderlinedTextView_underline_length_type, 0);

        a.recycle();

		mRect = new Rect();

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(lineColor);
		mPaint.setStrokeWidth(mStrokeWidth);

		// Any other type leaves mPathEffect null, so onDraw sets no effect and the line is solid.
		if (underType == 1) {
			mPathEffect = new DashPathEffect(new float[] { onInterval,
					offInterval }, 1);

		}
	}

	/**
	 * 获取最后一行文字下方的空白高度
	 * 
	 * @return 高度
	 */
	public int getLastLineSpace() {
		// With no layout or no lines, getLineCount is 0, so lastLine is -1 and no space is
		// reported.
		int lastLine = getLineCount() - 1;
		if (lastLine < 0) {
			return 0;
		}
		Layout layout = getLayout();

		int baseline = getLineBounds(lastLine, mRect);
		// When the content height set by onMeasure no longer equals the layout height, the view
		// was resized, and 0 is returned.
		if (getMeasuredHeight()-getPaddingTop()-getPaddingBottom() != layout.getHeight()) {
			return 0;
		}

		// getLineBounds returns the baseline; adding the descent gives the bottom of the glyphs,
		// and the rest of the line box is spacing.
		baseline += layout.getPaint().getFontMetricsInt().descent;
		return mRect.bottom - baseline;
	}

	public int getUnderLineColor() {
		return mPaint.getColor();
	}

	public float getUnderlineWidth() {
		return mStrokeWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int lineCount = getLineCount();
		Layout layout = getLayout();

		// Layout is only used when there is text; super.onDraw runs afterwards, so the text is
		// painted on top of the underlines.
		if(!TextUtils.isEmpty(this.getText().toString())){
			for (int i = 0; i < lineCount; i++) {
	
				int lineBound = getLineBounds(i, mRect);
	
				int start = layout.getLineStart(i); // 开始字符
				int end = layout.getLineEnd(i); // 结束字符
				
				float primaryStart = layout.getPrimaryHorizontal(start);
				
				// Width of the first character on the line, used in length mode 1 as an estimate
				// for the width of the last character.
				float endWith = 0;
				if (start == end) {
					endWith = 0;
				} else {
					// 在view中的保持的字符 占得的位
					endWith = layout.getPrimaryHorizontal(start + 1)
							- primaryStart;
				}
				
				float endpos;
				if (mUnderlineWidthType == 0) {
					endpos = primaryStart + this.getWidth();
				}else{
					// + endWith ==》补齐end
					endpos = endWith + layout.getPrimaryHorizontal(end - 1) ;
				}
				
	            // lineBound is the baseline of line i, so every underline sits the same distance
	            // below its own text.
	            float lineY = lineBound + this.getUnderLineLastSpace();
	            
	            Path p = new Path();
	            p.moveTo(primaryStart, lineY);
	            p.lineTo(endpos, lineY);

	            // Set on every draw because the Paint is shared; a null effect clears any dash.
	            mPaint.setPathEffect(mPathEffect);
				canvas.drawPath(p, mPaint);
			}
		} 
		super.onDraw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// The trailing spacing under the last line is swapped for the underline offset plus 1px.
		// For example, 100 measured, 10 spacing and a 9 offset give 9+1+90 = 100.
		int nHeight = (int)this.getUnderLineLastSpace() + 1;
		
		nHeight += this.getMeasuredHeight() - getLastLineSpace();
		
		setMeasuredDimension(
                getMeasuredWidth(), 
                nHeight);
	}

	public void setUnderLineColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	public void setUnderlineWidth(float mStrokeWidth) {
		this.mStrokeWidth = mStrokeWidth;
		mPaint.setStrokeWidth(mStrokeWidth);
		// Layout is requested because the measured height depends on the stroke width.
		requestLayout();
		invalidate();
	}

}
