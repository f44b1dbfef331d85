/*
 * Handles a tapped push notification by reading a "url" from its additional data and making it
 * absolute. The URL is then opened either by the system viewer or inside MainActivity. app is set
 * before any notification is opened, since it supplies baseUrl and starts the activity.
 */
package com.pelvedex.wheresweed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

/**
  *	Triggered when a push notification is opened; opens its URL, if any.
  */

public final class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler
{
	MainApplication app;

	@Override
	public void notificationOpened(OSNotificationOpenResult result)
	{
		JSONObject json = result.notification.payload.additionalData;

		// Notifications without additional data, or without "url" in it, do nothing.
		if( json != null && json.has("url") ) {
			String url;
			try {
				url = json.getString("url");
			}
			catch (JSONException e) {
				return;
			}

			// filter relative paths
			if( url.startsWith("//") ) {
				// A value starting with "//" gets "https:" in front. A value without "://" is
				// treated as a path and appended to baseUrl, so "/deals" becomes baseUrl followed
				// by "/deals".
				url = "https:" + url;
			}
			else if( ! url.contains("://") ) {
				url = this.app.baseUrl + url;
			}

			// Either key, with any value, sends the URL to the system ACTION_VIEW handler;
			// NEW_TASK is needed because the start comes from the application context.
			if( json.has("external") || json.has("is_external") ) {
				final Intent i_fin = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				i_fin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// The start is posted 100 ms later on the looper of the thread that called this
				// method.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						app.startActivity(i_fin);
					}
				}, 100);
			}
			else {
				final Intent i_fin = new Intent(this.app.getApplicationContext(), MainActivity.class);
				// REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a
				// new one, and the URL goes along as the "url" extra.
				i_fin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				i_fin.putExtra("url", url);

				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						app.startActivity(i_fin);
					}
				}, 100);
			}
		}
	}
}
