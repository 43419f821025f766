// Stand-in for the EaseMob IM SDK 2.x body of a message with a file (picture, voice, video, file).
// On this machine the "server copy" of a sent file is the sender's file itself (remoteUrl = its
// path); the recipient's copy is fetched into the IM folders of PathUtil (localUrl).
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.EMCallBack;
import com.easemob.util.PathUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public abstract class FileMessageBody extends MessageBody implements Parcelable, Cloneable {
    String localUrl;
    String remoteUrl;
    String fileName;
    long fileSize;
    EMCallBack downloadCallback;

    FileMessageBody(File file) {
        if (file != null) {
            localUrl = file.getAbsolutePath();
            fileName = file.getName();
            fileSize = file.length();
        }
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    /** No share secret is used on this machine: always null. */
    public String getSecret() {
        return null;
    }

    public String getFileName() {
        return fileName;
    }

    /** Told when EMChatManager.asyncFetchMessage has fetched (or failed to fetch) the file. */
    public void setDownloadCallback(EMCallBack callback) {
        downloadCallback = callback;
    }

    File dir() {
        return PathUtil.getInstance().getFilePath();
    }

    /** At send: the file must exist; it becomes the copy recipients fetch from. */
    boolean upload() {
        if (localUrl == null || !new File(localUrl).isFile())
            return false;
        remoteUrl = localUrl;
        return true;
    }

    @Override
    MessageBody copy() {
        try {
            FileMessageBody b = (FileMessageBody) clone();
            b.localUrl = new File(dir(), new File(remoteUrl).getName()).getPath();
            b.downloadCallback = null;
            return b;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Fetches the file from remoteUrl into localUrl. */
    boolean fetch() {
        return copyFile(remoteUrl, localUrl);
    }

    static boolean copyFile(String from, String to) {
        try {
            File target = new File(to);
            target.getParentFile().mkdirs();
            Files.copy(new File(from).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(localUrl);
        out.writeString(remoteUrl);
        out.writeString(fileName);
        out.writeLong(fileSize);
    }

    /** Only plain file bodies travel in intents ("msgbody"), so a parcel is read back as one. */
    public static final Creator<FileMessageBody> CREATOR = new Creator<FileMessageBody>() {
        @Override
        public FileMessageBody createFromParcel(Parcel in) {
            NormalFileMessageBody b = new NormalFileMessageBody(null);
            b.localUrl = in.readString();
            b.remoteUrl = in.readString();
            b.fileName = in.readString();
            b.fileSize = in.readLong();
            return b;
        }

        @Override
        public FileMessageBody[] newArray(int size) {
            return new FileMessageBody[size];
        }
    };
}
