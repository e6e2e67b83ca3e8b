/*
 * Holds the channel id as mutable shared state; "1" enables X5 startup.
 */
package com.eltator.gamesdk.net.status;

public class TwBaseInfo {

    public static String gChannelId = "1";
}
