package com.velvabex.wawayuaf;

public final class R {
    private R() {
    }
}
