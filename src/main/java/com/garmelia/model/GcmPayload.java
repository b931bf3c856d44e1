/*
 * Push notification payload fields; each is* check treats an id of 0 as absent.
 */
package com.garmelia.model;

public class GcmPayload {

	public String title;
	public String subTitle;
	public String displayName;
	public int messageId;
	public int patientId;
	public int userId;
	public int appointmentId;
	public int taskId;
	public int paymentId;

	public boolean isMessage() {
		return messageId != 0;
	}

	public boolean isAppointmentId() {
		return appointmentId != 0;
	}

	public boolean isPaymentId() {
		return paymentId != 0;
	}

	public boolean isTaskId() {
		return taskId != 0;
	}

}
