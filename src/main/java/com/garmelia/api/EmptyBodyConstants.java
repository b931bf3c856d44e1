package com.garmelia.api;

/**
 * Constants for the fields of {@link EmptyBody}.
 *
 * Should not have any constants.
 *
 */
public class EmptyBodyConstants {
}
