/*
 * Getter-only video entry with cover, id and url strings, filled by deserialization or reflection;
 * each may be null.
 */
package com.melnetro.app.modelcard.model.entity;

import java.io.Serializable;

public class Video implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cover_url, video_id, video_url;
    public String getCover_url() { return cover_url; }
    public String getVideo_id() { return video_id; }
    public String getVideo_url() { return video_url; }
}
