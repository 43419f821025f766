// Stand-in for the EaseMob IM SDK 2.x picture message body. A received picture is fetched into
// PathUtil's image folder as <name> with its thumbnail as th<name>, name being the last part of
// getRemoteUrl().
package com.easemob.chat;

import com.easemob.util.PathUtil;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
    String thumbnailUrl;

    public ImageMessageBody(File imageFile) {
        super(imageFile);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    File dir() {
        return PathUtil.getInstance().getImagePath();
    }

    @Override
    boolean upload() {
        if (!super.upload())
            return false;
        thumbnailUrl = remoteUrl;
        return true;
    }

    @Override
    boolean fetch() {
        return super.fetch() && copyFile(thumbnailUrl, new File(dir(), "th" + new File(thumbnailUrl).getName()).getPath());
    }
}
