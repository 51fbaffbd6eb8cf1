// Stand-in for the in-house framework's request parameter base (not the real framework).
package com.lantalio.patch.model.param;

import java.io.Serializable;

public class BaseCommonParam implements Serializable {
    private static final long serialVersionUID = 1L;
}
