// Stand-in for the in-house framework's swipe-back activity (not the real framework); the swipe
// gesture itself is not rebuilt.
package com.lantalio.patch;

public abstract class BaseFlipActivity extends BaseActivity {
}
