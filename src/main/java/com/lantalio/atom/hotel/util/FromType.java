/*
 * Constants that mark where a screen was opened from: FROM_TYPE is the key, the two ints mark the
 * group-buy sources, and the string marks the recommendation view.
 */
package com.lantalio.atom.hotel.util;

public final class FromType {

    /**
     * 团购订单详情，跳转过来的标志
     */
    public static final int FROM_GROUPBUY_ORDERDETAIL = 4;

    /**
     * 团购提交订单，跳转过来的标志
     */
    public static final int FROM_GROUPBUY_SUBMITORDER = 5;

    /**
     * 从推荐跳转来的标识
     */
    public static final String FROM_RECOMMEND_VIEW = "from_recommend_view";
    
    /**
     * 跳转来源的标志
     */
    public static final String FROM_TYPE = "fromType";
}
