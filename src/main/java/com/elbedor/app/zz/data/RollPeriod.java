package com.elbedor.app.zz.data;

/**
 * 滚动式期刊期次数据
 */
public final class RollPeriod {

}
