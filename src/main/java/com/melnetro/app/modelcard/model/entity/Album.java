/*
 * A serializable album record whose fields are protected, so a subclass can reuse them. Most
 * fields have a getter and setter pair, while description, styleName and typeName have only
 * setters and setting has neither. An album can be built empty and filled setter by setter, or
 * filled mostly at once through the twelve-argument constructor.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;
import java.util.List;

/** An album or model card as the server lists it (ParseAlbumList); AlbumDetail adds the detail fields. */
public class Album implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Counts and flags such as numPhotoes, is_private and visit_coin are Strings, not numbers, so
     * callers parse them; an unset one is null.
     */
    protected String albumId, albumType, album_genre, album_genre_name, authorId, cover, coverUrl;
    protected String is_private, numPhotoes, style, title, visit_coin, description, styleName, typeName;
    /**
     * setting has no accessor here, so it is reached only from a subclass or by reflection.
     */
    protected String setting;
    /**
     * Both lists are stored as given, with no copy, so a caller that later changes the list it
     * passed in also changes the album.
     */
    protected List<String> is_forever_uids_list;
    protected List<AlbumPhoto> photos;
    /**
     * def is false for any album built with the empty constructor until setDef or the full
     * constructor sets it.
     */
    protected boolean def;
    public String getAlbumId() { return albumId; }
    public void setAlbumId(String albumId) { this.albumId = albumId; }
    public String getAlbumType() { return albumType; }
    public void setAlbumType(String albumType) { this.albumType = albumType; }
    public String getAlbum_genre() { return album_genre; }
    public void setAlbum_genre(String album_genre) { this.album_genre = album_genre; }
    public String getAlbum_genre_name() { return album_genre_name; }
    public void setAlbum_genre_name(String album_genre_name) { this.album_genre_name = album_genre_name; }
    public String getAuthorId() { return authorId; }
    public void setAuthorId(String authorId) { this.authorId = authorId; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public List<String> getIs_forever_uids_list() { return is_forever_uids_list; }
    public void setIs_forever_uids_list(List<String> is_forever_uids_list) { this.is_forever_uids_list = is_forever_uids_list; }
    public String getIs_private() { return is_private; }
    public void setIs_private(String is_private) { this.is_private = is_private; }
    public String getNumPhotoes() { return numPhotoes; }
    public void setNumPhotoes(String numPhotoes) { this.numPhotoes = numPhotoes; }
    public List<AlbumPhoto> getPhotos() { return photos; }
    public void setPhotos(List<AlbumPhoto> photos) { this.photos = photos; }
    public String getStyle() { return style; }
    public void setStyle(String style) { this.style = style; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getVisit_coin() { return visit_coin; }
    public void setVisit_coin(String visit_coin) { this.visit_coin = visit_coin; }
    public boolean isDef() { return def; }
    public void setDef(boolean def) { this.def = def; }
    public void setDescription(String description) { this.description = description; }
    public void setStyleName(String styleName) { this.styleName = styleName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    /**
     * Leaves every reference field null and def false, for filling through the setters.
     */
    public Album() {}
    /**
     * Sets the twelve given fields, including styleName and typeName, which otherwise only have
     * setters. album_genre, album_genre_name, is_private, visit_coin, description, setting and
     * is_forever_uids_list stay null.
     */
    public Album(String albumId, String cover, String coverUrl, String authorId, String title, String style, String styleName,
            String albumType, String typeName, String numPhotoes, List<AlbumPhoto> photos, boolean def) {
        this.albumId = albumId; this.cover = cover; this.coverUrl = coverUrl; this.authorId = authorId; this.title = title;
        this.style = style; this.styleName = styleName; this.albumType = albumType; this.typeName = typeName;
        this.numPhotoes = numPhotoes; this.photos = photos; this.def = def;
    }
}
