// Stand-in for the ultra-ptr load-more fork's PtrClassicFrameLayout (not served): PtrFrameLayout with a text header and footer.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * PtrFrameLayout 加一行文字头部和底部，显示当前状态：下拉刷新 / 释放刷新 / 正在刷新 / 上拉加载 / 释放加载 / 正在加载
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private TextView mHeaderText;
    private TextView mFooterText;

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 放在内容之下，内容移开时露出来
        mHeaderText = createText(Gravity.TOP);
        mFooterText = createText(Gravity.BOTTOM);
        mHeaderView = mHeaderText;
        mFooterView = mFooterText;
    }

    private TextView createText(int gravity) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13);
        textView.setTextColor(Color.GRAY);
        textView.setVisibility(INVISIBLE);
        // Header and footer sit under the content at a fixed place and only show when the content
        // moves aside, with plain gray text and no arrow, spinner or last-update time, unlike
        // ultra-ptr's classic header, which scrolls in above the content.
        addView(textView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mOffsetToTrigger, gravity));
        return textView;
    }

    @Override
    protected void onStateChange(int state, boolean overTrigger) {
        mHeaderText.setVisibility(state == STATE_PULL_DOWN || state == STATE_REFRESHING ? VISIBLE : INVISIBLE);
        mFooterText.setVisibility(state == STATE_PULL_UP || state == STATE_LOADING ? VISIBLE : INVISIBLE);
        switch (state) {
            case STATE_PULL_DOWN:
                mHeaderText.setText(overTrigger ? "释放刷新" : "下拉刷新");
                break;
            case STATE_REFRESHING:
                mHeaderText.setText("正在刷新");
                break;
            case STATE_PULL_UP:
                mFooterText.setText(overTrigger ? "释放加载" : "上拉加载");
                break;
            case STATE_LOADING:
                mFooterText.setText("正在加载");
                break;
            default:
                break;
        }
    }
}
