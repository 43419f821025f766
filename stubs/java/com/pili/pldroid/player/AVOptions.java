// Stand-in for the Pili player's AVOptions (player settings, taken and not used).
package com.pili.pldroid.player;

public class AVOptions {
    public void setInteger(String key, int value) {
    }
}
