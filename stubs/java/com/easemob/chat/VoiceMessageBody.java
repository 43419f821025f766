// Stand-in for the EaseMob IM SDK 2.x voice message body (an audio file and its length in seconds).
package com.easemob.chat;

import com.easemob.util.PathUtil;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {
    private final int length;

    public VoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    File dir() {
        return PathUtil.getInstance().getVoicePath();
    }
}
