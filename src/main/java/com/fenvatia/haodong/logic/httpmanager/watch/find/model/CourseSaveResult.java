/*
 * Plain serializable holder for two ints, a rank and a total exercise day count, each read and
 * written through a getter and setter pair, with no JSON key annotations.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.find.model;

import java.io.Serializable;

public class CourseSaveResult implements Serializable, Cloneable {
	private int rank;
	private int totalExerciseDay;
	public int getTotalExerciseDay() {
		return totalExerciseDay;
	}
	public void setTotalExerciseDay(int totalExerciseDay) {
		this.totalExerciseDay = totalExerciseDay;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	
}
