package com.applovin.exoplayer2;

// Stand-in for a player class of the ExoPlayer copy repackaged inside the AppLovin SDK (an AAR).
public class q_2 {
    private final ak_2 attributes = new ak_2();

    public ak_2 b() {
        return attributes;
    }

    public static class a_2 {
    }
}
