/*
 * Abstract device registration record whose subclasses supply the fields. asDeviceSave copies all
 * nine getters into a new DeviceSave, so a new field has to be added both as a getter here and as
 * a copy in that method.
 */
package com.garmelia.model;

import com.garmelia.api.DeviceSave;

public abstract class DeviceBase {

    public abstract int getDeviceId();

	public abstract String getType();

	public abstract int getUserId();

	public abstract String getUniqueIdentifier();

	public abstract String getNotificationToken();

	public abstract String getManufacturer();

	public abstract String getModel();

	public abstract String getOsVersion();

	public abstract boolean getNotificationEnabled();

	public DeviceSave asDeviceSave() {
		DeviceSave result = new DeviceSave();
		result.setDeviceId(getDeviceId());
		result.setUserId(getUserId());
		result.setUniqueIdentifier(getUniqueIdentifier());
		result.setNotificationToken(getNotificationToken());
		result.setType(getType());
		result.setManufacturer(getManufacturer());
		result.setModel(getModel());
		result.setOsVersion(getOsVersion());
		result.setNotificationEnabled(getNotificationEnabled());
		return result;
	}

}
