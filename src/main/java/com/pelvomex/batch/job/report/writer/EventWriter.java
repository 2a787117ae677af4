/*
 * Turns each event read into one ReportDriveEvent row dated the day before and inserts it through
 * insertReportEvent. The row copies the event's ids, distance, duration and code and adds an oil
 * figure from ReportService.culOil.
 */
package com.pelvomex.batch.job.report.writer;

import com.pelvomex.batch.job.report.model.Event;
import com.pelvomex.batch.job.report.model.ReportDriveEvent;
import com.pelvomex.batch.service.ReportService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.springframework.batch.item.support.AbstractItemStreamItemWriter;
import org.springframework.beans.factory.InitializingBean;

/**
 * 事件信息写入
 */
public class EventWriter<T> extends AbstractItemStreamItemWriter<T> implements InitializingBean{
	
	/**
	 * Leaves reportService unset; write uses the service given to the other constructor.
	 */
	public EventWriter() {
		
	}
	
	public EventWriter(ReportService reportService) {
		this.reportService = reportService;
	}
	
	private ReportService reportService;

    @Override
    public void write(List<? extends T> items) {
    	System.out.println("本次查询到" + items.size() +"条结果集");
        
    	for (T item : items) {
			Event event = (Event)item;
			ReportDriveEvent report = new ReportDriveEvent();
			report.setCompanyId(event.getCompanyId());
			report.setDistance(event.getDistance());
			report.setDriverId(event.getDriverId());
			report.setVehicleId(event.getVehicleId());
			
			double oil = 0;
			// Oil stays 0 for a zero duration or a missing end timestamp, so culOil is only asked
			// about closed intervals.
			if (event.getDuration() != 0 && event.getEndTimestamp() != null) {
				oil = this.reportService.culOil(event.getStartTimestamp(), event.getEndTimestamp(), event.getVehicleId());
			}

			report.setOil(oil);

			report.setDuration(event.getDuration());
			report.setEventCode(event.getNxEventTypeCode());
			// Subtracts 24 hours in milliseconds (86,400,000) from now and formats the result as
			// yyyy-MM-dd.
			report.setEventDate((new SimpleDateFormat("yyyy-MM-dd")).format(new Date(new Date().getTime() - 24*60*60*1000L)));
			
			reportService.insertReportEvent(report);
		}
    }

	public void afterPropertiesSet() {
	}
}
