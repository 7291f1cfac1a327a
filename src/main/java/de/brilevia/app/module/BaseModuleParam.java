package de.brilevia.app.module;

import android.os.Parcelable;

/** The arguments a module is started with; each subclass writes and reads its own fields. */
public abstract class BaseModuleParam implements Parcelable {
}
