/*
 * Holds one album genre as a code plus its display name; both are Strings that stay null until
 * set, and the class is Serializable with a fixed serialVersionUID of 1.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class AlbumGenre implements Serializable{
	private static final long serialVersionUID = 1L;

	private String album_genre;
	private String album_genre_name;
	public String getAlbum_genre() {
		return album_genre;
	}
	public void setAlbum_genre(String album_genre) {
		this.album_genre = album_genre;
	}
	public String getAlbum_genre_name() {
		return album_genre_name;
	}
	public void setAlbum_genre_name(String album_genre_name) {
		this.album_genre_name = album_genre_name;
	}
	
	
}
