/*
 * Response for a user's hotel comment page: points, orders waiting for a comment with paging
 * settings, already commented items, totals for both lists, tip texts and links, and a score
 * message with coloring data.
 */
package com.lantalio.atom.hotel.model.response;

import com.lantalio.patch.model.response.BaseResult;

import java.io.Serializable;
import java.util.List;

public class HotelUserCommentListResult extends BaseResult
{
    private static final long serialVersionUID = 1L;
    public static final String TAG = HotelUserCommentListResult.class.getSimpleName();

    public HotelUserCommentListData data;

    /**
     * One order still waiting for a comment, identified by order number and hotelSeq, with the
     * room, guests and stay date to show.
     */
    public static class HotelUncommentItem implements Serializable
    {
        public String orderNo;
        public String hotelSeq;
        public String hotelName;
        public String roomType;
        public String usePeople;
        public String useDate;
    }

    /**
     * A score message plus the colors and position pairs that are applied to parts of msg.
     */
    public static class HotelUserScoreInfo implements Serializable
    {
        private static final long serialVersionUID = 1L;
        public String msg;//文字描述
        public int[] colors;//颜色
        public int[][] indexs;//变色起始位置及结束位置
    }

    public static class HotelUserCommentListData implements BaseData
    {
        private static final long serialVersionUID = 1L;
        public int point;//积分
        public List<HotelUncommentItem> unCommentList;//待点评列表
        public int unCommentListPageSize;//待点评分页个数
        public boolean unCommentListNeedPage;//待点评列表是否需要分页
        public String pointEntryTip;//入口文案
        public String commentTip;//点评文案
        public String pointShopEntry;//积分商城入口
        public List<HotelCommentItem> hasCommentList;//已点评列表
        public int hasCommentListTotal;//已点评总数
        public int unCommentListTotal;//未点评总数
        public HotelUserScoreInfo userScoreInfo;//评分信息
        public String uncommentTip;//未点评提示
        public String unCommentUrl;//未点评页面链接
        public String orderId;//订单ID
        public String hotelName;//酒店名称
    }
}
