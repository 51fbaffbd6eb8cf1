// Stand-in for the in-house framework's request options (not the real framework); the options
// themselves are not rebuilt.
package com.lantalio.patch.task;

public enum RequestFeature {
}
