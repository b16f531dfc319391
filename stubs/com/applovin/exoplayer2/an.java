package com.applovin.exoplayer2;

// Stand-in for a class of the ExoPlayer copy repackaged inside the AppLovin SDK (an AAR): the type only.
public class an {
    public static class a_2 {
    }

    public static class b_2 {
    }

    public static class c_2 {
    }

    public static class d_2 {
    }

    public static class e_2 {
    }
}
