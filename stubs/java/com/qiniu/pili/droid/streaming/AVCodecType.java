// Stand-in for Qiniu streaming's AVCodecType (encoder choice; the stand-in encodes nothing).
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC, HW_VIDEO_CODEC
}
