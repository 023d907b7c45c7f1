/*
 * Concrete holder filled by chained setters. Each setter sets one inherited field that
 * ExerciseTrackVHolder.bind reads, toString dumps them, and getLayoutId returns the same layout
 * named in the parent's HolderLayout. Values must be set before the first bind that has track
 * data, because bind draws only once.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.fenvatia.haodong.R;

import java.util.List;

/**
 * Values set here are read by bind. Lists and bounds are stored as given, not copied.
 */
public final class ExerciseTrackVHolder_ extends ExerciseTrackVHolder {
  public ExerciseTrackVHolder_ setMaxSpeed(float maxSpeed) {
    this.maxSpeed = maxSpeed;
    return this;
  }

  public ExerciseTrackVHolder_ setMinSpeed(float minSpeed) {
    this.minSpeed = minSpeed;
    return this;
  }

  /**
   * latLngs and colors are paired by index when drawing and when building the preview, so both
   * lists should have the same length.
   */
  public ExerciseTrackVHolder_ setLatLngs(List<LatLng> latLngs) {
    this.latLngs = latLngs;
    return this;
  }

  public ExerciseTrackVHolder_ setColors(List<Integer> colors) {
    this.colors = colors;
    return this;
  }

  public ExerciseTrackVHolder_ setLatLngBounds(LatLngBounds latLngBounds) {
    this.latLngBounds = latLngBounds;
    return this;
  }

  @Override
  public final String toString() {
    return "maxSpeed = "+maxSpeed
        + "minSpeed = "+minSpeed
        + "latLngs = "+latLngs
        + "colors = "+colors
        + "latLngBounds = "+latLngBounds
       ;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.item_exercise_track;
  }
}
