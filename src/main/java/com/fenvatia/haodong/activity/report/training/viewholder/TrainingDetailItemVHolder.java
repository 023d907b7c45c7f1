/*
 * Chaining builder for a training detail row. Each setter fills one holder field read by
 * TrainingDetailVHolder.bind and returns this, so calls can be strung together. getLayoutId names
 * the same layout as the parent's annotation.
 */
package com.fenvatia.haodong.activity.report.training.viewholder;

import com.fenvatia.haodong.R;

public final class TrainingDetailItemVHolder extends TrainingDetailVHolder {

  public TrainingDetailItemVHolder setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
    return this;
  }

  /**
   * Title gates the whole row: bind returns at once while it is null, so it must be set for
   * anything to show.
   */
  public TrainingDetailItemVHolder setTitle(String title) {
    this.title = title;
    return this;
  }

  public TrainingDetailItemVHolder setSubtitle(String subtitle) {
    this.subtitle = subtitle;
    return this;
  }

  public TrainingDetailItemVHolder setKcal(int kcal) {
    this.kcal = kcal;
    return this;
  }

  public TrainingDetailItemVHolder setDuration(int duration) {
    this.duration = duration;
    return this;
  }

  public TrainingDetailItemVHolder setDifficulty(String difficulty) {
    this.difficulty = difficulty;
    return this;
  }

  /**
   * Degree is read against a maximum of 100 in bind; 100 or more switches the bar colour.
   */
  public TrainingDetailItemVHolder setDegree(int degree) {
    this.degree = degree;
    return this;
  }

  /**
   * Only courseType 2 makes bind show the target progress row.
   */
  public TrainingDetailItemVHolder setCourseType(int courseType) {
    this.courseType = courseType;
    return this;
  }

  @Override
  public final String toString() {
    return "imgUrl = " + imgUrl
            +"title = " + title
            +"subtitle = " + subtitle
            +"kcal = " + kcal
            +"duration = " + duration
            +"difficulty = " + difficulty
            +"degree = " + degree
            +"courseType = " + courseType;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.item_training_detail;
  }
}
