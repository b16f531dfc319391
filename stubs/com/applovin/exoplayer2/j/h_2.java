package com.applovin.exoplayer2.j;

// Stand-in for a class of the ExoPlayer copy repackaged inside the AppLovin SDK (an AAR): the type only.
public class h_2 {
}
