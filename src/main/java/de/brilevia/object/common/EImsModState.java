package de.brilevia.object.common;

import de.brilevia.teccat.core.R;

public class EImsModState {
	/** The wholesaler's change to an article value, with the icon that marks it (0 = none). */
	public enum EImsModState_V1 {
		NotModified(0, 0), Added(1, R.drawable.ims_added), Removed(2, R.drawable.ims_removed);

		private final int code;
		public final int ImageResId;

		EImsModState_V1(int code, int imageResId) {
			this.code = code;
			ImageResId = imageResId;
		}

		public int getCode() {
			return code;
		}

		/** The state of that code; no code or an unknown one gives null. */
		public static EImsModState_V1 get(Integer code) {
			for (EImsModState_V1 s : values()) if (code != null && s.code == code) return s;
			return null;
		}
	}
}
