package com.applovin.exoplayer2.m;

// Stand-in for a class of the ExoPlayer copy repackaged inside the AppLovin SDK (an AAR): the type only.
public class o_2 {
}
