/*
 * Replies to one comment as the replies screen loads them; data, and the list inside it, may be
 * absent or empty. A reply with isHotelOwner set gets a badge in its row, and one without a to has
 * its reply-to line hidden.
 */
package com.lantalio.atom.hotel.model.response;

import com.lantalio.patch.model.response.BaseResult;

import java.io.Serializable;
import java.util.List;

public class HotelCommentReplyInfoResult extends BaseResult
{
    private static final long serialVersionUID = 1L;
    public HotelCommentReplyInfoData data;

    public static class HotelCommentReplyInfoData implements BaseData
    {
        private static final long serialVersionUID = 1L;
        public List<HotelCommtentReply> replyList;
    }

    public static class HotelCommtentReply implements Serializable
    {
        private static final long serialVersionUID = 1L;
        public String author;
        public String to;//回复对象
        public String content;
        public String createTime;
        public boolean isHotelOwner;
    }
}
