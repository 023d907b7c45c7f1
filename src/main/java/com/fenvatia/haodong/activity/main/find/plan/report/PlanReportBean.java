package com.fenvatia.haodong.activity.main.find.plan.report;

/** Placeholder until #7 writes the plan report bean. */
public class PlanReportBean {
}
