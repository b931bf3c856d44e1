/*
 * Base for provider records that picks a name to show, builds a minimal api User, and maps the
 * integer relationship key to a RelationshipStatus through AuthManager's lookup tables.
 */
package com.garmelia.model;

import android.content.Context;
import android.text.TextUtils;

import com.garmelia.api.LookupKeysResponse;
import com.garmelia.api.User;
import com.garmelia.bean.AuthManager;
import com.garmelia.bean.AuthManager_;

import java.util.Map;

public abstract class ProviderBase extends BaseObject {

	public abstract String getFirstName();

	public abstract String getLastName();

	public abstract String getDisplayName();

    public abstract int getRelationshipStatusLU();

    public abstract int getUserId();

    /**
     * The order differs from the patient rule: display name, then last name, then the first name
     * returned unchecked, so the result may be null or empty.
     */
    public String getName() {
		if (!TextUtils.isEmpty(getDisplayName())) {
			return getDisplayName();
		} else if (!TextUtils.isEmpty(getLastName())) {
			return getLastName();
		} else {
			return getFirstName();
		}
	}

	/**
	 * Only the user id and display name are set; first and last names are left unset.
	 */
	public User asUser() {
		com.garmelia.api.User user = new com.garmelia.api.User();
		user.setUserId(getUserId());
		user.setDisplayName(getDisplayName());

		return user;
	}

    public RelationshipStatus getStatus(Context c) {
        AuthManager authManager = AuthManager_.getInstance_(c);
        LookupKeysResponse lookupKeys = authManager.getLookupKeys();

        // Reverse scan of the enum-to-key map; null when the lookup keys are missing or no entry
        // holds this provider's key.
        if ((lookupKeys != null) && (lookupKeys.getRelationshipStatus() != null)) {
            for (Map.Entry<RelationshipStatus, Integer> entry : lookupKeys.getRelationshipStatus().entrySet()) {
                if (entry.getValue() == this.getRelationshipStatusLU()) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * @return true if relationship is active
     */
    public boolean active(RelationshipStatus status) {
        // Checks the argument, not this provider's own key, so getStatus(c) has to be called first
        // to test this provider.
        return (status != null) && (status == RelationshipStatus.ACTIVE);
    }
}
