package cn.elbedor.zzkit;

import com.elbedor.app.android.yd.R;

/**
 * <p>应用配置。
 */
public class ZZConfig {

    /** 引导页图片，按顺序显示 */
    public static final int[] SPLASH_IMAGE_RESOURCE = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};
}
