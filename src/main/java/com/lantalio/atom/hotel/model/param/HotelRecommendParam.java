/*
 * Request parameters for the hotel recommendation call, set as public fields on top of
 * BaseCommonParam; fromPage takes one of the four FROM_* codes to name the flight or train order
 * screen that makes the request.
 */
package com.lantalio.atom.hotel.model.param;

import com.lantalio.patch.model.param.BaseCommonParam;

/**
 * 酒店推荐请求参数
 */
public class HotelRecommendParam extends BaseCommonParam
{
    private static final long serialVersionUID = 1L;
    public static final int FROM_AIR_PAY_SUCCES = 1;// 机票支付成功页
    public static final int FROM_AIR_ORDER_DETAIL = 2;// 机票订单详情页
    public static final int FROM_TRAIN_PAY_SUCCES = 3;// 火车票支付成功页
    public static final int FROM_TRAIN_ORDER_DETAIL = 4;// 火车票订单详情页

    public String arrTime;
    public String arrDate;
    public String city;// 城市
    public String userId;// 用户ID
    public String userName;// 用户名
    public String phone;// 手机号
    public String uuid;// uuid
    public int fromPage;// 来源页面，取值见 FROM_* 常量
    public boolean needWxRedEnvo;// 是否需要微信红包
    /**
     * Defaults to true, so the request asks for recommendation red packets unless a caller turns
     * it off.
     */
    public boolean needRecRedPkg = true;// 是否需要推荐红包
    public String orderNo;// 订单号
    public String domain;
    public int otaType;
}
