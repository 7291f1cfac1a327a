package de.brilevia.modules.basket.ui;

import androidx.fragment.app.DialogFragment;

/**
 * The direct-order dialog, shown after adding to the basket when the client orders directly. Its
 * order form is not part of this app yet, so the dialog is empty.
 */
public class DirectOrderFragment extends DialogFragment {
}
