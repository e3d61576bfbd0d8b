/*
 * Orders five log priorities by declaration, from VERBOSE (lowest) to ERROR (highest). Each
 * priority gets a one-letter tag, a distinct bit flag, and lists of the priorities above or below
 * it.
 */
package com.brivario.astron.sdk.services.facebook.log;

import java.util.ArrayList;
import java.util.List;

public enum LogPriority {
	VERBOSE,
	DEBUG,
	INFORMATION,
	WARNING,
	ERROR;

	private static final LogPriority[] sLogPriorities = values();
	public static final int length = sLogPriorities.length;

	public String getCapitalTag() {
		return String.valueOf(toString().charAt(0));
	}

	public int getBitFlag() {
		// Powers of two by ordinal: VERBOSE 1, DEBUG 2, INFORMATION 4, WARNING 8, ERROR 16.
		// Because they are distinct, the flags can be OR-ed into one mask.
		return (int) Math.pow(2, this.ordinal());
	}

	public int getPriority() {
		return this.ordinal();
	}

	public boolean isHigher(LogPriority targetLogPriority) {
		return this.getPriority() > targetLogPriority.getPriority();
	}

	public boolean isLower(LogPriority targetLogPriority) {
		return this.getPriority() < targetLogPriority.getPriority();
	}

	public List<LogPriority> getHigherLogPriorityList(boolean hasMe) {
		List<LogPriority> higherLogPriorityList = new ArrayList<LogPriority>();
		for (int i = this.ordinal(); i < length; i++) {
			higherLogPriorityList.add(sLogPriorities[i]);
		}
		if (!hasMe) {
			higherLogPriorityList.remove(this);
		}
		return higherLogPriorityList;
	}

	/**
	 * Each element is inserted at the front, so the list ends up ascending; WARNING gives VERBOSE,
	 * DEBUG, INFORMATION, WARNING.
	 */
	public List<LogPriority> getLowerLogPriorityList(boolean hasMe) {
		List<LogPriority> lowerLogPriorityList = new ArrayList<LogPriority>();
		for (int i = this.ordinal(); i >= 0; i--) {
			lowerLogPriorityList.add(0, sLogPriorities[i]);
		}
		if (!hasMe) {
			lowerLogPriorityList.remove(this);
		}
		return lowerLogPriorityList;
	}
}
