package com.velsanex.atom.store.setting.model;

/**
 * 공지사항 그룹명 Model
 */
public class NoticeGroupModel {
	
	/**
	 * -1 and null mark a value that was never set; callers can test for them before the model is
	 * filled.
	 */
	private int idx = -1;
	private String noticeId = null;
	/**
	 * Registration time as a long; -1 means it was never set.
	 */
	private long regDate = -1;
	private String title = null;
	/**
	 * Whether the detail row is shown; it starts collapsed.
	 */
	private boolean isExpand = false;
	/**
	 * Detail content for this notice; it stays null until it is set.
	 */
	private NoticeChildModel noticeChildModel = null;
	
	/**
	 *  get idx
	 * @return
	 */
	public int getIdx() {
		return idx;
	}
	
	/**
	 *  set idx
	 * @param idx
	 */
	public void setIdx(int idx) {
		this.idx = idx;
	}
	
	/**
	 *  get 등록일
	 * @return
	 */
	public long getRegDate() {
		return regDate;
	}
	
	/**
	 *  set 등록일
	 * @param regDate
	 */
	public void setRegDate(long regDate) {
		this.regDate = regDate;
	}
	
	/**
	 *  get 제목
	 * @return 제목
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 *  set 제목
	 * @param title 제목
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 *  get 공지사항 상세정보
	 * @return 공지사항 상세정보
	 */
	public NoticeChildModel getNoticeChildModel() {
		return noticeChildModel;
	}
	
	/**
	 *  set 공지사항 상세정보
	 * @param noticeChildModel 공지사항 상세정보
	 */
	public void setNoticeChildModel(NoticeChildModel noticeChildModel) {
		this.noticeChildModel = noticeChildModel;
	}
	
	/**
	 *  get 상세정보 펼침 Flag
	 * @return 상세정보 펼침 Flag
	 */
	public boolean isExpand() {
		return isExpand;
	}

	/**
	 *  set 상세정보 펼침 Flag
	 * @param isExpand 상세정보 펼침 Flag
	 */
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	/**
	 *  get 공지사항ID
	 * @return
	 */
	public String getNoticeId() {
		return noticeId;
	}
	
	/**
	 *  set 공지사항ID
	 * @param noticeId 공지사항ID
	 */
	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}
}
