/*
 * Abstract response carrying the patients of the logged-in account. It resolves the current
 * patient by matching a user's id.
 */
package com.garmelia.model;

import com.garmelia.api.Patient;
import com.garmelia.api.User;

public abstract class LoggedinPatientBaseResponse extends Response {

	public abstract Patient[] getPatients();

	/**
	 * A null user gives null before any lookup.
	 */
	public Patient getCurrentPatient(User user) {
		if(user == null) {
			return null;
		}
		return getCurrentPatient(user.getUserId());
	}

	/**
	 * Returns the first patient whose user id matches, or null when none matches or the array is
	 * null or empty.
	 */
	public Patient getCurrentPatient(int userId) {
		Patient currentPatient = null;
		Patient[] patients = getPatients();
		if (patients != null && patients.length > 0) {
			for (Patient patient : patients) {
				if (patient.getUserId() == userId) {
					currentPatient = patient;
					break;
				}
			}
		}
		return currentPatient;
	}

}
