// Stand-in for the in-house framework's response status (not the real framework).
package com.lantalio.patch.model.response;

import java.io.Serializable;

public class BStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 0 is success; anything else is a failure that des explains. */
    public int code;
    public String des;
}
