/*
 * Its only effect is to cancel the notification with id NOTIFICATION_ID when the service is
 * created and again when it is destroyed. onStartCommand returns START_STICKY, which asks the
 * system to recreate the service if it is killed. Clients that bind receive a ServiceBinder, which
 * hands back the running instance.
 */
package com.garmelia.ui.activity.appointments;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class ClearNotificationService extends Service
{
	private static final int NOTIFICATION_ID = 8;
	private NotificationManager notificationManager;
    private final IBinder binder = new ServiceBinder(this);

    @Override
    public IBinder onBind(Intent intent)
    {
    	return binder;
    }

    public class ServiceBinder extends Binder
    {
        private final Service service;

        public ServiceBinder(Service service)
        {
            this.service = service;
        }

        public ClearNotificationService getService()
        {
            // This cast holds because the binder is built with this service instance.
            return (ClearNotificationService) service;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
    	return START_STICKY;
    }

    @Override
    public void onCreate()
    {
    	notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    	notificationManager.cancel(NOTIFICATION_ID);
    }

	@Override
    public void onDestroy()
    {
    	notificationManager.cancel(NOTIFICATION_ID);
    }

	/**
	 * Exposes the id of the notification this service cancels.
	 */
	public static int getNotificationId()
	{
		return NOTIFICATION_ID;
	}
}
