/*
 * Authorizes Pusher channels over HTTP and caches each channel's parsed auth response for the
 * current socket id. A request is made only the first time a channel is authorized on a socket. A
 * call with a different socket id first empties the cache.
 */
package com.garmelia.ui.activity.appointments;

import com.pusher.client.AuthorizationFailureException;
import com.pusher.client.util.HttpAuthorizer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchAuthorizer extends HttpAuthorizer
{
	private Map<String, JSONObject> cachedAuthMap = new HashMap<>();
	private String authSocketId = "";

	private final Collection<String> channelsToSub;

	public BatchAuthorizer(String authEndpoint, Collection<String> channelsToSub)
	{
		super(authEndpoint);
		this.channelsToSub = channelsToSub;
	}

	@Override
	public String authorize(String channelName, String socketId) throws AuthorizationFailureException
	{
		batchAuthorize(socketId);

		if(!cachedAuthMap.containsKey(channelName))
		{
			String response = super.authorize(channelName, socketId);
			try
			{
				cachedAuthMap.put(channelName, new JSONObject(response));
			}
			catch(JSONException e)
			{
				// An unparseable response is reported as an authorization failure, and nothing is
				// cached for that channel.
				throw new AuthorizationFailureException("Invalid auth response for " + channelName, e);
			}
		}

		// Returns the JSON re-serialized from the cached object, not the raw response text.
		return cachedAuthMap.get(channelName).toString();
	}

	private void batchAuthorize(String socketId)
	{
		// Pusher auth signatures include the socket id, so a new socket id invalidates every
		// cached entry.
		if(authSocketId.equals(socketId))
		{
			return;
		}
		else
		{
			cachedAuthMap.clear();
			this.authSocketId = socketId;
		}
	}

}
