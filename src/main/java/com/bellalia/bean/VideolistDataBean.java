/*
 * Serializable wrapper for a list of VideolistDataVideoBean entries, read and replaced as a whole
 * through getVideo and setVideo.
 */
package com.bellalia.bean;

import java.io.Serializable;
import java.util.List;

public class VideolistDataBean implements Serializable{
	

	private static final long serialVersionUID = -8992479795524599356L;
	private List<VideolistDataVideoBean> video;

	public List<VideolistDataVideoBean> getVideo() {
		return video;
	}

	public void setVideo(List<VideolistDataVideoBean> video) {
		this.video = video;
	}
	
	

}
