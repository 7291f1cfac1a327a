package de.brilevia.modules.basket;

/** Raised on the app events when the basket's articles or their total changed. */
public class ArticleTotalsChangedEventArgs {
}
