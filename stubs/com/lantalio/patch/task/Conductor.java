// Stand-in for the in-house framework's transfer record (not the real framework).
package com.lantalio.patch.task;

public class Conductor {
    private final String resultType;

    public Conductor(String contentType) {
        resultType = contentType != null && contentType.contains("protobuf") ? "proto" : "json";
    }

    /** "proto" when the server answered protobuf, else "json". */
    public String getResultType() {
        return resultType;
    }
}
