package de.brilevia.modules.basket;

/** Raised on the app events when the repair times' total started or finished loading. */
public class RepairTimesTotalsChangedEventArgs {
}
