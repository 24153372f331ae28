/*
 * One video entry with six text fields and plain accessors; nothing is parsed or checked here.
 */
package com.bellalia.bean;

import java.io.Serializable;

public class VideolistDataVideoBean implements Serializable {

	private static final long serialVersionUID = 6707610137693699896L;
	private String id;
	private String videotitle;
	/**
	 * Kept as the raw text from the source; no date parsing or formatting happens in this class.
	 */
	private String createDate;
	/**
	 * num and score are text as well, so any arithmetic or rating display must parse them and
	 * handle null.
	 */
	private String num;
	private String score;
	private String videoImg;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getVideotitle() {
		return videotitle;
	}
	public void setVideotitle(String videotitle) {
		this.videotitle = videotitle;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getVideoImg() {
		return videoImg;
	}
	public void setVideoImg(String videoImg) {
		this.videoImg = videoImg;
	}

}
