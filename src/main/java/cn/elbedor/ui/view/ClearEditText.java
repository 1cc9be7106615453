/*
 * EditText that shows a painted clear icon as its right compound drawable while it has text. A
 * text watcher re-checks after every change, and the constructor checks once for any initial text.
 * A touch released on or right of the icon's left edge empties the field, which fires the watcher
 * and hides the icon again. The left, top and bottom drawables are kept unchanged throughout.
 */
package cn.elbedor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * <p>带清除按钮的输入框：有文字时右侧显示"×"，点击它清空文字。
 */
public class ClearEditText extends EditText {

    private final ClearDrawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 18dp to pixels; at density 3 this gives 54.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        // The icon starts in the hint colour; setDrawableColor can replace it.
        clearDrawable = new ClearDrawable(size, getCurrentHintTextColor());
        // setBounds is required because setCompoundDrawables keeps each drawable's existing bounds
        // instead of using its intrinsic size.
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    /**
     * <p>设置清除按钮的颜色。
     */
    public void setDrawableColor(int color) {
        clearDrawable.setColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A null right drawable means the icon is hidden, so taps on an empty field are handled
        // normally.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // With a width of 600, right padding of 30 and a 54-pixel icon, iconLeft is 516, so
            // any release at x 516 or more clears the field, including over the padding.
            int iconLeft = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= iconLeft) {
                setText("");
                // Consumes the release, so the normal handling does not also act on it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * <p>有文字时显示清除按钮，否则隐藏；其余三边的图标保持不变。
     */
    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // length() counts all characters, so a field holding only spaces still shows the icon.
        Drawable right = length() > 0 ? clearDrawable : null;
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    /**
     * <p>用画笔画出的"×"图标。
     */
    private static class ClearDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        ClearDrawable(int size, int color) {
            this.size = size;
            paint.setColor(color);
            // The stroke is one ninth of the size, so a 54-pixel icon uses a 6-pixel line.
            paint.setStrokeWidth(size / 9f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.STROKE);
        }

        void setColor(int color) {
            paint.setColor(color);
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // For a 54-pixel box, the inset is 13.5, so each diagonal runs from 13.5 to 40.5. The
            // circle radius is 27 minus the 6-pixel stroke, giving 21.
            float inset = bounds.width() / 4f;
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                    bounds.width() / 2f - paint.getStrokeWidth(), paint);
            canvas.drawLine(bounds.left + inset, bounds.top + inset,
                    bounds.right - inset, bounds.bottom - inset, paint);
            canvas.drawLine(bounds.right - inset, bounds.top + inset,
                    bounds.left + inset, bounds.bottom - inset, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT because only the ring and cross are painted, leaving the rest of the box
            // transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
