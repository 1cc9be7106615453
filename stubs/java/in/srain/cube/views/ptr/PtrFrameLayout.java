// Stand-in for the ultra-ptr load-more fork's PtrFrameLayout (not served): a frame around one content view, pull down to refresh, pull up to load more.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 包住一个内容控件（XML 里的子控件）。内容在顶部时下拉、在底部时上拉，松手时拉过 mOffsetToTrigger
 * 就开始刷新或加载（按 Mode 允许的方向），调用 PtrHandler 的 onRefreshBegin 或 PtrHandler2 的
 * onLoadMoreBegin；refreshComplete() 结束两者。拉动时内容跟手移动。
 */
public class PtrFrameLayout extends FrameLayout {

    /**
     * 允许的方向
     */
    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PULL_DOWN = 1;
    protected static final int STATE_PULL_UP = 2;
    protected static final int STATE_REFRESHING = 3;
    protected static final int STATE_LOADING = 4;

    /**
     * 手指移动距离与内容移动距离之比
     */
    private static final float RESISTANCE = 1.7f;
    private static final int DURATION = 200;

    /**
     * 松手时拉过这个距离才触发，刷新或加载时内容停在这个距离
     */
    protected final int mOffsetToTrigger;
    protected View mHeaderView;
    protected View mFooterView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private Mode mMode = Mode.BOTH;
    private int mState = STATE_IDLE;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The trigger distance here is a fixed 40 dp, the same for refresh and load-more, whereas
        // ultra-ptr derives it from the header height times a ratio (1.2 by default).
        mOffsetToTrigger = (int) (40 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * 不用拉动，直接开始刷新；onRefreshBegin 经 post 调用，所以在 onCreate 里也可用
     */
    public void autoRefresh() {
        if (mState == STATE_REFRESHING || mState == STATE_LOADING) {
            return;
        }
        setState(STATE_REFRESHING, true);
        mContent.animate().translationY(mOffsetToTrigger).setDuration(DURATION);
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_REFRESHING && mPtrHandler != null) {
                    mPtrHandler.onRefreshBegin(PtrFrameLayout.this);
                }
            }
        });
    }

    /**
     * 结束刷新或加载，内容回到原位
     */
    public void refreshComplete() {
        setState(STATE_IDLE, false);
        mContent.animate().translationY(0).setDuration(DURATION);
    }

    /**
     * 状态变化、拉动距离变化时调用，子类据此显示头部、底部
     */
    protected void onStateChange(int state, boolean overTrigger) {
    }

    private void setState(int state, boolean overTrigger) {
        mState = state;
        onStateChange(state, overTrigger);
    }

    /**
     * This stub splits the gesture between onInterceptTouchEvent and onTouchEvent, whereas
     * ultra-ptr's PtrFrameLayout handles the whole gesture in dispatchTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return pull(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 没有子控件接手时自己接着收这次手势
                mDownX = ev.getX();
                mDownY = ev.getY();
                return mMode != Mode.NONE;
            case MotionEvent.ACTION_MOVE:
                pull(ev);
                return true;
            case MotionEvent.ACTION_UP:
                if (pull(ev)) {
                    release();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_PULL_DOWN || mState == STATE_PULL_UP) {
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 拉动中则按手指位置移动内容；空闲时纵向移动超过 touchSlop 且该方向允许则开始拉动。返回是否在拉动
     */
    private boolean pull(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        if (mState == STATE_IDLE) {
            float dx = ev.getX() - mDownX;
            if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
                return false;
            }
            if (dy > 0 && canRefresh()) {
                mState = STATE_PULL_DOWN;
            } else if (dy < 0 && canLoadMore()) {
                mState = STATE_PULL_UP;
            } else {
                return false;
            }
            mContent.animate().cancel();
        } else if (mState != STATE_PULL_DOWN && mState != STATE_PULL_UP) {
            return false;
        }
        float offset = dy / RESISTANCE;
        if (mState == STATE_PULL_DOWN) {
            offset = Math.max(offset, 0);
        } else {
            offset = Math.min(offset, 0);
        }
        mContent.setTranslationY(offset);
        setState(mState, Math.abs(offset) >= mOffsetToTrigger);
        return true;
    }

    /**
     * 松手：拉够了就开始刷新或加载，否则回到原位
     */
    private void release() {
        boolean overTrigger = Math.abs(mContent.getTranslationY()) >= mOffsetToTrigger;
        if (!overTrigger) {
            refreshComplete();
        } else if (mState == STATE_PULL_DOWN) {
            setState(STATE_REFRESHING, true);
            mContent.animate().translationY(mOffsetToTrigger).setDuration(DURATION);
            mPtrHandler.onRefreshBegin(this);
        } else {
            setState(STATE_LOADING, true);
            mContent.animate().translationY(-mOffsetToTrigger).setDuration(DURATION);
            ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
        }
    }

    private boolean canRefresh() {
        return mPtrHandler != null && (mMode == Mode.REFRESH || mMode == Mode.BOTH)
                && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView);
    }

    private boolean canLoadMore() {
        return mPtrHandler instanceof PtrHandler2 && (mMode == Mode.LOAD_MORE || mMode == Mode.BOTH)
                && ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, mContent, mFooterView);
    }
}
