/*
 * Response to an order status update; its data returns the new status both as a text label and as
 * a code string.
 */
package com.lantalio.atom.hotel.model.response;

import com.lantalio.patch.model.response.BaseResult;

public class HotelChainUpdateOrderStatusResult extends BaseResult
{
    public HotelChainUpdateOrderStatusData data;

    public static class HotelChainUpdateOrderStatusData implements BaseData
    {
        public String orderStatus;
        public String orderStatusCode;
    }
}
