package de.brilevia.app;

/** Raised on the app events when a user signs in. */
public class UserChangedEventArgs {
}
