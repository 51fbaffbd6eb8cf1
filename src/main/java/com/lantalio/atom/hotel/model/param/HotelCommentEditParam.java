/*
 * Request body for submitting a comment on one hotel order, with its text.
 */
package com.lantalio.atom.hotel.model.param;

import com.lantalio.patch.model.param.BaseCommonParam;

public class HotelCommentEditParam extends BaseCommonParam
{
    private static final long serialVersionUID = 1L;
    public String hotelSeq;
    public String orderNo;
    public String content;
}
