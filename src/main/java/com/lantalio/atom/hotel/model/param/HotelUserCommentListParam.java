/*
 * Paging request for a user's hotel comment list, starting at page 1 with 5 items per page.
 */
package com.lantalio.atom.hotel.model.param;

import com.lantalio.patch.model.param.BaseCommonParam;
import com.lantalio.patch.util.UCUtils;

public class HotelUserCommentListParam extends BaseCommonParam
{
    public static final String TAG = HotelUserCommentListParam.class.getSimpleName();
    public int type;
    /**
     * page 所属页
     */
    public int pageNum = 1;

    /**
     * 每页显示个数
     */
    public int pageSize = 5;

    /**
     * Read from UCUtils once at construction, so a later login or logout does not change an
     * existing instance.
     */
    public String uuid = UCUtils.getInstance().getUuid();
    public String uname = UCUtils.getInstance().getUsername();
}
