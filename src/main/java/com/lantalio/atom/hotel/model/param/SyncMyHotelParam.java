/*
 * Request parameters for syncing a user's saved hotels, naming the user by ID, name and uuid, plus
 * an integer type.
 */
package com.lantalio.atom.hotel.model.param;

import com.lantalio.patch.model.param.BaseCommonParam;

public class SyncMyHotelParam extends BaseCommonParam
{
    public static final String TAG = "DelMyHotelParam";
    private static final long serialVersionUID = 1L;

    public int type;
    public String userId;
    public String userName;
    public String uuid;
}
