/*
 * Request parameters for querying a user's hotel red envelopes, naming the user by ID, name and
 * uuid, with the entry screen code in from.
 */
package com.lantalio.atom.hotel.model.param;

import com.lantalio.patch.model.param.BaseCommonParam;

public class HotelRedEnvelopeQueryParam extends BaseCommonParam
{
    public static final String TAG = "HotelRedEnvelopeQueryParam";
    private static final long serialVersionUID = 1L;

    public static final int REDENVELOPE_INDEX = 1;//首页
    public static final int REDENVELOPE_HOTEL_INDEX = 2;//酒店首页
    public static final int REDENVELOPE_ALLORDER = 3;//全部订单页
    public static final int REDENVELOPE_PERSONCENTER = 4;//个人中心

    /**
     * Left at 0 when not set, which matches none of the REDENVELOPE_* codes.
     */
    public int from;//1:首页，2:酒店首页，3:全部订单页，4:个人中心
    public String userName;//用户名
    public String userId;//用户ID
    public String uuid;//uuid
}
