package com.mojang.serialization;

/** Stand-in for DataFixerUpper's JsonOps: names Gson's JSON tree as the format; codecs here know no other. */
public enum JsonOps {
    INSTANCE
}
