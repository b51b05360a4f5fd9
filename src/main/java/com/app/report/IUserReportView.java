/*
 * Presenter-facing name for the report widget's view contract; adds nothing.
 */
package com.app.report;

public interface IUserReportView extends IUserReportWidgetView{

}
