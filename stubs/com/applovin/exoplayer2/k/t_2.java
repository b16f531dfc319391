package com.applovin.exoplayer2.k;

// Stand-in for a data source class of the ExoPlayer copy repackaged inside the AppLovin SDK (an AAR).
public class t_2 {
    public static class b_2 {
        public i_2 c() {
            return new i_2();
        }
    }
}
