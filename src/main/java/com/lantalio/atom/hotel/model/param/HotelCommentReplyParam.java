/*
 * Request body for sending a reply: the comment it answers and the trimmed text.
 */
package com.lantalio.atom.hotel.model.param;

import com.lantalio.patch.model.param.BaseCommonParam;

public class HotelCommentReplyParam extends BaseCommonParam
{
    private static final long serialVersionUID = 1L;
    public String commentId;
    public String content;
}
