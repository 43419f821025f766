/*
 * Describes one app release: version text, changelog, download url, a backward-compatibility flag
 * and createline text. An instance can be created empty and filled through setters, or built
 * complete with the five-argument constructor. toString prints all five values for logging.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class Version implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
     * 版本号
     */
    private String version;
    /**
     * 更新内容
     */
    private String changelog;
    /**
     * 下载包地址
     */
    private String url;
    /**
     * 是否向下兼容 true：向下兼容
     */
    private boolean iscompatible;
    private String createline;

    /**
     * Leaves the strings null and iscompatible false, so an instance that has not been filled
     * reports itself as not backward compatible.
     */
    public Version() {
        super();
    }

    /**
     * The arguments are stored in the order given with no checks, so passing url and changelog in
     * swapped positions compiles and stores them wrongly.
     */
    public Version(String version, String changelog,
                   String url, boolean iscompatible, String createline) {
        super();
        this.version = version;
        this.changelog = changelog;
        this.url = url;
        this.iscompatible = iscompatible;
        this.createline = createline;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The flag is read with iscompatible() and written with setCompatible(); code that finds
     * accessors by name must use exactly these two names.
     */
    public boolean iscompatible() {
        return iscompatible;
    }

    public void setCompatible(boolean iscompatible) {
        this.iscompatible = iscompatible;
    }

    public String getCreateline() {
        return createline;
    }

    public void setCreateline(String createline) {
        this.createline = createline;
    }

    @Override
    public String toString() {
        return "Version [version=" + version
                + ", changelog=" + changelog + ", url=" + url + ", iscompatible=" + iscompatible
                + ", createline=" + createline + "]";
    }

}
