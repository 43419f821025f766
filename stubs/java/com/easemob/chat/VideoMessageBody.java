// Stand-in for the EaseMob IM SDK 2.x video message body (video file, thumbnail picture, length in
// seconds, file size). The recipient's copy fetches the thumbnail into PathUtil's image folder.
package com.easemob.chat;

import com.easemob.util.PathUtil;

import java.io.File;

public class VideoMessageBody extends FileMessageBody {
    String localThumb;
    String thumbnailUrl;
    private final int length;

    public VideoMessageBody(File videoFile, String localThumb, int length, long fileSize) {
        super(videoFile);
        this.localThumb = localThumb;
        this.length = length;
        this.fileSize = fileSize;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getLength() {
        return length;
    }

    public long getVideoFileLength() {
        return fileSize;
    }

    @Override
    boolean upload() {
        if (!super.upload())
            return false;
        thumbnailUrl = localThumb;
        return true;
    }

    @Override
    MessageBody copy() {
        VideoMessageBody b = (VideoMessageBody) super.copy();
        if (thumbnailUrl != null)
            b.localThumb = new File(PathUtil.getInstance().getImagePath(), new File(thumbnailUrl).getName()).getPath();
        return b;
    }

    @Override
    boolean fetch() {
        return super.fetch() && (thumbnailUrl == null || copyFile(thumbnailUrl, localThumb));
    }
}
