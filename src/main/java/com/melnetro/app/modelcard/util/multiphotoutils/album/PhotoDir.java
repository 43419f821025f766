/*
 * Holds one image folder found by a scan: its path, a display name taken from that path, a cover
 * image path and an image count.
 */
package com.melnetro.app.modelcard.util.multiphotoutils.album;

public class PhotoDir {

    private String dirPath; // 文件夹路径
    private String dirName; // 文件夹名称
    private String coverPath; // 封面路径
    private int imageCount; // 照片张数

    public String getDirPath() {
        return dirPath;
    }

    /**
     * The name is the text from the last '/' on, slash included: "/sdcard/DCIM" gives "/DCIM". A
     * path with no '/' makes substring(-1) throw.
     */
    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
        int lastIndexOf = this.dirPath.lastIndexOf("/");
        this.dirName = this.dirPath.substring(lastIndexOf);
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getDirName() {
        return dirName;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

}
