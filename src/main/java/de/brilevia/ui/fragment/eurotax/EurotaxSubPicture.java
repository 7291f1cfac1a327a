package de.brilevia.ui.fragment.eurotax;

import android.os.Bundle;

import de.brilevia.data.loader.ViewDataLoader;
import de.brilevia.modules.eurotax.EuroTaxModule;
import de.brilevia.object.eurotax.GraphicSub;
import de.brilevia.ui.EurotaxPicture;
import de.brilevia.ui.GraphSelectorView;
import de.brilevia.util.Utils;

/** A page of the sub graphics: the picture of one sub graphic with its areas. */
public class EurotaxSubPicture extends EurotaxPicture {
	Utils.Action0 onSensLoaded;

	public static EurotaxSubPicture newInstance(Bundle args) {
		EurotaxSubPicture fragment = new EurotaxSubPicture();
		fragment.setArguments(args);
		return fragment;
	}

	/** Called each time the areas have loaded. */
	public void setOnSensLoaded(Utils.Action0 onSensLoaded) {
		this.onSensLoaded = onSensLoaded;
	}

	/** Marks the areas of that group. */
	public void selectGroup(String graphicLink) {
		graph.selectGroup(graphicLink);
	}

	@Override
	protected void load() {
		GraphicSub sub = requireArguments().getParcelable("GRAPHIC_SUB");
		new ViewDataLoader<>(appContext, container, new EuroTaxModule(appContext).getSensSubDataLoader(requireArguments().getLong("MMT_GRP_ID"))).load(sub, result -> {
			if (result.Data == null) return;
			show(sub.Image, result.Data);
			if (onSensLoaded != null) onSensLoaded.perform();
		});
	}

	/** A sub area's tap only marks its group. */
	@Override
	protected void onSensSelected(GraphSelectorView.GraphPart part) {
	}
}
