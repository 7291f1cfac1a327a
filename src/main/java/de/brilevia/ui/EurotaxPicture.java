package de.brilevia.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import de.brilevia.app.AppContext;
import de.brilevia.app.AppContextProvider;
import de.brilevia.core.F;
import de.brilevia.data.loader.ViewDataLoader;
import de.brilevia.modules.eurotax.EuroTaxModule;
import de.brilevia.modules.eurotax.ModuleParams;
import de.brilevia.modules.eurotax.repository.data.GraphicMain;
import de.brilevia.modules.eurotax.ui.EuroTaxSubScreen;
import de.brilevia.object.eurotax.SensMain;
import de.brilevia.teccat.core.R;
import de.brilevia.ui.fragment.BaseFragment;

import java.util.List;

/**
 * The page of a vehicle type's Eurotax main graphic: the picture with its areas. A tap on an area
 * opens the sub graphics it links to.
 */
public class EurotaxPicture extends BaseFragment {
	/** An area of a Eurotax graphic, known by the shape it covers. */
	public interface Sens {
		Integer getSensibilityId();
	}

	protected final AppContext appContext = AppContextProvider.getStaticAppContext();
	protected ViewGroup container;
	protected GraphSelectorView graph;
	ModuleParams params;
	GraphicMain main;

	/** Opens the main graphic of the type that the params name. */
	public static void start(Context context, ModuleParams params, String title) {
		Bundle args = new Bundle();
		args.putParcelable("PARAMS", params);
		CatalogActivity.startWithFragment(context, EurotaxPicture.class, args, title);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
		container = new FrameLayout(inflater.getContext());
		ViewDataLoader.wrapContainer(R.layout.eurotax_picture, container);
		graph = container.findViewById(R.id.graph);
		graph.onPartSelected = this::onSensSelected;
		params = requireArguments().getParcelable("PARAMS");
		load();
		return container;
	}

	protected void load() {
		new ViewDataLoader<>(appContext, container, new EuroTaxModule(appContext).getGraphicMainDataLoader()).load(params, result -> {
			main = result.Data;
			if (main != null) show(main.Image, main.SensMains);
		});
	}

	/** Shows the areas at once and the picture once it has loaded. */
	protected void show(String image, List<? extends GraphSelectorView.GraphPart> parts) {
		graph.setParts(parts);
		appContext.getBitmapDataLoader().load(image, result -> graph.setImageBitmap(result.Data));
	}

	/** A main area opens the sub graphics of its link, at the sub graphic and group it points to. */
	protected void onSensSelected(GraphSelectorView.GraphPart part) {
		SensMain sens = (SensMain) part;
		EuroTaxSubScreen.Fragment.start(getContext(), params, main.MmtGrpID, main.GraphicID, sens.GraphicLink, F.defaultIfNull(sens.Desc, ""), null, sens.GraphicID, sens.LinkPosition);
	}
}
