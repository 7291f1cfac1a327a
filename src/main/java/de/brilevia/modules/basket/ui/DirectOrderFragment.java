package de.brilevia.modules.basket.ui;

import androidx.fragment.app.DialogFragment;

/**
 * The direct-order dialog, shown after adding to the basket when the client orders directly. It
 * shows no content of its own.
 */
public class DirectOrderFragment extends DialogFragment {
}
